/*
 * Draws a three-by-three grid of rings and records the cells a finger passes over as an ordered
 * pattern. Touch events feed detectAndAddHit, which appends each new cell to mPattern, marks it in
 * mPatternDrawLookup and fills in any skipped middle cell; onDraw then renders rings, connecting
 * lines, dots and direction arrows from those two structures. mStatus moves from IDLE to ANIMATE
 * on a press over a cell, then to CORRECT or WRONG on release, and back to IDLE through
 * clearPattern. On release the cell numbers are turned into a digit string, passed through mUtils,
 * and reported with the status to the registered Callback.
 */
package com.selroza.patternLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selroza.dns.R;
import com.wangyin.platform.CryptoUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 九宫格View
 *
 */
public class NineCellsView extends View {
    /**
     * Sizes in pixels; these starting values hold only until onSizeChanged rescales them from the
     * view width.
     */
    private int circleRadius = 80;
    private int pointRadius = 30;
    private int arrowPosition = 58;
    private int arrowSize = 10;
    private CryptoUtils mUtils;
    /**
     * Visited flags indexed [row][column]; a marked cell can't be hit again until clearPattern
     * resets all nine.
     */
    private boolean[][] mPatternDrawLookup = new boolean[3][3];

    /**
     * Visited cells in drawing order, including the middle cells inserted automatically; this
     * order fixes the digit string built in getPatternCryptoValue.
     */
    private ArrayList<Cell> mPattern = new ArrayList<>();

    private Paint mPaint;
    private Paint mLinePaint;
    private Paint mPatternCirclePaint;
    private Paint mPatternPointPaint;

    private Path mPath;
    private Path mArrowPath;
    /**
     * Last move position in this view's own coordinates, read by PatternLockView to draw the line
     * to the finger.
     */
    private float mTouchX;
    private float mTouchY;

    /**
     * Values for mStatus; they are instance fields, so PatternLockView reads them through its grid
     * reference.
     */
    protected final int ANIMATE = 1;
    protected final int CORRECT = 2;
    protected final int WRONG = 3;
    protected final int IDLE = 0;
    private int mStatus = IDLE;

    /**
     * Each cell's square is a third of the view; mHitSize is the touch target centred in that
     * square.
     */
    private int mSquareWidth;
    private int mSquareHeight;
    private int mHitSize;

    /**
     * Posted with a one-second delay after a WRONG release or a reported result, so the pattern
     * stays visible before it is cleared.
     */
    private Runnable mClearRunnable;

    private int mCorrectColor;
    private int mWrongColor;

    /**
     * Called on every release that ends a drawn pattern, so it has to be set before the first such
     * release.
     */
    private Callback mActionUpCallback;

    public NineCellsView(@NonNull Context context) {
        this(context, null);
    }

    public NineCellsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineCellsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mUtils = CryptoUtils.newInstance(context.getApplicationContext());

        mCorrectColor = context.getResources().getColor(R.color.color_4682B4);
        mWrongColor = context.getResources().getColor(R.color.color_8B2500);

        // mPaint strokes the nine base rings, mLinePaint the connecting path, mPatternPointPaint
        // (left at the default fill style) the dots, arrows and white discs, and
        // mPatternCirclePaint the ring over a visited cell in the result states.
        mPaint = new Paint();
        mPaint.setColor(mCorrectColor);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setDither(true);
        mLinePaint.setColor(mCorrectColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2);

        mPatternPointPaint = new Paint();
        mPatternPointPaint.setAntiAlias(true);
        mPatternPointPaint.setDither(true);

        mPatternCirclePaint = new Paint();
        mPatternCirclePaint.setAntiAlias(true);
        mPatternCirclePaint.setDither(true);
        mPatternCirclePaint.setStyle(Paint.Style.STROKE);
        mPatternCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mPatternCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mPatternCirclePaint.setStrokeWidth(2);

        mPath = new Path();
        mArrowPath = new Path();

        // One shared instance, so the same object that is posted can later be removed with
        // removeCallbacks.
        mClearRunnable = new Runnable() {
            @Override
            public void run() {
                clearPattern();
            }
        };

