/*
 * Empty abstract class that combines Hilt's ViewModelComponent, its ViewModel-factories entry
 * point and the GeneratedComponent interface.
 */
package com.talvario.gemini;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AbstractSdkHost implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent { }
