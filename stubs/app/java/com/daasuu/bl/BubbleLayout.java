// Stand-in for the BubbleLayout library (not served here): a FrameLayout that draws a speech bubble,
// a rounded rectangle with a triangular arrow on one side, behind its children. XML attributes of the
// library are not read; the arrow side is set with setArrowDirection (LEFT until then).
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float arrowSize;
    private final float cornerRadius;
    private final int[] basePadding;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Arrow size and corner radius are fixed at 8dp here, and the bubble is filled plain white
        // with no outline; the library takes its arrow width, corner radius, bubble colour and
        // stroke as settings, none of which this stub offers.
        arrowSize = 8 * density;
        cornerRadius = 8 * density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        basePadding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        applyPadding();
        invalidate();
    }

    // Keeps the children clear of the arrow.
    private void applyPadding() {
        int arrow = (int) arrowSize;
        setPadding(basePadding[0] + (arrowDirection == ArrowDirection.LEFT ? arrow : 0),
                basePadding[1] + (arrowDirection == ArrowDirection.TOP ? arrow : 0),
                basePadding[2] + (arrowDirection == ArrowDirection.RIGHT ? arrow : 0),
                basePadding[3] + (arrowDirection == ArrowDirection.BOTTOM ? arrow : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        rect.set(arrowDirection == ArrowDirection.LEFT ? arrowSize : 0,
                arrowDirection == ArrowDirection.TOP ? arrowSize : 0,
                w - (arrowDirection == ArrowDirection.RIGHT ? arrowSize : 0),
                h - (arrowDirection == ArrowDirection.BOTTOM ? arrowSize : 0));
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Triangle centred on the arrow side, its tip on the view's edge.
        switch (arrowDirection) {
            case LEFT:
                path.moveTo(rect.left, h / 2 - arrowSize);
                path.lineTo(0, h / 2);
                path.lineTo(rect.left, h / 2 + arrowSize);
                break;
            case TOP:
                path.moveTo(w / 2 - arrowSize, rect.top);
                path.lineTo(w / 2, 0);
                path.lineTo(w / 2 + arrowSize, rect.top);
                break;
            case RIGHT:
                path.moveTo(rect.right, h / 2 - arrowSize);
                path.lineTo(w, h / 2);
                path.lineTo(rect.right, h / 2 + arrowSize);
                break;
            case BOTTOM:
                path.moveTo(w / 2 - arrowSize, rect.bottom);
                path.lineTo(w / 2, h);
                path.lineTo(w / 2 + arrowSize, rect.bottom);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
