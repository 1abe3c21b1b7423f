package com.google.firebase.components;

import android.support.annotation.VisibleForTesting;

import com.google.firebase.inject.Provider;

/**
 * A {@link Provider} implementation which lazily calls the delegate and caches the result.
 *
 * <p>The delegate will only be consulted on the first access.
 */
class Lazy<T> implements Provider<T> {

  // Not final: the delegate is released once the value has been computed
  private volatile Provider<T> provider;
  /**
   * Sentinel for "not computed yet", distinct from every value including null, so a null result
   * from the delegate is cached too.
   */
  private static final Object UNINITIALIZED = new Object();
  private volatile Object instance = UNINITIALIZED;

  Lazy(Provider<T> delegate) {
    this.provider = delegate;
  }

  @VisibleForTesting
  boolean isInitialized() {
    return instance != UNINITIALIZED;
  }

  Lazy(T instance) {
    this.instance = instance;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // if the value is not yet set, requires acquiring a lock to set it
    Object local = instance;
    // Double-checked locking. Because instance is volatile, the second read inside the lock sees a
    // value written by another thread.
    if (local == UNINITIALIZED) {
      synchronized (this) {
        local = instance;
        if (local == UNINITIALIZED) {
          local = provider.get();
          // once we've set the value, get rid of the delegate
          instance = local;
          // Cleared only after instance is written, so provider is never read once instance holds
          // a value. With Lazy(T instance), provider stays null and get never reaches it.
          provider = null;
        }
      }
    }
    return (T) local;
  }
}
