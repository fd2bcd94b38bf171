/*
 * Draws the 27 labels in letters, stacked top to bottom, and maps touches to them. onTouchEvent
 * turns the finger's vertical position into an index and stores it in choose. It sets showBkg and
 * then calls invalidate, so onDraw repaints with the chosen label highlighted over a translucent
 * backdrop. The listener hears of each change of label, and both fields reset when the finger
 * lifts or the gesture is cancelled.
 */
package com.am.Health.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条：竖排画出 # 和 A-Z，手指按到或滑到哪个字母就报告哪个
 */
public class MyLetterListView extends View {

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    // 当前按到的字母，-1 表示没有
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBkg = false;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Each label gets an equal slot; e.g. a 540 px tall view gives 540 / 27 = 20 px per slot.
        float singleHeight = (float) height / letters.length;
        // Text fills 80% of a slot but is capped at 12 sp, so in the 20 px example it is 16 px
        // unless 12 sp is smaller.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3CA5D3") : Color.parseColor("#808080"));
            float xPos = width / 2f - paint.measureText(letters[i]) / 2f;
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs sit centred in slot i.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // 按纵坐标在整条高度中的比例算出字母
        int c = (int) (event.getY() / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showBkg = true;
                // The listener fires only when the label changes, not on every move inside the
                // same slot.
                if (oldChoose != c && c >= 0 && c < letters.length) {
                    choose = c;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                choose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