        setAccessibilityDelegate(null);
    }

    /**
     * Returns the newly hit cell, or null when the point is outside every hit area or on a visited
     * cell. When the jump from the last cell passes straight over one cell, that middle cell is
     * appended first: from (0,0) to (2,2) both deltas are 2, so tmp becomes (1,1); from (0,0) to
     * (2,1) the column delta is 1, tmp stays (0,0), already visited, and nothing is inserted.
     */
    private NineCellsView.Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }

        if (!mPattern.isEmpty()) {
            Cell lastCell = mPattern.get(mPattern.size() - 1);

            int tmpRow = lastCell.row;
            int tmpColumn = lastCell.column;
            int deltaRow = cell.row - lastCell.row;
            int deltaColumn = cell.column - lastCell.column;

            if (Math.abs(deltaRow) == 2 && Math.abs(deltaColumn) != 1) {
                tmpRow = lastCell.row + (deltaRow > 0 ? 1 : -1);
            }

            if (Math.abs(deltaColumn) == 2 && Math.abs(deltaRow) != 1) {
                tmpColumn = lastCell.column + (deltaColumn > 0 ? 1 : -1);
            }

            // The arrow on the previous cell points toward the new one; the new cell keeps -1 and
            // shows no arrow until a further cell follows it.
            lastCell.setArrowAngle(getArrowAngle(deltaRow, deltaColumn));

            // When no cell is skipped, tmp equals the last cell, which is always marked, so
            // nothing is added.
            if (!mPatternDrawLookup[tmpRow][tmpColumn]) {
                Cell tmpCell = new Cell(tmpRow, tmpColumn);
                // The inserted cell lies on the same straight line, so it takes the same arrow
                // angle.
                tmpCell.setArrowAngle(lastCell.arrowAngle);
                mPatternDrawLookup[tmpCell.row][tmpCell.column] = true;
                mPattern.add(tmpCell);
            }
        }

        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);

        return cell;
    }

    /**
     * Row is tested before column; a point between hit bands on either axis gives null, as does a
     * visited cell.
     */
    private Cell checkForNewHit(float x, float y) {
        int row = getHitRow(y);

        if (row < 0) {
            return null;
        }

        int column = getHitColumn(x);
        if (column < 0) {
            return null;
        }

        if (mPatternDrawLookup[row][column]) {
            return null;
        } else {
            return new Cell(row, column);
        }
    }

    /**
     * Each row's band is mHitSize tall and centred in its square, with open bounds. With a
     * 600-pixel view, squares are 200, mHitSize 133 and padding 33, so row 0 spans y 33 to 166,
     * and y 20 or 180 gives -1.
     */
    private int getHitRow(float y) {
        int paddingTop = (mSquareHeight - mHitSize) / 2;

        for (int i = 0; i < 3; i++) {
            final int top = mSquareHeight * i + paddingTop;
            if (y > top && y < top + mHitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same banded test as getHitRow on the x axis.
     */
    private int getHitColumn(float x) {
        int paddingLeft = (mSquareWidth - mHitSize) / 2;

        for (int i = 0; i < 3; i++) {
            final int left = mSquareWidth * i + paddingLeft;
            if (x > left && x < left + mHitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Under AT_MOST the larger of the limit and the desired size is taken, so the result is the
     * limit unless the suggested minimum exceeds it; EXACTLY and any other mode use the spec size.
     */
    private int resolveMeasured(int measureSpec, int desired) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.max(specSize, desired);
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = resolveMeasured(widthMeasureSpec, minimumWidth);
        int viewHeight = resolveMeasured(heightMeasureSpec, minimumHeight);
        // Both sides take the smaller result so the view is square, which the equal thirds in
        // onSizeChanged and the width-based hit size for rows both rely on.
        viewWidth = viewHeight = Math.min(viewWidth, viewHeight);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //视图的相关尺寸信息
        mSquareWidth = w / 3;
        mSquareHeight = h / 3;
        // Two thirds of a square: with w = 600 that is 200 * 2 / 3 = 133.
        mHitSize = mSquareWidth * 2 / 3;

        // Drawing sizes scale with width: w = 600 gives circleRadius 75, pointRadius 27,
        // arrowPosition 54 and arrowSize 9.
        circleRadius = w / 8;
        pointRadius = w / 22;
        arrowPosition = pointRadius * 2;
        arrowSize = pointRadius / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画9个圆圈
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                canvas.save();
                canvas.drawCircle(column * mSquareWidth + mSquareWidth / 2, row * mSquareHeight + mSquareHeight / 2, circleRadius, mPaint);
                canvas.restore();
            }
        }

        // rewind empties the path left from the previous frame; each point is a square's centre,
        // and the growing path is stroked after every point is added.
        mPath.rewind();
        final int count = mPattern.size();
        //draw lines
        for (int i = 0; i < count; i++) {
            NineCellsView.Cell cell = mPattern.get(i);

            int x = cell.column * mSquareWidth + mSquareWidth / 2;
            int y = cell.row * mSquareHeight + mSquareHeight / 2;

            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }

            canvas.drawPath(mPath, mLinePaint);
        }

        mArrowPath.rewind();
        //draw arrows & circles
        for (int i = 0; i < count; i++) {
            NineCellsView.Cell cell = mPattern.get(i);

            int x = cell.column * mSquareWidth + mSquareWidth / 2;
            int y = cell.row * mSquareHeight + mSquareHeight / 2;

            // A filled white disc of ring radius covers the base ring and the line ends inside the
            // cell before the dot is painted on top.
            mPatternPointPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, circleRadius, mPatternPointPaint);
            // The colour is reset to the correct one here, so in WRONG state the wrong colour
            // appears only through the WRONG pass further down.
            mPatternPointPaint.setColor(mCorrectColor);
            canvas.drawCircle(x, y, pointRadius, mPatternPointPaint);

            // A negative angle marks a cell with no following cell, so no arrow is drawn.
            if (cell.arrowAngle < 0) continue;

            mArrowPath.rewind();
            // The triangle is built pointing straight up, arrowPosition above the centre, then
            // turned about the centre; rotate takes degrees clockwise, matching getArrowAngle
            // where 0 is up and 90 is right.
            mArrowPath.moveTo(x, y - arrowPosition);
            mArrowPath.lineTo(x + arrowSize, y - arrowPosition + arrowSize);
            mArrowPath.lineTo(x - arrowSize, y - arrowPosition + arrowSize);
            mArrowPath.close();

            canvas.save();
            canvas.rotate(cell.arrowAngle, x, y);
            canvas.drawPath(mArrowPath, mPatternPointPaint);
            canvas.restore();
        }

        // In CORRECT state every marked cell gets its dot repainted and a stroked ring on top.
        if (mStatus == CORRECT) {
            mPatternPointPaint.setColor(mCorrectColor);
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    if (mPatternDrawLookup[row][column]) {
                        canvas.save();
                        canvas.drawCircle(column * mSquareWidth + mSquareWidth / 2, row * mSquareHeight + mSquareHeight / 2, pointRadius, mPatternPointPaint);
                        canvas.drawCircle(column * mSquareWidth + mSquareWidth / 2, row * mSquareHeight + mSquareHeight / 2, circleRadius, mPatternCirclePaint);
                        canvas.restore();
                    }
                }
            }
        }

        // In WRONG state dots, rings and arrows are repainted in the wrong colour over the earlier
        // pass, walking mPattern in order.
        if (mStatus == WRONG) {
            mPatternPointPaint.setColor(mWrongColor);

            for (int i = 0; i < count; i++) {
                NineCellsView.Cell cell = mPattern.get(i);

                if (mPatternDrawLookup[cell.row][cell.column]) {
                    int x = cell.column * mSquareWidth + mSquareWidth / 2;
                    int y = cell.row * mSquareHeight + mSquareHeight / 2;

                    canvas.drawCircle(x, y, pointRadius, mPatternPointPaint);
                    canvas.drawCircle(x, y, circleRadius, mPatternCirclePaint);

                    // The last cell has no direction, so its arrow is skipped.
                    if (i == count - 1) continue;

                    mArrowPath.rewind();
                    mArrowPath.moveTo(x, y - 58);
                    mArrowPath.lineTo(x + 10, y - 48);
                    mArrowPath.lineTo(x - 10, y - 48);
                    mArrowPath.close();

                    canvas.save();
                    canvas.rotate(cell.arrowAngle, x, y);
                    canvas.drawPath(mArrowPath, mPatternPointPaint);
                    canvas.restore();
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new press during the one-second wrong display cancels the delayed clear and
                // starts over at once.
                if (mStatus == WRONG) {
                    removeCallbacks(mClearRunnable);
                    clearPattern();
                    mStatus = IDLE;
                }

                // A press while CORRECT or ANIMATE is consumed and ignored; a CORRECT pattern
                // stays until the host reports a result or clears it.
                if (mStatus != IDLE) {
                    return true;
                }

                // If the press misses every cell, status stays IDLE and the following moves are
                // ignored, so a pattern has to start on a cell.
                Cell cell = detectAndAddHit(event.getX(), event.getY());

                if (cell != null) {
                    mStatus = ANIMATE;
                    mLinePaint.setColor(mCorrectColor);
                    mPatternPointPaint.setColor(mCorrectColor);
                    invalidate();
                }

                return true;

            }
            case MotionEvent.ACTION_MOVE: {
                if (mStatus != ANIMATE) {
                    return true;
                }
                // Stored even when no new cell is hit, so the line to the finger follows every
                // move.
                mTouchX = event.getX();
                mTouchY = event.getY();

                Cell cell = detectAndAddHit(event.getX(), event.getY());

                if (cell != null) {
                    invalidate();
                }

                return true;
            }

            // A cancelled gesture drops the partial pattern and returns to IDLE.
            case MotionEvent.ACTION_CANCEL: {
                clearPattern();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Only a pattern being drawn gives a result.
                if (mStatus == ANIMATE) {
                    handleUpAction();
                }
                break;
            }
        }
        // Down and move return true above so the rest of the gesture keeps arriving; cancel and up
        // fall through to the View default.
        return super.onTouchEvent(event);
    }

    /**
     * The count includes inserted middle cells, so a straight drag from (0,0) to (2,2) records
     * three cells and is WRONG. Four or more cells give CORRECT and stay on screen; fewer give
     * WRONG, which is shown and cleared after one second. The callback receives the value in both
     * cases, and it may be null.
     */
    private void handleUpAction() {
        if (mPattern.size() >= 4) {
            mStatus = CORRECT;
            mLinePaint.setColor(mCorrectColor);
            mPatternCirclePaint.setColor(mCorrectColor);
            mPatternPointPaint.setColor(mCorrectColor);

            mActionUpCallback.onActionUp(mStatus, mPatternDrawLookup, getPatternCryptoValue());
        } else {
            mStatus = WRONG;
            mLinePaint.setColor(mWrongColor);
            mPatternCirclePaint.setColor(mWrongColor);
            mPatternPointPaint.setColor(mWrongColor);

            mActionUpCallback.onActionUp(mStatus, mPatternDrawLookup, getPatternCryptoValue());

            invalidate();
            getHandler().postDelayed(mClearRunnable, 1000);
        }
    }

    /**
     * Lets the host set CORRECT or WRONG; either way the pattern is shown in the matching colours
     * and cleared after one second. Any other status is stored with the current colours.
     */
    protected void handlePatternResult(int status) {
        mStatus = status;

        if (mStatus == CORRECT) {
            mLinePaint.setColor(mCorrectColor);
            mPatternCirclePaint.setColor(mCorrectColor);
            mPatternPointPaint.setColor(mCorrectColor);
        } else if (mStatus == WRONG) {
            mLinePaint.setColor(mWrongColor);
            mPatternCirclePaint.setColor(mWrongColor);
            mPatternPointPaint.setColor(mWrongColor);
        }

        invalidate();
        getHandler().postDelayed(mClearRunnable, 1000);
    }

    /**
     * Resets cells, flags, colours and status together so the grid accepts a new press;
     * mClearRunnable runs this too.
     */
    protected void clearPattern() {
        mPattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                mPatternDrawLookup[row][column] = false;
            }
        }

        mLinePaint.setColor(mCorrectColor);
        mPatternCirclePaint.setColor(mCorrectColor);
        mPatternPointPaint.setColor(mCorrectColor);

        mStatus = IDLE;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending mClearRunnable so it does not run after detach.
        removeCallbacks(mClearRunnable);
    }

    protected float getTouchX() {
        return mTouchX;
    }

    protected float getTouchY() {
        return mTouchY;
    }

    /**
     * Centre of the most recent cell in this view's coordinates, or -1 with no pattern;
     * PatternLockView treats a negative value as nothing to draw.
     */
    protected float getLastCellCenterX() {
        if (!mPattern.isEmpty()) {
            return mPattern.get(mPattern.size() - 1).column * mSquareWidth + mSquareWidth / 2;
        } else {
            return -1;
        }
    }

    protected float getLastCellCenterY() {
        if (!mPattern.isEmpty()) {
            return mPattern.get(mPattern.size() - 1).row * mSquareHeight + mSquareHeight / 2;
        } else {
            return -1;
        }
    }

    protected int getStatus() {
        return mStatus;
    }

    /**
     * Cell numbers are joined into a digit string, e.g. cells (0,0), (1,1), (2,2), (2,1) give
     * "1598", and its bytes go to mUtils. The reply's first five bytes are a status code: only
     * "00000" yields the remaining bytes, anything else gives null.
     */
    protected byte[] getPatternCryptoValue() {
        StringBuffer pwd = new StringBuffer();

        for (int i = 0; i < mPattern.size(); i++) {
            pwd.append(mPattern.get(i).getValue());
        }

        byte[] result = mUtils.GetPatternLockPwd(pwd.toString().getBytes(), pwd.toString().getBytes().length);

        byte[] replyCode = Arrays.copyOfRange(result, 0, 5);
        if (replyCode != null && new String(replyCode).equals("00000")) {
            return Arrays.copyOfRange(result, 5, result.length);
        }

        return null;
    }

    /**
     * Recomputes the value from the pattern held at the time of the call and passes it to
     * GetPatternLockPlainPwd, which replies with the same five-byte code; null from either stage
     * gives null.
     */
    public byte[] getSourceData() {
        byte[] cryptoPwd = getPatternCryptoValue();

        if (cryptoPwd == null) {
            return null;
        }

        byte[] result = mUtils.GetPatternLockPlainPwd(cryptoPwd, cryptoPwd.length);

        byte[] replyCode = Arrays.copyOfRange(result, 0, 5);
        if (replyCode != null && new String(replyCode).equals("00000")) {
            return Arrays.copyOfRange(result, 5, result.length);
        }

        return null;
    }

    /**
     * A grid position plus the direction toward the next cell; arrowAngle -1 means no arrow.
     */
    protected class Cell {
        private int row;
        private int column;

        private float arrowAngle = -1;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public void setArrowAngle(float arrowAngle) {
            this.arrowAngle = arrowAngle;
        }

        /**
         * Numbers cells 1 to 9 row by row: (0,0) is 1, (1,2) is 6, (2,2) is 9.
         */
        public int getValue() {
            return row * 3 + column + 1;
        }
    }

    protected void setActionUpCallback(Callback callback) {
        mActionUpCallback = callback;
    }

    /**
     * hitPoint is mPatternDrawLookup itself, not a copy, so its flags change when the pattern is
     * cleared; patternCryptoValue may be null.
     */
    interface Callback {
        void onActionUp(int status, boolean[][] hitPoint, byte[] patternCryptoValue);
    }

    /**
     * Maps a step between cells to degrees clockwise from up for canvas.rotate: right 90, down
     * 180, left 270, up 0. Diagonals use 45-degree multiples and two-by-one steps use rounded
     * angles between them, e.g. one row down and two columns right gives 117. A zero step or a
     * delta outside these cases gives -1.
     */
    private float getArrowAngle(int deltaRow, int deltaColumn) {
        if (deltaRow == 0) {
            if (deltaColumn > 0) return 90;
            else if (deltaColumn < 0) return 270;
        }

        if (deltaColumn == 0) {
            if (deltaRow > 0) return 180;
            else if (deltaRow < 0) return 0;
        }

        if (deltaRow == 1) {
            switch (deltaColumn) {
                case -1:
                    return 225;
                case -2:
                    return 243;
                case 1:
                    return 135;
                case 2:
                    return 117;
            }
        }

        if (deltaRow == -1) {
            switch (deltaColumn) {
                case -1:
                    return 315;
                case -2:
                    return 297;
                case 1:
                    return 45;
                case 2:
                    return 63;
            }
        }

        if (deltaRow == 2) {
            switch (deltaColumn) {
                case -1:
                    return 207;
                case -2:
                    return 225;
                case 1:
                    return 153;
                case 2:
                    return 135;
            }
        }

        if (deltaRow == -2) {
            switch (deltaColumn) {
                case -1:
                    return 333;
                case -2:
                    return 315;
                case 1:
                    return 27;
                case 2:
                    return 45;
            }
        }

        return -1;
    }
}
