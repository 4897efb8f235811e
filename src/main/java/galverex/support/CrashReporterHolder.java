/*
 * Holds one CrashReporter instance, created when the class is initialized and shared by every
 * user.
 */
package galverex.support;

public abstract class CrashReporterHolder {

    public static final CrashReporter reporter = new CrashReporter();
}
