package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Runs numbered tasks after a delay, once or then at a fixed period, on the main thread; a new schedule of an id replaces the old one. */
public class TaskScheduler2 {
    public interface TaskListener {
        void onTick(int id);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> tasks = new HashMap<>();
    private String name;

    public TaskScheduler2 setName(String name) {
        this.name = name;
        return this;
    }

    public synchronized void schedule(final int id, long delay, final long period, final boolean repeat, final TaskListener listener) {
        cancelTask(id);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                listener.onTick(id);
                synchronized (TaskScheduler2.this) {
                    if (tasks.get(id) != this) return;
                    if (repeat && period > 0) handler.postDelayed(this, period);
                    else tasks.remove(id);
                }
            }
        };
        tasks.put(id, task);
        handler.postDelayed(task, delay);
    }

    public synchronized void cancelTask(int id) {
        Runnable task = tasks.remove(id);
        if (task != null) handler.removeCallbacks(task);
    }
}
