/*
 * Exchanges the authorization code passed in by UberLoginActivity for account credentials and then
 * completes sign-in. On the first resume the code goes to cubaLogin, which posts an empty JSON
 * body to the login_step2 endpoint and carries the code in a header. OkHttp answers on a
 * background thread, so a valid reply is posted to the main looper and handed to
 * authenticateCubaPin, which sends the returned account id and auth code to UserManager. On
 * success it fetches Wi-Fi credentials, schedules sync work and moves to
 * GetStartedSetAsLteActivity. Each failure path goes through showErrorOnMainThread, whose dialog
 * can retry with the same code.
 */
package com.talvario.gemini

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import app.analytics.AppScreen
import app.ui.binding.UberRedirectBinding
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.sync.SyncWorkerScheduler
import com.talvario.gemini.types.CubaLoginResponse
import com.talvario.gemini.ui.livepreview.credentials.CredentialsLoader
import com.talvario.sdk.AppConfiguration
import com.talvario.sdk.CLog
import com.talvario.sdk.UserManager
import com.talvario.sdk.types.AppServerErrorCode
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.types.AuthPinRequest
import com.talvario.sdk.types.AuthPinResponse
import com.talvario.sdk.types.DriveDetectorType
import com.talvario.sdk.util.GsonHelper
import com.talvario.sdk.util.StringUtils
import com.google.gson.reflect.TypeToken
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

class UberCmtLoginActivity : UberCmtLoginActivityBase() {
    override fun getLogTag(): String = "UberCmtLoginActivity"

    @Inject
    lateinit var wifiCredentialManager: CredentialsLoader

    /**
     * Set on the first onResume, so later resumes of the same instance do not send the login
     * request again.
     */
    private var loginStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UberRedirectBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Starts the login once per activity instance, on the first resume, using the "code" extra
     * that UberLoginActivity sets; an empty or absent code only shows a toast.
     */
    override fun onResume() {
        super.onResume()
        if (loginStarted) return
        loginStarted = true
        val code = intent.getStringExtra("code")
        if (TextUtils.isEmpty(code)) {
            logToast("Cannot access auth code")
            return
        }

        CLog.i(logTag, "code=" + StringUtils.getShortenedString(code))
        cubaLogin(code!!)
    }

