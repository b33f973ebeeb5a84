/*
 * Shared RxJava error callback that only prints the throwable's stack trace.
 */
package vn.torletix.mobile.main.tabhome;

import io.reactivex.functions.Consumer;

final class ErrorLogger<T> implements Consumer<Throwable> {
   public static final ErrorLogger instance = new ErrorLogger<>();

   @Override
   public final void accept(Throwable err) {
      err.printStackTrace();
   }
}
