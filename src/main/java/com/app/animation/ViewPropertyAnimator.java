/*
 * Declares a chainable animation contract: every setter and property method returns a
 * ViewPropertyAnimator, so calls can be strung together, while start and cancel return nothing and
 * so end a chain. Each animated property comes as a pair, a plain method and a By method, covering
 * alpha, three translations, two scales, three rotations and the pivot x. Duration and start delay
 * each have a setter and a getter.
 */
package com.app.animation;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

/**
 * Animates properties of one view: each call adds a property change, and the changes requested
 * together run together. ViewPropertyAnimatorImpl does the work.
 */
public abstract class ViewPropertyAnimator {

    public abstract ViewPropertyAnimator setDuration(long duration);

    public abstract long getDuration();

    public abstract long getStartDelay();

    public abstract ViewPropertyAnimator setStartDelay(long startDelay);

    public abstract ViewPropertyAnimator setInterpolator(Interpolator interpolator);

    /**
     * Takes the nineoldandroids listener type, so an AnimatorCallbacks subclass can be passed
     * here.
     */
    public abstract ViewPropertyAnimator setListener(Animator.AnimatorListener listener);

    public abstract void start();

    public abstract void cancel();

    /**
     * The ten properties from here down are the same ten that ViewWrapper gets and sets.
     */
    public abstract ViewPropertyAnimator alpha(float value);

    public abstract ViewPropertyAnimator alphaBy(float value);

    public abstract ViewPropertyAnimator translationX(float value);

    public abstract ViewPropertyAnimator translationXBy(float value);

    public abstract ViewPropertyAnimator translationY(float value);

    public abstract ViewPropertyAnimator translationYBy(float value);

    public abstract ViewPropertyAnimator translationZ(float value);

    public abstract ViewPropertyAnimator translationZBy(float value);

    public abstract ViewPropertyAnimator scaleX(float value);

    public abstract ViewPropertyAnimator scaleXBy(float value);

    public abstract ViewPropertyAnimator scaleY(float value);

    public abstract ViewPropertyAnimator scaleYBy(float value);

    public abstract ViewPropertyAnimator rotation(float value);

    public abstract ViewPropertyAnimator rotationBy(float value);

    public abstract ViewPropertyAnimator rotationX(float value);

    public abstract ViewPropertyAnimator rotationXBy(float value);

    public abstract ViewPropertyAnimator rotationY(float value);

    public abstract ViewPropertyAnimator rotationYBy(float value);

    /**
     * Pivot x is named xPivot here and in ViewWrapper, which maps it onto View's pivotX.
     */
    public abstract ViewPropertyAnimator xPivot(float value);

    public abstract ViewPropertyAnimator xPivotBy(float value);
}
