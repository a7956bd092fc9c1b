// Stand-in for the Audience Network (com.facebook.ads) ad service: AdIconView, a native ad's icon slot; a plain view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdIconView extends MediaView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
