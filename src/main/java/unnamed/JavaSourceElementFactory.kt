package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement as AdRenderView
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember

/**
 * Creates source elements for Java elements.
 */
object JavaSourceElementFactory : SourceElementFactory {

    override fun createSourceElement(javaElement: AdRenderView): AdRenderProvider = JavaSourceElement(javaElement as JavaMember)

    class JavaSourceElement(private val javaElement: JavaMember) : AdRenderProvider {
        /**
         * @return java class and elements name.
         */
        override fun toString(): String {
            return JavaSourceElement::class.java.name + ": " + getRenderView()
        }

        /**
         * @return no source file.
         */
        override fun getContainingFile(): SourceFile = SourceFile.NO_SOURCE_FILE

        /**
         * @return java element descriptor.
         */
        override fun getRenderView(): JavaMember = javaElement
    }
}
