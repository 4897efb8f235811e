/*
 * Read-only result model with a code, a message and nested Data. Neither class has setters or
 * constructors, so fields stay at their defaults unless filled reflectively. Both are
 * Serializable, so they can travel in an Intent or Bundle.
 */
package com.selroza.risk.identity.face.bean;

import java.io.Serializable;

/** 核验服务的核验结果：code 0 通过。 */
public class IdentityResultIn implements Serializable {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String verifyId;
        private String promptMsg;

        public String getVerifyId() {
            return verifyId;
        }

        public String getPromptMsg() {
            return promptMsg;
        }
    }
}
