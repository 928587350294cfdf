package com.product.jendrive.Imageslide;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items shrink, fade, lose colour and turn as they move away from the centre.
 * The effect grows linearly with a child's distance from the centre, reaching the "unselected"
 * values at the action distance; ACTION_DISTANCE_AUTO uses half the widget's width.
 */
public class FancyCoverFlow extends Gallery {

    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0.0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    private final Paint layerPaint = new Paint();

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    /** Alpha of a child at the action distance, 0 (invisible) to 1. */
    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
        invalidate();
    }

    /** Colour saturation of a child at the action distance, 0 (grey) to 1 (full colour). */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
        invalidate();
    }

    /** Size of a child at the action distance relative to the centred one. */
    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
        invalidate();
    }

    /** Degrees a child at the action distance is turned about its vertical axis. */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
        invalidate();
    }

    /** Where a shrinking child stays anchored vertically: 0 top, 0.5 centre, 1 bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
        invalidate();
    }

    /** Distance in pixels from the centre at which the full unselected effect applies. */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
        invalidate();
    }

    /** The Gallery's own alpha for unselected children is replaced by the drawing below. */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        return false;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float effect = effectOf(child);
        float amount = Math.abs(effect);
        float scale = 1f - (1f - unselectedScale) * amount;
        float alpha = 1f - (1f - unselectedAlpha) * amount;
        float saturation = 1f - (1f - unselectedSaturation) * amount;
        if (alpha <= 0f) {
            return false;
        }

        int saveCount = canvas.save();
        float pivotX = child.getLeft() + child.getWidth() / 2f;
        float pivotY = child.getTop() + child.getHeight() * scaleDownGravity;
        if (maxRotation != 0 && effect != 0f) {
            camera.save();
            camera.rotateY(-maxRotation * effect);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
            canvas.concat(matrix);
        }
        canvas.scale(scale, scale, pivotX, pivotY);
        if (alpha < 1f || saturation < 1f) {
            colorMatrix.setSaturation(Math.max(0f, saturation));
            layerPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            layerPaint.setAlpha(Math.round(255 * Math.min(1f, alpha)));
            canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), layerPaint);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return more;
    }

    /**
     * Signed distance of the child's centre from this view's centre as a share of the action
     * distance, limited to -1..1.
     */
    private float effectOf(View child) {
        float centre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
        float childCentre = child.getLeft() + child.getWidth() / 2f;
        float distance = actionDistance == ACTION_DISTANCE_AUTO
                ? Math.max(1f, getWidth() / 2f) : Math.max(1, actionDistance);
        float effect = (childCentre - centre) / distance;
        return Math.max(-1f, Math.min(1f, effect));
    }
}
