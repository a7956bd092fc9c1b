/*
 * Translates text, received as an intent extra or typed in, into one target language picked from a
 * spinner, and lets the user hear, copy, share or clear either side. The spinner position is kept
 * in LanguagePrefs and indexes TranslationItem's parallel tables of codes, names, flags and speech
 * codes; toLanguagePosition and toLanguageCode hold the current entry. TextTranslateCustomTask
 * sends the edit text to Translator.translate off the UI thread behind a modal progress dialog,
 * then writes the cleaned result to translatedTextView. Speech goes through speakText onto a
 * QuickCopyPlayer thread, while one MediaPlayer, the isSpeaking flag and the start and stop icons
 * track playback and are reset by most buttons. Each click first plays a press animation and acts
 * when it ends; for non-premium users the translate, language and speak buttons share a static
 * counter that gates an interstitial ad.
 */
package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import ads.ui.LanguageSpinnerAdapter;
import app.listeners.QuickCopyPlayer;
import app.listeners.TranslationItem;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import app.translation.Translator;

/**
 * Handles every button itself through onClick, and starts a new translation task each time the
 * target language changes or the translate button is pressed.
 */
public class MyQuickCopyTextTranslateActivity extends AppCompatActivity implements View.OnClickListener{


    /**
     * The start and stop speaker icons are opposites: one is visible and one gone, and the speak
     * button reads the stop icon's visibility to decide between stopping and starting.
     */
    public ImageView toFlagImage, speakStartImage, speakStopImage;
    public Spinner languageSpinner;
    public EditText sourceEditText;
    public TextView toCountryNameView, translatedTextView, adLoadingText;
    public ProgressDialog progressDialog;
    /**
     * initialText comes from the launching intent, and toLanguageCode is derived from
     * toLanguagePosition whenever that position changes.
     */
    public String initialText, toLanguageCode, toCountryName;
    /**
     * Index into TranslationItem.languageCodes, languageNames, languageFlags and
     * languageSpeechCodes, so the same value selects the matching entry in each.
     */
    public int toLanguagePosition;
    /**
     * Set true just before speakText is called and back to false wherever playback is stopped, so
     * the speak button only stops the player when this says it was started.
     */
    public boolean isSpeaking = false;

    /**
     * The screen's single player, created in onCreate and released in onDestroy; each handler that
     * stops it also calls reset so it can be prepared again.
     */
    public MediaPlayer mediaPlayer;

    // Plays the given text aloud in a background thread using the selected voice
    public static void speakText(MyQuickCopyTextTranslateActivity activity, String text, String speechCode){
        // Every failure inside this method is swallowed, so a caller only sees the result through
        // the icons and isSpeaking.
        try {
            // An empty speech code means the language has no voice: the icons go back to the start
            // state, isSpeaking is cleared and the player is reset, undoing what the caller set
            // just before.
            if (speechCode.equals("")) {
                TranslationItem.showToast(activity, "This Language not support for speaking");
                activity.speakStartImage.setVisibility(View.VISIBLE);
                activity.speakStopImage.setVisibility(View.GONE);
                activity.isSpeaking = false;
                // Unlike the no-network branch below, this branch also resets the player.
                activity.mediaPlayer.reset();
                return;
            }

            // Speech is fetched over the network, so without a connection nothing is started and
            // the UI goes back to the start state.
            if(!TranslationItem.isNetworkAvailable(activity)){
                TranslationItem.showToast(activity, "Please Check your Internet Connection");
                activity.speakStartImage.setVisibility(View.VISIBLE);
                activity.speakStopImage.setVisibility(View.GONE);
                activity.isSpeaking = false;
                return;
            }

            // Playback work runs on a fresh thread, so the try block here only covers starting it;
            // exceptions thrown inside QuickCopyPlayer.run are not caught by this catch.
            new Thread(new QuickCopyPlayer(activity, text, speechCode)).start();

        }catch (Exception ignored){

        }
    }

