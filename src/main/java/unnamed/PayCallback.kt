package unnamed

/** Result of a payment or a paid-content check: success or failure with a code. onFail/onFailed are the callers' other names for onFailure. */
interface PayCallback<S, F> {
    fun onSuccess(result: S)
    fun onFailure(result: F) {}
    fun onFail(result: F) = onFailure(result)
    fun onFailed(result: F) = onFailure(result)
}
