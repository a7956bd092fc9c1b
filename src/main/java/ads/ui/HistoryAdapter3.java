/*
 * Binds a list of TranslationItem entries into a RecyclerView as translated text rows, plus inline
 * native banner ad rows for entries that carry the all-"99" pattern. Each text row has copy,
 * share, speak and star buttons for its source and translated sides, and TextViewHolder.onClick
 * handles them all. Speaking goes through the static speakText, which checks the voice code and
 * the network before it starts a SpeechPlayTask on a new thread. The adapter-wide flags
 * isSpeakingFrom, isSpeakingTo, fromPending and toPending, together with each row's isFavorite
 * marker, keep the start and stop icons in step across rebinds. Starring writes to
 * HistoryDatabaseHelper and to the favourites list in TranslationItem, and unstarring removes from
 * both. A static speak counter and a per-adapter save counter decide when an interstitial is shown
 * before the action runs.
 */
package ads.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import app.listeners.TranslationItem;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

/**
 * Uses two view types, 1 for text rows and 2 for ad rows. getItemViewType, onBindViewHolder and
 * onCreateViewHolder must agree on these two numbers, because the bind casts the holder to the
 * class chosen at creation.
 */
public class HistoryAdapter3 extends RecyclerView.Adapter {

    /**
     * This class never creates the player. The stop taps call stop and reset on it only while
     * isPlaying is true, so it must already be assigned whenever isPlaying is set.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Preferences key under which the unstar branch writes the remaining favourites back as a Gson
     * JSON array, replacing the whole stored list.
     */
    private static final String FAVOURITE_TEXT_LIST = "my_save_fav_text_item_list";
    /**
     * Fetched once in the constructor. Each copy tap builds a new plain-text ClipData into
     * clipData and sets it as the primary clip, so clipData only holds the last copied text.
     */
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    /**
     * Used for inflation, Glide, ads and share intents, and cast to Activity for every toast. The
     * adapter must therefore be built with an Activity as its context, or the toast calls fail.
     */
    public Context context;
    /**
     * Backing list for every row, ads included. Adapter positions index straight into it, and the
     * click handlers write id and isFavorite back into its elements, so those changes live on the
     * caller's objects.
     */
    public List<TranslationItem> items;
    /**
     * Only toPending and isSpeakingTo get an explicit initializer. fromPending and isSpeakingFrom start
     * false as field defaults.
     */
    public boolean fromPending, toPending = false;
    /**
     * Both flags are adapter-wide, not per row. Every speak branch starts new speech only when
     * both are false, so a second tap anywhere in the list is ignored while either side of any row
     * is marked speaking.
     */
    public boolean isSpeakingFrom, isSpeakingTo = false;
    /**
     * The saved favourites, read again on every bind of a text row, so saves and unsaves made
     * through TranslationItem show.
     */
    public List<TranslationItem> favoriteItems = TranslationItem.getFavoriteTexts();
    /**
     * Set on each bind of a text row, so it refers to the most recently bound row. The isFavorite
     * reset later in onBindViewHolder reads it.
     */
    public TranslationItem currentItem;
    public HistoryDatabaseHelper historyDatabase;
    /**
     * Holder of the most recently bound text row. The empty-code path of speakText swaps this
     * holder's stop icons back, not those of a holder passed in.
     */
    public TextViewHolder currentHolder;
    public View currentView;
    /**
     * Guards the stop calls on mediaPlayer. The stop taps clear it after stopping and resetting
     * the player.
     */
    public boolean isPlaying = false;
    /**
     * Keeps only the latest banner request. Each AdViewHolder constructor and each ad-row bind
     * overwrite it with a new NativeBannerAd.
     */
    public NativeBannerAd nativeBannerAd;
    /**
     * Chooses the flag table the bind reads: speakerFlags when true, languageFlags when false.
     * Texts and star state are bound the same way in both cases.
     */
    public boolean isFavoriteList;
    /**
     * Shared by the speak and star buttons. It stays null when ads are removed, and every show
     * path checks for null first. After each dismissal it is loaded again for the next threshold.
     */
    public InterstitialAd interstitialAd;
    /**
     * Queried through isAdsRemoved in the constructor, in each ad-row bind and in each
     * AdViewHolder constructor, so ad removal takes effect for new loads without rebuilding the
     * adapter.
     */
    public LanguagePrefs adPolicy;
    /**
     * Counts saves since the last interstitial shown by the star button. It is capped at 3 and
     * returns to 0 only in that interstitial's dismissal callback.
     */
    public int saveCount = 0;

