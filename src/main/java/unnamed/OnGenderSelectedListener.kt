package unnamed

/** Result of the gender dialog: the chosen text, or null when closed. */
interface OnGenderSelectedListener {
    fun onGenderSelected(content: String?)
}
