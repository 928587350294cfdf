// Stand-in for Google Maps' GoogleMap: keeps the camera, markers and polylines, draws them plainly on a
// view (Web Mercator, no tiles), and calls the marker-click and camera-change listeners on taps and drags.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    static final float TILE_DP = 256;
    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (view != null) {
                view.invalidate();
            }
        }
    };
    private final UiSettings uiSettings = new UiSettings(redraw);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private Marker infoWindowMarker;
    private CameraUpdate waitingForLayout;
    private MapSurface view;

    GoogleMap() {
    }

    /** A new view of this map; the newest one is the one drawn and measured. */
    View newView(Context context) {
        view = new MapSurface(context);
        return view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** An update that needs the map's size waits for the first layout. */
    public void moveCamera(CameraUpdate update) {
        float density = view == null ? 1 : view.getResources().getDisplayMetrics().density;
        int w = view == null ? 0 : view.getWidth(), h = view == null ? 0 : view.getHeight();
        CameraPosition position = update.apply(camera, w, h, density);
        if (position == null) {
            waitingForLayout = update;
        } else {
            waitingForLayout = null;
            setCamera(position);
        }
    }

    /** The stand-in does not animate: the camera is moved at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * durationMs is ignored, and onFinish runs synchronously before this method returns. Google
     * Maps animates over the duration and calls back on the main thread once the animation ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        redraw.run();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    /**
     * Returns nothing here, whereas Google Maps returns a Polyline that can later be changed or
     * removed. In this stub a line stays until clear.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        redraw.run();
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom);
        redraw.run();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** Web Mercator y of a latitude as a fraction of the world's height, growing northwards. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The map's face: a plain ground with a grid, the polylines, the markers and the zoom buttons. */
    private final class MapSurface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density = getResources().getDisplayMetrics().density;
        private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        MapSurface(Context context) {
            super(context);
            setClickable(true);
        }

        private double worldSize() {
            return TILE_DP * density * Math.pow(2, camera.zoom);
        }

        private float screenX(LatLng point) {
            // Longitude differences are not wrapped, so a point across the 180th meridian from the
            // camera lands almost a whole world away, off screen. Google Maps repeats the world
            // horizontally.
            double dx = (point.longitude - camera.target.longitude) / 360 * worldSize();
            return (float) (getWidth() / 2.0 + dx);
        }

        private float screenY(LatLng point) {
            double dy = (mercatorY(camera.target.latitude) - mercatorY(point.latitude)) * worldSize();
            return (float) (getHeight() / 2.0 + dy);
        }

        private LatLng pointAt(float x, float y) {
            double world = worldSize();
            double lng = camera.target.longitude + (x - getWidth() / 2.0) / world * 360;
            double my = mercatorY(camera.target.latitude) - (y - getHeight() / 2.0) / world;
            double lat = Math.toDegrees(Math.atan(Math.sinh(2 * Math.PI * my)));
            return new LatLng(lat, lng);
        }

        private RectF zoomButton(boolean in) {
            float size = 40 * density, margin = 12 * density;
            float right = getWidth() - margin, bottom = getHeight() - margin - (in ? size : 0);
            return new RectF(right - size, bottom - size, right, bottom);
        }

        private RectF markerBox(Marker marker) {
            Bitmap icon = icon(marker);
            float w = icon != null ? icon.getWidth() : 24 * density, h = icon != null ? icon.getHeight() : 24 * density;
            MarkerOptions options = marker.getOptions();
            float left = screenX(marker.getPosition()) - options.getAnchorU() * w;
            float top = screenY(marker.getPosition()) - options.getAnchorV() * h;
            return new RectF(left, top, left + w, top + h);
        }

        private Bitmap icon(Marker marker) {
            return marker.getOptions().getIcon() == null ? null : marker.getOptions().getIcon().getBitmap(getContext());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (waitingForLayout != null && w > 0 && h > 0) {
                moveCamera(waitingForLayout);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(Color.rgb(0xD6, 0xD2, 0xC8));
            float step = 64 * density;
            double cameraX = (camera.target.longitude + 180) / 360 * worldSize();
            double cameraY = (0.5 - mercatorY(camera.target.latitude)) * worldSize();
            float firstX = (float) (((getWidth() / 2.0 - cameraX) % step + step) % step);
            float firstY = (float) (((getHeight() / 2.0 - cameraY) % step + step) % step);
            for (float x = firstX; x < getWidth(); x += step) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (float y = firstY; y < getHeight(); y += step) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            for (PolylineOptions line : polylines) {
                Path path = new Path();
                for (LatLng point : line.getPoints()) {
                    if (path.isEmpty()) {
                        path.moveTo(screenX(point), screenY(point));
                    } else {
                        path.lineTo(screenX(point), screenY(point));
                    }
                }
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (Marker marker : markers) {
                RectF box = markerBox(marker);
                float pivotX = screenX(marker.getPosition()), pivotY = screenY(marker.getPosition());
                canvas.save();
                canvas.rotate(marker.getRotation(), pivotX, pivotY);
                Bitmap icon = icon(marker);
                if (icon != null) {
                    canvas.drawBitmap(icon, box.left, box.top, null);
                } else {
                    // Without an icon the stub paints a 24 dp red circle centred on the marker
                    // box, where Google Maps shows its default pin image.
                    paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                    canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2, paint);
                }
                canvas.restore();
            }
            if (infoWindowMarker != null && markers.contains(infoWindowMarker) && infoWindowMarker.getTitle() != null) {
                drawInfoWindow(canvas, infoWindowMarker);
            }
            if (uiSettings.isZoomControlsEnabled()) {
                drawButton(canvas, zoomButton(true), "+");
                drawButton(canvas, zoomButton(false), "\u2212");
            }
        }

        private void drawInfoWindow(Canvas canvas, Marker marker) {
            String text = marker.getTitle();
            String snippet = marker.getOptions().getSnippet();
            // Title and snippet share one line, joined by a dash, and a snippet equal to the title
            // is dropped. Google Maps shows the snippet on its own line below the title.
            if (snippet != null && !snippet.equals(text)) {
                text += " \u2013 " + snippet;
            }
            paint.setTextSize(14 * density);
            float pad = 8 * density, width = paint.measureText(text) + 2 * pad, height = 14 * density + 2 * pad;
            RectF box = markerBox(marker);
            RectF window = new RectF(box.centerX() - width / 2, box.top - height - 4 * density, box.centerX() + width / 2, box.top - 4 * density);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(window, 4 * density, 4 * density, paint);
            paint.setColor(Color.rgb(0x21, 0x21, 0x21));
            canvas.drawText(text, window.left + pad, window.bottom - pad - 2 * density, paint);
        }

        private void drawButton(Canvas canvas, RectF box, String label) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(box, paint);
            paint.setColor(Color.rgb(0x42, 0x42, 0x42));
            paint.setTextSize(22 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, box.centerX(), box.centerY() + 8 * density, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only one-finger drags and taps are handled. Google Maps also zooms on pinch and
            // double tap, and rotates and tilts with two fingers.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        LatLng centre = pointAt(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
                        lastX = event.getX();
                        lastY = event.getY();
                        setCamera(new CameraPosition(centre, camera.zoom));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        performClick();
                        tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        private void tap(float x, float y) {
            if (uiSettings.isZoomControlsEnabled() && zoomButton(true).contains(x, y)) {
                setCamera(new CameraPosition(camera.target, camera.zoom + 1));
                return;
            }
            if (uiSettings.isZoomControlsEnabled() && zoomButton(false).contains(x, y)) {
                setCamera(new CameraPosition(camera.target, camera.zoom - 1));
                return;
            }
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                if (markerBox(marker).contains(x, y)) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                        infoWindowMarker = marker;
                        setCamera(new CameraPosition(marker.getPosition(), camera.zoom));
                    }
                    return;
                }
            }
            if (infoWindowMarker != null) {
                infoWindowMarker = null;
                invalidate();
            }
        }
    }
}
