/*
 * Shows a medium native ad, with media, icon, body and call to action, in a HistoryAdapter native
 * ad row once the adapter's NativeAd loads. The listener holds the row's holder and reaches the
 * ad, context and currentView through its owner. A load is rendered only when the ad is the
 * owner's current one and has not been invalidated. Rendering unbinds the ad, replaces the
 * container's content with the inflated layout, installs the AdChoices view, fills the text fields
 * and registers the media, icon and clickable views. The other callbacks are empty.
 */
package ads.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import java.util.ArrayList;

public class MediumNativeAdListener implements NativeAdListener {
    /**
     * Row holder; its adLayout is made visible, and its owner supplies the NativeAd and the views.
     */
    public final HistoryAdapter.NativeAdHolder host;

    public MediumNativeAdListener(HistoryAdapter.NativeAdHolder host) {
        this.host = host;
    }

    /**
     * Errors are ignored, so the row keeps its earlier visibility and content.
     */
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
        // Reference comparison: only the owner's current ad is rendered; a load from any other
        // object is dropped.
        if (host.owner.nativeAd == ad) {
            NativeAd nativeAd = host.owner.nativeAd;
            // An invalidated ad is not shown at all; the row's layout then stays as it was.
            if (!nativeAd.isAdInvalidated()) {
                // The holder's outer layout is made visible before the container inside
                // currentView is filled.
                host.adLayout.setVisibility(View.VISIBLE);
                // Unbinds views registered by a previous load so the ad can be bound to the new
                // layout.
                nativeAd.unregisterView();
                LayoutInflater inflater = LayoutInflater.from(host.owner.context);
                NativeAdLayout adLayout = (NativeAdLayout) host.owner.currentView.findViewById(R.id.native_ad_container);
                adLayout.setVisibility(View.VISIBLE);
                // Inflated with attachToRoot false and then added explicitly, so the layout params
                // come from adLayout. adLayout is cleared first, so a load again replaces its ad.
                LinearLayout fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_layout_native_medium, adLayout, false);
                adLayout.removeAllViews();
                adLayout.addView(fbNativeAdView);
                // The AdChoices container is found in the owner's currentView, not in the inflated
                // ad view, and it is cleared before the new view goes in at index 0.
                LinearLayout adChoicesContainer = (LinearLayout) host.owner.currentView.findViewById(R.id.ad_choices_container1);
                AdOptionsView adOptionsView = new AdOptionsView(host.owner.context, nativeAd, adLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                // Icon, media, text and button views are all found inside the inflated layout.
                AdIconView nativeAdIcon = (AdIconView) fbNativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) fbNativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) fbNativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) fbNativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) fbNativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) fbNativeAdView.findViewById(R.id.native_ad_call_to_action);
                // The title label shows the advertiser name; the body label shows the ad's body
                // text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space in the layout when there is no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                // Only the title and the call-to-action button are clickable; the media and icon
                // views are passed separately.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The media view and the icon view are bound together with the clickable list.
                nativeAd.registerViewForInteraction(fbNativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
