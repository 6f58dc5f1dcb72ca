/*
 * Keeps a jbox2d world with one static body holding the walls and one dynamic circle per
 * TouchPoint. setSize rebuilds the walls for the screen's aspect. createBody adds or replaces a
 * ball at the point's position. step advances one fixed tick, and updateBall copies the body's
 * position back into the point. setGravity changes the world's gravity and wakes only the given
 * ball.
 */
package unnamed

import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World

/**
 * The landing wallpaper's physics (jbox2d): each falling element is a ball in a box as wide as the screen
 * (x from -1 to 1) and as high as its aspect (y from -h to h); gravity follows the accelerometer.
 */
class PhysicsWorld {
    val world = World(Vec2(0f, -9.8f))
    private val bodies = HashMap<TouchPoint, Body>()
    private var walls: Body? = null
    var halfHeight = 1.8f
        private set
    private var density = 1f

    fun setDensity(density: Float) {
        this.density = density
    }

    fun setSize(width: Int, height: Int) {
        // A zero or negative width is ignored, keeping the previous walls and halfHeight (1.8
        // before any call).
        if (width <= 0) return
        // For example, 1080×2160 gives halfHeight 2.0. The floor box is centred 0.5 below that, so
        // its top sits at y = -2.
        halfHeight = height.toFloat() / width
        // The old walls are destroyed first, so resizing never leaves two sets.
        walls?.let { world.destroyBody(it) }
        walls = world.createBody(BodyDef()).apply {
            box(0f, -halfHeight - WALL, 1f + WALL, WALL)
            // The side walls reach 4·halfHeight above and below y = 0, well past the screen. There
            // is no ceiling.
            box(-1f - WALL, 0f, WALL, halfHeight * 4)
            box(1f + WALL, 0f, WALL, halfHeight * 4)
        }
    }

    private fun Body.box(cx: Float, cy: Float, hw: Float, hh: Float) {
        createFixture(PolygonShape().apply { setAsBox(hw, hh, Vec2(cx, cy), 0f) }, 0f)
    }

    fun createBody(ball: TouchPoint) {
        // A ball already in the map is replaced, not duplicated.
        bodies[ball]?.let { world.destroyBody(it) }
        val body = world.createBody(BodyDef().apply {
            type = BodyType.DYNAMIC
            position.set(ball.posX, ball.posY)
        })
        body.createFixture(FixtureDef().apply {
            shape = CircleShape().apply { m_radius = SpriteMesh.SIZE }
            density = 1f
            friction = 0.3f
            restitution = 0.4f
        })
        bodies[ball] = body
    }

    fun setGravity(x: Float, y: Float, ball: TouchPoint) {
        // y is negated on the way in, since y points up in this world.
        world.gravity = Vec2(x, -y)
        // Sleeping bodies ignore a gravity change, so the ball is woken; other sleeping balls stay
        // asleep.
        bodies[ball]?.isAwake = true
    }

    /**
     * Each step is a fixed 1/60 s with 6 velocity and 2 position iterations, whatever the real
     * frame time.
     */
    fun step() = world.step(1f / 60f, 6, 2)

    fun updateBall(ball: TouchPoint) {
        val body = bodies[ball] ?: return
        ball.posX = body.position.x
        ball.posY = body.position.y
    }

    companion object {
        private const val WALL = 0.5f
    }
}
