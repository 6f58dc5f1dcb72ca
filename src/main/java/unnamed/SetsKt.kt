/*
 * Wraps stdlib set builders and factories, and adds public helpers that build hash and linked sets
 * sized with mapCapacity, shrink small sets to canonical forms, and drop null inputs. The
 * file-level suppressions give access to internal stdlib members such as EmptySet,
 * createSetBuilder, build and InlineOnly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlin.experimental.ExperimentalTypeInference::class)

package unnamed

import java.util.HashSet
import java.util.LinkedHashSet
import kotlin.collections.EmptySet
import kotlin.collections.build as finishSetBuilder
import kotlin.collections.createSetBuilder as newSetBuilder
import kotlin.collections.createSetBuilder as newSetBuilderWithCapacity
import kotlin.collections.setOf as singletonSetOf
import kotlin.internal.InlineOnly

@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
@InlineOnly
private inline fun <T> buildSetDefault(@BuilderInference builderAction: MutableSet<T>.() -> Unit): Set<T> {
    // The builder is filled by the lambda and then frozen by finishSetBuilder into a read-only
    // set.
    val set = newSetBuilder<T>()
    set.builderAction()
    return finishSetBuilder(set)
}


@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
@InlineOnly
private inline fun <E> buildSetWithCapacity(capacity: Int, @BuilderInference builderAction: MutableSet<E>.() -> Unit): Set<E> {
    val set = newSetBuilderWithCapacity<E>(capacity)
    set.builderAction()
    return finishSetBuilder(set)
}


@InlineOnly
private inline fun <T> newEmptySet(): Set<T> = emptySetOf()

@SinceKotlin("1.1")
@InlineOnly
private inline fun <T> newEmptyLinkedSet(): LinkedHashSet<T> = LinkedHashSet<T>()

@SinceKotlin("1.1")
@InlineOnly
private inline fun <T> newEmptyHashSet(): HashSet<T> = HashSet()

@SinceKotlin("1.1")
@InlineOnly
private inline fun <T> newMutableLinkedSet(): Set<T> = LinkedHashSet<T>()

@InlineOnly
private inline fun <T> Set<T>?.orEmptySet(): Set<T> = this ?: emptySetOf()

/**
 * The capacity comes from mapCapacity of the element count; toCollection adds the elements in
 * order and drops duplicates.
 */
public fun <T> hashSetFromElements(vararg elements: T): HashSet<T> = elements.toCollection(HashSet(mapCapacity(elements.size)))
public fun <T> linkedSetFromElements(vararg elements: T): Set<T> = elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))

/**
 * 将[Set] 进行简化。
 */
public fun <T> Set<T>.simplifySet(): Set<T> {
    // For example, an empty set becomes the shared EmptySet, {7} becomes a new singleton, and any
    // larger set is returned as the same instance.
    return when (size) {
        0 -> emptySetOf()
        1 -> singletonSetOf(iterator().next())
        else -> this
    }
}

/**
 * 使用给定的[elements]，返回一个不可变集，如果该集为空，则保持空。
 */
public fun <T> toSetOrEmpty(vararg elements: T): Set<T> {
    // toSet keeps the array's order and drops duplicates; an empty array returns EmptySet.
    return if (elements.isNotEmpty()) elements.toSet() else emptySetOf()
}


public fun <T> emptySetOf(): Set<T> = EmptySet

/**
 * 使用给定的[elements]，返回一个新的[LinkedHashSet]，跳过 null 元素。
 */
@SinceKotlin("1.4")
public fun <T: Any> collectLinkedSet(vararg elements: T?): Set<T> {
    // For example, (1, null, 2, 1) gives [1, 2]: nulls and repeats are skipped and the first-seen
    // order is kept.
    return elements.filterNotNullTo(LinkedHashSet())
}

@SinceKotlin("1.4")
public fun <T: Any> setOfNullable(element: T?): Set<T> {
    return if (element != null) singletonSetOf(element) else emptySetOf()
}

public fun <T> linkedSetOfArray(vararg elements: T): LinkedHashSet<T> {
    return elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))
}
