/*
 * RxJava error handler, shared as one static instance, that prints the stack trace of each
 * throwable it receives and does nothing else.
 */
package vn.torletix.mobile.others.notification;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer implements Consumer<Throwable> {
   public static final ErrorLogConsumer instance = new ErrorLogConsumer();

   @Override
   public final void accept(Throwable ex) {
      ex.printStackTrace();
   }
}
