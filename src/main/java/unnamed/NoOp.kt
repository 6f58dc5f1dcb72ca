package unnamed

@SinceKotlin("1.6") fun noOp(): Unit {}
