/*
 * Shared numeric constants, mutable flags and two small float helpers, all static. The final
 * fields are fixed; the non-final ones can be reassigned by any caller. Several non-final fields
 * are computed from earlier fields once, during class initialization.
 */
package unnamed;

import org.jbox2d.common.MathUtils;

public class MathConstants {
    public static final int TWO = 2;
    public static final int MINUS_ONE = -1;
    public static int EIGHT = 8;
    public static int THIRTY_TWO = 32;
    public static final int FOUR = 4;

    public static boolean debugEnabled = true;
    public static boolean enabledA = true;
    public static boolean enabledB = true;
    public static boolean enabledC = true;
    public static boolean enabledD = true;
    public static boolean enabledE = true;
    public static boolean enabledF = true;
    public static boolean disabledFlag = false;

    public static final float FIVE_FLOAT = 5.0f;
    public static final float FLOAT_EPSILON = 1.1920929E-7f;

    /**
     * Math.ceil rounds 57119.86598277577 up, so this holds 57120.
     */
    public static final int CEIL_LARGE = (int) Math.ceil(57119.86598277577);

    /**
     * Takes the square root of the product through JBox2D's MathUtils, e.g. 2 and 8 give 4.
     */
    public static float multiplyThenSqrt(float value, float multiplier) {
        return MathUtils.sqrt(value * multiplier);
    }

    public static final int BYTE_RANGE = 256;

    /**
     * When the values are equal, or when first is NaN, the comparison is false and second is
     * returned.
     */
    public static float max(float first, float second) {
        return first > second ? first : second;
    }

    public static final float PI_FLOAT = (float) Math.PI;

    public static int TWO_B = 2;
    public static int tenValue = 10;
    public static final float THREE_QUARTERS = 0.75f;
    public static final float SMALL_EPSILON = 0.00011f;
    public static final float ONE_FLOAT = 1.0f;

    public static float tinyFloat = 0.1f;

    public static float twoFloatA = 2.0f;

    public static float tinyFloatB = 0.005f;

    public static float angleStep = 0.03490659f;

    /**
     * Static fields initialize in textual order, so this reads 0.005 * 2.0 = 0.01 once. Later
     * writes to tinyFloatB or twoFloatA do not update it.
     */
    public static float tinyFloatDouble = (tinyFloatB * twoFloatA);

    public static int EIGHT_B = 8;

    public static float ONE_B = 1.0f;

    public static float ONE_FIFTH = 0.2f;

    public static float angleSmall = 0.13962635f;

    public static float TWO_FLOAT = (float) TWO;
    /**
     * 2.0 * 2.0 = 4.0; HALF_PI below is about 1.5708, and its square is about 2.4674.
     */
    public static float FOUR_FLOAT = TWO_FLOAT * TWO_FLOAT;
    public static float HALF_PI = (float) (Math.PI / twoFloatA);
    public static float HALF_PI_SQUARED = HALF_PI * HALF_PI;
    /**
     * 2.0 / 10 = 0.2.
     */
    public static float fractionB = twoFloatA / 10;
    public static float THREE_QUARTERS_B = 0.75f;
    /**
     * 4.0 / 8 = 0.5, taken from EIGHT's value at class initialization.
     */
    public static float fractionA = FOUR_FLOAT / EIGHT;
    public static float smallFloatA = 0.01f;
    public static float angleTiny = 0.03490659f;

}
