package unnamed

import android.text.TextUtils

/** True when both texts are equal (null-safe). */
fun textMatches(text: CharSequence?, other: CharSequence?): Boolean = TextUtils.equals(text, other)
