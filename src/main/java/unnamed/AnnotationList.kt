package unnamed

class AnnotationList(private val annotations: List<Annotation2>) : y74 {
    override fun isEmpty(): Boolean = annotations.isEmpty()
    override fun iterator(): Iterator<Annotation2> = annotations.iterator()
    override fun toString(): String = annotations.toString()
}
