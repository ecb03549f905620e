/*
 * Bundles one tutorial page's image resource, optional title and optional body text.
 */
package com.talvario.gemini.ui.tutorial

import androidx.annotation.DrawableRes

data class FeatureTutorialContent(
    @DrawableRes
    val resId: Int,
    val title: String?,
    val content: String?
)
