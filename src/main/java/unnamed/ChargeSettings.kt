package unnamed

/** Charge-animation options kept as JSON by ChargeManager.saveSettings. */
data class ChargeSettings(var isPopEnabled: Boolean = false, var isLockShowEnabled: Boolean = false)
