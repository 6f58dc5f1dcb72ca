@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.nio.charset.Charset
import kotlin.io.LineReader as StreamLineReader
import kotlin.SinceKotlin

/**
 * Reads a line of input from the standard input stream, or returns `null` if EOF has already been reached.
 */
@SinceKotlin("1.6")
public fun readLineOrNull(): String? = readStdinText()

/**
 * Reads one line from the standard input stream using the default charset.
 */
public fun readStdinText(): String? = StreamLineReader.readLine(System.`in`, Charset.defaultCharset())

/**
 * Reads a line of input from the standard input stream.
 *
 * @throws ReadAfterEOFException if EOF has already been reached.
 */
@SinceKotlin("1.6")
public fun readLine(): String = readLineOrNull() ?: throw ReadAfterEOFException("EOF has already been reached")

private fun printlnDouble(message: Double) = kotlin.io.println(message)

private fun printlnFloat(message: Float) = kotlin.io.println(message)

private fun printInt(message: Int) = kotlin.io.print(message)

private fun printChar(message: Char) = kotlin.io.print(message)

private fun printBoolean(message: Boolean) = kotlin.io.print(message)

private fun printlnBoolean(message: Boolean) = kotlin.io.println(message)

private fun printByte(message: Byte) = kotlin.io.print(message)

private fun printLong(message: Long) = kotlin.io.print(message)

private fun printlnAny(message: Any?) = kotlin.io.println(message)

private fun printlnInt(message: Int) = kotlin.io.println(message)

private fun printlnShort(message: Short) = kotlin.io.println(message)

private fun printDouble(message: Double) = kotlin.io.print(message)

private fun printlnLong(message: Long) = kotlin.io.println(message)

private fun printAny(message: Any?) = kotlin.io.print(message)

private fun printlnEmpty() = kotlin.io.println()

private fun printFloat(message: Float) = kotlin.io.print(message)

private fun printShort(message: Short) = kotlin.io.print(message)

private fun printlnByte(message: Byte) = kotlin.io.println(message)

private fun printlnChar(message: Char) = kotlin.io.println(message)

private fun printCharArray(message: CharArray) = kotlin.io.print(message)

private fun printlnCharArray(message: CharArray) = kotlin.io.println(message)
