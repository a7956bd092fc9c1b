/*
 * Binds saved translation history to a RecyclerView. Placeholder items become native ad rows, and
 * every other item becomes a translation row with copy, share, speak and delete buttons. The
 * adapter keeps the speaking state that all TranslationHolders read and write: isSpeakingFrom/To,
 * fromPending/toPending, isPlaying and mediaPlayer. A speak tap sets the item's isFavorite and a
 * pending flag, then speakText starts an AudioPlayTask thread. A later bind of that row clears
 * those flags and restores the start icon. Once the shared TranslationItem.adCounter reaches 9, a
 * loaded interstitial is shown before speaking, and a star tap opens a delete confirmation dialog.
 */
package ads.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import app.listeners.TranslationItem;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import java.util.List;

import static app.listeners.TranslationItem.isNetworkAvailable;
import static app.listeners.TranslationItem.showToast;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
 * TranslationHolder or NativeAdHolder according to its view type.
 */
public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Stays null when the user is ad-free, which is why the speak paths test it for null before
     * calling isAdLoaded.
     */
    public InterstitialAd interstitialAd;
    public LanguagePrefs adPolicy;
    /**
     * True while the translated side of some row is speaking. Together with isSpeakingFrom it
     * blocks a second speak request on any row.
     */
    public boolean isSpeakingTo = false;
    /**
     * Set when speaking of the translated side starts. It is cleared by the next bind of a row
     * whose item isFavorite is true, or by speakText when the language has no voice.
     */
    public boolean toPending = false;
    public boolean fromPending;
    /**
     * The stop taps call stop and reset on it only while isPlaying is true, so it must be assigned
     * before isPlaying is set to true.
     */
    public MediaPlayer mediaPlayer;
    public boolean isPlaying = false;
    public Context context;
    public boolean isSpeakingFrom;
    /**
     * Replaced on every copy tap; it holds only the most recent clip handed to the clipboard.
     */
    public ClipData clipData;
    public ClipboardManager clipboardManager;
    public HistoryDatabaseHelper historyDatabase;
    public List<TranslationItem> items;

    /**
     * Overwritten by each NativeAdHolder constructor, so it refers to the ad row view created most
     * recently.
     */
    public View currentView;
    /**
     * Records the row whose star was tapped, before the delete dialog opens. The dialog listeners
     * receive the adapter rather than a position.
     */
    public int selectedPosition;
    /**
     * Replaced by every ad holder construction and every ad row bind, so it points only at the
     * latest native ad request.
     */
    public NativeAd nativeAd;
    /**
     * Last translation item bound. Bind reads its isFavorite flag to decide whether to reset that
     * row's speak icons.
     */
    public TranslationItem currentItem;
    /**
     * Last translation holder bound. speakText's no-voice path resets the stop icons on this
     * holder, which is the row bound most recently.
     */
    public TranslationHolder currentHolder;
    public int deleteCount = 0;



    /**
     * context must be an Activity, because toasts throughout cast it to Activity. Both the
     * database helper and the ad preference are built from it.
     */
    public HistoryAdapter(Context context, List<TranslationItem> items) {
        this.context = context;
        this.items = items;
        this.clipboardManager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
        historyDatabase = new HistoryDatabaseHelper(context);
        this.adPolicy = new LanguagePrefs(context);
        // The interstitial is created and starts loading here, so it may already be loaded when
        // the counter first reaches 9.
        if (!adPolicy.isAdFree()) {
            interstitialAd = new InterstitialAd(context, context.getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item becomes an ad row only when all four fields equal 99 and it is not a favourite.
        // For example, texts "99"/"99" with ids 99/99 and isFavorite false give type 2, while the
        // same item with isFavorite true gives type 1.
        if (items.get(position).sourceText.equals("99") &&
                items.get(position).translatedText.equals("99") &&
                items.get(position).sourceLangId == 99 &&
                items.get(position).targetLangId == 99 &&
                !items.get(position).isFavorite) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the translation row. Every other value inflates the native ad row,
        // matching the two values getItemViewType returns.
        if (viewType == 1) {
            return new TranslationHolder(LayoutInflater.from(context).inflate(R.layout.my_translate_save_history_layout, parent, false));
        } else {
            return new NativeAdHolder(LayoutInflater.from(context).inflate(R.layout.layout_history_native_ads, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Translation rows set their texts and flags and then fall through to the shared star and
        // speak reset below.
        if (holder.getItemViewType() == 1) {
            // currentItem and currentHolder are set only for translation rows. The favourite and
            // speak reset below reads the translation row being bound; ad rows return before it.
            currentItem = items.get(position);
            currentHolder = (TranslationHolder) holder;

            // Type 104 rows show languageFlags and every other type shows speakerFlags. Both arrays
            // are indexed by the language ids, so those ids must lie within the array bounds.
            if (items.get(position).type == 104) {
                // For a type 104 item with sourceLangId 3 and targetLangId 5, the flags come from
                // languageFlags[3] and languageFlags[5]. DATA disk caching keeps the decoded
                // source data for reuse.
                currentHolder.fromText.setText(items.get(position).sourceText);
                currentHolder.toText.setText(items.get(position).translatedText);
                Glide.with(context).load(TranslationItem.languageFlags[items.get(position).sourceLangId]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.fromFlag);
                Glide.with(context).load(TranslationItem.languageFlags[items.get(position).targetLangId]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.toFlag);
            } else {
                currentHolder.fromText.setText(items.get(position).sourceText);
                currentHolder.toText.setText(items.get(position).translatedText);
                Glide.with(context).load(TranslationItem.speakerFlags[items.get(position).sourceLangId]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.fromFlag);
                Glide.with(context).load(TranslationItem.speakerFlags[items.get(position).targetLangId]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(currentHolder.toFlag);
            }
        } else if (holder.getItemViewType() == 2) {
            // Each bind of an ad row issues a new NativeAd request and replaces the adapter's
            // nativeAd field. The listener is given this holder.
            if (!adPolicy.isAdFree()) {
                final NativeAdHolder adHolder = (NativeAdHolder) holder;
                nativeAd = new NativeAd(context, context.getString(R.string.my_translation_fb_native_id));
                nativeAd.loadAd();
                nativeAd.setAdListener(new MediumNativeAdListener(adHolder));
            }
            return;
        }
        // Every bound translation row shows the blue star and hides the gray one, whatever the
        // item's state.
        currentHolder.starGray.setVisibility(View.GONE);
        currentHolder.starBlue.setVisibility(View.VISIBLE);
        // isFavorite is set to true by a speak tap, so it marks a row that started speaking. After
        // speakText's notify calls, the row rebinds with, for example, isFavorite true and
        // fromPending true. The flag is cleared, fromPending is cleared, and the from start icon
        // is shown again. If both pending flags are set, only fromPending is handled on this bind.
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

        }
    }

    // Plays the text on a worker thread, or resets the speak icons when the language has no voice.
    public static void speakText(HistoryAdapter adapter, String text, String languageCode, int position) {
        try {
            if (languageCode.equals("")) {
                showToast((Activity) adapter.context, "This Language not support for speaking");
                adapter.isSpeakingFrom = false;
                adapter.isSpeakingTo = false;
                // Rebinding the row runs the isFavorite and pending reset in onBindViewHolder.
                // notifyDataSetChanged then rebinds every visible row.
                if (adapter.fromPending || adapter.toPending) {
                    adapter.notifyItemRangeChanged(position, 1);
                    adapter.notifyDataSetChanged();
                }
                // Hides the stop icons directly on currentHolder and clears the matching pending
                // flag. This does not wait for the rebind above.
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
            } else if (isNetworkAvailable(adapter.context)) {
                // Playback runs off the UI thread. AudioPlayTask receives the adapter and
                // position, so it can update the shared flags and the row.
                new Thread(new AudioPlayTask(adapter, text, languageCode, position)).start();
            } else {
                // Without a network, the speaking flags and stop icon the caller set are left
                // unchanged.
                showToast((Activity) adapter.context, "Please Check your Internet Connection");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * One listener serves all seven buttons and dispatches on the clicked view's id. It reads and
     * writes the enclosing adapter's shared speaking state.
     */
    public class TranslationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView fromFlag;
        public ImageView toFlag;
        public TextView fromText;
        public TextView toText;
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
        public ImageView starGray;
        public ImageView starBlue;

        /**
         * Copy, share and speak on one side are refused while the other side's stop icon is
         * visible. The side that is speaking can still be copied or shared.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.copy_text_from:
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        showToast((Activity) context, "Wait while speaking");
                        return;
                    } else if (fromText.getText().toString().trim().equals("")) {
                        showToast((Activity) context, "Text Empty");
                        return;
                    } else {
                        // Copies the item's sourceText from the list at the current adapter
                        // position, not the TextView contents.
                        clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", items.get(getAdapterPosition()).sourceText);
                        clipboardManager.setPrimaryClip(clipData);
                        showToast((Activity) context, "Text Copied");
                        return;
                    }
                case R.id.copy_text_to:
                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        showToast((Activity) context, "Wait while speaking");
                        return;
                    } else if (toText.getText().toString().trim().equals("")) {
                        showToast((Activity) context, "Text Empty");
                        return;
                    } else {
                        clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", items.get(getAdapterPosition()).translatedText);
                        clipboardManager.setPrimaryClip(clipData);
                        showToast((Activity) context, "Text Copied");
                        return;
                    }
                case R.id.share_text_from:
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        showToast((Activity) context, "Wait while speaking");
                        return;
                    } else if (items.get(getAdapterPosition()).sourceText.equals("")) {
                        showToast((Activity) context, "Text Empty");
                        return;
                    } else {
                        // Always wrapped in a chooser, so the user picks the target app on each
                        // share.
                        Intent shareFromIntent = new Intent(Intent.ACTION_SEND);
                        shareFromIntent.setType("text/plain");
                        shareFromIntent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                        shareFromIntent.putExtra(Intent.EXTRA_TEXT, items.get(getAdapterPosition()).sourceText);
                        context.startActivity(Intent.createChooser(shareFromIntent, "Share Via"));
                        return;
                    }
                case R.id.share_text_to:
                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        showToast((Activity) context, "Wait while speaking");
                        return;
                    } else if (items.get(getAdapterPosition()).translatedText.equals("")) {
                        showToast((Activity) context, "Text Empty");
                        return;
                    } else {
                        Intent shareToIntent = new Intent(Intent.ACTION_SEND);
                        shareToIntent.setType("text/plain");
                        shareToIntent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                        shareToIntent.putExtra(Intent.EXTRA_TEXT, items.get(getAdapterPosition()).translatedText);
                        context.startActivity(Intent.createChooser(shareToIntent, "Share Via"));
                        return;
                    }

                case R.id.speak_text_from:
                    if (speakStopTo.getVisibility() == View.VISIBLE) {
                        showToast((Activity) context, "Wait while speaking");
                        return;
                    } else if (speakStopFrom.getVisibility() == View.VISIBLE) {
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
                    } else if (items.get(getAdapterPosition()).sourceText.equals("")) {
                        showToast((Activity) context, "Text Empty");
                        return;
                    } else {
                        // On the tenth speak request an interstitial is shown first when one is loaded
                        if (TranslationItem.adCounter == 9) {
                            // When the counter is 9 but no valid ad is loaded, speaking starts at
                            // once and the counter is neither reset nor incremented. Each later
                            // request tries the ad again until one is ready.
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                // The listener is attached after show. Only
                                // onInterstitialDismissed adds behaviour; the other overrides just
                                // call super.
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        super.onAdClicked(ad);
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        super.onLoggingImpression(ad);
                                    }

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Speaking starts only once the ad closes. The row is read
                                        // again through getAdapterPosition at that moment, and it
                                        // is skipped if another speak began meanwhile.
                                        super.onInterstitialDismissed(ad);
                                        // Rows of type 104 use languageSpeechCodes and every other type
                                        // uses speakerSpeechCodes. This is the same split bind uses
                                        // for languageFlags and speakerFlags.
                                        if (getAdapter().items.get(getAdapterPosition()).type == 104) {
                                            if (!getAdapter().isSpeakingFrom && !getAdapter().isSpeakingTo) {
                                                getAdapter().isSpeakingFrom = true;
                                                speakStartFrom.setVisibility(View.GONE);
                                                speakStopFrom.setVisibility(View.VISIBLE);
                                                getAdapter().items.get(getAdapterPosition()).isFavorite = true;
                                                getAdapter().fromPending = true;
                                                speakText(getAdapter(), getAdapter().items.get(getAdapterPosition()).sourceText, TranslationItem.languageSpeechCodes[getAdapter().items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                                            }
                                        } else if (!getAdapter().isSpeakingFrom && !getAdapter().isSpeakingTo) {
                                            getAdapter().isSpeakingFrom = true;
                                            speakStartFrom.setVisibility(View.GONE);
                                            speakStopFrom.setVisibility(View.VISIBLE);
                                            getAdapter().items.get(getAdapterPosition()).isFavorite = true;
                                            getAdapter().fromPending = true;
                                            speakText(getAdapter(), getAdapter().items.get(getAdapterPosition()).sourceText, TranslationItem.speakerSpeechCodes[getAdapter().items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                                        }
                                        // Resetting to 0 and loading a fresh ad restarts the
                                        // cycle. Nine more counted requests are needed before the
                                        // next interstitial.
                                        TranslationItem.adCounter = 0;
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                    }
                                });
                                // Returning here defers speaking to the dismiss callback, so the
                                // row does not speak under the ad.
                                return;
                            }
                            // No-ad fallback. It follows the same type 104 split and busy guard as
                            // the normal path but leaves adCounter at 9.
                            if (items.get(getAdapterPosition()).type == 104) {
                                if (!isSpeakingFrom && !isSpeakingTo) {
                                    isSpeakingFrom = true;
                                    speakStartFrom.setVisibility(View.GONE);
                                    speakStopFrom.setVisibility(View.VISIBLE);
                                    items.get(getAdapterPosition()).isFavorite = true;
                                    fromPending = true;
                                    speakText(HistoryAdapter.this, items.get(getAdapterPosition()).sourceText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                                }
                                return;
                            } else if (!isSpeakingFrom && !isSpeakingTo) {
                                isSpeakingFrom = true;
                                speakStartFrom.setVisibility(View.GONE);
                                speakStopFrom.setVisibility(View.VISIBLE);
                                items.get(getAdapterPosition()).isFavorite = true;
                                fromPending = true;
                                speakText(HistoryAdapter.this, items.get(getAdapterPosition()).sourceText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                            }
                            return;
                        }
                        // The normal path increments adCounter even when speaking is refused
                        // because another row is busy. A counter of 3 with some row speaking
                        // becomes 4 with no speech.
                        if (items.get(getAdapterPosition()).type == 104) {
                            if (!isSpeakingFrom && !isSpeakingTo) {
                                isSpeakingFrom = true;
                                speakStartFrom.setVisibility(View.GONE);
                                speakStopFrom.setVisibility(View.VISIBLE);
                                items.get(getAdapterPosition()).isFavorite = true;
                                fromPending = true;
                                speakText(HistoryAdapter.this, items.get(getAdapterPosition()).sourceText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                                TranslationItem.adCounter++;
                                return;
                            }
                            TranslationItem.adCounter++;
                            return;
                        } else if (!isSpeakingFrom && !isSpeakingTo) {
                            isSpeakingFrom = true;
                            speakStartFrom.setVisibility(View.GONE);
                            speakStopFrom.setVisibility(View.VISIBLE);
                            items.get(getAdapterPosition()).isFavorite = true;
                            fromPending = true;
                            speakText(HistoryAdapter.this, items.get(getAdapterPosition()).sourceText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).sourceLangId], getAdapterPosition());
                            TranslationItem.adCounter++;
                            return;
                        } else {
                            TranslationItem.adCounter++;
                            return;
                        }
                    }

                // Mirror of the source side for the translated text. It uses targetLangId,
                // isSpeakingTo and toPending, and it is refused while the source side's stop icon
                // is visible.
                case R.id.speak_text_to:
                    if (speakStopFrom.getVisibility() == View.VISIBLE) {
                        showToast((Activity) context, "Wait while speaking");
                        return;
                    } else if (speakStopTo.getVisibility() == View.VISIBLE) {
                        // As on the source side, this stops playback and restores the start icon
                        // but leaves toPending and isFavorite for the next bind to clear.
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
                    } else if (items.get(getAdapterPosition()).translatedText.equals("")) {
                        showToast((Activity) context, "Text Empty");
                        return;
                    } else {
                        // On the tenth speak request an interstitial is shown first when one is loaded
                        if (TranslationItem.adCounter == 9) {
                            // Same counter rule as the source side. A missing or invalidated ad
                            // leaves adCounter at 9 and speaks immediately.
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        super.onAdClicked(ad);
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        super.onLoggingImpression(ad);
                                    }

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Starts the translated side after the ad closes, under
                                        // the same busy guard, then resets the counter and
                                        // preloads the next interstitial.
                                        super.onInterstitialDismissed(ad);
                                        if (getAdapter().items.get(getAdapterPosition()).type == 104) {
                                            if (!getAdapter().isSpeakingFrom && !getAdapter().isSpeakingTo) {
                                                getAdapter().isSpeakingTo = true;
                                                speakStartTo.setVisibility(View.GONE);
                                                speakStopTo.setVisibility(View.VISIBLE);
                                                getAdapter().items.get(getAdapterPosition()).isFavorite = true;
                                                getAdapter().toPending = true;
                                                speakText(getAdapter(), getAdapter().items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[getAdapter().items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                            }
                                        } else if (!getAdapter().isSpeakingFrom && !getAdapter().isSpeakingTo) {
                                            getAdapter().isSpeakingTo = true;
                                            speakStartTo.setVisibility(View.GONE);
                                            speakStopTo.setVisibility(View.VISIBLE);
                                            getAdapter().items.get(getAdapterPosition()).isFavorite = true;
                                            getAdapter().toPending = true;
                                            speakText(getAdapter(), getAdapter().items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[getAdapter().items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                        }
                                        TranslationItem.adCounter = 0;
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                    }
                                });
                                return;
                            }
                            if (items.get(getAdapterPosition()).type == 104) {
                                if (!isSpeakingFrom && !isSpeakingTo) {
                                    isSpeakingTo = true;
                                    speakStartTo.setVisibility(View.GONE);
                                    speakStopTo.setVisibility(View.VISIBLE);
                                    items.get(getAdapterPosition()).isFavorite = true;
                                    toPending = true;
                                    speakText(HistoryAdapter.this, items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                }
                                return;
                            } else if (!isSpeakingFrom && !isSpeakingTo) {
                                isSpeakingTo = true;
                                speakStartTo.setVisibility(View.GONE);
                                speakStopTo.setVisibility(View.VISIBLE);
                                items.get(getAdapterPosition()).isFavorite = true;
                                toPending = true;
                                speakText(HistoryAdapter.this, items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                            }
                            return;
                        }
                        // Counted path. adCounter rises by one whether speaking starts or is
                        // refused because a row is already speaking.
                        if (items.get(getAdapterPosition()).type == 104) {
                            if (!isSpeakingFrom && !isSpeakingTo) {
                                isSpeakingTo = true;
                                speakStartTo.setVisibility(View.GONE);
                                speakStopTo.setVisibility(View.VISIBLE);
                                items.get(getAdapterPosition()).isFavorite = true;
                                toPending = true;
                                speakText(HistoryAdapter.this, items.get(getAdapterPosition()).translatedText, TranslationItem.languageSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                                TranslationItem.adCounter++;
                                return;
                            }
                            TranslationItem.adCounter++;
                            return;
                        } else if (!isSpeakingFrom && !isSpeakingTo) {
                            isSpeakingTo = true;
                            speakStartTo.setVisibility(View.GONE);
                            speakStopTo.setVisibility(View.VISIBLE);
                            items.get(getAdapterPosition()).isFavorite = true;
                            toPending = true;
                            speakText(HistoryAdapter.this, items.get(getAdapterPosition()).translatedText, TranslationItem.speakerSpeechCodes[items.get(getAdapterPosition()).targetLangId], getAdapterPosition());
                            TranslationItem.adCounter++;
                            return;
                        } else {
                            TranslationItem.adCounter++;
                            return;
                        }

                    }
                // The star button does not toggle a favourite. It opens a confirmation dialog for
                // removing the row, and selectedPosition keeps the row it was opened for.
                case R.id.star_changing:
                    selectedPosition = getAdapterPosition();
                    // Inflated with no parent, so the root's layout params are dropped. The window
                    // layout set below gives the dialog full width and content height.
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.item_delete_dialoge, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(dialogView);
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    TextView messageText = (TextView) dialogView.findViewById(R.id.exit);
                    RelativeLayout bannerLayout = (RelativeLayout) dialogView.findViewById(R.id.native_fb_layout);
                    // getWindow can be null before the dialog is attached. Sizing, transparent
                    // background and centring are applied only when it exists.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                    }
                    messageText.setText("Do you want to remove this ?");
                    // The banner ad loads only for users who are not ad-free. Its listener
                    // receives the dialog view and banner container so it can fill them.
                    if (!adPolicy.isAdFree()) {
                        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.my_translation_fb_native_banner_id));
                        nativeBannerAd.setAdListener(new LanguageBannerAdListener(HistoryAdapter.this, nativeBannerAd, dialogView, bannerLayout));
                        nativeBannerAd.loadAd();
                    }
                    dialog.show();
                    // Both buttons get listeners that hold this adapter and the dialog. Cancel
                    // dismisses the dialog, and the yes button's listener handles removal.
                    dialogView.findViewById(R.id.cancel).setOnClickListener(new DialogDismissClickListener(HistoryAdapter.this, dialog));
                    dialogView.findViewById(R.id.iv_yes).setOnClickListener(new RemoveItemClickListener(HistoryAdapter.this, dialog));
                    return;
                default:
                    return;
            }
        }

        /**
         * Every looked-up id must exist in the translation row layout. Only the seven button
         * containers get this listener; flags, texts and icons are display-only.
         */
        public TranslationHolder(View itemView) {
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

            starButton.setOnClickListener(this);

            copyFromButton.setOnClickListener(this);
            shareFromButton.setOnClickListener(this);
            speakFromButton.setOnClickListener(this);

            copyToButton.setOnClickListener(this);
            shareToButton.setOnClickListener(this);
            speakToButton.setOnClickListener(this);
        }

        /**
         * Gives the anonymous interstitial listeners a direct handle on the enclosing adapter and
         * its shared speaking state.
         */
        final HistoryAdapter getAdapter() {
            return HistoryAdapter.this;
        }
    }

    /**
     * Holds the container that a native ad fills. The owner field exposes the adapter to code that
     * receives only this holder.
     */
    public class NativeAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adLayout;
        public final HistoryAdapter owner = HistoryAdapter.this;

        public NativeAdHolder(final View itemView) {
            super(itemView);

            // Each new ad holder overwrites the adapter's currentView and nativeAd, so those
            // fields track only the latest ad row.
            currentView = itemView;
            adLayout = itemView.findViewById(R.id.native_fb_layout);

            // Requests an ad as soon as the holder is created. Binding the holder later issues a
            // further request and replaces nativeAd again.
            if (!adPolicy.isAdFree()) {
                nativeAd = new NativeAd(context, context.getString(R.string.my_translation_fb_native_id));

                nativeAd.loadAd();
                nativeAd.setAdListener(new MediumNativeAdListener(this));
            }
        }
    }
}
