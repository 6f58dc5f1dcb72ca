// Stand-in for JPush's JPushMessageReceiver (cn.jpush): turns the stand-in's broadcasts into the callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * Only the registration and custom-message actions reach a callback here. This stub never
     * calls the notification, command or multi-action callbacks, while the JPush SDK delivers
     * them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage m = new CustomMessage();
            m.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            m.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            m.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            m.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, m);
        }
    }

    public void onRegister(Context context, String registrationId) {}
    public void onCommandResult(Context context, CmdMessage cmdMessage) {}
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}
    public void onMessage(Context context, CustomMessage customMessage) {}
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}
    public void onMultiActionClicked(Context context, Intent intent) {}
}
