/*
 * Supplies UserManagerOneCmt instances built from ten dependencies, each held as a javax.inject
 * Provider. The constructor and create only store the suppliers, and nothing is resolved until
 * get. get asks each supplier once, in the constructor's parameter order, and passes the results
 * to newInstance. newInstance calls the UserManagerOneCmt constructor directly, so callers that
 * already hold the dependencies can skip the suppliers.
 */
package com.talvario.sdk.internal.user;

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.mobilesdk.core.internal.EventFlowProvider;
import com.talvario.mobilesdk.core.internal.EventUploader;
import com.talvario.sdk.PassThruRequester;
import com.talvario.sdk.internal.profile.ProfileSetter;
import com.talvario.sdk.security.SecretsProvider;
import com.talvario.sdk.types.Configuration;
import com.talvario.sdk.util.Dispatchers;
import com.talvario.sdk.util.OneCmtErrorConverter;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserManagerOneCmt_Factory implements Factory<UserManagerOneCmt> {
  /**
   * Suppliers are kept instead of values, so each get can receive fresh or shared objects
   * depending on how each Provider is bound.
   */
  private final Provider<AuthenticationManager> authManagerProvider;

  private final Provider<EventUploader> eventUploaderProvider;

  private final Provider<EventFlowProvider> eventFlowProviderProvider;

  /**
   * This field holds a Provider of SecretsProvider, not a SecretsProvider itself, and get resolves
   * it like the others.
   */
  private final Provider<SecretsProvider> secretsProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<Dispatchers> dispatchersProvider;

  private final Provider<PassThruRequester> requesterProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<OneCmtErrorConverter> errorConverterProvider;

  private final Provider<ProfileSetter> profileSetterProvider;

  /**
   * The constructor stores references only, so building the factory calls none of the suppliers.
   */
  public UserManagerOneCmt_Factory(Provider<AuthenticationManager> authManagerProvider,
      Provider<EventUploader> eventUploaderProvider, Provider<EventFlowProvider> eventFlowProviderProvider,
      Provider<SecretsProvider> secretsProvider, Provider<CoroutineScope> scopeProvider,
      Provider<Dispatchers> dispatchersProvider, Provider<PassThruRequester> requesterProvider,
      Provider<Configuration> configurationProvider,
      Provider<OneCmtErrorConverter> errorConverterProvider,
      Provider<ProfileSetter> profileSetterProvider) {
    this.authManagerProvider = authManagerProvider;
    this.eventUploaderProvider = eventUploaderProvider;
    this.eventFlowProviderProvider = eventFlowProviderProvider;
    this.secretsProvider = secretsProvider;
    this.scopeProvider = scopeProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.requesterProvider = requesterProvider;
    this.configurationProvider = configurationProvider;
    this.errorConverterProvider = errorConverterProvider;
    this.profileSetterProvider = profileSetterProvider;
  }

  @Override
  public UserManagerOneCmt get() {
    // Each call resolves all ten suppliers again, so two get calls produce two managers. Whether
    // those managers share dependencies depends on the scope of each Provider.
    return newInstance(authManagerProvider.get(), eventUploaderProvider.get(), eventFlowProviderProvider.get(), secretsProvider.get(), scopeProvider.get(), dispatchersProvider.get(), requesterProvider.get(), configurationProvider.get(), errorConverterProvider.get(), profileSetterProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike TimeProviderImpl_Factory, which reuses one instance
   * because it holds no suppliers.
   */
  public static UserManagerOneCmt_Factory create(
      Provider<AuthenticationManager> authManagerProvider, Provider<EventUploader> eventUploaderProvider,
      Provider<EventFlowProvider> eventFlowProviderProvider, Provider<SecretsProvider> secretsProvider,
      Provider<CoroutineScope> scopeProvider, Provider<Dispatchers> dispatchersProvider,
      Provider<PassThruRequester> requesterProvider,
      Provider<Configuration> configurationProvider,
      Provider<OneCmtErrorConverter> errorConverterProvider,
      Provider<ProfileSetter> profileSetterProvider) {
    return new UserManagerOneCmt_Factory(authManagerProvider, eventUploaderProvider, eventFlowProviderProvider, secretsProvider, scopeProvider, dispatchersProvider, requesterProvider, configurationProvider, errorConverterProvider, profileSetterProvider);
  }

  /**
   * The arguments are passed in the same order as the UserManagerOneCmt constructor parameters.
   */
  public static UserManagerOneCmt newInstance(AuthenticationManager authManager,
      EventUploader eventUploader, EventFlowProvider eventFlowProvider,
      SecretsProvider secretsProvider, CoroutineScope scope, Dispatchers dispatchers,
      PassThruRequester requester, Configuration configuration,
      OneCmtErrorConverter errorConverter, ProfileSetter profileSetter) {
    return new UserManagerOneCmt(authManager, eventUploader, eventFlowProvider, secretsProvider, scope, dispatchers, requester, configuration, errorConverter, profileSetter);
  }
}
