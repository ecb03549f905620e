/*
 * Onboarding step reported under the OB_PLUG_IN analytics screen, offering continue, skip and
 * video actions. onViewCreatedHook removes the toolbar's back arrow and wires three views to
 * private handlers. Skip opens onboarding help. Continue logs a "Continue" click against the
 * screen from getDefaultArgs and then slides to the activation fragment. The watchVideo view shows
 * the install video.
 */
package com.talvario.gemini.ui.plugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.AppScreen;
import app.ui.binding.PhysicalPluginFragmentBinding;
import app.util.TransitionType;

import androidx.viewbinding.ViewBinding;

import com.talvario.gemini.OnboardingBaseFragment;
import com.talvario.gemini.dashcam.R;

public class PhysicalPluginFragment extends OnboardingBaseFragment {

    @Override
    public AppScreen getDefaultArgs() {
        return AppScreen.OB_PLUG_IN;
    }

    @Override
    public String getScreenName() { return "PhysicalPluginFragment"; }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return PhysicalPluginFragmentBinding.inflate(inflater, container, false);
    }

    private void onSkipClicked(View v) {
        showOnboardingHelp();
    }

    private void onContinueClicked(View v) {
        // The click is logged before navigation, so it is recorded even though the screen is then
        // left.
        getApp().getAnalytics().trackClick(getDefaultArgs(), "Continue");
        // Continue - go directly to activation
        navigateWithTransition(R.id.activationFragment, TransitionType.SLIDE);
    }

    /**
     * Despite its name, this handler is bound to the watchVideo view and shows the install video.
     */
    private void onLaterClicked(View v) {
        showInstallVideo();
    }

    @Override
    protected void onViewCreatedHook(Bundle savedInstanceState) {
        super.onViewCreatedHook(savedInstanceState);

        // The cast holds because inflateBinding creates a PhysicalPluginFragmentBinding.
        PhysicalPluginFragmentBinding viewBinding = (PhysicalPluginFragmentBinding)getBinding();

        // remove back arrow
        viewBinding.toolbarLayout.toolbar.setNavigationIcon(null);

        viewBinding.toolbarLayout.skipButton.setOnClickListener(this::onSkipClicked);
        viewBinding.butContinue.setOnClickListener(this::onContinueClicked);
        viewBinding.watchVideo.setOnClickListener(this::onLaterClicked);
    }
}
