package com.talvario.mobilesdk.core.api

/**
 * Configuration for certificate pinning.
 *
 * @param enabled whether certificate pinning is enabled.
 * @param publicKeyHashes list of hashes of the public keys to pin.
 */
public data class CmtCertificatePinningConfig @JvmOverloads constructor(
    val enabled: Boolean = true,
    val publicKeyHashes: List<String> = emptyList()
)
