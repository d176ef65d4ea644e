/*
 * Closes the ad dialog once its dismiss animation ends, posting the dismissal to the content
 * container's queue so it runs after the animation callback returns.
 */
package app.ui.main.dialog

import android.view.animation.Animation
import android.widget.RelativeLayout
import app.util.BaseAnimationListener
import cn.raldelio.car.knowledge.R
import cn.raldelio.car.knowledge.ui.main.dialog.AdDialog

class AdDismissAnimationListener(private val adDialog: AdDialog) : BaseAnimationListener() {
    override fun onAnimationEnd(animation: Animation) {
        val animationContent = adDialog.requireView().findViewById<RelativeLayout>(R.id.content_container)
        animationContent.post {
            adDialog.dismissAllowingStateLoss()
        }
    }
}
