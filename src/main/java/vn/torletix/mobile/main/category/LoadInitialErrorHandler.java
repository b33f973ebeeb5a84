/*
 * Stateless RxJava error consumer that just prints the stack trace; holding no state, its one
 * INSTANCE can be reused everywhere.
 */
package vn.torletix.mobile.main.category;

import io.reactivex.functions.Consumer;

final class LoadInitialErrorHandler implements Consumer<Throwable> {
   public static final LoadInitialErrorHandler INSTANCE = new LoadInitialErrorHandler();

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }
}
