/*
 * A shader program that looks up its uniform, sampler and two attribute locations once, at
 * construction, so a GL context must be current when it is created. bindTexture binds a 2D texture
 * to unit 0 and points the sampler uniform at that unit.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.strawberry.cmbz.R

class TextureProgram(context: Context) :
    ShaderProgram(context, R.raw.vu, R.raw.hk) {
    private val textureSamplerName: String = wx1.崈嬫嬫嬫橣("")
    val secondAttributeName: String = wx1.崈嬫嬫嬫橣("")
    private val uniformLocation: Int =
        GLES20.glGetUniformLocation(program, uniformName)
    private val samplerLocation: Int =
        GLES20.glGetUniformLocation(program, textureSamplerName)
    val attribLocation: Int =
        GLES20.glGetAttribLocation(program, attribName)
    val secondAttribLocation: Int =
        GLES20.glGetAttribLocation(program, secondAttributeName)

    fun bindTexture(textureId: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // The value 0 matches GL_TEXTURE0, which was activated above.
        GLES20.glUniform1i(samplerLocation, 0)
    }
}
