/*
 * Shows a full-width debug dialog that switches the app's stored home domain between a release
 * address from a subclass and a hand-typed one. Picking the release radio button saves
 * getRelease() through IDebug at once and locks the text field. Picking the debug button loads the
 * stored domain, unlocks the field and shows a commit button that checks the typed value before
 * saving it. The chosen domain lives in IDebug's preferences, so the dialog keeps no state beyond
 * its views.
 */
package debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.RadioGroup;
import android.widget.Toast;

import weiying.customlib.R;

public abstract class DDebugDialog extends Dialog {

    private RadioGroup dialog_check_rg;
    private AppCompatButton close;
    private AppCompatEditText dialog_homedomain;
    private AppCompatButton home_domain_commit;

    public DDebugDialog(Context context) {
        super(context);
        // The layout must be set before initView, since every findViewById there reads from it.
        setContentView(R.layout.dialog_ddebug);
        Window wind = this.getWindow();
        // Only the width is widened to fill the screen; the height stays as the layout gives it.
        WindowManager.LayoutParams lp = wind.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        dialog_check_rg = findViewById(R.id.dialog_check_rg);
        close = findViewById(R.id.close);
        close.setText("清空");
        dialog_homedomain = findViewById(R.id.dialog_homedomain);
        home_domain_commit = findViewById(R.id.home_domain_commit);
        // The relabelled button only clears the domain field; it saves nothing and leaves the
        // dialog open.
        close.setOnClickListener(v -> dialog_homedomain.setText(""));
        dialog_check_rg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_release) {
                visible(View.GONE);
                dialog_homedomain.setText(getRelease());
                changeStatus(false);
                visible(View.GONE);
                // The release domain is saved as soon as it is selected, with no commit step,
                // which is why the commit button is hidden in this branch.
                IDebug.get(getContext().getApplicationContext()).homeDomain(getRelease());
                Toast.makeText(getContext(), "已切换到线上,划掉并重启App生效", Toast.LENGTH_SHORT).show();
                hideSoftKeyBoard();
            } else if (checkedId == R.id.rb_debug) {
                visible(View.VISIBLE);
                // An empty default shows a blank field on first use; the shown value is not saved
                // again until commit is tapped.
                dialog_homedomain.setText(IDebug.get(getContext().getApplicationContext()).getHomeDomain(""));
                dialog_homedomain.setSelection(dialog_homedomain.getText().toString().length());
                changeStatus(true);
            }
        });

        home_domain_commit.setOnClickListener(v -> {
            String domain = dialog_homedomain.getText().toString().trim();
            if (TextUtils.isEmpty(domain)) {
                Toast.makeText(getContext(), "请输入域名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (URLUtil.isNetworkUrl(domain)) {
                IDebug.get(getContext().getApplicationContext()).homeDomain(domain);
                Toast.makeText(getContext(), "已保存,划掉并重启App生效", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "开头带 http:// 或 https://", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void visible(int visibility) {
        home_domain_commit.setVisibility(visibility);
    }

    private void changeStatus(boolean isEnable) {
        dialog_homedomain.setCursorVisible(isEnable);
        dialog_homedomain.setFocusable(isEnable);
        dialog_homedomain.setFocusableInTouchMode(isEnable);
        dialog_homedomain.setEnabled(isEnable);
    }

    public void hideSoftKeyBoard() {
        // The Handler binds to the calling thread's looper, here the main thread running the radio
        // listener, and the check runs 200 ms later; with no focused view it does nothing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Window window = getWindow();
                if (window.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(window.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }, 200);
    }

    /**
     * 线上域名
     */
    public abstract String getRelease();
}
