/*
 * Adapts the SDK's DuplicateListener and EngineEventListener to the DuplicateChecker interface.
 * The duplicate flag is read from the duplicate listener on every access, and each engine, phone
 * impact and tag impact event goes unchanged to the event listener.
 */
package com.talvario.sdk.internal.engine

import app.sensing.DuplicateChecker
import com.talvario.FilterEngine.DuplicateListener
import com.talvario.FilterEngine.EngineEventListener

/**
 * Hands the SDK's duplicate and event listeners to the sensor engine's filter engine.
 */
internal class FilterEngineListenerImpl(
    private val duplicateListener: DuplicateListener,
    private val engineEventListener: EngineEventListener,
) : DuplicateChecker {
    override val isDuplicate: Boolean
        get() = duplicateListener.isDuplicate

    override fun handleEngineEvent(eventType: Int, eventValue: Int) {
        engineEventListener.onEngineEvent(eventType, eventValue)
    }

    override fun handlePhoneImpactEvent(eventType: String) {
        engineEventListener.onPhoneImpactEvent(eventType)
    }

    override fun handleTagImpactEvent(eventType: String) {
        engineEventListener.onTagImpactEvent(eventType)
    }
}
