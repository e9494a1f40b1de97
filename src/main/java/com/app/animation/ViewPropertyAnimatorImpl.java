/*
 * Animates a view's properties by queuing each requested change as a start value plus a delta,
 * then running every change queued together on one ValueAnimator. Each property call records the
 * current value through the ViewWrapper and posts updateRunnable to the view, so calls made in the
 * same pass of the UI loop end up in one batch. startAnimations moves the queue into a
 * PendingBatch keyed by a new animator, and ListenerForwarder writes startValue + delta * fraction
 * for each queued operation on every frame. A new request for a property drops that property from
 * batches already running, so two animators never keep writing the same property.
 */
package com.app.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.app.animation.view.ViewWrapper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Settings set through the fluent setters apply to every batch started afterwards, not only to the
 * next one.
 */
class ViewPropertyAnimatorImpl extends ViewPropertyAnimator {

    /**
     * Each value is paired with a has-flag so that only values the caller set override the
     * animator's own defaults in startAnimations.
     */
    private long duration;
    private boolean hasDuration = false;
    private long startDelay = 0;
    private boolean hasStartDelay = false;
    private boolean hasInterpolator = false;
    private Interpolator interpolator;
    /**
     * Shared by all running batches; ListenerForwarder clears it once the last batch ends, so a
     * later batch reports nothing unless setListener is called again.
     */
    private Animator.AnimatorListener listener = null;
    private final ViewWrapper wrapper;
    private final WeakReference<View> viewRef;

    /**
     * Each property is a distinct bit, so a batch can record the properties it holds by OR-ing
     * them into one mask.
     */
    private static final int NONE = 0x0;
    private static final int ALPHA = 0x80;
    private static final int TRANSLATION_X = 0x01;
    private static final int TRANSLATION_Y = 0x02;
    private static final int TRANSLATION_Z = 0x100;
    private static final int SCALE_X = 0x10;
    private static final int SCALE_Y = 0x20;
    private static final int ROTATION = 0x40;
    private static final int ROTATION_X = 0x04;
    private static final int ROTATION_Y = 0x08;
    private static final int X_PIVOT = 0x200;
    // X_PIVOT is not part of this mask
    private static final int ALL = ALPHA | TRANSLATION_X | TRANSLATION_Y | TRANSLATION_Z |
            SCALE_X | SCALE_Y | ROTATION | ROTATION_X | ROTATION_Y;

