/*
 * Exposes the view model name from LivePreviewViewModelNames, passed through Dagger's non-null
 * check for provided values.
 */
package com.talvario.gemini.ui.livepreview;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class LivePreviewViewModelResolver implements Factory {

    public static String getViewModelName() {
        return (String) Preconditions.checkNotNullFromProvides(LivePreviewViewModelNames.viewModelClassName());
    }
}
