package unnamed

/** EventBus event: the text lock settings changed, pages showing the lock refresh. */
class RefreshEvent2
