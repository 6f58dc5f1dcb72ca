/*
 * Moves a pet view in straight lines to random points. start cancels any running walk, picks a
 * target inside the border minus the pet's size, and plays the direction animation for the axis
 * with the larger travel. It then runs a linear animator whose updates call moveTo. An uncancelled
 * end calls start again, so walks chain until cancelled. restart and resume are the same call.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlin.random.Random

/** Walks a pet: picks a target inside the border, plays the matching walking animation and moves there, then again. */
class PetAnimHelper(private val petView: PetView) {
    var animator: ValueAnimator? = null
        private set
    private var lastAnim: PetAnimLottie? = null

    fun start() {
        animator?.cancel()
        val fromX = petView.getCurX()
        val fromY = petView.getCurY()
        // maxOf(1, …) keeps the bound positive. If the pet is as wide as the border or wider,
        // nextInt(0, 1) gives 0 instead of throwing.
        val toX = Random.nextInt(0, maxOf(1, petView.getBorderWidth() - petView.getPetWidth()))
        val toY = Random.nextInt(0, maxOf(1, petView.getBorderHeight() - petView.getPetHeight()))
        val dx = toX - fromX
        val dy = toY - fromY
        // Ties go horizontal. For example, dx = 30 and dy = -30 plays RIGHT_ANIM.
        playAnim(
            if (abs(dx) >= abs(dy)) (if (dx >= 0) PetAnimLottie.RIGHT_ANIM else PetAnimLottie.LEFT_ANIM)
            else (if (dy >= 0) PetAnimLottie.DOWN_ANIM else PetAnimLottie.UP_ANIM)
        )
        val distance = Math.hypot(dx.toDouble(), dy.toDouble())
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // The walk takes 10 ms per unit of distance, with a one-second floor. A 250-unit walk
            // takes 2500 ms; a 40-unit one takes 1000 ms.
            duration = (distance * 10).toLong().coerceAtLeast(1000L)
            interpolator = LinearInterpolator()
            addUpdateListener {
                val f = it.animatedValue as Float
                petView.moveTo((fromX + dx * f).toInt(), (fromY + dy * f).toInt())
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                // The flag belongs to this animator only. When start() cancels it, its end
                // callback sees cancelled and does not start another walk.
                private var cancelled = false
                override fun onAnimationCancel(animation: android.animation.Animator) { cancelled = true }
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // with animations switched off the walk would restart at once, forever: then the pet rests
                    if (!cancelled && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || ValueAnimator.areAnimatorsEnabled())) this@PetAnimHelper.start()
                }
            })
            start()
        }
    }

    fun restart() = start()

    fun resume() = start()

    private fun playAnim(anim: PetAnimLottie) {
        // Keeps the running animation when the direction repeats. lastAnim is set before the file
        // check, so a missing file is not retried until another direction has played.
        if (anim == lastAnim) return
        lastAnim = anim
        val file = File(petView.getAnimFile(anim))
        if (!file.exists()) return
        val view = petView.getLottieView()
        // Load failures are swallowed; the pet still moves, showing whatever animation it had.
        try {
            view.setAnimation(FileInputStream(file), file.absolutePath)
            view.repeatCount = ValueAnimator.INFINITE
            view.playAnimation()
        } catch (e: Exception) {
        }
    }
}
