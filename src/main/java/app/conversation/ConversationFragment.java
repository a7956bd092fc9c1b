/*
 * Runs a two-sided voice translation screen: each side records speech with the platform
 * recognizer, translates it on a background thread and appends the original and the translation to
 * a scrolling history list. onCreateView binds the views, loads the chosen language pair from
 * LanguagePrefs as indices into TranslationItem's flag and locale arrays, and fills the list from
 * TranslationItem.getVoices. onClick plays a press animation and, when it ends, swaps the
 * languages, opens the language list or launches speech recognition. onActivityResult then passes
 * recognized text to TranslateTask or ReverseTranslateTask, or reloads the pair after the language
 * list returns. The fields fromIndex, toIndex, fromCode and toCode are the state these paths read
 * and rewrite, and TranslationItem's static adCounter decides when an interstitial ad comes before
 * an action.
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

import app.listeners.TranslationItem;
import ads.ui.HistoryAdapter2;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;
import app.translation.Translator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as the click listener for all five controls in onCreateView, so every tap
 * arrives at onClick and is told apart by view id.
 */
public class ConversationFragment extends Fragment implements View.OnClickListener{

    /**
     * Request code for speech recorded in the "from" language; onActivityResult sends the
     * recognized text to TranslateTask.
     */
    private static final int RESULT_SPEECH_FROM_LANGUAGE = 64;
    /**
     * Request code for speech recorded in the "to" language; onActivityResult sends the recognized
     * text to ReverseTranslateTask.
     */
    private static final int RESULT_SPEECH_TO_LANGUAGE = 63;
    /**
     * Request code for the language list activity. onActivityResult never compares against it: any
     * RESULT_OK result whose code is neither speech code takes the reload branch.
     */
    private static final int RESULT_LANGUAGE_PICKER = 101;

    /**
     * Set once in onCreateView and used as the Context for the progress dialog, the ad, Glide
     * loads, intents and the warning dialogs.
     */
    public Activity activity;
    public View rootView;
    /**
     * Either 0 or 1. At 0 the next swap rotates the arrow from 0 to 180 degrees and sets it to 1;
     * at 1 it rotates from 180 back to 0 and sets it to 0.
     */
    public int  swapState=0;
    /**
     * True from the start of a swap until its 500 ms arrow rotation ends. A swap tap in that
     * window changes nothing, though on the below-9 path adCounter is still raised.
     */
    public boolean isSwapping =false;
    /**
     * Used only for the isAdFree check in onCreateView; every language read and write in this
     * class goes through LanguagePrefs.getInstance() instead.
     */
    public LanguagePrefs languagePrefs;
    /**
     * Stays null for ad-free users. Every ad check tests for null first, so those users always
     * take the branch that runs the action straight away.
     */
    public InterstitialAd interstitialAd;
    public RipplePulseLayout ripplePulseFrom,ripplePulseTo;
    public LinearLayout languageFromLayout,languageToLayout;
    public ImageView flagFrom,flagTo;
    public ImageView swapArrowImage;
    public TextView nameFrom,nameTo;
    public RelativeLayout swapLanguageLayout;
    public ImageView translateFromButton,translateToButton;
    /**
     * Vertical list bound to historyAdapter; both tasks scroll it to the last index after adding
     * an entry.
     */
    public RecyclerView historyList;
    /**
     * Shows the most recent recognized phrase. Both tasks read their source text from it, and the
     * trimmed text becomes the original text of each new entry.
     */
    public TextView inputText;
    /**
     * Both tasks append here and then call notifyItemInserted with the new last index, so
     * positions given to the adapter are indices in this list.
     */
    public List<TranslationItem> history;
    public HistoryAdapter2 historyAdapter;
    /**
     * A single dialog shared by both tasks: shown in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;
    /**
     * Locale strings taken from TranslationItem.speakerLocales at fromIndex and toIndex; they are
     * the two codes passed to Translator.translate.
     */
    public String fromCode,toCode;
    /**
     * Positions into TranslationItem.speakerFlags and speakerLocales, copied from LanguagePrefs in
     * onCreateView, after the language list returns, and during each swap.
     */
    public int fromIndex,toIndex;
    /**
     * Set by whichever task adds an entry and passed into every TranslationItem it creates that
     * time, the placeholder included.
     */
    public int direction;
    /**
     * Passed as the id argument to each TranslationItem this class creates.
     */
    public int entryId=0;
    /**
     * Counts real entries since the last placeholder. Trace from 0: translations 1, 2 and 3 raise
     * it to 3; translation 4 first adds a placeholder, resets it to 0 and then raises it to 1, so
     * further placeholders come before translations 7, 10 and so on.
     */
    public int entriesSinceAdRow=0;

