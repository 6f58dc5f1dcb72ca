/*
 * Defines double constants derived from the spacing of doubles at 1.0, with its square and fourth
 * roots and their reciprocals, exposed to Java as static fields.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlin.math.ln
import kotlin.math.sqrt

object MathConstants2 {
  // 0.6931471805599453
  @JvmField
  val LN2 = ln(2.0)

  /**
   * 2.220446049250313E-16
   */
  @JvmField
  val EPSILON = Math.ulp(1.0)
  // 1.4901161193847656E-8
  @JvmField
  val SQRT_EPSILON = sqrt(EPSILON)
  // 1.220703125E-4
  @JvmField
  val FOURTH_ROOT_EPSILON = sqrt(SQRT_EPSILON)
  // 67108864.0
  @JvmField
  val INV_SQRT_EPSILON = 1.0 / SQRT_EPSILON
  // 8192.0
  @JvmField
  val INV_FOURTH_ROOT_EPSILON = 1.0 / FOURTH_ROOT_EPSILON
}
