package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows a toast from any thread (on the main thread); long when asked. */
public final class ToastUtils2 {
    private ToastUtils2() {}

    public static void showToast(Context context, String text, boolean longDuration) {
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context.getApplicationContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
