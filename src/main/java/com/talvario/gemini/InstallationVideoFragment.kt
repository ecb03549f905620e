/*
 * Plays an installation video in a WebView inside an onboarding fragment and lets the user switch
 * between portrait and landscape. onViewCreatedHook gets the views from the binding, sets up the
 * toolbar, the orientation toggle and the retry button, and configures and loads the player page.
 * A WebViewClient shows or hides the progress bar and the offline error layout. updateVideoLayout
 * sizes the WebView to a 16:9 frame for the current orientation and moves the orientation button.
 * The lifecycle methods pause, resume and destroy the WebView.
 */
package com.talvario.gemini

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding
import app.ui.binding.InstallationVideoBinding
import com.google.android.material.button.MaterialButton
import app.util.DimensionUtil

class InstallationVideoFragment : OnboardingBaseFragment() {

    /**
     * The views are fetched in onViewCreatedHook, so they are null until then.
     */
    private var webView: WebView? = null
    private var toolbar: Toolbar? = null
    private var thumbnail: ImageView? = null
    private var loadingProgressBar: ContentLoadingProgressBar? = null
    private var errorLayout: LinearLayout? = null
    private var playerContainer: ConstraintLayout? = null
    private var playButton: MaterialButton? = null

    override fun getScreenName(): String = "InstallationVideoFragment"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return InstallationVideoBinding.inflate(inflater, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        screenName
        val binding = binding as InstallationVideoBinding
        webView = binding.webView
        toolbar = binding.toolbar
        // thumbnail holds the change-orientation button, and updateVideoLayout moves it between
        // the top and the bottom of the player.
        thumbnail = binding.changeOrientationButton
        loadingProgressBar = binding.loadingBar
        errorLayout = binding.errorLayout
        playButton = binding.retryButton
        playerContainer = binding.contentLayout

        toolbar?.setNavigationOnClickListener { view: View ->
            screenName
            " TOO BAR BACK ${resources.configuration.orientation}"
            // The screen is put back to portrait before leaving, so the next screen does not open
            // in landscape.
            if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            navigateHome()
        }
        // Each tap asks for the orientation opposite to the current one; updateVideoLayout then
        // resizes the player when the new configuration arrives.
        thumbnail?.setOnClickListener { view: View ->
            val o = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            requireActivity().requestedOrientation = o
        }
        webView?.setWebViewClient(object : WebViewClient() {
            // Returning true after loadUrl keeps every link inside this WebView instead of handing
            // it to another app.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                view.loadUrl(request.url.toString())
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingProgressBar?.visibility = View.VISIBLE
                // The error layout is hidden at each page start, so a retry clears an earlier
                // error.
                errorLayout?.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingProgressBar?.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // The error layout appears only when the device is offline; other load errors just
                // hide the spinner and show the toolbar.
                if (!isConnected()) {
                    errorLayout?.visibility = View.VISIBLE
                }
                loadingProgressBar?.visibility = View.GONE
                toolbar?.visibility = View.VISIBLE
            }
        })
        val webSettings: WebSettings? = webView?.settings
        // JavaScript is needed for the embedded player page to play the video.
        webSettings?.javaScriptEnabled = true
        // A wide viewport together with overview mode scales the page to fit the WebView's width.
        webSettings?.loadWithOverviewMode = true
        webSettings?.useWideViewPort = true
        val url =
            "https://player.vimeo.com/video/630275979?h=VIDEO_HASH&badge=0&autopause=0&player_id=0&app_id=APP_ID"
        webView?.loadUrl(url)
        // The retry button loads the same player URL again.
        playButton?.setOnClickListener { view: View ->
            webView?.loadUrl(url)
        }
        updateVideoLayout(resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateVideoLayout(newConfig)
    }

    /**
     * In portrait the width is the screen width minus 4dp and the height is 9/16 of it, using
     * integer division; with a 1080px screen and 4dp = 12px, w = 1068 and h = 600. In landscape
     * the full screen height is used, and the width is the smaller of h*16/9 and the screen width,
     * minus 4dp; with 1080x2340, w = 1920 - 12 = 1908.
     */
    private fun updateVideoLayout(newConfig: Configuration) {
        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        // This cast and the playerContainer!! below need the views from onViewCreatedHook; if they
        // are null, an exception is thrown.
        val params = (thumbnail?.layoutParams as ConstraintLayout.LayoutParams)
        val w: Int
        val h: Int
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.topToTop = ConstraintLayout.LayoutParams.UNSET
            // In portrait the button is anchored to the player's bottom edge, and in landscape to
            // its top edge.
            params.bottomToBottom = playerContainer!!.id
            w = displaymetrics.widthPixels - DimensionUtil.dpToPx(4)
            h = w * 9 / 16
        } else {
            params.topToTop = playerContainer!!.id
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            h = displaymetrics.heightPixels
            w = minOf(h * 16 / 9, displaymetrics.widthPixels) - DimensionUtil.dpToPx(4)
        }
        thumbnail?.requestLayout()
        webView?.layoutParams?.width = w
        webView?.layoutParams?.height = h
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying the WebView with the view frees its resources, because the fragment's views
        // are not reused after this.
        webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers pauses JavaScript timers for every WebView in the process, so it is paired
        // with resumeTimers in onResume.
        webView?.pauseTimers()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.resumeTimers()
        webView?.onResume()
    }
}
