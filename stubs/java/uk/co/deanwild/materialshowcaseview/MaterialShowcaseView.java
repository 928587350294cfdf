// Stand-in for MaterialShowcaseView's MaterialShowcaseView: an overlay over the activity that darkens
// everything but its target (a rectangle or a circle round it) and shows the content text with a
// dismiss button below or above the target.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    public static class Builder {
        private final Activity activity;
        private View target;
        private String contentText;
        private String dismissText;
        private boolean rectangle;
        private boolean fullWidth;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setContentText(String text) {
            contentText = text;
            return this;
        }

        public Builder setDismissText(String text) {
            dismissText = text;
            return this;
        }

        /** A rectangular hole round the target; with fullWidth it spans the whole width of the screen. */
        public Builder withRectangleShape(boolean fullWidth) {
            rectangle = true;
            this.fullWidth = fullWidth;
            return this;
        }

        public MaterialShowcaseView build() {
            return new MaterialShowcaseView(activity, this);
        }
    }

    private final View target;
    private final boolean rectangle;
    private final boolean fullWidth;
    private final LinearLayout panel;
    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect hole = new Rect();
    private Runnable onDismissed;

    private MaterialShowcaseView(Context context, Builder builder) {
        super(context);
        target = builder.target;
        rectangle = builder.rectangle;
        fullWidth = builder.fullWidth;
        setWillNotDraw(false);
        setClickable(true);
        shade.setColor(Color.argb(0xDD, 0x10, 0x10, 0x10));
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        TextView content = new TextView(context);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        content.setText(builder.contentText);
        panel.addView(content);
        Button dismiss = new Button(context);
        dismiss.setText(builder.dismissText == null ? "GOT IT" : builder.dismissText);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = pad / 2;
        panel.addView(dismiss, buttonParams);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the overlay over the activity after the delay; onDismissed runs when the user dismisses it. */
    void show(final Activity activity, long delayMillis, Runnable onDismissed) {
        this.onDismissed = onDismissed;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay appears and disappears at once here. The library fades it in and out.
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && getParent() == null) {
                    decor.addView(MaterialShowcaseView.this, new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
            }
        }, delayMillis);
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onDismissed != null) {
            Runnable next = onDismissed;
            onDismissed = null;
            next.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        hole.setEmpty();
        if (target != null && target.isShown() && target.getWidth() > 0) {
            int[] targetAt = new int[2], overlayAt = new int[2];
            target.getLocationInWindow(targetAt);
            getLocationInWindow(overlayAt);
            int x = targetAt[0] - overlayAt[0], y = targetAt[1] - overlayAt[1];
            // The hole is exactly the target's bounds here, without the padding the library adds
            // round the target.
            hole.set(fullWidth ? 0 : x, y, fullWidth ? right - left : x + target.getWidth(), y + target.getHeight());
        }
        int height = bottom - top, panelHeight = panel.getMeasuredHeight();
        boolean below = hole.isEmpty() ? false : hole.centerY() < height / 2;
        int panelTop = hole.isEmpty() ? (height - panelHeight) / 2
                : below ? Math.min(hole.bottom, height - panelHeight) : Math.max(0, hole.top - panelHeight);
        panel.layout(0, panelTop, right - left, panelTop + panelHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            if (rectangle) {
                path.addRect(hole.left, hole.top, hole.right, hole.bottom, Path.Direction.CW);
            } else {
                float radius = (float) Math.hypot(hole.width(), hole.height()) / 2;
                path.addCircle(hole.exactCenterX(), hole.exactCenterY(), radius, Path.Direction.CW);
            }
        }
        canvas.drawPath(path, shade);
    }
}
