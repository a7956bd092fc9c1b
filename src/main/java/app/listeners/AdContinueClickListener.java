package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import app.listeners.prefs.LanguagePrefs;

public class AdContinueClickListener implements View.OnClickListener
{

    public final MyTranslatorMainScreen activity;

    public final c.b.k.i dialog;

    public AdContinueClickListener(MyTranslatorMainScreen myTranslatorMainScreen, c.b.k.i iVar)
    {
        activity = myTranslatorMainScreen;
        dialog = iVar;
    }

    public void onClick(View view)
    {
        SharedPreferences.Editor editor = LanguagePrefs.preferences.edit();
        // Sets the "mainAdShow" flag; the second apply() on the same editor commits nothing new.
        editor.putBoolean("mainAdShow", true).apply();
        editor.apply();
        dialog.dismiss();
        // Finishing the activity after dismissing closes the screen, so this button acts as the
        // exit confirmation.
        activity.finish();
    }
}
