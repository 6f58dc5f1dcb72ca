package unnamed

/** Result of a payment or a paid-content check: success or failure with a code. */
interface PayCallback<S, F> {
    fun onSuccess(result: S)
    fun onFailure(result: F) {}
}
