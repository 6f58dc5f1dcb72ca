package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement

// Factory that JavaSourceElementFactory (a kotlin-reflect copy) implements; the library's own one returns its JavaSourceElement.
interface SourceElementFactory {
    fun createSourceElement(javaElement: JavaElement): AdRenderProvider
}
