/*
 * Handles the gallery choice in a chooser dialog, behind the same camera-permission check as the
 * camera choice. Without permission on Android 6.0 or later, it requests permissions and opens
 * nothing.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyCameraTranslatorScreen;

public class CameraEnableListener implements View.OnClickListener {
    public final MyCameraTranslatorScreen screen;
    public final AlertDialog dialog;

    public CameraEnableListener(MyCameraTranslatorScreen screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // True marks the gallery as the chosen action; it is set before the check so it holds even
        // when only a permission request runs.
        screen.galleryRequested = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!MyCameraTranslatorScreen.checkPermissions(screen)) {
                MyCameraTranslatorScreen.requestCameraPermissions(screen);
            } else {
                screen.openGallery();
            }
        } else {
            screen.openGallery();
        }

        dialog.dismiss();
    }
}
