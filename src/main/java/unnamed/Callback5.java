package unnamed;

/** The answer of a config request: the config, or why it failed. */
public interface Callback5<T> extends ResultCallback6<T> {
}
