/*
 * A builder-style wrapper in which title, msg and okClickListener fill an AlertDialog.Builder, and
 * show() adds the buttons, builds the dialog and shows it. The OK handler is attached once the
 * dialog is showing, so a click on OK does not close the dialog by itself: the listener decides,
 * and with no listener OK just dismisses.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * A system alert with a coloured title, a message, an OK button and cancel.
 */
public class NativeDlg {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private String okText;
    private AlertDlgInterface okListener;

    public interface AlertDlgInterface {
        void onClick(NativeDlg dlg, View view);
    }

    private NativeDlg(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static NativeDlg create(Context context) {
        return new NativeDlg(context);
    }

    public NativeDlg title(String title, int color) {
        SpannableString text = new SpannableString(title);
        // The span covers the whole title, so it is drawn in one colour; color is an ARGB int, not
        // a resource id.
        text.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(text);
        return this;
    }

    public NativeDlg msg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public NativeDlg okClickListener(String text, AlertDlgInterface listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public void show() {
        builder.setNegativeButton("取消", (d, which) -> d.dismiss());
        // Passing a null listener here keeps the builder from wiring its own auto-dismissing
        // click; the real handler is set once the dialog is shown.
        builder.setPositiveButton(okText == null ? "确定" : okText, null);
        dialog = builder.create();
        // getButton returns the button only after the dialog is shown, hence the show listener.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (okListener != null)
                okListener.onClick(NativeDlg.this, v);
            else
                dismiss();
        }));
        dialog.show();
    }

    /**
     * Does nothing before show() or when the dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
