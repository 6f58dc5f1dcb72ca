package unnamed

/** EventBus event: the app is exiting. */
class ExitEvent
