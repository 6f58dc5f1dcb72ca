/*
 * Parses and formats numbers leniently: the parse helpers turn bad input into zero instead of
 * throwing, lastDigit builds on them, indexToLabel maps small indices to decoded labels, and
 * formatSize scales a byte count by powers of 1024.
 */
package unnamed

import android.text.TextUtils

class ValueUtils {
    companion object {
        /**
         * For example, "1234" gives 4, while null, "-5" or "abc" parse to 0 and give 0.
         */
        fun lastDigit(text: String?): Int {
            val number = parseIntSafe(text ?: "").toString()
            return number.substring(number.length - 1, number.length).toInt()
        }

        fun indexToLabel(integer: Int?): String {
            // Only 0 through 5 get a label; null and every other value fall through to an empty
            // string.
            return when {
                integer == null || integer != 0 -> when {
                    integer == null || integer != 1 -> when {
                        integer == null || integer != 2 -> when {
                            integer == null || integer != 3 ->
                                when {
                                    integer == null || integer != 4 -> when {
                                        integer == null || integer != 5 -> ""
                                        else -> StringCodec.decode("")
                                    }
                                    else -> StringCodec.decode("")
                                }
                            else -> StringCodec.decode("")
                        }
                        else -> StringCodec.decode("")
                    }
                    else -> StringCodec.decode("")
                }
                else -> StringCodec.decode("")
            }
        }

        /**
         * Sizes below 1024, including negative ones, are returned as plain numbers.
         */
        fun formatSize(size: Long): String {
            if (size < 1024) {
                return size.toString() + ""
            }
            val i = 1024
            var step = size

            step /= i
            if (step < i) {
                return step.toString() + StringCodec.decode("")
            }
            // For example, 1572864 gives step 1536 and t 512, then step 1 and fraction
            // 512*100/1024 = 50, printed as "1.50" before the suffix.
            val t = step % i
            step /= i
            return if (step < i) {
                val hun = 100
                "${((step * hun) / hun)}.${((t * hun) / i % hun)}" + StringCodec.decode("")
            } else {
                // In this tier the fraction comes from step itself: 2147483648 leaves step 2048,
                // so 204800/1024 = 200 yields "2.0".
                val hun = 100
                "${((step * hun) / i / hun)}.${((step * hun) / i % hun)}" + StringCodec.decode("")
            }
        }

        fun parseIntSafe(text: String): Int {
            var result = 0

            try {
                // A sign, space or letter returns 0; digit strings too large for Int make toInt
                // throw, which is caught and also yields 0.
                if (!TextUtils.isEmpty(text) && !TextUtils.isDigitsOnly(text)) {
                    return result
                }

                if (!TextUtils.isEmpty(text)) {
                    result = text.toInt()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        fun parseLongSafe(text: String): Long {
            var result: Long = 0

            try {
                // Same rules as parseIntSafe, with the Long range as the overflow limit.
                if (!TextUtils.isEmpty(text) && !TextUtils.isDigitsOnly(text)) {
                    return result
                }

                if (!TextUtils.isEmpty(text)) {
                    result = text.toLong()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }
    }
}
