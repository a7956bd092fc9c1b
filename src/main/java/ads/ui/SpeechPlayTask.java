package ads.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.listeners.TranslationItem;

/**
 * Fetches spoken audio for text in the given language over the network and plays it with the
 * owner's MediaPlayer.
 */
public class SpeechPlayTask implements Runnable {
    public final String language;
    public final HistoryAdapter3 owner;
    public final int position;
    public final String text;

    public SpeechPlayTask(HistoryAdapter3 owner2, String text2, String language2, int position2) {
        owner = owner2;
        text = text2;
        language = language2;
        position = position2;
    }

    public void run() {
        // Spaces are swapped for TranslationItem.spaceReplacement before the text is placed in the
        // URL.
        String speechText = TranslationItem.pathPrefix + text.replaceAll(" ", TranslationItem.spaceReplacement);
        // Replaces the owner's player without releasing the earlier one.
        owner.mediaPlayer = new MediaPlayer();
        try {
            owner.mediaPlayer.setDataSource(String.valueOf(Uri.parse(TranslationItem.baseUrl + speechText + TranslationItem.urlSeparator + language + TranslationItem.urlSuffix)));
            owner.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    owner.mediaPlaying = true;
                }
            });
            owner.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion, clears both busy flags and the playing flag, and resets the
                    // player.
                    owner.fromBusy = false;
                    owner.toBusy = false;
                    owner.mediaPlaying = false;
                    owner.mediaPlayer.reset();
                    if (owner.fromSpeaking || owner.toSpeaking) {
                        owner.notifyItemRangeChanged(position, 1);
                        owner.notifyDataSetChanged();
                    }
                    // Swaps the stop icons back to play for whichever side was showing stop.
                    if (owner.currentHolder.speakStopFrom.getVisibility() == View.VISIBLE) {
                        owner.currentHolder.speakStopFrom.setVisibility(View.GONE);
                        owner.currentHolder.speakStartFrom.setVisibility(View.VISIBLE);
                        owner.fromSpeaking = false;
                    }
                    if (owner.currentHolder.speakStopTo.getVisibility() == View.VISIBLE) {
                        owner.currentHolder.speakStopTo.setVisibility(View.GONE);
                        owner.currentHolder.speakStartTo.setVisibility(View.VISIBLE);
                        owner.toSpeaking = false;
                    }
                }
            });
            owner.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    TranslationItem.showToast((Activity) owner.context, "Not responding restart app");
                    owner.mediaPlayer.reset();
                    // Returning false makes MediaPlayer also call the completion listener, so the
                    // UI state gets reset there.
                    return false;
                }
            });
            // prepare() is synchronous. If run on the main thread, it blocks until the stream is
            // ready.
            owner.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
