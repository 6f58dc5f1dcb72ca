package unnamed

import java.lang.annotation.Annotation

class ReflectAnnotationSource(val annotation: Annotation) : AdProvider {
    override fun getSource(): SourceFile = SourceFile.NO_SOURCE_FILE
}