    /**
     * Ignores cancelled results and results with no data. A speech result shows the first phrase
     * and starts the matching task, which reads the phrase back from inputText; any other result
     * reloads the language pair.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            if (requestCode == RESULT_SPEECH_FROM_LANGUAGE) {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Index 0 is read because both speech requests ask for at most one result through
                // EXTRA_MAX_RESULTS.
                inputText.setText(result.get(0));
                // TranslateTask reads inputText in doInBackground, so the setText above has to
                // come before execute.
                new TranslateTask().execute();
            }
             else if (requestCode == RESULT_SPEECH_TO_LANGUAGE) {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                inputText.setText(result.get(0));
                // ReverseTranslateTask reads the same inputText, so the phrase just set is what it
                // translates, in the opposite direction.
                new ReverseTranslateTask().execute();
            }
             else {
                fromIndex = LanguagePrefs.getInstance().getConversationFromIndex();
                toIndex = LanguagePrefs.getInstance().getConversationToIndex();
                nameFrom.setText(LanguagePrefs.getInstance().getConversationFromName());
                nameTo.setText(LanguagePrefs.getInstance().getConversationToName());
                // Both indices must lie inside speakerFlags and speakerLocales; a stored value
                // outside them throws here. DiskCacheStrategy.DATA keeps the source image in
                // Glide's disk cache.
                Glide.with(this).load(TranslationItem.speakerFlags[fromIndex]).apply
                        (RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)).into(flagFrom);
                Glide.with(this).load(TranslationItem.speakerFlags[toIndex]).apply
                        (RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)).into(flagTo);

                // Refreshing the codes with the indices makes the next translation use the newly
                // chosen pair.
                fromCode = TranslationItem.speakerLocales[fromIndex];
                toCode = TranslationItem.speakerLocales[toIndex];

            }
        }
    }



    /**
     * Binds every view, prepares the shared progress dialog, starts loading an ad unless the user
     * is ad-free, restores the language pair and the saved history, and attaches the click
     * listeners last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the view is returned unattached and the fragment adds it to
        // the container.
        rootView = inflater.inflate(R.layout.fragment_text_conversation_screen, container, false);

        activity = getActivity();
        // Both setters keep the back key and outside taps from closing the dialog, so it stays up
        // until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Translate Text");
        progressDialog.setMessage("Please wait...");
        swapArrowImage = (ImageView) rootView.findViewById(R.id.conversation_swap_image);
        ripplePulseFrom = (RipplePulseLayout) rootView.findViewById(R.id.layout_ripplepulse);
        ripplePulseTo = (RipplePulseLayout) rootView.findViewById(R.id.layout_ripplepulse1);
        languageFromLayout = (LinearLayout)rootView.findViewById(R.id.conversation_country_language_from);
        languageToLayout = (LinearLayout)rootView.findViewById(R.id.conversation_country_language_to);
        flagFrom = (ImageView)rootView.findViewById(R.id.conversation_country_flag_image_from);
        flagTo = (ImageView)rootView.findViewById(R.id.conversation_country_flag_image_to);
        nameFrom =  (TextView)rootView.findViewById(R.id.conversation_country_name_from);
        nameTo =  (TextView)rootView.findViewById(R.id.conversation_country_name_to);
        swapLanguageLayout = (RelativeLayout) rootView.findViewById(R.id.my_conversation_swap_language_btn);
        translateFromButton = (ImageView) rootView.findViewById(R.id.conversation_translate_from);
        translateToButton = (ImageView) rootView.findViewById(R.id.conversation_translate_to);
        historyList =  (RecyclerView)rootView.findViewById(R.id.conversation_history_recycler_view);
        inputText = (TextView)rootView.findViewById(R.id.conversation_text_received);
        languagePrefs = new LanguagePrefs(activity);

        // When ad-free, interstitialAd is left null, and every later ad branch falls through to
        // running the action directly.
        if(!languagePrefs.isAdFree()) {
            // Loading begins at view creation, so an ad can already be loaded by the time
            // adCounter reaches 9.
            interstitialAd = new InterstitialAd(activity, getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        }
        ripplePulseFrom.startRippleAnimation();
        ripplePulseTo.startRippleAnimation();

        // Same restore as the reload branch of onActivityResult: the indices choose flags and
        // locale codes, while the names come straight from prefs.
        fromIndex = LanguagePrefs.getInstance().getConversationFromIndex();
        toIndex = LanguagePrefs.getInstance().getConversationToIndex();
        nameFrom.setText(LanguagePrefs.getInstance().getConversationFromName());
        nameTo.setText(LanguagePrefs.getInstance().getConversationToName());
        Glide.with(this).load(TranslationItem.speakerFlags[fromIndex]).apply
                (RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)).into(flagFrom);
        Glide.with(this).load(TranslationItem.speakerFlags[toIndex]).apply
                (RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)).into(flagTo);
        // The codes are derived from the indices here, so fromCode and toCode always match the
        // flags shown after this method.
        fromCode = TranslationItem.speakerLocales[fromIndex];
        toCode = TranslationItem.speakerLocales[toIndex];
        // A null from getVoices means no saved history, and an empty list is used instead.
        List<TranslationItem> voices = TranslationItem.getVoices();
        if (voices != null) {
            history = voices;
            // Reversed in place, so the list holds the opposite order from what getVoices
            // returned; new entries are appended at the end and the list scrolls there.
            Collections.reverse(history);
        } else history = new ArrayList<>();
        // Not reversed: index 0 is drawn at the top and the newest appended entry at the bottom.
        historyList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            // The adapter is given the same history list that both tasks later append to.
            historyAdapter = new HistoryAdapter2(activity, history);

        historyList.setAdapter(historyAdapter);
        // Listeners are attached after every field onClick reads has been set, so no tap can see
        // an unset field.
        languageFromLayout.setOnClickListener(this);
        languageToLayout.setOnClickListener(this);
        swapLanguageLayout.setOnClickListener(this);
        translateFromButton.setOnClickListener(this);
        translateToButton.setOnClickListener(this);
        return  rootView;
    }

    /**
     * Translates inputText between the current pair on a background thread and, back on the main
     * thread, appends the result to the history as a direction 0 entry. onActivityResult starts a
     * new instance for each phrase recorded in the "from" language.
     */
    @SuppressLint("StaticFieldLeak")
    public class TranslateTask extends AsyncTask<Void,Void,Void>{
        /**
         * Written in doInBackground and read in onPostExecute; stays null if Translator.translate
         * returns null.
         */
        public String translatedText;
        @Override
        public Void doInBackground(Void... voids) {
            String sourceText = inputText.getText().toString();
            // The codes are passed as toCode then fromCode; ReverseTranslateTask passes the same
            // two fields in the other order.
            translatedText = Translator.translate(sourceText,toCode,fromCode);
            return null;
        }

