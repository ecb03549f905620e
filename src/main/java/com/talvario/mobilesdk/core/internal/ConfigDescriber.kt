/*
 * Builds one-line descriptions of a core configuration that hide the API key and report pinning
 * hashes only by count.
 */
package com.talvario.mobilesdk.core.internal

import com.talvario.mobilesdk.core.api.CmtCertificatePinningConfig
import com.talvario.mobilesdk.core.api.CmtCoreConfiguration

/**
 * replaceIndent puts one space before each line and the newlines are then removed, giving "
 * Name(applicationId=a, applicationVersion=1, apiKey=[REDACTED], ..." with a leading space.
 */
internal fun CmtCoreConfiguration.describeConfiguration(): String =
    """
        ${this::class.java.simpleName}(applicationId=$applicationId,
        applicationVersion=$applicationVersion,
        apiKey=[REDACTED],
        serverUrl=$serverUrl,
        certificatePinningConfig=${certificatePinningConfig.describePinningConfig()})
    """.replaceIndent(" ").replace("\n", "")

private fun CmtCertificatePinningConfig.describePinningConfig() =
    "${this::class.java.simpleName}(" +
        "enabled=$enabled, " +
        "publicKeyHashes=[${publicKeyHashes.size} items])"
