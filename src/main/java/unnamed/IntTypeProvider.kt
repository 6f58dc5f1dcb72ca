package unnamed

class IntTypeProvider(value: Int) : ik4<Int>(value) {
    override fun 崈嬫嬫嬫橣(module: s64): ap4 {
        return module.builtIns.intType
    }
}
