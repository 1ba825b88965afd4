/*
 * Stand-in for the dilating dots progress bar library, which no registry serves here: a row of three
 * dots with the two members the app calls, showNow() and hideNow().
 */
package com.zl.reik.dilatingdotsprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DilatingDotsProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xEF, 0x39, 0x4E));
    }

    /** shows the dots */
    public void showNow() {
        setVisibility(VISIBLE);
    }

    /** hides the dots */
    public void hideNow() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn still in this stub; the library animates the dots.
        float radius = getHeight() / 4f;
        for (int dot = -1; dot <= 1; dot++) {
            canvas.drawCircle(getWidth() / 2f + dot * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
