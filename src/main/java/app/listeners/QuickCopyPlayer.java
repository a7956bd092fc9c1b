package app.listeners;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyQuickCopyTextTranslateActivity;

/**
 * Builds a speech URL from the static pieces in TranslationItem and plays it on the activity's
 * shared MediaPlayer.
 */
public class QuickCopyPlayer implements Runnable {

    public final MyQuickCopyTextTranslateActivity activity;
    public final String text;
    public final String language;

    public QuickCopyPlayer(MyQuickCopyTextTranslateActivity activity, String text, String language) {
        this.activity = activity;
        this.text = text;
        this.language = language;
    }

    @Override
    public void run() {
        // The first argument is a regex, so a single space is matched literally. The text is
        // URL-encoded and each space becomes spaceReplacement.
        String formattedText = Uri.encode(text, " ").replaceAll(" ", TranslationItem.spaceReplacement);
        String fullPath = TranslationItem.pathPrefix + formattedText;
        final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                activity.speakStartImage.setVisibility(View.VISIBLE);
                activity.speakStopImage.setVisibility(View.GONE);
                activity.isSpeaking = false;
                // Reset returns the player to idle so setDataSource can be called again on the
                // next run. Without it, the next setDataSource would fail.
                activity.mediaPlayer.reset();
            }
        };

        try {
            String audioUrl = TranslationItem.baseUrl + fullPath + TranslationItem.urlSeparator + language + TranslationItem.urlSuffix;
            activity.mediaPlayer.setDataSource(audioUrl);

            activity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });

            activity.mediaPlayer.setOnCompletionListener(completionListener);

            activity.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    activity.speakStartImage.setVisibility(View.VISIBLE);
                    activity.speakStopImage.setVisibility(View.GONE);
                    activity.isSpeaking = false;
                    TranslationItem.showToast(activity, "Not responding restart app");
                    // Returning false also makes MediaPlayer call the completion listener, which
                    // resets the player.
                    return false;
                }
            });

            // prepare() blocks until the data source is ready, so this runnable belongs off the
            // main thread.
            activity.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // A source that cannot be set or prepared ends as a playback error does: the message,
            // then the completion reset of the icons, the flag and the player.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TranslationItem.showToast(activity, "Not responding restart app");
                    completionListener.onCompletion(activity.mediaPlayer);
                }
            });
        }
    }
}
