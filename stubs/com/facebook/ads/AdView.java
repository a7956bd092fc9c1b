// Stand-in for the Audience Network (com.facebook.ads) ad service: AdView, a banner ad; here a plain empty view (no network).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing; the real banner fetches an ad.
     */
    public void loadAd() {
    }
}
