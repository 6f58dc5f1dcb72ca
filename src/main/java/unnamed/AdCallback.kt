package unnamed

/**
 * What the unlock dialog (SupportAuthorDialog) calls when the user picks "watch an ad": [onPlayAd].
 * Callers name that one step differently; each overrides just its own name, which onPlayAd runs.
 */
interface AdCallback {
    fun onPlayAd() {
        onAction(); onAdAction(); onAdCompleted(); onAdReward(); onCallback(); onComplete(); onConfirm(); onTrigger()
    }
    fun onAction() {}
    fun onAdAction() {}
    fun onAdCompleted() {}
    fun onAdReward() {}
    fun onCallback() {}
    fun onComplete() {}
    fun onConfirm() {}
    fun onTrigger() {}
}
