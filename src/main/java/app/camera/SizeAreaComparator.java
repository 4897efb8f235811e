/*
 * Orders sizes by pixel area, largest first, so sorting puts the biggest size first.
 */
package app.camera;

import android.util.Size;

import java.util.Comparator;

/**
 * 按面积从大到小比较尺寸
 * Compares sizes by area, largest first
 */
public final class SizeAreaComparator implements Comparator<Size> {
    @Override
    public final int compare(Size first, Size second) {
        int firstArea = first.getWidth() * first.getHeight();
        int secondArea = second.getWidth() * second.getHeight();
        // For example, 1920x1080 against 1280x720 returns -1, and equal areas return 0.
        return secondArea < firstArea ? -1 : (secondArea > firstArea ? 1 : 0);
    }
}
