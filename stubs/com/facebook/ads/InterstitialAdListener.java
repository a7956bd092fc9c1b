// Stand-in for the Audience Network (com.facebook.ads) ad service: InterstitialAdListener, AdListener plus the full-screen ad's display callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
