/*
 * Builds styled text for a TextView in two steps. Each append copies a Builder's text onto the end
 * and marks that range with size, colour, underline and click spans. into then applies the
 * typeface, turns on link handling if any piece is clickable, and sets the text. Calls chain on
 * the same instance, so into comes last.
 */
package com.evnelio.yiyizhuan.app.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a TextView's text from pieces, each with its own size, colour, underline and click.
 */
public class TextSpannable {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Set once any piece has a listener; into needs it to install LinkMovementMethod.
     */
    private boolean clickable;
    private boolean useFont;
    private String assetFont;

    public interface OnClickSpanListener {
        void onClick(String text, View widget);
    }

    public static TextSpannable create() {
        return new TextSpannable();
    }

    public TextSpannable append(Builder builder) {
        // The new piece covers [start, end) of the whole text; EXCLUSIVE_EXCLUSIVE keeps its spans
        // from spreading onto text appended later.
        int start = text.length();
        text.append(builder.text);
        int end = text.length();
        // 0, the default, adds no size span, so the TextView's own size applies.
        if (builder.textSize > 0)
            text.setSpan(new AbsoluteSizeSpan(builder.textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (builder.hasColor)
            text.setSpan(new ForegroundColorSpan(builder.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (builder.underLine)
            text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (builder.listener != null) {
            clickable = true;
            // The span keeps this Builder itself, so changing the Builder after append changes
            // what a click reports and how the piece is drawn.
            final Builder piece = builder;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    piece.listener.onClick(piece.text, widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // ClickableSpan by default draws the link colour and an underline; this keeps
                    // the piece's own colour, if it has one, and underlines only when underLine()
                    // was called.
                    if (piece.hasColor)
                        ds.setColor(piece.textColor);
                    ds.setUnderlineText(piece.underLine);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * The money face (bold) for the whole text.
     */
    public TextSpannable setFont(boolean useFont) {
        this.useFont = useFont;
        return this;
    }

    /**
     * A font from the app's assets for the whole text.
     */
    public TextSpannable setFont(boolean useFont, String assetFont) {
        this.useFont = useFont;
        this.assetFont = assetFont;
        return this;
    }

    public void into(TextView textView) {
        // setFont(true, null) falls back to the bold face; with useFont false the view keeps its
        // typeface.
        if (useFont) {
            if (assetFont != null)
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), assetFont));
            else
                FontUtils.setTypeface(textView);
        }
        if (clickable) {
            // Without a LinkMovementMethod the ClickableSpans receive no taps; highlight colour 0
            // (transparent) stops the tapped range being tinted.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(0);
        }
        textView.setText(text);
    }

    public static class Builder {
        private String text = "";
        private int textSize;
        private int textColor;
        /**
         * Separates "no colour given" from textColor 0, which is a valid colour (transparent).
         */
        private boolean hasColor;
        private boolean underLine;
        private OnClickSpanListener listener;

        public Builder text(String text) {
            // Null becomes "" so that append never appends null.
            this.text = text == null ? "" : text;
            return this;
        }

        /**
         * In sp.
         */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            hasColor = true;
            return this;
        }

        public Builder underLine() {
            underLine = true;
            return this;
        }

        public Builder click(OnClickSpanListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
