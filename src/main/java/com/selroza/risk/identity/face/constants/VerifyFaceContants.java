/*
 * Log tag shared by the face verification classes' log calls.
 */
package com.selroza.risk.identity.face.constants;

public class VerifyFaceContants {
    public static final String LOG_TAG = "VerifyFace";
}
