/*
 * Plays an animated GIF from a raw resource by decoding it into a Movie and drawing the frame for
 * the elapsed time on each draw pass. onMeasure fits the movie into the space it is given,
 * shrinking it but never enlarging it. onLayout centres it, and drawFrame applies the shared scale
 * and offsets. While not paused, each draw schedules the next one, so the loop runs until
 * shouldInvalidate is cleared by the screen, window or view becoming hidden.
 */
package com.talvario.gemini.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import com.talvario.gemini.dashcam.R
import kotlin.math.max

class GifView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyle: Int = 0) :
    View(context, set, defStyle) {

    companion object {
        private const val DEFAULT_MOVIE_DURATION = 1000
    }

    private var movie: Movie? = null
    /**
     * Zero means no frame has been timed yet; the first unpaused draw sets it.
     */
    private var startTime = 0L
    private var currentTime = 0
    private var offsetX = 0f
    private var offsetY = 0f
    private var scale = 0f
    private var scaledWidth = 0
    private var scaledHeight = 0

    @Volatile
    var paused = false

    private var shouldInvalidate = true

    private var gifResourceId = 0

    var gifResource: Int
        get() = gifResourceId
        set(value) {
            gifResourceId = value
            // Size depends on the decoded movie, so a new layout pass is requested.
            movie = resources.openRawResource(gifResourceId).use { Movie.decodeStream(it) }
            requestLayout()
        }

    init {
        init(context, set, defStyle)
    }

    private fun drawFrame(canvas: Canvas) {
        movie!!.setTime(currentTime)
        canvas.save()
        canvas.scale(scale, scale)
        // Offsets are in view pixels, but the canvas is now scaled, so they are divided by scale:
        // a 20 px offset at scale 0.5 becomes 40.
        movie!!.draw(canvas, offsetX / scale, offsetY / scale)
        canvas.restore()
    }

    private fun invalidateIfVisible() {
        // Reflecting shouldInvalidate, ensuring that animation should continue only
        // if any visibility API has reported that view is visible.
        if (shouldInvalidate) postInvalidateOnAnimation()
    }

    private fun init(context: Context, set: AttributeSet?, defStyle: Int) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val attributes = context.obtainStyledAttributes(set, R.styleable.GifView, defStyle, R.style.Widget_GifView)
        // Index 0 and 1 follow the styleable's attribute order; -1 marks that no GIF was given, so
        // nothing is decoded below.
        gifResourceId = attributes.getResourceId(0, -1)
        paused = attributes.getBoolean(1, false)
        attributes.recycle()
        if (gifResourceId != -1) movie = resources.openRawResource(gifResourceId).use { Movie.decodeStream(it) }
    }

    private fun updateCurrentTime() {
        val now = SystemClock.uptimeMillis()

        if (startTime == 0L)
            startTime = now

        val duration = movie!!.duration()
        // A zero duration would make the modulo fail, so playback loops over 1000 ms instead. With
        // 2500 ms elapsed and a 1000 ms movie, the frame at 500 ms is shown.
        if (duration == 0)
            currentTime = ((now - startTime) % DEFAULT_MOVIE_DURATION).toInt()
        else
            currentTime = ((now - startTime) % duration).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        if (movie != null) {
            if (!paused) {
                updateCurrentTime()
                drawFrame(canvas)
                invalidateIfVisible()
            } else {
                // When paused, currentTime is not advanced, so the last frame is redrawn and no
                // further draw is scheduled.
                drawFrame(canvas)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        offsetX = (width - scaledWidth) / 2f
        offsetY = (height - scaledHeight) / 2f
        // Resets the loop flag from the view's own visibility on every layout.
        shouldInvalidate = visibility == VISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (movie != null) {
            val movieWidth = movie!!.width()
            val movieHeight = movie!!.height()
            val scaleH: Float
            val scaleW: Float

            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
                scaleW = if (movieWidth > maxWidth) movieWidth / maxWidth.toFloat() else 1f
            } else {
                scaleW = 1f
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
                scaleH = if (movieHeight > maxHeight) movieHeight / maxHeight.toFloat() else 1f
            } else {
                scaleH = 1f
            }

            // The larger shrink factor wins so both sides fit. For a 400×200 movie with a 200 px
            // width limit and a 300 px height limit, scaleW is 2 and scaleH is 1, so scale is 0.5
            // and the view measures 200×100.
            scale = 1f / max(scaleW, scaleH)
            scaledWidth = (movieWidth * scale).toInt()
            scaledHeight = (movieHeight * scale).toInt()
            setMeasuredDimension(scaledWidth, scaledHeight)
        } else {
            setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight)
        }
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        // Turning the screen off stops the redraw loop, and turning it back on restarts it through
        // invalidateIfVisible.
        shouldInvalidate = screenState == SCREEN_STATE_ON
        invalidateIfVisible()
    }

    /**
     * While this View is visible and running in screen, difference in value of
     * the visibility param with visibility of this View, decides whether to continue
     * animation or not.
     */

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        shouldInvalidate = visibility == VISIBLE
        invalidateIfVisible()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        shouldInvalidate = visibility == VISIBLE
        invalidateIfVisible()
    }
}
