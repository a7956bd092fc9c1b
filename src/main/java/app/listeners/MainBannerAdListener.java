/*
 * Fills the main screen's native banner ad into its layout once the Facebook Audience Network
 * reports that the ad has loaded. Unlike the other banner listeners, it holds no ad or views of
 * its own: it reads activity.nativeBannerAd and activity.nativeFbLayout when the callback arrives,
 * so the activity must have set both by then. The other callbacks are empty, so after an error the
 * layout keeps its earlier visibility.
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

public class MainBannerAdListener implements NativeAdListener
{

    public final MyTranslatorMainScreen activity;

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

    public MainBannerAdListener(MyTranslatorMainScreen activity)
    {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad)
    {
        // The ad is read when the callback arrives, so a null field or a different ad object makes
        // the callback do nothing.
        NativeBannerAd nativeBannerAd = activity.nativeBannerAd;
        if (nativeBannerAd != null && nativeBannerAd == ad)
        {
            // The outer layout is shown before the ad is bound, and the ad container is then
            // looked up inside it.
            activity.nativeFbLayout.setVisibility(View.VISIBLE);
            nativeBannerAd.unregisterView();
            NativeAdLayout adLayout = (NativeAdLayout) activity.nativeFbLayout.findViewById(R.id.native_banner_ad_container);
            LayoutInflater inflater = LayoutInflater.from(activity);
            adLayout.setVisibility(View.VISIBLE);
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
            // INVISIBLE rather than GONE keeps the button's space when the ad has no call to
            // action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and the button respond to clicks; the MediaView is passed as the ad's
            // icon.
            nativeBannerAd.registerViewForInteraction(fbNativeAdView, nativeAdIcon, clickableViews);
        }
    }
}
