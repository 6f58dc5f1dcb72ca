package unnamed

/** One picture of a theme to fetch: from url into path, saved to the gallery as name. */
class DownloadItem(val url: String?, val path: String, val name: String)
