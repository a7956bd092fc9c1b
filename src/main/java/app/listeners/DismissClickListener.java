/*
 * Closes the dialog it was built with when its view is tapped; nothing else on the history screen
 * changes.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslationSaveHistoryScreen;

public class DismissClickListener implements View.OnClickListener {
    public final MyTranslationSaveHistoryScreen screen;
    public final AlertDialog dialog;

    public DismissClickListener(MyTranslationSaveHistoryScreen screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
