@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.File
import kotlin.io.FileWalkDirection

/**
 * Gets a walk over this file tree in bottom-up order.
 */
public fun File.bottomUp(): FileTreeWalk = walk(FileWalkDirection.BOTTOM_UP)

/**
 * Gets a walk over this file tree in top-down order.
 */
public fun File.topDown(): FileTreeWalk = walk(FileWalkDirection.TOP_DOWN)

/**
 * Gets a walk over this file tree in the specified iteration order,
 * [FileWalkDirection.BOTTOM_UP] or [FileWalkDirection.TOP_DOWN].
 */
public fun File.walk(direction: FileWalkDirection = FileWalkDirection.TOP_DOWN): FileTreeWalk =
    FileTreeWalk(this, direction)
