/*
 * A single shared instance whose log methods read the stack frame of whoever called them.
 */
package vn.torletix.mobile;

public final class DebugLog {
    public static final DebugLog instance;

    public final void logObject(Object object, String message) {
        // Frame 0 is this method itself, so index 1 is the caller.
        StackTraceElement element = (new Throwable()).getStackTrace()[1];
    }

    public final void requireObject(Object object, String message) {
    }

    public final void log( String message) {
        StackTraceElement element = new Throwable().getStackTrace()[1];
    }

    private DebugLog() {
    }

    static {
        instance = new DebugLog();
    }
}
