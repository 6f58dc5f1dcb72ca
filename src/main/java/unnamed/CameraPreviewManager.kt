/*
 * Opens camera 0 through the old android.hardware.Camera API and picks picture and preview sizes
 * with height at least 720 and a width-to-height ratio within 0.03 of 1.778. The preview size that
 * was applied is exposed with its sides swapped as previewSizePoint. openCamera releases any
 * camera already held before opening a new one. setPreviewTexture, startPreview and release do
 * nothing while no camera is held, so openCamera has to run first.
 */
package unnamed

import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import java.io.IOException
import java.util.Collections
import kotlin.math.abs

@Suppress("DEPRECATION")
class CameraPreviewManager {
    private var pictureSizePoint: Point? = null
    /**
     * Set by openCamera with x as the preview height and y as the width, and null before that.
     */
    var previewSizePoint: Point? = null
        private set
    private var camera: Camera? = null
    private var cachedPreviewSize: Camera.Size? = null
    private var cachedPictureSize: Camera.Size? = null
    private val sizeComparator = PreviewSizeComparator()
    private val config: CameraConfig = CameraConfig().apply {
        previewMinHeight = 720
        pictureMinHeight = 720
        aspectRatio = 1.778f
    }

    /**
     * Sorts the list in place with sizeComparator and returns the first size that passes both the
     * height and aspect checks. If none passes, index reaches the list size and falls back to
     * element 0, the first in sorted order. An empty list throws IndexOutOfBoundsException at the
     * lookup.
     */
    private fun choosePreviewSize(supportPreviewSizes: MutableList<Camera.Size>, aspectRatio: Float, minHeight: Int): Camera.Size {
        Collections.sort(supportPreviewSizes, sizeComparator)
        var index = 0
        for (size in supportPreviewSizes) {
            if (size.height >= minHeight && isAspectMatch(size, aspectRatio)) {
                break
            }
            index++
        }
        if (index == supportPreviewSizes.size) {
            index = 0
        }
        return supportPreviewSizes[index]
    }

    /**
     * For example, 1280x720 gives 1.7778, within 0.03 of 1.778, while 1024x768 gives 1.333 and
     * fails.
     */
    private fun isAspectMatch(size: Camera.Size, aspectRatio: Float): Boolean {
        return abs(size.width.toFloat() / size.height - aspectRatio) <= 0.03
    }

    /**
     * Runs the same search as choosePreviewSize, applied to picture sizes.
     */
    private fun choosePictureSize(supportPictureSizes: MutableList<Camera.Size>, aspectRatio: Float, minHeight: Int): Camera.Size {
        Collections.sort(supportPictureSizes, sizeComparator)
        var index = 0
        for (size in supportPictureSizes) {
            if (size.height >= minHeight && isAspectMatch(size, aspectRatio)) {
                break
            }
            index++
        }
        if (index == supportPictureSizes.size) {
            index = 0
        }
        return supportPictureSizes[index]
    }

    /**
     * camera is cleared only when both calls succeed. After an exception the field still holds the
     * old instance.
     */
    fun release() {
        camera?.let {
            try {
                it.stopPreview()
                it.release()
                camera = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun openCamera() {
        if (camera != null) {
            release()
        }
        camera = Camera.open(0)
        camera?.let { cameraInstance ->
            val parameters = cameraInstance.parameters
            val pictureSize = choosePictureSize(parameters.supportedPictureSizes, config.aspectRatio, config.pictureMinHeight)
            val previewSize = choosePreviewSize(parameters.supportedPreviewSizes, config.aspectRatio, config.previewMinHeight)
            parameters.setPictureSize(pictureSize.width, pictureSize.height)
            parameters.setPreviewSize(previewSize.width, previewSize.height)
            // The parameters must be written back for the chosen sizes to take effect. The sizes
            // are then read back from this same parameters object.
            camera?.parameters = parameters

            val previewSizeActual = parameters.previewSize
            val pictureSizeActual = parameters.pictureSize
            // Width and height are swapped, so a 1280x720 preview becomes Point(720, 1280).
            pictureSizePoint = Point(pictureSizeActual.height, pictureSizeActual.width)
            previewSizePoint = Point(previewSizeActual.height, previewSizeActual.width)
        }
    }

    fun setPreviewTexture(texture: SurfaceTexture?) {
        camera?.let {
            try {
                // An IOException is printed and swallowed, so the caller gets no sign that the
                // texture was not set.
                it.setPreviewTexture(texture)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun startPreview() {
        camera?.let {
            if (it != null) {
                it.startPreview()
            }
        }
    }
}
