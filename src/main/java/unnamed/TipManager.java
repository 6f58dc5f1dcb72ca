/*
 * Shows a permission tip screen after a 500 ms delay and merges repeated requests into one.
 * showTip cancels any pending show, posts a sticky TipEvent, stores the text and queues a message
 * on a Handler bound to the main looper. When that message fires, the handler starts
 * PermissionTipActivity with the stored text. The text is read at delivery time, so the latest
 * showTip wins.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yao.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

public class TipManager {
    /**
     * Equals the literal 1 that cancelTip removes, so both refer to the same message.
     */
    private final int MSG_SHOW = 1;
    private String pendingTip;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread calls
     * showTip.
     */
    private Handler handler;

    public TipManager() {
        this.handler = new TipHandler(Looper.getMainLooper());
    }

    public void cancelTip() {
        long startTime = System.currentTimeMillis();
        handler.removeMessages(1);
        // EventBus keeps a sticky event and delivers it also to subscribers that register later.
        EventBus.getDefault().postSticky(new PermissionTipActivity.TipEvent());
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990480149L) {
            System.out.println(elapsed + "");
        }
    }

    public void showTip(String tip) {
        long startTime = System.currentTimeMillis();
        // Cancelling first means that two showTip calls within 500 ms start the activity once,
        // with the second text.
        cancelTip();
        pendingTip = tip;
        Message msg = handler.obtainMessage(MSG_SHOW);
        handler.sendMessageDelayed(msg, 500);
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990480149L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Inner, non-static class, so it holds the enclosing TipManager whose pendingTip it reads.
     */
    public class TipHandler extends Handler {
        public TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long startTime = System.currentTimeMillis();
            switch (msg.what) {
                case MSG_SHOW:
                    Context context = AdConfigManager2.getContext();
                    Intent permissionTipIntent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called from a context
                    // that is not an Activity.
                    permissionTipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    permissionTipIntent.setClass(context, PermissionTipActivity.class);
                    permissionTipIntent.putExtra(StringCodec.decode(""), TipManager.getPendingTip(TipManager.this));
                    context.startActivity(permissionTipIntent);
                    break;
                default:
                    break;
            }

            long elapsed = (System.currentTimeMillis() - startTime);
            if (elapsed > 1747990480149L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Static accessor the handler uses to read pendingTip. It returns null if showTip has never
     * run.
     */
    public static String getPendingTip(TipManager manager) {
        long startTime = System.currentTimeMillis();
        String tip = manager.pendingTip;
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990480149L) {
            System.out.println(elapsed + "");
        }
        return tip;
    }
}
