/*
 * Tests the quick-copy flow against a stub translation server on port 18089. The assertions show
 * that the server's replies prefix the target language code in brackets, for example "[en] hello
 * world". Clicking the main screen's switch records a service intent, which startFromMainScreen
 * then starts as the system would. A clipboard change from another app's label makes the service
 * start the quick translate activity with the copied text. That screen translates the text, can
 * change its target language and can speak the result through MediaPlayer. Translation and speech
 * finish off the main thread, so the tests poll: a short real sleep, then a run of the looper.
 */
package apptest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyQuickCopyTextTranslateActivity;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.translationQuickly.QuickCopyServiceAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import app.listeners.TranslationItem;
import stubs.TranslationServer;

/** Issue 10: quick copy — a copy in another app opens the quick screen, translated from "auto". */
@RunWith(RobolectricTestRunner.class)
public class QuickCopyTest {
    /**
     * A new server is started for each test and stopped in tearDown, so port 18089 is free for the
     * next one.
     */
    private TranslationServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read the started activity right after setPrimaryClip, so the service's clipboard
     * listener must run before setPrimaryClip returns.
     */
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    @Before
    public void setUp() {
        server = TranslationServer.start(18089);
        // The static ad counter is zeroed so that ad pacing from earlier tests does not change
        // what these screens do.
        TranslationItem.adCounter = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward and runs every task due within that many
        // milliseconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The main screen's switch starts the service; the intent it sends is started as the system would. */
    private ServiceController<QuickCopyServiceAction> startFromMainScreen() {
        MyTranslatorMainScreen main = Robolectric.buildActivity(MyTranslatorMainScreen.class).setup().get();
        main.findViewById(R.id.main_quick_copy).performClick();
        // The click only records the service intent; Robolectric does not start the service by
        // itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QuickCopyServiceAction.class.getName(), started.getComponent().getClassName());
        // The arguments are flags 0 and start id 1; oneCopyOneScreenAndOwnOrBlankCopiesOpenNothing
        // later sends start id 2 to imitate a second start.
        return Robolectric.buildService(QuickCopyServiceAction.class, started).create().startCommand(0, 1);
    }

    private MyQuickCopyTextTranslateActivity openQuickScreen(Intent intent) throws InterruptedException {
        MyQuickCopyTextTranslateActivity quick = Robolectric.buildActivity(MyQuickCopyTextTranslateActivity.class, intent).setup().get();
        // The loop runs at most 500 rounds of a 10 ms sleep and 50 ms of looper time, and stops as
        // soon as a translation appears. If no reply comes, the loop ends and the assertions fail
        // instead of hanging.
        for (int i = 0; i < 500 && quick.translatedTextView.getText().length() == 0; i++) {
            Thread.sleep(10);
            idle(50);
        }
        return quick;
    }

    @Test
    public void copyElsewhereOpensQuickScreenTranslated() throws Exception {
        startFromMainScreen();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the key under which a notification keeps its content text.
        assertEquals("Quick copy service is running",
                shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("browser", "hello world"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyQuickCopyTextTranslateActivity.class.getName(), opened.getComponent().getClassName());

        MyQuickCopyTextTranslateActivity quick = openQuickScreen(opened);
        assertEquals("hello world", quick.sourceEditText.getText().toString());
        assertEquals("English", quick.toCountryNameView.getText().toString());
        // With no target chosen, English is used, which the "[en]" prefix shows.
        assertEquals("[en] hello world", quick.translatedTextView.getText().toString());

        // the service's end marker is dropped from a result
        quick.sourceEditText.setText("good&#8203;bye");
        // The screen's own translate button sends the edited text again.
        quick.findViewById(R.id.quick_text_translate).performClick();
        // The loop waits for the new result: the old text contains no "good", so the loop ends
        // only once the reply arrives.
        for (int i = 0; i < 500 && !quick.translatedTextView.getText().toString().contains("good"); i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertEquals("[en] goodbye", quick.translatedTextView.getText().toString());
    }

    @Test
    public void oneCopyOneScreenAndOwnOrBlankCopiesOpenNothing() {
        ServiceController<QuickCopyServiceAction> service = startFromMainScreen();
        // A second start must not add a second listener: one copy must open exactly one screen, so
        // the following getNextStartedActivity is null.
        service.startCommand(0, 2); // started a second time
        clipboard.setPrimaryClip(ClipData.newPlainText("browser", "one copy"));
        // The copied text travels to the screen in the "QuickCopyTextTranslateLabel" extra.
        assertEquals("one copy", shadowOf(app).getNextStartedActivity().getStringExtra("QuickCopyTextTranslateLabel"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A clip carrying the app's own label is ignored, and so is a copy made only of spaces.
        clipboard.setPrimaryClip(ClipData.newPlainText("QuickCopyTextTranslateLabel", "the app's own copy"));
        clipboard.setPrimaryClip(ClipData.newPlainText("browser", "   "));
        assertNull(shadowOf(app).getNextStartedActivity());

        service.destroy(); // stopping removes the notification and stops listening
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        clipboard.setPrimaryClip(ClipData.newPlainText("browser", "after stop"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstScreenOfProcessPicksTargetAndSpeaks() throws Exception {
        // opened straight from a copy in a fresh process, the quick screen loads the tables itself
        TranslationItem.languageNames = new String[0];
        Intent intent = new Intent(app, MyQuickCopyTextTranslateActivity.class)
                .putExtra("QuickCopyTextTranslateLabel", "good morning");
        MyQuickCopyTextTranslateActivity quick = openQuickScreen(intent);
        assertEquals("[en] good morning", quick.translatedTextView.getText().toString());

        // The spinner is expected to list the names in table order, so French's table index is
        // also its spinner position.
        int french = Arrays.asList(TranslationItem.languageNames).indexOf("French");
        quick.languageSpinner.setSelection(french);
        for (int i = 0; i < 500 && !quick.translatedTextView.getText().toString().startsWith("[fr]"); i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertEquals("[fr] good morning", quick.translatedTextView.getText().toString());
        assertEquals("French", quick.toCountryNameView.getText().toString());
        // A new screen built from the same intent starts with French selected, so the selection
        // was stored.
        assertEquals(french, openQuickScreen(intent).languageSpinner.getSelectedItemPosition()); // remembered

        // The speech URL carries the translated text percent-encoded, with "[" as %5B, "]" as %5D
        // and a space as %20, plus tl=fr for the target language.
        String url = "http://127.0.0.1:18089/speech?q=%5Bfr%5D%20good%20morning&tl=fr&client=app";
        // MediaInfo(1000, 0) gives the clip a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        quick.findViewById(R.id.speak_text_to).performClick();
        idle(1000);
        // The stop icon is shown while speech is being fetched or played.
        assertEquals(View.VISIBLE, quick.speakStopImage.getVisibility());
        for (int i = 0; i < 500 && !quick.mediaPlayer.isPlaying(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(DataSource.toDataSource(url), shadowOf(quick.mediaPlayer).getDataSource());
        // Two seconds runs past the 1000 ms clip, so completion fires and the icons swap back.
        idle(2000); // the clip ends
        assertEquals(View.VISIBLE, quick.speakStartImage.getVisibility());
        assertEquals(View.GONE, quick.speakStopImage.getVisibility());

        // speech that cannot be fetched says so and gives the play icon back
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("offline"));
        quick.findViewById(R.id.speak_text_to).performClick();
        idle(1000);
        // The loop waits until the screen clears isSpeaking after the failure.
        for (int i = 0; i < 500 && quick.isSpeaking; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals("Not responding restart app", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(quick.speakStartImage.getVisibility(), quick.speakStopImage.getVisibility()));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen checks the connection first and shows a toast without
        // fetching.
        shadowOf(cm).setActiveNetworkInfo(null);
        quick.findViewById(R.id.speak_text_to).performClick();
        idle(1000);
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, quick.speakStopImage.getVisibility());
        assertEquals(View.VISIBLE, quick.speakStartImage.getVisibility());

        // A blank source is rejected with a toast, and the previous French translation stays on
        // screen.
        quick.sourceEditText.setText(" ");
        quick.findViewById(R.id.quick_text_translate).performClick();
        idle(1000);
        assertEquals("Please enter text to translate.", ShadowToast.getTextOfLatestToast());
        assertTrue(quick.translatedTextView.getText().toString().startsWith("[fr]"));
    }
}
