/*
 * Serves class metadata from one package fragment. The constructor indexes each class proto by the
 * ClassId that the shared name resolver produces from its fqName. findClassData looks an id up in
 * that index and wraps a hit with the resolver, the metadata version and the result of
 * classSource.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement as AdProvider
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion as MetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId as AdQuery
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData as DeserializedClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt.getClassId

class ProtoClassFinder(
        proto: ProtoBuf.PackageFragment,
        private val nameResolver: NameResolver,
        private val metadataVersion: MetadataVersion,
        private val classSource: (AdQuery) -> AdProvider
) : ClassDataFinder {

    /**
     * Built once at construction; if two protos resolve to the same id, associateBy keeps the
     * later one.
     */
    private val classProtos = proto.class_List.associateBy { getClassId(nameResolver, it.fqName) }

    fun getClassIds(): Collection<AdQuery> {
        return classProtos.keys
    }

    override fun findClassData(classId: AdQuery): DeserializedClassData? {
        // An id missing from this fragment yields null rather than an exception.
        val classProto = classProtos[classId] ?: return null

        return DeserializedClassData(
                nameResolver,
                classProto,
                metadataVersion,
                classSource(classId)
        )
    }
}
