/*
 * Base type for session results such as ValidSession and DefaultState, which toOutcome produces.
 */
package com.talvario.mobilesdk.core.internal

abstract class SessionTokenOutcome
