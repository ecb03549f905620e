/*
 * Gathers many screens' activity-level injector and listener interfaces into one abstract type. It
 * also includes Hilt's ActivityComponent and its entry points for view model factories and
 * fragment component builders. Because it implements AuthActivityListener, BePatientListener and
 * BrickWallCallback, the activity bases can cast their generatedComponent() to those interfaces
 * when they inject themselves.
 */
package com.talvario.gemini;

import com.talvario.gemini.ui.drives.MyDriveDetailActivityComponent;
import com.talvario.gemini.ui.hba.HbaComponent;
import com.talvario.gemini.ui.tutorial.NewFeatureTutorialsActivityInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class HiltComponentHost implements AuthActivityListener, BePatientListener, BrickWallCallback, GetStartedListener, GetStartedInjector, InstallGeminiInjector, MainActivityComponent, PanicDetailListener, SplashActivityComponent, UberCmtLoginActivityComponent, UberLoginInjector, MyDriveDetailActivityComponent, HbaComponent, NewFeatureTutorialsActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
