/*
 * Wraps a CompletableFuture<Integer> around an Animator that it holds only weakly, so the future
 * does not keep the animator alive. Cancelling with interruption also stops the animator if it
 * still exists and is running.
 */
package com.lanmenix.iot.headset.utils.future;

import android.animation.Animator;

import java.lang.ref.WeakReference;
import java.util.concurrent.CompletableFuture;

public final class AnimatorCancelCompletableFuture extends CompletableFuture<Integer> {
    private final WeakReference<Animator> animatorRef;

    public AnimatorCancelCompletableFuture(Animator Animator) {
        animatorRef = new WeakReference<>(Animator);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mayInterruptIfRunning) {
            final Animator animator = animatorRef.get();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
        return super.cancel(mayInterruptIfRunning);
    }


}
