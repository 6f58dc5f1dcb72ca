// Stand-in helper shared by the ad SDK stand-ins in stubs/ (no real ad SDK): an ad is a coloured View with a word,
// full-screen ads show it in a Dialog; callbacks are posted on the main thread. Nothing is fetched from a network.
package standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    /** how long a stand-in video (reward / full screen) or a splash runs before it reports its end */
    public static long playMillis = 3000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {}

    public static void post(Runnable r) { MAIN.post(r); }

    public static void later(Runnable r, long ms) { MAIN.postDelayed(r, ms); }

    public static void cancel(Runnable r) { MAIN.removeCallbacks(r); }

    public static boolean empty(String id) { return id == null || id.length() == 0; }

    public static TextView view(Context c, String word, int color, Runnable onClick) {
        TextView v = new TextView(c);
        v.setText(word);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(color);
        v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClick != null) v.setOnClickListener(x -> onClick.run());
        return v;
    }

    public static void into(ViewGroup container, View ad) {
        if (container == null) return;
        container.removeAllViews();
        container.addView(ad);
    }

    /** a full-screen window holding the placeholder and a close mark; onClose runs once when it goes away */
    public static Dialog window(Context c, String word, int color, Runnable onClick, Runnable onClose) {
        Context host = c instanceof Activity ? c : null;
        if (host == null) return null;
        Dialog d = new Dialog(host, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(host);
        root.addView(view(host, word, color, onClick));
        TextView close = new TextView(host);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(x -> d.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(96, 96, Gravity.END | Gravity.TOP));
        d.setContentView(root);
        if (onClose != null) d.setOnDismissListener(x -> onClose.run());
        d.show();
        return d;
    }
}
