/*
 * Creates Retrofit proxy implementations from the given Retrofit instance: createAuthService
 * builds LoginApi and createProfileService builds SessionRefreshApi.
 */
package com.talvario.mobilesdk.core.internal

import retrofit2.Retrofit

internal abstract class RetrofitServices {
    companion object {
        fun createAuthService(retrofit: Retrofit): LoginApi =
            retrofit.create(LoginApi::class.java)

        fun createProfileService(retrofit: Retrofit): SessionRefreshApi =
            retrofit.create(SessionRefreshApi::class.java)
    }
}
