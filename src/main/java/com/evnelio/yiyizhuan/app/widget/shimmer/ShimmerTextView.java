/*
 * Paints its text through a moving LinearGradient of text colour, white in the middle, then text
 * colour again, so a light band crosses the letters as Shimmer moves progress from 0 to 1.
 */
package com.evnelio.yiyizhuan.app.widget.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that a light band can sweep across (see Shimmer).
 */
public class ShimmerTextView extends TextView {
    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Where the band stands, from 0 (left of the text) to 1 (right of it); -1 removes it.
     */
    void setShimmer(float progress) {
        // Before layout the width is 0 and the gradient can't be sized, so no band is drawn.
        if (progress < 0 || getWidth() == 0) {
            getPaint().setShader(null);
        } else {
            // Built once, from the width and text colour at the first call, and reused after that.
            if (gradient == null) {
                int color = getCurrentTextColor();
                // The gradient spans one text width to the left of the view; CLAMP fills beyond
                // its ends with the text colour.
                gradient = new LinearGradient(-getWidth(), 0, 0, 0, new int[]{color, Color.WHITE, color},
                        new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            }
            // Shifts by 0 to twice the width: at 0.5 it shifts by one width, so the white sits
            // mid-text; at 0 and 1 it lies wholly outside the text.
            matrix.setTranslate(2 * getWidth() * progress, 0);
            gradient.setLocalMatrix(matrix);
            getPaint().setShader(gradient);
        }
        // The shader applies only when the text is drawn again.
        invalidate();
    }
}
