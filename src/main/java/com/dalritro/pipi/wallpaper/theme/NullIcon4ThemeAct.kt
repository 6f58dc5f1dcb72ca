/*
 * Empty activity adding no layout or behaviour beyond AppCompatActivity.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.appcompat.app.AppCompatActivity

class NullIcon4ThemeAct: AppCompatActivity() {
}
