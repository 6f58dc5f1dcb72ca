/*
 * Computes a path relative to a base after normalizing both paths. It throws when the base's
 * leading ".." segments are not matched by the path.
 */
package unnamed

import java.nio.file.Path
import java.nio.file.Paths

object RelativePathResolver {

    private val EMPTY_PATH = Paths.get("")
    private val PARENT_PATH = Paths.get("..")

    fun relativeTo(path: Path, base: Path): Path {
        val normBase = base.normalize()
        val normPath = path.normalize()
        val relative = normBase.relativize(normPath)

        // Every leading ".." of the base must be matched by the path
        val minCount = minOf(normBase.nameCount, normPath.nameCount)
        for (i in 0 until minCount) {
            if (normBase.getName(i) != PARENT_PATH) break
            if (normPath.getName(i) != PARENT_PATH) {
                throw IllegalArgumentException("Unable to compute relative path")
            }
        }

        // When the base is empty and differs from the path, the normalized path is returned as is.
        // Otherwise the relativized result is used, with any leading separator removed.
        val finalPath = if (normPath == normBase || normBase != EMPTY_PATH) {
            if (relative.toString().startsWith(relative.fileSystem.separator))
                relative.fileSystem.getPath(relative.toString().drop(relative.fileSystem.separator.length))
            else relative
        } else normPath

        return finalPath
    }
}
