/*
 * Mutable holder of eight integer frame counters. Each counter starts at 0 and changes only
 * through its own setter. With no getters, it carries its values only as a whole object.
 */
package com.selroza.risk.identity.face.bean;

/** 本次检测的帧统计（埋点用）。 */
public class FrameInfo {
    private int find_face, frame_blink, frame_blur, frame_far, frame_near, frame_num, frame_out, frame_pose;

    public void setFind_face(int find_face) {
        this.find_face = find_face;
    }

    public void setFrame_blink(int frame_blink) {
        this.frame_blink = frame_blink;
    }

    public void setFrame_blur(int frame_blur) {
        this.frame_blur = frame_blur;
    }

    public void setFrame_far(int frame_far) {
        this.frame_far = frame_far;
    }

    public void setFrame_near(int frame_near) {
        this.frame_near = frame_near;
    }

    public void setFrame_num(int frame_num) {
        this.frame_num = frame_num;
    }

    public void setFrame_out(int frame_out) {
        this.frame_out = frame_out;
    }

    public void setFrame_pose(int frame_pose) {
        this.frame_pose = frame_pose;
    }
}
