/*
 * Decodes a picture file and uploads it as a 2D GL texture with linear filtering, returning the
 * texture id. It must run on a thread that has a current GL context.
 */
package unnamed

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils

/** Loads a picture file into a GL texture (0 when the file can't be read). */
object TextureLoader {
    fun loadTexture(path: String): Int {
        // A missing or undecodable file returns 0, which glGenTextures never hands out.
        val bitmap = BitmapFactory.decodeFile(path) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // After texImage2D the pixels live in GL memory, so the bitmap can be freed. Unbinding
        // afterwards keeps later GL calls from changing this texture.
        bitmap.recycle()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return ids[0]
    }
}
