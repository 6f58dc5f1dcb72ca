/*
 * A MemberScope base whose lookups return nothing: classifier lookup and classifier names give
 * null, and the variable, function and descriptor lookups give empty lists. Function and variable
 * names are derived from getContributedDescriptors, so a subclass that overrides only that method
 * gets matching name sets without further work.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor as v54
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as a64
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor as c74
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as g74
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation as hb4
import kotlin.reflect.jvm.internal.impl.name.Name as ai4
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter as gl4
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

public abstract class EmptyMemberScope : MemberScope {
    override fun getContributedClassifier(name: ai4, location: hb4): v54? = null

    override fun getContributedVariables(name: ai4, location: hb4): Collection<c74> = emptyList()

    override fun getContributedFunctions(name: ai4, location: hb4): Collection<g74> = emptyList()

    override fun getContributedDescriptors(
        kindFilter: gl4,
        nameFilter: (ai4) -> Boolean
    ): Collection<a64> = emptyList()

    /**
     * Returns null here, unlike the function and variable name methods, which return sets.
     */
    override fun getClassifierNames(): Set<ai4>? = null

    /**
     * Queries with the FUNCTIONS kind and an accept-all name filter, keeps only function
     * descriptors and collects their names into an insertion-ordered set, so overloads sharing a
     * name appear once.
     */
    override fun getFunctionNames(): Set<ai4> = getContributedDescriptors(gl4.FUNCTIONS, kotlin.reflect.jvm.internal.impl.utils.FunctionsKt.alwaysTrue()).filterIsInstance<g74>().mapTo(LinkedHashSet()) { it.name }

    /**
     * Works like getFunctionNames, but with the VARIABLES kind and property descriptors.
     */
    override fun getVariableNames(): Set<ai4> = getContributedDescriptors(gl4.VARIABLES, kotlin.reflect.jvm.internal.impl.utils.FunctionsKt.alwaysTrue()).filterIsInstance<c74>().mapTo(LinkedHashSet()) { it.name }
}
