/*
 * Base class for popup animations. It holds the target view, the duration in milliseconds and the
 * PopupAnimation kind, while subclasses supply the set-up, show and dismiss steps. The two
 * tracking methods attach a listener that sets isRunning to true when an animation starts and
 * false when it ends. This lets callers check whether an animation is still playing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Description: 动画执行器的基类
 */
public abstract class PopupAnimator {
    /**
     * the view to apply the animation to.
     */
    public View target;
    
    /**
     * is played the animation.
     */
    public boolean isRunning = false;
    
    /**
     * the duration of animation in millis.
     */
    public int duration = 0;
    
    /**
     * Popup animation enum {@link PopupAnimation}
     */
    public PopupAnimation popupAnimation;
    
    public abstract void initAnimator();
    
    public abstract void animateShow();
    
    public abstract void animateDismiss();
    
    
    /**
     * track the animation Running State and remove listeners
     */
    public ValueAnimator trackAnimator(final ValueAnimator animator) {
        // All listeners already on the animator are removed first, so listeners a caller needs
        // must be added after this call.
        animator.removeAllListeners();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Android also calls onAnimationEnd after a cancel, so a cancelled animation
                // clears the flag too.
                isRunning = false;
            }
            
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isRunning = true;
            }
        });
        return animator;
    }
    
    /**
     * track the animation Running State, replacing the current listener
     */
    public ViewPropertyAnimator trackViewAnimator(final ViewPropertyAnimator animator) {
        // A ViewPropertyAnimator holds one listener, so this replaces any listener set before.
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isRunning = false;
            }
            
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isRunning = true;
            }
        });
        return animator;
    }
    
    public int getDuration() {
        return duration;
    }
    
    public PopupAnimator() {
    }
    
    /**
     * Leaves popupAnimation null.
     */
    public PopupAnimator(View target, int duration) {
        this(target, duration, null);
    }
    
    public PopupAnimator(View target, int duration, PopupAnimation popupAnimation) {
        this.target = target;
        this.duration = duration;
        this.popupAnimation = popupAnimation;
    }
}
