// Stand-in for the Baidu map SDK: MapView, drawn as a plain panel with each marker as a dot and its title.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(236, 234, 226));
        dotPaint.setColor(Color.rgb(58, 130, 246));
        textPaint.setColor(Color.rgb(51, 51, 51));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(Color.rgb(214, 211, 200));
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(w * i / 4f, 0, w * i / 4f, h, gridPaint);
            canvas.drawLine(0, h * i / 4f, w, h * i / 4f, gridPaint);
        }
        if (map.getMarkers().isEmpty()) {
            return;
        }
        // The Baidu map keeps its own zoom level; this view instead scales itself to fit every
        // marker, centred on the set centre or, if none is set, on the first marker.
        LatLng center = map.getCenter() != null ? map.getCenter() : map.getMarkers().get(0).getPosition();
        double cos = Math.cos(Math.toRadians(center.latitude));
        // Scale so that the marker farthest from the centre lands at 35% of the smaller side.
        double far = 0;
        for (MarkerOptions m : map.getMarkers()) {
            far = Math.max(far, Math.abs((m.getPosition().longitude - center.longitude) * cos));
            far = Math.max(far, Math.abs(m.getPosition().latitude - center.latitude));
        }
        double scale = far == 0 ? 0 : Math.min(w, h) * 0.35 / far;
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (MarkerOptions m : map.getMarkers()) {
            float x = (float) (w / 2.0 + (m.getPosition().longitude - center.longitude) * cos * scale);
            float y = (float) (h / 2.0 - (m.getPosition().latitude - center.latitude) * scale);
            // Markers are drawn as dots, not with their icons as the Baidu map draws them.
            canvas.drawCircle(x, y, radius, dotPaint);
            if (m.getTitle() != null) {
                canvas.drawText(m.getTitle(), x, y - radius * 2, textPaint);
            }
        }
    }
}