    private fun cubaLogin(code: String) {
        // Checked again here because the retry button in showErrorOnMainThread calls this method
        // directly rather than going through onResume.
        if (TextUtils.isEmpty(code)) {
            CLog.e(logTag, "cubaLogin: invalid access code $code")
            return
        }
        // Each attempt builds its own client, including attempts started from the retry dialog.
        val client = OkHttpClient()
        // Built before the request so that every failure branch in the callback shows the same
        // message.
        val loginErrorMsg = Html.fromHtml(getString(R.string.login_bad_request), Html.FROM_HTML_MODE_LEGACY)
        var url = getString(R.string.cuba_endpoint)
        url += "/cuba/login_step2"
        CLog.i(logTag, "URL $url")
        // The code travels in the X-OAuth-Authorization-Code header, and the redirect header
        // repeats the URI that UberLoginActivity sent to login_step1. The body is only an empty
        // JSON object.
        val request: Request = Request.Builder()
            .url(url)
            .post("{}".toRequestBody("application/json".toMediaTypeOrNull()))
            .addHeader("X-OAuth-Authorization-Code", code)
            .addHeader(
                "X-OAuth-Redirect",
                "com.talvario.gemini.dashcam.uberauth://redirect"
            )
            .build()

        // Method and URL only: the headers carry the authorization code
        CLog.i(logTag, "Calling ${request.method} ${request.url}")

        // enqueue runs these callbacks on an OkHttp worker thread, which is why each UI step below
        // is posted to the main looper.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                logToast("CUBA login failure $e")
                showErrorOnMainThread(code, loginErrorMsg)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    try {
                        val gson = GsonHelper.getGson()
                        // Reading the body or parsing it can throw, and the catch below turns any
                        // such exception into the same retry dialog.
                        val loginResponse = gson.fromJson<CubaLoginResponse>(
                            response.body!!.string(),
                            object : TypeToken<CubaLoginResponse>() {}.type
                        )
                        CLog.i(logTag, "Received $loginResponse")
                        // authenticateCubaPin needs both fields, so a reply missing either one
                        // counts as a failure. For example, an accountId with an empty authCode
                        // still shows the dialog.
                        if (TextUtils.isEmpty(loginResponse.accountId) || TextUtils.isEmpty(
                                loginResponse.authCode
                            )
                        ) {
                            logToast("CUBA response missing required info $loginResponse")
                            showErrorOnMainThread(code, loginErrorMsg)
                            return
                        }

                        Handler(Looper.getMainLooper()).post {
                            authenticateCubaPin(loginResponse, code)
                        }
                    } catch (e: Exception) {
                        CLog.e(logTag, "onResponse /cuba/login_step2", e)
                        logToast("CUBA login failure $e")
                        showErrorOnMainThread(code, loginErrorMsg)
                    }
                } else {
                    logToast("CUBA login failure ${response.code}")
                    // Only this branch closes the response explicitly; on success, string()
                    // consumes and closes the body.
                    response.close()
                    showErrorOnMainThread(code, loginErrorMsg)
                }
            }
        })
    }

    private fun authenticateCubaPin(
        loginResponse: CubaLoginResponse,
        code: String
    ) {
        // The drive detector is switched to EXTERNAL_ONLY before the PIN request, so the setting
        // is applied whether or not authentication later succeeds.
        AppConfiguration.getConfiguration(applicationContext)
            .setActiveDriveDetector(DriveDetectorType.EXTERNAL_ONLY)
        CLog.i(logTag, "CMT LOGIN CALLED")
        val syncWorkerScheduler = SyncWorkerScheduler(this)
        UserManager.get(this)
            .authenticatePin(
                AuthPinRequest(loginResponse.authCode)
                    .withAccountId(loginResponse.accountId),
                object : Observer<AuthPinResponse<*>> {
                    // Server errors are mapped by error code to localized strings. Other
                    // throwables fall back to their message, or to toString when the message is
                    // null. In every case the text is parsed as HTML for the dialog.
                    public override fun onError(e: Throwable) {
                        var errorMessage = e.message ?: e.toString()
                        if (e is AppServerResponseException) {
                            errorMessage = when (e.errorCode) {
                                AppServerErrorCode.WRONG_AUTH_CODE -> getString(R.string.login_pin_error_desc)
                                AppServerErrorCode.ACCOUNT_NOT_FOUND -> getString(R.string.login_email_error_desc)
                                AppServerErrorCode.INTERNAL_ERROR -> getString(R.string.login_server_error_desc)
                                else -> getString(R.string.login_bad_request)
                            }
                        }
                        showErrorOnMainThread(code, Html.fromHtml(errorMessage, Html.FROM_HTML_MODE_LEGACY))
                    }

                    override fun onNext(response: AuthPinResponse<*>) {
                        "response : ${response.rawBody}"
                    }

                    // The credentials fetch and the sync scheduling both start before the screen
                    // switches to GetStartedSetAsLteActivity and finishes.
                    override fun onComplete() {
                        demoApplication.analyticsManager.trackEvent(AppScreen.UBER_AUTH, "AuthComplete")
                        logToast("CUBA login complete!")

                        fetchWifiCredentials()
                        syncWorkerScheduler.schedule()

                        startActivityAndFinish(GetStartedSetAsLteActivity::class.java)
                    }

                    override fun onSubscribe(d: Disposable) {
                        trackDisposable(d)
                    }
                }
            )
    }

    /**
     * This can be called from any thread because the dialog is built inside a main-looper post.
     * Retry runs cubaLogin again with the same code, and the negative button goes to AuthActivity
     * and finishes.
     */
    private fun showErrorOnMainThread(code: String, spanned: Spanned) {
        val activity = this
        Handler(Looper.getMainLooper()).post {
            CLog.i(logTag, "displayCubaLoginRetry $spanned")

            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle("Login Failure")
            dialog.setMessage(spanned)
            dialog.setPositiveButton(
                R.string.retry
            ) { _, _ -> activity.cubaLogin(code) }
            dialog.setNegativeButton(
                R.string.welcome_uber
            ) { _, _ -> activity.startActivityAndFinish(AuthActivity::class.java) }

            dialog.show()
        }
    }

    /**
     * The handler only logs failures from wifiCredentialManager.load, so a failed fetch does not
     * stop the login flow. The coroutine runs in lifecycleScope, which ties it to this activity's
     * lifecycle.
     */
    private fun fetchWifiCredentials() {
        val wifiCredentialExceptionHandler = CoroutineExceptionHandler { _, exception ->
            CLog.e(logTag, "Error fetching wifi credentials", exception)
        }
        lifecycleScope.launch(wifiCredentialExceptionHandler) { wifiCredentialManager.load() }
    }

    companion object
}
