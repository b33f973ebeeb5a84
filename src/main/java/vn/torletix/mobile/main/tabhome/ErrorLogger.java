package vn.torletix.mobile.main.tabhome;

/**
 * Holds no state, so one shared instance suffices; it only prints the trace.
 */
final class ErrorLogger<T> implements c.b.d.d_2<Throwable> {
   public static final ErrorLogger instance = new ErrorLogger<>();

   @Override
   public final void a(Throwable it) {
      it.printStackTrace();
   }
}
