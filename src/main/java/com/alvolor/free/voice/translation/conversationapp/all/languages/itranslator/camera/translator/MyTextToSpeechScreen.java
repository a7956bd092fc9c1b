/*
 * Runs a text-to-speech screen where the user types or dictates text in a chosen language, hears
 * it spoken, and can copy, clear or share it. The language index is read from LanguagePrefs at
 * start and again after any result other than speech input. It drives three parallel
 * TranslationItem arrays: flag image, speech code and recognizer locale. Each button tap plays a
 * press animation and does its work in onAnimationEnd. Opening the language list, speaking and
 * dictating also advance the shared TranslationItem.adCounter and may first show a Facebook
 * interstitial, whose dismissal then runs the action; speakText hands playback to a
 * TextToSpeechPlayer on a new thread.
 */
package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.listeners.TextToSpeechPlayer;
import app.listeners.TranslationItem;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

/**
 * One onClick serves all seven tappable layouts registered in onCreate, and it tells them apart by
 * view id.
 */
public class MyTextToSpeechScreen extends AppCompatActivity implements View.OnClickListener {
    public EditText textInput;
    public ImageView flagImage;
    public LinearLayout languageSelection;
    /**
     * These layouts act as the screen's buttons; each is wired to this activity's onClick in
     * onCreate.
     */
    public RelativeLayout backScreen, shareLayout, clearLayout, copyLayout, speakLayout, voiceLayout;
    public TextView countryName, adLoadingText;
    /**
     * The visibility of playButton and stopButton is the play/stop state that the speak button
     * reads. This class only ever hides stopButton and shows playButton, here and in speakText.
     */
    public ImageView playButton;
    public ImageView stopButton;
    /**
     * A single player is created in onCreate and reused: stop followed by reset returns it to the
     * idle state, so later playback can use it again.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Index into TranslationItem.speakerSpeechCodes, speakerFlags and speakerLocales. All three arrays must
     * cover every index the language list can save, or the lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    public int languageIndex;
    /**
     * Speech code for languageIndex, kept in step with it in onCreate and onActivityResult and
     * passed to speakText. An empty code means the language cannot be spoken.
     */
    public String languageCode;
    /**
     * Guards each stop/reset pair, so the player is only stopped when playback has been marked as
     * running.
     */
    public boolean isPlaying = false;
    /**
     * Clipboard service, fetched once in onCreate and used by the copy button.
     */
    public ClipboardManager clipboard;
    /**
     * Holds the most recent copied text; replaced on each copy.
     */
    public ClipData clip;
    public LinearLayout bannerLayout;
    /**
     * Used only for the premium check that decides whether ads are created.
     */
    public LanguagePrefs prefsManager;
    public com.facebook.ads.AdView bannerAd;
    /**
     * Stays null for premium users, so every null check on it sends them down the no-ad path.
     */
    public com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Leaves through the dispatcher and also stops any running playback, so audio does not
        // continue after the screen is gone.
        getOnBackPressedDispatcher().onBackPressed();
        if (isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            isPlaying = false;
        }
    }

    @Override
    public void onDestroy() {
        // The screen's one player goes with the screen.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored, so the text and language stay as they were.
        if (resultCode == RESULT_OK && null != data) {
            // Request code 64 is the speech recognizer launched by the voice button.
            if (requestCode == 64) {
                textInput.setText("");
                ArrayList<String> result = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);
                // The recognizer is asked for at most one result (EXTRA_MAX_RESULTS 1), so entry 0
                // is the only match. The cursor is then moved to the end of the dictated text.
                textInput.setText(result.get(0));
                textInput.setSelection(textInput.getText().length());
            } else {
                // Any other request code, in practice 111 from the language list, reloads the
                // language from prefs instead of from the returned Intent. It then refreshes the
                // code, the country name and the flag in the same way onCreate does, with 15 as
                // the fallback index.
                languageIndex = LanguagePrefs.getPrefs().getInt("SaveMySpeechLanguagePathPosition", 15);
                languageCode = TranslationItem.speakerSpeechCodes[languageIndex];
                countryName.setText(LanguagePrefs.getPrefs().getString("SaveMySpeechCountryName", "English"));
                Glide.with(this)
                        .load(TranslationItem.speakerFlags[languageIndex])
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(flagImage);
                // Clearing the text means text typed for the old language is not spoken with the
                // new language's code.
                textInput.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_text_to_speech_screen);
        // The player exists before any listener can reach it, and onDestroy releases this same
        // instance.
        mediaPlayer = new MediaPlayer();
        backScreen = (RelativeLayout) findViewById(R.id.tts_back_screen);
        adLoadingText = (TextView) findViewById(R.id.ad_loading_text);
        shareLayout = (RelativeLayout) findViewById(R.id.tts_share_text);
        copyLayout = (RelativeLayout) findViewById(R.id.tts_copy_text);
        clearLayout = (RelativeLayout) findViewById(R.id.tts_clear_text);
        voiceLayout = (RelativeLayout) findViewById(R.id.tts_voice_text);
        speakLayout = (RelativeLayout) findViewById(R.id.tts_speak_text);
        textInput = (EditText) findViewById(R.id.tts_et_text);
        flagImage = (ImageView) findViewById(R.id.tts_country_flag_image_from);
        languageSelection = (LinearLayout) findViewById(R.id.language_selection);
        countryName = (TextView) findViewById(R.id.tts_country_name_from);
        languageSelection = (LinearLayout) findViewById(R.id.language_selection);
        playButton = (ImageView) findViewById(R.id.play_media);
        stopButton = (ImageView) findViewById(R.id.stop_media);
        bannerLayout = (LinearLayout) findViewById(R.id.fb_banner_layout);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The index must be read before the flag and speech-code lookups below, because both use
        // it.
        languageIndex = LanguagePrefs.getPrefs().getInt("SaveMySpeechLanguagePathPosition", 15);
        countryName.setText(LanguagePrefs.getPrefs().getString("SaveMySpeechCountryName", "English"));
        Glide.with(this)
                .load(TranslationItem.speakerFlags[languageIndex])
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(flagImage);
        languageCode = TranslationItem.speakerSpeechCodes[languageIndex];

        prefsManager = new LanguagePrefs(this);
        // Only non-premium users get a banner and an interstitial; both start loading here, so an
        // interstitial may be ready by the time adCounter reaches 9.
        if (!prefsManager.isPremium()) {
            bannerAd = new com.facebook.ads.AdView(this, getString(R.string.my_translation_fb_banner_id), AdSize.BANNER_HEIGHT_50);
            bannerLayout.addView(bannerAd);
            bannerAd.loadAd();
            interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        } else {
            // Premium users never see ads, so the loading placeholder text is hidden and
            // interstitialAd stays null.
            adLoadingText.setVisibility(View.GONE);
        }

        languageSelection.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        speakLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        backScreen.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // Returning false from onCreateActionMode cancels the selection toolbar. Together with the
        // two lines below, this leaves the field with no long-press menu for selecting, copying or
        // pasting.
        textInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        textInput.setLongClickable(false);
        textInput.setTextIsSelectable(false);
    }

    @Override
    public void onClick(View v) {
        // Left unassigned here; every case that reaches the end assigns it, and the default case
        // returns before it is read.
        Animation.AnimationListener animationListener;
        Animation animation = null;

        switch (v.getId()) {
            // Opens the language list, stopping any playback before the language can change.
            case R.id.language_selection:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // TranslationItem.adCounter is a counter shared with other screens. Each
                        // action adds one, and on the action where it reads 9 an interstitial is
                        // shown first if one is ready. For example, starting at 0, the tenth
                        // action takes the ad path. If no ad is loaded, the counter stays at 9, so
                        // the next action tries again.
                        if (TranslationItem.adCounter == 9) {
                            // This check also covers premium users, whose interstitialAd is null;
                            // they go straight to the list without the counter being reset.
                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                                interstitialAd.buildShowAdConfig();
                                // The listener is attached right after show(), and the list opens
                                // only when the ad is dismissed. The next interstitial then starts
                                // loading and the counter returns to 0.
                                interstitialAd.setAdListener(new AbstractAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        Intent intent = new Intent(MyTextToSpeechScreen.this, MyTranslatorSelectionLanguageList.class);
                                        intent.putExtra("TTS", 5);
                                        // The result comes back as request code 111 and reaches
                                        // the prefs-reload branch of onActivityResult.
                                        startActivityForResult(intent, 111);
                                        interstitialAd.loadAd();
                                        interstitialAd.buildLoadAdConfig();
                                        if (isPlaying) {
                                            mediaPlayer.stop();
                                            mediaPlayer.reset();
                                            isPlaying = false;
                                        }
                                        TranslationItem.adCounter = 0;
                                    }
                                });
                            } else {
                                Intent intent = new Intent(MyTextToSpeechScreen.this, MyTranslatorSelectionLanguageList.class);
                                intent.putExtra("TTS", 5);
                                startActivityForResult(intent, 111);
                                if (isPlaying) {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    isPlaying = false;
                                }
                            }
                        } else {
                            // Below 9, the list opens at once and the shared counter moves one
                            // step toward the next ad.
                            Intent intent = new Intent(MyTextToSpeechScreen.this, MyTranslatorSelectionLanguageList.class);
                            intent.putExtra("TTS", 5);
                            startActivityForResult(intent, 111);
                            if (isPlaying) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isPlaying = false;
                            }
                            TranslationItem.adCounter++;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                };
                break;
            case R.id.tts_speak_text:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // A visible stop button means this tap stops playback: the player is
                        // halted if it is marked as playing, and the play button is shown again.
                        if (stopButton.getVisibility() == View.VISIBLE) {
                            if (isPlaying) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isPlaying = false;
                            }
                            stopButton.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                        } else {
                            // Captured as final so the dismissal callback speaks exactly the text
                            // present at the time of the tap.
                            final String text = textInput.getText().toString();
                            // Only an exactly empty string is rejected here; text made only of
                            // spaces is passed on to speakText.
                            if (text.equals("")) {
                                Toast.makeText(MyTextToSpeechScreen.this, "Text is empty", Toast.LENGTH_SHORT).show();
                            } else if (TranslationItem.speakerSpeechCodes[languageIndex].equals("")) {
                                Toast.makeText(MyTextToSpeechScreen.this, "This Language not support for speaking", Toast.LENGTH_SHORT).show();
                            } else if (TranslationItem.adCounter == 9) {
                                if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                    interstitialAd.show();
                                    interstitialAd.buildShowAdConfig();
                                    interstitialAd.setAdListener(new AbstractAdListener() {
                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            super.onInterstitialDismissed(ad);
                                            // With an ad, speaking waits until the interstitial is
                                            // dismissed, then reloads the ad and resets the
                                            // counter.
                                            speakText(MyTextToSpeechScreen.this, text, languageCode);
                                            interstitialAd.loadAd();
                                            interstitialAd.buildLoadAdConfig();
                                            TranslationItem.adCounter = 0;
                                        }
                                    });
                                } else {
                                    // No ad is ready, so the text is spoken without changing the
                                    // counter, which stays at 9.
                                    speakText(MyTextToSpeechScreen.this, text, languageCode);
                                }
                            } else {
                                speakText(MyTextToSpeechScreen.this, text, languageCode);
                                TranslationItem.adCounter++;
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                };
                break;
            case R.id.tts_voice_text:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {

                        // Any exception thrown in this block ends the handler without a message.
                        try {
                            // Dictation needs a network connection; without one, only a toast is
                            // shown.
                            if (TranslationItem.isNetworkAvailable(MyTextToSpeechScreen.this)) {
                                final String voiceCode = TranslationItem.speakerLocales[languageIndex];
                                // An empty entry in speakerLocales marks a language without speech
                                // input.
                                if (!voiceCode.equals("")) {
                                    // An empty list means no installed activity handles
                                    // ACTION_RECOGNIZE_SPEECH, so the warning dialog is shown
                                    // instead of launching.
                                    if (getPackageManager().queryIntentActivities(new Intent(
                                            RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0) {
                                        // Same counter rule as the other two actions: at 9, the
                                        // recognizer launches after the interstitial is dismissed,
                                        // if one is ready.
                                        if (TranslationItem.adCounter == 9) {
                                            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                                interstitialAd.show();
                                                interstitialAd.buildShowAdConfig();
                                                interstitialAd.buildShowAdConfig();
                                                interstitialAd.setAdListener(new AbstractAdListener() {
                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {
                                                        super.onInterstitialDismissed(ad);
                                                        // The recognizer is asked for free-form speech in
                                                        // the chosen locale, with one result, under request
                                                        // code 64, which onActivityResult writes into the
                                                        // text box.
                                                        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, voiceCode);
                                                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                                        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Recognition Recording...");
                                                        speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                                        startActivityForResult(speechIntent, 64);
                                                        interstitialAd.loadAd();
                                                        interstitialAd.buildLoadAdConfig();
                                                        TranslationItem.adCounter = 0;
                                                    }
                                                });
                                            } else {
                                                Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, voiceCode);
                                                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                                speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Recognition Recording...");
                                                speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                                startActivityForResult(speechIntent, 64);
                                            }
                                        } else {
                                            Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, voiceCode);
                                            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                                            speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Recognition Recording...");
                                            speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                                            startActivityForResult(speechIntent, 64);
                                            TranslationItem.adCounter++;
                                        }
                                    } else {
                                        // Explains that no speech recognizer is available; OK only
                                        // dismisses the dialog.
                                        AlertDialog.Builder alert = new AlertDialog.Builder(MyTextToSpeechScreen.this);
                                        alert.setTitle("Warning!");
                                        alert.setMessage("Voice Recognition Engine on Your Device is Not Active");
                                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        });

                                        alert.show();
                                    }
                                } else {
                                    // Reached when the language's entry in speakerLocales is
                                    // empty.
                                    Toast.makeText(MyTextToSpeechScreen.this, "No Speech Recognized this language.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MyTextToSpeechScreen.this, "Please Internet Connection Required.", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {


                        }
                    }


                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                };
                break;
            case R.id.tts_back_screen:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // Stops playback before finish() so the player is idle when onDestroy
                        // releases it.
                        if (isPlaying) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            isPlaying = false;
                        }
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                };
                break;
            case R.id.tts_clear_text:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // Clearing empty text only shows a toast, so the field is never reset when
                        // nothing is in it.
                        if (textInput.getText().toString().equals("")) {
                            TranslationItem.showToast(MyTextToSpeechScreen.this, "Text is empty");
                        } else {
                            textInput.setText("");
                        }
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                };
                break;
            case R.id.tts_copy_text:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        // Like clear, this rejects only an exactly empty string. For example, a
                        // field holding only spaces passes this check, and an empty string is
                        // copied after trim.
                        if (textInput.getText().toString().equals("")) {
                            TranslationItem.showToast(MyTextToSpeechScreen.this, "Text is empty");
                        } else {
                            // The copied text is trimmed, so leading and trailing spaces are not
                            // copied.
                            clip = ClipData.newPlainText("QuickCopyTextTranslateLabel", textInput.getText().toString().trim());
                            clipboard.setPrimaryClip(clip);
                            TranslationItem.showToast(MyTextToSpeechScreen.this, "Text Copied");
                        }
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                };
                break;
            case R.id.tts_share_text:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {

                        // Share trims before testing, so a field holding only spaces is refused
                        // here even though copy and clear accept it.
                        if (textInput.getText().toString().trim().equals("")) {
                            TranslationItem.showToast(MyTextToSpeechScreen.this, "Text Empty");
                        } else {
                            // Playback is stopped before the share chooser opens.
                            if (isPlaying) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                isPlaying = false;
                            }
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, textInput.getText().toString().trim());
                            // The chooser always lets the user pick a target app, with the trimmed
                            // text as the body and a fixed subject.
                            startActivity(Intent.createChooser(sendIntent, "Share Via"));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }
                };
                break;
            // Unknown views return before animation is used, because animation is still null for them.
            default:
                return;
        }
        // Every handled case reaches this point with both values set, so the action runs only
        // after the press animation ends.
        animation.setAnimationListener(animationListener);
        v.startAnimation(animation);

    }

    /**
     * Static, and works through the screen reference: it touches the screen's public buttons and
     * isPlaying, and passes the screen to the player. It repeats the empty-code check so it holds
     * for any caller; on that path it also shows the play button, hides the stop button and clears
     * isPlaying.
     */
    public static void speakText(MyTextToSpeechScreen screen, String text, String languageCode) {
        // Any exception raised while checking or starting playback ends the call without a
        // message.
        try {
            if (languageCode.equals("")) {
                Toast.makeText(screen, "This Language not support for speaking", Toast.LENGTH_SHORT).show();
                screen.stopButton.setVisibility(View.GONE);
                screen.playButton.setVisibility(View.VISIBLE);
                screen.isPlaying = false;
            } else {
                // Speaking needs a connection; without one, only a toast is shown and the buttons
                // are left unchanged.
                if (TranslationItem.isNetworkAvailable(screen)) {
                    // Playback runs on a new thread with the screen, text and code, so the UI
                    // thread returns at once. Each call starts a separate thread.
                    new Thread(new TextToSpeechPlayer(screen, text, languageCode)).start();
                } else {
                    Toast.makeText(screen, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

        }

    }


}