        @Override
        public void onPreExecute() {
            // Shown before any background work starts, so the dialog covers the whole translation.
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Any exception from the dismissal is swallowed, so the result handling below still
            // runs.
            try {
                if((progressDialog!=null)&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
            catch (Exception e){
            }
            // Starts empty, so a failure in the cleanup below still leaves a string for the checks
            // that follow.
            String text = "";
            try {
                // Replaces TranslationItem.escapedApostrophe with a plain apostrophe and removes
                // every endMarker. A null translatedText throws here and leaves text empty; an
                // empty text passes the check below, so an entry with an empty translation is
                // still added.
                text = translatedText.replace(TranslationItem.escapedApostrophe, "'").replace(TranslationItem.endMarker, "");
                Log.i("source", translatedText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Text containing "exception:" in any letter case is dropped with no entry and no
            // message; toUpperCase makes the match ignore case.
            if (!text.toUpperCase().contains("EXCEPTION:")) {
                try {


                    // FROM_HTML_MODE_LEGACY parses the text as HTML, so an entity such as &amp;
                    // becomes its character and tags are left out of the stored string.
                    String resultText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();

                    // direction 0 and autoSpeakMode 0 mark an entry spoken in the "from" language.
                    // ReverseTranslateTask uses 1 for both.
                    direction = 0;

                    // These are static fields on TranslationItem, so the values stay in place
                    // after this call until the next task sets them.
                    TranslationItem.autoSpeakMode = 0;
                    // Reset to 0 on every run; only the placeholder branch below raises it.
                    TranslationItem.skipAutoSpeak = 0;

                    // every fourth entry is preceded by a placeholder entry
                    if (entriesSinceAdRow == 3) {
                        // Set to 1 only in a run that inserts a placeholder, and left at 1 while
                        // the real entry of that run is added.
                        TranslationItem.skipAutoSpeak = 1;

                        // Placeholder entry with "99" for both texts and 99 for both language
                        // indices; it takes this run's direction and id and goes to both the list
                        // and addVoice like a real entry.
                        history.add(new TranslationItem("99", "99", 99, 99, direction, entryId, false));
                        // The placeholder is notified at its own position right away, so the
                        // notify for the real entry below refers to the next index.
                        historyAdapter.notifyItemInserted(history.size()-1);
                        TranslationItem.addVoice(new TranslationItem("99", "99", 99, 99, direction,entryId,false));
                        // Reset before the increment below, so the counter ends this run at 1.
                        entriesSinceAdRow = 0;
                    }



                    // Stored with fromIndex before toIndex. Two separate TranslationItem objects
                    // are created, one for the list and one passed to addVoice.
                    history.add(new TranslationItem(inputText.getText().toString().trim(),resultText,fromIndex,toIndex,direction,entryId,false));
                    TranslationItem.addVoice(new TranslationItem(inputText.getText().toString().trim(),resultText,fromIndex,toIndex,direction,entryId,false));

                    // The placeholder was announced when it was added; this notify and the scroll
                    // target the real translation.
                    historyAdapter.notifyItemInserted(history.size()-1);
                    // Scrolls to the last index, which is the real entry just added, not the
                    // placeholder.
                    historyList.scrollToPosition(history.size()-1);
                    // Raised only after a real entry; together with the check above this gives the
                    // placeholder cycle traced at entriesSinceAdRow.
                    entriesSinceAdRow++;


                } catch (Exception e) {
                }

            }
        }
    }




    /**
     * Mirrors TranslateTask for speech recorded in the "to" language: the codes go the other way,
     * entries use direction 1 and autoSpeakMode 1, and indices are stored toIndex first. It shares
     * entriesSinceAdRow with TranslateTask, so entries from both tasks count toward the same
     * placeholder cycle.
     */
    @SuppressLint("StaticFieldLeak")
    public class ReverseTranslateTask extends AsyncTask<Void,Void,Void>{
        /**
         * Written in doInBackground and read in onPostExecute, like the field of the same name in
         * TranslateTask.
         */
        public String translatedText;
        @Override
        public Void doInBackground(Void... voids) {
            String sourceText = inputText.getText().toString();
            // fromCode then toCode, the reverse of the order TranslateTask uses.
            translatedText = Translator.translate(sourceText,fromCode,toCode);
            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // As in TranslateTask, a failure while dismissing the dialog is swallowed so the entry
            // can still be added.
            try {
                if((progressDialog!=null)&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
            catch (Exception e){
            }
            String text = "";
            try {
                // Same cleanup as TranslateTask; a null result leaves text empty and still
                // produces an entry with an empty translation.
                text = translatedText.replace(TranslationItem.escapedApostrophe, "'").replace(TranslationItem.endMarker, "");
                Log.i("source", translatedText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Results containing "exception:" in any case add nothing.
            if (!text.toUpperCase().contains("EXCEPTION:")) {
                try {


                   String resultText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();

                    // Passed into both the placeholder and the real entry of this run.
                    direction = 1;

                    TranslationItem.autoSpeakMode = 1;
                    TranslationItem.skipAutoSpeak = 0;

                    // every fourth entry is preceded by a placeholder entry
                    if (entriesSinceAdRow == 3) {
                        // Same placeholder step as TranslateTask, here carrying direction 1.
                        TranslationItem.skipAutoSpeak = 1;
                         history.add(new TranslationItem("99", "99", 99, 99, direction, entryId, false));
                        historyAdapter.notifyItemInserted(history.size()-1);
                        TranslationItem.addVoice(new TranslationItem("99", "99", 99, 99, direction, entryId,false));
                        entriesSinceAdRow = 0;
                    }



                    // toIndex comes first because this phrase was recognized in
                    // speakerLocales[toIndex], the reverse of a TranslateTask entry.
                    history.add(new TranslationItem(inputText.getText().toString().trim(),resultText,toIndex,fromIndex,direction,entryId,false));
                    TranslationItem.addVoice(new TranslationItem(inputText.getText().toString().trim(),resultText,toIndex,fromIndex,direction,entryId,false));

                    // Notifies the real entry at the last index; any placeholder was already
                    // notified at the index before it.
                    historyAdapter.notifyItemInserted(history.size()-1);
                    historyList.scrollToPosition(history.size()-1);
                    // The counter shared with TranslateTask, so a fourth entry of either kind can
                    // trigger the placeholder.
                    entriesSinceAdRow++;


                } catch (Exception e) {
                }

            }
        }
    }

    // Each action first shows the interstitial once the click counter reaches 9.
    @Override
    public void onClick(View v) {
        // Every case plays press_btn on the tapped view and does its work only in onAnimationEnd,
        // so the action runs once the animation finishes, not at the moment of the tap.
        Animation animation;
        switch (v.getId()) {
            // Three branches perform the same swap: after the ad is dismissed, when the counter is
            // 9 but no ad is ready, and when the counter is below 9. Only the last raises
            // adCounter, and only the first resets it.
            case R.id.my_conversation_swap_language_btn:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // TranslationItem.adCounter is a static counter shared with the other
                        // actions. It is reset to 0 only when an interstitial is dismissed. If it
                        // is 9 but no ad is ready, it stays at 9, so every later click tries the
                        // ad again.
                        if (TranslationItem.adCounter == 9) {

                            // All three tests are needed: the ad is null when ad-free, may not
                            // have finished loading, or may be invalidated after use. Any failure
                            // goes to the else below, which swaps at once and leaves adCounter at
                            // 9.
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                // A new listener is attached on each show; the swap waits until
                                // onInterstitialDismissed.
                                interstitialAd.setAdListener(new AbstractAdListener() {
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
                                        super.onInterstitialDismissed(ad);

                                        // isSwapping blocks a second swap while the 500 ms arrow
                                        // rotation is running. It is cleared only in the
                                        // rotation's onAnimationEnd.
                                        if (!isSwapping) {
                                            isSwapping = true;

                                            RotateAnimation rotateAnimation;
                                            // Toggles the arrow direction, so two successive swaps
                                            // return it to 0 degrees.
                                            if (swapState == 0) {
                                                swapState = 1;
                                                // The pivot is the arrow's center in pixels, taken
                                                // from its width and height at the time of the tap.
                                                rotateAnimation = new RotateAnimation(0f, 180f, swapArrowImage.getWidth() / 2.0F, swapArrowImage.getHeight() / 2.0F);
                                                rotateAnimation.setDuration(500L);
                                                swapArrowImage.startAnimation(rotateAnimation);
                                                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    public void onAnimationEnd(Animation animation) {
                                                        isSwapping = false;
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }

                                                    public void onAnimationStart(Animation animation) {
                                                    }
                                                });
                                            } else {
                                                swapState = 0;
                                                rotateAnimation = new RotateAnimation(180f, 0f, swapArrowImage.getWidth() / 2.0F, swapArrowImage.getHeight() / 2.0F);
                                                rotateAnimation.setDuration(500L);
                                                swapArrowImage.startAnimation(rotateAnimation);
                                                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    public void onAnimationEnd(Animation animation) {
                                                        isSwapping = false;
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }

                                                    public void onAnimationStart(Animation animation) {
                                                    }
                                                });
                                            }


                                            // Read from prefs rather than from the fields, so the
                                            // swap starts from the stored pair.
                                            fromIndex = LanguagePrefs.getInstance().getConversationFromIndex();
                                            toIndex = LanguagePrefs.getInstance().getConversationToIndex();

                                            // toIndex deliberately keeps the old "to" value until
                                            // the end of this block. The from flag below loads
                                            // speakerFlags[toIndex] for that reason. Assigning
                                            // toIndex earlier would load the wrong flag.
                                            int previousFrom = fromIndex;
                                            // Example with from 3 and to 7: previousFrom is 3,
                                            // fromIndex becomes 7, fromCode is speakerLocales[7]
                                            // and toCode is speakerLocales[3]; prefs become from 7
                                            // and to 3, flagFrom shows speakerFlags[7], flagTo
                                            // shows speakerFlags[3], and toIndex ends as 3.
                                            fromIndex = toIndex;
                                            fromCode = TranslationItem.speakerLocales[fromIndex];
                                            toCode = TranslationItem.speakerLocales[previousFrom];

                                            // Prefs are written before the labels are set, because
                                            // the labels below are read back from prefs.
                                            LanguagePrefs.getInstance().setConversationFromIndex(toIndex);
                                            LanguagePrefs.getInstance().setConversationToIndex(previousFrom);
                                            // The old from name has to be read before it is
                                            // overwritten; the new from name comes from the nameTo
                                            // label, trimmed, not from prefs.
                                            String previousFromName = LanguagePrefs.getInstance().getConversationFromName();
                                            LanguagePrefs.getInstance().setConversationFromName(nameTo.getText().toString().trim());
                                            LanguagePrefs.getInstance().setConversationToName(previousFromName);


                                            Glide.with(activity).
                                                    load(TranslationItem.speakerFlags[toIndex]).
                                                    apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                                                    .into(flagFrom);
                                            Glide.with(activity).load(TranslationItem.speakerFlags[previousFrom]).
                                                    apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                                                    .into(flagTo);
                                            nameFrom.setText(LanguagePrefs.getInstance().getConversationFromName());
                                            nameTo.setText(LanguagePrefs.getInstance().getConversationToName());

                                            // Assigned last, after the flag loads that rely on the
                                            // old value of toIndex.
                                            toIndex = previousFrom;


                                        }

                                        // The next ad starts loading as soon as this one closes,
                                        // whether or not a swap ran.
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        // Back to 0: the next nine counted actions raise it to 9,
                                        // and the tenth tries to show an ad.
                                        TranslationItem.adCounter = 0;

                                    }


                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                    }
                                });
                            } else {
                                // No ad to show, so the swap runs at once; adCounter is not
                                // changed and stays at 9.
                                if (!isSwapping) {
                                    isSwapping = true;

                                    RotateAnimation rotateAnimation;
                                    if (swapState == 0) {
                                        swapState = 1;
                                        rotateAnimation = new RotateAnimation(0f, 180f, swapArrowImage.getWidth() / 2.0F, swapArrowImage.getHeight() / 2.0F);
                                        rotateAnimation.setDuration(500L);
                                        swapArrowImage.startAnimation(rotateAnimation);
                                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            public void onAnimationEnd(Animation animation) {
                                                isSwapping = false;
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }

                                            public void onAnimationStart(Animation animation) {
                                            }
                                        });
                                    } else {
                                        swapState = 0;
                                        rotateAnimation = new RotateAnimation(180f, 0f, swapArrowImage.getWidth() / 2.0F, swapArrowImage.getHeight() / 2.0F);
                                        rotateAnimation.setDuration(500L);
                                        swapArrowImage.startAnimation(rotateAnimation);
                                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            public void onAnimationEnd(Animation animation) {
                                                isSwapping = false;
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }

                                            public void onAnimationStart(Animation animation) {
                                            }
                                        });
                                    }


                                    // Same read of the stored pair as in the ad branch, followed
                                    // by the same exchange.
                                    fromIndex = LanguagePrefs.getInstance().getConversationFromIndex();
                                    toIndex = LanguagePrefs.getInstance().getConversationToIndex();

                                    int previousFrom = fromIndex;
                                    fromIndex = toIndex;
                                    fromCode = TranslationItem.speakerLocales[fromIndex];
                                    toCode = TranslationItem.speakerLocales[previousFrom];

                                    LanguagePrefs.getInstance().setConversationFromIndex(toIndex);
                                    LanguagePrefs.getInstance().setConversationToIndex(previousFrom);
                                    String previousFromName = LanguagePrefs.getInstance().getConversationFromName();
                                    LanguagePrefs.getInstance().setConversationFromName(nameTo.getText().toString().trim());
                                    LanguagePrefs.getInstance().setConversationToName(previousFromName);


                                    Glide.with(activity).
                                            load(TranslationItem.speakerFlags[toIndex]).
                                            apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                                            .into(flagFrom);
                                    Glide.with(activity).load(TranslationItem.speakerFlags[previousFrom]).
                                            apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                                            .into(flagTo);
                                    nameFrom.setText(LanguagePrefs.getInstance().getConversationFromName());
                                    nameTo.setText(LanguagePrefs.getInstance().getConversationToName());

                                    // Set last for the same reason as in the ad branch: the flag
                                    // loads above read the old toIndex.
                                    toIndex = previousFrom;
                                }
                            }

                        } else {

                            // Counter below 9: the swap runs if no rotation is active, and
                            // adCounter is raised afterwards even when the swap was skipped.
                            if (!isSwapping) {
                                isSwapping = true;

                                RotateAnimation rotateAnimation;
                                if (swapState == 0) {
                                    swapState = 1;
                                    rotateAnimation = new RotateAnimation(0f, 180f, swapArrowImage.getWidth() / 2.0F, swapArrowImage.getHeight() / 2.0F);
                                    rotateAnimation.setDuration(500L);
                                    swapArrowImage.startAnimation(rotateAnimation);
                                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationEnd(Animation animation) {
                                            isSwapping = false;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                } else {
                                    swapState = 0;
                                    rotateAnimation = new RotateAnimation(180f, 0f, swapArrowImage.getWidth() / 2.0F, swapArrowImage.getHeight() / 2.0F);
                                    rotateAnimation.setDuration(500L);
                                    swapArrowImage.startAnimation(rotateAnimation);
                                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationEnd(Animation animation) {
                                            isSwapping = false;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                }


                                // Same exchange as in the other two branches; the worked example
                                // there applies unchanged.
                                fromIndex = LanguagePrefs.getInstance().getConversationFromIndex();
                                toIndex = LanguagePrefs.getInstance().getConversationToIndex();

                                int previousFrom = fromIndex;
                                fromIndex = toIndex;
                                fromCode = TranslationItem.speakerLocales[fromIndex];
                                toCode = TranslationItem.speakerLocales[previousFrom];

                                LanguagePrefs.getInstance().setConversationFromIndex(toIndex);
                                LanguagePrefs.getInstance().setConversationToIndex(previousFrom);
                                String previousFromName = LanguagePrefs.getInstance().getConversationFromName();
                                LanguagePrefs.getInstance().setConversationFromName(nameTo.getText().toString().trim());
                                LanguagePrefs.getInstance().setConversationToName(previousFromName);


                                Glide.with(activity).
                                        load(TranslationItem.speakerFlags[toIndex]).
                                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                                        .into(flagFrom);
                                Glide.with(activity).load(TranslationItem.speakerFlags[previousFrom]).
                                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                                        .into(flagTo);
                                nameFrom.setText(LanguagePrefs.getInstance().getConversationFromName());
                                nameTo.setText(LanguagePrefs.getInstance().getConversationToName());

                                toIndex = previousFrom;
                            }
                            // Raised once per tap on this path; when it reaches 9, the next tap of
                            // any action takes the ad path.
                            TranslationItem.adCounter++;
                        }
                    }
                });
                // Only the press animation starts at the tap; the swap and counter work above run
                // when it ends.
                v.startAnimation(animation);
                break;

                   // Opens the language list with extra TTS set to 8, while the to-language case
                   // uses 7. Both use RESULT_LANGUAGE_PICKER, so onActivityResult treats their
                   // results the same way.
                   case R.id.conversation_country_language_from:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (TranslationItem.adCounter == 9) {

                            // Same three-way choice as the swap: the list opens after the ad
                            // closes, at once with the counter kept at 9 when no ad is ready, or
                            // at once with the counter raised when below 9.
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                interstitialAd.setAdListener(new AbstractAdListener() {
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
                                        // The picker is opened only after the ad closes. Its
                                        // result comes back as RESULT_LANGUAGE_PICKER and is handled
                                        // by the catch-all branch of onActivityResult.
                                        super.onInterstitialDismissed(ad);
                                        Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                        intent.putExtra("TTS", 8);
                                        startActivityForResult(intent, RESULT_LANGUAGE_PICKER);


                                        // The next ad is requested and the shared counter reset
                                        // only after this ad is dismissed.
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        TranslationItem.adCounter = 0;

                                    }


                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                    }
                                });
                            } else {
                                // No ad ready: the list opens straight away and adCounter stays at
                                // 9.
                                Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                intent.putExtra("TTS", 8);
                                startActivityForResult(intent, RESULT_LANGUAGE_PICKER);

                            }

                        } else {


                            Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                            intent.putExtra("TTS", 8);
                            startActivityForResult(intent, RESULT_LANGUAGE_PICKER);
                            // Raised after starting the list, counting this tap toward the next
                            // ad.
                            TranslationItem.adCounter++;
                        }
                    }
                });
                v.startAnimation(animation);
                break;
            // Same flow as the from-language case, differing only in the TTS extra value of 7.
            case R.id.conversation_country_language_to:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Shares adCounter with every other action, so a tap here can show the ad
                        // another action brought to 9.
                        if (TranslationItem.adCounter == 9) {


                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                interstitialAd.setAdListener(new AbstractAdListener() {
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
                                        super.onInterstitialDismissed(ad);
                                        Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);

                                        intent.putExtra("TTS", 7);
                                        startActivityForResult(intent, RESULT_LANGUAGE_PICKER);

                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        TranslationItem.adCounter = 0;

                                    }


                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                    }
                                });
                            } else {
                                Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                intent.putExtra("TTS", 7);
                                startActivityForResult(intent, RESULT_LANGUAGE_PICKER);
                            }


                        } else {

                            // Below 9: the list opens at once and the tap is counted.
                            Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                            intent.putExtra("TTS", 7);
                            startActivityForResult(intent, RESULT_LANGUAGE_PICKER);
                            TranslationItem.adCounter++;
                        }
                    }
                });
                v.startAnimation(animation);
                break;

            // Starts speech recognition in the "from" language when the network is reachable, the
            // locale is not blank and some activity handles ACTION_RECOGNIZE_SPEECH; otherwise a
            // toast or a warning dialog reports which check failed.
            case R.id.conversation_translate_from:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Any exception inside, such as an index outside speakerLocales, is caught
                        // and dropped, so the tap then does nothing visible.
                        try {

                            // Checked first, so without a connection neither the locale nor the
                            // recognizer is checked.
                            if (TranslationItem.isNetworkAvailable(activity)) {

                                // Uses the fromIndex field, kept current by onCreateView,
                                // onActivityResult and the swap; a blank locale shows the toast
                                // below instead of starting recognition.
                                String language = TranslationItem.speakerLocales[fromIndex];
                                if (!language.equals("")) {
                                    PackageManager pm = activity.getPackageManager();
                                    // With flags 0, queryIntentActivities lists the activities
                                    // that can handle the recognize-speech intent; an empty list
                                    // leads to the warning dialog.
                                    List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                                            RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                                    if (activities.size() != 0) {

                                        // The recognizer starts after the ad is dismissed, at once
                                        // when no ad is ready, or at once with a counter increment
                                        // when below 9.
                                        if (TranslationItem.adCounter == 9) {


                                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                                interstitialAd.show();
                                                interstitialAd.buildShowAdConfig();
                                                interstitialAd.setAdListener(new AbstractAdListener() {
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
                                                        super.onInterstitialDismissed(ad);
                                                        // language was read at tap time and is captured
                                                        // here, so the recognizer uses that locale even
                                                        // though the intent starts only after the ad closes.
                                                        Intent intent = new Intent(
                                                                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                                                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                                                                "Voice Recognition Recording...");
                                                        // One result is requested, which is why
                                                        // onActivityResult reads only index 0.
                                                        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                                        // RESULT_SPEECH_FROM_LANGUAGE makes onActivityResult
                                                        // start TranslateTask with the phrase.
                                                        startActivityForResult(intent, RESULT_SPEECH_FROM_LANGUAGE);


                                                        interstitialAd.loadAd();
                                                        interstitialAd.buildLoadAdConfig();
                                                        TranslationItem.adCounter = 0;

                                                    }


                                                    @Override
                                                    public void onAdLoaded(Ad ad) {
                                                        super.onAdLoaded(ad);
                                                    }

                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                        super.onError(ad, adError);
                                                    }
                                                });
                                            } else {
                                                // No ad ready: recognition starts straight away and
                                                // adCounter stays at 9.
                                                Intent intent = new Intent(
                                                        RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                                                        "Voice Recognition Recording...");
                                                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                                startActivityForResult(intent, RESULT_SPEECH_FROM_LANGUAGE);

                                            }

                                        } else {

                                            // Below 9: the same recognizer intent, started
                                            // directly, and the tap is counted afterwards.
                                            Intent intent = new Intent(
                                                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                                                    "Voice Recognition Recording...");
                                            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                            startActivityForResult(intent, RESULT_SPEECH_FROM_LANGUAGE);
                                            // Counted only on this path; the ad paths reset it or
                                            // leave it at 9.
                                            TranslationItem.adCounter++;
                                        }

                                    }else{
                                        // Shown when no activity handles speech recognition; the
                                        // OK button only closes the dialog.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle("Warning!");
                                        builder.setMessage("Voice Recognition Engine on Your Device is Not Active");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if(dialog!=null){
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();

                                    }
                                } else {
                                    // Shown when the locale for fromIndex is blank.
                                    TranslationItem.showToast(getActivity(), "No Speech Recognized this language.");
                                }
                            } else {
                                // Shown when TranslationItem.isNetworkAvailable returns false.
                                TranslationItem.showToast(getActivity(), "Please Internet Connection Required.");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // Only the press animation starts here; the checks and recognizer launch run when
                // it ends.
                v.startAnimation(animation);

                break;
            // Same as the from button, but reads speakerLocales[toIndex] and returns with
            // RESULT_SPEECH_TO_LANGUAGE, which starts ReverseTranslateTask.
            case R.id.conversation_translate_to:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        try {

                            if (TranslationItem.isNetworkAvailable(activity)) {

                                // Uses the toIndex field; after a swap it holds the new "to"
                                // language, because the swap assigns it last.
                                String language = TranslationItem.speakerLocales[toIndex];
                                if (!language.equals("")) {
                                    PackageManager pm = activity.getPackageManager();
                                    List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                                            RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                                    if (activities.size() != 0) {

                                        if (TranslationItem.adCounter == 9) {


                                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                                interstitialAd.show();
                                                interstitialAd.buildShowAdConfig();
                                                interstitialAd.setAdListener(new AbstractAdListener() {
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
                                                        super.onInterstitialDismissed(ad);
                                                        Intent intent = new Intent(
                                                                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                                                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                                                                "Voice Recognition Recording...");
                                                        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                                        // This request code sends the phrase to
                                                        // ReverseTranslateTask through onActivityResult.
                                                        startActivityForResult(intent, RESULT_SPEECH_TO_LANGUAGE);


                                                        interstitialAd.loadAd();
                                                        interstitialAd.buildLoadAdConfig();
                                                        TranslationItem.adCounter = 0;

                                                    }


                                                    @Override
                                                    public void onAdLoaded(Ad ad) {
                                                        super.onAdLoaded(ad);
                                                    }

                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                        super.onError(ad, adError);
                                                    }
                                                });
                                            } else {
                                                Intent intent = new Intent(
                                                        RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                                intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                                                        "Voice Recognition Recording...");
                                                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                                // No ad ready: recognition in the "to" language
                                                // starts at once and adCounter stays at 9.
                                                startActivityForResult(intent, RESULT_SPEECH_TO_LANGUAGE);

                                            }

                                        } else {

                                            Intent intent = new Intent(
                                                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                                                    "Voice Recognition Recording...");
                                            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                            startActivityForResult(intent, RESULT_SPEECH_TO_LANGUAGE);
                                            // Raised after starting recognition, counting this tap
                                            // toward the next ad.
                                            TranslationItem.adCounter++;
                                        }

                                    }else{
                                        // Shown when no activity handles speech recognition; the
                                        // OK button only closes the dialog.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle("Warning!");
                                        builder.setMessage("Voice Recognition Engine on Your Device is Not Active");
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if(dialog!=null){
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();

                                    }
                                } else {
                                    // Shown when the locale for toIndex is blank.
                                    TranslationItem.showToast(getActivity(), "No Speech Recognized this language.");
                                }
                            } else {
                                TranslationItem.showToast(getActivity(), "Please Internet Connection Required.");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // As for every case, the press animation is all that starts at the tap; the checks
                // above run when it ends.
                v.startAnimation(animation);

                break;

        }

    }



}
