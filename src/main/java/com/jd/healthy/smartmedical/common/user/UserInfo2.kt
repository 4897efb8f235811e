/*
 * Keeps the constructor's string as a read-only userInfo property.
 */
package com.jd.healthy.smartmedical.common.user

class UserInfo2 constructor(userInfo: String) {
    val userInfo = userInfo
}
