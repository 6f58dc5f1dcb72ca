package unnamed

/** Result of the age dialog: the chosen text, or null when closed. */
interface OnAgeSelectedListener {
    fun onAgeSelected(content: String?)
}
