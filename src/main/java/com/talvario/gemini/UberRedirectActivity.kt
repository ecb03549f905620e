/*
 * Displays the redirect layout through its view binding and logs onCreate and onResume under a
 * single tag, which getLogTag also returns to the base class.
 */
package com.talvario.gemini

import android.os.Bundle

import com.talvario.sdk.CLog

import app.ui.binding.UberRedirectBinding

class UberRedirectActivity : BaseActivity() {

    companion object {
        private const val l_tag = "UberRedirectActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewBinding: UberRedirectBinding = UberRedirectBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        CLog.i(l_tag, "onCreate")
    }

    public override fun getLogTag(): String {
        return l_tag
    }

    protected override fun onResume() {
        super.onResume()
        CLog.i(l_tag, "onResume")
    }
}
