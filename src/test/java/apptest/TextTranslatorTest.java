/*
 * Exercises the main screen's text tab end to end against the local translation stub, whose
 * answers put the target code in brackets before the text. open builds a new main screen, taps the
 * text tab and returns its fragment, so each call also reloads the saved rows. translate sets the
 * input, taps the translate button and polls until historyItems grows. row returns the bound list
 * holder at a position. The stub is started before each test and stopped after it, and the static
 * ad counter is reset.
 */
package apptest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.ui.HistoryAdapter3;
import app.conversation.TextTranslatorFragment;
import app.listeners.TranslationItem;
import stubs.TranslationServer;

/** Issue 5: the main screen's text tab translates, lists, saves and speaks its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone-sized screen, so the history rows are laid out
public class TextTranslatorTest {
    /**
     * This is the local translation stub on port 18089, created fresh for each test.
     */
    private TranslationServer server;
    /**
     * Set by each call to open and used for picker intents, results and the main screen's ad
     * views.
     */
    private MyTranslatorMainScreen activity;

    @Before
    public void setUp() {
        server = TranslationServer.start(18089);
        // The counter is static and shared between tests; 0 keeps ordinary actions away from the
        // tenth, which shows an ad.
        TranslationItem.adCounter = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TextTranslatorFragment open() {
        activity = Robolectric.buildActivity(MyTranslatorMainScreen.class).setup().get();
        // The tab switch is a click. The short idle lets the fragment transaction finish before
        // the fragment list is searched.
        activity.findViewById(R.id.tab_text).performClick();
        idle(100);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TextTranslatorFragment) return (TextTranslatorFragment) f;
        }
        // Fails the test at once instead of handing a null fragment to the caller.
        throw new AssertionError("no text tab");
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a view; its action runs when the press animation ends. */
    private static void tap(View view) {
        view.performClick();
        idle(1000);
    }

    private static void translate(TextTranslatorFragment f, String text) throws InterruptedException {
        // The row count before the tap is the signal that the translation has arrived.
        int before = f.historyItems.size();
        f.sourceEditText.setText(text);
        tap(f.rootView.findViewById(R.id.text_translated));
        // Polls up to 500 times. Each round sleeps for real, giving the request time outside the
        // looper clock, then idles so any result posted to the main looper is applied.
        for (int i = 0; i < 500 && f.historyItems.size() == before; i++) {
            Thread.sleep(10);
            idle(50);
        }
        // An extra idle so the list lays out the new row before row looks it up.
        idle(100);
    }

    private static HistoryAdapter3.TextViewHolder row(TextTranslatorFragment f, int position) {
        // Returns null for a position that is not laid out. A holder of another view type at that
        // position fails the cast.
        return (HistoryAdapter3.TextViewHolder) f.historyRecyclerView.findViewHolderForAdapterPosition(position);
    }

    private static List<String> results(List<TranslationItem> items) {
        List<String> texts = new ArrayList<>();
        // A null list gives an empty result rather than an exception.
        if (items != null) for (TranslationItem item : items) texts.add(item.translatedText);
        return texts;
    }

    @Test
    public void translateAddsSavedRow() throws Exception {
        TextTranslatorFragment f = open();
        translate(f, "hello world");
        // One translation adds exactly one row.
        assertEquals(1, f.historyItems.size());
        assertEquals("[en] hello world", row(f, 0).toText.getText().toString());
        assertEquals("hello world", row(f, 0).fromText.getText().toString());
        // The result is also kept in the shared text list that SharedClassesTest reads through
        // getTexts.
        assertTrue(results(TranslationItem.getTexts()).contains("[en] hello world"));
        // The progress dialog is gone once the answer has arrived.
        assertTrue(!f.progressDialog.isShowing());
        // the service's end marker is dropped from a result
        translate(f, "good&#8203;bye");
        // The marker sent inside the text is echoed by the stub and removed before the row is
        // stored, so only "goodbye" stays.
        assertEquals("[en] goodbye", f.historyItems.get(1).translatedText);
        // reopening the screen shows the saved rows
        assertEquals(Arrays.asList("[en] hello world", "[en] goodbye"), results(open().historyItems));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // the ad row is on screen when the main screen reopens
    public void tenthActionTranslatesAfterTheAdAndFourthEntryFollowsAnAdRow() throws Exception {
        TextTranslatorFragment f = open();
        idle(100); // the interstitial loads
        // Setting the counter to 9 makes the next translate the tenth action. After it, the
        // counter is back at 0 and the row is still added.
        TranslationItem.adCounter = 9;
        translate(f, "one");
        assertEquals(Arrays.asList("[en] one"), results(f.historyItems));
        assertEquals(0, TranslationItem.adCounter);
        translate(f, "two");
        translate(f, "three");
        translate(f, "four");
        // Besides the four results, historyItems holds an extra item with text "99" before the
        // fourth. The test name calls this an ad row, and it is counted in the list with the real
        // rows.
        assertEquals(Arrays.asList("[en] one", "[en] two", "[en] three", "99", "[en] four"), results(f.historyItems));

        // reopened, the main screen's banner answers again once the rows are laid out, as a slower network would:
        // both answers go into the main screen's own slot, and the ad row, bound again, holds only its own latest
        f = open();
        activity.nativeBannerAd.loadAd();
        // Binds every row again after the second banner answer, the ad row at position 3 included.
        f.historyAdapter.notifyDataSetChanged();
        idle(100);
        ViewGroup slot = activity.nativeFbLayout.findViewById(R.id.native_banner_ad_container);
        // Position 3 is the extra item from the list built above.
        ViewGroup adRow = f.historyRecyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.native_banner_ad_container);
        assertEquals(Arrays.asList(2, 1), Arrays.asList(slot.getChildCount(), adRow.getChildCount()));
    }

    @Test
    public void emptyInputOnlyAsks() {
        TextTranslatorFragment f = open();
        // Input of only spaces counts as empty, so the check trims it.
        f.sourceEditText.setText("   ");
        tap(f.rootView.findViewById(R.id.text_translated));
        assertEquals("Please enter text to translate.", ShadowToast.getTextOfLatestToast());
        // No row is added for empty input.
        assertEquals(0, f.historyItems.size());
    }

    @Test
    public void pickedTargetKeepsTextAndSwapExchangesPair() throws Exception {
        TextTranslatorFragment f = open();
        f.sourceEditText.setText("hello");
        tap(f.toLanguageLayout);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Mode 3 is the "TTS" extra the text tab uses for its target picker.
        assertEquals(3, picker.getIntExtra("TTS", 0));
        int french = Arrays.asList(TranslationItem.languageNames).indexOf("French");
        LanguagePrefs.getInstance().setToLanguageIndex(french); // what the picker stores for mode 3
        LanguagePrefs.getInstance().setToLanguageName("French");
        // The result intent is empty; the tab picks up the stored choice that was just written.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        idle(100);
        // Picking a language leaves the typed text in place.
        assertEquals("hello", f.sourceEditText.getText().toString());
        assertEquals("French", f.toLanguageName.getText().toString());
        translate(f, "hello");
        // The next translation already targets French.
        assertEquals("[fr] hello", f.historyItems.get(0).translatedText);

        tap(f.swapLanguageButton);
        assertEquals("French", f.fromLanguageName.getText().toString());
        assertEquals("English", f.toLanguageName.getText().toString());
        // The swap is written back to LanguagePrefs too, not only to the labels. 21 is English's
        // index, the former target.
        assertEquals(french, LanguagePrefs.getInstance().getFromLanguageIndex());
        assertEquals(21, LanguagePrefs.getInstance().getToLanguageIndex());
        translate(f, "bonjour");
        // After the swap, "bonjour" is translated into English.
        assertEquals("[en] bonjour", f.historyItems.get(1).translatedText);
    }

    @Test
    public void starSavesAndUnsavesExactlyThatRow() throws Exception {
        TextTranslatorFragment f = open();
        translate(f, "one");
        translate(f, "two");
        translate(f, "three");
        // This value is the id the next star gets. The first star takes it and the second takes
        // firstId + 1, as the asserts below check.
        int firstId = TranslationItem.savedResultCount;
        // rows other than the one bound last
        row(f, 0).starButton.performClick();
        row(f, 1).starButton.performClick();
        HistoryDatabaseHelper db = new HistoryDatabaseHelper(activity);
        List<TranslationItem> saved = db.getHistory();
        // Newest saved first: "two" was starred after "one", whose row is at position 0.
        assertEquals(Arrays.asList("[en] two", "[en] one"), results(saved));
        assertEquals(firstId + 1, saved.get(0).id);
        assertEquals(firstId, saved.get(1).id);
        assertEquals(2, TranslationItem.getFavoriteTexts().size());

        // A second tap on the same row unstars it. Only its database row and favorite entry go,
        // and the star turns gray.
        row(f, 0).starButton.performClick();
        assertEquals(Arrays.asList("[en] two"), results(db.getHistory()));
        assertEquals(Arrays.asList("[en] two"), results(TranslationItem.getFavoriteTexts()));
        assertEquals(View.VISIBLE, row(f, 0).starGray.getVisibility());

        // starred again, then unstarred after a reopen: only that row's own entry goes
        row(f, 0).starButton.performClick();
        // The new screen rebuilds its rows from the stored list. Unstarring row 0 must still find
        // that row's own saved entry.
        f = open();
        row(f, 0).starButton.performClick();
        assertEquals(Arrays.asList("[en] two"), results(db.getHistory()));
        assertEquals(Arrays.asList("[en] two"), results(TranslationItem.getFavoriteTexts()));
    }

    @Test
    public void speakSendsSpeechUrlToPlayer() throws Exception {
        TextTranslatorFragment f = open();
        translate(f, "hello world");
        // The source text is URL-encoded, and tl is the source language's code, en.
        String url = "http://127.0.0.1:18089/speech?q=hello%20world&tl=en&client=app";
        // Registers a 1000 ms clip so the shadow player can play and finish it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        HistoryAdapter3 adapter = f.historyAdapter;
        HistoryAdapter3.TextViewHolder h = row(f, 0);
        h.speakFromButton.performClick();
        // The stop icon shows at once, before the player reports that it is playing.
        assertEquals(View.VISIBLE, h.speakStopFrom.getVisibility());
        for (int i = 0; i < 500 && !adapter.isPlaying; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(DataSource.toDataSource(url), shadowOf(adapter.mediaPlayer).getDataSource());
        assertTrue(adapter.isPlaying);
        // 2000 ms passes the 1000 ms clip, so completion restores the play icon.
        idle(2000); // the clip ends
        assertEquals(View.GONE, h.speakStopFrom.getVisibility());
        assertEquals(View.VISIBLE, h.speakStartFrom.getVisibility());

        // a language with no speech code says so
        f.historyItems.get(0).sourceLangId = Arrays.asList(TranslationItem.languageSpeechCodes).indexOf("");
        h.speakFromButton.performClick();
        assertEquals("This Language not support for speaking", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, h.speakStartFrom.getVisibility());

        // speech that cannot be fetched says so and gives the play icon back; the text goes into the URL encoded
        String failing = "http://127.0.0.1:18089/speech?q=%5Ben%5D%20hello%20world&tl=en&client=app";
        // Any use of this data source throws an IOException, which the adapter must handle.
        ShadowMediaPlayer.addException(DataSource.toDataSource(failing), new IOException("offline"));
        // Lets the row be bound again before a fresh holder is fetched.
        idle(100);
        h = row(f, 0);
        h.speakToButton.performClick();
        assertEquals(View.VISIBLE, h.speakStopTo.getVisibility());
        // Waits while isSpeakingTo is still true, which lasts until the failure has been handled.
        for (int i = 0; i < 500 && adapter.isSpeakingTo; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals("Not responding restart app", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, h.speakStartTo.getVisibility());
        assertEquals(View.GONE, h.speakStopTo.getVisibility());
    }

    @Test
    public void rowsBoundAgainShowTheirOwnStar() throws Exception {
        TextTranslatorFragment f = open();
        translate(f, "one");
        // Stars the first row before it scrolls away.
        row(f, 0).starButton.performClick();
        // Six more rows push the starred row off screen, so its holder is reused for newer rows.
        for (String text : Arrays.asList("two", "three", "four", "five", "six", "seven")) translate(f, text);
        // the saved row is scrolled away and its holder shows newer rows, none of them saved
        for (int i = 1; i < f.historyItems.size(); i++) {
            // Checks only laid-out positions of view type 1, since row casts to the text holder.
            // Each such row must show no blue star.
            if (f.historyAdapter.getItemViewType(i) == 1 && row(f, i) != null) assertEquals(View.GONE, row(f, i).starBlue.getVisibility());
        }
        f.historyRecyclerView.scrollToPosition(0);
        idle(100);
        // Scrolling back binds row 0 again, and it must show the blue star from its own saved
        // state.
        assertEquals(View.VISIBLE, row(f, 0).starBlue.getVisibility());
    }
}
