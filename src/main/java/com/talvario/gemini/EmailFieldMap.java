/*
 * LinkedHashMap holding a single row, keyed by the email label and paired with bind and collect
 * consumers. Bind caches the row's EditText, records the profile's email in updated and shows it
 * with the watcher attached. Collect compares the field text with that recorded value and, if they
 * differ, queues a Runnable that writes the text into newProfile.
 */
package com.talvario.gemini;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talvario.gemini.dashcam.R;
import com.talvario.sdk.types.CoreProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

class EmailFieldMap extends LinkedHashMap {
    final EditSettingsFragment fragment;
    final HashMap updated;
    final CoreProfile profile;
    final TextWatcher watcher;
    final ArrayList pendingChanges;
    final CoreProfile newProfile;
    EmailFieldMap(EditSettingsFragment settingsFragment, HashMap updatedValues, CoreProfile cmtProfile, TextWatcher fieldWatcher, ArrayList pendingValues, CoreProfile newValue) {
        this.fragment = settingsFragment;
        updated = updatedValues;
        profile = cmtProfile;
        watcher = fieldWatcher;
        pendingChanges = pendingValues;
        newProfile = newValue;
        // The key is the localized email label, the same key that the bind and collect steps use
        // in the updated map.
        super.put(fragment.getString(R.string.user_settings_email_label),
               fragment.createRowItem((val)-> bindEmailField(updated, profile, watcher, (View) val ),
                        (val)-> collectEmailChange(updated, pendingChanges, newProfile, (View) val)));
    }

    private static void saveEmail(CoreProfile val, EditText email) {
        // A null profile is skipped, and the text is read when the Runnable runs.
        if(val != null) val.email = email.getText().toString();
    }

    private void bindEmailField(HashMap updated,
                                CoreProfile profile,
                                TextWatcher watcher,
                                View inflated){
        // The view tag caches the EditText, so findViewById runs only on the first bind of a row
        // view.
        EditText email = (EditText) inflated.getTag();
        if(email == null) {
            inflated.setTag(email = (EditText) inflated.findViewById(R.id.edit_value));
        }

        updated.put(fragment.getString(R.string.user_settings_email_label), profile.email);
        // The watcher is detached while the text is set programmatically, so filling the field
        // does not enable Save. Re-adding it after removal also avoids registering it twice on a
        // rebind.
        email.removeTextChangedListener(watcher);
        email.setText(profile.email);
        email.setHint(fragment.getString(R.string.registration_email_hint));
        email.addTextChangedListener(watcher);
    }


    private void collectEmailChange(HashMap updated, ArrayList pendingChanges, CoreProfile profile, View inflated) {
        EditText email = (EditText) inflated.getTag();
        // A row that was never bound has no cached EditText, so nothing is queued.
        if(email == null) return;
        if(!email.getText().toString().equals(updated.get(fragment.getString(R.string.user_settings_email_label)))){
            pendingChanges.add((Runnable)() -> saveEmail(profile, email));
        }
    }

}
