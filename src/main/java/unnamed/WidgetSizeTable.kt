/*
 * Lookup table keyed by widget type strings produced by StringCodec. It maps each type to a pair
 * of dimension resource values, a size-group string, a canonical key, an aspect ratio and scale
 * factors. Every lookup is a when on string equality, with an else branch for unmatched types.
 */
package unnamed

import android.content.Context
import android.util.Size

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen

object WidgetSizeTable {
    /**
     * Three types get a square of the tgwp dimension; every other type is resolved by
     * getDimenPair, whose fallback is that same square.
     */
    fun getDimens(context: Context, type: String): IntArray {
        return when (type) {
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode("") -> intArrayOf(getDimen(context, R.dimen.tgwp), getDimen(context, R.dimen.tgwp))
            else -> getDimenPair(context, type)
        }
    }

    /**
     * Branches are tested in order and the first equal string decides the result; any type that
     * matches none gets the else string.
     */
    fun getSizeGroup(type: String): String {
        return when (type) {
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
    }

    /**
     * Same pattern as getSizeGroup, with its own result strings for each group of types.
     */
    fun getCanonicalKey(type: String): String {
        return when (type) {
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
    }

    /**
     * Two event types are both accepted for one particular validation type; every other pairing
     * needs the event type and validateType to be equal.
     */
    fun isSameType(event: SourceEvent, validateType: String): Boolean {
        return if ((event.type == StringCodec.decode("") || event.type == StringCodec.decode("")) &&
            validateType == StringCodec.decode("")
        ) {
            true
        } else {
            event.type == validateType
        }
    }

    fun isSpecialType(type: String): Boolean {
        return type == StringCodec.decode("") || type == StringCodec.decode("") || type == StringCodec.decode("")
    }

    /**
     * android.util.Size takes width then height, so Size(16, 9) is 16 wide by 9 high and Size(1,
     * 2) is twice as tall as wide; unmatched types are square.
     */
    fun getAspectRatio(type: String): Size {
        return when (type) {
            StringCodec.decode("") -> Size(1, 2)
            StringCodec.decode("") -> Size(16, 9)
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode("") -> Size(1, 1)
            StringCodec.decode("") -> Size(2, 1)
            else -> Size(1, 1)
        }
    }

    /**
     * Both entries of each pair are equal; an unmatched type gets 0f twice, so anything scaled by
     * it comes out as zero.
     */
    fun getScaleFactors(type: String): FloatArray {
        return when (type) {
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode("") -> floatArrayOf(0.457f, 0.457f)
            StringCodec.decode("") -> floatArrayOf(0.407f, 0.407f)
            StringCodec.decode("") -> floatArrayOf(0.443f, 0.443f)
            else -> floatArrayOf(0f, 0f)
        }
    }

    /**
     * The first entry comes from the first resource and the second entry from the second; the
     * first two branches swap gbaa and tgwp, and three branches share acbm as the first entry.
     */
    fun getDimenPair(context: Context, type: String): IntArray {
        return when (type) {
            StringCodec.decode("") -> intArrayOf(getDimen(context, R.dimen.gbaa), getDimen(context, R.dimen.tgwp))
            StringCodec.decode("") -> intArrayOf(getDimen(context, R.dimen.tgwp), getDimen(context, R.dimen.gbaa))
            StringCodec.decode("") -> intArrayOf(getDimen(context, R.dimen.acbm), getDimen(context, R.dimen.acpp))
            StringCodec.decode("") -> intArrayOf(getDimen(context, R.dimen.acbm), getDimen(context, R.dimen.cscx))
            StringCodec.decode("") -> intArrayOf(getDimen(context, R.dimen.acbm), getDimen(context, R.dimen.tglo))
            else -> intArrayOf(getDimen(context, R.dimen.tgwp), getDimen(context, R.dimen.tgwp))
        }
    }
}
