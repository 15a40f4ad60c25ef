package com.cyvarix.gtd.ui.common

import android.animation.Animator

/**
 * Shows the floating menu when its show animation starts, restores its scale and alpha
 * when the animation ends or is cancelled and then runs the callback
 */
class UniversalFragmentAnimatorListener internal constructor(
        private val callback: Runnable?,
        private val fragment: UniversalFragment
) : Animator.AnimatorListener {
    /**
     * Making the menu visible at start lets the scale-up from 0 be seen.
     */
    override fun onAnimationStart(animation: Animator) {
        fragment.fragmentBinding.floatingMenu.showMenu()
    }

    /**
     * Cancel also restores full size, so an interrupted show never leaves the menu shrunk.
     */
    override fun onAnimationCancel(animation: Animator) {
        fragment.fragmentBinding.floatingMenu.scaleX = 1f
        fragment.fragmentBinding.floatingMenu.scaleY = 1f
        fragment.fragmentBinding.floatingMenu.alpha = 1f
        callback?.run()
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.fragmentBinding.floatingMenu.scaleX = 1f
        fragment.fragmentBinding.floatingMenu.scaleY = 1f
        fragment.fragmentBinding.floatingMenu.alpha = 1f
        callback?.run()
    }

    override fun onAnimationRepeat(animation: Animator) {}

}
