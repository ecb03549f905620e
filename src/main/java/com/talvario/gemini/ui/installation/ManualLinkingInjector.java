/*
 * Hilt fragment-component entry point. HiltManualLinkingFragment.inject casts its generated
 * component to this type and passes the fragment in.
 */
package com.talvario.gemini.ui.installation;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface ManualLinkingInjector {
  void inject(ManualLinkingFragment fragment);
}
