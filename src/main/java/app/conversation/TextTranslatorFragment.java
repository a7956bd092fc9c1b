/*
 * Runs a text-translation screen: the user types text, picks a source and a target language, swaps
 * them, and translates, with each result appended to a history list. The chosen pair lives in the
 * LanguagePrefs singleton. The fragment copies its indices into fields and derives codes, flags
 * and names from the static arrays on TranslationItem. Taps play a press animation and act only
 * when it ends. A static counter shared through TranslationItem decides when an interstitial ad is
 * shown first, and the action then waits for the ad to be dismissed. The language list reports
 * back through onActivityResult with request code 101, and TranslateTask runs the translation off
 * the main thread, then appends the result plus a placeholder row after every three translations.
 */
package app.conversation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorSelectionLanguageList;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import app.listeners.TranslationItem;
import ads.ui.HistoryAdapter3;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.translation.Translator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives clicks from the two language pickers, the swap button, the translate area and the clear
 * button, and dispatches them in onClick by view id.
 */
public class TextTranslatorFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public Activity activity;
    /**
     * Holds the source text. TranslateTask reads it, and the to-language tap copies it into
     * TranslationItem.pendingText before opening the list.
     */
    public EditText sourceEditText;
    /**
     * Looked up in TranslationItem.languageCodes at the current indices. They are recomputed in
     * onCreateView, in onActivityResult and on every swap, so TranslateTask always sends the pair
     * last derived.
     */
    public String fromLanguageCode, toLanguageCode;
    /**
     * Positions in TranslationItem.languageFlags and languageCodes, loaded from LanguagePrefs.
     * They are also stored in each history entry.
     */
    public int fromLanguageIndex, toLanguageIndex;
    public LinearLayout fromLanguageLayout, toLanguageLayout;
    public ImageView fromFlagView, toFlagView, clearButton, swapImage;
    public RelativeLayout swapLanguageButton;
    public RelativeLayout translatedTextLayout;
    public RecyclerView historyRecyclerView;
    public HistoryAdapter3 historyAdapter;
    /**
     * The list the adapter was built with: saved texts in reversed order, then new results
     * appended at the end.
     */
    public List<TranslationItem> historyItems;
    /**
     * Built once per view and made non-cancelable. TranslateTask shows it before the work and
     * dismisses it in onPostExecute.
     */
    public ProgressDialog progressDialog;
    public LanguagePrefs languagePreferences;
    /**
     * Stays null when LanguagePrefs reports ad-free, which is why every ad path checks it for null
     * before use.
     */
    public InterstitialAd interstitialAd;
    public TextView fromLanguageName, toLanguageName;
    /**
     * Counts real translations added since the last placeholder row. As an instance field it
     * starts at 0 again for each new fragment.
     */
    public int entriesSinceAdRow = 0;

    /**
     * Passed as the type argument to every TranslationItem this class creates, placeholder rows
     * included.
     */
    public int entryType = 104;
    /**
     * 0 means the swap arrow is at rest and 1 means it is turned 180 degrees. Each swap flips it
     * and picks the rotation direction from it.
     */
    public int swapState = 0;
    /**
     * True while the 500 ms swap rotation runs. Swap taps that arrive meanwhile do not swap.
     */
    public boolean isSwapping = false;
    /**
     * Passed as the id of every entry; this class never changes it.
     */
    public int entryId = 0;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public TextTranslatorFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result for request code 101 is handled, which every startActivityForResult here
        // uses, and only when it is RESULT_OK with data. A cancelled list leaves the screen and
        // the field untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            // An exception anywhere in this block is swallowed, so the views can be left partly
            // updated.
            try {
                // The field is emptied first, so it ends up blank unless the pending text below is
                // put back.
                sourceEditText.setText("");
                // The new pair is read from the LanguagePrefs singleton, not from the returned
                // Intent, whose extras are never read.
                fromLanguageIndex = LanguagePrefs.getInstance().getFromLanguageIndex();
                toLanguageIndex = LanguagePrefs.getInstance().getToLanguageIndex();
                fromLanguageName.setText(LanguagePrefs.getInstance().getFromLanguageName());
                toLanguageName.setText(LanguagePrefs.getInstance().getToLanguageName());
                // Restores the text saved in TranslationItem.pendingText before the list was
                // opened. It only does this when hasPendingText is set, which the language taps set
                // before they launch the list.
                if (!TranslationItem.pendingText.equals("") && TranslationItem.hasPendingText) {
                    sourceEditText.setText(TranslationItem.pendingText);
                    sourceEditText.setSelection(sourceEditText.getText().length());
                }
                // Glide reloads both flags, center-cropped, caching the source data on disk.
                Glide.with(this).load(TranslationItem.languageFlags[fromLanguageIndex]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(fromFlagView);
                Glide.with(this).load(TranslationItem.languageFlags[toLanguageIndex]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagView);
                // The codes are recomputed here so the next TranslateTask uses the newly chosen
                // pair.
                fromLanguageCode = TranslationItem.languageCodes[fromLanguageIndex];
                toLanguageCode = TranslationItem.languageCodes[toLanguageIndex];
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false because the fragment hands the view back to its
        // container itself.
        rootView = layoutInflater.inflate(R.layout.fragment_text_translator_screen, viewGroup, false);
        activity = getActivity();
        // Non-cancelable both by back press and by outside touch, so it stays up until
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Translating Text");
        progressDialog.setMessage("Please wait...");
        clearButton = rootView.findViewById(R.id.clear_main_text);
        swapImage = rootView.findViewById(R.id.conversation_swap_image);
        fromLanguageLayout = rootView.findViewById(R.id.conversation_country_language_from);
        toLanguageLayout = rootView.findViewById(R.id.conversation_country_language_to);
        fromFlagView = rootView.findViewById(R.id.conversation_country_flag_image_from);
        toFlagView = rootView.findViewById(R.id.conversation_country_flag_image_to);
        fromLanguageName = rootView.findViewById(R.id.conversation_country_name_from);
        toLanguageName = rootView.findViewById(R.id.conversation_country_name_to);
        swapLanguageButton = rootView.findViewById(R.id.my_conversation_swap_language_btn);
        translatedTextLayout = rootView.findViewById(R.id.text_translated);
        sourceEditText = rootView.findViewById(R.id.my_text_translate);
        historyRecyclerView = rootView.findViewById(R.id.text_history_recycler_view);
        // The ad is created and loading starts only for users who are not ad-free. The show paths
        // later check isAdLoaded and isAdInvalidated before using it.
        languagePreferences = new LanguagePrefs(activity);
        if (!languagePreferences.isAdFree()) {
            interstitialAd = new InterstitialAd(activity, getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        }
        // Same language setup as onActivityResult: the indices come from the singleton, and the
        // names, flags and codes are derived from them.
        fromLanguageIndex = LanguagePrefs.getInstance().getFromLanguageIndex();
        toLanguageIndex = LanguagePrefs.getInstance().getToLanguageIndex();
        fromLanguageName.setText(LanguagePrefs.getInstance().getFromLanguageName());
        toLanguageName.setText(LanguagePrefs.getInstance().getToLanguageName());
        Glide.with(this).load(TranslationItem.languageFlags[fromLanguageIndex]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(fromFlagView);
        Glide.with(this).load(TranslationItem.languageFlags[toLanguageIndex]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagView);
        fromLanguageCode = TranslationItem.languageCodes[fromLanguageIndex];
        toLanguageCode = TranslationItem.languageCodes[toLanguageIndex];
        // Text saved before the screen was rebuilt is shown again only while hasPendingText is set.
        if (!TranslationItem.pendingText.equals("") && TranslationItem.hasPendingText) {
            sourceEditText.setText(TranslationItem.pendingText);
        }
        // getTexts may return null, and an empty list is used instead.
        List<TranslationItem> savedTexts= TranslationItem.getTexts();
        if(savedTexts!=null){
            historyItems = savedTexts;
            // Collections.reverse reorders the returned list object in place, so [a, b, c] becomes
            // [c, b, a]. New results are then added at its end.
            Collections.reverse(historyItems);
        }
        else{
            historyItems=new ArrayList<>();
        }

        // A vertical layout that is not reversed, so index 0 is drawn at the top and the newest
        // results sit at the bottom.
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        historyAdapter = new HistoryAdapter3(activity, historyItems, false);
        historyRecyclerView.setAdapter(historyAdapter);
        sourceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.equals("")) {
                    clearButton.setVisibility(View.GONE);
                } else if (!sourceEditText.getText().toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // All five controls share onClick, which tells them apart by view id.
        fromLanguageLayout.setOnClickListener(this);
        toLanguageLayout.setOnClickListener(this);
        swapLanguageButton.setOnClickListener(this);
        translatedTextLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Returning false from onCreateActionMode stops the selection action bar from opening.
        // Together with the two calls below, the field offers no cut, copy or paste menu.
        sourceEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode actionMode) {
            }

            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }
        });
        sourceEditText.setLongClickable(false);
        sourceEditText.setTextIsSelectable(false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Each animated case assigns both of these. After the switch the listener is attached and
        // the animation started.
        Animation animation;
        Animation.AnimationListener animationListener;
        switch (view.getId()) {
            // Clear acts at once, with no press animation, and returns before the shared animation
            // code.
            case R.id.clear_main_text:
                sourceEditText.setText("");
                clearButton.setVisibility(View.GONE);
                return;
            // The from-language tap opens the language list only once the press animation has
            // ended.
            case R.id.conversation_country_language_from:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // every tenth action shows the interstitial first, then the counter restarts
                        if (TranslationItem.adCounter == 9) {
                            // If the ad is not loaded or has been invalidated, this falls through
                            // and opens the list directly. The counter is neither reset nor
                            // raised, so it stays at 9 and the next action tries the ad again.
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                // The listener is registered after show. Opening the list,
                                // reloading the ad and resetting the counter all happen on
                                // dismissal. The other callbacks only forward to super.
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                        // The from-language tap sends 2 under the TTS key and the
                                        // to-language tap sends 3.
                                        intent.putExtra("TTS", 2);
                                        startActivityForResult(intent, 101);
                                        // A new ad is requested so that one can be ready the next
                                        // time the counter reaches 9.
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        TranslationItem.adCounter = 0;
                                        // Sets only the flag. This tap never copies the field into
                                        // pendingText, so onActivityResult restores whatever
                                        // pendingText already holds.
                                        TranslationItem.hasPendingText = true;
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

                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }
                                });
                                // Returning here skips the flag set at the end; the dismissal
                                // callback sets it itself.
                                return;
                            }
                            Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                            intent.putExtra("TTS", 2);
                            startActivityForResult(intent, 101);
                        } else {
                            Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                            intent.putExtra("TTS", 2);
                            startActivityForResult(intent, 101);
                            TranslationItem.adCounter = TranslationItem.adCounter + 1;
                        }
                        // Reached from both non-ad paths, so the flag is raised whether or not the
                        // counter was at 9.
                        TranslationItem.hasPendingText = true;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            // Uses the same counter logic as the from-language tap. In each path it also saves the
            // typed text for onActivityResult to restore.
            case R.id.conversation_country_language_to:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        if (TranslationItem.adCounter == 9) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                                        // Only non-blank text overwrites pendingText and raises
                                        // the flag. A blank field leaves both as they were.
                                        if (!sourceEditText.getText().toString().trim().equals("")) {
                                            TranslationItem.pendingText = sourceEditText.getText().toString().trim();
                                            TranslationItem.hasPendingText = true;
                                        }
                                        intent.putExtra("TTS", 3);
                                        startActivityForResult(intent, 101);
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        TranslationItem.adCounter = 0;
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

                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }
                                });
                                return;
                            }
                            // Counter at 9 but no ad ready: the list opens and the method returns
                            // without raising the counter, so it stays at 9.
                            Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                            if (!sourceEditText.getText().toString().trim().equals("")) {
                                TranslationItem.pendingText = sourceEditText.getText().toString().trim();
                                TranslationItem.hasPendingText = true;
                            }
                            intent.putExtra("TTS", 3);
                            startActivityForResult(intent, 101);
                            return;
                        }
                        // Counter below 9: save the text, open the list, then count the action.
                        Intent intent = new Intent(activity, MyTranslatorSelectionLanguageList.class);
                        if (!sourceEditText.getText().toString().trim().equals("")) {
                            TranslationItem.pendingText = sourceEditText.getText().toString().trim();
                            TranslationItem.hasPendingText = true;
                        }
                        intent.putExtra("TTS", 3);
                        startActivityForResult(intent, 101);
                        TranslationItem.adCounter = TranslationItem.adCounter + 1;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            // The swap tap exchanges source and target everywhere they are kept: the fields,
            // LanguagePrefs, the flag views and the name views.
            case R.id.my_conversation_swap_language_btn:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        if (TranslationItem.adCounter == 9) {
                            // Three routes lead to the same swap. With an ad ready, it runs after
                            // dismissal and the counter resets. At 9 with no ad, it runs now and
                            // the counter is unchanged. Below 9, it runs now and the counter goes
                            // up.
                            if(interstitialAd!=null&&interstitialAd.isAdLoaded()&&!interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        RotateAnimation rotateAnimation;
                                        // After dismissal the swap is skipped if a rotation is
                                        // still running, but the counter is reset in either case.
                                        if (!isSwapping) {
                                            if (swapState == 0) {
                                                isSwapping = true;
                                                swapState = 1;
                                                // The pivot is the image centre. When swapState is 0
                                                // the arrow turns 0 to 180 degrees, and the next
                                                // swap turns it back from 180 to 0, so it
                                                // alternates.
                                                rotateAnimation = new RotateAnimation(0.0f, 180.0f, swapImage.getWidth() / 2.0f, swapImage.getHeight() / 2.0f);
                                                rotateAnimation.setDuration(500);
                                                swapImage.startAnimation(rotateAnimation);
                                                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    public void onAnimationEnd(Animation animation) {
                                                        // Clears the guard when the 500 ms rotation ends, so
                                                        // later swap taps act again.
                                                        isSwapping = false;
                                                    }

                                                    public void onAnimationRepeat(Animation animation) {
                                                    }

                                                    public void onAnimationStart(Animation animation) {
                                                    }
                                                });
                                            } else {
                                                isSwapping = true;
                                                swapState = 0;
                                                rotateAnimation = new RotateAnimation(180.0f, 0.0f, swapImage.getWidth() / 2.0f, swapImage.getHeight() / 2.0f);
                                                rotateAnimation.setDuration(500);
                                                swapImage.startAnimation(rotateAnimation);
                                                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    public void onAnimationEnd(Animation animation) {
                                                        isSwapping = false;
                                                    }

                                                    public void onAnimationRepeat(Animation animation) {
                                                    }

                                                    public void onAnimationStart(Animation animation) {
                                                    }
                                                });
                                            }
                                            // The indices are re-read from LanguagePrefs, so the
                                            // swap starts from the stored pair rather than from
                                            // the fields.
                                            fromLanguageIndex = LanguagePrefs.getInstance().getFromLanguageIndex();
                                            toLanguageIndex = LanguagePrefs.getInstance().getToLanguageIndex();
                                            // Example: from 5 and to 12 gives previousFrom 5 and
                                            // fromLanguageIndex 12. The from code becomes
                                            // languageCodes[12] and the to code becomes
                                            // languageCodes[5].
                                            int previousFrom=fromLanguageIndex;
                                            fromLanguageIndex = toLanguageIndex;
                                            fromLanguageCode=TranslationItem.languageCodes[fromLanguageIndex];
                                            toLanguageCode = TranslationItem.languageCodes[previousFrom];

                                            // LanguagePrefs is updated too, so onActivityResult
                                            // and onCreateView later read the swapped pair.
                                            LanguagePrefs.getInstance().setFromLanguageIndex(toLanguageIndex);
                                            LanguagePrefs.getInstance().setToLanguageIndex(previousFrom);
                                            // The old from name is saved before it is overwritten.
                                            // The new from name is taken from the text shown in
                                            // the to-language view.
                                            String previousFromName = LanguagePrefs.getInstance().getFromLanguageName();
                                            LanguagePrefs.getInstance().setFromLanguageName(toLanguageName.getText().toString().trim());
                                            LanguagePrefs.getInstance().setToLanguageName(previousFromName);

                                            // toLanguageIndex still holds the old target here, so
                                            // its flag goes into the from view and previousFrom's
                                            // flag into the to view.
                                            Glide.with(TextTranslatorFragment.this).load(TranslationItem.languageFlags[toLanguageIndex]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(fromFlagView);
                                            Glide.with(TextTranslatorFragment.this).load(TranslationItem.languageFlags[previousFrom]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagView);
                                            fromLanguageName.setText(LanguagePrefs.getInstance().getFromLanguageName());
                                            toLanguageName.setText(LanguagePrefs.getInstance().getToLanguageName());
                                            // The source text is cleared because it belonged to
                                            // the old source language.
                                            sourceEditText.setText("");
                                            // toLanguageIndex is set last because the lines above
                                            // still need its old value. After the example it is 5.
                                            toLanguageIndex=previousFrom;
                                        }
                                        // A new ad is requested and the counter restarts, whether
                                        // or not the swap ran.
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        TranslationItem.adCounter = 0;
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

                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }
                                });
                            }

                            else {
                                RotateAnimation rotateAnimation;
                                // In this no-ad fallback at 9, a running rotation ends the tap
                                // with nothing done and the counter still at 9.
                                if (isSwapping) {
                                    return;
                                }
                                if (swapState == 0) {
                                    isSwapping = true;
                                    swapState = 1;
                                    rotateAnimation = new RotateAnimation(0.0f, 180.0f, swapImage.getWidth() / 2.0f, swapImage.getHeight() / 2.0f);
                                    rotateAnimation.setDuration(500);
                                    swapImage.startAnimation(rotateAnimation);
                                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationEnd(Animation animation) {
                                            isSwapping = false;
                                        }

                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                } else {
                                    isSwapping = true;
                                    swapState = 0;
                                    rotateAnimation = new RotateAnimation(180.0f, 0.0f, swapImage.getWidth() / 2.0f, swapImage.getHeight() / 2.0f);
                                    rotateAnimation.setDuration(500);
                                    swapImage.startAnimation(rotateAnimation);
                                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationEnd(Animation animation) {
                                            isSwapping = false;
                                        }

                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                }
                                // Same swap sequence as the dismissal path, with the same worked
                                // example. The counter is left at 9, so the next action retries
                                // the ad.
                                fromLanguageIndex = LanguagePrefs.getInstance().getFromLanguageIndex();
                                toLanguageIndex = LanguagePrefs.getInstance().getToLanguageIndex();
                                int previousFrom=fromLanguageIndex;
                                fromLanguageIndex = toLanguageIndex;
                                fromLanguageCode=TranslationItem.languageCodes[fromLanguageIndex];
                                toLanguageCode = TranslationItem.languageCodes[previousFrom];

                                LanguagePrefs.getInstance().setFromLanguageIndex(toLanguageIndex);
                                LanguagePrefs.getInstance().setToLanguageIndex(previousFrom);
                                String previousFromName = LanguagePrefs.getInstance().getFromLanguageName();
                                LanguagePrefs.getInstance().setFromLanguageName(toLanguageName.getText().toString().trim());
                                LanguagePrefs.getInstance().setToLanguageName(previousFromName);

                                Glide.with(TextTranslatorFragment.this).load(TranslationItem.languageFlags[toLanguageIndex]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(fromFlagView);
                                Glide.with(TextTranslatorFragment.this).load(TranslationItem.languageFlags[previousFrom]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagView);
                                fromLanguageName.setText(LanguagePrefs.getInstance().getFromLanguageName());
                                toLanguageName.setText(LanguagePrefs.getInstance().getToLanguageName());
                                sourceEditText.setText("");
                                toLanguageIndex=previousFrom;
                            }

                        } else {
                            // Below 9, the swap runs only when no rotation is in progress.
                            if (!isSwapping) {
                                if (swapState == 0) {
                                    isSwapping = true;
                                    swapState = 1;
                                    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, swapImage.getWidth() / 2.0f, swapImage.getHeight() / 2.0f);
                                    rotateAnimation.setDuration(500);
                                    swapImage.startAnimation(rotateAnimation);
                                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationEnd(Animation animation) {
                                            isSwapping = false;
                                        }

                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                } else {
                                    isSwapping = true;
                                    swapState = 0;
                                    RotateAnimation rotateAnimation = new RotateAnimation(180.0f, 0.0f, swapImage.getWidth() / 2.0f, swapImage.getHeight() / 2.0f);
                                    rotateAnimation.setDuration(500);
                                    swapImage.startAnimation(rotateAnimation);
                                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        public void onAnimationEnd(Animation animation) {
                                            isSwapping = false;
                                        }

                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                }
                                fromLanguageIndex = LanguagePrefs.getInstance().getFromLanguageIndex();
                                toLanguageIndex = LanguagePrefs.getInstance().getToLanguageIndex();
                                int previousFrom=fromLanguageIndex;
                                fromLanguageIndex = toLanguageIndex;
                                fromLanguageCode=TranslationItem.languageCodes[fromLanguageIndex];
                                toLanguageCode = TranslationItem.languageCodes[previousFrom];

                                LanguagePrefs.getInstance().setFromLanguageIndex(toLanguageIndex);
                                LanguagePrefs.getInstance().setToLanguageIndex(previousFrom);
                                String previousFromName = LanguagePrefs.getInstance().getFromLanguageName();
                                LanguagePrefs.getInstance().setFromLanguageName(toLanguageName.getText().toString().trim());
                                LanguagePrefs.getInstance().setToLanguageName(previousFromName);

                                Glide.with(TextTranslatorFragment.this).load(TranslationItem.languageFlags[toLanguageIndex]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(fromFlagView);
                                Glide.with(TextTranslatorFragment.this).load(TranslationItem.languageFlags[previousFrom]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(toFlagView);
                                fromLanguageName.setText(LanguagePrefs.getInstance().getFromLanguageName());
                                toLanguageName.setText(LanguagePrefs.getInstance().getToLanguageName());
                                sourceEditText.setText("");
                                toLanguageIndex=previousFrom;
                            }
                            // The counter goes up even when the swap was skipped because a
                            // rotation was running.
                            TranslationItem.adCounter = TranslationItem.adCounter + 1;
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            // The translate tap checks the input and the network, hides the keyboard, then starts
            // TranslateTask, possibly after an ad.
            case R.id.text_translated:
                animation = AnimationUtils.loadAnimation(activity, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // A blank or whitespace-only field only shows a toast and leaves the
                        // counter alone.
                        if (TextUtils.isEmpty(sourceEditText.getText().toString().trim())) {
                            TranslationItem.showToast(getActivity(), "Please enter text to translate.");
                        } else if (TranslationItem.isNetworkAvailable(activity)) {
                            try {
                                // The keyboard is hidden before translating. A missing service or
                                // any exception is ignored.
                                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null) {
                                    inputMethodManager.hideSoftInputFromWindow(sourceEditText.getWindowToken(), 0);
                                }
                            } catch (Exception ignored) {
                            }
                            if (TranslationItem.adCounter == 9) {
                                if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                    interstitialAd.show();
                                    interstitialAd.buildShowAdConfig();
                                    interstitialAd.setAdListener(new AbstractAdListener() {
                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            // The task starts only when the ad closes, so the
                                            // progress dialog appears after the ad.
                                            new TranslateTask().execute();
                                            interstitialAd.loadAd();
                                            interstitialAd.buildLoadAdConfig();
                                            TranslationItem.adCounter = 0;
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

                                        public void onInterstitialDisplayed(Ad ad) {
                                            super.onInterstitialDisplayed(ad);
                                        }
                                    });
                                    return;
                                }
                                // Counter at 9 with no ad ready: translate now, and the counter
                                // stays at 9 so the next action retries.
                                new TranslateTask().execute();
                                return;
                            }
                            // Counter below 9: translate, then count the action.
                            new TranslateTask().execute();
                            TranslationItem.adCounter = TranslationItem.adCounter + 1;
                        } else {
                            TranslationItem.showToast(TextTranslatorFragment.this.getActivity(), "Please Check your Internet Connection");
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            default:
                return;
        }
        // The listener is attached before the animation starts, so each case's action runs from
        // onAnimationEnd once the tapped view finishes its press animation.
        animation.setAnimationListener(animationListener);
        view.startAnimation(animation);
    }

    /**
     * TranslateTask is an inner class that reaches the fragment's fields: it reads the source
     * field and the codes, and it fills the history list. The lint warning about holding that
     * reference is suppressed.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class TranslateTask extends AsyncTask<Void, Void, Void> {
        // Set in doInBackground and read in onPostExecute. It is null if Translator returns null.
        public String translatedText;

        public TranslateTask() {
        }

        public void onPreExecute() {
            // Shows the non-cancelable dialog on the main thread before the background work
            // starts.
            progressDialog.show();
            super.onPreExecute();
        }

        public Void doInBackground(Void... voids) {
            // The text is read when the task runs. onPostExecute reads the field again for the
            // history entry rather than reusing this value.
            String translateText = sourceEditText.getText().toString();
            // The target code is passed before the source code.
            translatedText = Translator.translate(translateText, toLanguageCode, fromLanguageCode);
            return null;
        }

        public void onPostExecute(Void aVoid) {
            String cleanText;
            try {
                // The dismiss is guarded and any exception it throws is ignored, so the result is
                // still handled.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            // cleanText starts empty. If translatedText is null the replace throws, the catch
            // prints the trace, and cleanText stays empty.
            cleanText="";
            try {
                // Escaped apostrophes become plain apostrophes and the end marker is removed. The
                // log call comes after, so it is skipped whenever the replace throws.
                cleanText = translatedText.replace( TranslationItem.escapedApostrophe, "'").replace( TranslationItem.endMarker, "");
                Log.i("source", translatedText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A result containing EXCEPTION: in any letter case is treated as a failure. No
            // history entry is added and entriesSinceAdRow is unchanged.
            if (!cleanText.toUpperCase().contains("EXCEPTION:")) {
                try {
                    // HtmlCompat.fromHtml in legacy mode turns HTML entities and tags into plain
                    // text before storing.
                    String resultText = HtmlCompat.fromHtml(cleanText, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                    // a placeholder entry is added after every three translations
                    if (entriesSinceAdRow == 3) {
                        // The placeholder holds "99" for both texts and 99 for both indices.
                        // Starting from 0 the rows go T T T P T T T P: after a placeholder the
                        // counter is reset and then raised to 1 by the entry that follows.
                        historyItems.add(new TranslationItem("99", "99", 99, 99, entryType, entryId, false));
                        historyAdapter.notifyItemInserted(historyItems.size() - 1);
                        // The placeholder is also passed to TranslationItem.addText, so the saved
                        // texts hold it as well as the visible list.
                        TranslationItem.addText(new TranslationItem("99", "99", 99, 99, entryType, entryId, false));
                        entriesSinceAdRow = 0;
                    }
                    // Two separate but equal TranslationItem objects are built, one for the
                    // adapter's list and one for addText. Both take the trimmed field text and the
                    // current indices.
                    historyItems.add(new TranslationItem(sourceEditText.getText().toString().trim(), resultText, fromLanguageIndex, toLanguageIndex, entryType, entryId, false));
                    TranslationItem.addText(new TranslationItem(sourceEditText.getText().toString().trim(), resultText, fromLanguageIndex, toLanguageIndex, entryType, entryId, false));
                    // Both calls use the index of the last item, which is the entry just added; a
                    // placeholder before it was announced when it was added.
                    historyAdapter.notifyItemInserted(historyItems.size() - 1);
                    historyRecyclerView.scrollToPosition(historyItems.size() - 1);
                    // Counted only after the entry was added. An exception in this block is
                    // swallowed, and then the count does not change.
                    entriesSinceAdRow++;
                } catch (Exception ignored) {
                }
            }
        }
    }
}
