package com.google.common.math;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.Preconditions;
import com.google.common.math.ElementTypesAreNonnullByDefault;

import java.math.RoundingMode;

/**
 * Rounds a number of type {@code X} to a {@code double} with a specified {@link RoundingMode},
 * comparing it against the neighbouring {@code double} values.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class DoubleRounder<X extends Number & Comparable<X>> {
  public final double roundToDouble(X x, RoundingMode mode) {
    Preconditions.checkNotNull(x, "x");
    Preconditions.checkNotNull(mode, "mode");
    double roundArbitrarily = toDouble(x);
    // When x is beyond the double range, modes that round toward zero or to nearest clamp to the
    // largest finite double with x's sign. For example, a signum of -1 gives -Double.MAX_VALUE.
    if (Double.isInfinite(roundArbitrarily)) {
      switch (mode) {
        case DOWN:
        case HALF_EVEN:
        case HALF_DOWN:
        case HALF_UP:
          return signum(x) * Double.MAX_VALUE;
        // FLOOR clamps a positive overflow down to MAX_VALUE but keeps negative infinity, since
        // that is already below x.
        case FLOOR:
          return roundArbitrarily == Double.POSITIVE_INFINITY
              ? Double.MAX_VALUE
              : Double.NEGATIVE_INFINITY;
        case CEILING:
          return roundArbitrarily == Double.POSITIVE_INFINITY
              ? Double.POSITIVE_INFINITY
              : -Double.MAX_VALUE;
        case UP:
          return roundArbitrarily; // infinite
        // No finite double equals x here, so UNNECESSARY must fail.
        case UNNECESSARY:
          throw new ArithmeticException(String.valueOf(x) + " cannot be represented precisely as a double");
        default:
          // Every enum constant is listed above, so this branch only ends the switch.
          break; // switch below will handle it
      }
    }

    
    // The approximation is converted back exactly. The sign of the comparison then tells whether x
    // is above the approximation, below it or equal to it.
    X roundArbitrarilyAsX = toNumber(roundArbitrarily, RoundingMode.UNNECESSARY);
    int cmpXToRoundArbitrarilyTruncated = x.compareTo(roundArbitrarilyAsX);
    // x是否完全等于roundArbitrarily？
    switch (mode) {
      case UNNECESSARY:
        MathPreconditions.checkRoundingUnnecessary(cmpXToRoundArbitrarilyTruncated == 0);
        return roundArbitrarily;
      case FLOOR:
        // If x is below the approximation, the next lower double is the largest one not above x.
        // Otherwise the approximation itself already qualifies.
        return (cmpXToRoundArbitrarilyTruncated < 0)
            ? Math.nextDown(roundArbitrarily)
            : roundArbitrarily;
      case CEILING:
        return (cmpXToRoundArbitrarilyTruncated > 0)
            ? Math.nextUp(roundArbitrarily)
            : roundArbitrarily;
      case DOWN:
        // DOWN acts like FLOOR for non-negative x and like CEILING for negative x, so it always
        // moves toward zero.
        if (signum(x) >= 0) {
          return (cmpXToRoundArbitrarilyTruncated < 0)
              ? Math.nextDown(roundArbitrarily)
              : roundArbitrarily;
        } else {
          return (cmpXToRoundArbitrarilyTruncated > 0)
              ? Math.nextUp(roundArbitrarily)
              : roundArbitrarily;
        }
      case UP:
        // UP mirrors DOWN: CEILING for non-negative x and FLOOR for negative x.
        if (signum(x) >= 0) {
          return (cmpXToRoundArbitrarilyTruncated > 0)
              ? Math.nextUp(roundArbitrarily)
              : roundArbitrarily;
        } else {
          return (cmpXToRoundArbitrarilyTruncated < 0)
              ? Math.nextDown(roundArbitrarily)
              : roundArbitrarily;
        }

      case HALF_DOWN:
      case HALF_UP:
      case HALF_EVEN:
        /*
         * If x >= roundArbitrarily, the candidates are roundArbitrarily and the next double above it;
         * otherwise they are the next double below it and roundArbitrarily. The nearer candidate
         * wins, and a tie is decided by the rounding mode.
         */
        double roundArbitrarilyHigher;
        double roundArbitrarilyLower;
        X roundArbitrarilyHigherAsX;
        X roundArbitrarilyLowerAsX;
        if (cmpXToRoundArbitrarilyTruncated >= 0) {
          roundArbitrarilyLower = roundArbitrarily;

          roundArbitrarilyLowerAsX = roundArbitrarilyAsX;
          roundArbitrarilyHigher = Math.nextUp(roundArbitrarily);
          // If the next double up is infinite, the approximation is MAX_VALUE. It is returned
          // without a comparison.
          if (roundArbitrarilyHigher == Double.POSITIVE_INFINITY) {
            return roundArbitrarily;
          }

          // The upper neighbour is converted with CEILING and the lower one at 111 with FLOOR,
          // which hands toNumber a rounding direction for each candidate.
          roundArbitrarilyHigherAsX = toNumber(roundArbitrarilyHigher, RoundingMode.CEILING);
        } else {
          roundArbitrarilyHigher = roundArbitrarily;
          roundArbitrarilyHigherAsX = roundArbitrarilyAsX;
          roundArbitrarilyLower = Math.nextDown(roundArbitrarily);
          if (roundArbitrarilyLower == Double.NEGATIVE_INFINITY) {
            return roundArbitrarily;
          }
          roundArbitrarilyLowerAsX = toNumber(roundArbitrarilyLower, RoundingMode.FLOOR);
        }

        {
          // The two pickSmaller results are compared with each other. The smaller one selects its
          // candidate, and equal results fall through to the tie rules.
          X diffLower = pickSmaller(x, roundArbitrarilyLowerAsX);
          X diffHigher = pickSmaller(roundArbitrarilyHigherAsX, x);
          int rawCmpLowerToHigher = diffLower.compareTo(diffHigher);
          if (rawCmpLowerToHigher < 0) { // roundArbitrarilyLower is definitely the best
            return roundArbitrarilyLower;
          } else if (rawCmpLowerToHigher > 0) { // roundArbitrarilyHigher is definitely the best
            return roundArbitrarilyHigher;
          }
        }

        // Ok, it's a tie; direction depends on rounding mode.
        switch (mode) {
          // Adjacent doubles of one sign have raw bit patterns one apart, so exactly one of the
          // pair has an even pattern. For example, with 1.0 and its next double up, 1.0's pattern
          // ends in a zero bit and 1.0 wins.
          case HALF_EVEN:
            return ((Double.doubleToRawLongBits(roundArbitrarilyLower) & 1) == 0)
                ? roundArbitrarilyLower
                : roundArbitrarilyHigher;
          case HALF_DOWN:
            // Ties go toward zero: the lower candidate for non-negative x and the higher one for
            // negative x. HALF_UP below does the reverse.
            return (signum(x) < 0) ? roundArbitrarilyHigher : roundArbitrarilyLower;
          case HALF_UP:
            return (signum(x) >= 0) ? roundArbitrarilyHigher : roundArbitrarilyLower;
          default:
            throw new AssertionError("impossible");
        }
    }
    // Every mode in the switch returns or throws before this point.
    throw new AssertionError("impossible");
  }

  /**
   * Conversion operations needed to implement roundToDouble.
   */
  public abstract double toDouble(X x);

  /**
   * Calls pass UNNECESSARY for the exact back-conversion, and CEILING or FLOOR for the
   * neighbouring candidates.
   */
  public abstract X toNumber(double d, RoundingMode mode);

  /**
   * Only the sign of the result is used: compared with zero or multiplied into MAX_VALUE.
   */
  public abstract int signum(X x);

  public abstract X pickSmaller(X x, X y);
}
