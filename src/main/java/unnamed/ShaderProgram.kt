/*
 * Reads two raw shader resources, compiles each and links them into one program during
 * construction. All of this makes GLES20 calls, so an instance must be built where a GL context is
 * current.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

/** Base of the GL programs: compiles the raw vertex/fragment shaders into one program. */
open class ShaderProgram(context: Context, vertexRes: Int, fragmentRes: Int) {
    /**
     * uniformName and matrixUniformName hold the same variable name, as do attribName and
     * sharedAttribName.
     */
    protected val uniformName = "u_Matrix"
    protected val matrixUniformName = "u_Matrix"
    protected val attribName = "a_Position"
    protected val sharedAttribName = "a_Position"
    protected val textureUnitName = "u_TextureUnit"
    protected val textureCoordName = "a_TextureCoordinates"

    /**
     * The vertex shader is compiled first, then the fragment shader, then both are linked.
     */
    val program: Int = link(compile(GLES20.GL_VERTEX_SHADER, read(context, vertexRes)), compile(GLES20.GL_FRAGMENT_SHADER, read(context, fragmentRes)))

    fun useProgram() = GLES20.glUseProgram(program)

    companion object {
        // use closes the stream after the whole resource is read as text.
        fun read(context: Context, res: Int): String = context.resources.openRawResource(res).bufferedReader().use { it.readText() }

        fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            return shader
        }

        fun link(vertex: Int, fragment: Int): Int {
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            return program
        }
    }
}
