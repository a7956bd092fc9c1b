/*
 * Fills a native banner ad into a layout for MyTranslatorMainScreen, once the Facebook Audience
 * Network reports that the ad has loaded. onAdLoaded checks that the callback is for this
 * listener's own ad, unregisters earlier views, makes both containers visible, inflates the banner
 * row, sets its texts and AdChoices view, and registers the title and button for clicks. The other
 * callbacks are empty, so a failed load leaves the layouts as they were. The icon slot is read as
 * a MediaView here.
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
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.MyTranslatorMainScreen;
import com.alvolor.free.voice.translation.conversationapp.all.languages.itranslator.camera.translator.R;

import java.util.ArrayList;

public class ContainerBannerAdListener implements NativeAdListener
{

    public final MyTranslatorMainScreen activity;

    public final NativeBannerAd nativeBannerAd;

    public final View rootView;

    public final RelativeLayout nativeFbLayout;

    public void onAdClicked(Ad ad)
    {
    }

    public void onError(Ad ad, AdError adError)
    {
    }

    public void onLoggingImpression(Ad ad)
    {
    }

    public void onMediaDownloaded(Ad ad)
    {
    }

    /**
     * rootView must contain native_banner_ad_container, and the activity serves as the context for
     * inflating views and building the AdOptionsView.
     */
    public ContainerBannerAdListener(MyTranslatorMainScreen activity, NativeBannerAd nativeBannerAd, View rootView, RelativeLayout nativeFbLayout)
    {
        this.activity = activity;
        this.nativeBannerAd = nativeBannerAd;
        this.rootView = rootView;
        this.nativeFbLayout = nativeFbLayout;
    }

    public void onAdLoaded(Ad ad)
    {
        // Only the ad given to the constructor is rendered; callbacks for any other ad do nothing.
        if (nativeBannerAd == ad)
        {
            nativeBannerAd.unregisterView();
            NativeAdLayout adLayout = (NativeAdLayout) rootView.findViewById(R.id.native_banner_ad_container);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Both containers are made visible only here, so they appear only after a successful
            // load.
            adLayout.setVisibility(View.VISIBLE);
            nativeFbLayout.setVisibility(View.VISIBLE);
            LinearLayout fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.layout_fb_banner_ad, adLayout, false);
            adLayout.addView(fbNativeAdView);
            RelativeLayout adChoicesContainer = (RelativeLayout) fbNativeAdView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, adLayout);
            // Clears the AdChoices slot so that the options view added at index 0 is its only
            // child.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            TextView nativeAdTitle = (TextView) fbNativeAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = (TextView) fbNativeAdView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = (TextView) fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
            MediaView nativeAdIcon = (MediaView) fbNativeAdView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = (Button) fbNativeAdView.findViewById(R.id.native_ad_call_to_action);
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE keeps the button's space in the row when the ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // The title and the button are the only clickable views; the MediaView is passed as
            // the ad's icon.
            nativeBannerAd.registerViewForInteraction(fbNativeAdView, nativeAdIcon, clickableViews);
        }
    }
}
