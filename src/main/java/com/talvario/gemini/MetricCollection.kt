package com.talvario.gemini

/** The onboarding screens' base (OnboardingBaseFragment) under the name some screens extend. */
typealias MetricCollection = OnboardingBaseFragment
