package unnamed

/** EventBus events of the desktop pets. */
class PetListChangedEvent

class PetAddedEvent

class PetStickyEvent
