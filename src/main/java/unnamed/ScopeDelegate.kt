package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class ScopeDelegate(private val workerScope: MemberScope) : EmptyMemberScope() {
    override fun toString() = "Classes from $workerScope"

    override fun getClassifierNames(): Set<ai4>? = workerScope.getClassifierNames()

    override fun 嬫橣橣橣嬫橣嬫灒崈(): Set<ai4> = workerScope.嬫橣橣橣嬫橣嬫灒崈()

    override fun getContributedDescriptors(kindFilter: gl4, nameFilter: (ai4) -> Boolean): List<v54> {
        val restrictedFilter = kindFilter.嬫嬫嬫崈(gl4.崈嬫嬫嬫橣.崈嬫橣崈橣崈嬫崈橣橣()) ?: return emptyList()
        return workerScope.getContributedDescriptors(restrictedFilter, nameFilter).filterIsInstance<w54>()
    }

    override fun getContributedClassifier(name: ai4, location: hb4): v54? {
        val classifier = workerScope.getContributedClassifier(name, location) ?: return null
        return classifier as? t54 ?: classifier as? l74
    }

    override fun recordLookup(name: ai4, location: hb4) {
        workerScope.recordLookup(name, location)
    }

    override fun 灒崈灒崈橣灒橣(): Set<ai4> = workerScope.灒崈灒崈橣灒橣()
}
