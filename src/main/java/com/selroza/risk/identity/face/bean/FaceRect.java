/*
 * Mutable box with top-left corner x0, y0 and a width and height; each value starts at 0 and
 * changes only through its setter.
 */
package com.selroza.risk.identity.face.bean;

/** 通过检测的人脸框（预览坐标）。 */
public class FaceRect {
    private int x0, y0, width, height;

    public void setX0(int x0) {
        this.x0 = x0;
    }

    public void setY0(int y0) {
        this.y0 = y0;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
