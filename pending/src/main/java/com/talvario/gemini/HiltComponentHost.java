package com.talvario.gemini;

import com.talvario.gemini.ui.drives.MyDriveDetailActivityComponent;
import com.talvario.gemini.ui.hba.HbaComponent;
import com.talvario.gemini.ui.tutorial.NewFeatureTutorialsActivityInjector;

/**
 * Collects the activity-level injector and listener interfaces into one abstract type; the
 * injection bases below cast generatedComponent to these.
 */
public abstract class HiltComponentHost implements AuthActivityListener, BePatientListener, BrickWallCallback, GetStartedListener, GetStartedInjector, InstallGeminiInjector, MainActivityComponent, PanicDetailListener, SplashActivityComponent, UberCmtLoginActivityComponent, UberLoginInjector, MyDriveDetailActivityComponent, HbaComponent, NewFeatureTutorialsActivityInjector, ra.a_2, va.a_2.a_3, dagger.hilt.android.internal.managers.g_2.a_2, xa.a_2 {
}
