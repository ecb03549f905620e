/*
 * ViewModel holding a single expanded flag as LiveData, starting at false and shared through
 * getExpanded.
 */
package com.talvario.gemini.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ViewAllPanicsViewModel extends ViewModel {
    private final MutableLiveData<Boolean> expanded = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getExpanded() {
        return expanded;
    }
}
