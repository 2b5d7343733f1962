/*
 * Bottom sheet that shows a caller-supplied description and closes when the know button is tapped.
 */
package com.evnelio.yiyizhuan.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnelio.yiyizhuan.R;
import com.evnelio.yiyizhuan.app.base.BaseApp;
import com.evnelio.yiyizhuan.app.base.BaseDialog;
import com.evnelio.yiyizhuan.app.utils.Tools;

public class TiXianXianZhi extends BaseDialog {

    private String desc;

    @Override
    public int resLayoutId() {
        return R.layout.v2dialog_tixian_xianzhi;
    }

    public TiXianXianZhi(Context context, String desc) {
        super(context);
        this.desc = desc;
        // The dialog spans the full screen width and slides in at the bottom. That width is
        // measured through the application instance rather than the passed context.
        width(Tools.getScreenWidth(BaseApp.getInstance()));
        gravity(Gravity.BOTTOM);
        animStyle(R.style.dialog_anim_bottom);
        initView();
        initData();
    }

    private TextView descTv, know;

    @Override
    public void initView() {
        descTv = findViewById(R.id.desc);
        know = findViewById(R.id.know);
    }

    @Override
    public void initData() {

        // The description is set verbatim, and a null desc leaves the text view empty.
        descTv.setText(desc);

        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
