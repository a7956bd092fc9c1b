/*
 * Runs when the user confirms a delete dialog for the HistoryAdapter row at selectedPosition. It
 * removes that entry from the history database and from the adapter's list, then refreshes the
 * list. On every fourth attempt it shows the adapter's interstitial first if one is ready. In that
 * case the delete waits until the ad is dismissed, after which the ad is reloaded and deleteCount
 * is reset. The dialog is closed in every branch.
 */
package ads.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public class RemoveItemClickListener implements View.OnClickListener {
    /**
     * Adapter whose items, selectedPosition, deleteCount, interstitialAd and historyDatabase are
     * read and changed.
     */
    public final HistoryAdapter adapter;
    /**
     * Dialog closed at the end of each click.
     */
    public final AlertDialog dialog;

    public RemoveItemClickListener(HistoryAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // deleteCount counts plain deletions. At 3 an ad is due; the else branch increments it, so
        // an ad comes after deletions 1, 2 and 3.
        if (adapter.deleteCount == 3) {
            // The ad is shown only if it exists, has loaded and is not invalidated; otherwise the
            // else branch deletes at once.
            if (adapter.interstitialAd != null && adapter.interstitialAd.isAdLoaded() && !adapter.interstitialAd.isAdInvalidated()) {
                // The listener is attached right after show(), and its dismissal callback does the
                // delete.
                adapter.interstitialAd.show();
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

                    // The entry is removed only when the ad closes, using selectedPosition as it
                    // is at that moment.
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        // The database id is read before the item leaves the list, since removal
                        // shifts later items up.
                        adapter.historyDatabase.deleteHistory(adapter.items.get(adapter.selectedPosition).id);
                        adapter.items.remove(adapter.selectedPosition);
                        adapter.notifyItemRemoved(adapter.selectedPosition);
                        // Rows from the removed position through the new list size are rebound so
                        // their positions stay correct.
                        adapter.notifyItemRangeChanged(adapter.selectedPosition, adapter.items.size());
                        adapter.notifyDataSetChanged();
                        // A new ad is requested and the counter restarts, so three more plain
                        // deletes happen before the next ad.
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
                adapter.historyDatabase.deleteHistory(adapter.items.get(adapter.selectedPosition).id);
                adapter.items.remove(adapter.selectedPosition);
                adapter.notifyItemRemoved(adapter.selectedPosition);
                adapter.notifyItemRangeChanged(adapter.selectedPosition, adapter.items.size());
                adapter.notifyDataSetChanged();
            }
        } else {
            // Same order as the other paths: database first, then list, then notifications.
            adapter.historyDatabase.deleteHistory(adapter.items.get(adapter.selectedPosition).id);
            adapter.items.remove(adapter.selectedPosition);
            adapter.notifyItemRemoved(adapter.selectedPosition);
            adapter.notifyItemRangeChanged(adapter.selectedPosition, adapter.items.size());
            adapter.notifyDataSetChanged();
            adapter.deleteCount++;
        }
        // In the ad branch this runs before the ad is dismissed, so the dialog closes while the
        // entry is still listed.
        dialog.dismiss();
    }
}
