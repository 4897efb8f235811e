/*
 * Builds a request body as nested objects: a meta object with a uuid, and a data object holding a
 * list of ReqDataDTO entries. The meta and data objects and the reqData list are all created
 * together with the request. A caller can therefore fill them through the getters, e.g.
 * getData().getReqData().add(item), without calling any setter first. Setters replace the held
 * reference outright, and passing null there makes the matching getter return null.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.ArrayList;
import java.util.List;

public class HWFaceVerifyRequest {
    /**
     * meta : {"uuid":"****"}
     * data : {"reqData":[{"verificationName":"face","verificationId":"****","video":"****","actions":"H.264"}]}
     */

    private MetaDTO meta = new MetaDTO();
    private DataDTO data = new DataDTO();

    public MetaDTO getMeta() {
        return meta;
    }

    public void setMeta(MetaDTO meta) {
        this.meta = meta;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }


    public static class MetaDTO {
        /**
         * uuid : ****
         */

        private String uuid;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    public static class DataDTO {
        /**
         * Starts as an empty ArrayList, so a request with no entries added carries an empty list
         * rather than null.
         */
        private List<ReqDataDTO> reqData = new ArrayList<>();

        public List<ReqDataDTO> getReqData() {
            return reqData;
        }

        public void setReqData(List<ReqDataDTO> reqData) {
            this.reqData = reqData;
        }

        /**
         * Static nested like its parents, so entries are made with new ReqDataDTO() and then added
         * to reqData.
         */
        public static class ReqDataDTO {
            /**
             * verificationName : face
             * verificationId : ****
             * video : ****
             * actions : H.264
             */

            private String verificationName;
            private String verificationId;
            private String video;
            private String actions;

            /**
             * Boxed Integer, so it can stay null when unset, unlike an int that would default to
             * 0.
             */
            private Integer nodThreshold;

            public Integer getNodThreshold() {
                return nodThreshold;
            }

            public void setNodThreshold(Integer nodThreshold) {
                this.nodThreshold = nodThreshold;
            }

            public String getVerificationName() {
                return verificationName;
            }

            public void setVerificationName(String verificationName) {
                this.verificationName = verificationName;
            }

            public String getVerificationId() {
                return verificationId;
            }

            public void setVerificationId(String verificationId) {
                this.verificationId = verificationId;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getActions() {
                return actions;
            }

            public void setActions(String actions) {
                this.actions = actions;
            }
        }
    }
}
