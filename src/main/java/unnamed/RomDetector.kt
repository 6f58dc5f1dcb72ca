/*
 * Identifies the device's ROM by running a command for several property names in turn and caching
 * the first match, then answers equality checks against fixed keys. isRom is the single detection
 * path: every matchesGroup method and both getters call it, and its first run fills romName and
 * rawValue, which later calls reuse without running commands again. readCommandOutput does the
 * process work.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object RomDetector {

    @JvmField
    val romKeyOne: String = StringCodec.decode("")
    @JvmField
    val romKeyTwo: String = StringCodec.decode("")
    @JvmField
    val displayMarker: String = StringCodec.decode("")
    @JvmField
    val romKeyThree: String = StringCodec.decode("")
    @JvmField
    val romKeyFour: String = StringCodec.decode("")
    @JvmField
    val romKeyFive: String = StringCodec.decode("")
    @JvmField
    val romKeySix: String = StringCodec.decode("")

    private val propKeyA = StringCodec.decode("")
    private val propKeyB = StringCodec.decode("")
    private val propKeyC = StringCodec.decode("")
    private val propKeyD = StringCodec.decode("")
    private val propKeyE = StringCodec.decode("")

    /**
     * Holds the value read during detection (command output, Build.DISPLAY or a decoded fallback);
     * it stays null until isRom first runs.
     */
    private var rawValue: String? = null
    private var romName: String? = null

    fun matchesGroupA(): Boolean {
        return isRom(romKeySix) || isRom(
            StringCodec.decode("")
        )
    }

    fun getRomName(): String? {
        if (romName == null) {
            // The comparison result is discarded; the call is made only so detection fills
            // romName.
            isRom("")
        }
        return romName
    }

    fun matchesGroupB(): Boolean {
        return isRom(romKeyThree)
    }

    fun isRom(comparison: String): Boolean { // Detects the ROM once, caches it and compares it with the given key
        if (romName != null) {
            return romName == comparison
        }

        // Probing order is A, B, C, then E before D; the first non-empty output decides, so a
        // device answering both E and D is reported as romKeyFive.
        rawValue = readCommandOutput(propKeyA)
        if (!TextUtils.isEmpty(rawValue)) {
            romName = romKeyOne
            return romName == comparison
        }

        rawValue = readCommandOutput(propKeyB)
        if (!TextUtils.isEmpty(rawValue)) {
            romName = romKeyTwo
            return romName == comparison
        }

        rawValue = readCommandOutput(propKeyC)
        if (!TextUtils.isEmpty(rawValue)) {
            romName = romKeyThree
            return romName == comparison
        }

        rawValue = readCommandOutput(propKeyE)
        if (!TextUtils.isEmpty(rawValue)) {
            romName = romKeyFive
            return romName == comparison
        }

        rawValue = readCommandOutput(propKeyD)
        if (!TextUtils.isEmpty(rawValue)) {
            romName = romKeyFour
            return romName == comparison
        }

        // When no property produced output, an upper-cased Build.DISPLAY containing displayMarker
        // wins; otherwise the upper-cased manufacturer becomes the name, which matches a fixed key
        // only if the two are exactly equal.
        rawValue = Build.DISPLAY
        if (rawValue != null && rawValue!!.uppercase(Locale.getDefault()).contains(displayMarker)) {
            romName = displayMarker
        } else {
            rawValue = StringCodec.decode("")
            romName = Build.MANUFACTURER.uppercase(Locale.getDefault())
        }

        return romName == comparison
    }

    fun matchesGroupC(): Boolean {
        return isRom(romKeyTwo)
    }

    /**
     * Returns the first line the command prints, or null if starting or reading it throws
     * IOException or if it prints nothing; errors while closing the reader are only printed.
     */
    fun readCommandOutput(propName: String): String? {
        val BUFFER_SIZE = 1024
        var bufferedReader: BufferedReader? = null
        val line: String?

        try {
            val process =
                Runtime.getRuntime().exec(StringCodec.decode("") + propName)
            bufferedReader =
                BufferedReader(InputStreamReader(process.inputStream), BUFFER_SIZE)
            line = bufferedReader.readLine()
        } catch (e: IOException) {
            return null
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (closeError: IOException) {
                    closeError.printStackTrace()
                }
            }
        }
        return line
    }

    fun matchesGroupD(): Boolean {
        return isRom(romKeyFive)
    }

    fun matchesGroupE(): Boolean {
        return isRom(romKeyOne)
    }

    fun matchesGroupF(): Boolean {
        return isRom(romKeyFour)
    }

    fun getRawValue(): String? {
        if (rawValue == null) {
            // Same side-effect call as in getRomName; every detection branch assigns rawValue, so
            // it is filled afterwards.
            isRom("")
        }
        return rawValue
    }

    fun matchesGroupG(): Boolean {
        return isRom(displayMarker)
    }
}
