package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Hands a result on to the wrapped callback on the main thread. */
public class CallbackAdapter<T> implements Callback3<T> {
    private final Callback3<T> target;

    public CallbackAdapter(Callback3<T> target) {
        this.target = target;
    }

    @Override
    public void onResult(T result) {
        if (target == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) target.onResult(result);
        else new Handler(Looper.getMainLooper()).post(() -> target.onResult(result));
    }
}
