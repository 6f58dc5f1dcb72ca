package unnamed

/** The avatar and theme dialogs' name for the one-value callback. */
typealias Callback4<T> = Callback2<T>
