/*
 * Fills the network caller and persistence manager fields of a ViewModelFactory from two
 * javax.inject providers. An injector is made with create or the constructor. injectMembers then
 * takes one value from each provider and writes it through the static setters. Those setters can
 * also be called directly to set a single field without any provider.
 */
package com.garvovik.fakir.user.android.utils;

import com.garvovik.fakir.user.android.network.NetworkCaller;
import com.garvovik.fakir.user.android.persistence.PersistenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewModelFactory_MembersInjector implements MembersInjector<ViewModelFactory> {
  private final Provider<NetworkCaller> networkCallerProvider;

  private final Provider<PersistenceManager> persistenceManagerProvider;

  public ViewModelFactory_MembersInjector(
      Provider<NetworkCaller> networkCallerProvider,
      Provider<PersistenceManager> persistenceManagerProvider) {
    this.networkCallerProvider = networkCallerProvider;
    this.persistenceManagerProvider = persistenceManagerProvider;
  }

  public static MembersInjector<ViewModelFactory> create(
      Provider<NetworkCaller> networkCallerProvider,
      Provider<PersistenceManager> persistenceManagerProvider) {
    return new ViewModelFactory_MembersInjector(
        networkCallerProvider, persistenceManagerProvider);
  }

  @Override
  public void injectMembers(ViewModelFactory instance) {
    // The network caller is set before the persistence manager. Each injectMembers call asks both
    // providers again, so a provider that creates new objects gives a fresh pair every time.
    injectNetworkCaller(instance, networkCallerProvider.get());
    injectPersistenceManager(instance, persistenceManagerProvider.get());
  }

  public static void injectNetworkCaller(
      ViewModelFactory instance, NetworkCaller networkCaller) {
    instance.networkCaller = networkCaller;
  }

  public static void injectPersistenceManager(
      ViewModelFactory instance, PersistenceManager persistenceManager) {
    instance.persistenceManager = persistenceManager;
  }
}
