/*
 * Builds OneCmtAuthStateChangeNotifierImpl from an AuthenticationManager and a BroadcastSender,
 * each obtained from a supplier. The constructor and create only store the two suppliers. get
 * resolves the manager first, then the sender, and hands both to newInstance, which calls the
 * constructor, so each get yields a new notifier. newInstance also lets callers that already hold
 * both values build one without suppliers.
 */
package com.talvario.sdk.internal.user;

import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OneCmtAuthStateChangeNotifierImpl_Factory implements Factory<OneCmtAuthStateChangeNotifierImpl> {
  private final Provider<AuthenticationManager> managerProvider;

  private final Provider<BroadcastSender> senderProvider;

  public OneCmtAuthStateChangeNotifierImpl_Factory(Provider<AuthenticationManager> managerProvider,
      Provider<BroadcastSender> senderProvider) {
    this.managerProvider = managerProvider;
    this.senderProvider = senderProvider;
  }

  @Override
  public OneCmtAuthStateChangeNotifierImpl get() {
    return newInstance(managerProvider.get(), senderProvider.get());
  }

  public static OneCmtAuthStateChangeNotifierImpl_Factory create(
      Provider<AuthenticationManager> managerProvider, Provider<BroadcastSender> senderProvider) {
    return new OneCmtAuthStateChangeNotifierImpl_Factory(managerProvider, senderProvider);
  }

  public static OneCmtAuthStateChangeNotifierImpl newInstance(AuthenticationManager manager,
      BroadcastSender sender) {
    return new OneCmtAuthStateChangeNotifierImpl(manager, sender);
  }
}
