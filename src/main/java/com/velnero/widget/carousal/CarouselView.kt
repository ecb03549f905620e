package com.velnero.widget.carousal

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

/**
 * A horizontal pager of cards that shows part of the neighbouring cards: [previewOffset] pixels of
 * the pages before and after stay visible on each side, and [itemMargin] pixels separate the pages.
 */
class CarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val viewPager2: ViewPager2 = ViewPager2(context)

    private val pages: RecyclerView get() = viewPager2.getChildAt(0) as RecyclerView

    var previewOffset: Int = 0
        set(value) {
            field = value
            pages.setPadding(value, 0, value, 0)
        }

    var itemMargin: Int = 0
        set(value) {
            field = value
            viewPager2.setPageTransformer(MarginPageTransformer(value))
        }

    init {
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pages.clipToPadding = false
        // The neighbours are laid out so their edges show in the padding.
        viewPager2.offscreenPageLimit = 1
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        viewPager2.adapter = adapter
    }
}
