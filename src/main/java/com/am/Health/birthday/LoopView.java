/*
 * Draws a vertical wheel of text items and turns drags and flings into a pixel offset,
 * totalScrollY, measured from initPosition. The selected index is initPosition plus that offset
 * divided by itemHeight and rounded. The index wraps around the list when looping, or is clamped
 * to its ends when not. A drag changes the offset directly. A fling runs a decaying-velocity task
 * and then asks handler to snap. smoothScroll steps the offset to the nearest item boundary. Both
 * tasks repost themselves every FRAME_DELAY milliseconds, and scrollTask holds the one in flight.
 */
package com.am.Health.birthday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或甩动选择一项，停下后对齐到最近的一项并通过 LoopListener 报告
 */
public class LoopView extends View {

    /**
     * Codes sent to handler: MSG_INVALIDATE after each animation step, MSG_SMOOTH_SCROLL when a
     * fling slows below 200 px/s, and MSG_ITEM_SELECTED when a snap reaches an item boundary.
     */
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    static final int MSG_ITEM_SELECTED = 3000;

    // 动画每一步的间隔（毫秒）
    private static final int FRAME_DELAY = 10;

    /**
     * Built in the constructor with this view. The fling and snap tasks are posted to it and
     * removed from it.
     */
    final MessageHandler handler;
    private GestureDetector gestureDetector;
    private LoopListener loopListener;

    private List<String> items = new ArrayList<String>();
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int colorGray = Color.parseColor("#AFAFAF");
    private int colorBlack = Color.parseColor("#313131");
    private int colorLine = Color.parseColor("#C5C5C5");

    // 可见的行数，取奇数，中间一行是选中项
    private int itemsVisible = 7;
    /**
     * Each row is this multiple of the text height tall, which leaves the gap between rows.
     */
    private float lineSpacingMultiplier = 2.0f;
    private int itemHeight;
    private boolean isLoop = true;

    /**
     * The item at the centre row while totalScrollY is 0.
     */
    private int initPosition = 0;
    // 相对 initPosition 滚过的像素，向上滚为正
    private int totalScrollY = 0;
    private float previousY;
    /**
     * The running fling or snap task, or null when idle. cancelScroll removes it so that two tasks
     * never move the offset at once.
     */
    private Runnable scrollTask;

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new MessageHandler(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true keeps the detector tracking the gesture, so it can report a fling
                // on release.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
        // With long press off, holding a finger still does not end the gesture as a long press.
        gestureDetector.setIsLongpressEnabled(false);
        paintOuterText.setColor(colorGray);
        paintCenterText.setColor(colorBlack);
        paintIndicator.setColor(colorLine);
        // Called in the constructor so that itemHeight is non-zero before the first measure or
        // draw.
        setTextSize(16);
    }

    /**
     * 字号（sp）
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintOuterText.setTextSize(px);
        paintCenterText.setTextSize(px);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // Example: ascent -15 and descent 4 give a text height of 19, and 19 * 2.0 is a 38 px row;
        // ceil rounds any fraction up.
        itemHeight = (int) Math.ceil((fm.descent - fm.ascent) * lineSpacingMultiplier);
        // itemHeight sets the measured height, so a new size needs a fresh layout.
        requestLayout();
        invalidate();
    }

    /**
     * 不循环：滚到第一项或最后一项就停住
     */
    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    /**
     * 换一组选项，选中项回到 initPosition（超出范围时取最后一项）
     */
    public void setArrayList(List<String> list) {
        // The list is kept by reference, so later changes by the caller appear on the next draw.
        items = list;
        // The old position is re-applied to the new list. Example: position 30 with a new 29-item
        // list becomes 28.
        setInitPosition(initPosition);
    }

