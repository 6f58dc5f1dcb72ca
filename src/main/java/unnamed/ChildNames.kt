/*
 * Extension helpers that append one identifier segment to a qualified name, first turning the
 * string into a Name.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe
import kotlin.reflect.jvm.internal.impl.name.Name

fun FqNameUnsafe.unsafeChildSafe(name: String): FqName = safeChildOf(this, name)

fun FqName.childOf(name: String): FqName = childOfInternal(this, name)

private fun childOfInternal(parent: FqName, name: String): FqName =
    parent.child(Name.identifier(name))

/**
 * The child is built on the unsafe parent and then converted with toSafe, so callers receive a
 * safe FqName.
 */
private fun safeChildOf(unsafeParent: FqNameUnsafe, name: String): FqName =
    unsafeParent.child(Name.identifier(name)).toSafe()
