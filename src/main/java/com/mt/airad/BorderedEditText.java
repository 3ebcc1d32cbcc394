/*
 * EditText that draws a rounded 4-pixel border in a fixed opaque colour before the usual text
 * drawing, so the text sits on top of the border.
 */
package com.mt.airad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

final class BorderedEditText extends EditText {

    protected BorderedEditText(Context context) {
        super(context);
    }

    private BorderedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.argb(255, 66, 23, 73));
        // The rectangle follows the scroll offset so the border stays on the visible area. A
        // 2-pixel inset at the sides keeps the 4-pixel stroke inside; for example, width 200 at
        // scrollX 0 spans 2 to 198.
        RectF rect = new RectF(getScrollX() + 2, getScrollY(),
                getWidth() + getScrollX() - 2, getHeight() + getScrollY());
        float rounding = 1;
        canvas.drawRoundRect(rect, rounding, rounding, paint);
        super.onDraw(canvas);
    }
}
