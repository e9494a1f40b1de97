/*
 * A title bar layout that loads an entrance and an exit animation when it is built. Both
 * constructors go through initAnimations, which also keeps the context used to load the animation
 * resources. The entrance animation ends with the bar visible and the exit animation ends with it
 * gone. hide() and show() change visibility at once and start neither animation.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;

import com.welrozo.football.R;
import com.welrozo.framework.android.ui.colorUi.ColorRelativeLayout;

/**
 * 
 * 动画导航条
 * 
 *
 */
public class AnimationTitleBar extends ColorRelativeLayout{
    
    private Context mContext;
    
    private AnimationSet inAnimation;
    
    private AnimationSet outAnimation;

    public AnimationTitleBar(Context context) {
        super(context);
        initAnimations(context);
    }

    public AnimationTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context);
    }
    
    private void initAnimations(Context context){
        mContext = context;
        
        inAnimation = new AnimationSet(true);
        outAnimation = new AnimationSet(true);
        
        // The cast requires the root element of anim_titlebar_in to be a set; any other root type
        // throws ClassCastException.
        inAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_titlebar_in);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                
                // Leaves the bar shown once the entrance animation finishes.
                setVisibility(VISIBLE);
            }
        });
        // The duration and interpolator set here override the values in the resource: 250 ms, with
        // a bounce curve near the end.
        inAnimation.setDuration(250);
        inAnimation.setInterpolator(new BounceInterpolator());
        
        outAnimation = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_titlebar_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so the bar stops taking layout space after the exit
                // animation.
                setVisibility(GONE);
            }
        });
        outAnimation.setDuration(250);
        outAnimation.setInterpolator(new BounceInterpolator());
    }
    
    /**
     * Hides immediately; no exit animation runs first.
     */
    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }
    
}
