package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class ProtoClassFinder(
        proto: ProtoBuf.PackageFragment,
        private val nameResolver: NameResolver,
        private val metadataVersion: MetadataVersion,
        private val classSource: (AdQuery) -> AdProvider
) : ClassDataFinder {

    private val classProtos = proto.class_List.associateBy { getClassId(nameResolver, it.fqName) }

    fun getClassIds(): Collection<AdQuery> {
        return classProtos.keys
    }

    override fun findClassData(classId: AdQuery): DeserializedClassData? {
        val classProto = classProtos[classId] ?: return null

        return DeserializedClassData(
                nameResolver,
                classProto,
                metadataVersion,
                classSource(classId)
        )
    }
}
