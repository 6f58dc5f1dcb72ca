package unnamed

class dk4(value: Double) : ck4<Double>(value) {
    override fun 崈嬫嬫嬫橣(module: s64): ap4 {
        return module.嬫灒嬫橣灒橣().橣灒灒崈灒嬫灒嬫()
    }

    override fun toString(): String {
        return "${嬫橣橣橣嬫橣嬫灒崈()}.toDouble()"
    }
}
