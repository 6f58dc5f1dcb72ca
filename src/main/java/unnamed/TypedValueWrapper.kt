package unnamed

class TypedValueWrapper(value: Annotation2) : TypeBase2<Annotation2>(value) {
    override fun getType(module: ModuleDescriptor2): KotlinType2 {
        return value.type
    }
}
