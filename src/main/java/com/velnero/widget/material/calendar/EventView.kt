package com.velnero.widget.material.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A [View] that draws a max of 3 small circles representing Events with colors
 */
class EventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private var colors: List<Int>? = null

    companion object {
        // Number of events visible to the user
        const val MAX_VISIBLE_EVENTS = 3
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A null list draws nothing, and an empty list also draws nothing because the loop below
        // never runs.
        val colors = colors ?: return

        // Retrieve the number of events that are visible
        val visibleEvents = if (colors.size <= MAX_VISIBLE_EVENTS) {
            colors.size
        } else {
            MAX_VISIBLE_EVENTS
        }

        // Radius for each event circle
        val circleRadius = height / 2.0f

        // Diameter
        val circleDiameter = circleRadius * 2

        // The space between each circle
        val circleSpace = circleRadius

        // Calculate the total width that will be taken by the events inside this view
        // taking into account the events and the space between them
        val totalEventsWidth = circleDiameter * visibleEvents + (visibleEvents - 1) * circleSpace

        // Calculate the initial position to start drawing the first event
        val leftMargin = (width - totalEventsWidth) / 2

        // Draw starting from the left
        for (i in 0 until visibleEvents) {
            // Get color from property
            paint.color = colors[i]
            paint.isAntiAlias = true

            // With height 10 the radius is 5, the diameter 10 and the gap 5, so three dots need
            // 40px. With width 60 the left margin is 10, and the centres fall at x = 15, 30 and
            // 45, with y = 5.
            canvas.drawCircle(
                    leftMargin + circleRadius + (circleDiameter + circleSpace) * i,
                    circleRadius,
                    circleRadius,
                    paint
            )
        }
    }

    /**
     * Sets the colors for each event to draw
     */
    fun setColors(colorList: List<Int>?) {
        // Setting the list does not trigger a redraw by itself, so invalidate() is needed for
        // onDraw to pick up the new colors.
        colors = colorList
        invalidate()
    }
}