    /**
     * As an inner class the task reads the activity's sourceEditText and toLanguageCode directly
     * and writes translatedTextView; the annotation silences the lint warning about a task holding
     * its activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class TextTranslateCustomTask extends AsyncTask<Void, Void, Void>{
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that
         * order, so the value is set before it is read.
         */
        public String translatedResult;
        @Override
        public void onPreExecute() {
            // The dialog is non-cancelable, so the user cannot touch the screen until
            // onPostExecute dismisses it.
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The source language is passed as "auto" and the target is whatever toLanguageCode
            // holds when the task starts its background work.
            translatedResult = Translator.translate(sourceEditText.getText().toString(), toLanguageCode, "auto");
            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            try {
                // The dismiss is guarded and wrapped so a dialog that is already gone does not
                // stop the result from being shown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch (Exception ignored){

            }
            String txt = "";
            try {
                // Escaped apostrophes become plain ones and the end marker is removed. If
                // translatedResult is null the replace throws, the catch prints the trace and txt
                // stays empty, so the view is then cleared.
                txt = translatedResult.replace(TranslationItem.escapedApostrophe, "'").replace(TranslationItem.endMarker, "");
                Log.i("source", translatedResult);
            } catch (Exception e){
                e.printStackTrace();
            }
            // A result containing "exception:" in any letter case is treated as an error message
            // and not shown, leaving the previous translation on screen.
            if(!txt.toUpperCase().contains("EXCEPTION:")) {
                try {
                    // The text is parsed as HTML and flattened with toString, so entities are
                    // decoded and markup dropped; for example "a &amp; b" is shown as "a & b".
                    translatedTextView.setText(HtmlCompat.fromHtml(txt, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
                } catch (Exception ignored) {

                }
            }

        }
    }

    public LinearLayout toLanguageLayout, bannerLayout;

    /**
     * Both ad objects stay null for premium users, which the null checks in the counter branches
     * of onClick rely on.
     */
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    /**
     * Used here only for the premium check; the language preferences are read and written through
     * LanguagePrefs.getInstance().
     */
    public LanguagePrefs adUtils;

    /**
     * Replaced on each copy; both copy buttons use the label "QuickCopyTextTranslateLabel" and put
     * the trimmed text on the clipboard.
     */
    public ClipData clipData;
    public ClipboardManager clipboardManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before any of TranslationItem's tables are read further
        // down in this method.
        TranslationItem.loadTables(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quick_copy_text_translate);

        mediaPlayer = new MediaPlayer();

        // One dialog is built here and reused by every TextTranslateCustomTask, which shows it in
        // onPreExecute and dismisses it in onPostExecute.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Text Translating");
        progressDialog.setMessage("Please wait...");

        clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

        // These views only need click listeners, so they stay local instead of becoming fields.
        LinearLayout quickTextTranslate;
        RelativeLayout backScreen, speakTextTo, copyTextTo, shareTextTo, clearTextTo,
                copyTextFrom, shareTextFrom, clearTextFrom;

        quickTextTranslate = findViewById(R.id.quick_text_translate);
        backScreen = findViewById(R.id.back_screen);
        speakTextTo = findViewById(R.id.speak_text_to);
        copyTextTo = findViewById(R.id.copy_text_to);
        shareTextTo = findViewById(R.id.share_text_to);
        clearTextTo = findViewById(R.id.clear_text_to);
        copyTextFrom = findViewById(R.id.copy_text_from);
        shareTextFrom = findViewById(R.id.share_text_from);
        clearTextFrom = findViewById(R.id.clear_text_from);

        speakStartImage = findViewById(R.id.start_speaking_to);
        speakStopImage = findViewById(R.id.stop_speaking_to);
        adLoadingText = (TextView)findViewById(R.id.ad_loading_text);

        toCountryNameView = findViewById(R.id.quick_to_country_name);
        translatedTextView = findViewById(R.id.tv_quick_text_to);
        sourceEditText = findViewById(R.id.et_text);
        toFlagImage = findViewById(R.id.quick_to_flag);
        languageSpinner = findViewById(R.id.spinner_quick_to);
        toLanguageLayout = findViewById(R.id.quick_country_language_to);
        bannerLayout = findViewById(R.id.fb_banner_layout);

        adUtils = new LanguagePrefs(this);

        // Text handed in by the launching component under the key "QuickCopyTextTranslateLabel"
        // fills the edit box, and any failure here is ignored, leaving the box empty.
        Bundle bundle = getIntent().getExtras();
        try {
            if (bundle != null) {
                initialText = bundle.getString("QuickCopyTextTranslateLabel", "");
            }
            if(!initialText.isEmpty()){
                sourceEditText.setText(initialText);
                // Puts the cursor after the last character so the user can keep typing at the end.
                sourceEditText.setSelection(sourceEditText.getText().length());
            }
        }catch (Exception ignored){

        }

        // The adapter lists languageNames, so a spinner position is the same index used for the
        // code, flag and speech tables.
        languageSpinner.setAdapter(new LanguageSpinnerAdapter(this, TranslationItem.languageNames));

        // The saved position indexes languageCodes, languageFlags and languageNames, so it must stay
        // within their common length.
        toLanguagePosition = LanguagePrefs.getInstance().getMyQuickToLanguagePathPosition();

        // The code is derived before setSelection so that a translation started from the saved
        // position already has a target.
        toLanguageCode = TranslationItem.languageCodes[toLanguagePosition];

        languageSpinner.setSelection(toLanguagePosition);

        // The visible name is taken from the stored country name, while the flag is looked up from
        // the saved position.
        toCountryNameView.setText(LanguagePrefs.getInstance().getMyToQuickCountryName());
        // DiskCacheStrategy.DATA makes Glide cache the flag's source data on disk, so later loads
        // of the same flag skip the fetch.
        Glide.with(this).load(TranslationItem.languageFlags[toLanguagePosition])
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagImage);

