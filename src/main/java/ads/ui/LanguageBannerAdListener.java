/*
 * Fills a native banner ad into an inflated layout for a HistoryAdapter, once the Facebook
 * Audience Network reports that the ad has loaded. Only onAdLoaded does any work: it checks that
 * the callback is for this listener's own ad, makes the containers visible, inflates the ad row,
 * sets its texts, adds the AdChoices view and registers the title and button as clickable. The
 * other callbacks are empty, so after an error the containers keep whatever visibility they had
 * before.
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

public class LanguageBannerAdListener implements NativeAdListener
{

    public final HistoryAdapter owner;

    public final NativeBannerAd nativeBannerAd;

    public final View rootView;

    public final RelativeLayout nativeFbLayout;

    /**
     * rootView must contain native_banner_ad_container, and owner.context is used for inflating
     * views and building the AdOptionsView.
     */
    public LanguageBannerAdListener(HistoryAdapter owner, NativeBannerAd nativeBannerAd, View rootView, RelativeLayout nativeFbLayout) {
        this.owner = owner;
        this.nativeBannerAd = nativeBannerAd;
        this.rootView = rootView;
        this.nativeFbLayout = nativeFbLayout;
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
        // Ignores callbacks that are for any ad other than the one given to this listener.
        if (nativeBannerAd == ad)
        {
            // Drops any earlier view registration before the ad is bound to the newly inflated
            // views.
            nativeBannerAd.unregisterView();
            NativeAdLayout adLayout = (NativeAdLayout) rootView.findViewById(R.id.native_banner_ad_container);
            LayoutInflater inflater = LayoutInflater.from(owner.context);
            // Both the ad container and the outer layout are shown only from here, so they become
            // visible only after a successful load.
            adLayout.setVisibility(View.VISIBLE);
            nativeFbLayout.setVisibility(View.VISIBLE);
            LinearLayout fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.layout_fb_banner_ad, adLayout, false);
            adLayout.addView(fbNativeAdView);
            RelativeLayout adChoicesContainer = (RelativeLayout) fbNativeAdView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(owner.context, nativeBannerAd, adLayout);
            // Empties the AdChoices slot before adding the options view at index 0, so it holds
            // just that view.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            TextView nativeAdTitle = (TextView) fbNativeAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = (TextView) fbNativeAdView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = (TextView) fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView nativeAdIcon = (AdIconView) fbNativeAdView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = (Button) fbNativeAdView.findViewById(R.id.native_ad_call_to_action);
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE keeps the button's space in the row when the ad has no call to action,
            // where GONE would close the gap.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the title and the button respond to clicks; the icon view is passed separately
            // as the ad's icon.
            nativeBannerAd.registerViewForInteraction(fbNativeAdView, nativeAdIcon, clickableViews);
        }
    }


}
