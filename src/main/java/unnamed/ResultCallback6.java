package unnamed;

/** The answer of an asynchronous step: its result, or why it failed. */
public interface ResultCallback6<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
