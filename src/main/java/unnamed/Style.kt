package unnamed

import android.content.Context

/** A look StyleFactory hands out by its type code (4, 8, else the default). */
interface Style

class Style4(val context: Context?) : Style

class Style8(val context: Context?) : Style

class DefaultStyle : Style
