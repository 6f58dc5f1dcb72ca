package unnamed

/** A presenter a DetailContractView is given. */
interface ViewPresenter
