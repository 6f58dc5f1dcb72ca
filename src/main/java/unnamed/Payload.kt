package unnamed

/** Something attached to a holder (a touch point's listener, a tree node's value). */
interface Payload
