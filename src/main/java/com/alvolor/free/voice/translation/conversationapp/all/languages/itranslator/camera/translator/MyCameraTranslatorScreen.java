/*
 * Turns text in a photo into a translation: an image from the camera or the gallery is cropped,
 * read by the on-device Firebase text recognizer, placed in the input field and passed to
 * Translator by TranslateTask. The image moves between steps through static state in
 * TranslationItem. A camera or gallery result stores the bitmap there and restarts this activity,
 * and onCreate of the new instance sends it to the cropper, whose result starts recognition.
 * Button actions run only when their press animation ends. The camera, language-list and translate
 * taps share TranslationItem.adCounter, which can put an interstitial before the action. Text
 * waiting for a new target language is held in TranslationItem.pendingText and hasPendingText, and
 * the back paths clear these along with the bitmap.
 */
package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

import app.translation.Translator;
import app.listeners.CameraDisableListener;
import app.listeners.CameraEnableListener;
import app.listeners.TranslationItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

public class MyCameraTranslatorScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult; a result carrying
     * any other code is ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1234;

    public RelativeLayout speakTextLayout;
    public RelativeLayout copyTextLayout;
    public RelativeLayout clearTextLayout;
    public RelativeLayout speakTextToLayout;
    public RelativeLayout copyTextToLayout;
    public RelativeLayout clearTextToLayout;
    public RelativeLayout backScreenLayout;
    /**
     * Source text, filled by recognition, by typing or by restored pending text; TranslateTask
     * reads it only when it runs.
     */
    public EditText inputText;
    public ImageView cameraImage;
    public ImageView toFlagImage;
    public ImageView cameraToFlag;
    /**
     * Output view; TranslateTask writes into it, and the clear and copy buttons read it.
     */
    public TextView translatedText;
    public LinearLayout translateLayout;
    public LinearLayout fromLanguageLayout;
    public LinearLayout toLanguageLayout;
    /**
     * Created once in onCreate; both copy buttons set their clip through it.
     */
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    /**
     * Only hasLanguage() on this instance is used, and it decides in onCreate whether banner and
     * interstitial ads are created at all; other preference reads go through
     * LanguagePrefs.getInstance() and the static preferences.
     */
    public LanguagePrefs translationHelper;
    /**
     * Stays null when onCreate skips ads; every ad gate checks for null first and then runs the
     * action directly.
     */
    public InterstitialAd interstitialAd;
    /**
     * Modal dialog shown by TranslateTask around each translation, separate from progressBar,
     * which covers text recognition.
     */
    public ProgressDialog progressDialog;
    /**
     * Index saved under SaveMyToCameraLanguagePathPosition, 0 when nothing is saved; it indexes
     * both TranslationItem.languageCodes and TranslationItem.languageFlags.
     */
    public int languagePosition;
    public AdView adView;
    /**
     * Derived from languagePosition in onCreate and again after the language list returns;
     * TranslateTask reads it as the target.
     */
    public String toLanguageCode;
    /**
     * Set once in onCreate; the from-language button only shows a toast, so nothing in this class
     * changes it.
     */
    public String fromLanguageCode;
    /**
     * Routes the shared permission result in onRequestPermissionsResult, so it has to hold the
     * right value before the request is made.
     */
    public boolean galleryRequested = false;
    public TextView adLoadingText;
    /**
     * Absolute path of the temp file handed to the camera app; the camera result rebuilds the file
     * and URI from it, so launchCamera must set it before that result arrives.
     */
    public String cameraImagePath;
    /**
     * In onCreate it takes the static TranslationItem.capturedBitmap; after cropping it holds the
     * cropped image that recognizeText reads.
     */
    public Bitmap capturedBitmap;
    /**
     * Shown when recognition starts and hidden by either outcome of it.
     */
    public ProgressBar progressBar;
    public LinearLayout fbBannerLayout;
    public TextView pickerCountryName;
    public TextView toCountryName;

    /**
     * The array order is CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE.
     * onRequestPermissionsResult reads result slots by position, so reordering this array changes
     * which permission each path checks.
     */
    public static void requestCameraPermissions(MyCameraTranslatorScreen screen) {
        ActivityCompat.requestPermissions(screen, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Success target of recognizeText, called on the main thread. An empty result only toasts and
     * hides the bar, leaving the input as it was. Otherwise the recognized text replaces the input
     * and translation starts at once, without the network check or ad counter that the translate
     * button uses.
     */
    public static void handleTextResult(MyCameraTranslatorScreen screen, FirebaseVisionText ocrResult) {
        try {
            // Emptiness is judged by the number of text blocks: zero blocks means no text,
            // whatever getText() would return.
            if (Collections.unmodifiableList(ocrResult.getTextBlocks()).size() == 0) {
                Toast.makeText(screen, "No text found / only english detection", Toast.LENGTH_SHORT).show();
                screen.progressBar.setVisibility(View.GONE);
                return;
            }
            screen.progressBar.setVisibility(View.GONE);
            // ocrResult.getText() is put in as the source text, and the cursor is moved to the end so
            // further typing appends to it.
            screen.inputText.setText(ocrResult.getText());
            screen.inputText.setSelection(screen.inputText.getText().length());
            // The screen.new form is required because TranslateTask is an inner class bound to one
            // activity instance.
            screen.new TranslateTask().execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Offers the choice between camera and gallery. What each choice does lies in the two listener
     * classes, which receive both the screen and the dialog.
     */
    public static void showCameraSelectionDialog(final MyCameraTranslatorScreen screen) {
        // Inflated without a parent, so the window layout set on the dialog below decides its
        // size.
        View view = LayoutInflater.from(screen).inflate(R.layout.layout_selection_camera, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(screen);
        builder.setView(view);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // Tapping outside does not close the dialog. It can still be cancelled with back, because
        // setCancelable(true) is set on the builder.
        dialog.setCanceledOnTouchOutside(false);
        TextView cameraButton = (TextView) view.findViewById(R.id.camera);
        TextView galleryButton = (TextView) view.findViewById(R.id.gallery);
        if (dialog.getWindow() != null) {
            // A full-width dialog that is only as tall as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.show();
        // The camera view gets CameraDisableListener and the gallery view gets
        // CameraEnableListener.
        cameraButton.setOnClickListener(new CameraDisableListener(screen, dialog));
        galleryButton.setOnClickListener(new CameraEnableListener(screen, dialog));
    }

    /**
     * The screen is the context for each check, and the first denied permission short-circuits the
     * rest.
     */
    public static boolean checkPermissions(MyCameraTranslatorScreen screen) {
        // All three permissions have to be granted for this to return true.
        return ContextCompat.checkSelfPermission(screen, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(screen, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(screen, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks a camera app to write a full-size photo into a new temp file, and the result comes back
     * to onActivityResult as request 120. Nothing happens, and nothing is shown, when no app
     * handles ACTION_IMAGE_CAPTURE, when the file cannot be created, or when building the URI
     * throws.
     */
    public final void launchCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                File file = null;
                try {
                    // createTempFile adds a unique part between "temp" and ".jpg", so each capture
                    // gets its own file in the public Pictures directory.
                    file = File.createTempFile("temp", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                    // Kept in the field because the camera result is not read for a file location;
                    // that branch rebuilds the file from this path.
                    this.cameraImagePath = file.getAbsolutePath();
                } catch (Exception ignored) {
                }
                if (file != null) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The authority is the package name plus ".provider". It has to match the
                        // provider declared for this app, or getUriForFile fails and the outer catch
                        // quietly cancels the launch.
                        uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                        // The grant lets the camera app use the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        // Below API 23 the camera app gets a plain file URI and no grant flag.
                        uri = Uri.fromFile(file);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // 120 is the request code that onActivityResult matches for camera captures.
                    startActivityForResult(intent, 120);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on-device recognition over capturedBitmap, which has to be set first; onActivityResult
     * sets it from the crop. The Task runs asynchronously, so this method returns at once and the
     * outcome arrives only through the two listeners. Both listeners run on the main thread so
     * they can touch views.
     */
    public final void recognizeText() {
        try {
            // The bitmap is wrapped as it is; no scaling or rotation is applied before
            // recognition.
            Task<FirebaseVisionText> task = FirebaseVision.getInstance().getOnDeviceTextRecognizer().processImage(FirebaseVisionImage.fromBitmap(this.capturedBitmap));
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<FirebaseVisionText>() {
                public void onSuccess(FirebaseVisionText result) {
                    handleTextResult(MyCameraTranslatorScreen.this, result);
                }
            });
            // On failure the progress bar is hidden and the user told, as when no text is found;
            // the input is not changed.
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(MyCameraTranslatorScreen.this, "No text found / only english detection", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches by request code: 101 is the language list, CROP_IMAGE_ACTIVITY_REQUEST_CODE the
     * cropper, 120 the camera and 121 the gallery. Any exception in a branch, such as an
     * unreadable image or an index out of range, is swallowed and the screen stays as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Only a result code of 204 gets a toast. Any other non-OK result,
            // including a cancel, is ignored.
            if (resultCode == RESULT_OK) {
                if (requestCode == 101) {
                    if (intent != null) {
                        // The result intent is only checked for null and its extras are not read;
                        // the chosen language comes from the saved preference.
                        LanguagePrefs.getInstance();
                        this.languagePosition = LanguagePrefs.preferences.getInt("SaveMyToCameraLanguagePathPosition", 0);
                        this.pickerCountryName.setText(LanguagePrefs.getInstance().getLanguageName());
                        this.toCountryName.setText(LanguagePrefs.getInstance().getLanguageName());
                        // The new target code is set before the pending text is translated into it.
                        this.toLanguageCode = TranslationItem.languageCodes[this.languagePosition];
                        // Both a non-empty text and the flag are needed. The pending values are
                        // not cleared here, so the same text is restored and translated again on
                        // each later return from the list until a back path clears them.
                        if (!TranslationItem.pendingText.equals("") && TranslationItem.hasPendingText) {
                            this.inputText.setText(TranslationItem.pendingText);
                            this.inputText.setSelection(this.inputText.getText().length());
                            new TranslateTask().execute();
                        }
                        // AsyncTask posts onPostExecute to the main thread later, so this clearing
                        // runs before the new translation arrives and is then replaced by it.
                        this.translatedText.setText("");
                        // languagePosition indexes both languageCodes and languageFlags. The saved
                        // position has to be a valid index in both arrays, or the exception is
                        // swallowed and the flags are left unchanged.
                        Glide.with(this).load(TranslationItem.languageFlags[this.languagePosition]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(this.cameraToFlag);
                        Glide.with(this).load(TranslationItem.languageFlags[this.languagePosition]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(this.toFlagImage);
                    }
                } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    CropImageView.CropResult cropResult = null;
                    if (intent != null) {
                        // The cropper puts its result under CROP_IMAGE_EXTRA_RESULT; a missing
                        // extra leaves cropResult null and nothing happens.
                        cropResult = (CropImage.ActivityResult) intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
                    }
                    if (cropResult != null) {
                        Uri cropUri = cropResult.getUri();
                        // Recognition runs on the cropped bitmap, not the full capture. The
                        // progress bar stays visible until handleTextResult, or the failure listener
                        // in recognizeText, hides it.
                        this.capturedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cropUri);
                        this.progressBar.setVisibility(View.VISIBLE);
                        recognizeText();
                    }
                } else if (requestCode == 120) {
                    Uri uri;
                    // The camera wrote the photo into the file launchCamera created, and the
                    // result intent is not consulted for it.
                    File file = new File(this.cameraImagePath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Same authority and cut-off as in launchCamera, so the URI resolves to
                        // the same file.
                        uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    if (uri != null) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if (bitmap != null) {
                            // The bitmap travels through the static field rather than the intent;
                            // the restarted instance picks it up in onCreate and starts the
                            // cropper.
                            TranslationItem.capturedBitmap = bitmap;
                            Intent restartIntent = new Intent(this, MyCameraTranslatorScreen.class);
                            // A fresh instance is started and this one finished, so onCreate runs
                            // again with the new bitmap.
                            startActivity(restartIntent);
                            finish();
                        } else {
                            TranslationItem.showToast(this, "Image not found");
                        }
                    }
                } else if (requestCode == 121 && intent != null) {
                    // For a gallery pick, the chosen image's content URI comes back as the intent
                    // data.
                    Uri data = intent.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
                    if (bitmap != null) {
                        TranslationItem.capturedBitmap = bitmap;
                        Intent restartIntent = new Intent(this, MyCameraTranslatorScreen.class);
                        startActivity(restartIntent);
                        finish();
                    } else {
                        TranslationItem.showToast(this, "Image not found");
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                TranslationItem.showToast(this, "Please take again text not found in image");
            }
        } catch (Exception ignored) {
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // The same three static values are cleared here as on the back button.
        TranslationItem.pendingText = "";
        TranslationItem.capturedBitmap = null;
        TranslationItem.hasPendingText = false;
    }

    /**
     * Binds views, decides on ads, loads the saved target language and wires every click to
     * onClick. If a bitmap is waiting in TranslationItem, it starts cropping it at once, and the
     * crop result comes back to onActivityResult.
     */
    @SuppressLint({"WrongThread"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_camera_translator_screen);

        // Created once and reused by every TranslateTask; it cannot be cancelled by back or by
        // touch, so only onPostExecute closes it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setTitle("Text Translating");
        this.progressDialog.setMessage("Please wait...");
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.adLoadingText = (TextView) findViewById(R.id.ad_loading_text);
        this.copyTextLayout = (RelativeLayout) findViewById(R.id.copy_text);
        this.clearTextLayout = (RelativeLayout) findViewById(R.id.clear_text);
        this.speakTextLayout = (RelativeLayout) findViewById(R.id.speak_text);
        this.copyTextToLayout = (RelativeLayout) findViewById(R.id.copy_text_to);
        this.clearTextToLayout = (RelativeLayout) findViewById(R.id.clear_text_to);
        this.speakTextToLayout = (RelativeLayout) findViewById(R.id.speak_text_to);
        this.fbBannerLayout = (LinearLayout) findViewById(R.id.fb_banner_layout);
        this.inputText = (EditText) findViewById(R.id.et_text);
        this.translatedText = (TextView) findViewById(R.id.tv_text_to);
        this.cameraImage = (ImageView) findViewById(R.id.camera_image);
        this.translateLayout = (LinearLayout) findViewById(R.id.text_translate);
        this.pickerCountryName = (TextView) findViewById(R.id.conversation_country_name_to);
        this.toCountryName = (TextView) findViewById(R.id.to_country_name);
        this.cameraToFlag = (ImageView) findViewById(R.id.camera_to_flag);
        this.toFlagImage = (ImageView) findViewById(R.id.conversation_country_flag_image_to);
        this.fromLanguageLayout = (LinearLayout) findViewById(R.id.conversation_country_language_from);
        this.toLanguageLayout = (LinearLayout) findViewById(R.id.conversation_country_language_to);
        this.backScreenLayout = (RelativeLayout) findViewById(R.id.back_screen);
        this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        this.translationHelper = new LanguagePrefs(this);
        // Ads load only when hasLanguage() is false. Otherwise interstitialAd stays null, which
        // sends every ad gate straight to its action, and the ad-loading label is hidden.
        if (this.translationHelper.hasLanguage() == false) {
            // A 50-high banner is added into fbBannerLayout and loaded immediately.
            this.adView = new AdView(this, getString(R.string.my_translation_fb_banner_id), AdSize.BANNER_HEIGHT_50);
            this.fbBannerLayout.addView(this.adView);
            this.adView.loadAd();


            // Loaded once here; each dismissal listener in onClick loads it again for the next ad
            // turn.
            this.interstitialAd = new InterstitialAd(this, getString(R.string.my_translation_fb_interstitial_id));
            this.interstitialAd.loadAd();
            this.interstitialAd.buildLoadAdConfig();
        } else {
            this.adLoadingText.setVisibility(View.GONE);
        }
        // Non-null only when a camera or gallery result stored an image before restarting this
        // activity. It is not cleared here, only by the back button and onBackPressed, so every
        // onCreate while it is set starts the cropper again.
        this.capturedBitmap = TranslationItem.capturedBitmap;
        if (this.capturedBitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            this.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // The cropper takes a URI, not a bitmap, so the image is inserted into the media store
            // with the title "image" to get one.
            String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), this.capturedBitmap, "image", null);
            // The media store may answer null (nothing stored): then no cropper is started.
            if (imageUri != null) {
                Uri.parse(imageUri.toString());
                Uri sourceUri = Uri.parse(imageUri);
                CropImageOptions cropOptions = new CropImageOptions();
                // Guidelines ON shows the grid lines over the crop window.
                cropOptions.guidelines = CropImageView.Guidelines.ON;
                cropOptions.validate();
                cropOptions.validate();
                Intent intent = new Intent();
                intent.setClass(this, CropImageActivity.class);
                Bundle cropBundle = new Bundle();
                cropBundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, sourceUri);
                cropBundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropOptions);
                intent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, cropBundle);
                // The cropped image returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE, where
                // recognition starts.
                startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            } else {
                TranslationItem.showToast(this, "Image not found");
            }
        }
        LanguagePrefs.getInstance();
        // The default 0 applies when no target language has been saved, so a first launch shows
        // the first flag and code.
        this.languagePosition = LanguagePrefs.preferences.getInt("SaveMyToCameraLanguagePathPosition", 0);
        this.pickerCountryName.setText(LanguagePrefs.getInstance().getLanguageName());
        this.toCountryName.setText(LanguagePrefs.getInstance().getLanguageName());
        Glide.with(this).load(TranslationItem.languageFlags[this.languagePosition]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(this.cameraToFlag);
        Glide.with(this).load(TranslationItem.languageFlags[this.languagePosition]).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)).into(this.toFlagImage);
        // The source is the entry at index 21 of languageCodes, whatever target is saved.
        this.fromLanguageCode = TranslationItem.languageCodes[21];
        this.toLanguageCode = TranslationItem.languageCodes[this.languagePosition];
        // Every clickable view goes to onClick, which switches on the view id.
        this.cameraImage.setOnClickListener(this);
        this.translateLayout.setOnClickListener(this);
        this.fromLanguageLayout.setOnClickListener(this);
        this.toLanguageLayout.setOnClickListener(this);
        this.backScreenLayout.setOnClickListener(this);
        this.copyTextLayout.setOnClickListener(this);
        this.clearTextLayout.setOnClickListener(this);
        this.speakTextLayout.setOnClickListener(this);
        this.copyTextToLayout.setOnClickListener(this);
        this.clearTextToLayout.setOnClickListener(this);
        this.speakTextToLayout.setOnClickListener(this);
        // Returning false from onCreateActionMode stops the text-selection action mode, so the
        // cut, copy and paste bar does not open on the input.
        this.inputText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

        // Together with the callback above, a long press on the input starts no selection.
        this.inputText.setLongClickable(false);
        this.inputText.setTextIsSelectable(false);
    }

    /**
     * Opens a picker over external media images; the chosen image returns with request code 121.
     */
    public final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Read access to the returned URI is granted only from API 23 on, the same
        // cut-off used for FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, 121);
    }

    /**
     * Each handled view loads press_btn, and its action runs in onAnimationEnd, so it happens only
     * after the press animation finishes. Ids without a case return without animating.
     */
    public void onClick(View view) {
        Animation animation;
        Animation.AnimationListener animationListener;
        switch (view.getId()) {
            case R.id.back_screen:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // finish() is called directly and does not pass through onBackPressed, so
                        // the same static values are cleared here too.
                        TranslationItem.pendingText = "";
                        TranslationItem.capturedBitmap = null;
                        TranslationItem.hasPendingText = false;
                        MyCameraTranslatorScreen.this.finish();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.camera_image:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // At 9 it is the ad turn. With a loaded, valid interstitial the ad shows,
                        // and the dialog opens only on dismissal, where the counter resets to 0
                        // and a new ad loads. With no usable ad the dialog opens and the counter
                        // stays at 9, so the next tap tries again. Below 9 the dialog opens and
                        // the counter goes up by one: starting from 0, nine taps bring it to 9 and
                        // the tenth tap meets the ad.
                        if (TranslationItem.adCounter == 9) {
                            if (MyCameraTranslatorScreen.this.interstitialAd == null || !MyCameraTranslatorScreen.this.interstitialAd.isAdLoaded() || MyCameraTranslatorScreen.this.interstitialAd.isAdInvalidated()) {
                                MyCameraTranslatorScreen.showCameraSelectionDialog(MyCameraTranslatorScreen.this);
                                return;
                            }
                            MyCameraTranslatorScreen.this.interstitialAd.show();
                            MyCameraTranslatorScreen.this.interstitialAd.buildShowAdConfig();
                            MyCameraTranslatorScreen.this.interstitialAd.setAdListener(new AbstractAdListener() {
                                public void onAdClicked(Ad ad) {
                                    super.onAdClicked(ad);
                                }

                                public void onAdLoaded(Ad ad) {
                                    super.onAdLoaded(ad);
                                }

                                public void onError(Ad ad, AdError adError) {
                                    super.onError(ad, adError);
                                }

                                // The other callbacks only call super, so dismissal is the one ad
                                // event that carries on with the tap.
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    MyCameraTranslatorScreen.showCameraSelectionDialog(MyCameraTranslatorScreen.this);
                                    MyCameraTranslatorScreen.this.interstitialAd.loadAd();
                                    MyCameraTranslatorScreen.this.interstitialAd.buildLoadAdConfig();
                                    TranslationItem.adCounter = 0;
                                }

                                public void onInterstitialDisplayed(Ad ad) {
                                    super.onInterstitialDisplayed(ad);
                                }

                                public void onLoggingImpression(Ad ad) {
                                    super.onLoggingImpression(ad);
                                }
                            });
                            return;
                        }
                        MyCameraTranslatorScreen.showCameraSelectionDialog(MyCameraTranslatorScreen.this);
                        TranslationItem.adCounter += 1;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.clear_text:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // Emptiness is checked on the raw text, so input holding only spaces is
                        // cleared rather than reported empty.
                        if (MyCameraTranslatorScreen.this.inputText.getText().toString().equals("")) {
                            TranslationItem.showToast(MyCameraTranslatorScreen.this, "Text is empty");
                        } else {
                            MyCameraTranslatorScreen.this.inputText.setText("");
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.clear_text_to:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        if (MyCameraTranslatorScreen.this.translatedText.getText().toString().equals("")) {
                            TranslationItem.showToast(MyCameraTranslatorScreen.this, "Text is empty");
                        } else {
                            MyCameraTranslatorScreen.this.translatedText.setText("");
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.conversation_country_language_from:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // The source language is fixed in onCreate, so this button only informs.
                        TranslationItem.showToast(MyCameraTranslatorScreen.this, "Camera detect only english");
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.conversation_country_language_to:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // Same ad gate as the camera button, with the language list as the action;
                        // each branch saves the pending text before the list opens.
                        if (TranslationItem.adCounter == 9) {
                            if (MyCameraTranslatorScreen.this.interstitialAd == null || !MyCameraTranslatorScreen.this.interstitialAd.isAdLoaded() || MyCameraTranslatorScreen.this.interstitialAd.isAdInvalidated()) {
                                Intent intent = new Intent(MyCameraTranslatorScreen.this, MyTranslatorSelectionLanguageList.class);
                                // Stored trimmed and only when not blank; blank input leaves the
                                // earlier pending values as they were.
                                if (!MyCameraTranslatorScreen.this.inputText.getText().toString().trim().equals("")) {
                                    TranslationItem.pendingText = MyCameraTranslatorScreen.this.inputText.getText().toString().trim();
                                    TranslationItem.hasPendingText = true;
                                }
                                // Opened with request code 101; onActivityResult then reads the
                                // choice from the saved preference.
                                intent.putExtra("TTS", 1);
                                MyCameraTranslatorScreen.this.startActivityForResult(intent, 101);
                                return;
                            }
                            MyCameraTranslatorScreen.this.interstitialAd.show();
                            MyCameraTranslatorScreen.this.interstitialAd.buildShowAdConfig();
                            MyCameraTranslatorScreen.this.interstitialAd.setAdListener(new AbstractAdListener() {
                                public void onAdClicked(Ad ad) {
                                    super.onAdClicked(ad);
                                }

                                public void onAdLoaded(Ad ad) {
                                    super.onAdLoaded(ad);
                                }

                                public void onError(Ad ad, AdError adError) {
                                    super.onError(ad, adError);
                                }

                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    Intent intent = new Intent(MyCameraTranslatorScreen.this, MyTranslatorSelectionLanguageList.class);
                                    if (!MyCameraTranslatorScreen.this.inputText.getText().toString().trim().equals("")) {
                                        TranslationItem.pendingText = MyCameraTranslatorScreen.this.inputText.getText().toString().trim();
                                        TranslationItem.hasPendingText = true;
                                    }
                                    intent.putExtra("TTS", 1);
                                    MyCameraTranslatorScreen.this.startActivityForResult(intent, 101);
                                    MyCameraTranslatorScreen.this.interstitialAd.loadAd();
                                    MyCameraTranslatorScreen.this.interstitialAd.buildLoadAdConfig();
                                    TranslationItem.adCounter = 0;
                                }

                                public void onInterstitialDisplayed(Ad ad) {
                                    super.onInterstitialDisplayed(ad);
                                }

                                public void onLoggingImpression(Ad ad) {
                                    super.onLoggingImpression(ad);
                                }
                            });
                            return;
                        }
                        Intent intent = new Intent(MyCameraTranslatorScreen.this, MyTranslatorSelectionLanguageList.class);
                        if (!MyCameraTranslatorScreen.this.inputText.getText().toString().trim().equals("")) {
                            TranslationItem.pendingText = MyCameraTranslatorScreen.this.inputText.getText().toString().trim();
                            TranslationItem.hasPendingText = true;
                        }
                        intent.putExtra("TTS", 1);
                        MyCameraTranslatorScreen.this.startActivityForResult(intent, 101);
                        TranslationItem.adCounter += 1;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.copy_text:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        String message;
                        // The check is on the raw text, so input of three spaces passes and is
                        // copied as an empty string after the trim.
                        if (MyCameraTranslatorScreen.this.inputText.getText().toString().equals("")) {
                            message = "Text is empty";
                        } else {
                            // The clip is kept in the clipData field before being handed to the
                            // clipboard.
                            MyCameraTranslatorScreen.this.clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", MyCameraTranslatorScreen.this.inputText.getText().toString().trim());
                            MyCameraTranslatorScreen.this.clipboardManager.setPrimaryClip(MyCameraTranslatorScreen.this.clipData);
                            message = "Text Copied";
                        }
                        TranslationItem.showToast(MyCameraTranslatorScreen.this, message);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.copy_text_to:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        String message;
                        if (MyCameraTranslatorScreen.this.translatedText.getText().toString().equals("")) {
                            message = "Text is empty";
                        } else {
                            MyCameraTranslatorScreen.this.clipData = ClipData.newPlainText("QuickCopyTextTranslateLabel", MyCameraTranslatorScreen.this.translatedText.getText().toString().trim());
                            MyCameraTranslatorScreen.this.clipboardManager.setPrimaryClip(MyCameraTranslatorScreen.this.clipData);
                            message = "Text Copied";
                        }
                        TranslationItem.showToast(MyCameraTranslatorScreen.this, message);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.speak_text:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        if (MyCameraTranslatorScreen.this.inputText.getText().toString().equals("")) {
                            TranslationItem.showToast(MyCameraTranslatorScreen.this, "Text Empty");
                            return;
                        }
                        // Sends the trimmed input as plain text with the subject "My Text" through
                        // a system chooser titled "Share Via".
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                        intent.putExtra(Intent.EXTRA_TEXT, MyCameraTranslatorScreen.this.inputText.getText().toString().trim());
                        MyCameraTranslatorScreen.this.startActivity(Intent.createChooser(intent, "Share Via"));
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.speak_text_to:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        if (MyCameraTranslatorScreen.this.translatedText.getText().toString().equals("")) {
                            TranslationItem.showToast(MyCameraTranslatorScreen.this, "Text Empty");
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "My Text");
                        intent.putExtra(Intent.EXTRA_TEXT, MyCameraTranslatorScreen.this.translatedText.getText().toString().trim());
                        MyCameraTranslatorScreen.this.startActivity(Intent.createChooser(intent, "Share Via"));
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                };
                break;
            case R.id.text_translate:
                animation = AnimationUtils.loadAnimation(this, R.anim.press_btn);
                animationListener = new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // The check trims, so input of only spaces is refused here, while
                        // TranslateTask itself sends the untrimmed text.
                        if (TextUtils.isEmpty(MyCameraTranslatorScreen.this.inputText.getText().toString().trim())) {
                            TranslationItem.showToast(MyCameraTranslatorScreen.this, "Please enter text to translate.");
                        } else if (TranslationItem.isNetworkAvailable(MyCameraTranslatorScreen.this)) {
                            try {
                                // Hides the keyboard before translating; a failure to get or use
                                // the service is ignored and the translation still runs.
                                InputMethodManager inputMethodManager = (InputMethodManager) MyCameraTranslatorScreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null) {
                                    inputMethodManager.hideSoftInputFromWindow(MyCameraTranslatorScreen.this.inputText.getWindowToken(), 0);
                                }
                            } catch (Exception ignored) {
                            }
                            // Same counter rule as the camera button, with TranslateTask as the
                            // action.
                            if (TranslationItem.adCounter == 9) {
                                if (MyCameraTranslatorScreen.this.interstitialAd == null || !MyCameraTranslatorScreen.this.interstitialAd.isAdLoaded() || MyCameraTranslatorScreen.this.interstitialAd.isAdInvalidated()) {
                                    new TranslateTask().execute();
                                    return;
                                }
                                MyCameraTranslatorScreen.this.interstitialAd.show();
                                MyCameraTranslatorScreen.this.interstitialAd.buildShowAdConfig();
                                MyCameraTranslatorScreen.this.interstitialAd.setAdListener(new AbstractAdListener() {
                                    public void onAdClicked(Ad ad) {
                                        super.onAdClicked(ad);
                                    }

                                    public void onAdLoaded(Ad ad) {
                                        super.onAdLoaded(ad);
                                    }

                                    public void onError(Ad ad, AdError adError) {
                                        super.onError(ad, adError);
                                    }

                                    public void onInterstitialDismissed(Ad ad) {
                                        super.onInterstitialDismissed(ad);
                                        new TranslateTask().execute();
                                        MyCameraTranslatorScreen.this.interstitialAd.loadAd();
                                        MyCameraTranslatorScreen.this.interstitialAd.buildLoadAdConfig();
                                        TranslationItem.adCounter = 0;
                                    }

                                    public void onInterstitialDisplayed(Ad ad) {
                                        super.onInterstitialDisplayed(ad);
                                    }

                                    public void onLoggingImpression(Ad ad) {
                                        super.onLoggingImpression(ad);
                                    }
                                });
                                return;
                            } else {
                                new TranslateTask().execute();
                                TranslationItem.adCounter += 1;
                                return;
                            }
                        } else {
                            TranslationItem.showToast(MyCameraTranslatorScreen.this, "Please Check your Internet Connection");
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
        animation.setAnimationListener(animationListener);
        view.startAnimation(animation);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String message;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the camera path and the gallery path request permissions with code 1234, so
        // galleryRequested is the only thing that tells them apart. When it is false the result
        // goes to launchCamera, and when it is true it goes to openGallery. The camera path checks
        // grantResults[0], CAMERA, the first entry of the array passed in requestCameraPermissions;
        // the gallery path checks grantResults[2], READ_EXTERNAL_STORAGE. An empty grantResults
        // array counts as a denial and shows the toast.
        if (requestCode != PERMISSION_REQUEST_CODE || this.galleryRequested) {
            if (requestCode != PERMISSION_REQUEST_CODE || !this.galleryRequested) {
                return;
            } else {
                if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                    return;
                }
                message = "Storage Permission Denied";
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
                return;
            }
            message = "Camera Permission Denied";
        }
        // Reached only after a denial on the path that matched; results with another request code
        // have already returned.
        TranslationItem.showToast(this, message);
    }

    /**
     * Non-static inner task: it reads this activity's input and language codes and writes
     * translatedText, so it belongs to one instance. onPreExecute shows the dialog, doInBackground
     * calls Translator, and onPostExecute closes the dialog and shows the text.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class TranslateTask extends AsyncTask<Void, Void, Void> {
        // Raw translator output, set on the background thread and read in onPostExecute; it is
        // null if translate returned null.
        public String translatedResult;

        public TranslateTask() {
        }

        public Void doInBackground(Void... voids) {
            // Translator.translate receives the text first, then the target code, then the source
            // code.
            this.translatedResult = Translator.translate(MyCameraTranslatorScreen.this.inputText.getText().toString(), MyCameraTranslatorScreen.this.toLanguageCode, MyCameraTranslatorScreen.this.fromLanguageCode);
            return null;
        }

        public void onPostExecute(Void result) {
            try {
                // The check and the catch let the result still be processed if the dialog is not
                // showing or cannot be dismissed.
                if (MyCameraTranslatorScreen.this.progressDialog != null && MyCameraTranslatorScreen.this.progressDialog.isShowing()) {
                    MyCameraTranslatorScreen.this.progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            // If translatedResult is null, the replace throws and translation stays "". An empty string
            // then gets written to the output view.
            String translation = "";
            try {
                // TranslationItem.escapedApostrophe becomes a plain apostrophe and every
                // TranslationItem.endMarker is removed before HTML parsing.
                translation = this.translatedResult.replace(TranslationItem.escapedApostrophe, "'").replace(TranslationItem.endMarker, "");
                Log.i("source", this.translatedResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Output containing "EXCEPTION:" in any case is treated as an error and not shown, and
            // translatedText keeps its old content; for example "Exception: timeout" upper-cases
            // to "EXCEPTION: TIMEOUT" and is skipped.
            if (!translation.toUpperCase().contains("EXCEPTION:")) {
                try {
                    // The result is parsed from HTML in legacy mode, and only its plain text is
                    // displayed.
                    MyCameraTranslatorScreen.this.translatedText.setText(HtmlCompat.fromHtml(translation, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
                } catch (Exception ignored) {
                }
            }
        }

        public void onPreExecute() {
            try {
                // Runs on the main thread before the background call starts, so the dialog covers
                // the screen for the whole translation.
                MyCameraTranslatorScreen.this.progressDialog.show();
            } catch (Exception ignored) {
            }
            super.onPreExecute();
        }
    }
}
