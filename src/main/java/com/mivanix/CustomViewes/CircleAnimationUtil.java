package com.mivanix.CustomViewes;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CircleAnimationUtil {
    private View targetView;
    private View destView;
    private Activity activity;
    private int moveDuration = 1000;
    private Animator.AnimatorListener animatorListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    public CircleAnimationUtil setDestView(View view) {
        this.destView = view;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int duration) {
        this.moveDuration = duration;
        return this;
    }

    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
        return this;
    }

    // A copy of the target flies, shrinking, from its place to the destination view
    public void startAnimation() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int width = Math.max(targetView.getWidth(), 1);
        int height = Math.max(targetView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        targetView.draw(new Canvas(bitmap));
        final ImageView copy = new ImageView(activity);
        copy.setImageBitmap(bitmap);
        int[] from = new int[2];
        int[] to = new int[2];
        targetView.getLocationInWindow(from);
        destView.getLocationInWindow(to);
        decor.addView(copy, new ViewGroup.LayoutParams(width, height));
        copy.setX(from[0]);
        copy.setY(from[1]);
        float scale = Math.max(destView.getWidth(), 1) / (float) width;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(copy, View.X, from[0], to[0] + (destView.getWidth() - width) / 2f),
                ObjectAnimator.ofFloat(copy, View.Y, from[1], to[1] + (destView.getHeight() - height) / 2f),
                ObjectAnimator.ofFloat(copy, View.SCALE_X, 1f, scale),
                ObjectAnimator.ofFloat(copy, View.SCALE_Y, 1f, scale));
        set.setDuration(moveDuration);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null)
                    animatorListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(copy);
                if (animatorListener != null)
                    animatorListener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animatorListener != null)
                    animatorListener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animatorListener != null)
                    animatorListener.onAnimationRepeat(animation);
            }
        });
        set.start();
    }
}
