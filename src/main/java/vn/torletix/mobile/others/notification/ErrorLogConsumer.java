package vn.torletix.mobile.others.notification;

/**
 * The consumer is stateless and shared. It only prints the stack trace, and the view is not told
 * of the failure.
 */
final class ErrorLogConsumer implements c.b.d.d_2<Throwable> {
   public static final ErrorLogConsumer instance = new ErrorLogConsumer();

   @Override
   public final void a(Throwable ex) {
      ex.printStackTrace();
   }
}
