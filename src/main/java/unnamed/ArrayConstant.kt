/*
 * Wraps a raw array as a constant whose list view passes each element through create with no
 * second argument.
 */
package unnamed

class ArrayConstant(name: Name?, private val values: Array<*>) : ConstantValue(name, null),
    ValueListProvider {
    override fun toList(): List<ConstantValue?> {
        val list: MutableList<ConstantValue?> = ArrayList<ConstantValue?>(values.size)
        for (obj in values) {
            // The !! throws on a null element, so the array must hold no nulls.
            list.add(create(obj!!, null))
        }
        return list
    }
}
