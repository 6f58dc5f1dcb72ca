/*
 * Fakes built with java.lang.reflect.Proxy and a subclass of EmptyMemberScope feed the helper
 * code, and each case checks what it derives from them. The cases cover a scope's variable names,
 * the function names united over a list of scopes, and whether a filtered annotation set is empty.
 */
package unnamed

import java.lang.reflect.Proxy
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The support scopes and annotation filter: what they report of the members and annotations they wrap. */
class SupportScopesTest {
    /**
     * Only getName and getFqName are answered, both from the same string. The handler gives null
     * for every other method.
     */
    private inline fun <reified T> named(name: String): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.name) {
                "getName" -> Name.identifier(name)
                "getFqName" -> FqName(name)
                else -> null
            }
        } as T

    // a scope that holds the property "size" and the function "get"
    private val scope = object : EmptyMemberScope() {
        // The kind filter alone picks the answer: VARIABLES gives the property "size" and any
        // other filter gives the function "get". The name filter is never consulted.
        override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor> =
            if (kindFilter == DescriptorKindFilter.VARIABLES) listOf(named<PropertyDescriptor>("size")) else listOf(named<SimpleFunctionDescriptor>("get"))

        override fun recordLookup(name: Name, location: LookupLocation) {}
    }

    @Test
    fun scopeNamesItsProperties() {
        assertEquals(setOf(Name.identifier("size")), scope.getVariableNames())
    }

    @Test
    fun unionHoldsTheScopesFunctionNames() {
        assertEquals(setOf(Name.identifier("get")), listOf(scope).unionFunctionNames())
    }

    /**
     * Of a.Kept and a.Dropped, the predicate on fully qualified names keeps one, so the count is
     * 1. A predicate rejecting all makes the set empty although two annotations are wrapped.
     */
    @Test
    fun filteredAnnotationsAreEmptyOnlyWhenNoneIsKept() {
        val annotations = AnnotationsImpl(listOf(named<AnnotationDescriptor>("a.Kept"), named<AnnotationDescriptor>("a.Dropped")))
        val kept = FilteredPackageFragmentProvider(annotations) { it.asString() == "a.Kept" }
        assertEquals(1, kept.count())
        assertFalse(kept.isEmpty())
        assertTrue(FilteredPackageFragmentProvider(annotations) { false }.isEmpty())
    }
}
