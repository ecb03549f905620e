package com.talvario.gemini

/** The screens' name for the app's activity base (BaseActivity). */
typealias CmtActivity = BaseActivity
