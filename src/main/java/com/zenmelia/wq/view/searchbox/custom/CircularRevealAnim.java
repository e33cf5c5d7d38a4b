/*
 * Shows or hides a view with a circular reveal centred on the middle of another, clicked view, and
 * tells an optional listener when the change is done. show and hide both call one private method
 * with a flag. Below Lollipop it only sets visibility and fires the callback at once; otherwise it
 * derives a centre and radius from the two views' window positions and runs a 200 ms decelerating
 * animator. The listener lives in an instance field and is read when each animation ends, so the
 * listener in place at that moment is the one called.
 */
package com.zenmelia.wq.view.searchbox.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;

/**
 * 圆形展开动画 展开或隐藏指定的控件
 *
 */

public class CircularRevealAnim {

    /**
     * 动画执行的时间
     */
    public static final long DURATION = 200;

    /**
     * 根据click view的坐标 展开或隐藏其他的view
     * 
     * @param isShow
     *            true 展开 false 隐藏
     * @param v
     *            点击的view，通过view的坐标展开或隐藏其他的view
     * @param animView
     *            执行展开和隐藏动画的view
     */
    @SuppressLint("NewApi")
    private void actionOtherVisible(final boolean isShow, View v, final View animView) {
        // createCircularReveal needs API 21, so older devices jump straight to the end state, and
        // the callback still fires so callers see the same sequence.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (isShow) {
                animView.setVisibility(View.VISIBLE);
                if (null != mListener) {
                    mListener.onShowAnimationEnd();
                }
            } else {
                animView.setVisibility(View.GONE);
                if (null != mListener) {
                    mListener.onHideAnimationEnd();
                }
            }
            return;
        }
        // 获取v控件在窗口中的坐标
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // Centre of the clicked view in window coordinates; less animView's own position, it is the
        // centre of the circle.
        int cx = location[0] + v.getWidth() / 2;
        int cy = location[1] + v.getHeight() / 2;

        // 获取执行动画view在窗口中的坐标
        int[] animViewLocation = new int[2];
        animView.getLocationInWindow(animViewLocation);

        // Centre of animView, used only to decide which side of it the click point lies on.
        int sCenterX = animViewLocation[0] + animView.getWidth() / 2;
        int sCenterY = animViewLocation[1] + animView.getHeight() / 2;

        // 计算点击view的坐标到执行动画控件的view的四个边的距离
        int dLeft = cx - animViewLocation[0];// 左边的距离

        int dRight = animViewLocation[0] + animView.getWidth() - cx;// 右边的距离

        int dTop = cy - animViewLocation[1];// 上方的距离
        
        int dBottom = animViewLocation[1] + animView.getHeight() - cy;// 下方的距离

        // The radius must reach animView's corner farthest from the click point: a point left of
        // centre takes the right distance, otherwise the left, and likewise bottom or top. E.g.
        // animView at (0,0) sized 400x200 with click centre (100,50) gives x = 300, y = 150,
        // radius ≈ 335.4.
        int x = 0;
        int y = 0;

        // 选择两个方向上最大的值的组合
        if (cx < sCenterX) {
            x = dRight;
        } else {
            x = dLeft;
        }
        if (cy < sCenterY) {
            y = dBottom;
        } else {
            y = dTop;
        }

        float radius = (float) Math.sqrt(x * x + y * y);
        float startRadius = radius;
        float endRadius = 0;
        // Hiding shrinks from the full radius to 0; showing grows from 0 to the full radius.
        if (isShow) {
            // 展开的动画 半径由小变大
            startRadius = 0;
            endRadius = radius;
        }

        Animator animator = ViewAnimationUtils.createCircularReveal(animView, cx - animViewLocation[0],
                cy - animViewLocation[1], startRadius, endRadius);
        // The view is made visible even when hiding, since a GONE view would show no reveal; the
        // end listener sets the final visibility.
        animView.setVisibility(View.VISIBLE);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        // Final visibility and the callback wait for the animator to end, so a view being hidden
        // stays drawn while its circle shrinks.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isShow) {
                    animView.setVisibility(View.VISIBLE);
                    if (null != mListener) {
                        mListener.onShowAnimationEnd();
                    }
                } else {
                    animView.setVisibility(View.GONE);
                    if (null != mListener) {
                        mListener.onHideAnimationEnd();
                    }
                }
            }
        });
        animator.start();

    }

    /**
     * 展开view
     * 
     * @param v
     *            点击的view
     * @param animView
     *            执行展开动画的view
     */
    public void show(View v, View animView) {
        actionOtherVisible(true, v, animView);
    }

    /**
     * 隐藏view
     * 
     * @param v
     *            点击的view
     * @param animView
     *            执行隐藏动画的view
     */
    public void hide(View v, View animView) {
        actionOtherVisible(false, v, animView);
    }

    public void setAnimListener(AnimListener listener) {
        this.mListener = listener;
    }

    /**
     * Optional; each callback site checks for null first, so with no listener set the animations
     * run silently.
     */
    private AnimListener mListener;

    /**
     * 动画监听接口
     * 
     * 
     */
    public interface AnimListener {

        /**
         * Called once a show completes, or right away on devices below Lollipop.
         */
        void onShowAnimationEnd();

        /**
         * Called once a hide completes, after the view has been set to GONE.
         */
        void onHideAnimationEnd();
    }
}
