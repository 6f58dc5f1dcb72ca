package unnamed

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
            return JavaSourceElement::class.java.name + ": " + getAdRenderView()
        }

        /**
         * @return no source file.
         */
        override fun getSource(): SourceFile = SourceFile.NO_SOURCE_FILE

        /**
         * @return java element descriptor.
         */
        override fun getAdRenderView(): JavaMember = javaElement
    }
}
