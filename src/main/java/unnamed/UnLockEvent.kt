package unnamed

/** EventBus event: the device was unlocked while the charge page shows. */
class UnLockEvent
