/*
 * Exposes TabPresenterModule.provideDisposable as a Dagger Factory of CompositeDisposable with no
 * dependencies of its own. get() calls the module each time and rejects null.
 */
package vn.torletix.mobile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

public final class DisposableFactory implements Factory<CompositeDisposable> {
  private final TabPresenterModule module;

  public DisposableFactory(TabPresenterModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return Preconditions.checkNotNull(
        module.provideDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor.
   */
  public static Factory<CompositeDisposable> create(TabPresenterModule module) {
    return new DisposableFactory(module);
  }
}
