/*
 * Supplies sidebar rows: a row count, a title per row, and each row's span size of at least one.
 */
package com.jd.healthy.smartmedical.base.sidebar;

import androidx.annotation.IntRange;

public interface SidebarProvider {

    int getCount();

    String getTitle(int row);

    @IntRange(from = 1)
    int getSpanSize(int row);

}
