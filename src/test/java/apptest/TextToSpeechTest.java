/*
 * Drives the text-to-speech screen the way a user would. The screen is opened from the main
 * screen's button, text is typed and speak is tapped. The tests then check that the media player
 * was given the speech URL for that text and language, and that the play and stop icons follow the
 * player. A tap acts only after its press animation, so tap runs the main looper for a second.
 * speak also alternates real sleeps with looper drains until the screen reports isPlaying. The
 * picker test writes the preferences the picker would store and hands the screen a result, so no
 * picker activity runs.
 */
package apptest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTextToSpeechScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import app.listeners.TranslationItem;

/** Issue 9: the text-to-speech screen speaks typed text through the device's media player. */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {
    /**
     * Filled in with the URL-encoded text and the speech language code. It is only registered with
     * ShadowMediaPlayer and compared with the player's data source; no server is started in this
     * class.
     */
    private static final String SPEECH = "http://127.0.0.1:18089/speech?q=%s&tl=%s&client=app";
    private MyTextToSpeechScreen screen;

    @Before
    public void setUp() {
        // The counter is static and shared across tests. Starting it at 0 keeps these few taps far
        // from the tenth action, where the other tests expect an ad.
        TranslationItem.adCounter = 0;
        MyTranslatorMainScreen main = Robolectric.buildActivity(MyTranslatorMainScreen.class).setup().get();
        main.findViewById(R.id.main_text_to_speech).performClick();
        // The button only starts the screen. The intent it sent is captured and used to build the
        // screen, so the screen sees the same extras it would in the app.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTextToSpeechScreen.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(MyTextToSpeechScreen.class, intent).setup().get();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due in that time, such as
        // delayed click actions and the player's completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a view; its action runs when the press animation ends. */
    private void tap(int id) {
        screen.findViewById(id).performClick();
        idle(1000);
    }

    /** Types text, taps speak and waits until the player plays the clip at url. */
    private void speak(String text, String url) throws InterruptedException {
        // Registers a 5000 ms clip for this exact URL, so the shadow player can prepare, play and
        // later complete it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        screen.textInput.setText(text);
        tap(R.id.tts_speak_text);
        // Gives up after 500 rounds, about 5 s of real time. If playback never starts, the asserts
        // below report it.
        for (int i = 0; i < 500 && !screen.isPlaying; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The player received the formatted URL, with spaces as %20 and the speech code in tl.
        assertEquals(DataSource.toDataSource(url), shadowOf(screen.mediaPlayer).getDataSource());
        assertTrue(screen.isPlaying);
        assertEquals(View.GONE, screen.playButton.getVisibility());
        assertEquals(View.VISIBLE, screen.stopButton.getVisibility());
    }

    @Test
    public void speaksTypedTextAndIconsFollowPlayer() throws Exception {
        // This is the default speech language, shown before anything is picked.
        assertEquals("English", screen.countryName.getText().toString());
        speak("hello world", String.format(SPEECH, "hello%20world", "en"));
        // 6000 ms passes the 5000 ms length registered in speak, so the clip completes and the
        // icons flip back.
        idle(6000); // the 5 s clip ends
        assertFalse(screen.isPlaying);
        assertEquals(View.VISIBLE, screen.playButton.getVisibility());
        assertEquals(View.GONE, screen.stopButton.getVisibility());
    }

    @Test
    public void pickerWhileSpeakingLeavesPlayerReady() throws Exception {
        speak("hello", String.format(SPEECH, "hello", "en"));
        // Opening the picker while a clip plays stops playback, as the asserts below show.
        tap(R.id.language_selection);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Mode 5 is the value of the "TTS" extra used when the picker is started from this screen.
        assertEquals(5, picker.getIntExtra("TTS", 0));
        assertFalse(screen.isPlaying);
        // reset, as a real player needs before the next setDataSource (Robolectric's does not insist)
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(screen.mediaPlayer).getState());
        // what the picker stores for mode 5 (64-language table)
        int french = Arrays.asList(TranslationItem.speakerSpeechCodes).indexOf("fr");
        // commit writes synchronously, so both values are stored before the result is delivered.
        LanguagePrefs.getPrefs().edit().putInt("SaveMySpeechLanguagePathPosition", french).putString("SaveMySpeechCountryName", "French").commit();
        // The result intent is empty. The screen shows French and clears the typed text, as the
        // next asserts check.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertEquals("French", screen.countryName.getText().toString());
        assertEquals("", screen.textInput.getText().toString());

        tap(R.id.tts_speak_text); // the stop icon still shows: this tap turns it back to play
        speak("bonjour", String.format(SPEECH, "bonjour", "fr"));

        // a language without speech says so
        tap(R.id.tts_speak_text);
        // This is the first row whose speech code is empty, found at run time.
        int silent = Arrays.asList(TranslationItem.speakerSpeechCodes).indexOf("");
        LanguagePrefs.getPrefs().edit().putInt("SaveMySpeechLanguagePathPosition", silent).commit();
        tap(R.id.language_selection);
        // The preference was written before the picker tap, so this result makes the screen use
        // that row.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        screen.textInput.setText("hello");
        tap(R.id.tts_speak_text);
        // With no speech code, the screen only shows this toast and keeps the play icon.
        assertEquals("This Language not support for speaking", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.playButton.getVisibility());
    }
}
