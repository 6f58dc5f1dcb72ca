/*
 * Wraps a shader program built from two raw resources and looks up its uniform and attribute
 * locations once at construction. Before drawing, it sets a matrix, a float and a 2D texture.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20.GL_TEXTURE0
import android.opengl.GLES20.GL_TEXTURE_2D
import android.opengl.GLES20.glActiveTexture
import android.opengl.GLES20.glBindTexture
import android.opengl.GLES20.glGetAttribLocation
import android.opengl.GLES20.glGetUniformLocation
import android.opengl.GLES20.glUniform1f
import android.opengl.GLES20.glUniform1i
import android.opengl.GLES20.glUniformMatrix4fv
import com.strawberry.cmbz.R

class TextureShaderProgram(context: Context) : ShaderProgram(context, R.raw.kg, R.raw.zz) {
    // Uniform constants
    val samplerUniformName: String = StringDecoder.decode("")
    val floatUniformName: String = StringDecoder.decode("")
    // Attribute constants
    val secondAttribName: String = StringDecoder.decode("")
    val thirdAttribName: String = StringDecoder.decode("")
    val fourthAttribName: String = StringDecoder.decode("")
    val fifthAttribName: String = StringDecoder.decode("")

    /**
     * These initializers run after ShaderProgram's constructor and the name fields above, so
     * moving them earlier would query with unset values; a current GL context is required.
     */
    private var matrixLocation: Int = glGetUniformLocation(program, matrixUniformName)
    private var floatLocation: Int = glGetUniformLocation(program, floatUniformName)
    private var samplerLocation: Int = glGetUniformLocation(program, samplerUniformName)
    var sharedAttribLocation: Int = glGetAttribLocation(program, sharedAttribName)
        private set
    var secondAttribLocation: Int = glGetAttribLocation(program, secondAttribName)
        private set
    var thirdAttribLocation: Int = glGetAttribLocation(program, thirdAttribName)
        private set
    var fourthAttribLocation: Int = glGetAttribLocation(program, fourthAttribName)
        private set
    var fifthAttribLocation: Int = glGetAttribLocation(program, fifthAttribName)
        private set

    /**
     * The program must already be in use, since glUniform calls affect the current program, and
     * projMatrix needs at least 16 floats.
     */
    fun applyUniforms(projMatrix: FloatArray?, uniformValue: Float, textureId: Int) {
        glUniformMatrix4fv(matrixLocation, 1, false, projMatrix, 0)
        glUniform1f(floatLocation, uniformValue)
        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_2D, textureId)
        // Sampler value 0 matches GL_TEXTURE0 above, so changing the texture unit means changing
        // both.
        glUniform1i(samplerLocation, 0)
    }

}
