package com.jd.healthy.smartmedical.common.event

/**
 * Result of a face verification: code 0 passed, 1 failed; token is the verification token.
 */
class FaceVerifyResultEvent(val code: Int, val msg: String?, val token: String?)
