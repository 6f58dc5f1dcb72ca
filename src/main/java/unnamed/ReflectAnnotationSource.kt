/*
 * Presents a Java annotation as a source element. The element reports that it has no containing
 * source file.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement as AdProvider
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile
import java.lang.annotation.Annotation

class ReflectAnnotationSource(val annotation: Annotation) : AdProvider {
    override fun getContainingFile(): SourceFile = SourceFile.NO_SOURCE_FILE
}
