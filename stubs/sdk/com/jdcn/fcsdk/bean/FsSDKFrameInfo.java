// Stand-in for the native face engine SDK (not served by any registry): frame counts of the current attempt.
package com.jdcn.fcsdk.bean;

public class FsSDKFrameInfo {
    private final int frame_num;
    private final int find_face;
    private final int frame_out;
    private final int frame_far;
    private final int frame_near;
    private final int frame_blur;
    private final int frame_pose;
    private final int frame_blink;

    public FsSDKFrameInfo(int frame_num, int find_face, int frame_out, int frame_far, int frame_near,
                          int frame_blur, int frame_pose, int frame_blink) {
        this.frame_num = frame_num;
        this.find_face = find_face;
        this.frame_out = frame_out;
        this.frame_far = frame_far;
        this.frame_near = frame_near;
        this.frame_blur = frame_blur;
        this.frame_pose = frame_pose;
        this.frame_blink = frame_blink;
    }

    /** Frames seen. */
    public int getFrame_num() {
        return frame_num;
    }

    /** Frames with a usable face. */
    public int getFind_face() {
        return find_face;
    }

    /** Frames with no face or a face cut by the frame's edge. */
    public int getFrame_out() {
        return frame_out;
    }

    public int getFrame_far() {
        return frame_far;
    }

    public int getFrame_near() {
        return frame_near;
    }

    public int getFrame_blur() {
        return frame_blur;
    }

    /** Frames with the face off the centre. */
    public int getFrame_pose() {
        return frame_pose;
    }

    /** Blinks seen (movement during the blink action). */
    public int getFrame_blink() {
        return frame_blink;
    }
}
