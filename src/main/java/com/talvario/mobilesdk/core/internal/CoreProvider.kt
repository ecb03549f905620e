/*
 * Holds one process-wide CoreComponent and hands out four of its members. setCoreComponent must
 * run before any getter, because each getter throws IllegalStateException while the component is
 * still null.
 */
package com.talvario.mobilesdk.core.internal

import app.core.component.CoreComponent

object CoreProvider {
    private var coreComponent: CoreComponent? = null

    fun getSdkVersionRegistry(): KeyValueStore = coreComponent.requireInitialized().tripRecorder
    fun getInstallIdStore(): EventFlowProvider = coreComponent.requireInitialized().appConfig
    fun getSessionStore(): EventUploader = coreComponent.requireInitialized().sessionStore
    fun getPreferences(): FlowSource = coreComponent.requireInitialized().deviceInfo

    /**
     * Replaces any earlier component, and later getter calls read from the new one.
     */
    fun setCoreComponent(coreComponent: CoreComponent) {
        this.coreComponent = coreComponent
    }

    private fun CoreComponent?.requireInitialized(): CoreComponent {
        return this ?: throw IllegalStateException("CmtCore is not initialized.")
    }
}
