package com.google.firebase.components;

import android.support.annotation.VisibleForTesting;

import com.google.firebase.inject.Provider;

/**
 * A {@link Provider} implementation which lazily calls the delegate and caches the result.
 *
 * <p>The delegate will only be consulted on the first access.
 */
class k<T> implements Provider<T> {

  // Not final: the delegate is released once the value has been computed
  private volatile Provider<T> b;
  /**
   * Sentinel for "not computed yet", distinct from every value including null, so a null result
   * from the delegate is cached too.
   */
  private static final Object c = new Object();
  private volatile Object a = c;

  k(Provider<T> delegate) {
    this.b = delegate;
  }

  @VisibleForTesting
  boolean a() {
    return a != c;
  }

  k(T instance) {
    this.a = instance;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // if the value is not yet set, requires acquiring a lock to set it
    Object local = a;
    // Double-checked locking. Because a is volatile, the second read inside the lock sees a value
    // written by another thread.
    if (local == c) {
      synchronized (this) {
        local = a;
        if (local == c) {
          local = b.get();
          // once we've set the value, get rid of the delegate
          a = local;
          // Cleared only after a is written, so b is never read once a holds a value. With k(T
          // instance), b stays null and get never reaches it.
          b = null;
        }
      }
    }
    return (T) local;
  }
}
