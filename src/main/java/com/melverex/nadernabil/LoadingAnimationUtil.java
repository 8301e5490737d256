/*
 * Adds a looping Lottie loading animation to a parent layout and removes it again, with each
 * instance tracking the animation it last added.
 */
package com.melverex.nadernabil;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingAnimationUtil {

    /**
     * Holds the view added by the latest showLoadingAnimation call; hideLoadingAnimation must be
     * given that same parent.
     */
    private LottieAnimationView loadingAnimation;

    public void showLoadingAnimation(Context context, ViewGroup parentLayout) {
        loadingAnimation = new LottieAnimationView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        loadingAnimation.setLayoutParams(params);
        loadingAnimation.setAnimation(R.raw.loadinglottie);
        loadingAnimation.loop(true);
        loadingAnimation.playAnimation();
        parentLayout.addView(loadingAnimation);
    }

    public void hideLoadingAnimation(ViewGroup parentLayout) {
        // Makes hiding a no-op when nothing is showing or hiding already ran.
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
            parentLayout.removeView(loadingAnimation);
            loadingAnimation = null;
        }
    }
}
