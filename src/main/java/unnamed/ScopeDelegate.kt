/*
 * Exposes only the class-like contents of another member scope. Name sets and lookup recording go
 * straight to the worker scope, while descriptor and classifier queries are narrowed before they
 * are returned.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as t54
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor as v54
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters as w54
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor as l74
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation as hb4
import kotlin.reflect.jvm.internal.impl.name.Name as ai4
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter as gl4
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class ScopeDelegate(private val workerScope: MemberScope) : EmptyMemberScope() {
    override fun toString() = "Classes from $workerScope"

    override fun getClassifierNames(): Set<ai4>? = workerScope.getClassifierNames()

    override fun getFunctionNames(): Set<ai4> = workerScope.getFunctionNames()

    override fun getContributedDescriptors(kindFilter: gl4, nameFilter: (ai4) -> Boolean): List<v54> {
        // If the requested kinds share nothing with non-singleton classifiers,
        // restrictedToKindsOrNull gives null and an empty list is returned without querying the
        // worker scope.
        val restrictedFilter = kindFilter.restrictedToKindsOrNull(gl4.NON_SINGLETON_CLASSIFIERS.kindMask) ?: return emptyList()
        // Only descriptors that can carry type parameters are kept from what the worker scope
        // returns.
        return workerScope.getContributedDescriptors(restrictedFilter, nameFilter).filterIsInstance<w54>()
    }

    override fun getContributedClassifier(name: ai4, location: hb4): v54? {
        val classifier = workerScope.getContributedClassifier(name, location) ?: return null
        // Only class descriptors and type aliases pass through; any other classifier found, such
        // as a type parameter, turns into null.
        return classifier as? t54 ?: classifier as? l74
    }

    override fun recordLookup(name: ai4, location: hb4) {
        workerScope.recordLookup(name, location)
    }

    override fun getVariableNames(): Set<ai4> = workerScope.getVariableNames()
}
