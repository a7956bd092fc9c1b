/*
 * Speaks a text by streaming audio from a URL into the owning HistoryAdapter3's shared
 * MediaPlayer. run builds the URL from TranslationItem parts, the text and a language code. It
 * then replaces the owner's player and prepares it synchronously. Playback starts on prepare only
 * if a speaking flag is still set. Completion, an error in the catch path, or a cancelled prepare
 * all feed back into the owner's flags (isSpeakingFrom, isSpeakingTo, isPlaying, fromPending,
 * toPending) and the stop and start icons of currentHolder.
 */
package ads.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.listeners.TranslationItem;

public class SpeechPlayTask implements Runnable {
    /**
     * Language code placed in the URL between urlSeparator and urlSuffix.
     */
    public final String languageCode;
    public final HistoryAdapter3 owner;
    /**
     * Adapter position refreshed on completion when a pending flag is set.
     */
    public final int position;
    public final String text;

    public SpeechPlayTask(HistoryAdapter3 owner, String text, String languageCode, int position) {
        this.owner = owner;
        this.text = text;
        this.languageCode = languageCode;
        this.position = position;
    }

    public void run() {
        // The text is URL-encoded and its spaces swapped for TranslationItem.spaceReplacement before
        // it is placed in the URL.
        String speechText = TranslationItem.pathPrefix + Uri.encode(text, " ").replaceAll(" ", TranslationItem.spaceReplacement);
        // Replaces the owner's player, releasing the earlier one.
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.release();
        }
        owner.mediaPlayer = new MediaPlayer();
        // Captured so the catch path resets the player this run created, even if the owner's field
        // has been replaced since.
        final MediaPlayer requestPlayer = owner.mediaPlayer;
        final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                owner.isSpeakingFrom = false;
                owner.isSpeakingTo = false;
                owner.isPlaying = false;
                // Returns the finished player to the idle state; it stays as the owner's player
                // until the next run releases it.
                mediaPlayer.reset();
                if (owner.fromPending || owner.toPending) {
                    // Redraws just this row and then the whole list, and only when a pending flag
                    // was set.
                    owner.notifyItemRangeChanged(position, 1);
                    owner.notifyDataSetChanged();
                }
                // Icons are swapped on currentHolder, not on the row at position, and only where
                // the stop icon is showing; the matching pending flag is cleared at the same time.
                if (owner.currentHolder.speakStopFrom.getVisibility() == View.VISIBLE) {
                    owner.currentHolder.speakStopFrom.setVisibility(View.GONE);
                    owner.currentHolder.speakStartFrom.setVisibility(View.VISIBLE);
                    owner.fromPending = false;
                }
                if (owner.currentHolder.speakStopTo.getVisibility() == View.VISIBLE) {
                    owner.currentHolder.speakStopTo.setVisibility(View.GONE);
                    owner.currentHolder.speakStartTo.setVisibility(View.VISIBLE);
                    owner.toPending = false;
                }
            }
        };
        try {
            // URL layout: baseUrl, pathPrefix, encoded text, urlSeparator, language code,
            // urlSuffix.
            owner.mediaPlayer.setDataSource(String.valueOf(Uri.parse(TranslationItem.baseUrl + speechText + TranslationItem.urlSeparator + languageCode + TranslationItem.urlSuffix)));
            owner.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // A stop tapped while the stream was preparing has cleared both busy flags;
                    // the prepared stream is then not played.
                    if (!owner.isSpeakingFrom && !owner.isSpeakingTo) {
                        mediaPlayer.reset();
                        return;
                    }
                    mediaPlayer.start();
                    owner.isPlaying = true;
                }
            });
            owner.mediaPlayer.setOnCompletionListener(completionListener);
            owner.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                // Shows a message and resets the player; returning false marks the error as
                // unhandled under the MediaPlayer contract.
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    TranslationItem.showToast((Activity) owner.context, "Not responding restart app");
                    mediaPlayer.reset();
                    return false;
                }
            });
            // prepare() is synchronous and blocks the thread running this task; a failure to set
            // or prepare the source lands in the catch below.
            owner.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // A source that cannot be set or prepared ends as a playback error does: the message,
            // then the completion reset of the busy flags and icons.
            ((Activity) owner.context).runOnUiThread(new Runnable() {
                public void run() {
                    TranslationItem.showToast((Activity) owner.context, "Not responding restart app");
                    completionListener.onCompletion(requestPlayer);
                }
            });
        }
    }
}
