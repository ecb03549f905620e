/*
 * Runs PassThruRequester against the fixture's server with a signed-in session for each test. The
 * tests cover synchronous and Rx-style calls, the mapping of an error body to
 * AppServerResponseException, URL building, and the CircuitBreaker that refuses requests after
 * repeated failures. The breaker's threshold and blocking time are string preferences read through
 * InternalConfiguration, so each test writes them before getting the breaker. Teardown removes the
 * threshold and reports a 200, which leaves the next test with a closed circuit. Time is driven
 * through Clock's mock elapsed real time.
 */
package com.talvario.sdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.talvario.sdk.PassThruRequester.REQUEST_METHOD
import com.talvario.sdk.types.AppServerErrorCode
import com.talvario.sdk.types.AppServerResponseException
import com.talvario.sdk.util.Sp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassThruRequesterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var requester: PassThruRequester

    @Before
    fun setUp() {
        SdkFixture.init(context)
        signIn(context, "dana@example.com")
        requester = PassThruRequester.get(context)
    }

    @After
    fun closeCircuit() {
        Sp.get(context).edit().remove("min_failure_count_to_block_network").commit()
        // A 200 ends any failure streak that a test left behind.
        CircuitBreaker.get(InternalConfiguration.get(context)).onServerRequestComplete(200)
    }

    @Test
    fun getsPostsAndPatchesWithTheSdksHeaders() {
        // The stand-in backend answers only requests with the SDK's session header.
        val profile = requester.synchronousRequest(REQUEST_METHOD.GET, "/mobile/v3/get_profile", null, null, null, false)
        assertEquals(200, profile.httpCode)
        assertEquals("dana@example.com", JSONObject(profile.response).getString("email"))

        val updated = Recorder<Any>()
        // The Recorder collects the emitted value, here a JSON string that echoes the new first
        // name.
        requester.post("/mobile/v3/update_profile", null, null, """{"first_name":"Dana K"}""").subscribe(updated)
        assertEquals("Dana K", JSONObject(updated.single() as String).getString("first_name"))

        val incident = "7f1c2a64-0b7e-4d0e-9a51-5d0c1f2e0001"
        // A PATCH with a JSON body, whose response must contain the incident id taken from the
        // path.
        val patched = requester.synchronousRequest(REQUEST_METHOD.PATCH, "/api/v1/gemini_incidents/$incident/",
            null, null, """{"mp4_road_video_requested":true}""", false)
        assertEquals(200, patched.httpCode)
        assertTrue(patched.response.contains(incident))
    }

    @Test
    fun anErrorBodyBecomesAnAppServerResponseException() {
        // With no session the server answers 401, and the code in the error body maps to
        // NOT_AUTHORIZED.
        signOut(context)
        val error = assertThrows(AppServerResponseException::class.java) {
            requester.synchronousRequest(REQUEST_METHOD.GET, "/mobile/v3/get_profile", null, null, null, false)
        }
        assertEquals(401, error.httpCode)
        assertEquals(AppServerErrorCode.NOT_AUTHORIZED, error.errorCode)
    }

    @Test
    fun anEndpointWithoutAPortAndAnEmptyQueryValueBuildARequest() {
        // An http URL without a port resolves to port 80. The query is split off the path, and
        // limit= with no value becomes an empty string instead of being dropped.
        val builder = PassThruRequester.CmtRequestBuilder("http://localhost",
            AppConfiguration.getConfiguration(context), UserManager.get(context).secretsProvider)
        val url = builder.getRequestBuilder("/v1/items/?limit=&page=2", null, null).build().url
        assertEquals(80, url.port)
        assertEquals("/v1/items/", url.encodedPath)
        assertEquals("", url.queryParameter("limit"))
        assertEquals("2", url.queryParameter("page"))
    }

    @Test
    fun theCircuitBreakerOpensAfterTheFailuresItCountsAndAnAnswerClosesIt() {
        // await blocks until the request ends, so error is final when read. A null error means the
        // request went through.
        fun getProfile() = Recorder<Any>().also { requester.get("/mobile/v3/get_profile", null as Map<String, String>?, null, false).subscribe(it) }.await()

        Sp.get(context).edit().putString("min_failure_count_to_block_network", "3").commit()
        val breaker = CircuitBreaker.get(InternalConfiguration.get(context))
        // Two failures stay below the threshold of 3, so the circuit remains closed.
        repeat(2) { breaker.onServerRequestComplete(503) }
        assertEquals(null, getProfile().error)

        // Three more 503s reach the threshold, and the refused request surfaces as 500 with
        // INTERNAL_ERROR.
        repeat(3) { breaker.onServerRequestComplete(503) }
        val refused = getProfile().error as AppServerResponseException
        assertEquals(500, refused.httpCode)
        assertEquals(AppServerErrorCode.INTERNAL_ERROR, refused.errorCode)

        // A 4xx is an answer from the server, so it ends the failure streak.
        breaker.onServerRequestComplete(404)
        assertEquals(null, getProfile().error)
    }

    @Test
    fun anOpenCircuitLetsOneProbeThroughOnceTheBlockingTimeIsOver() {
        Sp.get(context).edit().putString("min_failure_count_to_block_network", "3")
            .putString("max_seconds_network_can_be_blocked", "60").commit()
        // Elapsed time starts at 0, so the 60-second block is measured from the third failure. At
        // 59 s the circuit is still blocked, and at 61 s one probe is let through.
        Clock.setMockElapsedRealTimeMillis(0)
        val breaker = CircuitBreaker.get(InternalConfiguration.get(context))
        repeat(3) { breaker.onServerRequestComplete(503) }
        assertEquals(false, breaker.isCircuitClosed)

        Clock.addMockElapsedRealTimeMillis(59_000)
        assertEquals(false, breaker.isCircuitClosed)
        Clock.addMockElapsedRealTimeMillis(2_000)
        assertEquals(true, breaker.isCircuitClosed)
        // The probe restarts the wait, so the next request waits again.
        assertEquals(false, breaker.isCircuitClosed)
    }
}
