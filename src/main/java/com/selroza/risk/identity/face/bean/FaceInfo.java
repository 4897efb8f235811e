/*
 * Mutable holder for one frame's angles, brightness, blur, occlusion scores and probability
 * strings. It has only setters, so values can only be read back by reflection, for example by a
 * serializer.
 */
package com.selroza.risk.identity.face.bean;

/** 一帧人脸的姿态与质量（埋点用）。 */
public class FaceInfo {
    /**
     * Each float stays 0 until its setter is called.
     */
    private float faceYaw, facePitch, faceRoll, faceBrightness, faceBlur, occMouth, occEyeL, occEyeR;
    /**
     * These probabilities are kept as strings and are never parsed here.
     */
    private String strEyeProb, strMouthProb, strHeadActionProb;

    public void setFaceYaw(float faceYaw) {
        this.faceYaw = faceYaw;
    }

    public void setFacePitch(float facePitch) {
        this.facePitch = facePitch;
    }

    public void setFaceRoll(float faceRoll) {
        this.faceRoll = faceRoll;
    }

    public void setFaceBrightness(float faceBrightness) {
        this.faceBrightness = faceBrightness;
    }

    public void setFaceBlur(float faceBlur) {
        this.faceBlur = faceBlur;
    }

    public void setOccMouth(float occMouth) {
        this.occMouth = occMouth;
    }

    public void setOccEyeL(float occEyeL) {
        this.occEyeL = occEyeL;
    }

    public void setOccEyeR(float occEyeR) {
        this.occEyeR = occEyeR;
    }

    public void setStrEyeProb(String strEyeProb) {
        this.strEyeProb = strEyeProb;
    }

    public void setStrMouthProb(String strMouthProb) {
        this.strMouthProb = strMouthProb;
    }

    public void setStrHeadActionProb(String strHeadActionProb) {
        this.strHeadActionProb = strHeadActionProb;
    }
}
