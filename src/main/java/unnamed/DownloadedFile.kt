package unnamed

/** 下载完成的文件 */
class DownloadedFile(val path: String)
