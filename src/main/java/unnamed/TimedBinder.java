/*
 * Abstract AdContainer base whose prepareView does no view work. It only times an empty block and
 * prints the elapsed milliseconds when they exceed a fixed constant; subclasses supply the rest.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TimedBinder<T> extends AdContainer<T> {
    public TimedBinder(T ad, @Nullable AdListener2 listener) {
        super(ad, listener);
    }

    @Override
    public void prepareView(@NonNull ViewGroup wrapper, @NonNull View renderedView) {
        long startTime = System.currentTimeMillis();
        {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990479951L) {
                System.out.println(elapsed + "ms)");
            }
        }
    }
}
