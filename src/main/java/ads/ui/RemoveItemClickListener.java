package ads.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

/**
 * Deletes the selected history entry when the confirm button is pressed, and after every third
 * plain deletion tries to show an interstitial ad first.
 */
public class RemoveItemClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final AlertDialog dialog;

    public RemoveItemClickListener(HistoryAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        HistoryAdapter historyAdapter = adapter;
        // deleteCount counts plain deletions. At 3 an ad is due; the else branch increments it, so
        // an ad comes after deletions 1, 2 and 3.
        if (historyAdapter.deleteCount == 3) {
            InterstitialAd interstitialAd = adapter.interstitialAd;
            if (interstitialAd != null && interstitialAd.isAdLoaded() && !adapter.interstitialAd.isAdInvalidated()) {
                adapter.interstitialAd.show();
                // The listener is attached after show(). The deletion is deferred to
                // onInterstitialDismissed, so the entry stays until the ad closes.
                adapter.interstitialAd.setAdListener(new AbstractAdListener() {
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                    }

                    public void onLoggingImpression(Ad ad) {
                        super.onLoggingImpression(ad);
                    }

                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                    }

                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        HistoryAdapter historyAdapter = adapter;
                        // Order matters: the key is read from items before the entry is removed,
                        // or the wrong entry's key would be deleted.
                        historyAdapter.historyDatabase.deleteHistory(historyAdapter.items.get(adapter.selectedPosition).id);
                        HistoryAdapter historyAdapter2 = adapter;
                        historyAdapter2.items.remove(historyAdapter2.selectedPosition);
                        HistoryAdapter historyAdapter3 = adapter;
                        historyAdapter3.notifyItemRemoved(historyAdapter3.selectedPosition);
                        HistoryAdapter historyAdapter4 = adapter;
                        // Notifies from selectedPosition to the new list size, so rows shifted up
                        // after the removed one are rebound.
                        historyAdapter4.notifyItemRangeChanged(historyAdapter4.selectedPosition, historyAdapter4.items.size());
                        adapter.notifyDataSetChanged();
                        // Reloads the interstitial for the next cycle and restarts the deletion
                        // count from zero.
                        adapter.interstitialAd.loadAd();
                        adapter.deleteCount = 0;
                    }

                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                    }

                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                    }
                });
            } else {
                // No usable ad is loaded, so the entry is deleted at once. deleteCount stays 3, so
                // the next click tries the ad again.
                HistoryAdapter historyAdapter2 = adapter;
                historyAdapter2.historyDatabase.deleteHistory(historyAdapter2.items.get(historyAdapter2.selectedPosition).id);
                HistoryAdapter historyAdapter3 = adapter;
                historyAdapter3.items.remove(historyAdapter3.selectedPosition);
                HistoryAdapter historyAdapter4 = adapter;
                historyAdapter4.notifyItemRemoved(historyAdapter4.selectedPosition);
                HistoryAdapter historyAdapter5 = adapter;
                historyAdapter5.notifyItemRangeChanged(historyAdapter5.selectedPosition, historyAdapter5.items.size());
                adapter.notifyDataSetChanged();
            }
        } else {
            HistoryAdapter historyAdapter6 = adapter;
            historyAdapter6.historyDatabase.deleteHistory(historyAdapter6.items.get(adapter.selectedPosition).id);
            HistoryAdapter historyAdapter7 = adapter;
            historyAdapter7.items.remove(historyAdapter7.selectedPosition);
            HistoryAdapter historyAdapter8 = adapter;
            historyAdapter8.notifyItemRemoved(historyAdapter8.selectedPosition);
            HistoryAdapter historyAdapter9 = adapter;
            historyAdapter9.notifyItemRangeChanged(historyAdapter9.selectedPosition, historyAdapter9.items.size());
            adapter.notifyDataSetChanged();
            adapter.deleteCount++;
        }
        // Runs on every path. With an ad showing, the dialog closes before the deferred deletion
        // happens.
        dialog.dismiss();
    }
}
