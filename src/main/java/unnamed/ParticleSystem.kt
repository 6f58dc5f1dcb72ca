package unnamed

/** Particles of the magic finger effect: their kinds and 3-D vectors. */
class ParticleSystem {
    enum class ParticleType

    data class Vector3(val x: Float, val y: Float, val z: Float)
}

/** Takes the particles an emitter sends out: kind, colour, direction and start time in seconds. */
interface ParticleEmitter {
    fun emit(type: ParticleSystem.ParticleType, color: Int, direction: ParticleSystem.Vector3, time: Float)
}
