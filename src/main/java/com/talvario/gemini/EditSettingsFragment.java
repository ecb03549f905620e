/*
 * Settings screen for editing the profile email. onViewCreatedHook disables Save and creates the
 * shared updated map, pendingChanges list and text watcher. It then asks the activity for
 * SettingsCallbacks, which leads to a CoreProfile request. buildEditableRow builds the rows from
 * EmailFieldMap, binds them at once and wires Save. On Save, the collect step queues a Runnable
 * for each changed field. The queued Runnables write into newProfile, which is then saved, and the
 * screen navigates up. With nothing queued, a toast is shown instead.
 */
package com.talvario.gemini;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.util.Pair;

import app.ui.binding.EditSettingsBinding;
import functions.ProfileConsumer;
import app.telematics.SettingsCallbacks;
import app.util.EmailValidator;
import androidx.viewbinding.ViewBinding;

import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.types.CoreProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import androidx.navigation.NavController;

public class EditSettingsFragment extends SettingsFragmentBase {
    private void buildEditableRow(
            EditSettingsBinding binding,
            HashMap updated,
            TextWatcher watcher,
            ArrayList pendingChanges,
            Button saveButton,
            SettingsCallbacks callbacks,
            CoreProfile profile){
        // newProfile receives the saved edits, while profile supplies the values that are
        // displayed and later compared against.
        CoreProfile newProfile = (CoreProfile) DeviceUtils.copy(profile);
        Pair rowHandles = SettingsFragmentBase.buildSettingsSections
                (binding.container, R.layout.editable_key_pair, new EmailFieldMap(this, updated, profile, watcher, pendingChanges, newProfile));
        ((Runnable) rowHandles.first).run();
        saveButton.setOnClickListener(v -> saveAndNext(rowHandles, pendingChanges, callbacks, newProfile, v));
    }

    private void showProfileEditor
            (EditSettingsBinding binding,
             HashMap updated,
             TextWatcher watcher,
             ArrayList pendingChanges,
             Button saveButton ,
             SettingsCallbacks callbacks){
        ProfileConsumer profileConsumer = profile -> buildEditableRow(binding, updated, watcher, pendingChanges, saveButton, callbacks, (CoreProfile)profile);

        runOnActivity(CoreProfile.class, profileConsumer);
    }

    private void saveAndNext(Pair rowHandles, ArrayList pendingChanges, SettingsCallbacks callbacks, CoreProfile profile, View v){
        getApp().getAnalytics().logEvent(getDefaultArgs(), "SaveNext");
        ((Runnable)rowHandles.second).run();

        if(pendingChanges.size() > 0){
            Iterator it = pendingChanges.iterator();
            while(it.hasNext()){
                ((Runnable) it.next()).run();
            }
            callbacks.saveProfile(profile);
            runOnActivity(NavController.class, (it2) -> ((NavController)it2).navigateUp());
        }else{
            showShortToast(getString(R.string.settings_editing_no_changes_to_save));
        }
    }

    /**
     * Pairs the bind and collect consumers; EmailFieldMap stores one such pair per row label.
     */
    Pair createRowItem(ProfileConsumer bindRow, ProfileConsumer collectRow) {
        return Pair.create(bindRow, collectRow);
    }

    @Override
    public String getScreenName() {
        return "EditSettingsFragment";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard through the host activity whenever the screen stops.
        getHostActivity().hideKeyboard();
    }

    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return EditSettingsBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void onViewCreatedHook(Bundle savedState) {
        EditSettingsBinding binding = (EditSettingsBinding)getBinding();
        HashMap updated = new HashMap();
        ArrayList pendingChanges = new ArrayList();
        Button saveButton = binding.saveButton;
        // Save stays disabled until the watcher sees text that EmailValidator accepts.
        saveButton.setEnabled(false);
        TextWatcher watcher = new EditSettingsFragment.FieldemailFieldWatcher(saveButton);
        ProfileConsumer profileConsumer = callback -> showProfileEditor (binding, updated, watcher, pendingChanges, saveButton, (SettingsCallbacks) callback);

        runOnActivity(SettingsCallbacks.class, profileConsumer);
    }

    class FieldemailFieldWatcher implements TextWatcher {
        private final Button saveButton;

        public FieldemailFieldWatcher (Button saveButton){
            this.saveButton = saveButton;
        }

        public void afterTextChanged(Editable s) {

        }

        /**
         * This sees the old text. Its result is replaced by onTextChanged, which sees the new
         * text.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            saveButton.setEnabled(saveButton.isEnabled()|| EmailValidator.isValid(s));
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The final enabled state follows the new text. For example, editing a valid address
            // into an invalid one leaves Save disabled.
            saveButton.setEnabled(EmailValidator.isValid(s));
        }

    }
}
