package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as t54
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptorKt as MemberScopeResolver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution as qp4
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner as eq4

/**
 * Returns the member scope of the receiver refined with [kotlinTypeRefiner].
 */
public fun t54.getRefinedMemberScope(kotlinTypeRefiner: eq4): MemberScope =
    MemberScopeResolver.getRefinedUnsubstitutedMemberScopeIfPossible(this, kotlinTypeRefiner)

/**
 * Returns the member scope of the receiver for [typeSubstitution], refined with [kotlinTypeRefiner].
 */
public fun t54.getSubstitutedMemberScope(
    typeSubstitution: qp4,
    kotlinTypeRefiner: eq4,
): MemberScope =
    MemberScopeResolver.getRefinedMemberScopeIfPossible(this, typeSubstitution, kotlinTypeRefiner)
