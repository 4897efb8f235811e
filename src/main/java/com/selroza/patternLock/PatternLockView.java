/*
 * Hosts the pattern grid with a text prompt and a small preview of the entered points, and draws
 * the line from the last visited cell to the finger on top of them. Touches pass through
 * dispatchTouchEvent, which turns the line on while the grid is ANIMATE, and then on to the grid.
 * The grid's release callback updates the prompt, fills the preview on success and passes the
 * value to the host Callback. The host answers with patternLegal, patternWrong, drawPatternAgain
 * or clearPattern, which set the grid's state and the prompt.
 */
package com.selroza.patternLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.dns.R;

/**
 * 手势密码控件
 *
 */
public class PatternLockView extends RelativeLayout {
    /**
     * Paint and end points of the line to the finger, drawn only while mIsDrawing is set.
     */
    private Paint mLinePaint;
    private int mLineColor;
    private float mStartX;
    private float mStartY;
    private float mEndX;
    private float mEndY;
 
    private boolean mIsDrawing;

    private RelativeLayout mRootView;
    private TextView mDescriptionTextView;
    private NineCellsView mNineCellsView;
    private NinePointsView mNinePointsView;

    /**
     * Position of the grid inside this view, used to shift the grid's own coordinates into this
     * view's.
     */
    private int mCellsTop;
    private int mCellsLeft;
    private int mCellsWidth;

    /**
     * Prompt texts loaded once in init and swapped into mDescriptionTextView as the state changes.
     */
    private String mStrDrawPattern;
    private String mStrDrawPatternAgain;
    private String mStrAtLeast4Points;
    private String mStrRecordPattern;
    private String mStrReleaseAfterComplete;
    private String mStrPatternWrong;
 
    /**
     * Called from the grid callback on every CORRECT release, so it has to be set before the first
     * one.
     */
    private Callback mCallback;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        //resources
        mStrDrawPattern = context.getResources().getString(R.string.security_draw_pattern);
        mStrDrawPatternAgain = context.getResources().getString(R.string.security_draw_pattern_again);
        mStrAtLeast4Points = context.getResources().getString(R.string.security_at_least_4_point);
        mStrRecordPattern = context.getResources().getString(R.string.security_record_pattern);
        mStrReleaseAfterComplete = context.getResources().getString(R.string.security_release_after_complete);
        mStrPatternWrong = context.getString(R.string.security_pattern_wrong);
        mCellsWidth = context.getResources().getDimensionPixelSize(R.dimen.nine_cells_view_width);
        mLineColor = context.getResources().getColor(R.color.color_4682B4);
 
        // The layout is inflated as a child of this view. Its grid and labels are looked up in
        // onFinishInflate, called here too so a view created in code has them.
        mRootView = (RelativeLayout) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.security_pattern_lock_view, null);
        addView(mRootView);
        onFinishInflate();
 
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3.0f);
    }

    @Override
    protected void onFinishInflate() {
        // Runs from init, and again when this view is inflated from XML; the lookups give the
        // same children each time.
        super.onFinishInflate();

        // The ids are looked up inside the inflated child, not among XML children of this view.
        mNineCellsView = mRootView.findViewById(R.id.nice_cells_view);
        mDescriptionTextView = mRootView.findViewById(R.id.description_tv);
        mNinePointsView = mRootView.findViewById(R.id.nice_points_view);

        mNineCellsView.setActionUpCallback(new NineCellsView.Callback() {
            @Override
            public void onActionUp(int status, boolean[][] hitPoint, byte[] cryptoValue) {
                // Status is compared with the grid's own constants; any other status leaves
                // everything unchanged.
                if (status == mNineCellsView.CORRECT) {
                    mDescriptionTextView.setText(mStrRecordPattern);

                    mNinePointsView.drawPoints(hitPoint);

                    mCallback.onPatternResult(cryptoValue);
                } else if (status == mNineCellsView.WRONG) {
                    mDescriptionTextView.setText(mStrAtLeast4Points);
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The grid is taken to be mCellsWidth square, at the bottom and centred: h = 1200, w = 800
        // and a width of 600 give top 600 and left 100.
        mCellsTop = h - mCellsWidth;
        mCellsLeft = (w - mCellsWidth) / 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the line lies above the grid.
        super.dispatchDraw(canvas);

        // An empty pattern reports -1, so nothing is drawn before the first cell.
        if (mNineCellsView.getLastCellCenterX() < 0 ||
                mNineCellsView.getLastCellCenterY() < 0) return;

        if (!mIsDrawing) return;

        mStartX = mCellsLeft + mNineCellsView.getLastCellCenterX();
        mStartY = mCellsTop + mNineCellsView.getLastCellCenterY();

        // The touch position is also in the grid's coordinates, so it takes the same offsets.
        mEndX = mCellsLeft + mNineCellsView.getTouchX();
        mEndY = mCellsTop + mNineCellsView.getTouchY();

        canvas.drawLine(mStartX, mStartY, mEndX, mEndY, mLinePaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (mNineCellsView.getStatus() == mNineCellsView.ANIMATE) {
                    mIsDrawing = true;
                    mDescriptionTextView.setText(mStrReleaseAfterComplete);

                    invalidate();
                }
                break;
            }

            // Release hides the line; the grid's own up handling then sets the result prompt.
            case MotionEvent.ACTION_UP:
                mIsDrawing = false;
                mStartX = 0;
                mStartY = 0;
                mEndX = 0;
                mEndY = 0;

                invalidate();
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Resets the grid, the preview and the prompt to the first-entry text.
     */
    public void clearPattern() {
        mNineCellsView.clearPattern();
        mNinePointsView.clearPoints();

        mDescriptionTextView.setText(mStrDrawPattern);
    }

    /**
     * Clears only the grid; the preview and the prompt stay as they are.
     */
    public void drawPatternAgain() {
        mNineCellsView.clearPattern();
    }

    /**
     * Shows the current pattern as wrong and clears it after one second.
     */
    public void patternWrong() {
        mNineCellsView.handlePatternResult(mNineCellsView.WRONG);
        mDescriptionTextView.setText(mStrPatternWrong);
    }

    public void patternLegal() {
        mNineCellsView.handlePatternResult(mNineCellsView.CORRECT);
        mDescriptionTextView.setText(mStrDrawPatternAgain);
    }

    /**
     * Computed from whatever pattern the grid holds at the time of the call, so it reflects an
     * empty pattern once the grid is cleared.
     */
    public byte[] getPatternValue() {
        return mNineCellsView.getSourceData();
    }

    /**
     * GONE also removes the preview's layout space, unlike INVISIBLE.
     */
    public void setDisplayNinePointsNavigator(boolean isDisplay) {
        if (isDisplay) {
            this.mNinePointsView.setVisibility(View.VISIBLE);
        } else {
            this.mNinePointsView.setVisibility(View.GONE);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onPatternResult(byte[] patternValue);
    }
}
