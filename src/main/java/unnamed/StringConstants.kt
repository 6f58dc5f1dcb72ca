/*
 * Decodes a fixed set of strings with StringDecoder.decode and holds them as fields of a single
 * object. Every decode runs once, when the object is first touched, so reading any one field pays
 * for decoding all of them. If a decode throws, the object fails to initialize, and each later
 * access to any field fails as well.
 */
package unnamed

/**
 * Initializers run in order of declaration. A field that is later made to depend on another must
 * stay below it.
 */
object StringConstants {
  @JvmField
  val stringConstant01 = StringDecoder.decode("")
  @JvmField
  val stringConstant02 = StringDecoder.decode("")
  @JvmField
  val stringConstant03 = StringDecoder.decode("")
  @JvmField
  val stringConstant04 = StringDecoder.decode("")
  @JvmField
  val stringConstant05 = StringDecoder.decode("")

  @JvmField
  val stringConstant06 = StringDecoder.decode("")

  private val stringConstant07 = StringDecoder.decode("")
  /**
   * Declaration order counts here, as it does for every field in this object.
   */
  @JvmField
  val stringConstant08 = StringDecoder.decode("")
  @JvmField
  val stringConstant09 = StringDecoder.decode("")
  @JvmField
  val stringConstant10 = StringDecoder.decode("")
  @JvmField
  val stringConstant11 = StringDecoder.decode("")
  @JvmField
  val stringConstant12 = StringDecoder.decode("")
  @JvmField
  val stringConstant13 = StringDecoder.decode("")
  @JvmField
  val stringConstant14 = StringDecoder.decode("")
  @JvmField
  val stringConstant15 = StringDecoder.decode("")
  @JvmField
  val stringConstant16 = StringDecoder.decode("")
  @JvmField
  val stringConstant17 = StringDecoder.decode("")
  @JvmField
  val stringConstant18 = StringDecoder.decode("")
  @JvmField
  val stringConstant19 = StringDecoder.decode("")
  @JvmField
  val stringConstant20 = StringDecoder.decode("")
  @JvmField
  val stringConstant21 = StringDecoder.decode("")
  @JvmField
  val stringConstant22 = StringDecoder.decode("")
  @JvmField
  val stringConstant23 = StringDecoder.decode("")
  @JvmField
  val stringConstant24 = StringDecoder.decode("")
  @JvmField
  val stringConstant25 = StringDecoder.decode("")
  @JvmField
  val stringConstant26 = StringDecoder.decode("")
  @JvmField
  val stringConstant27 = StringDecoder.decode("")
  @JvmField
  val stringConstant28 = StringDecoder.decode("")
  @JvmField
  val stringConstant29 = StringDecoder.decode("")
  @JvmField
  val stringConstant30 = StringDecoder.decode("")
  @JvmField
  val stringConstant31 = StringDecoder.decode("")
  @JvmField
  val stringConstant32 = StringDecoder.decode("")
  @JvmField
  val stringConstant33 = StringDecoder.decode("")
  @JvmField
  val stringConstant34 = StringDecoder.decode("")
  @JvmField
  val stringConstant35 = StringDecoder.decode("")
  @JvmField
  val stringConstant36 = StringDecoder.decode("")
  @JvmField
  val stringConstant37 = StringDecoder.decode("")

  @JvmField
  val stringConstant38 = StringDecoder.decode("")

  @JvmField
  val stringConstant39 = StringDecoder.decode("")

  @JvmField
  val stringConstant40 = StringDecoder.decode("")
  @JvmField
  val stringConstant41 = StringDecoder.decode("")
  @JvmField
  val stringConstant42 = StringDecoder.decode("")
  @JvmField
  val stringConstant43 = StringDecoder.decode("")
  @JvmField
  val stringConstant44 = StringDecoder.decode("")
}
