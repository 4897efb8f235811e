/*
 * Public-field model that Gson fills from the policy response's data object in VerityFaceEngine.
 * The nested classes mirror the JSON nesting, so field names must match the server's keys exactly.
 */
package com.selroza.risk.identity.face.bean;

import java.util.List;

/** 核验服务下发的策略（按 verifyToken），数值与开关多为字符串。 */
public class PolicyConfigForServer {
    public VerificationSdk verificationSdk;
    public FaceSdk faceSdk;
    public Extra extra;

    public static class VerificationSdk {
        public VerificationConfig config;
    }

    public static class VerificationConfig {
        public String sdk_face_identify_strategy;
        /**
         * This is the only boolean in the config; the other flags and numbers arrive as strings
         * that each reader must parse.
         */
        public boolean sdk_verification_report_enable;
        public String sdk_verification_retry_count;
        public String sdk_face_detection_timeout;
        public String sdk_face_detection_degradation_time;
        public String sdk_verification_report_thumbnail_interval;
        public String jump_other_verification_flag;
        public String jump_text;
        public String jump_colour;
        public String facedazzle_flag;
        public String imageCrcFlag;
        public String scene_config;
        public String resolutionImageFlag;
        public String faqFlag;
        public String faqUrl;
        public String faqText;
    }

    public static class FaceSdk {
        public FaceConfig config;
    }

    public static class FaceConfig {
        /**
         * Each rule holds a list of action names as strings.
         */
        public List<Face_action_rules> face_action_rules;
        /**
         * Four separate timeout strings, told apart only by the suffix in their names.
         */
        public String face_action_timeout_1002;
        public String face_action_timeout_1003;
        public String face_action_timeout_1004;
        public String face_action_timeout_1005;
    }

    public static class Face_action_rules {
        public List<String> face_actions;
    }

    public static class Extra {
        public String userId;
    }
}
