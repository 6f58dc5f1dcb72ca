/*
 * Builds a message as "file -> target: message", leaving out the null parts; for File("a"), null
 * and "x" it gives "a: x".
 */
@file:JvmName("FileMessageFormatter")

package unnamed

import java.io.File

private fun buildMessage(file: File, target: File?, message: String?): String =
    StringBuilder(file.toString()).apply {
        if (target != null) {
            append(" -> ").append(target)
        }
        if (message != null) {
            append(": ").append(message)
        }
    }.toString()

fun format(file: File, target: File?, message: String?): String = buildMessage(file, target, message)
