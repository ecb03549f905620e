/*
 * Runs the first half of the Uber sign-in inside a WebView. It clears cookies and then loads the
 * login_step1 page with the app's custom redirect URI. UberLoginWebViewClient inspects each
 * navigation: an error query parameter goes to onAuthenticationError, and a URL containing the
 * redirect URI goes to onCodeReceived, which hands the code to UberCmtLoginActivity and finishes.
 * Load and HTTP errors are checked against connectivity, and only a connectivity issue raises a
 * retry dialog that reloads the login page.
 */
package com.talvario.gemini

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.ui.binding.UberWebviewBinding
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.types.UberAuthenticationError
import com.talvario.sdk.CLog
import com.talvario.sdk.util.StringUtils

open class UberLoginActivity : InjectableUberLoginActivity() {
    override fun getLogTag(): String = "UberLoginActivity"

    var uberWebViewLayoutBinding: UberWebviewBinding? = null
        private set
    /**
     * Kept as a field so the retry button of the internet dialog can reload the login URL into it.
     */
    private var webView: WebView? = null

    /**
     * Non-null while a dialog is pending, which stops repeated load errors from stacking dialogs.
     * It is cleared on cancel or on retry.
     */
    private var internetProblemDialog: AlertDialog.Builder? = null

    /**
     * The error hooks act only when connectivityMonitor reports no connection; errors that happen
     * while connected are just logged.
     */
    inner abstract class UberRedirectClient(protected val redirectUri: String) : WebViewClient() {

        private fun checkConnectivity() {
            if (!connectivityMonitor.isConnected()) {
                onAuthenticationError(UberAuthenticationError.CONNECTIVITY_ISSUE)
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            CLog.w(logTag, "onReceivedError error=" + error)
            checkConnectivity()
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            CLog.w(logTag, "onReceivedHttpError errorResponse=" + errorResponse)
            checkConnectivity()
        }
    }

    inner class UberLoginWebViewClient(redirectUri: String) : UberRedirectClient(redirectUri) {
        /**
         * Read when the client is constructed, so the binding must already be inflated; onCreate
         * sets it before calling createWebViewClient.
         */
        private val progressBar: ProgressBar =
            uberWebViewLayoutBinding!!.progressBar

        override fun onPageFinished(view: WebView, url: String) {
            progressBar.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)

            val errorParam = uri.getQueryParameter("error")
            if (!TextUtils.isEmpty(errorParam)) {
                val error: UberAuthenticationError =
                    UberAuthenticationError.fromString(errorParam!!)
                onAuthenticationError(error)

                return true // stop loading and disable URL at this state
            } else if (url.contains(redirectUri)) {
                onCodeReceived(Uri.parse(url))

                return true // stop loading and disable URL at this state
            }

            CLog.i(
                logTag, "onPageFinished: no redirect "
                        + url + " redirectUri=" + redirectUri
            )
            // Any other URL falls through to the default handling, which lets the WebView load it.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    private fun showInternetProblemDialog() {
        if (internetProblemDialog == null) {
            internetProblemDialog = AlertDialog.Builder(this)

            internetProblemDialog!!.setTitle(R.string.internet_problem_title)
            internetProblemDialog!!.setMessage(R.string.internet_problem_msg)
            internetProblemDialog!!.setOnCancelListener { internetProblemDialog = null }

            internetProblemDialog!!.setPositiveButton(
                R.string.retry
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()

                internetProblemDialog = null

                val redirectUri = "com.talvario.gemini.dashcam.uberauth://redirect"
                val url = buildLoginUrl(redirectUri)

                webView!!.loadUrl(url)
            }
            if (!isFinishing) {
                internetProblemDialog!!.create().show()
            }
        }
    }

    /**
     * With an endpoint E this gives
     * E/cuba/login_step1?redirect_uri=com.talvario.gemini.dashcam.uberauth%3A%2F%2Fredirect,
     * because the query value is percent-encoded.
     */
    private fun buildLoginUrl(redirectUri: String): String {
        return Uri.parse(getString(R.string.cuba_endpoint))
            .buildUpon()
            .appendEncodedPath("cuba/login_step1")
            .appendQueryParameter("redirect_uri", redirectUri)
            .build()
            .toString()
    }

    private fun createWebViewClient(redirectUri: String): UberRedirectClient {
        return UberLoginWebViewClient(redirectUri)
    }

    /**
     * finish() runs on the missing-code, success and exception paths alike, so this screen closes
     * once the redirect has been handled.
     */
    fun onCodeReceived(uri: Uri) {
        "onCodeReceived $uri"
        try {
            val code = uri.getQueryParameter("code")
            if (TextUtils.isEmpty(code)) {
                logToast("Failed to receive auth code from Uber")
                CLog.e(logTag, "onCodeReceived missing code $uri")
            } else {
                logToast("Received auth code from Uber")
                CLog.i(logTag, "onCodeReceived Code :" + StringUtils.getShortenedString(code))
                val intent =  Intent(this, UberCmtLoginActivity::class.java)
                intent.putExtra("code", code)
                startActivity(intent)
            }
        } catch (e: Exception) {
            CLog.e(logTag, "onCodeReceived", e)
        }

        finish()
    }

    /**
     * Other error kinds are only logged, and the WebView stays on its current page.
     */
    fun onAuthenticationError(error: UberAuthenticationError) {
        Log.e(logTag, "error=$error")
        if (error == UberAuthenticationError.CONNECTIVITY_ISSUE) {
            showInternetProblemDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uberWebViewLayoutBinding = UberWebviewBinding.inflate(
            layoutInflater
        )
        val binding = uberWebViewLayoutBinding
        setContentView(binding!!.root)

        val redirectUri = "com.talvario.gemini.dashcam.uberauth://redirect"
        val url = buildLoginUrl(redirectUri)

        CLog.i(logTag, "redirectUri=$redirectUri url=$url")

        val progressBar = binding.progressBar
        progressBar.visibility = View.VISIBLE

        webView = binding.webView
        // JavaScript and DOM storage are enabled for the login page, and the client is installed
        // before any URL loads.
        with(webView!!) {
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.domStorageEnabled = true
            webViewClient = createWebViewClient(redirectUri)
        }

        val cookieManager =  CookieManager.getInstance()
        // The login page loads only from the cookie-removal callback, so it starts without cookies
        // left over from an earlier session.
        cookieManager.removeAllCookies { onComplete ->
            "Cookie removed: ${onComplete}"
            webView!!.loadUrl(url)
        }
    }

    companion object
}
