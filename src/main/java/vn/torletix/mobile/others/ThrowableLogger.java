/*
 * Shared error handler for Rx subscriptions; it prints the throwable's stack trace and otherwise
 * swallows it.
 */
package vn.torletix.mobile.others;

import io.reactivex.functions.Consumer;

final class ThrowableLogger<T> implements Consumer<Throwable> {
  public static final ThrowableLogger INSTANCE;

  @Override
  public final void accept(Throwable error) {
    error.printStackTrace();
  }

  static {
    INSTANCE = new ThrowableLogger<>();
  }
}
