package unnamed

import java.io.PrintStream
import java.io.PrintWriter
import java.io.StringWriter

/**
 * [java.lang.StackTraceElement]배열을 가져오는 함수
 * 
 * @return 현재 예외의 스택 추적 라인
 */
public fun Throwable.stackTraceOf(): Array<StackTraceElement> = this.stackTrace!!

/**
 * 스택 추적 라인을 표현하는 문자열을 가져오는 함수
 * 
 * @returns [StringWriter]를 사용하여 `printStackTrace()`를 모방하는 문자열
 *
 * @see printStackTrace
 */
@SinceKotlin("1.4")
public fun Throwable.stackTraceString(): String {
    val writer = StringWriter()
    val printWriter = PrintWriter(writer)
    printStackTraceTo(printWriter)
    printWriter.flush()
    return writer.toString()
}

/**
 * [writer]에 스택 추적을 출력합니다.
 */
private fun Throwable.printStackTraceTo(writer: PrintWriter): Unit = printStackTrace(writer)

/**
 * 이 예외에 억제된 예외를 추가합니다(같은 예외가 아닌 경우)
 *
 * @param exception 예외를 추가한다.
 */
@SinceKotlin("1.1")
public fun Throwable.addSuppressedSafe(exception: Throwable) {
    if (this === exception)
        return

    kotlin.internal.IMPLEMENTATIONS.addSuppressed(this, exception)
}

/**
 * 현재 예외의 스택 추적을 표준 오류로 출력하는 함수
 */
private fun Throwable.printStackTrace(): Unit = printStackTrace()

/**
 * [stream]에 스택 추적을 출력합니다.
 */
private fun Throwable.printStackTraceToStream(stream: PrintStream): Unit = printStackTrace(stream)

/**
 * 이 예외에 억제된 예외 목록을 가져오는 함수
 *
 * @return 이 예외에 전달된 예외가 포함된 목록
 */
public fun Throwable.suppressedOf(): List<Throwable> = kotlin.internal.IMPLEMENTATIONS.getSuppressed(this)

// 아무 동작도 하지 않는 함수
@SinceKotlin("1.4")
public fun Throwable.ignoreThrowable() {}

// 아무 동작도 하지 않는 함수
public fun Throwable.discard() {}