    /**
     * One forwarder serves every animator; it finds the right batch by looking up the animator
     * that calls it.
     */
    private ListenerForwarder listenerForwarder = new ListenerForwarder();
    /**
     * Operations requested since the last batch started; startAnimations takes all of them and
     * empties the list.
     */
    ArrayList<PendingOperation> pendingOperations = new ArrayList<PendingOperation>();
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimations();
        }
    };
    /**
     * Maps each started animator to the batch it drives; an entry stays until onAnimationEnd
     * removes it.
     */
    private HashMap<Animator, PendingBatch> pendingAnimators = new HashMap<Animator, PendingBatch>();

    ViewPropertyAnimatorImpl(View view) {
        // A weak reference lets the view be collected while animations are pending; every later
        // use checks for null.
        viewRef = new WeakReference<>(view);
        wrapper = ViewWrapper.wrap(view);
    }

    @Override
    public ViewPropertyAnimator setDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    duration);
        }
        hasDuration = true;
        this.duration = duration;
        return this;
    }

    @Override
    public long getDuration() {
        // When no duration was set, this reports the default of a fresh ValueAnimator, which is
        // the duration startAnimations leaves in place.
        return hasDuration ? duration : new ValueAnimator().getDuration();
    }

    @Override
    public long getStartDelay() {
        return hasStartDelay ? startDelay : 0;
    }

    @Override
    public ViewPropertyAnimator setStartDelay(long startDelay) {
        if (startDelay < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    startDelay);
        }
        hasStartDelay = true;
        this.startDelay = startDelay;
        return this;
    }

    @Override
    public ViewPropertyAnimator setInterpolator(Interpolator interpolator) {
        hasInterpolator = true;
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public ViewPropertyAnimator setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void start() {
        // Removing the posted runnable and calling startAnimations directly starts the queued
        // operations now instead of on the next UI loop pass; an empty queue still starts an
        // animator whose batch has mask NONE.
        View v = viewRef.get();
        if (v != null) {
            v.removeCallbacks(updateRunnable);
        }
        startAnimations();
    }

    /**
     * Cancels every running animator and drops the operations that have not been started yet.
     */
    @Override
    public void cancel() {
        if (pendingAnimators.size() > 0) {
            // animator.cancel() can end the animation and make onAnimationEnd remove its entry
            // from the map, so the loop walks a copy rather than the live key set.
            for (Animator animator : ((HashMap<Animator, PendingBatch>) pendingAnimators.clone()).
                    keySet()) {
                animator.cancel();
            }
        }
        pendingOperations.clear();
        // Removing the posted runnable keeps an already scheduled startAnimations from running
        // after the cancel.
        View v = viewRef.get();
        if (v != null) {
            v.removeCallbacks(updateRunnable);
        }
    }

    /**
     * Methods ending in By add the value to the current one, and the others go to the value; with
     * alpha at 0.5, alpha(1) queues delta 0.5 and ends at 1.0, while alphaBy(1) queues delta 1 and
     * ends at 1.5.
     */
    @Override
    public ViewPropertyAnimator alphaBy(float value) {
        animateBy(ALPHA, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator alpha(float value) {
        animateTo(ALPHA, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator translationZBy(float value) {
        animateBy(TRANSLATION_Z, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator translationZ(float value) {
        animateTo(TRANSLATION_Z, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator scaleXBy(float value) {
        animateBy(SCALE_X, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator scaleX(float value) {
        animateTo(SCALE_X, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator scaleYBy(float value) {
        animateBy(SCALE_Y, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator scaleY(float value) {
        animateTo(SCALE_Y, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator rotationBy(float value) {
        animateBy(ROTATION, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator rotation(float value) {
        animateTo(ROTATION, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator translationXBy(float value) {
        animateBy(TRANSLATION_X, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator translationX(float value) {
        animateTo(TRANSLATION_X, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator translationYBy(float value) {
        animateBy(TRANSLATION_Y, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator translationY(float value) {
        animateTo(TRANSLATION_Y, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator rotationXBy(float value) {
        animateBy(ROTATION_X, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator rotationX(float value) {
        animateTo(ROTATION_X, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator rotationYBy(float value) {
        animateBy(ROTATION_Y, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator rotationY(float value) {
        animateTo(ROTATION_Y, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator xPivotBy(float value) {
        animateBy(X_PIVOT, value);
        return this;
    }

    @Override
    public ViewPropertyAnimator xPivot(float value) {
        animateTo(X_PIVOT, value);
        return this;
    }


    private void startAnimations() {
        // Only the animated fraction of this animator is read in onAnimationUpdate; its animated
        // value is never used.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0f});
        // The batch owns the copy, and clearing the shared list means operations requested from
        // here on go into the next batch.
        ArrayList<PendingOperation> pendingList = (ArrayList<PendingOperation>) pendingOperations.
                clone();
        pendingOperations.clear();
        int propertyMask = NONE;
        int propertyCount = pendingList.size();
        // The mask is the OR of all queued property bits; for example translationX plus alpha
        // gives 0x01 | 0x80 = 0x81.
        for (int i = 0; i < propertyCount; ++i) {
            PendingOperation pendingOperation = pendingList.get(i);
            propertyMask |= pendingOperation.property;
        }
        pendingAnimators.put(animator, new PendingBatch(propertyMask, pendingList));
        // The same forwarder receives both frame updates and lifecycle events for this animator.
        animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) listenerForwarder);
        animator.addListener((Animator.AnimatorListener) listenerForwarder);
        // Settings left unset keep the animator's defaults.
        if (hasStartDelay) {
            animator.setStartDelay(startDelay);
        }
        if (hasDuration) {
            animator.setDuration(duration);
        }
        if (hasInterpolator) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }

    private void animateBy(int constantName, float byValue) {
        // The start is the current value and the delta is the requested amount; rotationBy(90) at
        // rotation 30 animates from 30 to 120.
        float fromValue = readProperty(constantName);
        addOperation(constantName, fromValue, byValue);
    }

    private void animateTo(int constantName, float toValue) {
        // The delta is the distance to the target; scaleX(0.5) with scaleX at 2 queues start 2 and
        // delta -1.5.
        float startValue = readProperty(constantName);
        addOperation(constantName, startValue, toValue - startValue);
    }

    private void addOperation(int property, float startValue, float delta) {
        // Running batches that hold this property lose it, so the new operation alone drives it
        // from here on.
        if (pendingAnimators.size() > 0) {
            Animator emptiedAnimator = null;
            Set<Animator> runningAnimators = pendingAnimators.keySet();
            // Cancel the first running animator that is left with nothing to animate
            for (Animator runningAnimator : runningAnimators) {
                // removeProperty is true only when the batch held the property, and the loop stops
                // at the first batch this empties; batches visited before it have already lost the
                // property.
                PendingBatch batch = pendingAnimators.get(runningAnimator);
                if (batch.removeProperty(property) &&
                        batch.mask == NONE) {
                    emptiedAnimator = runningAnimator;
                    break;
                }
            }
            if (emptiedAnimator != null) {
                // The cancel runs after the loop, because ending the animator can remove it from
                // the map whose key set is being iterated.
                emptiedAnimator.cancel();
            }
        }
        PendingOperation operation = new PendingOperation(property, startValue, delta);
        pendingOperations.add(operation);
        View v = viewRef.get();
        if (v != null) {
            // Removing before posting leaves at most one pending run, so every request made in
            // this pass joins one batch; if the view is gone the operation stays queued until
            // start() is called.
            v.removeCallbacks(updateRunnable);
            v.post(updateRunnable);
        }
    }

    /**
     * A constant that matches no case changes nothing.
     */
    private void applyProperty(int propertyConstant, float value) {
        switch (propertyConstant) {
            case ALPHA:
                wrapper.setAlpha(value);
                break;
            case TRANSLATION_X:
                wrapper.setTranslationX(value);
                break;
            case TRANSLATION_Y:
                wrapper.setTranslationY(value);
                break;
            case TRANSLATION_Z:
                wrapper.setTranslationZ(value);
                break;
            case SCALE_X:
                wrapper.setScaleX(value);
                break;
            case SCALE_Y:
                wrapper.setScaleY(value);
                break;
            case ROTATION:
                wrapper.setRotation(value);
                break;
            case ROTATION_X:
                wrapper.setRotationX(value);
                break;
            case ROTATION_Y:
                wrapper.setRotationY(value);
                break;
            case X_PIVOT:
                wrapper.setXPivot(value);
                break;
        }
    }

    /**
     * A constant that matches no case reads as 0.
     */
    private float readProperty(int propertyConstant) {
        float value = 0;
        switch (propertyConstant) {
            case ALPHA:
                value = wrapper.getAlpha();
                break;
            case TRANSLATION_X:
                value = wrapper.getTranslationX();
                break;
            case TRANSLATION_Y:
                value = wrapper.getTranslationY();
                break;
            case TRANSLATION_Z:
                value = wrapper.getTranslationZ();
                break;
            case SCALE_X:
                value = wrapper.getScaleX();
                break;
            case SCALE_Y:
                value = wrapper.getScaleY();
                break;
            case ROTATION:
                value = wrapper.getRotation();
                break;
            case ROTATION_X:
                value = wrapper.getRotationX();
                break;
            case ROTATION_Y:
                value = wrapper.getRotationY();
                break;
            case X_PIVOT:
                value = wrapper.getXPivot();
                break;
        }
        return value;
    }

    /**
     * At animated fraction f the property value is startValue + delta * f, so f = 0 gives the
     * captured start and f = 1 gives start plus delta.
     */
    private static class PendingOperation {
        int property;
        float startValue;
        float delta;

        PendingOperation(int property, float startValue, float delta) {
            this.property = property;
            this.startValue = startValue;
            this.delta = delta;
        }
    }

    /**
     * mask holds the bit of each property still in operations, which lets removeProperty skip the
     * list scan when the bit is clear.
     */
    private static class PendingBatch {
        int mask;
        ArrayList<PendingOperation> operations;

        PendingBatch(int mask, ArrayList<PendingOperation> operations) {
            this.mask = mask;
            this.operations = operations;
        }

        boolean removeProperty(int propertyConstant) {
            // Removes only the first operation for the property and clears its bit, returning
            // true; false means nothing changed.
            if ((mask & propertyConstant) != 0 && operations != null) {
                int count = operations.size();
                for (int i = 0; i < count; ++i) {
                    PendingOperation operation = operations.get(i);
                    if (operation.property == propertyConstant) {
                        operations.remove(i);
                        mask &= ~propertyConstant;
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private class ListenerForwarder implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationStart(Animator animator) {
            if (listener != null) {
                listener.onAnimationStart(animator);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            if (listener != null) {
                listener.onAnimationCancel(animator);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            if (listener != null) {
                listener.onAnimationRepeat(animator);
            }
        }

        /**
         * The batch is dropped after the user's listener runs; once no batch remains, the listener
         * is cleared.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            if (listener != null) {
                listener.onAnimationEnd(animator);
            }
            pendingAnimators.remove(animator);
            if (pendingAnimators.isEmpty()) {
                listener = null;
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each operation is interpolated linearly in the fraction; with start 0, delta 100 and
            // fraction 0.25 the applied value is 25.
            float fraction = animation.getAnimatedFraction();
            PendingBatch batch = pendingAnimators.get(animation);
            // ALL leaves out X_PIVOT, so a batch holding only the pivot skips this invalidate and
            // gets only the one after the values are written.
            if ((batch.mask & ALL) != NONE) {
                View view = viewRef.get();
                if (view != null) {
                    view.invalidate();
                }
            }
            ArrayList<?> batchOperations = batch.operations;
            if (batchOperations != null) {
                int count = batchOperations.size();
                for (int i = 0; i < count; ++i) {
                    PendingOperation operation = (PendingOperation) batchOperations.get(i);
                    float value = operation.startValue + operation.delta * fraction;
                    applyProperty(operation.property, value);
                }
            }
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
