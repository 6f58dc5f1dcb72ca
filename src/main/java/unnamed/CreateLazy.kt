package unnamed

/** A lazily created value, made on first use on the main thread. */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
