// Stand-in for the Audience Network (com.facebook.ads) ad service: AdOptionsView, the "AdChoices" control of a native ad; a plain view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}
