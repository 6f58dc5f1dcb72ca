package unnamed

/** The profile record a sign-in answers with: count 0 = signed in, meta.etag = nickname, meta.lastModified = avatar URL. */
class PageRecord {
    var count: Int = 0
    var title: String? = null
    var path: String? = null
    var key: String? = null
    var meta: Meta? = null

    open class PageMeta {
        var etag: String? = null
        var lastModified: String? = null
    }

    class Meta : PageMeta()

    override fun toString(): String = "PageRecord(count=$count, nick=${meta?.etag})"
}
