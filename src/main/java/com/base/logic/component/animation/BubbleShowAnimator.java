/*
 * animate builds a fresh AnimatorSet on every call from animators(target), which subclasses
 * override, then applies the stored duration and listener before it starts.
 */
package com.base.logic.component.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 气泡出现：从半大小、透明放大并淡入到原样。
 */
public class BubbleShowAnimator {

	/**
	 * Milliseconds, applied to the whole set.
	 */
	private long duration = 500;
	private Animator.AnimatorListener listener;

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void addAnimatorListener(Animator.AnimatorListener listener) {
		// Replaces rather than adds, so only the last listener given is attached.
		this.listener = listener;
	}

	public void animate(View target) {
		AnimatorSet set = new AnimatorSet();
		// Plays all the animators together, so they share one duration and end together.
		set.playTogether(animators(target));
		set.setDuration(duration);
		if (listener != null) {
			set.addListener(listener);
		}
		set.start();
	}

	protected Animator[] animators(View target) {
		return new Animator[] { ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
				ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1f),
				ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1f) };
	}
}
