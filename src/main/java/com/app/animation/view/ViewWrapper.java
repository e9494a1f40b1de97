/*
 * Holds one view through a weak reference, so an animation target built from it does not keep the
 * view alive. Every getter and setter dereferences the reference afresh and forwards to the
 * matching View property. Instances come only from wrap, because the constructor is private.
 */
package com.app.animation.view;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Reads and sets the animated properties of a view; a collected view reads 0 and ignores sets.
 */
public final class ViewWrapper {
    /**
     * Weak, so the wrapper never stops a detached view from being collected; because of this,
     * every access must null-check the result of get.
     */
    private final WeakReference<View> viewRef;

    private ViewWrapper(View view) {
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Creates a new wrapper on every call, so two wraps of one view are separate objects that
     * share only the view.
     */
    public static ViewWrapper wrap(View view) {
        return new ViewWrapper(view);
    }

    public float getAlpha() {
        View view = viewRef.get();
        // The 0 for a collected view is not the View default: a scale or alpha read then gives 0
        // (shrunk or transparent) rather than 1.
        return view == null ? 0 : view.getAlpha();
    }

    public void setAlpha(float value) {
        // Reads the reference once into a local, so the null check and the set use the same
        // object; calling get twice could see the view collected in between.
        View view = viewRef.get();
        if (view != null) {
            view.setAlpha(value);
        }
    }

    public float getTranslationX() {
        View view = viewRef.get();
        return view == null ? 0 : view.getTranslationX();
    }

    public void setTranslationX(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setTranslationX(value);
        }
    }

    public float getTranslationY() {
        View view = viewRef.get();
        return view == null ? 0 : view.getTranslationY();
    }

    public void setTranslationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setTranslationY(value);
        }
    }

    public float getTranslationZ() {
        View view = viewRef.get();
        return view == null ? 0 : view.getTranslationZ();
    }

    public void setTranslationZ(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setTranslationZ(value);
        }
    }

    public float getScaleX() {
        View view = viewRef.get();
        return view == null ? 0 : view.getScaleX();
    }

    public void setScaleX(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setScaleX(value);
        }
    }

    public float getScaleY() {
        View view = viewRef.get();
        return view == null ? 0 : view.getScaleY();
    }

    public void setScaleY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setScaleY(value);
        }
    }

    public float getRotation() {
        View view = viewRef.get();
        return view == null ? 0 : view.getRotation();
    }

    public void setRotation(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setRotation(value);
        }
    }

    public float getRotationX() {
        View view = viewRef.get();
        return view == null ? 0 : view.getRotationX();
    }

    public void setRotationX(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setRotationX(value);
        }
    }

    public float getRotationY() {
        View view = viewRef.get();
        return view == null ? 0 : view.getRotationY();
    }

    public void setRotationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setRotationY(value);
        }
    }

    /**
     * The x of the pivot point.
     */
    public float getXPivot() {
        View view = viewRef.get();
        // Reads View's pivotX, in the view's own coordinates.
        return view == null ? 0 : view.getPivotX();
    }

    /**
     * Sets View's pivotX, the x about which scale and rotation are applied.
     */
    public void setXPivot(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.setPivotX(value);
        }
    }
}
