/*
 * Draws a white, round-capped icon that is either three horizontal bars or two crossed diagonals,
 * depending on the stored state; setIconState swaps the state and invalidates the view so onDraw
 * repaints it.
 */
package com.velnero.widget.material.menu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.velnero.widget.material.menu.MaterialMenuIcon.MenuIconState

/** A menu button drawn as three bars (BURGER) or a cross (X), in white. */
class MaterialMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var state = MenuIconState.BURGER
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
        // Two density-independent pixels, scaled by the screen's density.
        strokeWidth = 2 * resources.displayMetrics.density
    }

    init {
        isClickable = true
    }

    fun getIconState(): MenuIconState = state

    fun setIconState(state: MenuIconState) {
        this.state = state
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The icon fills the largest square that fits the padded area; in a 48x48 view without
        // padding, size is 48 and inset 9.6, so the bars sit at y 12, 24 and 36 and run from x 9.6
        // to 38.4.
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val left = (width - size) / 2
        val top = (height - size) / 2
        val inset = size / 5
        when (state) {
            MenuIconState.BURGER -> for (row in 1..3) {
                val y = top + row * size / 4
                canvas.drawLine(left + inset, y, left + size - inset, y, paint)
            }
            MenuIconState.X -> {
                // Each diagonal joins opposite corners of the inset square.
                canvas.drawLine(left + inset, top + inset, left + size - inset, top + size - inset, paint)
                canvas.drawLine(left + size - inset, top + inset, left + inset, top + size - inset, paint)
            }
        }
    }
}
