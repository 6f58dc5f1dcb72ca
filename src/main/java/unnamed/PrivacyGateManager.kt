package unnamed

/** Holds the gate that says whether ads may load and whether the privacy terms were agreed; no gate, no limit. */
object PrivacyGateManager {

    interface Gate {
        fun isAdEnabled(): Boolean
        fun isPrivacyAgreed(): Boolean
    }

    @Volatile
    private var gate: Gate? = null

    @JvmStatic
    fun register(gate: Gate) {
        this.gate = gate
    }

    @JvmStatic
    fun isAdEnabled(): Boolean = gate?.isAdEnabled() ?: true

    @JvmStatic
    fun isPrivacyAgreed(): Boolean = gate?.isPrivacyAgreed() ?: true
}
