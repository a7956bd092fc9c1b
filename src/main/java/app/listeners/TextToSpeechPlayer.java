/*
 * Plays a server-rendered reading of text on the text-to-speech screen. run() builds an audio URL
 * from the text, the language and TranslationItem's URL settings, points the screen's shared
 * MediaPlayer at it and prepares it synchronously. Listeners start playback and swap the play and
 * stop buttons. Completion, errors and exceptions each reset the player to idle, so the next run
 * can set a new source.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTextToSpeechScreen;

public class TextToSpeechPlayer implements Runnable {
    public final MyTextToSpeechScreen screen;
    public final String text;
    public final String language;

    public TextToSpeechPlayer(MyTextToSpeechScreen screen, String text, String language) {
        this.screen = screen;
        this.text = text;
        this.language = language;
    }

    @Override
    public void run() {
        // Spaces are left unencoded and then replaced, so "hi there?" becomes "hi", then
        // spaceReplacement, then "there%3F".
        String formattedText = Uri.encode(text, " ").replaceAll(" ", TranslationItem.spaceReplacement);
        String fullPath = TranslationItem.pathPrefix + formattedText;

        try {
            String audioUrl = TranslationItem.baseUrl + fullPath + TranslationItem.urlSeparator + language + TranslationItem.urlSuffix;
            Uri audioUri = Uri.parse(audioUrl);
            screen.mediaPlayer.setDataSource(screen, audioUri);

            screen.mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                screen.playButton.setVisibility(View.GONE);
                screen.isPlaying = true;
                screen.stopButton.setVisibility(View.VISIBLE);
            });

            screen.mediaPlayer.setOnCompletionListener(mp -> {
                screen.stopButton.setVisibility(View.GONE);
                screen.isPlaying = false;
                screen.mediaPlayer.reset();
                screen.playButton.setVisibility(View.VISIBLE);
            });

            // Returning false lets MediaPlayer also call the completion listener, which restores
            // the buttons and resets the player again.
            screen.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                TranslationItem.showToast(screen, "Not responding restart app");
                screen.mediaPlayer.reset();
                return false;
            });

            screen.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // A source that cannot be set or prepared leaves the player reset, so a later play can
            // set a new data source.
            screen.mediaPlayer.reset();
        }
    }
}
