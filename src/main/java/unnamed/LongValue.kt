package unnamed

class LongValue(value: Long) : IntegerValueConstant<Long>(value) {
    override fun getType(module: ModuleDescriptor) = module.builtIns.longType
    override fun toString() = "$value.toLong()"
}
