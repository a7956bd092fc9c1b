package ads.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.listeners.TranslationItem;

/**
 * Builds a speech audio URL for the text and language and plays it through the owner's media
 * player.
 */
public class AudioPlayTask implements Runnable
{

    public final HistoryAdapter owner;
    public final String text;
    public final String languageCode;
    public final int position;

    public AudioPlayTask(HistoryAdapter owner, String text, String languageCode, int position)
    {
        this.owner = owner;
        this.text = text;
        this.languageCode = languageCode;
        this.position = position;
    }

    public void run()
    {
        // The text is URL-encoded and its spaces replaced so it can go into the URL path.
        String processedText = Uri.encode(text, " ").replaceAll(" ", TranslationItem.spaceReplacement);
        String audioPath = TranslationItem.pathPrefix + processedText;
        // A new player replaces the owner's reference each run, and the previous player is
        // released here.
        if (owner.mediaPlayer != null)
        {
            owner.mediaPlayer.release();
        }
        owner.mediaPlayer = new MediaPlayer();
        final MediaPlayer requestPlayer = owner.mediaPlayer;
        final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                owner.isSpeakingFrom = false;
                owner.isSpeakingTo = false;
                owner.isPlaying = false;
                mp.reset();
                // A pending play state refreshes the row at position and redraws the list.
                if (owner.fromPending || owner.toPending)
                {
                    owner.notifyItemChanged(position);
                    owner.notifyDataSetChanged();
                }
                // A visible stop icon is swapped back to play and its pending flag is cleared.
                if (owner.currentHolder.speakStopFrom.getVisibility() == View.VISIBLE)
                {
                    owner.currentHolder.speakStopFrom.setVisibility(View.GONE);
                    owner.currentHolder.speakStartFrom.setVisibility(View.VISIBLE);
                    owner.fromPending = false;
                }
                if (owner.currentHolder.speakStopTo.getVisibility() == View.VISIBLE)
                {
                    owner.currentHolder.speakStopTo.setVisibility(View.GONE);
                    owner.currentHolder.speakStartTo.setVisibility(View.VISIBLE);
                    owner.toPending = false;
                }
            }
        };
        try
        {
            owner.mediaPlayer.setDataSource(String.valueOf(Uri.parse(TranslationItem.baseUrl + audioPath + TranslationItem.urlSeparator + languageCode + TranslationItem.urlSuffix)));
            owner.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                public void onPrepared(MediaPlayer mp)
                {
                    // A stop tapped while the stream was preparing has cleared both speaking
                    // flags; the prepared stream is then not played.
                    if (!owner.isSpeakingFrom && !owner.isSpeakingTo)
                    {
                        mp.reset();
                        return;
                    }
                    mp.start();
                    // isPlaying becomes true only once preparation finishes and playback starts.
                    owner.isPlaying = true;
                }
            });
            owner.mediaPlayer.setOnCompletionListener(completionListener);
            owner.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    TranslationItem.showToast((Activity) owner.context, "Not responding restart app");
                    mp.reset();
                    // Returning false makes the player also call the completion listener, which
                    // resets the UI state.
                    return false;

                }
            });
            // prepare() is synchronous and blocks while the network source loads, so run() must
            // not be on the UI thread.
            owner.mediaPlayer.prepare();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A source that cannot be set or prepared ends as a playback error does: the message,
            // then the completion reset of the flags and icons.
            ((Activity) owner.context).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    TranslationItem.showToast((Activity) owner.context, "Not responding restart app");
                    completionListener.onCompletion(requestPlayer);
                }
            });
        }
    }
}