        // On each selection the position and name are saved, the code, flag and label refreshed,
        // any playback stopped and a new translation started.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                LanguagePrefs.getInstance().saveMyQuickToLanguagePathPosition(position);
                toCountryName = TranslationItem.languageNames[position];
                LanguagePrefs.getInstance().saveMyToQuickCountryName(toCountryName);
                // The position is read back from the preferences just written, so the field and
                // the stored value match; picking position 5, for example, stores 5 and then uses
                // languageCodes[5] and languageFlags[5].
                toLanguagePosition = LanguagePrefs.getInstance().getMyQuickToLanguagePathPosition();
                toLanguageCode = TranslationItem.languageCodes[toLanguagePosition];
                Glide.with(getApplicationContext()).load(TranslationItem.languageFlags[toLanguagePosition]).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagImage);
                toCountryNameView.setText(LanguagePrefs.getInstance().getMyToQuickCountryName());
                // Speech in the previous language is stopped because the text it reads is about to
                // be replaced.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    isSpeaking = false;
                }

                // Unlike the translate button, this path starts the task without the empty-text or
                // network checks.
                new TextTranslateCustomTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Non-premium users get a 50dp banner added to bannerLayout and an interstitial requested
        // in advance; premium users only have the loading label hidden.
        if(!adUtils.isPremium()){
            bannerAdView = new AdView(MyQuickCopyTextTranslateActivity.this, getString(R.string.my_translation_fb_banner_id), AdSize.BANNER_HEIGHT_50);
            bannerLayout.addView(bannerAdView);
            // Request an ad
            bannerAdView.loadAd();

            interstitialAd = new InterstitialAd(this, getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        } else {
            adLoadingText.setVisibility(View.GONE);
        }

        // All ten views share onClick, which tells them apart by id.
        toLanguageLayout.setOnClickListener(this);
        backScreen.setOnClickListener(this);
        speakTextTo.setOnClickListener(this);
        copyTextTo.setOnClickListener(this);
        shareTextTo.setOnClickListener(this);
        clearTextTo.setOnClickListener(this);
        copyTextFrom.setOnClickListener(this);
        shareTextFrom.setOnClickListener(this);
        clearTextFrom.setOnClickListener(this);
        quickTextTranslate.setOnClickListener(this);
    }


    /**
     * Each case loads the same press animation and a listener whose onAnimationEnd does the real
     * work, so every action happens only after the animation ends.
     */
    @Override
    public void onClick(View view) {
        Animation animation;
        Animation.AnimationListener animationListener;

        switch (view.getId()){
            // Back stops any playback before closing the screen.
            case R.id.back_screen:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            isSpeaking = false;
                        }
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            case R.id.quick_text_translate:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Whitespace-only input counts as empty because the text is trimmed before
                        // the check.
                        if (TextUtils.isEmpty(sourceEditText.getText().toString().trim())) {
                            TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Please enter text to translate.");
                            return;
                        }

                        if (!TranslationItem.isNetworkAvailable(MyQuickCopyTextTranslateActivity.this)) {
                            TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Please Check your Internet Connection");
                            return;
                        }

                        // TranslationItem.adCounter is a static counter shared by the translate,
                        // language-picker and speak buttons. Every press below 9 runs the action
                        // and adds one. Starting from 0, presses one to nine raise it to 9, and
                        // the tenth press tries the interstitial.
                        switch (TranslationItem.adCounter) {
                            // When the ad is ready the translation waits for it to be dismissed;
                            // the dismiss callback then translates, resets the counter to 0 and
                            // requests the next ad.
                            case 9:
                                if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                    interstitialAd.show();
                                    interstitialAd.buildShowAdConfig();
                                    // The listener is attached right after show, and only its
                                    // dismiss callback adds behaviour; the other overrides just
                                    // call the base class.
                                    interstitialAd.setAdListener(new AbstractAdListener() {
                                        public void onInterstitialDisplayed(Ad ad) {
                                            super.onInterstitialDisplayed(ad);
                                        }

                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            new TextTranslateCustomTask().execute();
                                            TranslationItem.adCounter = 0;
                                            interstitialAd.loadAd();
                                            interstitialAd.buildLoadAdConfig();
                                        }

                                        public void onError(Ad ad, AdError adError) {
                                            super.onError(ad, adError);
                                        }

                                        public void onAdLoaded(Ad ad) {
                                            super.onAdLoaded(ad);
                                        }

                                        public void onAdClicked(Ad ad) {
                                            super.onAdClicked(ad);
                                        }

                                        public void onLoggingImpression(Ad ad) {
                                            super.onLoggingImpression(ad);
                                        }
                                    });
                                } else {
                                    // Without a usable ad the translation runs but the counter
                                    // stays at 9, so every later press tries the ad again.
                                    new TextTranslateCustomTask().execute();
                                }
                                break;
                            // Every counter value other than 9 takes this branch; for example a
                            // counter of 4 translates and becomes 5.
                            default:
                                new TextTranslateCustomTask().execute();
                                TranslationItem.adCounter += 1;
                                break;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            // The language row follows the same counter rule, with opening the spinner's drop-down
            // as the action.
            case R.id.quick_country_language_to:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        switch (TranslationItem.adCounter) {
                            case 9:
                                // Without a loaded, valid ad the drop-down opens at once and the
                                // counter stays at 9.
                                if(interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                                    languageSpinner.performClick();
                                    return;
                                }
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }

                                    // The drop-down opens only after the ad closes, then the
                                    // counter restarts from 0 and a fresh ad is requested.
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        languageSpinner.performClick();
                                        TranslationItem.adCounter = 0;
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                    }

                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                    }

                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }

                                    public void onAdClicked(Ad ad) {
                                        super.onAdClicked(ad);
                                    }

                                    public void onLoggingImpression(Ad ad) {
                                        super.onLoggingImpression(ad);
                                    }
                                });
                                break;
                            default:
                                // performClick opens the spinner's list; a new choice arrives
                                // through onItemSelected set up in onCreate.
                                languageSpinner.performClick();
                                TranslationItem.adCounter += 1;
                                break;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            case R.id.copy_text_to:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // An empty or whitespace-only translation shows a toast and leaves the
                        // clipboard unchanged.
                        if(translatedTextView.getText().toString().trim().equals("")){
                            TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Text Empty");
                        }else {
                            clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", translatedTextView.getText().toString().trim());

                            clipboardManager.setPrimaryClip(clipData);

                            // Copying also stops any speech, even though the text itself does not
                            // change.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isSpeaking = false;
                            }

                            TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Text Copied");
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            case R.id.share_text_to:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if(translatedTextView.getText().toString().trim().equals("")){
                            TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Text Empty");
                        }else {
                            // Speech is stopped before the system share chooser covers the screen.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isSpeaking = false;
                            }

                            // Plain-text ACTION_SEND wrapped in a chooser, with the trimmed
                            // translated text as the body and "My Text" as the subject.
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, translatedTextView.getText().toString().trim());
                            startActivity(Intent.createChooser(shareIntent, "Share Via"));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            case R.id.clear_text_to:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Clearing the result also stops speech that was reading it.
                        translatedTextView.setText("");
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            isSpeaking = false;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            case R.id.copy_text_from:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Same checks as copying the translation, applied to the source box.
                        if(sourceEditText.getText().toString().trim().equals("")){
                            TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Text Empty");
                        }else {
                            clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", sourceEditText.getText().toString().trim());

                            clipboardManager.setPrimaryClip(clipData);

                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isSpeaking = false;
                            }

                            TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Text Copied");
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            case R.id.share_text_from:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(sourceEditText.getText().toString().trim().equals("")){
                            TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Text Empty");
                        }else {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isSpeaking = false;
                            }

                            // Same share intent as for the translation, carrying the trimmed
                            // source text instead.
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sourceEditText.getText().toString().trim());
                            startActivity(Intent.createChooser(shareIntent, "Share Via"));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            case R.id.clear_text_from:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Only the source box is cleared; the last translation stays on screen.
                        sourceEditText.setText("");
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            isSpeaking = false;
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            case R.id.speak_text_to:

                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The visible stop icon marks a playing or starting state, so this press
                        // acts as stop; the player is only stopped when isSpeaking says it was
                        // started.
                        if(speakStopImage.getVisibility() == View.VISIBLE){
                            if(isSpeaking){
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isSpeaking = false;
                            }
                            speakStopImage.setVisibility(View.GONE);
                            speakStartImage.setVisibility(View.VISIBLE);
                        }else {

                            // Speaking needs a non-blank translation; the counter is neither
                            // checked nor changed for an empty one.
                            if (translatedTextView.getText().toString().trim().equals("")) {
                                TranslationItem.showToast(MyQuickCopyTextTranslateActivity.this, "Text Empty");
                            } else {

                                // Speech uses the same counter rule as translate, with the speech
                                // code looked up by toLanguagePosition.
                                switch (TranslationItem.adCounter){

                                    case 9:
                                        if(interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()){
                                            // isSpeaking and the stop icon are set before the
                                            // call. This is why speakText resets them itself
                                            // when the voice name is empty.
                                            isSpeaking = true;
                                            speakStartImage.setVisibility(View.GONE);
                                            speakStopImage.setVisibility(View.VISIBLE);
                                            speakText(MyQuickCopyTextTranslateActivity.this,
                                                    translatedTextView.getText().toString(),
                                                    TranslationItem.languageSpeechCodes[toLanguagePosition]);
                                            return;
                                        }
                                        interstitialAd.show();
                                        interstitialAd.buildShowAdConfig();
                                        interstitialAd.setAdListener(new AbstractAdListener() {
                                            public void onInterstitialDisplayed(Ad ad) {
                                                super.onInterstitialDisplayed(ad);
                                            }

                                            // After the ad closes, the icons switch and speech
                                            // starts before the counter is reset to 0 and the next
                                            // ad requested.
                                            public void onInterstitialDismissed(Ad ad) {
                                                super.onInterstitialDismissed(ad);

                                                isSpeaking = true;
                                                speakStartImage.setVisibility(View.GONE);
                                                speakStopImage.setVisibility(View.VISIBLE);
                                                speakText(MyQuickCopyTextTranslateActivity.this,
                                                        translatedTextView.getText().toString(),
                                                        TranslationItem.languageSpeechCodes[toLanguagePosition]);
                                                TranslationItem.adCounter = 0;
                                                interstitialAd.loadAd();
                                                interstitialAd.buildLoadAdConfig();
                                            }

                                            public void onError(Ad ad, AdError adError) {
                                                super.onError(ad, adError);
                                            }

                                            public void onAdLoaded(Ad ad) {
                                                super.onAdLoaded(ad);
                                            }

                                            public void onAdClicked(Ad ad) {
                                                super.onAdClicked(ad);
                                            }

                                            public void onLoggingImpression(Ad ad) {
                                                super.onLoggingImpression(ad);
                                            }
                                        });
                                        break;
                                    default:
                                        // Below or above 9 the speech starts at once and the
                                        // counter grows by one.
                                        isSpeaking = true;
                                        speakStartImage.setVisibility(View.GONE);
                                        speakStopImage.setVisibility(View.VISIBLE);
                                        speakText(MyQuickCopyTextTranslateActivity.this,
                                                translatedTextView.getText().toString(),
                                                TranslationItem.languageSpeechCodes[toLanguagePosition]);
                                        TranslationItem.adCounter += 1;
                                        break;
                                }

                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                break;

            default:
                // Unknown views return here because no animation or listener was set for them.
                return;
        }
        // Shared tail of all cases: the listener is attached before the animation starts so its
        // onAnimationEnd is called.
        animation.setAnimationListener(animationListener);
        view.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        // The screen's one player goes with the screen.
        mediaPlayer.release();
        // The player is released first, then the base class finishes tearing the screen down.
        super.onDestroy();
    }
}
