/*
 * Shows a help page in a WebView, taking its address from remote configuration and loading it only
 * while the device is online. onViewCreatedHook connects the bound views, WebView settings,
 * toolbar, back handling and a WebViewClient, and starts observeConfigUrl. Each configured URL is
 * stored in currentUrl and loaded every time connectivity turns online; going offline shows a bar
 * and a retry dialog instead. Back presses step through the WebView's history before leaving the
 * screen, and the progress bar shown before a load is hidden when the page finishes or a dialog is
 * dismissed.
 */
package com.talvario.gemini.ui.faq

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.analytics.AppScreen
import app.ui.binding.FragmentFaqBinding
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.configuration.RemoteConfigurationViewModel
import com.talvario.gemini.dashcam.R
import com.talvario.sdk.CLog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class FAQFragment : BaseFragment() {
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView

    /**
     * Both the toolbar arrow and the system back button end up here, so leaving the screen happens
     * only once the WebView has no earlier page left in its history.
     */
    private fun navigateBack2() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            navigateHome()
        }
    }

    private val viewModel by viewModels<RemoteConfigurationViewModel>()

    /**
     * Starts as the built-in address and is replaced by every configured value; the retry button
     * in the offline dialog reloads whatever is stored here.
     */
    private var currentUrl = URL

    private fun observeConfigUrl() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // updateUrl keeps suspending while it collects connectivity, so collectLatest
                // cancels that collection when a new URL arrives, and only the newest address is
                // loaded on later reconnects.
                viewModel.observeValue("mobileui:faq_url", URL).collectLatest {
                    updateUrl(it)
                }
            }
        }
    }

    private suspend fun updateUrl(url: String) {
        currentUrl = url
        // Because repeated states are dropped, a status sequence of online, online, offline,
        // online loads the page twice and shows the dialog once.
        connectivity.observeConnectivity().distinctUntilChanged().collect { online ->
            if (!online) {
                noInternetBar?.visibility = View.VISIBLE
                showNoInternetDialog()
            } else {
                noInternetBar?.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                webView.loadUrl(url)
            }
        }
    }

    override fun getScreenName(): String = "FAQFragment"

    override fun getDefaultArgs(): AppScreen = AppScreen.FAQ

    private fun registerBackCallback() {
        // Tied to the fragment as lifecycle owner, so the dispatcher drops this callback when the
        // fragment is destroyed.
        hostActivity.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack2()
                }
            },
        )
    }

    override fun showNoInternetDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.internet_problem_title)
            .setMessage(R.string.internet_problem_msg)
            .setPositiveButton(R.string.retry) { dialog, _ ->
                dialog.dismiss()
                webView.loadUrl(currentUrl)
            }
            .setNeutralButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                progressBar.visibility = View.GONE
            }
            .create().show()
    }

    private fun showLoadErrorDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.internet_problem_title)
            .setMessage(R.string.wv_error_description)
            .setPositiveButton(R.string.dismiss) { dialog, _ ->
                dialog.dismiss()
                progressBar.visibility = View.GONE
            }
            .create().show()
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)
        val fragmentFaqBinding = binding as FragmentFaqBinding
        observeConfigUrl()

        progressBar = fragmentFaqBinding.progbar
        webView = fragmentFaqBinding.webView

        val toolbar = fragmentFaqBinding.toolbar
        toolbar.toolbarHelp.setNavigationOnClickListener { navigateBack2() }
        toolbar.toolbarTitle.text = getString(R.string.settings_faq_label)
        progressBar.visibility = View.VISIBLE

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true

        registerBackCallback()

        // Holds the most recent link intercepted by shouldOverrideUrlLoading, so onReceivedError
        // can tell a failed navigation from a failed subresource.
        var lastUrl = ""

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                lastUrl = url

                // Only https links are loaded inside the WebView
                if (url.startsWith("https")) {
                    view.loadUrl(url)
                    return false
                }
                return true
            }

            override fun onPageFinished(
                view: WebView,
                url: String
            ) {
                // Clears the spinner shown by onViewCreatedHook and updateUrl.
                progressBar.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // The request URL is compared as a string, so only an error for the last
                // intercepted link opens a dialog; other failures are only logged below.
                if ("${request?.url}" == lastUrl) {
                    showLoadErrorDialog()
                }
                // Every error is logged with its code and URL, whether or not a dialog was shown.
                CLog.w("FAQFragment", "${error?.errorCode} : ${request?.url}")
            }
        }
    }

    /**
     * BaseFragment receives this binding, and onViewCreatedHook casts it back to
     * FragmentFaqBinding.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): ViewBinding = FragmentFaqBinding.inflate(inflater, container, false)

    companion object {
        private const val URL = "https://help.example/hc/en-us/categories/faq"
    }
}
