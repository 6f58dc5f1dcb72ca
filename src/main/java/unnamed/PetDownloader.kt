/*
 * Downloads the action files of a pet that are missing from the pet's cache directory, one at a
 * time, and reports the batch as a whole to the callback. start builds the list of missing files
 * and reports success at once if the list is empty. Otherwise it shows a progress bar and queues
 * the downloads. downloadingCount is shared with the listener: each success decrements it and
 * reaching zero reports success, while the first error sets it to -1 and reports failure.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File

class PetDownloader(
    var pet: PetBean,
    var callback: PayCallback<PetBean, PetBean>
) {
    
    /**
     * Holds the number of downloads still pending. After an error it is -1, so later successes
     * push it further below zero and never reach 0.
     */
    var downloadingCount = 0
    
    private fun createListener(): DownloadListener3 {
        return object : DownloadListener3 {
            override fun onStart(task: DownloadTask3?) {}
            
            override fun onProgress(task: DownloadTask3?, progress: Int, total: Int) {}
            
            override fun onPause(task: DownloadTask3?, progress: Int, total: Int) {}
            
            override fun onCancel(task: DownloadTask3?, progress: Int, total: Int) {}
            
            override fun onSuccess(task: DownloadTask3?) {
                downloadingCount--
                if (downloadingCount == 0) {
                    UserManager.hideProgressBar()
                    callback.onSuccess(pet)
                }
            }
            
            override fun onError(task: DownloadTask3?, error: Throwable?) {
                if (downloadingCount < 0) return
                downloadingCount = -1
                UserManager.hideProgressBar()
                callback.onFailure(pet)
            }
        }
    }
    
    private fun buildDownloadList(pet: PetBean): ArrayList<DownloadTask3> {
        val downloadList = ArrayList<DownloadTask3>()
        val cachePath = PetManager.getPetCacheDir(pet)
        
        pet.actions?.forEach { action ->
            val filePath = "$cachePath${action.actionCode}${StringCodec.decode("")}"
            val file = File(filePath)
            Tag.logWithTag(StringCodec.decode("") + filePath)
            if (!file.exists()) {
                downloadList.add(
                    DownloadManager2.getInstance()
                        .url(action.actionUrl)
                        .filePath(filePath)
                )
            }
        }
        
        return downloadList
    }
    
    fun start() {
        val downloadList = buildDownloadList(pet)
        Tag.logWithTag(StringCodec.decode("") + downloadList.size)
        if (downloadList.size <= 0) {
            callback.onSuccess(pet)
            return
        }
        
        UserManager.showProgressBar(StringCodec.decode(""))
        downloadingCount = downloadList.size
        
        val queue = DownloadQueue2(createListener())
        queue.reset()
        // Allows only one download to run at a time.
        queue.setMaxRunning(1)
        queue.addAll(downloadList)
        queue.start()
    }
}
