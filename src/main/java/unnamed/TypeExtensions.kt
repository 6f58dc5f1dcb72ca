package unnamed

fun KotlinType2.isErrorType(): Boolean = constructor is ErrorType
