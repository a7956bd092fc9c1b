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

/**
 * Renders a native banner ad into a given root view, showing both the ad container and the
 * surrounding layout once the ad loads.
 */
public class ContainerBannerAdListener implements NativeAdListener
{

    public final MyTranslatorMainScreen activity;

    public final NativeBannerAd ad;

    public final View rootView;

    public final RelativeLayout adLayout;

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

    public ContainerBannerAdListener(MyTranslatorMainScreen activity, NativeBannerAd ad, View rootView, RelativeLayout adLayout)
    {
        this.activity = activity;
        this.ad = ad;
        this.rootView = rootView;
        this.adLayout = adLayout;
    }

    public void onAdLoaded(Ad ad)
    {
        // Compares by identity so that only the ad this listener was created for is drawn into its
        // own root view.
        if (this.ad == ad)
        {
            NativeBannerAd bannerAd = this.ad;
            // Clears any prior view binding so the ad can be registered against the new layout
            // below.
            bannerAd.unregisterView();
            NativeAdLayout nativeAdLayout = (NativeAdLayout) rootView.findViewById(R.id.native_banner_ad_container);
            LayoutInflater from = LayoutInflater.from(activity);
            nativeAdLayout.setVisibility(View.VISIBLE);
            // The outer layout stays hidden until an ad arrives, so a failed load leaves no empty
            // space.
            adLayout.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) from.inflate(R.layout.layout_fb_banner_ad, nativeAdLayout, false);
            // Each load adds another inflated child; the container is not cleared beforehand.
            nativeAdLayout.addView(linearLayout);
            RelativeLayout relativeLayout = (RelativeLayout) linearLayout.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, bannerAd, nativeAdLayout);
            // AdChoices must be the only child of its container.
            relativeLayout.removeAllViews();
            relativeLayout.addView(adOptionsView, 0);
            TextView textView = (TextView) linearLayout.findViewById(R.id.native_ad_title);
            TextView textView2 = (TextView) linearLayout.findViewById(R.id.native_ad_social_context);
            TextView textView3 = (TextView) linearLayout.findViewById(R.id.native_ad_sponsored_label);
            MediaView mediaView = (MediaView) linearLayout.findViewById(R.id.native_icon_view);
            Button button = (Button) linearLayout.findViewById(R.id.native_ad_call_to_action);
            button.setText(bannerAd.getAdCallToAction());
            // INVISIBLE keeps the layout stable when the ad has no call to action.
            button.setVisibility(bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            textView.setText(bannerAd.getAdvertiserName());
            textView2.setText(bannerAd.getAdSocialContext());
            textView3.setText(bannerAd.getSponsoredTranslation());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(textView);
            clickableViews.add(button);
            // Registers only the title and button as click targets.
            bannerAd.registerViewForInteraction(linearLayout, mediaView, clickableViews);
        }
    }
}
