package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.conversation.LanguageListFragment;

/**
 * The language picker. Started for a result with the int extra "TTS" (the picker mode); the list
 * stores the tapped language in that mode's slot and finishes with RESULT_OK.
 */
public class MyTranslatorSelectionLanguageList extends AppCompatActivity {

    /** The list screen itself; LanguageListFragment holds all of its behaviour. */
    public static class LanguageList extends LanguageListFragment {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_translator_selection_language_list);
        findViewById(R.id.back_screen).setOnClickListener(view -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.language_list_container, new LanguageList())
                    .commit();
        }
    }
}
