package unnamed

fun KotlinClassFinder.findClassByClassId(classId: AdQuery): KotlinJvmBinaryClass? {
    return findKotlinClass(classId)?.kotlinJvmBinaryClass
}

fun KotlinClassFinder.findClassByJavaClass(javaClass: JavaClass): KotlinJvmBinaryClass? =
    findKotlinClassOrContent(javaClass)?.kotlinJvmBinaryClass
