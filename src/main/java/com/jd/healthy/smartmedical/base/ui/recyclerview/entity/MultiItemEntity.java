/*
 * An item that reports, as an int, which row type it is shown with.
 */
package com.jd.healthy.smartmedical.base.ui.recyclerview.entity;

public interface MultiItemEntity {
    int getItemType();
}
