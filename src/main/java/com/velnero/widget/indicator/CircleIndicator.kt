package com.velnero.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of dots, one per page of a [ViewPager2], with the dot of the current page filled. In
 * [AnimationMode.SLIDE] the filled dot follows the swipe; in [AnimationMode.NONE] it moves when a
 * page is selected.
 */
class CircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    enum class AnimationMode { NONE, SLIDE }

    private val radius = 4f * resources.displayMetrics.density
    private val gap = 3 * radius
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    private var itemCount = 0
    private var animationMode = AnimationMode.NONE

    /** Position of the filled dot; between two dots while a swipe is under way. */
    private var position = 0f

    /** Follows [viewPager]'s page changes; with [countFromAdapter] the dot count is its adapter's item count. */
    fun attachViewPager(viewPager: ViewPager2, countFromAdapter: Boolean) {
        if (countFromAdapter) setItemCount(viewPager.adapter?.itemCount ?: 0)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(page: Int, offset: Float, offsetPixels: Int) {
                if (animationMode == AnimationMode.SLIDE) moveTo(page + offset)
            }

            override fun onPageSelected(page: Int) {
                if (animationMode == AnimationMode.NONE) moveTo(page.toFloat())
            }
        })
    }

    fun setItemCount(count: Int) {
        itemCount = count
        requestLayout()
        invalidate()
    }

    fun setAnimationMode(mode: AnimationMode) {
        animationMode = mode
    }

    private fun moveTo(newPosition: Float) {
        position = newPosition
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (itemCount * 2 * radius + (itemCount - 1).coerceAtLeast(0) * gap).toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (itemCount == 0) return
        val rowWidth = itemCount * 2 * radius + (itemCount - 1) * gap
        val startX = (width - rowWidth) / 2 + radius
        val y = height / 2f
        for (i in 0 until itemCount) canvas.drawCircle(startX + i * (2 * radius + gap), y, radius, dotPaint)
        canvas.drawCircle(startX + position.coerceIn(0f, (itemCount - 1).toFloat()) * (2 * radius + gap), y, radius, selectedPaint)
    }
}
