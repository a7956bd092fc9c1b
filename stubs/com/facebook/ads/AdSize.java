// Stand-in for the Audience Network (com.facebook.ads) ad service: AdSize, the banner size.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
