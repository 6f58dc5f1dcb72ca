package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

/**
 * Returns the member scope of the receiver refined with [kotlinTypeRefiner].
 */
public fun t54.getRefinedMemberScope(kotlinTypeRefiner: eq4): MemberScope =
    MemberScopeResolver.getRefinedMemberScope(this, kotlinTypeRefiner)

/**
 * Returns the member scope of the receiver for [typeSubstitution], refined with [kotlinTypeRefiner].
 */
public fun t54.getSubstitutedMemberScope(
    typeSubstitution: qp4,
    kotlinTypeRefiner: eq4,
): MemberScope =
    MemberScopeResolver.getSubstitutedMemberScope(this, typeSubstitution, kotlinTypeRefiner)
