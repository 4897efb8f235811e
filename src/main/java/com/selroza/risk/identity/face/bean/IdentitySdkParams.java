/*
 * Only verifyToken and extension have getters. The other fields reach the policy endpoint through
 * Gson serialization in VerityFaceEngine.
 */
package com.selroza.risk.identity.face.bean;

import java.util.UUID;

/** 调用方传入的 IdentityParams，加上本地会话 id（每次重试重建）。 */
public class IdentitySdkParams {
    private String businessId;
    private String appName;
    private String appAuthorityKey;
    private String verifyToken;
    private String extension;
    private String sessionId;

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Each call replaces the session id with a fresh random UUID.
     */
    public void buildLocalSessionId() {
        sessionId = UUID.randomUUID().toString();
    }
}
