/*
 * Reuses BubbleShowAnimator's duration, listener and animate, and replaces only the list of
 * animations.
 */
package com.base.logic.component.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 气泡消失：上移并淡出。
 */
public class BubbleHideAnimator extends BubbleShowAnimator {

	@Override
	protected Animator[] animators(View target) {
		// The rise is half the view's height at the moment animate runs: a 40 px bubble ends 20 px
		// up, and a view not yet laid out has height 0 and only fades.
		return new Animator[] { ObjectAnimator.ofFloat(target, "alpha", 1f, 0f),
				ObjectAnimator.ofFloat(target, "translationY", 0f, -target.getHeight() / 2f) };
	}
}