    /**
     * 选中第 position 项并停止正在进行的滚动
     */
    public void setInitPosition(int position) {
        cancelScroll();
        if (position > items.size() - 1) {
            // For an empty list, size - 1 is -1, and the max keeps the position at 0.
            position = Math.max(items.size() - 1, 0);
        }
        initPosition = position;
        // Zeroing the offset makes initPosition alone decide the selection, so earlier scrolling
        // is discarded.
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 当前对准中间那一行的项
     */
    public int getSelectedItem() {
        // Returns 0 for an empty list, or before itemHeight is set, which avoids dividing by zero.
        if (items.isEmpty() || itemHeight == 0) {
            return 0;
        }
        // Example: initPosition 5, itemHeight 40, totalScrollY 90; 90 / 40 = 2.25 rounds to 2,
        // giving index 7 before wrapping.
        return wrap(initPosition + Math.round((float) totalScrollY / itemHeight));
    }

    private int wrap(int index) {
        int size = items.size();
        if (isLoop) {
            // Java's % keeps the sign of the dividend, so index -1 with size 12 gives -1, and
            // adding 12 gives 11. Callers here check for an empty list first, because size 0 would
            // divide by zero.
            index = index % size;
            return index < 0 ? index + size : index;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextWidth = 0;
        for (String item : items) {
            maxTextWidth = Math.max(maxTextWidth, (int) paintCenterText.measureText(item));
        }
        // The width fits the widest item text and the height fits itemsVisible rows, each plus
        // padding. resolveSize then applies the parent's constraints.
        int width = resolveSize(maxTextWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * itemsVisible + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty() || itemHeight == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        // These two lines bound the centre row where the selected item rests.
        canvas.drawLine(0, top, getWidth(), top, paintIndicator);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintIndicator);

        // floor rather than an int cast, so a negative offset rounds down. Example: totalScrollY
        // -10 with itemHeight 40 gives offsetItems -1 and remainder 30, not 0 and -10.
        int offsetItems = (int) Math.floor((float) totalScrollY / itemHeight);
        int remainder = totalScrollY - offsetItems * itemHeight;
        // Draws one extra row past the visible ones on each side (half is 4 for 7 rows), so rows
        // sliding in at the edges are already drawn.
        int half = itemsVisible / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + offsetItems + k;
            if (isLoop) {
                index = wrap(index);
            } else if (index < 0 || index > items.size() - 1) {
                continue;
            }
            float y = centerY + k * itemHeight - remainder;
            // Only the row whose centre lies within half a row of the middle gets the dark paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? paintCenterText : paintOuterText;
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = items.get(index);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(text, centerX - paint.measureText(text) / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        // On ACTION_UP this is true only when onFling took the gesture, and that decides between
        // the fling task and a direct snap.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap, so the finger takes over at the current
                // offset.
                cancelScroll();
                previousY = event.getRawY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                // Moving the finger up lowers y and so raises the offset, matching up-is-positive.
                totalScrollY += (int) (previousY - y);
                previousY = y;
                clampScroll();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a fling, the fling task requests the snap itself; otherwise the wheel
                // snaps right away.
                if (!flung) {
                    smoothScroll(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 不循环时把滚动量限制在第一项和最后一项之间，返回是否碰到了边
     */
    private boolean clampScroll() {
        if (isLoop) {
            return false;
        }
        // Example: initPosition 3, 10 items, itemHeight 40. min is -120 (item 0 centred) and max
        // is 240 (item 9 centred).
        int min = -initPosition * itemHeight;
        int max = (items.size() - 1 - initPosition) * itemHeight;
        if (totalScrollY < min) {
            totalScrollY = min;
            return true;
        }
        if (totalScrollY > max) {
            totalScrollY = max;
            return true;
        }
        return false;
    }

    private void cancelScroll() {
        if (scrollTask != null) {
            handler.removeCallbacks(scrollTask);
            scrollTask = null;
        }
    }

    private void startFling(float velocityY) {
        cancelScroll();
        // 手指向下甩（velocityY 为正）时内容下移，滚动量减小
        final float[] velocity = {-velocityY};
        scrollTask = new Runnable() {
            @Override
            public void run() {
                // Below 200 px/s the fling ends and asks handler to snap.
                if (Math.abs(velocity[0]) < 200) {
                    scrollTask = null;
                    handler.sendEmptyMessage(MSG_SMOOTH_SCROLL);
                    return;
                }
                // The pixels moved this frame are velocity times 10 ms, for example 30 px at 3000
                // px/s. The velocity then drops by 8% each frame.
                totalScrollY += (int) (velocity[0] * FRAME_DELAY / 1000f);
                velocity[0] *= 0.92f;
                if (clampScroll()) {
                    // Hitting an end zeroes the velocity, so the next run ends the fling and
                    // snaps.
                    velocity[0] = 0;
                }
                handler.sendEmptyMessage(MSG_INVALIDATE);
                handler.postDelayed(this, FRAME_DELAY);
            }
        };
        handler.post(scrollTask);
    }

    /**
     * 把滚轮对齐到最近的一项，对齐后报告选中项
     */
    static void smoothScroll(final LoopView loopView) {
        loopView.cancelScroll();
        int itemHeight = loopView.itemHeight;
        if (itemHeight == 0) {
            return;
        }
        int offset = loopView.totalScrollY % itemHeight;
        // Java's % keeps the sign, so -10 % 40 is -10, and adding 40 gives 30, the distance past
        // the lower boundary.
        if (offset < 0) {
            offset += itemHeight;
        }
        // Example: itemHeight 40 and offset 30 (more than 20) give distance +10, forward to the
        // next boundary. An offset of 15 gives -15, back to the previous boundary.
        final int[] distance = {offset > itemHeight / 2 ? itemHeight - offset : -offset};
        loopView.scrollTask = new Runnable() {
            @Override
            public void run() {
                if (distance[0] == 0) {
                    loopView.scrollTask = null;
                    loopView.handler.sendEmptyMessage(MSG_ITEM_SELECTED);
                    return;
                }
                // Each frame moves 20% of what remains, and at least 1 px, so the motion eases out
                // and lands on exactly zero.
                int step = (int) (distance[0] * 0.2f);
                if (step == 0) {
                    step = distance[0] > 0 ? 1 : -1;
                }
                loopView.totalScrollY += step;
                distance[0] -= step;
                loopView.handler.sendEmptyMessage(MSG_INVALIDATE);
                loopView.handler.postDelayed(this, FRAME_DELAY);
            }
        };
        loopView.handler.post(loopView.scrollTask);
    }

    void itemSelected() {
        if (loopListener != null) {
            // Reports the index from the current offset rather than a stored value.
            loopListener.onItemSelect(getSelectedItem());
        }
    }
}
