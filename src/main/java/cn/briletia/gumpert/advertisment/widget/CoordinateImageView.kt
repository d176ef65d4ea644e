/*
 * Records touch coordinates relative to the view before handing the event on, so normal click
 * handling still runs.
 */
package cn.briletia.gumpert.advertisment.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * Keeps where the last touch went down and came up, for ad click reports.
 */
class CoordinateImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    /**
     * These Point objects are reused, and each touch overwrites them in place, so anyone holding a
     * reference sees later touches.
     */
    private val downPoint = Point()
    val upPoint = Point()

    fun getDownPoint() = downPoint

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downPoint.set(event.x.toInt(), event.y.toInt())
            MotionEvent.ACTION_UP -> upPoint.set(event.x.toInt(), event.y.toInt())
        }
        return super.onTouchEvent(event)
    }
}
