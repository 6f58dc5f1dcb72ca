package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

public abstract class EmptyMemberScope : MemberScope {
    override fun 崈嬫嬫崈嬫橣崈(name: ai4, location: hb4): v54? = null

    override fun 崈嬫橣崈橣崈嬫崈橣橣(name: ai4, location: hb4): Collection<c74> = emptyList()

    override fun 崈嬫嬫嬫橣(name: ai4, location: hb4): Collection<g74> = emptyList()

    override fun 灒灒橣灒嬫(
        kindFilter: gl4,
        nameFilter: (ai4) -> Boolean
    ): Collection<a64> = emptyList()

    override fun 嬫崈灒嬫(): Set<ai4>? = null

    override fun 嬫橣橣橣嬫橣嬫灒崈() = 灒灒橣灒嬫(gl4.嬫灒崈橣灒橣灒, kotlin.reflect.jvm.internal.impl.utils.崈嬫嬫嬫橣()).filterIsInstance<g74>().mapTo(LinkedHashSet()) { it.name }

    override fun 灒崈灒崈橣灒橣() = 灒灒橣灒嬫(gl4.崈橣嬫灒橣崈灒, kotlin.reflect.jvm.internal.impl.utils.崈嬫嬫嬫橣()).filterIsInstance<g74>().mapTo(LinkedHashSet()) { it.name }
}
