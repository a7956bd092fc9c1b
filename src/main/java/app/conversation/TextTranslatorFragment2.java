/*
 * Runs a voice translation screen where the user picks a source and a target language, can swap
 * them, and taps a microphone button that starts the system speech recognizer in the source
 * language. The recognized text comes back through onActivityResult and is put in the input view.
 * A TranslateTask then translates it off the main thread and adds the pair to a RecyclerView
 * history. The language pair is stored in LanguagePrefs, and fromIndex, toIndex, fromCode and
 * toCode copy it into fields; they are refreshed when the view is created, when a language list
 * returns and on each swap. Each button acts only when its press animation ends, and the shared
 * static TranslationItem.adCounter decides whether an interstitial is shown first, in which case
 * the action moves into the ad's dismissal callback.
 */
package app.conversation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorSelectionLanguageList;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import ads.ui.HistoryAdapter3;
import app.listeners.TranslationItem;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;
import app.translation.Translator;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for its own four controls, so onClick dispatches on the view
 * id. Every view field is set in onCreateView and stays null until then, so no click, result or
 * task may run before that method has returned.
 */
public class TextTranslatorFragment2 extends Fragment implements View.OnClickListener {
    /**
     * TranslateTask shows this dialog before the background call and dismisses it afterwards. It
     * is built so the user cannot close it while a translation is running.
     */
    public ProgressDialog progressDialog;
    public TextView inputText;
    public RipplePulseLayout ripplePulseFrom;
    public ImageView swapArrowImage;
    public LinearLayout languageFromLayout;
    public LinearLayout languageToLayout;
    public ImageView fromFlagImage;
    public ImageView toFlagImage;
    public TextView nameFrom;
    public TextView nameTo;
    public RelativeLayout swapLanguageLayout;
    public ImageView translateFromButton;

    public RecyclerView historyList;
    /**
     * History rows in display order, oldest first. TranslateTask adds translations and marker rows
     * here and reports each insertion to historyAdapter.
     */
    public List<TranslationItem> history;
    public HistoryAdapter3 historyAdapter;
    /**
     * Locale strings taken from TranslationItem.speakerLocales at toIndex and fromIndex. fromCode
     * is also the language handed to the speech recognizer, and both codes go to
     * Translator.translate.
     */
    public String toCode, fromCode;
    /**
     * The request code of the speech intent, checked again when the result comes back; it is also
     * stored in every history entry.
     */
    public int speechRequestCode = 64;
    /**
     * Positions in TranslationItem.speakerFlags and speakerLocales. The swap code reloads them
     * from LanguagePrefs before using them, so the stored pair is the authority and these fields
     * follow it.
     */
    public int toIndex, fromIndex;
    /**
     * True while the swap arrow is turning. A swap tap that arrives before the 500 ms rotation has
     * ended is ignored, which keeps the arrow's direction and the stored languages in step.
     */
    public boolean isSwapping = false;
    /**
     * Arrow direction for the next swap. With 0 the next swap turns the arrow from 0 to 180
     * degrees and sets 1; with 1 it turns from 180 back to 0 and sets 0.
     */
    public int swapState = 0;
    public int entryId = 0;
    /**
     * Counts translations added since the last marker row. When it has reached 3, the next
     * translation first inserts a marker and resets it.
     */
    public int entriesSinceAdRow = 0;
    public LanguagePrefs languagePrefs;
    /**
     * Created only for users LanguagePrefs does not report as premium, so it is null for premium
     * users. Every path that shows it checks for null before calling show().
     */
    public InterstitialAd interstitialAd;
    public View rootView;
    /**
     * Host activity, read once in onCreateView. It is the Context for dialogs, animations,
     * intents, the package query and some Glide calls.
     */
    public Activity activity;


