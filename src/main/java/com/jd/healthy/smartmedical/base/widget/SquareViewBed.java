/*
 * Lays children out in a grid of equal-width cells across a set number of columns, filled row by
 * row. onMeasure derives the cell width from the available width and the cell height from either
 * that width or the tallest child, stores both in fields, and onLayout reuses them, so layout
 * relies on a prior measure pass. Subclasses set the protected fields, and columns must be at
 * least one.
 */
package com.jd.healthy.smartmedical.base.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 正方形方格布局
 */
public class SquareViewBed extends ViewGroup {

    protected int columns; // 列数

    protected int itemWidth; // 布局的item的宽度

    protected int itemHeight; // 布局的item的高度

    protected boolean isSquare; // 是否为方形

    protected int horizontalSpacing; // item间的水平间距

    protected int verticalSpacing; // item间的垂直间距

    protected boolean reserveEmptySpace; // 是否保留空行空间

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width = size - getPaddingLeft() - getPaddingRight();
        // For example, width 1080, 4 columns and spacing 10 give (1080 - 30) / 4 = 262, the half
        // pixel dropped by integer division.
        itemWidth = (width - horizontalSpacing * (columns - 1)) / columns;

        if (childCount > 0) {
            if (isSquare) { // 是方形
                itemHeight = itemWidth;
            } else { // 自由高度
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
                }
            }

            int mod = childCount % columns;
            // A partial last row counts as a full row: 6 children in 4 columns give 2 rows.
            int row = childCount / columns + ((mod > 0) ? 1 : 0);
            size = itemHeight * row + verticalSpacing * (row - 1) + getPaddingTop() + getPaddingBottom();
        } else if (reserveEmptySpace) { // 占一行位置
            // With no children, one empty square row of height itemWidth is kept.
            size = getPaddingTop() + itemWidth + getPaddingBottom();
        } else {
            size = getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), size);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Every child is finally measured to exactly one cell, whatever size it measured to
            // before.
            child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            int row = i / columns;
            int column = i % columns;

            // Child 5 in 4 columns sits in row 1, column 1, so left is 262 + 10 plus the left
            // padding.
            int left = column * (itemWidth + horizontalSpacing) + getPaddingLeft();
            int top = row * (itemHeight + verticalSpacing) + getPaddingTop();
            int right = left + itemWidth;
            int bottom = top + itemHeight;

            child.layout(left, top, right, bottom);

            if (child instanceof ViewGroup) {
                child.requestLayout();
            }
        }
    }

    protected SquareViewBed(Context context) {
        super(context);
    }
}
