/*
 * Function that returns the fragment passed to its constructor on every call.
 */
package com.talvario.gemini.ui.drives

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
