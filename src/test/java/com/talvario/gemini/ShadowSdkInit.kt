package com.talvario.gemini

import android.content.Context
import com.talvario.sdk.Sdk
import com.talvario.sdk.SdkFixture
import com.talvario.sdk.types.ServiceConfiguration
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The application's Sdk.init, in tests: starts the SDK with the tests' SDK graph against the
 * stand-in backend (SdkFixture), as the SDK tests do. Needs com.talvario.sdk in the instrumented
 * packages.
 */
@Implements(Sdk::class)
class ShadowSdkInit {
    companion object {
        @JvmStatic
        @Implementation
        fun init(context: Context, serviceConfiguration: ServiceConfiguration) {
            SdkFixture.init(context)
        }
    }
}
