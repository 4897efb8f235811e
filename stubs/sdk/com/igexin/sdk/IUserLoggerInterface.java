// Stand-in for the Getui push SDK (not served by any registry): the debug logger the app hands to PushManager.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
