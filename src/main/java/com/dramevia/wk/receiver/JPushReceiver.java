/*
 * Receives JPush broadcasts and dispatches on the intent action string. Registration, rich-media,
 * connection-change and unknown actions are only logged, and the two notification actions do
 * nothing. For custom messages, the EXTRA string is parsed with fastjson into a CusMsgBean, which
 * is posted to EventBus only when its type equals "直播结束". Parse failures are caught and logged.
 */
package com.dramevia.wk.receiver;

import com.alibaba.fastjson.JSON;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramevia.wk.model.bean.jpush.CusMsgBean;

import win.zwping.plib.frame.utils.EventBusUtil;
import win.zwping.plib.natives.utils.EmptyUtil;
import win.zwping.plib.natives.utils.Log;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Each branch compares a constant against getAction() with the literal on the left, so a
        // null action falls through to the final else instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.i("用户注册成功，注册ID : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.i("接收到自定义消息");
            try {
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // Malformed JSON throws here and lands in the catch below, so a bad message is
                // logged and dropped without stopping the receiver.
                CusMsgBean cusMsgBean = JSON.parseObject(extra, CusMsgBean.class);
                // The type must be non-empty and match exactly. Any other type, including one with
                // extra spaces, is dropped without a log line.
                if (cusMsgBean != null && EmptyUtil.isNotEmpty(cusMsgBean.getType()) && cusMsgBean.getType().equals(
                        "直播结束"))
                    EventBusUtil.post(cusMsgBean);
            } catch (Exception e) {
                Log.i("自定义消息解析失败：" + e.getMessage());
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // no action for received notifications
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // no action for opened notifications
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.i("接收到富媒体消息");
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent from the intent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.i("与极光服务器的长连接发送了变化" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.i("未知的意图 - " + intent.getAction());
        }
    }
}
