/*
 * Closes the AlertDialog it was built with when the listened view is clicked; the stored activity
 * is not used by onClick.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;

public class DismissDialogClickListener implements View.OnClickListener
{

    public final MyTranslatorMainScreen activity;

    public final AlertDialog dialog;

    public DismissDialogClickListener(MyTranslatorMainScreen activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
