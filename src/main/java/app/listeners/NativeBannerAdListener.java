/*
 * Renders a Facebook Audience Network native banner into the history screen once it loads. Only
 * onAdLoaded does work: it checks that the callback is for the ad it was built with, shows both
 * containers, inflates the banner layout into the ad container, and fills the AdChoices slot and
 * text fields. It then registers the views for clicks and impressions. Errors, clicks and
 * impressions are ignored, so a failed load leaves the containers as they were.
 */
package app.listeners;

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
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslationSaveHistoryScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdListener implements NativeAdListener {
    public final MyTranslationSaveHistoryScreen screen;
    public final NativeBannerAd nativeBannerAd;
    public final View rootView;
    public final RelativeLayout nativeFbLayout;

    public NativeBannerAdListener(MyTranslationSaveHistoryScreen screen,
                                  NativeBannerAd nativeBannerAd,
                                  View rootView,
                                  RelativeLayout nativeFbLayout) {
        this.screen = screen;
        this.nativeBannerAd = nativeBannerAd;
        this.rootView = rootView;
        this.nativeFbLayout = nativeFbLayout;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A callback for any other ad object is ignored, so a different ad cannot fill this
        // layout.
        if (nativeBannerAd != ad) {
            return;
        }

        // Drops any earlier view registration before the newly inflated layout is registered
        // below.
        nativeBannerAd.unregisterView();

        NativeAdLayout adLayout = rootView.findViewById(R.id.native_banner_ad_container);
        adLayout.setVisibility(View.VISIBLE);
        this.nativeFbLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(screen);
        // Inflated with attachToRoot false and then added explicitly, so the container's layout
        // params apply without adding the view twice.
        LinearLayout fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.layout_fb_banner_ad, adLayout, false);
        adLayout.addView(fbNativeAdView);

        RelativeLayout adChoicesContainer = fbNativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(screen, nativeBannerAd, adLayout);
        // Cleared first so only one AdOptionsView sits in the slot, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = fbNativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = fbNativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = fbNativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = fbNativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to taps; the icon is passed
        // separately as the ad's icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(fbNativeAdView, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
