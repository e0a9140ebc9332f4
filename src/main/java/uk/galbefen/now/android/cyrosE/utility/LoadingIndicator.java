/*
 * Drives one ImageView: show makes it visible and starts an endless spin, and hide stops the spin
 * and removes the view from layout.
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Shows the given image spinning while something loads, and hides it again.
 */
public class LoadingIndicator {

    private final ImageView view;

    public LoadingIndicator(ImageView view) {
        this.view = view;
    }

    public void show() {
        // The pivot is half the view's own width and height, so it spins about its centre: one
        // full turn every 1000 ms at a steady linear speed, repeated until hide.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.setVisibility(View.VISIBLE);
        view.startAnimation(rotate);
    }

    public void hide() {
        // The animation is cleared before hiding so it does not keep running on a view that is
        // gone.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
