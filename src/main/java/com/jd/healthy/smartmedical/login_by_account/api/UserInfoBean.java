/*
 * Serializable holder of a user id, a nickname and an avatar, all strings.
 */
package com.jd.healthy.smartmedical.login_by_account.api;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    public String userId;
    public String nickname;
    public String avatar;
}
