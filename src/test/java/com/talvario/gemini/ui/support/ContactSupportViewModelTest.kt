package com.talvario.gemini.ui.support

import android.app.Application
import android.os.Looper
import androidx.arch.core.executor.testing.InstantTaskExecutorRule
import androidx.test.core.app.ApplicationProvider
import app.util.GsonFactory
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.source.remote.FeedbackRemoteDataSource
import com.talvario.gemini.data.source.remote.WebService
import com.talvario.gemini.data.source.remote.WebServiceParameters
import com.talvario.gemini.ui.ViewResult
import com.talvario.sdk.PassThruRequester
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.signIn
import coroutine.CoroutineWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Contact support (job N): the ticket goes to the stand-in backend's email_support, and an empty
 * one is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class ContactSupportViewModelTest {
    @get:Rule
    val instantLiveData = InstantTaskExecutorRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var viewModel: ContactSupportViewModel

    @Before
    fun setUp() {
        SdkFixture.init(app)
        signIn(app, EMAIL)
        val webService = WebService(WebServiceParameters(PassThruRequester.get(app), GsonFactory.createGson()))
        viewModel = ContactSupportViewModel(SupportEmailSender(FeedbackRemoteDataSource(webService)), CoroutineWrapper())
        // What the support screen fills in, setter by setter as it does.
        viewModel.setAccountId(EMAIL)
        viewModel.setDeviceId("")
        viewModel.setTripId("dev")
        viewModel.setDeviceModel("9774d56d682e549c")
        viewModel.setAppVersion("reg-token")
        viewModel.setEmail("aa:bb:cc:00:00:01")
        viewModel.setScreenName("support")
    }

    private fun settled(): ViewResult {
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.getUiState().value?.isLoading != false) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "no answer within 20 s" }
            Thread.sleep(10)
        }
        return viewModel.getUiState().value!!
    }

    @Test
    fun aTicketIsSentToSupport() {
        val before = SdkFixture.server.state().records("support_emails").size

        viewModel.submitRequest("The camera stopped recording after the last drive.", null)

        assertEquals(R.string.get_started_location_success, settled().success)
        val sent = SdkFixture.server.state().records("support_emails")
        assertEquals(before + 1, sent.size)
        assertTrue(sent.last().toString(), sent.last().get("message").asString.contains("The camera stopped recording"))
        assertEquals(EMAIL, sent.last().get("email").asString)
    }

    @Test
    fun anEmptyTicketIsRefusedWithTheMessageOfItsScreen() {
        val before = SdkFixture.server.state().records("support_emails").size

        viewModel.submitRequest("   ", null)
        assertEquals(R.string.contact_support_request_is_empty, settled().error)

        viewModel.setScreenName("feedback")
        viewModel.submitRequest("", null)
        assertEquals(R.string.feedback_request_is_empty, settled().error)
        assertEquals(before, SdkFixture.server.state().records("support_emails").size)
    }

    companion object {
        private const val EMAIL = "dana@example.com"
    }
}
