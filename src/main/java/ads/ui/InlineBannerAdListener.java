/*
 * Fills the native banner slot of a HistoryAdapter3 ad row when that adapter's NativeBannerAd
 * finishes loading. The holder passed in gives access to the owning adapter, which supplies the
 * ad, the context and the currentView that holds the container. On a matching load, the old
 * binding is dropped and the banner layout is inflated and swapped in. The AdChoices view is then
 * added, the ad's text is set and the ad is registered for clicks. The other callbacks are empty.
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

public class InlineBannerAdListener implements NativeAdListener {

    /**
     * View holder of the ad row; its nativeFbLayout is made visible, and its owner supplies the ad
     * and the views.
     */
    public final HistoryAdapter3.AdViewHolder host;

    public InlineBannerAdListener(HistoryAdapter3.AdViewHolder host) {
        this.host = host;
    }

    /**
     * Load errors leave the row untouched; nothing is hidden or retried here.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Reference check: a callback from any ad object other than the owner's current one
        // returns without touching views.
        if (host.owner.nativeBannerAd != ad) {
            return;
        }
        NativeBannerAd nativeBannerAd = host.owner.nativeBannerAd;

        // Clears any earlier view registration so the ad can be bound to the freshly inflated
        // layout.
        nativeBannerAd.unregisterView();
        // Looked up in the owner's currentView; the holder's own layout is only made visible.
        NativeAdLayout adLayout = (NativeAdLayout) host.owner.currentView.findViewById(R.id.native_banner_ad_container);
        adLayout.setVisibility(View.VISIBLE);
        // Both the container and the holder's outer layout must be visible, or the banner stays
        // hidden.
        host.nativeFbLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(host.owner.context);
        LinearLayout fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.layout_fb_banner_item_ad, adLayout, false);
        // adLayout is cleared first, so a load again into the same row replaces its banner.
        adLayout.removeAllViews();
        adLayout.addView(fbNativeAdView);
        RelativeLayout adChoicesContainer = (RelativeLayout)
                fbNativeAdView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is tied to this ad and added at index 0 after its container is
        // cleared, so a reload leaves a single icon.
        AdOptionsView adOptionsView = new AdOptionsView(host.owner.context, nativeBannerAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = fbNativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = fbNativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = fbNativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = fbNativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // Title shows the advertiser name; the social context and sponsored label use the ad's own
        // strings.
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the clickable views for this ad
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Icon view and clickable list go to the ad together; only the title and button are
        // clickable.
        nativeBannerAd.registerViewForInteraction(fbNativeAdView, nativeAdIcon, clickableViews);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
