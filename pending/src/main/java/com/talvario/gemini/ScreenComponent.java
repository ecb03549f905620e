/*
 * Combines the app screens' fragment-level injectors with Hilt's FragmentComponent and its
 * fragment view model entry point, so a single component object can inject every listed fragment.
 * Through FragmentInjector it exposes injectFragment(BaseFragment), which fills the fields
 * BaseFragment marks with @Inject.
 */
package com.talvario.gemini;

import com.talvario.gemini.ui.drives.MyDrivesFragmentComponent;
import com.talvario.gemini.ui.hba.HbaSettingsInjector;
import com.talvario.gemini.ui.installation.ScanLinkingInjector;
import com.talvario.gemini.ui.livepreview.LivePreviewFragmentInjector;
import com.talvario.gemini.ui.VideoRequestFragmentComponent;
import com.talvario.gemini.ui.VideoRequestHistoryFragmentComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Each screen that injects through this component needs its injector interface in this list,
 * because casting the component to an interface it does not implement throws ClassCastException at
 * runtime.
 */
public abstract class ScreenComponent implements FragmentInjector, VideoRequestFragmentComponent, VideoRequestHistoryFragmentComponent, com.talvario.gemini.ui.about.AboutFragmentComponent, com.talvario.gemini.ui.drives.MyDrivesDetailFragmentComponent, MyDrivesFragmentComponent, v4.ScreenInjector, com.talvario.gemini.ui.hba.HbaFragmentInjector, com.talvario.gemini.ui.hba.HbaScreenInjector, HbaSettingsInjector, com.talvario.gemini.ui.help.HelpInjector, com.talvario.gemini.ui.home.HomeInjector, com.talvario.gemini.ui.installation.CameraSettingsInjector, com.talvario.gemini.ui.installation.ManualLinkingInjector, com.talvario.gemini.ui.installation.OnboardingLivePreviewInjector, com.talvario.gemini.ui.installation.OnboardingLivePreviewIntroInjector, ScanLinkingInjector, LivePreviewFragmentInjector, com.talvario.gemini.ui.livepreview.LivePreviewIntroFragmentInjector, com.talvario.gemini.ui.panic.detail.PanicDetailComponent, com.talvario.gemini.ui.panic.detail.PanicDetailFragmentComponent, com.talvario.gemini.ui.panic.list.RecentPanicListFragmentComponent, com.talvario.gemini.ui.settings.SettingsFragmentInjector, com.talvario.gemini.ui.support.ContactSupportInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
