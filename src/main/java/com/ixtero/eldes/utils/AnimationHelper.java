/*
 * Builds Android view animations: fades, a dimming overlay, a centred zoom, an upward slide and
 * sideways header enter/exit effects. The static factories keep no state. The instance methods
 * share startX, startY and stepY, so createTranslateAnimation and createFadeInTranslateSet return
 * a different result on each call. Call setStartPosition first to set the origin.
 */
package com.ixtero.eldes.utils;

import android.content.res.Resources;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    /**
     * Read once at class load from the system resources, so headerOffset and stepY use that
     * density. For example, density 2 gives a headerOffset of 60 px.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    private static float headerOffset = 30f * density;
    private static int headerDuration = 200;

    public static Animation createFadeOutAnimation() {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setInterpolator(new AccelerateInterpolator());
        // Waits 3 s, then fades over 1 s, and fillAfter keeps the view transparent instead of
        // snapping back.
        anim.setStartOffset(3000);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        return anim;
    }

    public static AnimationSet createFadeInOutSet() {
        Animation a1 = new AlphaAnimation(0f, 1f);
        a1.setInterpolator(new DecelerateInterpolator());
        a1.setDuration(100);

        Animation a2 = new AlphaAnimation(1f, 0f);
        a2.setInterpolator(new AccelerateInterpolator());
        a2.setStartOffset(100);
        a2.setDuration(500);

        // false lets each child keep its own interpolator. The fade-in covers 0–100 ms and the
        // offset fade-out covers 100–600 ms.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(a1);
        set.addAnimation(a2);
        return set;
    }

    private float startX, startY;

    /**
     * Negative, so each translate moves upward. It doubles on every createTranslateAnimation call,
     * and setStartPosition does not reset it.
     */
    private float stepY = -30f * density;

    public ScaleAnimation createScaleAnimation() {
        ScaleAnimation anim = new ScaleAnimation(0f, 28f, 0f, 28f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(700);
        anim.setFillAfter(true);
        return anim;
    }

    public AlphaAnimation createDimAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0f, 0.7f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        return anim;
    }


    public AlphaAnimation createFadeInAnimation() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(500);
        return fadeInAnimation;
    }

    public AnimationSet createFadeInTranslateSet() {
        // true makes the children share the set's interpolator. Adding the translate here advances
        // the shared position state.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(createFadeInAnimation());
        set.addAnimation(createTranslateAnimation());
        set.setFillAfter(true);
        return set;
    }

    // Each call starts where the previous one ended and doubles the vertical step.
    public TranslateAnimation createTranslateAnimation() {
        // toY is stepY itself, not startY plus stepY. Trace at density 1 after setStartPosition(0,
        // 0): the first call goes 0→-30 and leaves startY -30, stepY -60. The second goes -30→-60
        // and leaves startY -90, stepY -120. The third goes -90→-120.
        TranslateAnimation anim = new TranslateAnimation(startX, startX, startY, stepY);
        startY += stepY;
        stepY += stepY;
        anim.setDuration(1400);
        return anim;
    }

    public Animation createDelayedFadeOutAnimation() {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartOffset(2000);
        anim.setDuration(350);
        return anim;
    }

    public void setStartPosition(float x, float y) {
        startX = x;
        startY = y;
    }

    public AnimationSet createHeaderExitAnimation(int position) {
        Log.d("TAG", "getHeaderViewExitAnimation: ");
        AnimationSet set = new AnimationSet(false);

        // Slides right by 30 dp per position while fading out, both over 200 ms; a negative
        // position slides left. Position 2 at density 2 ends 120 px away.
        Animation slideInAnimation = new TranslateAnimation(0, headerOffset * position, 0, 0);
        slideInAnimation.setDuration(headerDuration);
        slideInAnimation.setFillAfter(false);
        set.addAnimation(slideInAnimation);

        Animation fadeInAnimation = new AlphaAnimation(1f, 0);
        fadeInAnimation.setDuration(headerDuration);
        set.addAnimation(fadeInAnimation);

        return set;
    }

    public AnimationSet createHeaderEnterAnimation(int position) {
        Log.d("TAG", "getHeaderViewEnterAnimation: ");
        AnimationSet set = new AnimationSet(false);

        // Starts headerOffset × position away and slides back to 0 while fading in.
        Animation slideInAnimation = new TranslateAnimation(headerOffset * position, 0, 0, 0);
        slideInAnimation.setDuration(headerDuration);
        slideInAnimation.setFillAfter(false);
        set.addAnimation(slideInAnimation);

        Animation alphaInAnimation = new AlphaAnimation(0, 1f);
        alphaInAnimation.setDuration(headerDuration);
        set.addAnimation(alphaInAnimation);

        return set;
    }

}
