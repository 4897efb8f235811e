/*
 * Immutable width and height pair. zeroSize returns a new 0 by 0 instance on each call, so compare
 * its dimensions rather than the reference.
 */
package com.selroza.risk.identity.face.bean;

/** 预览尺寸；zeroSize() 表示丢弃该帧。 */
public class JDCNSize {
    private final int width;
    private final int height;

    public JDCNSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static JDCNSize zeroSize() {
        return new JDCNSize(0, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
