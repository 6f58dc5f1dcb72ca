package unnamed

/** What the unlock dialog (SupportAuthorDialog) calls when the user picks "watch an ad". */
fun interface AdCallback {
    fun onPlayAd()
}
