package galverex.support;

/**
 * 事件上报助手的快捷方式
 */
public abstract class ReporterHolder {

    /** 事件上报服务 */
    public static final Reporter reporter = new Reporter();
}
