package unnamed

abstract class ErrorTypeBase : TypeBase2<ov3>(ov3.崈嬫嬫嬫橣) {
    class MessageErrorType(private val message: String) : ErrorTypeBase() {
        override fun toString() = message

        override fun getType(module: s64): ap4 = no4.灒嬫橣崈嬫橣(message)
    }

    companion object Factory
    {
        fun create(message: String): ErrorTypeBase = MessageErrorType(message)
    }

    override val value: ov3
        get() {
            throw UnsupportedOperationException()
        }

}
