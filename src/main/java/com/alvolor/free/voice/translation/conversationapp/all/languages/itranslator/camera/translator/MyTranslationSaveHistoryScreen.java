package com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;

import ads.ui.HistoryAdapter;
import app.listeners.DismissClickListener;
import app.listeners.InterstitialClickListener;
import app.listeners.NativeBannerAdListener;
import app.listeners.TranslationItem;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.database.HistoryDatabaseHelper;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.prefs.LanguagePrefs;

/**
 * Lists the rows saved with the star in the translator screens, newest first. A row's star deletes
 * that row (HistoryAdapter); the delete button here clears them all after a confirm dialog.
 */
public class MyTranslationSaveHistoryScreen extends AppCompatActivity implements View.OnClickListener {
    public InterstitialAd interstitialAd;
    public HistoryDatabaseHelper historyDatabase;
    public List<TranslationItem> historyItems;
    public HistoryAdapter historyAdapter;
    public ImageView deleteHistoryButton;
    public LinearLayout emptyFolderLayout;
    public NativeBannerAd nativeBannerAd;
    public RelativeLayout backScreen;
    public RecyclerView historyList;
    public LanguagePrefs prefsManager;

    @Override
    public void onBackPressed() {
        // Speech started from a row is stopped, so audio does not keep running once the screen is
        // gone.
        if (historyAdapter.isPlaying) {
            historyAdapter.mediaPlayer.stop();
            historyAdapter.mediaPlayer.reset();
            historyAdapter.isPlaying = false;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_translation_save_history_screen);
        backScreen = (RelativeLayout) findViewById(R.id.history_back_screen);
        deleteHistoryButton = (ImageView) findViewById(R.id.delete_all_history);
        emptyFolderLayout = (LinearLayout) findViewById(R.id.empty_folder_layout);
        historyList = (RecyclerView) findViewById(R.id.history_recycler_view);

        historyDatabase = new HistoryDatabaseHelper(this);
        historyItems = historyDatabase.getHistory();
        historyAdapter = new HistoryAdapter(this, historyItems);
        historyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        historyList.setAdapter(historyAdapter);
        // With nothing saved the empty state shows and there is nothing to delete.
        if (historyItems.isEmpty()) {
            deleteHistoryButton.setVisibility(View.GONE);
            emptyFolderLayout.setVisibility(View.VISIBLE);
        } else {
            deleteHistoryButton.setVisibility(View.VISIBLE);
            emptyFolderLayout.setVisibility(View.GONE);
        }

        prefsManager = new LanguagePrefs(this);
        // The interstitial may run before the delete-all clear (InterstitialClickListener).
        if (!prefsManager.isAdFree()) {
            interstitialAd = new InterstitialAd(this, getString(R.string.my_translation_fb_interstitial_id));
            interstitialAd.loadAd();
            interstitialAd.buildLoadAdConfig();
        }
        backScreen.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.history_back_screen:
                onBackPressed();
                return;
            case R.id.delete_all_history:
                View dialogView = LayoutInflater.from(this).inflate(R.layout.item_delete_dialoge, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                TextView messageView = (TextView) dialogView.findViewById(R.id.exit);
                RelativeLayout nativeFbLayout = (RelativeLayout) dialogView.findViewById(R.id.native_fb_layout);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                }
                messageView.setText("Do you want to delete all history ?");
                // The banner is loaded into the dialog only for users who are not ad-free.
                if (!prefsManager.isAdFree()) {
                    nativeBannerAd = new NativeBannerAd(this, getString(R.string.my_translation_fb_native_banner_id));
                    nativeBannerAd.setAdListener(new NativeBannerAdListener(this, nativeBannerAd, dialogView, nativeFbLayout));
                    nativeBannerAd.loadAd();
                }
                dialog.show();
                dialogView.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(this, dialog));
                dialogView.findViewById(R.id.iv_yes).setOnClickListener(new InterstitialClickListener(this, dialog));
                return;
            default:
                return;
        }
    }
}
