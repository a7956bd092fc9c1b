/*
 * Handles the camera choice in a chooser dialog. On Android 6.0 and later, if camera permissions
 * are missing, it requests them instead of launching, and the dialog is dismissed in every case.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyCameraTranslatorScreen;

public class CameraDisableListener implements View.OnClickListener {
    public final MyCameraTranslatorScreen screen;
    public final AlertDialog dialog;

    public CameraDisableListener(MyCameraTranslatorScreen screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Set before the permission check, so the flag is already false whether the camera opens
        // now or only a permission request runs.
        screen.galleryRequested = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!MyCameraTranslatorScreen.checkPermissions(screen)) {
                MyCameraTranslatorScreen.requestCameraPermissions(screen);
            } else {
                screen.launchCamera();
            }
        } else {
            screen.launchCamera();
        }
        dialog.dismiss();
    }
}
