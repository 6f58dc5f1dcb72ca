/*
 * ConstantValue that holds an arbitrary object and passes null as the parent's second argument.
 */
package unnamed

class ObjectConstantValue(name: Name?, override val value: Any) : ConstantValue(name, null), ValueProvider
