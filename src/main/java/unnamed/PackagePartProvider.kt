/*
 * Maps a package name to its part names; EmptyPackagePartProvider answers every lookup with an
 * empty list.
 */
package unnamed

interface PackagePartProvider {
    fun findPackageParts(packageFqName: String): List<String>

    object EmptyPackagePartProvider : PackagePartProvider {
        override fun findPackageParts(packageFqName: String): List<String> = emptyList()
    }
}
