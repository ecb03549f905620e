package com.talvario.gemini.ui

import android.view.inputmethod.InputMethodManager
import com.talvario.gemini.BaseActivity

/** When a request screen's view goes: the keyboard its pickers may have opened is closed. */
internal fun BaseActivity.onFragmentViewDestroyed() {
    val focused = currentFocus ?: return
    getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(focused.windowToken, 0)
}
