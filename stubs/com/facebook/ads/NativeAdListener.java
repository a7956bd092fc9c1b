// Stand-in for the Audience Network (com.facebook.ads) ad service: NativeAdListener, AdListener plus the media callback of native ads.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
