package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.translationQuickly.QuickCopyServiceAction;
import com.facebook.ads.NativeBannerAd;

import ads.ui.TabPagerAdapter;
import app.listeners.AdContinueClickListener;
import app.listeners.ContainerBannerAdListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.MainBannerAdListener;
import app.listeners.TranslationItem;

/**
 * The launcher: the conversation, text and voice translators in tabs, the entries to the camera,
 * text-to-speech and saved-history screens, and the quick-copy service switch. Back asks before
 * leaving.
 */
public class MyTranslatorMainScreen extends AppCompatActivity implements View.OnClickListener {
    public NativeBannerAd nativeBannerAd;
    public RelativeLayout nativeFbLayout;
    public ViewPager viewPager;
    public LanguagePrefs languagePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tables, settings and preferences must be there before the tabs' fragments are made.
        TranslationItem.loadTables(this);
        languagePrefs = new LanguagePrefs(this);
        // Saved ids go on after those already stored, so a new save never shares an old row's id.
        for (TranslationItem saved : new HistoryDatabaseHelper(this).getHistory()) {
            TranslationItem.savedResultCount = Math.max(TranslationItem.savedResultCount, saved.id + 1);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_translator_main_screen);
        nativeFbLayout = findViewById(R.id.native_fb_layout);
        viewPager = findViewById(R.id.main_view_pager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        for (int id : new int[]{R.id.tab_conversation, R.id.tab_text, R.id.tab_voice, R.id.main_camera,
                R.id.main_text_to_speech, R.id.main_history, R.id.main_quick_copy, R.id.main_quick_copy_stop}) {
            findViewById(id).setOnClickListener(this);
        }
        if (!languagePrefs.isAdFree()) {
            nativeBannerAd = new NativeBannerAd(this, getString(R.string.my_translation_fb_native_banner_id));
            nativeBannerAd.setAdListener(new MainBannerAdListener(this));
            nativeBannerAd.loadAd();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tab_conversation) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tab_text) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tab_voice) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.main_camera) {
            startActivity(new Intent(this, MyCameraTranslatorScreen.class));
        } else if (id == R.id.main_text_to_speech) {
            startActivity(new Intent(this, MyTextToSpeechScreen.class));
        } else if (id == R.id.main_history) {
            startActivity(new Intent(this, MyTranslationSaveHistoryScreen.class));
        } else if (id == R.id.main_quick_copy) {
            ContextCompat.startForegroundService(this, new Intent(this, QuickCopyServiceAction.class));
            TranslationItem.showToast(this, "Quick copy is on: copy text in any app to translate it");
        } else if (id == R.id.main_quick_copy_stop) {
            stopService(new Intent(this, QuickCopyServiceAction.class));
            TranslationItem.showToast(this, "Quick copy is off");
        }
    }

    @Override
    public void onBackPressed() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_delete_dialoge, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create();
        ((TextView) dialogView.findViewById(R.id.exit)).setText("Do you want to exit?");
        dialogView.findViewById(R.id.iv_yes).setOnClickListener(new AdContinueClickListener(this, dialog));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        if (!languagePrefs.isAdFree()) {
            NativeBannerAd exitBannerAd = new NativeBannerAd(this, getString(R.string.my_translation_fb_native_banner_id));
            exitBannerAd.setAdListener(new ContainerBannerAdListener(this, exitBannerAd, dialogView,
                    (RelativeLayout) dialogView.findViewById(R.id.native_fb_layout)));
            exitBannerAd.loadAd();
        }
        dialog.show();
    }
}
