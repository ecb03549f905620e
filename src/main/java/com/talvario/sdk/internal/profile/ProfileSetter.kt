/*
 * Saves a received profile to CoreProfileDataStore. When the profile states tagUser, it switches
 * the active drive detector between TAG and PHONE_ONLY.
 */
package com.talvario.sdk.internal.profile

import com.talvario.sdk.CoreProfileDataStore
import com.talvario.sdk.types.Configuration
import com.talvario.sdk.types.CoreProfile
import com.talvario.sdk.types.DriveDetectorType

class ProfileSetter(
    private val coreProfileDataStore: CoreProfileDataStore,
    private val config: Configuration
) {

    fun changeDriveDetectorIfNecessary(tagUser: Boolean?) {
        // A null tagUser leaves the active detector unchanged.
        if (tagUser != null) {
            // External drive detectors are left unchanged.
            val currentDetector = config.getActiveDriveDetector()
            if (currentDetector != DriveDetectorType.EXTERNAL_WITH_TAG &&
                currentDetector != DriveDetectorType.EXTERNAL_ONLY
            ) {
                config.setActiveDriveDetector(
                    if (tagUser) DriveDetectorType.TAG else DriveDetectorType.PHONE_ONLY
                )
            }
        }
    }

    /**
     * Synchronized so that storing a profile and updating the detector from it are not interleaved
     * between threads calling set.
     */
    @Synchronized
    fun set(profile: CoreProfile) {
        coreProfileDataStore.set(profile)
        changeDriveDetectorIfNecessary(profile.tagUser)
    }
}
