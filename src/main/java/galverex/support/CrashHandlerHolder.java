package galverex.support;

/**
 * 崩溃处理器的快捷方式
 */
public abstract class CrashHandlerHolder {

    /** Java崩溃处理器，用于收集崩溃日志 */
    public static final DetectCrashHandler handler = new DetectCrashHandler();
}
