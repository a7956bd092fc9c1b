package app.listeners;

import android.view.View;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslationSaveHistoryScreen;

/**
 * Only closes the dialog. The screen is kept as a field but is not used.
 */
public class DismissClickListener implements View.OnClickListener {
    public final MyTranslationSaveHistoryScreen screen;
    public final c.b.k.i dialog;

    public DismissClickListener(MyTranslationSaveHistoryScreen screen, c.b.k.i dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
