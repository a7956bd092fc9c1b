/*
 * Handles the click that confirms leaving: it records "mainAdShow" as true in the shared
 * LanguagePrefs preferences, closes the dialog and finishes the main screen.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

public class AdContinueClickListener implements View.OnClickListener
{

    public final MyTranslatorMainScreen activity;

    public final AlertDialog dialog;

    public AdContinueClickListener(MyTranslatorMainScreen activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        // LanguagePrefs.preferences is read directly, so it must be non-null when the click
        // arrives.
        SharedPreferences.Editor editor = LanguagePrefs.preferences.edit();
        editor.putBoolean("mainAdShow", true).apply();
        editor.apply();
        // The dialog is dismissed before its activity finishes, so its window closes while the
        // activity is still running.
        dialog.dismiss();
        activity.finish();
    }
}
