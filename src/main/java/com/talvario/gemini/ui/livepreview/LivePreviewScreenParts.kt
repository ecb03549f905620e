package com.talvario.gemini.ui.livepreview

import com.talvario.gemini.BaseFragment
import com.talvario.gemini.BlueBellDemoApplication

/** What the live preview screens reach of the app: its analytics. */
internal val BaseFragment.dependencies: BlueBellDemoApplication
    get() = app
