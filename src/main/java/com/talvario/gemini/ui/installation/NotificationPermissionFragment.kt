/*
 * Asks for the notification permission at most once per fragment instance, then leaves by popping
 * the activity's nav back stack. On the first Continue tap, when notificationsEnabled() is false,
 * it requests the permission. A grant in the result callback pops at once. A denial keeps the user
 * here until Continue is tapped again or G2 runs; both then see permissionRequested set and pop.
 * That flag is the only state tying these paths together.
 */
package com.talvario.gemini.ui.installation

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.Navigation
import androidx.viewbinding.ViewBinding
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.NotiPermissionFragmentBinding
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R

class NotificationPermissionFragment : OnboardingBaseFragment() {
    override fun getScreenName(): String = "NotiPermissionFragment"

    /**
     * Set before the request is launched, so later Continue taps and G2 stop asking and leave
     * instead.
     */
    private var permissionRequested: Boolean = false
    private lateinit var permissionRequestLauncher: ActivityResultLauncher<String>

    companion object {
    }

    private fun navigateToNextScreen() {
        // Looks up the controller through the activity's nav_host_fragment, so navigateUp pops
        // whichever destination opened this screen.
        val navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        navController.navigateUp()
    }

    private fun onContinueRequested() {
        if (!permissionRequested && !notificationsEnabled()) {
            requestPermission()
        } else {
            navigateToNextScreen()
        }
    }

    private fun requestPermission() {
        permissionRequested = true
        permissionRequestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    // Leaves the screen once notifications are allowed or the permission has been asked for.
    override fun G2() {
        super.G2()
        if (notificationsEnabled() || permissionRequested) {
            navigateToNextScreen()
        }
    }

    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        super.onViewCreatedHook(savedInstanceState)

        val binding = binding as NotiPermissionFragmentBinding
        binding.linkContinue.setOnClickListener { onContinueRequested() }
        permissionRequestLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            if (result) {
                navigateToNextScreen()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        NotiPermissionFragmentBinding.inflate(inflater, container, false)
}
