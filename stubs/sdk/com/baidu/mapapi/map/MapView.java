/*
 * Stand-in for the Baidu map SDK's map view, a renderer here: a plain view with no map tiles. It
 * draws what its BaiduMap keeps (lines, markers, the device's position) around the camera centre,
 * lays out the views added with MapViewLayoutParams, pans on a drag, reports taps on markers, and
 * has zoom buttons and a scale bar that can be hidden.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Unlike the SDK's map view, which renders map tiles, this stub paints a flat background colour
 * and its overlays with Canvas calls, redrawing everything on each invalidate.
 */
public class MapView extends ViewGroup {

    /** Pixels of one world-wide tile at zoom 0: the map is TILE * 2^zoom pixels round. */
    static final int TILE = 256;
    private static final double METRES_PER_DEGREE = 111320;

    private final BaiduMap map = new BaiduMap(this);
    private final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private boolean scaleShown = true;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(-1);
            }
        });
        addView(zoomControls, new MapViewLayoutParams.Builder().build());
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleShown = show;
        invalidate();
    }

    public void onDestroy() {
        map.destroy();
        invalidate();
    }

    private void zoomBy(float delta) {
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(map.getMapStatus().zoom + delta).build()));
    }

    private double pixelsPerDegree() {
        return TILE * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    /**
     * Projects linearly, with the same pixels per degree for latitude and longitude, unlike the
     * SDK's Mercator map, where a degree of latitude grows taller away from the equator.
     */
    private PointF toScreen(LatLng point) {
        LatLng centre = map.getMapStatus().target;
        double ppd = pixelsPerDegree();
        return new PointF((float) (getWidth() / 2f + (point.longitude - centre.longitude) * ppd),
                (float) (getHeight() / 2f - (point.latitude - centre.latitude) * ppd));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MapViewLayoutParams.Builder().build();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == zoomControls) {
                child.layout(getWidth() - w, getHeight() - h, getWidth(), getHeight());
                continue;
            }
            MapViewLayoutParams lp = (MapViewLayoutParams) child.getLayoutParams();
            int x = lp.point != null ? lp.point.x : getWidth() / 2;
            int y = lp.point != null ? lp.point.y : getHeight() / 2;
            int left = (lp.alignX & MapViewLayoutParams.ALIGN_LEFT) != 0 ? x
                    : (lp.alignX & MapViewLayoutParams.ALIGN_RIGHT) != 0 ? x - w : x - w / 2;
            int top = (lp.alignY & MapViewLayoutParams.ALIGN_TOP) != 0 ? y
                    : (lp.alignY & MapViewLayoutParams.ALIGN_CENTER_VERTICAL) != 0 ? y - h / 2 : y - h;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        paint.setTextSize(12 * density);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                List<LatLng> points = line.getPoints();
                Path path = new Path();
                for (int i = 0; i < points.size(); i++) {
                    PointF p = toScreen(points.get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                PointF p = toScreen(marker.getPosition());
                paint.setStyle(Paint.Style.FILL);
                // A marker is drawn as a fixed red dot with its title beside it, not as the icon
                // the SDK's map shows.
                paint.setColor(0xFFE53935);
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
                if (marker.getTitle() != null) {
                    paint.setColor(0xFF333333);
                    canvas.drawText(marker.getTitle(), p.x + 10 * density, p.y, paint);
                }
            }
        }
        MyLocationData me = map.myLocationData;
        if (map.myLocationEnabled && me != null) {
            PointF p = toScreen(new LatLng(me.latitude, me.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x332196F3);
            canvas.drawCircle(p.x, p.y, (float) (me.accuracy / METRES_PER_DEGREE * pixelsPerDegree()), paint);
            paint.setColor(0xFF2196F3);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        if (scaleShown) {
            float length = 60 * density;
            // One fixed metres-per-degree figure is used at every latitude, whereas the SDK's
            // scale bar follows the true ground distance at the map's centre.
            long metres = Math.round(length / pixelsPerDegree() * METRES_PER_DEGREE);
            float y = getHeight() - 12 * density;
            paint.setColor(0xFF333333);
            paint.setStrokeWidth(2 * density);
            canvas.drawLine(12 * density, y, 12 * density + length, y, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(metres >= 1000 ? metres / 1000 + " km" : metres + " m", 12 * density, y - 4 * density, paint);
        }
    }

    /**
     * Only one-finger drags pan here; the SDK's map also zooms on pinch and double tap, which this
     * stub ignores.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.dragStarted();
                }
                if (dragging) {
                    // the map follows the finger: the centre moves the other way
                    LatLng centre = map.getMapStatus().target;
                    double ppd = pixelsPerDegree();
                    map.draggedTo(new LatLng(centre.latitude + (y - lastY) / ppd,
                            centre.longitude - (x - lastX) / ppd));
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragEnded();
                } else {
                    Marker marker = markerAt(x, y);
                    if (marker != null) {
                        map.markerTapped(marker);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.dragEnded();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The topmost marker within 24dp of the point, or null. */
    private Marker markerAt(float x, float y) {
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker) {
                PointF p = toScreen(((Marker) overlay).getPosition());
                if (Math.hypot(p.x - x, p.y - y) <= 24 * density) {
                    return (Marker) overlay;
                }
            }
        }
        return null;
    }
}
