package galverex.support;

/**
 * The value is never null, but it may be empty on failure.
 */
public interface TokenCallback {

    /**
     * 当获取到token时
     * @param appToken 获取到的token，失败时为空字符串
     */
    void onToken(String appToken);
}
