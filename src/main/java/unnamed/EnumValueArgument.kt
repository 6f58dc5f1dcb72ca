/*
 * Wraps an enum constant as a constant value. Primary settings come from looking up the constant's
 * name. Secondary settings come from the constant's declaring enum class.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.崈嬫嬫嬫橣

class EnumValueArgument(settings: AdSettings?, private val value: Enum<*>) :
    ConstantValue(settings), AdSourceProvider {

    override val primarySettings: AdSettings?
        get() = AdSettings.fromName(value.name)

    override val secondarySettings: AdParams?
        get() {
            var c: Class<*> = value.javaClass
            // 枚举常量带有类体时取其外层的枚举类
            if (!c.isEnum) {
                c = c.enclosingClass
            }
            // The lookup runs on the enum class itself, so every constant of one enum gets the
            // same result.
            return c.崈嬫嬫嬫橣()
        }

}
