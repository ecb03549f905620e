package com.talvario.gemini.ui.hba

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes

/**
 * Base of the audio alert tutorial's screens, in the names they use: onViewBound runs once the
 * binding is inflated, and findViewById looks inside it.
 */
abstract class BaseFragment : com.talvario.gemini.BaseFragment() {

    open fun onViewBound(savedInstanceState: Bundle?) {
    }

    override fun onViewCreatedHook(bundle: Bundle?) {
        super.onViewCreatedHook(bundle)
        onViewBound(bundle)
    }

    fun findViewById(@IdRes id: Int): View = findContentViewById(id)
}
