package unnamed

/** One file to fetch: its address and where it is saved. */
class DownloadTask(val url: String, val savePath: String) {
    var isReuse = false
}
