/*
 * Fixed list of secret-protection questions; each constant carries its question text, and toString
 * returns that text instead of the constant name.
 */
package com.dalritro.pipi.wallpaper.lock.secret

/** The secret-protection questions offered by IssuesPopLayout. */
enum class IssuesEnum(val key: String) {
    issues_1("Your first pet's name?"),
    issues_2("Your hometown?"),
    issues_3("Your best friend's name?"),
    issues_4("Your favourite teacher?"),
    issues_5("Your first school?"),
    issues_6("Your favourite book?");

    override fun toString() = key
}
