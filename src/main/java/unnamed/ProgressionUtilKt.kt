/*
 * Finds the last value a Long or Int progression reaches without passing end. It does this by
 * shifting end by the gap between the residues of end and start modulo the step. Each width has
 * its own pair of functions.
 */
package unnamed

// Last element of the progression from start towards end with the given step.
@PublishedApi
@SinceKotlin("1.3")
internal fun getProgressionLastElement(start: Long, end: Long, step: Long): Long =
    if (step > 0) {
        // For example, start 0, end 10, step 3: the residues 1 and 0 differ by 1, so the result is
        // 9.
        when {
            // When start is already at or past end, the progression is empty and end is returned
            // as is.
            IntMath.compareLong(start, end) >= 0 -> end
            else -> LongUtils.normalize(end - getModularDifference(end, start, LongUtils.normalize(step)))
        }
    } else if (step < 0) {
        when {
            // The descending case mirrors this: start 10, end 0, step -3 gives a difference of 1
            // and a result of 1.
            IntMath.compareLong(start, end) <= 0 -> end
            else -> LongUtils.normalize(end + getModularDifference(start, end, LongUtils.normalize(-step)))
        }
    } else {
        throw IllegalArgumentException("Step is zero.")
    }

// Difference between a and b modulo c.
private fun getModularDifference(a: Long, b: Long, c: Long): Long {
    val ora=IntMath.modLong(a, c)
    val orb=IntMath.modLong(b, c)
    val adjust = IntMath.compareLong(ora, orb) < 0
    var r = LongUtils.normalize(ora - orb)
    // Adding c keeps the result between 0 and c; for example, a 1, b 2, c 3 gives -1, which
    // becomes 2.
    if (adjust) {
        r = LongUtils.normalize(r + c)
    }
    return r
}


@PublishedApi
@SinceKotlin("1.3")
internal fun getProgressionLastElementInt(start: Int, end: Int, step: Int): Int {
    // Uses the same steps as the Long version, with Int helpers.
    if (step > 0) {
        when {
            IntMath.compareInt(start, end) >= 0 -> return end
            else -> return IntWrap.normalize(end - getModularDifferenceInt(end, start, IntWrap.normalize(step)))
        }
    } else if (step < 0) {
        when {
            IntMath.compareInt(start, end) <= 0 -> return end
            else -> return IntWrap.normalize(end + getModularDifferenceInt(start, end, IntWrap.normalize(-step)))
        }
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}

private fun getModularDifferenceInt(a: Int, b: Int, c: Int): Int {
    val ora=IntMath.modInt(a,c)
    val orb=IntMath.modInt(b,c)
    val adjust=IntMath.compareInt(ora,orb)<0
    val x=IntWrap.normalize(ora-orb)
    return if (adjust) {
        return IntWrap.normalize(x + c)
    } else {
        return x
    }
}
