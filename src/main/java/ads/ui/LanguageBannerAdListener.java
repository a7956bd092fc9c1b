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
 * Renders a native banner ad inside a history list row once the ad loads, using the adapter's
 * context.
 */
public class LanguageBannerAdListener implements NativeAdListener
{

    public final HistoryAdapter owner;

    public final NativeBannerAd ad;

    public final View adContainer;

    public final RelativeLayout bannerLayout;

    public LanguageBannerAdListener(HistoryAdapter owner, NativeBannerAd ad, View adContainer, RelativeLayout bannerLayout) {
        this.owner = owner;
        this.ad = ad;
        this.adContainer = adContainer;
        this.bannerLayout = bannerLayout;
    }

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

    public void onAdLoaded(Ad ad)
    {
        // Identity check so a recycled row shows only the ad this listener was built for.
        if (this.ad == ad)
        {
            NativeBannerAd bannerAd = this.ad;
            // Releases any earlier view binding before the ad is attached to the new layout.
            bannerAd.unregisterView();
            NativeAdLayout nativeAdLayout = (NativeAdLayout) adContainer.findViewById(R.id.native_banner_ad_container);
            LayoutInflater from = LayoutInflater.from(owner.context);
            nativeAdLayout.setVisibility(View.VISIBLE);
            // The banner layout stays hidden until loading succeeds, so rows without an ad take no
            // space.
            bannerLayout.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) from.inflate(R.layout.layout_fb_banner_ad, nativeAdLayout, false);
            // Appends a new child on every load without clearing the container.
            nativeAdLayout.addView(linearLayout);
            RelativeLayout relativeLayout = (RelativeLayout) linearLayout.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(owner.context, bannerAd, nativeAdLayout);
            // AdChoices must be alone in its container.
            relativeLayout.removeAllViews();
            relativeLayout.addView(adOptionsView, 0);
            TextView textView = (TextView) linearLayout.findViewById(R.id.native_ad_title);
            TextView textView2 = (TextView) linearLayout.findViewById(R.id.native_ad_social_context);
            TextView textView3 = (TextView) linearLayout.findViewById(R.id.native_ad_sponsored_label);
            // This layout's icon slot is an AdIconView, unlike the MediaView used by the other
            // banner listeners.
            AdIconView adIconView = (AdIconView) linearLayout.findViewById(R.id.native_icon_view);
            Button button = (Button) linearLayout.findViewById(R.id.native_ad_call_to_action);
            button.setText(bannerAd.getAdCallToAction());
            // INVISIBLE keeps the row layout fixed when no call to action is given.
            button.setVisibility(bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            textView.setText(bannerAd.getAdvertiserName());
            textView2.setText(bannerAd.getAdSocialContext());
            textView3.setText(bannerAd.getSponsoredTranslation());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(textView);
            clickableViews.add(button);
            bannerAd.registerViewForInteraction(linearLayout, adIconView, clickableViews);
        }
    }


}
