/*
 * Static session flag and start and end times, shared by every caller.
 */
package galverex.support;

public abstract class SessionState {

    public static boolean sessionActive;

    public static long sessionStart;

    public static long sessionEnd;
}