    /**
     * Handles both kinds of launch made here: the speech recognizer with speechRequestCode, and
     * the language list with 101. Unless the result is RESULT_OK and carries data, nothing
     * happens, so cancelling either screen leaves the current state as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && null != data) {
            if (requestCode == speechRequestCode) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The recognizer was asked for one result at most, so index 0 holds the recognized
                // sentence. It is written to inputText because TranslateTask reads its source text
                // from that view and not from a parameter.
                inputText.setText(result.get(0));

                // A new task is created for each result, because an AsyncTask instance can be
                // executed only once.
                new TranslateTask().execute();
            } else {
                // Every other request code, including 101 from either language button, reloads
                // indexes, names, flags and locale codes from LanguagePrefs. The screen then shows
                // whatever pair is stored now, whichever side was changed.
                fromIndex = LanguagePrefs.getInstance().getFromIndex();
                toIndex = LanguagePrefs.getInstance().getToIndex();
                nameFrom.setText(LanguagePrefs.getInstance().getFromName());
                nameTo.setText(LanguagePrefs.getInstance().getToName());

                // DiskCacheStrategy.DATA tells Glide to keep the unmodified source data of each
                // flag in its disk cache.
                Glide.with(TextTranslatorFragment2.this)
                        .load(TranslationItem.speakerFlags[fromIndex])
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(fromFlagImage);
                Glide.with(TextTranslatorFragment2.this)
                        .load(TranslationItem.speakerFlags[toIndex])
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(toFlagImage);


                // The indexes select entries by position in TranslationItem.speakerFlags and
                // TranslationItem.speakerLocales, so both arrays must share one order.
                fromCode = TranslationItem.speakerLocales[fromIndex];
                toCode = TranslationItem.speakerLocales[toIndex];
            }
        }
    }

    /**
     * Inflates the layout, builds the progress dialog, finds the views, starts an ad load for
     * non-premium users, shows the stored language pair and sets up the history list and
     * listeners. Every other method relies on the fields set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_voice_text_translator_screen, container, false);
        // Kept in a field so the later callbacks have a Context without calling getActivity()
        // again.
        activity = getActivity();


        // One dialog per created view, reused by every TranslateTask run from this view.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false); // set cancelable to false
        // Together with setCancelable(false), this means neither the back key nor a touch outside
        // closes the dialog; only onPostExecute does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Text Translating");
        progressDialog.setMessage("Please wait...");
        ripplePulseFrom = (RipplePulseLayout) rootView.findViewById(R.id.layout_ripplepulse);
        swapArrowImage = (ImageView) rootView.findViewById(R.id.conversation_swap_image);
        languageFromLayout = (LinearLayout) rootView.findViewById(R.id.conversation_country_language_from);
        languageToLayout = (LinearLayout) rootView.findViewById(R.id.conversation_country_language_to);
        fromFlagImage = (ImageView) rootView.findViewById(R.id.conversation_country_flag_image_from);
        toFlagImage = (ImageView) rootView.findViewById(R.id.conversation_country_flag_image_to);
        nameFrom = (TextView) rootView.findViewById(R.id.conversation_country_name_from);
        nameTo = (TextView) rootView.findViewById(R.id.conversation_country_name_to);
        swapLanguageLayout = (RelativeLayout) rootView.findViewById(R.id.my_conversation_swap_language_btn);
        translateFromButton = (ImageView) rootView.findViewById(R.id.translate);

        historyList = (RecyclerView) rootView.findViewById(R.id.conversation_history_recycler_view);
        inputText = (TextView) rootView.findViewById(R.id.conversation_text_received);

        // This instance is used only for the premium check; the language pair further down is read
        // through LanguagePrefs.getInstance(). For non-premium users the interstitial starts
        // loading now, so one may be ready by the time adCounter reaches 9.
        languagePrefs = new LanguagePrefs(activity);
        if (!languagePrefs.isPremium()) {
            interstitialAd = new InterstitialAd(activity, getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        }

        ripplePulseFrom.startRippleAnimation();

        // Same reload as the language branch of onActivityResult, done here for the first display
        // so the labels, flags and codes match the stored pair before any tap.
        fromIndex = LanguagePrefs.getInstance().getFromIndex();
        toIndex = LanguagePrefs.getInstance().getToIndex();
        nameFrom.setText(LanguagePrefs.getInstance().getFromName());
        nameTo.setText(LanguagePrefs.getInstance().getToName());

        Glide.with(TextTranslatorFragment2.this)
                .load(TranslationItem.speakerFlags[fromIndex])
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(fromFlagImage);
        Glide.with(TextTranslatorFragment2.this)
                .load(TranslationItem.speakerFlags[toIndex])
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(toFlagImage);
        fromCode = TranslationItem.speakerLocales[fromIndex];
        toCode = TranslationItem.speakerLocales[toIndex];

        // A new empty list for each created view. In this code entries are added only by
        // TranslateTask.
        history = new ArrayList<>();
        // Vertical list that is not reversed, so the newest entry is at the
        // bottom.
        historyList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter is given this list once. Later additions are reported with
        // notifyItemInserted instead of building a new adapter.
        historyAdapter = new HistoryAdapter3(activity, history, true);
        historyList.setAdapter(historyAdapter);

        // All four controls send their taps to onClick below.
        languageFromLayout.setOnClickListener(this);
        languageToLayout.setOnClickListener(this);
        swapLanguageLayout.setOnClickListener(this);
        translateFromButton.setOnClickListener(this);
        return rootView;
    }


    /**
     * Each branch plays the press_btn animation on the tapped view and acts in onAnimationEnd, so
     * the action waits until the animation has finished. The ad gate works the same way in every
     * branch. If adCounter is 9 and a valid interstitial is loaded, the ad is shown and the action
     * runs on dismissal, then a new ad loads and the counter becomes 0. If it is 9 and no ad is
     * ready, the action runs at once and the counter stays at 9, so the next tap tries again.
     * Otherwise the action runs and the counter goes up by one.
     */
    @Override
    public void onClick(View view) {
        Animation animation;
        switch (view.getId()) {

            // Source language button: opens the language list with extra TTS 4 and request code
            // 101. The choice is picked up through LanguagePrefs in onActivityResult.
            case R.id.conversation_country_language_from:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent;
                        // TranslationItem.adCounter is a shared static tap counter. At 9 an
                        // interstitial is tried before the action; if none is ready the action
                        // runs at once.
                        if (TranslationItem.adCounter == 9) {
                            // The ad must be loaded and not invalidated. If either test fails, or
                            // the ad is null for a premium user, the list opens at once without
                            // touching the counter.
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                // Only onInterstitialDismissed does any work; the other overrides
                                // just call the base class. If the ad reports an error after
                                // show(), the list is not opened and the counter stays at 9.
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);

                                        Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                        intent.putExtra("TTS", 4);
                                        startActivityForResult(intent, 101);
                                        // The reset to 0 a few lines below follows this increment,
                                        // so the counter ends at 0 after an ad on this button, the
                                        // same as on the others.
                                        TranslationItem.adCounter += 1;

                                        // Starts loading the next interstitial at once, so one may
                                        // be ready the next time the counter reaches 9.
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        TranslationItem.adCounter = 0;
                                    }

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
                                });
                            } else {
                                // No ad is ready: open the list now, with adCounter left at 9.
                                intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                intent.putExtra("TTS", 4);
                                startActivityForResult(intent, 101);
                            }

                        } else {
                            // Counter is not at 9: open the list and count the tap.
                            intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                            intent.putExtra("TTS", 4);
                            startActivityForResult(intent, 101);
                            TranslationItem.adCounter += 1;
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animation);
                break;
            // Target language button: the same flow as the source button but with extra TTS 6. It
            // uses the same request code 101, so onActivityResult reloads both sides from
            // LanguagePrefs.
            case R.id.conversation_country_language_to:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (TranslationItem.adCounter == 9) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();

                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);

                                        Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                        intent.putExtra("TTS", 6);
                                        startActivityForResult(intent, 101);

                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        // Reset after the list has been started, so the next nine
                                        // taps on any button pass without an ad.
                                        TranslationItem.adCounter = 0;
                                    }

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
                                });
                            } else {
                                // No ad is ready: open the list at once, with the counter still at
                                // 9.
                                Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                intent.putExtra("TTS", 6);
                                startActivityForResult(intent, 101);
                            }

                        } else {
                            Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                            intent.putExtra("TTS", 6);
                            startActivityForResult(intent, 101);
                            // Counted only here, where the counter was not 9.
                            TranslationItem.adCounter += 1;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animation);
                break;
            // Swap button: exchanges source and target in LanguagePrefs, in the fields and on
            // screen, and turns the arrow. The same swap steps appear three times (after the ad is
            // dismissed, when no ad is ready, and in the normal path), so a change to them must be
            // made in all three.
            case R.id.my_conversation_swap_language_btn:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (TranslationItem.adCounter == 9) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);

                                        // Skipped while a rotation is running. isSwapping is
                                        // cleared only by that rotation's onAnimationEnd.
                                        if (!isSwapping) {
                                            isSwapping = true;
                                            if (swapState == 0) {
                                                swapState = 1;
                                                // The pivot is half the arrow's width and height, so
                                                // the arrow turns about its centre; for a 48 by 48
                                                // px view the pivot is (24, 24).
                                                RotateAnimation rotate = new RotateAnimation(0f, 180f, swapArrowImage.getWidth() / 2f, swapArrowImage.getHeight() / 2f);
                                                rotate.setDuration(500);
                                                swapArrowImage.startAnimation(rotate);
                                                rotate.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        // Clearing the flag when the 500 ms turn ends lets
                                                        // the next swap tap through.
                                                        isSwapping = false;
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }
                                                });
                                            } else {
                                                swapState = 0;
                                                RotateAnimation rotate = new RotateAnimation(180f, 0f, swapArrowImage.getWidth() / 2f, swapArrowImage.getHeight() / 2f);
                                                rotate.setDuration(500);
                                                swapArrowImage.startAnimation(rotate);
                                                rotate.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        isSwapping = false;
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }
                                                });
                                            }


                                            // Starts from the pair stored in LanguagePrefs, not
                                            // from the current fields.
                                            fromIndex = LanguagePrefs.getInstance().getFromIndex();
                                            toIndex = LanguagePrefs.getInstance().getToIndex();
                                            // Example: with from 3 and to 7, fromIndex becomes 7,
                                            // fromCode becomes speakerLocales[7] and toCode
                                            // speakerLocales[3], and the stored pair becomes from
                                            // 7, to 3. toIndex keeps 7 until the end, because the
                                            // flag loads below still use it as the old target.
                                            int previousFrom = fromIndex;
                                            fromIndex = toIndex;
                                            fromCode = TranslationItem.speakerLocales[fromIndex];
                                            toCode = TranslationItem.speakerLocales[previousFrom];
                                            LanguagePrefs.getInstance().setFromIndex(toIndex);
                                            LanguagePrefs.getInstance().setToIndex(previousFrom);
                                            // The old source name is saved before it is
                                            // overwritten. The new source name is the on-screen
                                            // target label, trimmed, so that label has to match
                                            // the stored target name for the swap to store the
                                            // right name.
                                            String previousFromName = LanguagePrefs.getInstance().getFromName();
                                            LanguagePrefs.getInstance().setFromName(nameTo.getText().toString().trim());
                                            LanguagePrefs.getInstance().setToName(previousFromName);

                                            // fromFlagImage gets the old target flag, because
                                            // toIndex still holds the old target, and toFlagImage
                                            // gets the old source flag.
                                            Glide.with(TextTranslatorFragment2.this).load(TranslationItem.speakerFlags[toIndex]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(fromFlagImage);
                                            Glide.with(TextTranslatorFragment2.this).load(TranslationItem.speakerFlags[previousFrom]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagImage);
                                            nameFrom.setText(LanguagePrefs.getInstance().getFromName());
                                            nameTo.setText(LanguagePrefs.getInstance().getToName());

                                            // Only now does toIndex take the old source index,
                                            // which completes the exchange of the two fields.
                                            toIndex = previousFrom;


                                        }

                                        // The next ad is loaded and the counter reset even when
                                        // the swap was skipped because a rotation was still
                                        // running.
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        TranslationItem.adCounter = 0;
                                    }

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
                                });
                            } else {
                                // No ad is ready: the same swap runs at once, and adCounter stays
                                // at 9.
                                if (!isSwapping) {
                                    isSwapping = true;
                                    if (swapState == 0) {
                                        swapState = 1;
                                        RotateAnimation rotate = new RotateAnimation(0f, 180f, swapArrowImage.getWidth() / 2f, swapArrowImage.getHeight() / 2f);
                                        rotate.setDuration(500);
                                        swapArrowImage.startAnimation(rotate);
                                        rotate.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                isSwapping = false;
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });
                                    } else {
                                        swapState = 0;
                                        RotateAnimation rotate = new RotateAnimation(180f, 0f, swapArrowImage.getWidth() / 2f, swapArrowImage.getHeight() / 2f);
                                        rotate.setDuration(500);
                                        swapArrowImage.startAnimation(rotate);
                                        rotate.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                isSwapping = false;
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });
                                    }


                                    fromIndex = LanguagePrefs.getInstance().getFromIndex();
                                    toIndex = LanguagePrefs.getInstance().getToIndex();
                                    int previousFrom = fromIndex;
                                    fromIndex = toIndex;
                                    fromCode = TranslationItem.speakerLocales[fromIndex];
                                    toCode = TranslationItem.speakerLocales[previousFrom];
                                    LanguagePrefs.getInstance().setFromIndex(toIndex);
                                    LanguagePrefs.getInstance().setToIndex(previousFrom);
                                    String previousFromName = LanguagePrefs.getInstance().getFromName();
                                    LanguagePrefs.getInstance().setFromName(nameTo.getText().toString().trim());
                                    LanguagePrefs.getInstance().setToName(previousFromName);

                                    // These Glide requests are tied to the activity's lifecycle
                                    // and not the fragment's; the images loaded are the same as in
                                    // the ad path.
                                    Glide.with(activity).load(TranslationItem.speakerFlags[toIndex]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(fromFlagImage);
                                    Glide.with(activity).load(TranslationItem.speakerFlags[previousFrom]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagImage);
                                    nameFrom.setText(LanguagePrefs.getInstance().getFromName());
                                    nameTo.setText(LanguagePrefs.getInstance().getToName());

                                    toIndex = previousFrom;


                                }
                            }

                        } else {
                            // Normal path: swap at once, then count the tap.
                            if (!isSwapping) {
                                isSwapping = true;
                                if (swapState == 0) {
                                    swapState = 1;
                                    RotateAnimation rotate = new RotateAnimation(0f, 180f, swapArrowImage.getWidth() / 2f, swapArrowImage.getHeight() / 2f);
                                    rotate.setDuration(500);
                                    swapArrowImage.startAnimation(rotate);
                                    rotate.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            isSwapping = false;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                } else {
                                    swapState = 0;
                                    RotateAnimation rotate = new RotateAnimation(180f, 0f, swapArrowImage.getWidth() / 2f, swapArrowImage.getHeight() / 2f);
                                    rotate.setDuration(500);
                                    swapArrowImage.startAnimation(rotate);
                                    rotate.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            isSwapping = false;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }


                                // Same order as in the other two copies: read the stored pair,
                                // compute the codes, store the exchanged pair, then update the
                                // flags and labels, and assign toIndex last.
                                fromIndex = LanguagePrefs.getInstance().getFromIndex();
                                toIndex = LanguagePrefs.getInstance().getToIndex();
                                int previousFrom = fromIndex;
                                fromIndex = toIndex;
                                fromCode = TranslationItem.speakerLocales[fromIndex];
                                toCode = TranslationItem.speakerLocales[previousFrom];
                                LanguagePrefs.getInstance().setFromIndex(toIndex);
                                LanguagePrefs.getInstance().setToIndex(previousFrom);
                                String previousFromName = LanguagePrefs.getInstance().getFromName();
                                LanguagePrefs.getInstance().setFromName(nameTo.getText().toString().trim());
                                LanguagePrefs.getInstance().setToName(previousFromName);

                                Glide.with(activity).load(TranslationItem.speakerFlags[toIndex]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(fromFlagImage);
                                Glide.with(activity).load(TranslationItem.speakerFlags[previousFrom]).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagImage);
                                nameFrom.setText(LanguagePrefs.getInstance().getFromName());
                                nameTo.setText(LanguagePrefs.getInstance().getToName());

                                toIndex = previousFrom;


                            }
                            // This line is outside the isSwapping check, so a tap that was ignored
                            // during a rotation still counts toward the ad threshold.
                            TranslationItem.adCounter += 1;
                        }
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animation);
                break;
            // Microphone button: checks the network, the source locale and that a speech
            // recognizer exists, then starts recognition. The text comes back through
            // onActivityResult.
            case R.id.translate:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Any exception in this chain is caught and dropped, so such a failure
                        // leaves the screen unchanged and shows no message.
                        try {
                            if (TranslationItem.isNetworkAvailable(activity)) {
                                // Taken from fromIndex, so recognition listens in the source
                                // language. It is final because the ad's dismissal callback uses
                                // it later.
                                final String language = TranslationItem.speakerLocales[fromIndex];
                                // An empty entry in speakerLocales takes the toast branch at the
                                // end and does not start recognition.
                                if (!language.equals("")) {

                                    PackageManager pm = activity.getPackageManager();
                                    // Asks the PackageManager for activities that handle
                                    // ACTION_RECOGNIZE_SPEECH. An empty list means no app could
                                    // take the intent, so a warning dialog appears and the tap is
                                    // not counted.
                                    List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                                    if (activities.size() == 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle("Warning!")
                                                .setMessage("Voice Recognition Engine on Your Device is Not Active")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The null check comes before dismissing the dialog
                                                        // when OK is pressed.
                                                        if (dialog != null) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                }).show();
                                    } else {
                                        // Same ad gate as the other buttons, with the recognizer
                                        // launch as the action.
                                        if (TranslationItem.adCounter == 9) {
                                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {


                                                interstitialAd.show();
                                                interstitialAd.buildShowAdConfig();
                                                interstitialAd.setAdListener(new AbstractAdListener() {
                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        super.onInterstitialDismissed(ad);

                                                        // Recognition starts only after the user closes the
                                                        // ad, using the source locale captured in language.
                                                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Recognition Recording...");
                                                        // At most one result is requested, which is why
                                                        // onActivityResult can take index 0.
                                                        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

                                                        // onActivityResult compares against this code to
                                                        // tell a speech result from a language list result.
                                                        startActivityForResult(intent, speechRequestCode);

                                                        interstitialAd.loadAd();
                                                        interstitialAd.buildLoadAdConfig();
                                                        // Reset after the launch, as in the other buttons'
                                                        // ad callbacks.
                                                        TranslationItem.adCounter = 0;
                                                    }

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
                                                });

                                            } else {
                                                // No ad is ready: start recognition now, with
                                                // adCounter left at 9.
                                                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Recognition Recording...");
                                                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

                                                startActivityForResult(intent, speechRequestCode);
                                            }


                                        } else {
                                            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Recognition Recording...");
                                            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

                                            startActivityForResult(intent, speechRequestCode);
                                            // The tap is counted only on this path. The
                                            // no-network, empty-locale and no-recognizer branches
                                            // leave the counter as it is.
                                            TranslationItem.adCounter += 1;
                                        }


                                    }
                                } else {
                                    // Shown when the source locale entry is empty; nothing is
                                    // launched or counted.
                                    TranslationItem.showToast(getActivity(), "No Speech Recognized this language.");
                                }
                            } else {
                                // No network: a toast only, with nothing launched or counted.
                                TranslationItem.showToast(getActivity(), "Please Internet Connection Required.");
                            }
                        } catch (Exception ex) {

                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animation);
                break;
        }
    }


    /**
     * Translates the current inputText in the background and adds the pair to history. As an inner
     * class it reads the fragment's views, codes, indexes and counters directly, so it expects
     * onCreateView to have run.
     */
    @SuppressLint("StaticFieldLeak")
    public class TranslateTask extends AsyncTask<Void, Void, Void> {

        /**
         * The raw reply, set in doInBackground and read in onPostExecute after AsyncTask has
         * passed the result back to the main thread.
         */
        public String translatedText;

        @Override
        public Void doInBackground(Void... voids) {
            // Passes the input text, then toCode, then fromCode. The order of the two codes must
            // match what Translator.translate expects, or the direction is reversed.
            translatedText = Translator.translate(inputText.getText().toString(), toCode, fromCode);
            return null;
        }


        @Override
        public void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so the dialog is visible
            // for the whole call.
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * Runs on the main thread: closes the dialog, cleans the reply, and adds it to history
         * unless it reports an error.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            // The dismiss is guarded by a null check and an isShowing check, and any exception is
            // swallowed, so the result is still handled if the dialog is already gone.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }

            // Stays empty if translatedText is null, because replace throws before the assignment
            // and the catch only prints the stack trace.
            String result = "";
            try {
                // Turns each TranslationItem.escapedApostrophe back into an apostrophe and removes
                // every endMarker, in that order.
                result = translatedText.replace(TranslationItem.escapedApostrophe, "'").replace(TranslationItem.endMarker, "");
                Log.i("source", translatedText);
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Checked after upper-casing, so a reply containing "exception:" in any mix of cases
            // is dropped with no history entry and no message.
            if (!result.toUpperCase().contains("EXCEPTION:")) {
                try {

                    // The reply is parsed as HTML in legacy mode and turned into plain text, so
                    // tags are removed and entities decoded before the text is stored.
                    String resultText = HtmlCompat.fromHtml(result, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();

                    // insert a "99" marker entry after every three messages
                    if (entriesSinceAdRow == 3) {
                        // The check runs before the new entry is added, so a marker goes in only
                        // when a fourth translation arrives. After three translations the list is
                        // T T T; the fourth makes it T T T M T, and the count becomes 1. The
                        // marker carries "99" in both text slots and 99 in both index slots.
                        history.add(new TranslationItem("99", "99", 99, 99, speechRequestCode, entryId, false));
                        // Each insert is reported on its own at the current last position, so the
                        // marker and the entry after it are each announced at their own index.
                        historyAdapter.notifyItemInserted(history.size() - 1);
                        entriesSinceAdRow = 0;
                    }

                    // Stores the trimmed input, the plain-text translation and the fromIndex and
                    // toIndex in effect now, so a later swap does not change rows already added.
                    history.add(new TranslationItem(inputText.getText().toString().trim(), resultText, fromIndex, toIndex, speechRequestCode, entryId, false));
                    // Only the new items are announced (a marker when it was added), so the list
                    // does not rebind existing rows.
                    historyAdapter.notifyItemInserted(history.size() - 1);
                    // Scrolls to the last position so the newest row, at the bottom, is visible.
                    historyList.scrollToPosition(history.size() - 1);
                    // Counted after the entry is added, so the count reaches 3 after three
                    // translations and the marker goes in before the fourth.
                    entriesSinceAdRow += 1;
                } catch (Exception ignored) {

                }


            }
        }

    }


}
