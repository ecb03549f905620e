package com.talvario.gemini.ui.panic.detail

/** Back from the landscape full-screen player: shows the system bars again. */
internal fun AbstractPanicDetailFragment.restorePortraitMode() {
    hostActivity.exitImmersiveMode()
}
