/*
 * Error consumer for IncomingEventsDataSource.loadInitial. One stateless INSTANCE serves every
 * subscription, and the stack trace goes to standard error.
 */
package vn.torletix.mobile.main.events;

import io.reactivex.functions.Consumer;

/**
 * Only prints the error. The first page's callback is never called, so the list stays empty.
 */
final class IncomingEventsLoadInitialErrorHandler implements Consumer<Throwable> {
   public static final IncomingEventsLoadInitialErrorHandler INSTANCE = new IncomingEventsLoadInitialErrorHandler();

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }
}
