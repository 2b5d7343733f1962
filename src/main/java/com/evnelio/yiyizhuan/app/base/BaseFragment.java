/*
 * Base for app fragments. onAttach keeps the context, the activity and a handler whose messages
 * come back to handleMessage. onCreateView inflates layoutResId(), or uses createView() when that
 * is 0, then calls initView and initData before returning the root. findViewById searches that
 * root, so it works from initView onward. regBroadcastRecv feeds a single in-app receiver into
 * onSafeReceive, and onDestroy unregisters it and drops pending handler messages.
 */
package com.evnelio.yiyizhuan.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnelio.yiyizhuan.app.callback.BaseInitCallback;

import weiying.customlib.app.handler.HandlerHelperAdapter;
import weiying.customlib.app.receive.SendRecvHelper;

/**
 * A fragment over its own layout: onCreateView inflates layoutResId(), then runs initView() and
 * initData().
 */
public abstract class BaseFragment extends Fragment implements BaseInitCallback, Handler.Callback {
    protected Context mContext;
    protected Activity mAct;
    protected Handler mHandler;
    private View rootView;
    private BroadcastReceiver receiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mAct = getActivity();
        // Built once and kept for the fragment's lifetime, so a detach and re-attach reuses the
        // same handler.
        if (mHandler == null)
            mHandler = new HandlerHelperAdapter<>(this, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int res = layoutResId();
        // Passing false leaves the view out of container, since the fragment manager adds it
        // itself.
        rootView = res != 0 ? inflater.inflate(res, container, false) : createView();
        initView();
        initData();
        return rootView;
    }

    @Override
    public View createView() {
        return new View(mContext);
    }

    public <T extends View> T findViewById(int id) {
        // Returns null until onCreateView has run, and searches only this fragment's layout.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Registers for in-app broadcasts of these actions; each arrives in onSafeReceive.
     */
    public void regBroadcastRecv(String... actions) {
        // One receiver per fragment: a second call unregisters it and registers it again with only
        // the new actions, so earlier actions stop arriving.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // isAdded skips broadcasts that arrive after the fragment has left its
                    // activity.
                    if (intent != null && isAdded())
                        onSafeReceive(context, intent, intent.getAction());
                }
            };
        } else {
            SendRecvHelper.unregister(mContext, receiver);
        }
        SendRecvHelper.register(mContext, receiver, actions);
    }

    protected void onSafeReceive(Context context, Intent intent, String action) {
    }

    @Override
    public void onDestroy() {
        if (receiver != null)
            SendRecvHelper.unregister(mContext, receiver);
        // Pending messages and callbacks are dropped so none run against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
