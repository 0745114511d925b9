/*
 * Slides a view vertically to show or hide it, using its own height as the travel distance.
 * showCard drops the view one height below its resting place, eases it back up and makes it
 * visible as the slide starts. hideCard speeds it down by one height, then makes it invisible and
 * runs the optional callback.
 */
package com.welrovel.loisto.ui.animations

import android.animation.Animator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

fun View.showCard(duration: Long = 400) {
    // The view starts one full height lower so it slides up into place, which means a view with
    // height 0 (not laid out yet) appears without moving.
    translationY = height.toFloat()
    animate().translationY(0f)
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                    visibility = View.VISIBLE
                }

            })
            .start()
}

fun View.hideCard(ended: Runnable? = null, duration: Long = 100) {
    animate().translationY(height.toFloat())
            .setDuration(duration)
            .setInterpolator(AccelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The view is hidden only after the slide finishes, and the callback runs
                    // after that, so callers can rely on the view being invisible when it runs.
                    visibility = View.INVISIBLE
                    ended?.run()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }
            })
            .start()
}
