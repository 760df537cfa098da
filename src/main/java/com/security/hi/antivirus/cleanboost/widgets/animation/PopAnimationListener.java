/*
 * A mode other than 0 or 1 never changes visibility. Making the view visible when the show
 * animation starts lets that animation be seen. Hiding uses INVISIBLE, so the view keeps its
 * layout space.
 */
package com.security.hi.antivirus.cleanboost.widgets.animation;

import android.view.View;
import android.view.animation.Animation;

/** Shows a popup when its show animation starts (mode 0) and hides it when its hide animation ends (mode 1). */
public class PopAnimationListener implements Animation.AnimationListener {

    private final View target;
    private final int mode;

    public PopAnimationListener(View target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (mode == 0) {
            target.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mode == 1) {
            target.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
