/*
 * Empty abstract base type with no members of its own.
 */
package com.talvario.gemini.ui.livepreview;

public abstract class LivePreviewStateBase {
}
