/*
 * Tests the saved-history screen against the stub translation server, using rows seeded through
 * HistoryDatabaseHelper.addHistory. setUp zeroes the static save and ad counters and builds the
 * main screen. openHistory clicks the main screen's history entry, lets a second of looper time
 * pass, and builds the history screen from the recorded intent. Rows are read through their view
 * holders, and deletes go through the confirmation dialogs. The tests check each change against
 * the screen's list, the visible views and the database.
 */
package apptest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslationSaveHistoryScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.ui.HistoryAdapter;
import ads.ui.HistoryAdapter3;
import app.conversation.TextTranslatorFragment;
import app.listeners.TranslationItem;
import stubs.TranslationServer;

/** Issue 11: the saved history screen lists, deletes one and deletes all saved rows. */
@RunWith(RobolectricTestRunner.class)
public class SavedHistoryTest {
    /**
     * One server is used per test; tearDown stops it so the port can be bound again.
     */
    private TranslationServer server;
    private MyTranslatorMainScreen main;

    @Before
    public void setUp() {
        server = TranslationServer.start(18089);
        // The save counter starts at zero so that deleteAllEmptiesEverythingAfterTheAd can check
        // that clearing resets it.
        TranslationItem.savedResultCount = 0;
        TranslationItem.adCounter = 0;
        main = Robolectric.buildActivity(MyTranslatorMainScreen.class).setup().get();
        // Work that the main screen posts during startup runs before a test begins clicking.
        idle(100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the history screen from the main screen's history entry. */
    private MyTranslationSaveHistoryScreen openHistory() {
        main.findViewById(R.id.main_history).performClick();
        // A second of looper time passes before the started intent is read, so anything the click
        // posted has run.
        idle(1000);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MyTranslationSaveHistoryScreen screen = Robolectric.buildActivity(MyTranslationSaveHistoryScreen.class, intent).setup().get();
        idle(100);
        return screen;
    }

    private static HistoryAdapter.TranslationHolder row(MyTranslationSaveHistoryScreen s, int position) {
        // The cast assumes a translation row; the ad row, view type 2 in adRowBindsBesideRows, is
        // never read through this method.
        return (HistoryAdapter.TranslationHolder) s.historyList.findViewHolderForAdapterPosition(position);
    }

    private static List<String> texts(List<TranslationItem> items) {
        List<String> out = new ArrayList<>();
        // Rows are compared by source text alone.
        for (TranslationItem item : items) out.add(item.sourceText);
        return out;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // The dialog's click handlers may post work; 100 ms of looper time lets it finish before
        // the assertions.
        idle(100);
    }

    @Test
    public void savedRowIsListedAndDeleted() throws Exception {
        HistoryDatabaseHelper db = new HistoryDatabaseHelper(main);
        // The row is seeded with 500 as its last value. The later save is still expected first
        // below, and cancelKeepsRows expects the same newest-first order.
        db.addHistory("older", "[en] older", 21, 21, 104, 500);
        TextTranslatorFragment text = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TextTranslatorFragment) text = (TextTranslatorFragment) f;
        }
        main.findViewById(R.id.tab_text).performClick();
        text.sourceEditText.setText("good morning");
        text.rootView.findViewById(R.id.text_translated).performClick();
        // The loop polls until the translation lands in the fragment's own history list, which the
        // star button below acts on.
        for (int i = 0; i < 500 && text.historyItems.isEmpty(); i++) {
            Thread.sleep(10);
            idle(50);
        }
        idle(100);
        ((HistoryAdapter3.TextViewHolder) text.historyRecyclerView.findViewHolderForAdapterPosition(0)).starButton.performClick();

        MyTranslationSaveHistoryScreen screen = openHistory();
        assertEquals(List.of("good morning", "older"), texts(screen.historyItems));
        assertEquals("[en] good morning", row(screen, 0).toText.getText().toString());
        assertEquals(View.VISIBLE, screen.deleteHistoryButton.getVisibility());
        assertEquals(View.GONE, screen.emptyFolderLayout.getVisibility());

        // On the history screen, the star asks to remove the saved row; yes removes it from the
        // list, the adapter and the database.
        row(screen, 0).starButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.iv_yes);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("older"), texts(screen.historyItems));
        assertEquals("older", row(screen, 0).fromText.getText().toString());
        assertEquals(List.of("older"), texts(db.getHistory()));
    }

    @Test
    public void savedRowIsSpokenWithItsTextEncodedInTheUrl() throws Exception {
        // The text holds characters that must be escaped in a query string.
        new HistoryDatabaseHelper(main).addHistory("salt & pepper?", "[en] salt & pepper?", 21, 21, 104, 0);
        MyTranslationSaveHistoryScreen screen = openHistory();
        // The expected URL encodes the space as %20, "&" as %26 and "?" as %3F, with tl=en; q is
        // the source text because the row's from-side speak button is clicked.
        String url = "http://127.0.0.1:18089/speech?q=salt%20%26%20pepper%3F&tl=en&client=app";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(screen, 0).speakFromButton.performClick();
        // Playback starts after a background fetch, so the loop polls until the adapter reports
        // playing.
        for (int i = 0; i < 500 && !screen.historyAdapter.isPlaying; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(DataSource.toDataSource(url), shadowOf(screen.historyAdapter.mediaPlayer).getDataSource());
        assertTrue(screen.historyAdapter.isPlaying);
    }

    @Test
    public void deleteAllEmptiesEverythingAfterTheAd() {
        HistoryDatabaseHelper db = new HistoryDatabaseHelper(main);
        db.addHistory("one", "[en] one", 21, 21, 104, 0);
        db.addHistory("two", "[en] two", 15, 15, 64, 1);
        // The counter is set to match the two seeded rows; the delete-all must bring it back to 0.
        TranslationItem.savedResultCount = 2;
        MyTranslationSaveHistoryScreen screen = openHistory();
        // Both seeded rows are bound as children of the laid-out list.
        assertEquals(2, screen.historyList.getChildCount());

        screen.deleteHistoryButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(100); // the dialog's banner loads
        // The banner must be shown in the dialog and placed as the one child of its container.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.native_fb_layout).getVisibility());
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.native_banner_ad_container)).getChildCount());
        click(dialog, R.id.iv_yes); // the interstitial runs, then the clear
        assertEquals(View.GONE, screen.deleteHistoryButton.getVisibility());
        assertEquals(View.VISIBLE, screen.emptyFolderLayout.getVisibility());
        assertFalse(dialog.isShowing());
        assertTrue(screen.historyItems.isEmpty());
        assertEquals(0, screen.historyList.getChildCount());
        assertTrue(db.getHistory().isEmpty());
        // Clearing everything also resets the save counter.
        assertEquals(0, TranslationItem.savedResultCount);

        // reopened with nothing saved: the empty state and no delete-all
        screen = openHistory();
        assertEquals(View.GONE, screen.deleteHistoryButton.getVisibility());
        assertEquals(View.VISIBLE, screen.emptyFolderLayout.getVisibility());
    }

    @Test
    public void cancelKeepsRows() {
        HistoryDatabaseHelper db = new HistoryDatabaseHelper(main);
        db.addHistory("one", "[en] one", 21, 21, 104, 0);
        db.addHistory("two", "[en] two", 21, 21, 104, 1);
        MyTranslationSaveHistoryScreen screen = openHistory();

        // Cancel in the single-row dialog and cancel in the delete-all dialog must both leave
        // every row in place.
        row(screen, 1).starButton.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.cancel);
        screen.deleteHistoryButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.cancel);
        assertFalse(dialog.isShowing());
        // Rows are listed newest first: "two" was added after "one".
        assertEquals(List.of("two", "one"), texts(screen.historyItems));
        assertEquals(2, db.getHistory().size());
        assertEquals(View.VISIBLE, screen.deleteHistoryButton.getVisibility());
    }

    @Test
    public void adRowBindsBesideRows() {
        HistoryDatabaseHelper db = new HistoryDatabaseHelper(main);
        db.addHistory("hello", "[en] hello", 21, 21, 104, 0);
        db.addHistory("99", "99", 99, 99, 104, 1); // the ad placeholder, newest: bound first
        MyTranslationSaveHistoryScreen screen = openHistory();
        idle(100); // the ad row's native ad loads
        // View type 2 marks the ad row.
        assertEquals(2, screen.historyAdapter.getItemViewType(0));
        View adRow = screen.historyList.findViewHolderForAdapterPosition(0).itemView;
        // The native ad must be placed in the ad row's container as its one child.
        assertEquals(1, ((ViewGroup) adRow.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals("hello", row(screen, 1).fromText.getText().toString());
        // On a saved row, the blue star is visible.
        assertEquals(View.VISIBLE, row(screen, 1).starBlue.getVisibility());
    }
}
