// Stand-in for com.appolica:flubber (not served): the presets, curves and builder calls the app makes.
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class Flubber {

    public enum AnimationPreset {
        ROTATION
    }

    public enum Curve {
        BZR_EASE_IN_OUT(0.42f, 0f, 0.58f, 1f),
        BZR_EASE_IN_BACK(0.6f, -0.28f, 0.735f, 0.045f);

        final float x1, y1, x2, y2;

        Curve(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        Interpolator create() {
            return new PathInterpolator(x1, y1, x2, y2);
        }
    }

    public static Builder with() {
        return new Builder();
    }

    public static class Builder {
        private Curve curve = Curve.BZR_EASE_IN_OUT;
        private long duration = 300;
        private boolean autoStart;

        // ROTATION, the one preset the app uses, is what createFor plays
        public Builder animation(AnimationPreset preset) {
            // The preset argument is ignored, and createFor always builds a full rotation. In
            // Flubber itself, the chosen preset decides which animation is built.
            return this;
        }

        public Builder interpolator(Curve curve) {
            this.curve = curve;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder autoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public Animator createFor(View view) {
            Animator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
            animator.setDuration(duration);
            animator.setInterpolator(curve.create());
            if (autoStart)
                animator.start();
            return animator;
        }
    }
}
