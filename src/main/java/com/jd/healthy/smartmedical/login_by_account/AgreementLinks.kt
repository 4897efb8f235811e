/*
 * Holds mutable relative agreement paths; getUrl returns whatever agreementOne holds at the time
 * of the call.
 */
package com.jd.healthy.smartmedical.login_by_account

/**
 * 协议地址（相对路径），与 AgreementUrls 相同；启动时可重新赋值
 */
object AgreementLinks {
    var agreementOne = "/m/agreement?agreementId=FWXY202000000"

    var agreementFour = "/m/agreement?agreementId=FWXY202000004"

    fun getUrl(): String = agreementOne
}
