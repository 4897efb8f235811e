package galverex.support;

public abstract class HelperHolder {

    /**
     * Shared CrashReporter instance.
     */
    public static final CrashReporter helper = new CrashReporter();
}
