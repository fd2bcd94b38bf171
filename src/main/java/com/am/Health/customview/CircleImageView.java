/*
 * Draws the image through a bitmap shader clipped to a circle centred in the padded area, then
 * strokes an optional border ring. super.onDraw is not called, so ImageView's scale type has no
 * effect. The bitmap is cached together with the drawable it came from. The shader is rebuilt on
 * each draw, but the bitmap is re-fetched only when the drawable object changes or no bitmap is
 * cached. Border width and colour come from styled attributes read once in the constructor.
 */
package com.am.Health.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.am.Health.R;

/**
 * 圆形头像：图片按中心裁剪成圆形，外面画一圈边框（border_width、border_color）
 */
public class CircleImageView extends ImageView {

    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    private int mBorderColor = DEFAULT_BORDER_COLOR;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    // 上次画过的图片，换了图片才重新取位图
    private Drawable mDrawable;
    private Bitmap mBitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        // Both attributes fall back to the defaults when absent: no border width and black.
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
        mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Nothing is drawn before layout gives a size, or when there is no image.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The check is by identity, so a different drawable object with the same picture is still
        // converted again.
        if (drawable != mDrawable || mBitmap == null) {
            mDrawable = drawable;
            mBitmap = getBitmapFromDrawable(drawable);
        }
        if (mBitmap == null) {
            return;
        }

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // Example: 100x80 content gives an outer radius of 40; with a 4 px border, the image
        // radius is 36.
        float outerRadius = Math.min(contentWidth, contentHeight) / 2f;
        float imageRadius = outerRadius - mBorderWidth;

        // A border as wide as the radius leaves no room for the image, so only the ring is drawn.
        if (imageRadius > 0) {
            // 按中心裁剪：图片缩放到刚好盖住圆的外接正方形
            float diameter = imageRadius * 2;
            // Taking the larger ratio makes the shorter side fill the diameter. Example: a 200x100
            // bitmap and diameter 72 give scale max(0.36, 0.72) = 0.72, so the bitmap becomes
            // 144x72 and the circle crops the sides.
            float scale = Math.max(diameter / mBitmap.getWidth(), diameter / mBitmap.getHeight());
            mShaderMatrix.setScale(scale, scale);
            // After scaling, this shift puts the bitmap's centre on (cx, cy).
            mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
            BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        }

        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke straddles its path, so placing it half a width inside the outer radius
            // keeps the ring in bounds. Example: outer radius 40 and width 4 put the path at 38,
            // so the ring spans 36 to 40 and meets the image edge.
            canvas.drawCircle(cx, cy, outerRadius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is used directly, with no copy drawn.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size fall back to the view's size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are saved and restored, so rendering into the bitmap does not change where the
        // drawable draws elsewhere.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
