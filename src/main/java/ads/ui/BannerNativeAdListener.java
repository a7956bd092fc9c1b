/*
 * Renders a loaded native banner ad into an ad row of HistoryAdapter2. The listener keeps the
 * row's view holder. When an ad loads, it first checks that the ad is the one the holder's owner
 * currently holds. It then inflates the banner layout into the owner's container, adds the
 * AdChoices view, copies the ad's strings onto the labels and registers the ad for interaction.
 * Every other callback is empty, so a failed load changes nothing on screen.
 */
package ads.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import java.util.ArrayList;

/**
 * Fills the native banner slot of a HistoryAdapter2 row when its NativeBannerAd loads.
 */
public class BannerNativeAdListener implements NativeAdListener {
    /**
     * The row whose native layout is shown on load; the ad and the adapter state are reached
     * through its owner.
     */
    public final HistoryAdapter2.AdViewHolder host;

    public BannerNativeAdListener(HistoryAdapter2.AdViewHolder host) {
        this.host = host;
    }

    /**
     * A failed load is ignored: the container and the row's layout keep whatever visibility they
     * already had.
     */
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
        // This is a reference comparison, so only a load from the exact ad object the owner holds
        // is rendered and callbacks from any other ad object are dropped.
        if (host.owner.nativeBannerAd == ad) {
            NativeBannerAd nativeBannerAd = host.owner.nativeBannerAd;
            // Detaches the ad from views bound by an earlier load before it is registered on the
            // new layout below.
            nativeBannerAd.unregisterView();
            // The container is found through the owner's currentView, not through the holder's own
            // views.
            NativeAdLayout adLayout = (NativeAdLayout) host.owner.currentView.findViewById(R.id.native_banner_ad_container);
            adLayout.setVisibility(View.VISIBLE);
            host.nativeLayout.setVisibility(View.VISIBLE);
            LinearLayout fbNativeAdView = (LinearLayout) LayoutInflater.from(host.owner.context).inflate(R.layout.layout_fb_banner_item_ad, adLayout, false);
            // adLayout is cleared first, so a load again into the same row replaces its banner.
            adLayout.removeAllViews();
            adLayout.addView(fbNativeAdView);
            RelativeLayout adChoicesContainer = (RelativeLayout) fbNativeAdView.findViewById(R.id.ad_choices_container);
            // The AdChoices view is built for this ad, and its container is cleared before adding
            // so repeated loads do not stack icons.
            AdOptionsView adOptionsView = new AdOptionsView(host.owner.context, nativeBannerAd, adLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            TextView nativeAdTitle = (TextView) fbNativeAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = (TextView) fbNativeAdView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = (TextView) fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView nativeAdIcon = (AdIconView) fbNativeAdView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = (Button) fbNativeAdView.findViewById(R.id.native_ad_call_to_action);
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE keeps the button's space even without a call to action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            // The title label shows the advertiser name rather than a headline.
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
            // Only the title and the call-to-action button are listed as clickable; the icon view
            // is passed to the ad separately.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Binds the ad to the inflated banner, its icon view and the two clickable views
            // filled in above.
            nativeBannerAd.registerViewForInteraction(fbNativeAdView, nativeAdIcon, clickableViews);
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
