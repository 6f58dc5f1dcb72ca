package unnamed

class NullableNothingType : TypeBase2<Void?>(null) {
    public override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.nullableNothingType
    }
}
