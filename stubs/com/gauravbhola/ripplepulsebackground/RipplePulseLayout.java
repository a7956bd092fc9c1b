// Stand-in for android-ripple-pulse-animation (com.gauravbhola.ripplepulsebackground): RipplePulseLayout, a small working
// replacement: a RelativeLayout whose startRippleAnimation() puts a translucent circle behind its children that grows and
// fades over and over, and whose stopRippleAnimation() ends it.
package com.gauravbhola.ripplepulsebackground;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RipplePulseLayout extends RelativeLayout {
    private View pulse;
    private ValueAnimator animator;

    public RipplePulseLayout(Context context) {
        super(context);
    }

    /**
     * The attrs reach only RelativeLayout. The library reads ripple colour, radii and duration
     * from them, but here the pulse always has a fixed colour and lasts 1500 ms.
     */
    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        if (animator != null) {
            return;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x663F51B5);
        pulse = new View(getContext());
        pulse.setBackground(circle);
        addView(pulse, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                pulse.setScaleX(0.6f + 0.6f * f);
                pulse.setScaleY(0.6f + 0.6f * f);
                pulse.setAlpha(1f - f);
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            removeView(pulse);
            pulse = null;
        }
    }
}