    /**
     * Sets every field the holders read before any holder can exist, including adPolicy, which the
     * AdViewHolder constructor uses. The interstitial starts loading here so it can be ready when
     * a counter reaches its threshold. When ads are removed it is never created.
     */
    public HistoryAdapter3(Context context, List<TranslationItem> items, boolean isFavoriteList) {
        this.isFavoriteList = isFavoriteList;
        this.context = context;
        this.items = items;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // One helper per adapter. Star taps use it for addHistory and deleteHistory.
        historyDatabase = new HistoryDatabaseHelper(context);

        adPolicy = new LanguagePrefs(context);
        if (!adPolicy.isAdsRemoved()) {
            interstitialAd = new InterstitialAd(context, context.getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        }
    }

    /**
     * Static, and takes the adapter explicitly to reach its flags and holder. The caller has
     * already set the speaking flag, the pending flag and the stop icon. An empty languageCode
     * undoes that setup. A non-empty code starts speech on a new thread only when the network is
     * available. Otherwise only a toast is shown, and the caller's setup stays. Any exception,
     * including a failed Activity cast, is swallowed.
     */
    public static void speakText(final HistoryAdapter3 adapter, final String text, String languageCode, final int position) {
        try

        {
            // An empty code rolls back what the speak handler set up instead of starting speech.
            // The toast is shown first, then both speaking flags are cleared whichever side was
            // active.
            if (languageCode.equals("")) {
                TranslationItem.showToast((Activity) adapter.context, "This Language not support for speaking");
                adapter.isSpeakingFrom = false;
                adapter.isSpeakingTo = false;

                // Only when a side was marked speaking is the row at position touched, so the list
                // refreshes that row's icons.
                if (adapter.fromPending || adapter.toPending) {
                    // The notifications cause the row to be bound again later on the main thread.
                    // That rebind clears the isFavorite marker the speak handler set on the row.
                    adapter.notifyItemRangeChanged(position, 1);
                    adapter.notifyDataSetChanged();
                }

                // Whichever stop icon is showing on currentHolder is swapped back to its start
                // icon, and that side's pending flag is cleared. Both sides are checked because
                // either button may have made the call.
                if (adapter.currentHolder.speakStopFrom.getVisibility() == View.VISIBLE) {
                    adapter.currentHolder.speakStopFrom.setVisibility(View.GONE);
                    adapter.currentHolder.speakStartFrom.setVisibility(View.VISIBLE);
                    adapter.fromPending = false;
                }
                if (adapter.currentHolder.speakStopTo.getVisibility() == View.VISIBLE) {
                    adapter.currentHolder.speakStopTo.setVisibility(View.GONE);
                    adapter.currentHolder.speakStartTo.setVisibility(View.VISIBLE);
                    adapter.toPending = false;
                }
            } else {
                // The network check comes before any thread starts, so no thread is started while
                // offline.
                if (TranslationItem.isNetworkAvailable(adapter.context)) {


                    // Speech runs in its own SpeechPlayTask on a new thread, so this call returns
                    // at once. The task receives the adapter, text, code and row position.
                    new Thread(new SpeechPlayTask(adapter, text, languageCode, position)).start();
                } else {
                    // Offline, the speaking flag, pending flag and stop icon set by the caller
                    // remain. The stop icon stays until the user taps it, which clears the flag
                    // because isSpeakingFrom or isSpeakingTo is still true.
                    TranslationItem.showToast((Activity) adapter.context, "Please Check your Internet Connection");
                }

            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Entries whose texts and language ids are all "99" stand for native ad rows
        boolean isAdRow = items.get(position).sourceText.equals("99") && items.get(position).translatedText.equals("99") && items.get(position).sourceLangId == 99 && items.get(position).targetLangId == 99 && !items.get(position).isFavorite;
        // Example: an entry with sourceText "99", translatedText "99" and both ids 99 yields 2
        // while isFavorite is false. The same entry yields 1 once isFavorite is true, and is then
        // bound as text.
        return isAdRow ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // Counts ad rows too, since they live in the same list as the text entries.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {

            // holder.getItemViewType() returns the type the holder was created with, so the casts
            // below match the class chosen in onCreateViewHolder.
            if (holder.getItemViewType() == 1) {
                // Stored in fields before anything else so the marker reset and star matching
                // further down act on this row.
                currentItem = items.get(position);
                currentHolder = (TextViewHolder) holder;
                if (isFavoriteList) {
                    currentHolder.fromText.setText(items.get(position).sourceText);
                    currentHolder.toText.setText(items.get(position).translatedText);
                    // The favourites list uses the speakerFlags table and history uses languageFlags.
                    // Both are indexed by language id, so the id must be inside the table's range.
                    Glide.with(context).load(TranslationItem.speakerFlags[items.get(position).sourceLangId]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.fromFlag);
                    Glide.with(context).load(TranslationItem.speakerFlags[items.get(position).targetLangId]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.toFlag);
                } else {
                    currentHolder.fromText.setText(items.get(position).sourceText);
                    currentHolder.toText.setText(items.get(position).translatedText);
                    Glide.with(context).load(TranslationItem.languageFlags[items.get(position).sourceLangId]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.fromFlag);
                    Glide.with(context).load(TranslationItem.languageFlags[items.get(position).targetLangId]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.toFlag);
                }


            } else if (holder.getItemViewType() == 2) {
                // With ads removed, the ad row keeps its inflated layout and gets no banner.
                if (!adPolicy.isAdsRemoved()) {
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    // Each bind makes a new banner request with its own InlineBannerAdListener for
                    // this holder, in addition to the one started by the holder's constructor.
                    nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.my_translation_fb_native_banner_id));
                    nativeBannerAd.setAdListener(new InlineBannerAdListener(adViewHolder));
                    nativeBannerAd.loadAd();
                }
                // An ad row has no speak icons or star, so it leaves the text rows' state alone.
                return;
            }

            // isFavorite here is the marker the speak handlers set when speech starts on this row.
            // A rebind clears it and swaps back the icons of the pending side, checking the source
            // side first. If fromPending is set, the target side is left alone even when toPending
            // is also set.
            if ((currentItem.isFavorite)) {
                // currentItem is items.get(position) here, since ad rows return above.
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
            }
            // The blue star is shown when a favourite matches the bound texts and both language
            // ids, and the gray one otherwise. The id is not compared, unlike during removal.
            currentHolder.starGray.setVisibility(View.VISIBLE);
            currentHolder.starBlue.setVisibility(View.GONE);
            // Read fresh on every bind, so a star change made on another row shows once this row
            // is bound again. A null result is treated as no favourites and leaves the star gray.
            favoriteItems = TranslationItem.getFavoriteTexts();
            if (favoriteItems != null) {
                for (int i = 0; i < favoriteItems.size(); i++) {
                    // Texts are compared against the holder's views, set above for this row.
                    if (favoriteItems.get(i).translatedText.equals(currentHolder.toText.getText().toString()) &&
                            favoriteItems.get(i).sourceText.equals(currentHolder.fromText.getText().toString()) &&
                            favoriteItems.get(i).sourceLangId == items.get(position).sourceLangId &&
                            favoriteItems.get(i).targetLangId == items.get(position).targetLangId) {
                        // Copies the stored favourite's id onto the row, so a later unstar deletes
                        // the same database row and matches the same favourites entry. The loop
                        // does not stop at the first hit, so when several favourites match, the
                        // last one's id wins.
                        items.get(position).id = favoriteItems.get(i).id;
                        currentHolder.starBlue.setVisibility(View.VISIBLE);
                        currentHolder.starGray.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only type 1 gets the text layout. Any other value, which getItemViewType only ever
        // produces as 2, gets the ad layout.
        if (viewType == 1) {
            holder = new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.translator_item_history_layout, viewGroup, false));
        } else {
            holder = new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_history_small_native_ads, viewGroup, false));
        }
        return holder;
    }

