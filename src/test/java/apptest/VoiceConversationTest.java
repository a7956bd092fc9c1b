/*
 * Drives the voice tab and the conversation tab of the main screen. A recognizer activity is
 * registered in the package manager, so the app's recognize-speech intent resolves, and each
 * spoken phrase is delivered as that intent's result. say taps a mic, checks the locale asked for,
 * returns the phrase and waits until the tab's history grows. The translation comes from the local
 * stub, whose answers carry the target code in brackets. Before each test the stub is started, the
 * static ad and auto-speak counters are reset, and every clip given to the shadow media player is
 * made 1 s long. Languages are stored through prefs before start, so a screen opens with them.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorSelectionLanguageList;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.ui.HistoryAdapter2;
import app.conversation.ConversationFragment;
import app.conversation.TextTranslatorFragment2;
import app.listeners.TranslationItem;
import stubs.TranslationServer;

/** Voice tab (page 2) and conversation tab (page 0) of the main screen; the device's recognizer answers for the user. */
@RunWith(RobolectricTestRunner.class)
public class VoiceConversationTest {
    /**
     * As the tests show: ENGLISH maps to the locale "en-US" and ARABIC to "ar-SA". NO_LOCALE is a
     * row the voice mic cannot listen in, and NO_SPEECH a row that cannot be spoken.
     */
    private static final int ENGLISH = 15, ARABIC = 2, NO_LOCALE = 11, NO_SPEECH = 1; // rows of the 64-language table
    private TranslationServer server;
    /**
     * This is the one application the screens, the package manager and the clipboard all share.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TranslationServer.start(18089);
        TranslationItem.adCounter = 0;
        // These auto-speak settings are static, so one test's values would otherwise carry into
        // the next.
        TranslationItem.autoSpeakMode = 0;
        TranslationItem.skipAutoSpeak = 0;
        // Every data source gets a 1000 ms clip, so speech URLs need not be registered one by one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void addRecognizer() {
        // A recognizer activity that exists only in the shadow package manager. Tests that skip
        // addRecognizer find no recognizer at all.
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(recognizer);
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The default category lets an implicit ACTION_RECOGNIZE_SPEECH intent resolve to the
        // recognizer.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(recognizer, filter);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap acts when the press animation ends. */
    private static void tap(View view) {
        view.performClick();
        idle(1000);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is ten seconds of wall time; after that the assert fails the test with "timed
        // out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs due looper tasks and then sleeps for real, so both posted callbacks and
            // background requests can progress.
            idle(10);
            Thread.sleep(10);
        }
    }

    private MyTranslatorMainScreen start() {
        MyTranslatorMainScreen activity = Robolectric.buildActivity(MyTranslatorMainScreen.class).setup().get();
        // Lets the pager create its fragments before page searches for them.
        idle(100);
        return activity;
    }

    private static <T> T page(MyTranslatorMainScreen activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // The error message names the class that was not found.
        throw new AssertionError(type);
    }

    /** Taps a mic, checks the recognizer is asked in the locale, answers with what was said and waits for the new row. */
    private static void say(Activity activity, View mic, String locale, String said, List<?> rows) throws InterruptedException {
        // The history size before the tap is the signal that the translated row has arrived.
        int before = rows.size();
        tap(mic);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The recognizer is asked in the locale of the mic's language, for example "en-US" for
        // English.
        assertEquals(locale, asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The results list holds only the one phrase, as if the recognizer heard exactly that.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(said))));
        waitFor(() -> rows.size() > before);
    }

    private LanguagePrefs prefs() {
        // Fills the language tables first, then makes a LanguagePrefs whose setters and
        // getInstance the tests use before any screen exists.
        TranslationItem.loadTables(app);
        return new LanguagePrefs(app);
    }

    @Test
    public void voiceTabTranslatesWhatWasSaid() throws Exception {
        addRecognizer();
        // Stored before start, so the voice tab opens already translating into Arabic.
        prefs().setToIndex(ARABIC);
        MyTranslatorMainScreen activity = start();
        activity.findViewById(R.id.tab_voice).performClick();
        // The voice tab is page 2 of the pager.
        assertEquals(2, activity.viewPager.getCurrentItem());
        TextTranslatorFragment2 voice = page(activity, TextTranslatorFragment2.class);

        say(activity, voice.translateFromButton, "en-US", "hello world", voice.history);
        assertEquals("hello world", voice.history.get(0).sourceText);
        // The target code reaches the stub as the locale "ar-SA".
        assertEquals("[ar-SA] hello world", voice.history.get(0).translatedText);
        // The list's adapter shows the one new row.
        assertEquals(1, voice.historyList.getAdapter().getItemCount());
    }

    @Test
    public void voiceAndConversationResultsDropTheEndMarker() throws Exception {
        addRecognizer();
        MyTranslatorMainScreen activity = start();
        activity.findViewById(R.id.tab_voice).performClick();
        TextTranslatorFragment2 voice = page(activity, TextTranslatorFragment2.class);
        // The marker inside the phrase is echoed back by the stub and must be removed in all three
        // rows checked below.
        say(activity, voice.translateFromButton, "en-US", "good&#8203;bye", voice.history);
        activity.findViewById(R.id.tab_conversation).performClick();
        ConversationFragment talk = page(activity, ConversationFragment.class);
        say(activity, talk.translateFromButton, "en-US", "good&#8203;bye", talk.history);
        // Lets the 1 s clip spoken for the new row finish before the other mic is tapped.
        idle(1500);
        // Both conversation sides start as English, so the second mic is asked in "en-US" too.
        say(activity, talk.translateToButton, "en-US", "good&#8203;bye", talk.history);
        assertEquals(Arrays.asList("[en-US] goodbye", "[en-US] goodbye", "[en-US] goodbye"),
                Arrays.asList(voice.history.get(0).translatedText, talk.history.get(0).translatedText, talk.history.get(1).translatedText));
    }

    @Test
    public void conversationTabTranslatesBothSidesSpeaksAndKeepsThem() throws Exception {
        addRecognizer();
        prefs().setConversationToIndex(ARABIC);
        MyTranslatorMainScreen activity = start();
        activity.findViewById(R.id.tab_conversation).performClick();
        ConversationFragment talk = page(activity, ConversationFragment.class);
        assertEquals(2, talk.ripplePulseTo.getChildCount()); // the pulse behind the mic

        say(activity, talk.translateFromButton, "en-US", "good morning", talk.history);
        TranslationItem left = talk.history.get(0);
        assertEquals("[ar-SA] good morning", left.translatedText);
        // The left side goes from English to Arabic and has type 0.
        assertEquals(Arrays.asList(ENGLISH, ARABIC, 0), Arrays.asList(left.sourceLangId, left.targetLangId, left.type));
        assertEquals(1, talk.historyAdapter.getItemViewType(0)); // the left-side row layout
        HistoryAdapter2 rows = talk.historyAdapter;
        waitFor(() -> rows.isPlaying); // the newest translation is spoken at once
        // The spoken URL carries the translated text encoded. Its tl is the short code "ar", while
        // the translation used "ar-SA".
        assertEquals(DataSource.toDataSource("http://127.0.0.1:18089/speech?q=%5Bar-SA%5D%20good%20morning&tl=ar&client=app"),
                shadowOf(rows.mediaPlayer).getDataSource());
        // Waits out the 1 s clip before the other mic is used.
        idle(1500);

        // The right-hand mic listens in the target language, Arabic.
        say(activity, talk.translateToButton, "ar-SA", "marhaba", talk.history);
        TranslationItem right = talk.history.get(1);
        assertEquals("[en-US] marhaba", right.translatedText);
        // The right side swaps the ids and has type 1. Its view type is 0, the reverse of the left
        // row's pairing.
        assertEquals(Arrays.asList(ARABIC, ENGLISH, 1), Arrays.asList(right.sourceLangId, right.targetLangId, right.type));
        assertEquals(0, talk.historyAdapter.getItemViewType(1)); // the right-side row layout

        // A new main screen reloads the conversation oldest first, both sides included.
        ConversationFragment reopened = page(start(), ConversationFragment.class);
        assertEquals("good morning", reopened.history.get(0).sourceText);
        assertEquals("marhaba", reopened.history.get(1).sourceText);
    }

    @Test
    public void conversationRowCopiesSavesAndUnsaves() throws Exception {
        addRecognizer();
        MyTranslatorMainScreen activity = start();
        ConversationFragment talk = page(activity, ConversationFragment.class);
        say(activity, talk.translateFromButton, "en-US", "thank you", talk.history);
        // Lets the automatically spoken clip finish before the row's buttons are used.
        idle(1500);
        HistoryAdapter2.ItemViewHolder row = (HistoryAdapter2.ItemViewHolder) talk.historyList.findViewHolderForAdapterPosition(0);

        row.copyToLayout.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the translated text, not the source, on the clipboard.
        assertEquals("[en-US] thank you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.starLayout.performClick();
        assertEquals(View.VISIBLE, row.starBlue.getVisibility());
        // Starring saves the row to the history database and to the voice favorites.
        assertEquals("thank you", new HistoryDatabaseHelper(app).getHistory().get(0).sourceText);
        assertEquals(1, TranslationItem.getFavoriteVoices().size());
        row.starLayout.performClick();
        // A second tap unstars it, toasts "Unsaved" and empties both stores.
        assertEquals("Unsaved", ShadowToast.getTextOfLatestToast());
        assertTrue(new HistoryDatabaseHelper(app).getHistory().isEmpty());
        assertTrue(TranslationItem.getFavoriteVoices().isEmpty());

        // two rows starred, then the newer unstarred after a reopen: only its own entry goes
        row.starLayout.performClick();
        // Adds a second row, which is starred below at position 1.
        say(activity, talk.translateFromButton, "en-US", "see you", talk.history);
        idle(1500);
        ((HistoryAdapter2.ItemViewHolder) talk.historyList.findViewHolderForAdapterPosition(1)).starLayout.performClick();
        // The reopened screen rebuilds its rows, so the unstar at position 1 must find that row's
        // own entry.
        ConversationFragment reopened = page(start(), ConversationFragment.class);
        idle(1500);
        ((HistoryAdapter2.ItemViewHolder) reopened.historyList.findViewHolderForAdapterPosition(1)).starLayout.performClick();
        reopened.historyAdapter.notifyDataSetChanged(); // bound again, the unsaved row keeps its gray star
        idle(100);
        assertEquals(View.VISIBLE, ((HistoryAdapter2.ItemViewHolder) reopened.historyList.findViewHolderForAdapterPosition(1)).starGray.getVisibility());
        List<TranslationItem> saved = new HistoryDatabaseHelper(app).getHistory();
        // Only "thank you" stays saved, in the database and in the favorites.
        assertEquals(Arrays.asList(1, "thank you"), Arrays.asList(saved.size(), saved.get(0).sourceText));
        assertEquals("thank you", TranslationItem.getFavoriteVoices().get(0).sourceText);
        assertEquals(1, TranslationItem.getFavoriteVoices().size());
    }

    @Test
    public void conversationSpeechThatCannotPlayShowsThePlayIcon() throws Exception {
        addRecognizer();
        // The conversation target has no speech, so the automatic speaking of the first row fails.
        prefs().setConversationToIndex(NO_SPEECH);
        MyTranslatorMainScreen activity = start();
        ConversationFragment talk = page(activity, ConversationFragment.class);
        // the first translation is spoken at once, in a language that has no speech
        say(activity, talk.translateFromButton, "en-US", "good night", talk.history);
        // A short idle lets the toast and the icon reset be posted.
        idle(100);
        assertEquals("This Language not support for speaking", ShadowToast.getTextOfLatestToast());
        HistoryAdapter2.ItemViewHolder row = (HistoryAdapter2.ItemViewHolder) talk.historyList.findViewHolderForAdapterPosition(0);
        // The play icon shows and the stop icon is hidden again after the failure.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(row.speakStartTo.getVisibility(), row.speakStopTo.getVisibility()));

        // a stop tapped while the speech of the source text is still preparing keeps it silent
        HistoryAdapter2 rows = talk.historyAdapter;
        // Starts speaking the source text, English, which does have speech.
        row.speakFromLayout.performClick();
        // Waits until the shadow player reaches PREPARED, at most 500 sleeps of 10 ms.
        for (int i = 0; i < 500 && (rows.mediaPlayer == null || shadowOf(rows.mediaPlayer).getState() != ShadowMediaPlayer.State.PREPARED); i++) {
            Thread.sleep(10); // the looper is not run, so the player has not told it is prepared yet
        }
        // This tap is the stop, arriving before the prepared callback has run.
        row.speakFromLayout.performClick();
        // The queued callback now runs, and it must not start playback after the stop.
        idle(100);
        assertEquals(Arrays.asList(false, View.VISIBLE), Arrays.asList(rows.mediaPlayer.isPlaying(), row.speakStartFrom.getVisibility()));
    }

    @Test
    public void eachScreenKeepsTheLanguagePickedForIt() {
        MyTranslatorMainScreen activity = start();
        ConversationFragment talk = page(activity, ConversationFragment.class);
        tap(talk.languageFromLayout);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Mode 8 is the "TTS" extra for the conversation's source picker.
        assertEquals(8, asked.intent.getIntExtra("TTS", 0));
        // Runs the real picker activity with the same intent, so its own list and result intent
        // are used.
        MyTranslatorSelectionLanguageList picker = Robolectric.buildActivity(MyTranslatorSelectionLanguageList.class, asked.intent).setup().get();
        idle(100);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The picker's list position ARABIC holds Arabic, the same row as in the language table.
        list.findViewHolderForAdapterPosition(ARABIC).itemView.findViewById(R.id.language_clicked).performClick();
        // Hands the picker's own result code and intent back to the main screen.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String picked = talk.nameFrom.getText().toString();
        assertEquals(LanguagePrefs.getInstance().getConversationFromName(), picked);
        // The fragment's index and locale code follow the pick, not only its label.
        assertEquals(Arrays.asList(ARABIC, "ar-SA"), Arrays.asList(talk.fromIndex, talk.fromCode));

        TextTranslatorFragment2 voice = page(activity, TextTranslatorFragment2.class);
        TranslationItem.adCounter = 9; // the tenth action, with the ad just shown and no new one come yet
        voice.interstitialAd.show();
        tap(voice.languageFromLayout);
        // Mode 4 is the "TTS" extra for the voice tab's source picker. The picker still opens on
        // this tenth action.
        assertEquals(4, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("TTS", 0));
        assertEquals(9, TranslationItem.adCounter); // so the next action tries the ad again
        // In a new screen the conversation keeps its pick while the voice tab is still English,
        // since each screen stores its own choice.
        MyTranslatorMainScreen again = start();
        assertEquals(picked, page(again, ConversationFragment.class).nameFrom.getText().toString());
        assertEquals("English", page(again, TextTranslatorFragment2.class).nameFrom.getText().toString());
        assertEquals(ENGLISH, page(again, TextTranslatorFragment2.class).fromIndex);
    }

    @Test
    public void conversationSwapSwapsNamesWithLanguages() {
        prefs().setConversationToIndex(ARABIC);
        // Stores a name to match the Arabic index, so the swap has real names to exchange.
        LanguagePrefs.getInstance().setConversationToName("Arabic");
        ConversationFragment talk = page(start(), ConversationFragment.class);
        // One tap swaps names, indexes and locale codes together.
        tap(talk.swapLanguageLayout);
        assertEquals(Arrays.asList("Arabic", "English"), Arrays.asList(talk.nameFrom.getText().toString(), talk.nameTo.getText().toString()));
        assertEquals(Arrays.asList(ARABIC, ENGLISH, "ar-SA", "en-US"), Arrays.asList(talk.fromIndex, talk.toIndex, talk.fromCode, talk.toCode));
        LanguagePrefs prefs = LanguagePrefs.getInstance();
        // The swap is written to the conversation preferences as well.
        assertEquals(Arrays.asList("Arabic", ARABIC, "English", ENGLISH),
                Arrays.asList(prefs.getConversationFromName(), prefs.getConversationFromIndex(), prefs.getConversationToName(), prefs.getConversationToIndex()));
    }

    @Test
    public void voiceMicSaysWhyItCannotListen() {
        // With a row that has no recognizer locale, the mic shows only a toast.
        prefs().setFromIndex(NO_LOCALE);
        TextTranslatorFragment2 voice = page(start(), TextTranslatorFragment2.class);
        tap(voice.translateFromButton);
        assertEquals("No Speech Recognized this language.", ShadowToast.getTextOfLatestToast());

        // English has a locale, but no recognizer was added in this test, so the mic shows a
        // dialog instead.
        LanguagePrefs.getInstance().setFromIndex(ENGLISH);
        MyTranslatorMainScreen activity = start();
        voice = page(activity, TextTranslatorFragment2.class);
        tap(voice.translateFromButton);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Voice Recognition Engine on Your Device is Not Active", message.getText().toString());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the mic shows a connection toast and starts no activity, as
        // the last assert checks.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(voice.translateFromButton);
        assertEquals("Please Internet Connection Required.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
