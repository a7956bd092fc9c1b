/*
 * Drives a RecyclerView of translation entries that mixes two text-row layouts with native banner
 * ad rows, chosen per entry by getItemViewType. Binding fills a text row's texts and flags, turns
 * the star blue when a saved favorite matches, and can start auto-speech of the translation. The
 * row's buttons copy, share, speak, or save and unsave the entry. Speech goes through speakText,
 * which builds a URL from TranslationItem's parts and streams it with one shared MediaPlayer
 * prepared on a worker thread. Adapter-wide flags, currentHolder and TranslationItem's static
 * counters tie clicks, playback callbacks, rebinds and interstitial timing together.
 */
package ads.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import app.listeners.TranslationItem;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and shared by every row, so the speaking flags, the player and currentHolder
 * describe the adapter as a whole, not one row. Each text-row bind overwrites currentHolder and
 * currentItem, and speakText and its listeners restore start and stop icons on that holder.
 */
public class HistoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last clip put on the clipboard by a copy button; each copy replaces it.
     */
    public ClipData clipData;
    /**
     * True from a source-side speak tap until a stop tap, playback completion or an unsupported
     * language code clears it; onPrepared discards the stream when this and isSpeakingTo are both
     * false.
     */
    public boolean isSpeakingFrom;
    /**
     * Set together with the entry's isFavorite marker when source speech starts; a later rebind or
     * the completion listener uses it to put the source start icon back, then clears it.
     */
    public boolean fromPending;
    /**
     * The single player behind all rows; speakText releases the previous one and stores a new one
     * for each request, and the stop buttons act on whichever is stored.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Holder of the text row bound most recently, which is not necessarily the row that is
     * speaking.
     */
    public ItemViewHolder currentHolder;
    public TranslationItem currentItem;
    /**
     * Set to the item view of the most recently created ad holder.
     */
    public View currentView;
    /**
     * Replaced by every banner load, from ad holder creation and from ad row binding, so it refers
     * only to the latest request.
     */
    public NativeBannerAd nativeBannerAd;
    public boolean isSpeakingTo = false;
    public boolean toPending = false;
    public boolean isPlaying = false;
    /**
     * Saves since the last save interstitial, counting 0 to 3; at 3 the next save tries to show an
     * interstitial, and that ad's dismissal resets the count to 0.
     */
    public int starClickCount = 0;
    /**
     * Snapshot of saved favorites; onBindViewHolder refreshes it on each bind before matching.
     */
    public List<TranslationItem> savedItems = TranslationItem.getFavoriteVoices();
    public Context context;
    /**
     * Backing list shared with the caller; adapter positions index it directly, ad placeholders
     * included.
     */
    public List<TranslationItem> items;
    public ClipboardManager clipboardManager;
    public HistoryDatabaseHelper historyDatabase;
    public LanguagePrefs prefs;
    /**
     * Null when the ad-free preference is set; otherwise loaded once in the constructor and
     * requested again after each dismissal.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder.getItemViewType() != 0 && holder.getItemViewType() != 1) {
                if (holder.getItemViewType() == 2 && !prefs.isAdFree()) {
                    AdViewHolder adHolder = (AdViewHolder) holder;
                    nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.my_translation_fb_native_banner_id));
                    nativeBannerAd.setAdListener(new BannerNativeAdListener(adHolder));
                    nativeBannerAd.loadAd();
                }
            } else {
                // speakText, the completion listener and the steps below all act on these two
                // fields, so they must be set before anything else in the bind.
                currentItem = items.get(position);
                currentHolder = (ItemViewHolder) holder;
                // A text row starts with the gray star; the saved-entry check below turns it blue.
                currentHolder.starGray.setVisibility(View.VISIBLE);
                currentHolder.starBlue.setVisibility(View.GONE);
                currentHolder.fromTextView.setText(items.get(position).sourceText);
                currentHolder.toTextView.setText(items.get(position).translatedText);
                // Flags come from speakerFlags, indexed by the entry's language ids; DATA caching
                // keeps the original image data on disk, so repeated binds can load it from the
                // cache.
                Glide.with(context).load(TranslationItem.speakerFlags[items.get(position).sourceLangId])
                        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.fromFlag);
                Glide.with(context).load(TranslationItem.speakerFlags[items.get(position).targetLangId])
                        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.toFlag);
            }
            // isFavorite here is the in-progress marker that the speak taps set, not a saved
            // state. A rebind clears it and, for the first pending flag still set, shows that
            // side's start icon and clears the flag. Example: with fromPending and toPending both
            // true, only the source side is reset, because the else-if stops at the first match.
            if (currentItem.isFavorite) {
                items.get(position).isFavorite = false;
                if (fromPending) {
                    fromPending = false;
                    currentHolder.speakStartFrom.setVisibility(View.VISIBLE);
                    currentHolder.speakStopFrom.setVisibility(View.GONE);
                } else if (toPending) {
                    toPending = false;
                    currentHolder.speakStartTo.setVisibility(View.VISIBLE);
                    currentHolder.speakStopTo.setVisibility(View.GONE);
                }
            } else if (items.get(position).type == TranslationItem.autoSpeakMode && TranslationItem.skipAutoSpeak == 0) {
                // speak the translated text of an entry whose mode matches the pending auto-speak mode
                TranslationItem.autoSpeakMode = 3;
                // Setting isSpeakingTo before the call lets onPrepared start the stream; with both
                // flags false the stream would be discarded. Changing autoSpeakMode just above
                // means only entries whose type equals the new value can trigger this branch on
                // later binds.
                isSpeakingTo = true;
                currentHolder.speakStartTo.setVisibility(View.GONE);
                currentHolder.speakStopTo.setVisibility(View.VISIBLE);
                speakText(items.get(position).translatedText, TranslationItem.speakerSpeechCodes[items.get(position).targetLangId], position);
            } else if (TranslationItem.skipAutoSpeak == 1) {
                TranslationItem.skipAutoSpeak = 0;
            }
            // The star turns blue only when text, result and both language ids all match a saved
            // entry. The saved list is read again on each bind, so saves and unsaves made since show.
            savedItems = TranslationItem.getFavoriteVoices();
            // With no saved list the star keeps the gray state set earlier in the bind.
            if (savedItems != null) {
                for (int index = 0; index < savedItems.size(); index++) {
                    // Texts are compared with what the TextViews show and language ids with the
                    // entry, so all four must be equal. Every matching saved entry is applied, and
                    // the last match's id wins.
                    if (savedItems.get(index).translatedText.equals(currentHolder.toTextView.getText().toString())
                            && savedItems.get(index).sourceText.equals(currentHolder.fromTextView.getText().toString())
                            && savedItems.get(index).sourceLangId == items.get(position).sourceLangId
                            && savedItems.get(index).targetLangId == items.get(position).targetLangId) {
                        // Copying the saved id lets an unsave tap delete the same database row and
                        // favorite entry by id.
                        items.get(position).id = savedItems.get(index).id;
                        currentHolder.starBlue.setVisibility(View.VISIBLE);
                        currentHolder.starGray.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns at once; playback happens on a worker thread. An empty languageCode marks an
     * unsupported language and resets the speaking state. Otherwise, with a network the URL is
     * streamed, and without one only a message shows. Exceptions thrown here, including a null
     * languageCode failing equals, are swallowed.
     */
    public final void speakText(String text, String languageCode, int position) {
        try {
            if (languageCode.equals("")) {
                TranslationItem.showToast((Activity) context, "This Language not support for speaking");
                isSpeakingFrom = false;
                isSpeakingTo = false;
                // The player, once one was created, is reset before the row icons are restored, so a
                // pending from/to state never keeps the stop icon showing.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                // A pending side means the entry still carries the in-progress marker; the row and
                // full-list notifications make onBindViewHolder clear it.
                if (fromPending || toPending) {
                    notifyItemRangeChanged(position, 1);
                    notifyDataSetChanged();
                }
                // The icons are also reset directly on currentHolder, which is the row bound last.
                if (currentHolder.speakStopFrom.getVisibility() == View.VISIBLE) {
                    currentHolder.speakStopFrom.setVisibility(View.GONE);
                    currentHolder.speakStartFrom.setVisibility(View.VISIBLE);
                    fromPending = false;
                }
                if (currentHolder.speakStopTo.getVisibility() == View.VISIBLE) {
                    currentHolder.speakStopTo.setVisibility(View.GONE);
                    currentHolder.speakStartTo.setVisibility(View.VISIBLE);
                    toPending = false;
                }
            } else if (TranslationItem.isNetworkAvailable(context)) {
                // prepare() blocks until the stream is ready or fails, so each call runs its
                // request on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The text is URL-encoded and its spaces replaced before it goes into the URL;
                        // the prefix, separator and suffix come from TranslationItem.
                        String query = TranslationItem.pathPrefix + Uri.encode(text, " ").replaceAll(" ", TranslationItem.spaceReplacement);
                        // A new player is created for each request and replaces the field, so
                        // mediaPlayer always points to the most recent request; the earlier one is
                        // released.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        // requestPlayer pins this request's player, so the failure path resets it
                        // even after a newer request has replaced mediaPlayer.
                        final MediaPlayer requestPlayer = mediaPlayer;
                        // Shared by normal completion and the catch below, so both end with the
                        // same reset. Created on a thread without a Looper, the player posts its
                        // callbacks to the main looper, so these listeners can update views.
                        final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                isSpeakingFrom = false;
                                isSpeakingTo = false;
                                isPlaying = false;
                                // Clearing the three flags returns the adapter to idle, and
                                // reset() puts the player back in its idle state before the row is
                                // refreshed.
                                player.reset();
                                if (fromPending || toPending) {
                                    // Only pending speech leaves a marker to clear, so the
                                    // notifications are skipped otherwise.
                                    notifyItemChanged(position);
                                    notifyDataSetChanged();
                                }
                                // The direct icon checks act on the last bound row and clear its
                                // pending flag. A flag cleared here is not seen by the rebind
                                // requested just above, which then only clears the entry's marker.
                                if (currentHolder.speakStopFrom.getVisibility() == View.VISIBLE) {
                                    currentHolder.speakStopFrom.setVisibility(View.GONE);
                                    currentHolder.speakStartFrom.setVisibility(View.VISIBLE);
                                    fromPending = false;
                                }
                                if (currentHolder.speakStopTo.getVisibility() == View.VISIBLE) {
                                    currentHolder.speakStopTo.setVisibility(View.GONE);
                                    currentHolder.speakStartTo.setVisibility(View.VISIBLE);
                                    toPending = false;
                                }
                            }
                        };
                        try {
                            // The source is baseUrl, the encoded query, urlSeparator, the language
                            // code and urlSuffix, joined in that order; parsing and converting
                            // back to a string passes the joined text through as the data source.
                            mediaPlayer.setDataSource(String.valueOf(Uri.parse(TranslationItem.baseUrl + query
                                    + TranslationItem.urlSeparator + languageCode + TranslationItem.urlSuffix)));
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer player) {
                                    // A stop tapped while the stream was preparing has cleared both
                                    // speaking flags; the prepared stream is then not played.
                                    if (!isSpeakingFrom && !isSpeakingTo) {
                                        player.reset();
                                        return;
                                    }
                                    player.start();
                                    // isPlaying tells the stop buttons whether stop() may be
                                    // called; it is true only between onPrepared and completion or
                                    // a stop.
                                    isPlaying = true;
                                }
                            });
                            mediaPlayer.setOnCompletionListener(completionListener);
                            // Returning false marks the error as unhandled, which under the
                            // MediaPlayer contract makes it call the completion listener next,
                            // restoring the row icons.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer player, int what, int extra) {
                                    TranslationItem.showToast((Activity) context, "Not responding restart app");
                                    player.reset();
                                    return false;
                                }
                            });
                            // Blocks this thread; on success onPrepared runs, and any exception
                            // goes to the catch below.
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A source that cannot be set or prepared ends as a playback error
                            // does: the message, then the completion reset of the row.
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TranslationItem.showToast((Activity) context, "Not responding restart app");
                                    // Calling the completion listener by hand on the UI thread
                                    // gives a failed setup the same cleanup as a finished
                                    // playback.
                                    completionListener.onCompletion(requestPlayer);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                // Without a network only the message shows; speakText itself changes no flags or
                // icons on this path.
                TranslationItem.showToast((Activity) context, "Please Check your Internet Connection");
            }
        } catch (Exception e) {
        }
    }

    /**
     * In ad-free mode no interstitial is created, so interstitialAd stays null; every show path checks
     * for that.
     */
    public HistoryAdapter2(Context context, List<TranslationItem> items) {
        // The context is also cast to Activity for toasts and runOnUiThread elsewhere, so it must
        // be an Activity.
        this.context = context;
        this.items = items;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Database helper the star uses to add and delete saved entries.
        historyDatabase = new HistoryDatabaseHelper(context);
        // These preferences decide ad-free mode here, on every ad row bind and on every ad holder
        // creation.
        prefs = new LanguagePrefs(context);
        if (!prefs.isAdFree()) {
            // The interstitial is requested up front so the speak and save counters can show it
            // once they reach their thresholds.
            interstitialAd = new InterstitialAd(context, context.getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad placeholder entries too, since they live in the same list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // an entry filled with "99" markers is the placeholder for a native ad
        if (items.get(position).sourceText.equals("99") && items.get(position).translatedText.equals("99")
                && items.get(position).sourceLangId == 99 && items.get(position).targetLangId == 99
                && !items.get(position).isFavorite) {
            return 2;
        }
        if (items.get(position).type == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.translator_conv_item_history_layout1, group, false));
        }
        if (viewType == 1) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.translator_conv_item_history_layout, group, false));
        }
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_history_small_native_ads, group, false));
    }

    /**
     * Holder for an ad row. It stores its view in currentView and starts its own banner load, and onBindViewHolder()
     * loads another banner when the row is bound.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Container looked up from the ad layout; the banner listener receives the whole holder.
         */
        public RelativeLayout nativeLayout;
        /**
         * Reference back to the adapter that created this holder.
         */
        public final HistoryAdapter2 owner = HistoryAdapter2.this;

        public AdViewHolder(View itemView) {
            super(itemView);
            HistoryAdapter2.this.currentView = itemView;
            nativeLayout = (RelativeLayout) itemView.findViewById(R.id.native_fb_layout);
            // Same ad-free check as the bind path; each creation starts its own load.
            if (!prefs.isAdFree()) {
                nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.my_translation_fb_native_banner_id));
                nativeBannerAd.setAdListener(new BannerNativeAdListener(this));
                nativeBannerAd.loadAd();
            }
        }
    }

    /**
     * Serves both text layouts, so each must contain every id looked up in the constructor. One
     * instance is its own click listener for all seven action areas.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView fromFlag;
        public ImageView starGray;
        public ImageView starBlue;
        public ImageView toFlag;
        public TextView fromTextView;
        public TextView toTextView;
        public RelativeLayout copyFromLayout;
        public RelativeLayout shareFromLayout;
        public RelativeLayout speakFromLayout;
        public RelativeLayout starLayout;
        public RelativeLayout copyToLayout;
        public RelativeLayout shareToLayout;
        public RelativeLayout speakToLayout;
        public ImageView speakStartFrom;
        public ImageView speakStopFrom;
        public ImageView speakStartTo;
        public ImageView speakStopTo;

        /**
         * Cases that break show message as a toast at the end; cases that return add no toast of
         * their own here. Positions come from getAdapterPosition at tap time, and again inside ad
         * callbacks when those run.
         */
        @Override
        public void onClick(View view) {
            String message;
            switch (view.getId()) {
                case R.id.copy_text_from:
                    // Copying either side is refused while the other side is speaking; speech on
                    // the same side does not block it.
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        message = "Wait while speaking";
                        break;
                    }
                    // Blank after trimming counts as empty here, while share checks the raw entry
                    // text. Example: a source of three spaces is refused for copy but offered for
                    // share.
                    if (fromTextView.getText().toString().trim().equals("")) {
                        message = "Text Empty";
                        break;
                    }
                    // The clip takes the entry's text, not the TextView's, under a fixed label.
                    clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", items.get(getAdapterPosition()).sourceText);
                    clipboardManager.setPrimaryClip(clipData);
                    message = "Text Copied";
                    break;

                case R.id.copy_text_to:
                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        message = "Wait while speaking";
                        break;
                    }
                    if (toTextView.getText().toString().trim().equals("")) {
                        message = "Text Empty";
                        break;
                    }
                    clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", items.get(getAdapterPosition()).translatedText);
                    clipboardManager.setPrimaryClip(clipData);
                    message = "Text Copied";
                    break;

                case R.id.share_text_from:
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        message = "Wait while speaking";
                        break;
                    }
                    if (items.get(getAdapterPosition()).sourceText.equals("")) {
                        message = "Text Empty";
                        break;
                    }
                    // The chooser lets the user pick a target app; the case returns, so no toast
                    // follows.
                    Intent shareFromIntent = new Intent(Intent.ACTION_SEND);
                    shareFromIntent.setType("text/plain");
                    shareFromIntent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                    shareFromIntent.putExtra(Intent.EXTRA_TEXT, items.get(getAdapterPosition()).sourceText);
                    context.startActivity(Intent.createChooser(shareFromIntent, "Share Via"));
                    return;

                case R.id.share_text_to:
                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        message = "Wait while speaking";
                        break;
                    }
                    if (items.get(getAdapterPosition()).translatedText.equals("")) {
                        message = "Text Empty";
                        break;
                    }
                    Intent shareToIntent = new Intent(Intent.ACTION_SEND);
                    shareToIntent.setType("text/plain");
                    shareToIntent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                    shareToIntent.putExtra(Intent.EXTRA_TEXT, items.get(getAdapterPosition()).translatedText);
                    context.startActivity(Intent.createChooser(shareToIntent, "Share Via"));
                    return;

                // Three outcomes: speech on the other side blocks the tap, speech on this side
                // turns the tap into a stop, and otherwise speech starts, possibly behind an
                // interstitial.
                case R.id.speak_text_from:
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        message = "Wait while speaking";
                        break;
                    }
                    // stop() is called only once playback has begun; during preparation, clearing
                    // isSpeakingFrom is enough, because onPrepared then resets the player instead
                    // of starting it. If isSpeakingFrom is already false the tap does nothing.
                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        if (isSpeakingFrom) {
                            if (isPlaying) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isPlaying = false;
                            }
                            speakStopFrom.setVisibility(View.GONE);
                            speakStartFrom.setVisibility(View.VISIBLE);
                            isSpeakingFrom = false;
                        }
                        return;
                    }
                    // An empty source never reaches speech or the ad counter.
                    if (items.get(getAdapterPosition()).sourceText.equals("")) {
                        message = "Text Empty";
                        break;
                    }
                    // once the speak counter reaches 9 an interstitial is shown before speaking
                    if (TranslationItem.adCounter == 9) {
                        // The ad shows only if loaded and still valid. Otherwise speech starts at
                        // once and the returns below skip the increment, so adCounter stays 9 and
                        // the next speak tries the ad again.
                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                            interstitialAd.show();
                            interstitialAd.buildShowAdConfig();
                            // The listener is attached after show(); on dismissal it starts the
                            // speech the tap asked for, resets adCounter and requests the next
                            // interstitial.
                            interstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    // Mode 104 looks up the language in languageSpeechCodes; every other
                                    // mode uses speakerSpeechCodes. Both are indexed by the item's language
                                    // id.
                                    if (items.get(getAdapterPosition()).type == 104) {
                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                            isSpeakingFrom = true;
                                            speakStartFrom.setVisibility(View.GONE);
                                            speakStopFrom.setVisibility(View.VISIBLE);
                                            // Marks the entry as in progress, so a rebind together
                                            // with fromPending can restore the start icon.
                                            items.get(getAdapterPosition()).isFavorite = true;
                                            fromPending = true;
                                            speakText(items.get(getAdapterPosition()).sourceText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                                        }
                                    } else if (!isSpeakingFrom && !isSpeakingTo) {
                                        isSpeakingFrom = true;
                                        speakStartFrom.setVisibility(View.GONE);
                                        speakStopFrom.setVisibility(View.VISIBLE);
                                        items.get(getAdapterPosition()).isFavorite = true;
                                        fromPending = true;
                                        speakText(items.get(getAdapterPosition()).sourceText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                                    }
                                    // With the counter back at 0, nine more speaks raise it to 9
                                    // and the tenth tries the ad.
                                    TranslationItem.adCounter = 0;
                                    interstitialAd.loadAd();
                                    interstitialAd.buildLoadAdConfig();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    super.onAdClicked(ad);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    super.onAdLoaded(ad);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    super.onError(ad, adError);
                                }

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    super.onInterstitialDisplayed(ad);
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    super.onLoggingImpression(ad);
                                }
                            });
                            return;
                        }
                        // No loaded ad: the same two branches as the regular path, but returning
                        // before adCounter++.
                        if (items.get(getAdapterPosition()).type == 104) {
                            if (!isSpeakingFrom && !isSpeakingTo) {
                                isSpeakingFrom = true;
                                speakStartFrom.setVisibility(View.GONE);
                                speakStopFrom.setVisibility(View.VISIBLE);
                                items.get(getAdapterPosition()).isFavorite = true;
                                fromPending = true;
                                speakText(items.get(getAdapterPosition()).sourceText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                            }
                            return;
                        }
                        if (!isSpeakingFrom && !isSpeakingTo) {
                            isSpeakingFrom = true;
                            speakStartFrom.setVisibility(View.GONE);
                            speakStopFrom.setVisibility(View.VISIBLE);
                            items.get(getAdapterPosition()).isFavorite = true;
                            fromPending = true;
                            speakText(items.get(getAdapterPosition()).sourceText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                        }
                        return;
                    }
                    // Regular path below the threshold.
                    if (items.get(getAdapterPosition()).type == 104) {
                        if (!isSpeakingFrom && !isSpeakingTo) {
                            isSpeakingFrom = true;
                            speakStartFrom.setVisibility(View.GONE);
                            speakStopFrom.setVisibility(View.VISIBLE);
                            items.get(getAdapterPosition()).isFavorite = true;
                            fromPending = true;
                            speakText(items.get(getAdapterPosition()).sourceText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                        }
                    } else if (!isSpeakingFrom && !isSpeakingTo) {
                        isSpeakingFrom = true;
                        speakStartFrom.setVisibility(View.GONE);
                        speakStopFrom.setVisibility(View.VISIBLE);
                        items.get(getAdapterPosition()).isFavorite = true;
                        fromPending = true;
                        speakText(items.get(getAdapterPosition()).sourceText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                    }
                    // Incremented after every non-blank start attempt, even when busy flags
                    // skipped the speech. Example: starting from 0, nine such taps raise it to 9
                    // and the tenth tries the interstitial.
                    TranslationItem.adCounter++;
                    return;

                // Mirrors the source case: source speech blocks it, a tap while this side speaks
                // stops it, and otherwise it speaks translatedText using targetLangId, toPending
                // and isSpeakingTo.
                case R.id.speak_text_to:
                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        message = "Wait while speaking";
                        break;
                    }
                    // Same stop rule as the source side: stop() is called only after playback has
                    // begun.
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        if (isSpeakingTo) {
                            if (isPlaying) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isPlaying = false;
                            }
                            speakStopTo.setVisibility(View.GONE);
                            speakStartTo.setVisibility(View.VISIBLE);
                            isSpeakingTo = false;
                        }
                        return;
                    }
                    if (items.get(getAdapterPosition()).translatedText.equals("")) {
                        message = "Text Empty";
                        break;
                    }
                    // Shares adCounter with the source side, so taps on either side count toward
                    // the same interstitial.
                    if (TranslationItem.adCounter == 9) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                            interstitialAd.show();
                            interstitialAd.buildShowAdConfig();
                            interstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    // On dismissal the translation is spoken, the counter is reset
                                    // and the next ad is requested.
                                    if (items.get(getAdapterPosition()).type == 104) {
                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                            isSpeakingTo = true;
                                            speakStartTo.setVisibility(View.GONE);
                                            speakStopTo.setVisibility(View.VISIBLE);
                                            items.get(getAdapterPosition()).isFavorite = true;
                                            toPending = true;
                                            speakText(items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                        }
                                    } else if (!isSpeakingFrom && !isSpeakingTo) {
                                        isSpeakingTo = true;
                                        speakStartTo.setVisibility(View.GONE);
                                        speakStopTo.setVisibility(View.VISIBLE);
                                        items.get(getAdapterPosition()).isFavorite = true;
                                        toPending = true;
                                        speakText(items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                    }
                                    TranslationItem.adCounter = 0;
                                    interstitialAd.loadAd();
                                    interstitialAd.buildLoadAdConfig();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    super.onAdClicked(ad);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    super.onAdLoaded(ad);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    super.onError(ad, adError);
                                }

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    super.onInterstitialDisplayed(ad);
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    super.onLoggingImpression(ad);
                                }
                            });
                            return;
                        }
                        // No loaded ad: speak now and leave adCounter at 9.
                        if (items.get(getAdapterPosition()).type == 104) {
                            if (!isSpeakingFrom && !isSpeakingTo) {
                                isSpeakingTo = true;
                                speakStartTo.setVisibility(View.GONE);
                                speakStopTo.setVisibility(View.VISIBLE);
                                items.get(getAdapterPosition()).isFavorite = true;
                                toPending = true;
                                speakText(items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                            }
                            return;
                        }
                        if (!isSpeakingFrom && !isSpeakingTo) {
                            isSpeakingTo = true;
                            speakStartTo.setVisibility(View.GONE);
                            speakStopTo.setVisibility(View.VISIBLE);
                            items.get(getAdapterPosition()).isFavorite = true;
                            toPending = true;
                            speakText(items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                        }
                        return;
                    }
                    if (items.get(getAdapterPosition()).type == 104) {
                        if (!isSpeakingFrom && !isSpeakingTo) {
                            isSpeakingTo = true;
                            speakStartTo.setVisibility(View.GONE);
                            speakStopTo.setVisibility(View.VISIBLE);
                            items.get(getAdapterPosition()).isFavorite = true;
                            toPending = true;
                            speakText(items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                        }
                    } else if (!isSpeakingFrom && !isSpeakingTo) {
                        isSpeakingTo = true;
                        speakStartTo.setVisibility(View.GONE);
                        speakStopTo.setVisibility(View.VISIBLE);
                        items.get(getAdapterPosition()).isFavorite = true;
                        toPending = true;
                        speakText(items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                    }
                    // Counts the tap the same way the source side does.
                    TranslationItem.adCounter++;
                    return;

                // A visible gray star means the entry is not saved, so the tap saves; otherwise it
                // unsaves. The star icons flip first, before any ad or database work.
                case R.id.star_changing:
                    if (starGray.getVisibility() == View.VISIBLE) {
                        starBlue.setVisibility(View.VISIBLE);
                        starGray.setVisibility(View.GONE);
                        // every fourth save shows an interstitial first
                        if (starClickCount == 3) {
                            // Without a loaded ad the save happens now and starClickCount stays 3,
                            // so the next save tries the ad again.
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        // The save waits for dismissal, while the star already
                                        // shows blue.
                                        if (historyDatabase != null) {
                                            // Each save takes the current savedResultCount as its
                                            // id and then increments it, so the database row and
                                            // the favorite entry share an id that unsave looks up.
                                            items.get(getAdapterPosition()).id = TranslationItem.savedResultCount;
                                            // Texts come from the TextViews, the same values the
                                            // bind-time match compares against.
                                            historyDatabase.addHistory(fromTextView.getText().toString(), toTextView.getText().toString(),
                                                    items.get(getAdapterPosition()).sourceLangId, items.get(getAdapterPosition()).targetLangId,
                                                    items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id);
                                            TranslationItem.addFavoriteVoice(new TranslationItem(fromTextView.getText().toString(),
                                                    toTextView.getText().toString(), items.get(getAdapterPosition()).sourceLangId,
                                                    items.get(getAdapterPosition()).targetLangId, items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id, false));
                                            TranslationItem.savedResultCount++;
                                        }
                                        TranslationItem.showToast((Activity) context, "Saved to history");
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        starClickCount = 0;
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        super.onAdClicked(ad);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                    }

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        super.onLoggingImpression(ad);
                                    }
                                });
                                return;
                            }
                            if (historyDatabase != null) {
                                items.get(getAdapterPosition()).id = TranslationItem.savedResultCount;
                                historyDatabase.addHistory(fromTextView.getText().toString(), toTextView.getText().toString(),
                                        items.get(getAdapterPosition()).sourceLangId, items.get(getAdapterPosition()).targetLangId,
                                        items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id);
                                TranslationItem.addFavoriteVoice(new TranslationItem(fromTextView.getText().toString(),
                                        toTextView.getText().toString(), items.get(getAdapterPosition()).sourceLangId,
                                        items.get(getAdapterPosition()).targetLangId, items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id, false));
                                TranslationItem.savedResultCount++;
                            }
                            TranslationItem.showToast((Activity) context, "Saved to history");
                            return;
                        }
                        // Normal save below the threshold.
                        if (historyDatabase != null) {
                            items.get(getAdapterPosition()).id = TranslationItem.savedResultCount;
                            historyDatabase.addHistory(fromTextView.getText().toString(), toTextView.getText().toString(),
                                    items.get(getAdapterPosition()).sourceLangId, items.get(getAdapterPosition()).targetLangId,
                                    items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id);
                            TranslationItem.addFavoriteVoice(new TranslationItem(fromTextView.getText().toString(),
                                    toTextView.getText().toString(), items.get(getAdapterPosition()).sourceLangId,
                                    items.get(getAdapterPosition()).targetLangId, items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id, false));
                            TranslationItem.savedResultCount++;
                        }
                        TranslationItem.showToast((Activity) context, "Saved to history");
                        // Example: counts 0, 1 and 2 save without an ad and raise the count to 3;
                        // the fourth save then tries the interstitial, whose dismissal resets the
                        // count to 0.
                        starClickCount++;
                        return;
                    }
                    // Unsave: the database row is deleted by the entry's id, then the first
                    // favorite with the same texts, language ids and id is removed and the list is
                    // written back.
                    starGray.setVisibility(View.VISIBLE);
                    starBlue.setVisibility(View.GONE);
                    // The id was set either by a save tap or by the bind-time match with a saved
                    // entry.
                    historyDatabase.deleteHistory(items.get(getAdapterPosition()).id);
                    String text = fromTextView.getText().toString();
                    String result = toTextView.getText().toString();
                    int sourceLangId = items.get(getAdapterPosition()).sourceLangId;
                    int targetLangId = items.get(getAdapterPosition()).targetLangId;
                    int id = items.get(getAdapterPosition()).id;
                    List<TranslationItem> list = TranslationItem.getFavoriteVoices();
                    // A missing list becomes an empty one, so an empty JSON array is written.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    for (int index = 0; index < list.size(); index++) {
                        if (list.get(index).translatedText.equals(result) && list.get(index).sourceText.equals(text)
                                && list.get(index).sourceLangId == sourceLangId
                                && list.get(index).targetLangId == targetLangId && list.get(index).id == id) {
                            list.remove(index);
                            // break stops after the first match, so a duplicate favorite stays in
                            // the list.
                            break;
                        }
                    }
                    // The whole list is stored as one JSON string under this key through the
                    // LanguagePrefs singleton.
                    LanguagePrefs.getInstance().putString("my_save_fav_voice_item_list", new Gson().toJson(list));
                    message = "Unsaved";
                    break;

                // Taps on any other id do nothing.
                default:
                    return;
            }
            // Reached only by cases that break.
            TranslationItem.showToast((Activity) context, message);
        }

        /**
         * Looks up every view by id; a layout without one of these ids leaves that field null.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            fromFlag = (ImageView) itemView.findViewById(R.id.set_flag_from);
            starGray = (ImageView) itemView.findViewById(R.id.star_gray);
            starBlue = (ImageView) itemView.findViewById(R.id.star_blue);
            toFlag = (ImageView) itemView.findViewById(R.id.set_flag_to);
            fromTextView = (TextView) itemView.findViewById(R.id.set_text_from);
            toTextView = (TextView) itemView.findViewById(R.id.set_text_to);
            copyFromLayout = (RelativeLayout) itemView.findViewById(R.id.copy_text_from);
            shareFromLayout = (RelativeLayout) itemView.findViewById(R.id.share_text_from);
            speakFromLayout = (RelativeLayout) itemView.findViewById(R.id.speak_text_from);
            starLayout = (RelativeLayout) itemView.findViewById(R.id.star_changing);
            copyToLayout = (RelativeLayout) itemView.findViewById(R.id.copy_text_to);
            shareToLayout = (RelativeLayout) itemView.findViewById(R.id.share_text_to);
            speakToLayout = (RelativeLayout) itemView.findViewById(R.id.speak_text_to);
            speakStartFrom = (ImageView) itemView.findViewById(R.id.speak_start_from);
            speakStopFrom = (ImageView) itemView.findViewById(R.id.speak_stop_from);
            speakStartTo = (ImageView) itemView.findViewById(R.id.speak_start_to);
            speakStopTo = (ImageView) itemView.findViewById(R.id.speak_stop_to);
            // Only the seven layouts get this listener; the flag, text and icon views are not
            // registered.
            starLayout.setOnClickListener(this);
            copyFromLayout.setOnClickListener(this);
            shareFromLayout.setOnClickListener(this);
            speakFromLayout.setOnClickListener(this);
            copyToLayout.setOnClickListener(this);
            shareToLayout.setOnClickListener(this);
            speakToLayout.setOnClickListener(this);
        }
    }
}
