package apptest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyCameraTranslatorScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import app.listeners.TranslationItem;
import stubs.TranslationServer;

/** Issue 8: the camera screen reads the text of a picture and translates it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    private static final String[] PERMS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();
    private TranslationServer server;

    /** The device's media store: getBitmap decodes the stored image (Robolectric's answers a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A media store that refuses to store: insertImage answers null. */
    @Implements(MediaStore.Images.Media.class)
    public static class FullMedia {
        @Implementation
        protected static String insertImage(ContentResolver resolver, Bitmap bitmap, String title, String description) {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // a new process on the device: FileProvider's cached roots would point at an earlier test's folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = TranslationServer.start(18089);
        TranslationItem.adCounter = 0;
        TranslationItem.capturedBitmap = null; // process-wide state another test may leave
        // as on a device, the public Pictures folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !MyCameraTranslatorScreen.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    private MyCameraTranslatorScreen openFromMain() {
        MyTranslatorMainScreen main = Robolectric.buildActivity(MyTranslatorMainScreen.class).setup().get();
        main.findViewById(R.id.main_camera).performClick();
        return Robolectric.buildActivity(MyCameraTranslatorScreen.class, next(main)).setup().get();
    }

    /** Taps the camera image and chooses an entry of the choice dialog; answers the permission request. */
    private void choose(MyCameraTranslatorScreen screen, int entry, int[] grants) {
        screen.findViewById(R.id.camera_image).performClick();
        idle(1000);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1234, request.requestCode);
        shadowOf(screen).getNextStartedActivityForResult(); // the system's permission screen
        for (int i = 0; i < PERMS.length; i++) {
            if (grants[i] == 0) shadowOf(app).grantPermissions(PERMS[i]);
        }
        screen.onRequestPermissionsResult(1234, PERMS, grants);
    }

    private static void writePicture(ContentResolver resolver, Uri uri, String text) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(900, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(96);
        canvas.drawText(text, 30, 150, paint);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @Config(shadows = DeviceMedia.class)
    public void pictureTextIsReadAndTranslated() throws Exception {
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cameraApp, filter);

        MyCameraTranslatorScreen screen = openFromMain();
        choose(screen, R.id.camera, new int[]{0, 0, 0});
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        writePicture(app.getContentResolver(), output, "HELLO WORLD"); // the camera app takes the picture
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

        // the screen reopens in crop mode; the cropper's answer goes back to it
        MyCameraTranslatorScreen cropping = Robolectric.buildActivity(MyCameraTranslatorScreen.class, next(screen)).setup().get();
        assertTrue(screen.isFinishing());
        Intent crop = shadowOf(cropping).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(cropping).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        for (int i = 0; i < 500 && cropping.translatedText.getText().length() == 0; i++) {
            Thread.sleep(10);
            idle(50);
        }
        assertEquals("HELLO WORLD", cropping.inputText.getText().toString());
        assertEquals("[af] HELLO WORLD", cropping.translatedText.getText().toString()); // default target: Afrikaans

        cropping.onBackPressed();
        assertTrue(cropping.isFinishing());
        assertNull(TranslationItem.capturedBitmap);
    }

    @Test
    public void pickedLanguageTranslatesWaitingText() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the translation reads the code as it starts
        MyCameraTranslatorScreen screen = openFromMain();
        screen.inputText.setText("good&#8203; morning"); // the service's end marker is dropped from the result
        screen.findViewById(R.id.conversation_country_language_to).performClick();
        idle(1000);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(1, picker.getIntExtra("TTS", 0));
        int french = Arrays.asList(TranslationItem.languageNames).indexOf("French");
        // what the picker stores for mode 1
        LanguagePrefs.getPrefs().edit().putInt("SaveMyToCameraLanguagePathPosition", french).putString("SaveMyToCameraCountryName", "French").commit();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent());
        idle(100);
        assertEquals("[fr] good morning", screen.translatedText.getText().toString());
        assertEquals("French", screen.toCountryName.getText().toString());
    }

    @Test
    @Config(shadows = FullMedia.class)
    public void galleryFollowsStoragePermissionAndRefusedInsertDoesNotCrash() throws Exception {
        MyCameraTranslatorScreen screen = openFromMain();
        choose(screen, R.id.gallery, new int[]{-1, 0, 0}); // camera refused, storage granted
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "chosen.png");
        Uri chosen = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file);
        writePicture(app.getContentResolver(), chosen, "HI");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));

        MyCameraTranslatorScreen reopened = Robolectric.buildActivity(MyCameraTranslatorScreen.class, next(screen)).setup().get();
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(reopened).getNextStartedActivity()) != null; ) {
            assertTrue(!String.valueOf(started.getComponent()).contains("CropImageActivity")); // no cropper
        }
        assertTrue(!reopened.isFinishing());
    }
}
