/*
 * Draws a row of sign-in days from a list of beans. setDatas stores the list and asks for a
 * redraw, and onDraw splits the width into one cell per day. It draws a line through the cell
 * centres, then a dot per day with the reward above it and the day number below. Signed days use
 * the red colour, the others grey.
 */
package com.evnelio.yiyizhuan.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evnelio.yiyizhuan.app.bean.SignDaysDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in days in a row: each a dot on a line, its reward above and its day below; signed
 * days are filled.
 */
public class SignStepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int signedColor = Color.parseColor("#FFE8453C");
    private final int openColor = Color.parseColor("#FFDDDDDD");
    /**
     * Never null: setDatas swaps null for an empty list, so onDraw can call size().
     */
    private List<SignDaysDataBean> days = new ArrayList<>();

    public SignStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp, scaled by the user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDatas(List<SignDaysDataBean> days) {
        // Keeps the caller's list itself; later changes to it show only after another redraw.
        this.days = days == null ? new ArrayList<SignDaysDataBean>() : days;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = days.size();
        if (count == 0)
            return;
        // E.g. width 700 with 7 days gives step 100, with dots at x 50, 150 ... 650.
        float step = getWidth() / (float) count;
        float cy = getHeight() / 2f;
        // One eighth of the smaller of cell width and height: with step 100 and height 120, the
        // radius is 12.5.
        float radius = Math.min(step, getHeight()) / 8f;
        // Only the line uses the stroke width; the paint's default fill style fills the circles.
        paint.setStrokeWidth(radius / 2);
        paint.setColor(openColor);
        // Drawn before the dots so they cover it; it runs from the first centre to the last.
        canvas.drawLine(step / 2, cy, getWidth() - step / 2, cy, paint);
        for (int i = 0; i < count; i++) {
            SignDaysDataBean day = days.get(i);
            float cx = step * i + step / 2;
            paint.setColor(day.isSign ? signedColor : openColor);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(day.isSign ? signedColor : Color.GRAY);
            // Baselines sit two radii from the centre: the reward at cy - 2r, the day at cy + 2r +
            // textSize, since text is drawn upward from its baseline.
            canvas.drawText(String.valueOf(day.signMoney), cx, cy - radius * 2, paint);
            canvas.drawText(String.valueOf(day.signDay), cx, cy + radius * 2 + paint.getTextSize(), paint);
        }
    }
}
