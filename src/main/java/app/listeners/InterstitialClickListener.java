/*
 * Clears the saved translation history from a confirmation dialog, showing an interstitial ad
 * first when one is ready. With a ready ad, the table rows, the in-memory list, the adapter and
 * the saved-result counter are cleared in the ad's dismiss callback; otherwise they are cleared at
 * once. Either way, the delete button is hidden and the empty-folder layout shown as soon as the
 * tap is handled.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslationSaveHistoryScreen;

public class InterstitialClickListener implements View.OnClickListener {
    public final MyTranslationSaveHistoryScreen screen;
    public final AlertDialog dialog;

    public InterstitialClickListener(MyTranslationSaveHistoryScreen screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // All three checks must pass to show the ad; a null, unloaded or invalidated ad sends the
        // tap straight to the immediate clear.
        if (screen.interstitialAd != null && screen.interstitialAd.isAdLoaded() && !screen.interstitialAd.isAdInvalidated()) {
            screen.interstitialAd.show();
            // Of these callbacks only the dismiss one does work; the rest just defer to the base
            // class.
            screen.interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    // History is cleared only after the ad has been closed
                    dialog.dismiss();
                    screen.historyDatabase.getWritableDatabase().execSQL("delete from my_translator_save_result;");
                    // The table is emptied first, and the adapter is notified after the list
                    // changes, so the visible rows match the empty table.
                    screen.historyItems.clear();
                    screen.historyAdapter.notifyDataSetChanged();
                    TranslationItem.savedResultCount = 0;
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    super.onLoggingImpression(ad);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }
            });
        } else {
            dialog.dismiss();
            screen.historyDatabase.getWritableDatabase().execSQL("delete from my_translator_save_result;");
            screen.historyItems.clear();
            screen.historyAdapter.notifyDataSetChanged();
            TranslationItem.savedResultCount = 0;
        }
        // On the ad path this runs right after show(), so the empty state appears before the
        // dismiss callback deletes anything.
        screen.deleteHistoryButton.setVisibility(View.GONE);
        screen.emptyFolderLayout.setVisibility(View.VISIBLE);
    }
}
