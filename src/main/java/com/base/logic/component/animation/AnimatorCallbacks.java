/*
 * Gives every nineoldandroids AnimatorListener callback an empty body, so an instance can go to
 * BubbleShowAnimator.addAnimatorListener or ViewPropertyAnimator.setListener as it is.
 */
package com.base.logic.component.animation;

import com.nineoldandroids.animation.Animator;

/**
 * 动画回调的空实现，子类只覆盖需要的回调。
 */
public class AnimatorCallbacks implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
