/*
 * Reads a verification result nested three levels deep: result, then the respData list, then one
 * verificationCode per entry. Any level can be null when absent, so callers need a null check at
 * each step.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 华为人脸核验结果（IVS 的 snake_case 字段由 HwModule 的 Gson 对应）
 */
public class HWFaceVerifyResp {

    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private List<RespDataDTO> respData;

        public List<RespDataDTO> getRespData() {
            return respData;
        }
    }

    public static class RespDataDTO {
        private int verificationCode;

        public int getVerificationCode() {
            return verificationCode;
        }
    }
}