    /**
     * Holds one text row's views and sends all seven buttons to onClick. The start and stop icons
     * on each side double as state: the handlers read a visible stop icon as that side speaking.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView fromText;
        public ImageView fromFlag;
        public TextView toText;
        public ImageView starGray;
        public ImageView starBlue;
        public ImageView toFlag;
        public RelativeLayout copyFromButton;
        public RelativeLayout shareFromButton;
        public RelativeLayout speakFromButton;
        public RelativeLayout starButton;
        public RelativeLayout copyToButton;
        public RelativeLayout shareToButton;
        public RelativeLayout speakToButton;
        public ImageView speakStartFrom;
        public ImageView speakStopFrom;
        public ImageView speakStartTo;
        public ImageView speakStopTo;

        public TextViewHolder(View itemView) {
            super(itemView);

            fromFlag = itemView.findViewById(R.id.set_flag_from);
            starGray = itemView.findViewById(R.id.star_gray);
            starBlue = itemView.findViewById(R.id.star_blue);
            toFlag = itemView.findViewById(R.id.set_flag_to);
            fromText = itemView.findViewById(R.id.set_text_from);
            toText = itemView.findViewById(R.id.set_text_to);
            copyFromButton = itemView.findViewById(R.id.copy_text_from);
            shareFromButton = itemView.findViewById(R.id.share_text_from);
            speakFromButton = itemView.findViewById(R.id.speak_text_from);
            starButton = itemView.findViewById(R.id.star_changing);
            copyToButton = itemView.findViewById(R.id.copy_text_to);
            shareToButton = itemView.findViewById(R.id.share_text_to);
            speakToButton = itemView.findViewById(R.id.speak_text_to);
            speakStartFrom = itemView.findViewById(R.id.speak_start_from);
            speakStopFrom = itemView.findViewById(R.id.speak_stop_from);
            speakStartTo = itemView.findViewById(R.id.speak_start_to);
            speakStopTo = itemView.findViewById(R.id.speak_stop_to);

            // Every button uses this holder as its listener, so onClick tells them apart by view
            // id.
            starButton.setOnClickListener(this);
            copyFromButton.setOnClickListener(this);
            shareFromButton.setOnClickListener(this);
            speakFromButton.setOnClickListener(this);
            copyToButton.setOnClickListener(this);
            shareToButton.setOnClickListener(this);
            speakToButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Every branch looks up the tapped row with getAdapterPosition(), and the speaking
            // checks read this holder's own stop icons. Source-side buttons are blocked while the
            // target stop icon shows, and target-side buttons while the source stop icon shows. A
            // side's own stop icon does not block that side's copy or share.
            switch (view.getId()) {
                case R.id.copy_text_from:
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        TranslationItem.showToast((Activity) context, "Wait while speaking");
                    } else {
                        if (!fromText.getText().toString().trim().equals("")) {
                            // The emptiness check reads the trimmed view text, but the clip
                            // carries the list item's text. Example: a view showing only spaces
                            // reports Text Empty and copies nothing.
                            clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", items.get(getAdapterPosition()).sourceText);
                            clipboardManager.setPrimaryClip(clipData);
                            TranslationItem.showToast((Activity) context, "Text Copied");
                        } else {
                            TranslationItem.showToast((Activity) context, "Text Empty");
                        }
                    }
                    break;
                case R.id.copy_text_to:

                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        TranslationItem.showToast((Activity) context, "Wait while speaking");
                    } else {
                        if (!toText.getText().toString().trim().equals("")) {
                            // Same rule as the source copy: the trimmed view text decides
                            // emptiness, and the item's translatedText is copied.
                            clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", items.get(getAdapterPosition()).translatedText);
                            clipboardManager.setPrimaryClip(clipData);
                            TranslationItem.showToast((Activity) context, "Text Copied");
                        } else {
                            TranslationItem.showToast((Activity) context, "Text Empty");
                        }
                    }
                    break;
                case R.id.share_text_from:

                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        TranslationItem.showToast((Activity) context, "Wait while speaking");
                    } else {
                        // Unlike copy, this checks the item's text without trimming, so text made
                        // only of spaces is still shared.
                        if (!items.get(getAdapterPosition()).sourceText.equals("")) {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Text");
                            share.putExtra(android.content.Intent.EXTRA_TEXT, items.get(getAdapterPosition()).sourceText);
                            context.startActivity(Intent.createChooser(share, "Share Via"));
                        } else {
                            TranslationItem.showToast((Activity) context, "Text Empty");
                        }
                    }
                    break;
                case R.id.share_text_to:

                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        TranslationItem.showToast((Activity) context, "Wait while speaking");
                    } else {
                        // Same as the source share, using translatedText. Only a truly empty
                        // string is refused.
                        if (!items.get(getAdapterPosition()).translatedText.equals("")) {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Text");
                            share.putExtra(android.content.Intent.EXTRA_TEXT, items.get(getAdapterPosition()).translatedText);
                            context.startActivity(Intent.createChooser(share, "Share Via"));
                        } else {
                            TranslationItem.showToast((Activity) context, "Text Empty");
                        }
                    }

                    break;
                case R.id.speak_text_from:
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        TranslationItem.showToast((Activity) context, "Wait while speaking");
                    } else {
                        // A visible stop icon on this side means the tap stops speech. Otherwise
                        // the tap tries to start it.
                        if (speakStopFrom.getVisibility() == View.VISIBLE) {
                            // Stopping is only honoured while isSpeakingFrom is set. If the stop icon
                            // shows without the flag, the tap does nothing.
                            if (isSpeakingFrom) {
                                if (isPlaying) {
                                    // The player is stopped and reset only when isPlaying is
                                    // set, so a tap before playback begins hides the stop icon
                                    // without touching the player.
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    isPlaying = false;
                                }
                                speakStopFrom.setVisibility(View.GONE);
                                speakStartFrom.setVisibility(View.VISIBLE);
                                isSpeakingFrom = false;
                            }
                        } else {
                            // Empty source text shows a toast and leaves adCounter unchanged. Only
                            // taps on rows with text are counted.
                            if (!items.get(getAdapterPosition()).sourceText.equals("")) {

                                // After nine counted speak requests an interstitial is shown first
                                if (TranslationItem.adCounter == 9) {
                                    // When the ad is loaded and still valid it is shown, and
                                    // speech waits for dismissal. The other outcomes start speech
                                    // at once.
                                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                        if (!interstitialAd.isAdInvalidated()) {
                                            interstitialAd.show();
                                            interstitialAd.buildShowAdConfig();
                                            // The listener is attached after show(). Speech starts
                                            // only in onInterstitialDismissed, and the return
                                            // after this call skips the rest of onClick.
                                            interstitialAd.setAdListener(new AbstractAdListener() {
                                                @Override
                                                public void onAdLoaded(Ad ad) {
                                                    super.onAdLoaded(ad);
                                                }

                                                @Override
                                                public void onAdClicked(Ad ad) {
                                                    super.onAdClicked(ad);
                                                }

                                                @Override
                                                public void onError(Ad ad, AdError error) {
                                                    super.onError(ad, error);
                                                }

                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {
                                                    super.onInterstitialDisplayed(ad);
                                                }

                                                @Override
                                                public void onInterstitialDismissed(Ad ad) {
                                                    super.onInterstitialDismissed(ad);

                                                    // When the item's type field equals 104, the
                                                    // voice id comes from languageSpeechCodes. Otherwise it comes
                                                    // from speakerSpeechCodes. The same split appears in every
                                                    // speak branch of both the source and target
                                                    // buttons.
                                                    if (items.get(getAdapterPosition()).type == 104) {
                                                        // The speaking flags are checked again at dismissal
                                                        // time. If something started speaking while the ad
                                                        // was up, this tap starts nothing, but adCounter is
                                                        // still reset below. getAdapterPosition() is also
                                                        // evaluated now, not at the time of the tap.
                                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                                            // The flags, icon swap and isFavorite marker are set
                                                            // before speakText because its empty-code path reads
                                                            // fromPending and the stop icon to undo them. The
                                                            // rebind later uses the marker to restore the icons.
                                                            isSpeakingFrom = true;
                                                            speakStartFrom.setVisibility(View.GONE);
                                                            speakStopFrom.setVisibility(View.VISIBLE);
                                                            items.get(getAdapterPosition()).isFavorite = true;
                                                            fromPending = true;
                                                            speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).sourceText,
                                                                    TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId],
                                                                    getAdapterPosition());
                                                        }

                                                    } else {
                                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                                            isSpeakingFrom = true;
                                                            speakStartFrom.setVisibility(View.GONE);
                                                            speakStopFrom.setVisibility(View.VISIBLE);
                                                            items.get(getAdapterPosition()).isFavorite = true;
                                                            fromPending = true;
                                                            speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).sourceText,
                                                                    TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId],
                                                                    getAdapterPosition());
                                                        }

                                                    }
                                                    // The shared speak counter resets only after the
                                                    // interstitial is dismissed. Since adCounter is
                                                    // static, the count spans every adapter instance.
                                                    TranslationItem.adCounter = 0;
                                                    // Reloaded right after dismissal so an ad can be
                                                    // ready when adCounter next reaches 9.
                                                    interstitialAd.loadAd();
                                                    interstitialAd.buildLoadAdConfig();

                                                }

                                                @Override
                                                public void onLoggingImpression(Ad ad) {
                                                    super.onLoggingImpression(ad);
                                                }
                                            });
                                            // Leaves onClick before the break, so the rest of the
                                            // speech depends on the dismissal callback.
                                            return;
                                        } else {
                                            // The ad was loaded but invalidated. Speech starts at
                                            // once and adCounter stays at 9, so the next speak
                                            // request tries the interstitial again.
                                            if (items.get(getAdapterPosition()).type == 104) {
                                                if (!isSpeakingFrom && !isSpeakingTo) {
                                                    isSpeakingFrom = true;
                                                    speakStartFrom.setVisibility(View.GONE);
                                                    speakStopFrom.setVisibility(View.VISIBLE);
                                                    items.get(getAdapterPosition()).isFavorite = true;
                                                    fromPending = true;
                                                    speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).sourceText,
                                                            TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId],
                                                            getAdapterPosition());
                                                }

                                            } else {
                                                if (!isSpeakingFrom && !isSpeakingTo) {
                                                    isSpeakingFrom = true;
                                                    speakStartFrom.setVisibility(View.GONE);
                                                    speakStopFrom.setVisibility(View.VISIBLE);
                                                    items.get(getAdapterPosition()).isFavorite = true;
                                                    fromPending = true;
                                                    speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).sourceText,
                                                            TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId],
                                                            getAdapterPosition());
                                                }
                                            }
                                        }
                                    } else {

                                        // No usable interstitial here, which includes the
                                        // ads-removed case where interstitialAd is null. Speech
                                        // starts now and adCounter stays at 9, so every later
                                        // speak tap checks for the ad again.
                                        if (items.get(getAdapterPosition()).type == 104) {
                                            if (!isSpeakingFrom && !isSpeakingTo) {
                                                isSpeakingFrom = true;
                                                speakStartFrom.setVisibility(View.GONE);
                                                speakStopFrom.setVisibility(View.VISIBLE);
                                                items.get(getAdapterPosition()).isFavorite = true;
                                                fromPending = true;
                                                speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).sourceText,
                                                        TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId],
                                                        getAdapterPosition());
                                            }

                                        } else {
                                            if (!isSpeakingFrom && !isSpeakingTo) {
                                                isSpeakingFrom = true;
                                                speakStartFrom.setVisibility(View.GONE);
                                                speakStopFrom.setVisibility(View.VISIBLE);
                                                items.get(getAdapterPosition()).isFavorite = true;
                                                fromPending = true;
                                                speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).sourceText,
                                                        TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId],
                                                        getAdapterPosition());

                                            }
                                        }
                                    }

                                } else {
                                    // Below the threshold, every speak tap on a row with text
                                    // raises the counter, whether or not speech starts. Example:
                                    // starting from 0, nine taps bring it to 9, and the tenth
                                    // takes the interstitial path.
                                    if (items.get(getAdapterPosition()).type == 104) {
                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                            isSpeakingFrom = true;
                                            speakStartFrom.setVisibility(View.GONE);
                                            speakStopFrom.setVisibility(View.VISIBLE);
                                            items.get(getAdapterPosition()).isFavorite = true;
                                            fromPending = true;
                                            speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).sourceText,
                                                    TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId],
                                                    getAdapterPosition());
                                            TranslationItem.adCounter++;
                                        } else {
                                            // A tap made while anything is already speaking starts
                                            // nothing but still counts toward the interstitial.
                                            TranslationItem.adCounter++;
                                        }

                                    } else {
                                        // Same as the type-104 case, except the voice code comes
                                        // from speakerSpeechCodes.
                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                            isSpeakingFrom = true;
                                            speakStartFrom.setVisibility(View.GONE);
                                            speakStopFrom.setVisibility(View.VISIBLE);
                                            items.get(getAdapterPosition()).isFavorite = true;
                                            fromPending = true;
                                            speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).sourceText,
                                                    TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId],
                                                    getAdapterPosition());
                                            TranslationItem.adCounter++;
                                        } else {
                                            TranslationItem.adCounter++;
                                        }

                                    }
                                }

                            } else {
                                TranslationItem.showToast((Activity) context, "Text Empty");
                            }
                        }
                    }
                    break;
                case R.id.star_changing:
                    // A gray star means the row is not saved, so the tap saves it. A blue star
                    // means saved, so the tap unsaves it. The star turns blue before any ad is
                    // shown.
                    if (starGray.getVisibility() == View.VISIBLE) {
                        starGray.setVisibility(View.GONE);
                        starBlue.setVisibility(View.VISIBLE);

                        // Saves one to three raise saveCount from 0 to 3. The fourth save, if an
                        // ad is loaded and valid, is written only when that ad is dismissed, and
                        // saveCount then returns to 0. If no ad is ready, the save happens now and
                        // saveCount stays at 3.
                        if (saveCount == 3) {

                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                if (!interstitialAd.isAdInvalidated()) {
                                    interstitialAd.show();
                                    interstitialAd.buildShowAdConfig();
                                    interstitialAd.setAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            super.onAdLoaded(ad);
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            super.onAdClicked(ad);
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError error) {
                                            super.onError(ad, error);
                                        }

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            super.onInterstitialDisplayed(ad);
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            // Runs the same save steps as the direct path below,
                                            // in the same order, but at dismissal. The row and its
                                            // texts are read through getAdapterPosition() and the
                                            // views at that time.
                                            if (historyDatabase != null) {
                                                // The item's id is taken from the global
                                                // savedResultCount before insertion. The id later
                                                // serves as the key for deleteHistory when the row is
                                                // unsaved.
                                                items.get(getAdapterPosition()).id = TranslationItem.savedResultCount;
                                                historyDatabase.addHistory(fromText.getText().toString(), toText.getText().toString(), items.get(getAdapterPosition()).sourceLangId, items.get(getAdapterPosition()).targetLangId, items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id);
                                                TranslationItem.addFavoriteText(
                                                        new TranslationItem(
                                                                fromText.getText().toString(), toText.getText().toString(),
                                                                items.get(getAdapterPosition()).sourceLangId, items.get(getAdapterPosition()).targetLangId,
                                                                items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id, false));
                                                // Incremented after the insert so every saved row
                                                // gets a distinct id value while the counter
                                                // lives.
                                                TranslationItem.savedResultCount++;
                                            }
                                            TranslationItem.showToast((Activity) context, "Saved to history");
                                            interstitialAd.loadAd();
                                            interstitialAd.buildLoadAdConfig();
                                            // The only place saveCount returns to 0, which starts
                                            // the next cycle of three saves.
                                            saveCount = 0;
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            super.onLoggingImpression(ad);
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                        // Reached by every save that is not deferred to an ad, including saveCount
                        // 3 with no ready ad. The steps run in order: assign the id, insert the
                        // database row, add the favourites entry, then advance the counter.
                        if (historyDatabase != null) {
                            items.get(getAdapterPosition()).id = TranslationItem.savedResultCount;
                            historyDatabase.addHistory(fromText.getText().toString(), toText.getText().toString(), items.get(getAdapterPosition()).sourceLangId, items.get(getAdapterPosition()).targetLangId, items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id);
                            TranslationItem.addFavoriteText(
                                    new TranslationItem(
                                            fromText.getText().toString(), toText.getText().toString(),
                                            items.get(getAdapterPosition()).sourceLangId, items.get(getAdapterPosition()).targetLangId,
                                            items.get(getAdapterPosition()).type, items.get(getAdapterPosition()).id, false));
                            TranslationItem.savedResultCount++;
                        }
                        TranslationItem.showToast((Activity) context, "Saved to history");
                        // The counter stays at 3 until an interstitial could be shown
                        if (saveCount != 3) {
                            saveCount++;
                        }
                    } else {
                        // The star turns gray before the removal runs, and the removal uses the id
                        // that the bind copied from the matching favourite or that the save step
                        // assigned.
                        starBlue.setVisibility(View.GONE);
                        starGray.setVisibility(View.VISIBLE);
                        // The database row is removed by id, while the favourites list entry is
                        // matched on both texts, both language ids and id.
                        historyDatabase.deleteHistory(items.get(getAdapterPosition()).id);

                        // The match keys are taken from the views and the item before the stored
                        // list is read, so all five fields come from the tapped row.
                        String fromTextItem = fromText.getText().toString();
                        String toTextItem = toText.getText().toString();
                        int sourceLangId = items.get(getAdapterPosition()).sourceLangId;
                        int targetLangId = items.get(getAdapterPosition()).targetLangId;
                        int id = items.get(getAdapterPosition()).id;

                        List<TranslationItem> favorites = TranslationItem.getFavoriteTexts();

                        // With no stored list, the loop finds nothing, and Gson writes an empty
                        // JSON array under the key.
                        if (favorites == null) {
                            favorites = new ArrayList<>();
                        }

                        for (int i = 0; i < favorites.size(); i++) {
                            if (favorites.get(i).translatedText.equals(toTextItem) && favorites.get(i).sourceText.equals(fromTextItem) &&
                                    favorites.get(i).sourceLangId == sourceLangId && favorites.get(i).targetLangId == targetLangId && favorites.get(i).id == id) {
                                // Only the first match is removed. Duplicates with identical text,
                                // languages and id stay.
                                favorites.remove(i);
                                break;
                            }
                        }
                        // The whole remaining list is serialized with Gson and written through
                        // LanguagePrefs, replacing what was stored under FAVOURITE_TEXT_LIST.
                        LanguagePrefs.getInstance().putString(FAVOURITE_TEXT_LIST, new Gson().toJson(favorites));
                        TranslationItem.showToast((Activity) context, "Unsaved");
                    }
                    break;
                case R.id.speak_text_to:
                    // Mirrors the source speak button, using translatedText, targetLangId and the
                    // target-side icons and flags.
                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        TranslationItem.showToast((Activity) context, "Wait while speaking");
                    } else {
                        if (speakStopTo.getVisibility() == View.VISIBLE) {
                            // Mirrors the source side: a stop is honoured only while isSpeakingTo is
                            // set.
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
                        } else {
                            if (!items.get(getAdapterPosition()).translatedText.equals("")) {


                                // Shares the static adCounter with the source button, so taps on
                                // either side count toward the same interstitial.
                                if (TranslationItem.adCounter == 9) {
                                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                        if (!interstitialAd.isAdInvalidated()) {
                                            interstitialAd.show();
                                            interstitialAd.buildShowAdConfig();
                                            interstitialAd.setAdListener(new AbstractAdListener() {
                                                @Override
                                                public void onAdLoaded(Ad ad) {
                                                    super.onAdLoaded(ad);
                                                }

                                                @Override
                                                public void onAdClicked(Ad ad) {
                                                    super.onAdClicked(ad);
                                                }

                                                @Override
                                                public void onError(Ad ad, AdError error) {
                                                    super.onError(ad, error);
                                                }

                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {
                                                    super.onInterstitialDisplayed(ad);
                                                }

                                                @Override
                                                public void onInterstitialDismissed(Ad ad) {
                                                    super.onInterstitialDismissed(ad);

                                                    // Same split as the source side: type 104 takes its
                                                    // voice code from languageSpeechCodes, any other
                                                    // type from speakerSpeechCodes, indexed by
                                                    // targetLangId.
                                                    if (items.get(getAdapterPosition()).type == 104) {
                                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                                            isSpeakingTo = true;
                                                            speakStartTo.setVisibility(View.GONE);
                                                            speakStopTo.setVisibility(View.VISIBLE);
                                                            items.get(getAdapterPosition()).isFavorite = true;
                                                            toPending = true;
                                                            speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                                        }

                                                    } else {
                                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                                            isSpeakingTo = true;
                                                            speakStartTo.setVisibility(View.GONE);
                                                            speakStopTo.setVisibility(View.VISIBLE);
                                                            items.get(getAdapterPosition()).isFavorite = true;
                                                            toPending = true;
                                                            speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                                        }

                                                    }
                                                    // Reset only after the ad is dismissed, as on the
                                                    // source side, whether or not speech started.
                                                    TranslationItem.adCounter = 0;
                                                    interstitialAd.loadAd();
                                                    interstitialAd.buildLoadAdConfig();

                                                }

                                                @Override
                                                public void onLoggingImpression(Ad ad) {
                                                    super.onLoggingImpression(ad);
                                                }
                                            });
                                            return;

                                        } else {

                                            if (items.get(getAdapterPosition()).type == 104) {
                                                if (!isSpeakingFrom && !isSpeakingTo) {
                                                    isSpeakingTo = true;
                                                    speakStartTo.setVisibility(View.GONE);
                                                    speakStopTo.setVisibility(View.VISIBLE);
                                                    items.get(getAdapterPosition()).isFavorite = true;
                                                    toPending = true;
                                                    speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                                }

                                            } else {
                                                if (!isSpeakingFrom && !isSpeakingTo) {
                                                    isSpeakingTo = true;
                                                    speakStartTo.setVisibility(View.GONE);
                                                    speakStopTo.setVisibility(View.VISIBLE);
                                                    items.get(getAdapterPosition()).isFavorite = true;
                                                    toPending = true;
                                                    speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                                }

                                            }

                                        }
                                    } else {
                                        // No usable interstitial, so speech starts at once and
                                        // adCounter stays at 9 for the next tap to check again.
                                        if (items.get(getAdapterPosition()).type == 104) {
                                            if (!isSpeakingFrom && !isSpeakingTo) {
                                                isSpeakingTo = true;
                                                speakStartTo.setVisibility(View.GONE);
                                                speakStopTo.setVisibility(View.VISIBLE);
                                                items.get(getAdapterPosition()).isFavorite = true;
                                                toPending = true;
                                                speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                            }

                                        } else {
                                            if (!isSpeakingFrom && !isSpeakingTo) {
                                                isSpeakingTo = true;
                                                speakStartTo.setVisibility(View.GONE);
                                                speakStopTo.setVisibility(View.VISIBLE);
                                                items.get(getAdapterPosition()).isFavorite = true;
                                                toPending = true;
                                                speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());

                                            }

                                        }
                                    }

                                } else {
                                    // Below the threshold this tap counts the same way as a source
                                    // tap: any tap on text, started or not.
                                    if (items.get(getAdapterPosition()).type == 104) {
                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                            isSpeakingTo = true;
                                            speakStartTo.setVisibility(View.GONE);
                                            speakStopTo.setVisibility(View.VISIBLE);
                                            items.get(getAdapterPosition()).isFavorite = true;
                                            toPending = true;
                                            speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                            TranslationItem.adCounter++;
                                        } else {
                                            TranslationItem.adCounter++;
                                        }

                                    } else {
                                        if (!isSpeakingFrom && !isSpeakingTo) {
                                            isSpeakingTo = true;
                                            speakStartTo.setVisibility(View.GONE);
                                            speakStopTo.setVisibility(View.VISIBLE);
                                            items.get(getAdapterPosition()).isFavorite = true;
                                            toPending = true;
                                            speakText(HistoryAdapter3.this, items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                            TranslationItem.adCounter++;
                                        } else {
                                            TranslationItem.adCounter++;
                                        }

                                    }
                                }

                            } else {
                                TranslationItem.showToast((Activity) context, "Text Empty");
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Holds one ad row. Its constructor starts a banner load, and each bind of the row starts
     * another, each with a new InlineBannerAdListener for this holder.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout nativeFbLayout;
        /**
         * Reference to the enclosing adapter instance, held by the holder.
         */
        public final HistoryAdapter3 owner = HistoryAdapter3.this;

        public AdViewHolder(View itemView) {
            super(itemView);
            // Records this row's view as the adapter's currentView, replacing the view of any ad
            // row created earlier.
            currentView = itemView;
            nativeFbLayout = itemView.findViewById(R.id.native_fb_layout);

            // adPolicy is already set, because the adapter's constructor runs before any holder is
            // created. With ads removed, no request is made.
            if (!adPolicy.isAdsRemoved()) {
                nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.my_translation_fb_native_banner_id));
                nativeBannerAd.setAdListener(new InlineBannerAdListener(this));
                nativeBannerAd.loadAd();
            }
        }
    }
}
