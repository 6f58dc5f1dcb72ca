/*
 * Exposes a BufferedReader's lines as a lazy Sequence. hasNext reads one line ahead and next hands
 * it out. Every iterator shares the one reader.
 */
package unnamed

import java.io.BufferedReader
import java.util.NoSuchElementException

class LineReaderSequence(private val reader: BufferedReader) : Sequence<String> {
	override fun iterator(): Iterator<String> = object : Iterator<String> {
		private var nextLine: String? = null
		// Once readLine returns null, done stops any further reads.
		private var done = false
		
		override fun hasNext(): Boolean {
			if (nextLine == null && !done) {
				nextLine = reader.readLine()
				if (nextLine == null) done = true
			}
			return nextLine != null
		}
		
		override fun next(): String {
			if (!hasNext()) throw NoSuchElementException()
			return nextLine!!.also { nextLine = null }
		}
	}
}
