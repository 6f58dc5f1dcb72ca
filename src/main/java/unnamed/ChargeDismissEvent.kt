package unnamed

/** EventBus event: the charge overlay was dismissed. */
class ChargeDismissEvent
