package unnamed

public fun noOp() { }
