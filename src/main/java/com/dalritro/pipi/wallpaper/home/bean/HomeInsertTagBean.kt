package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The server's answer on subject tags inserted into the home list (UserManager.fetchHomeInsertTag keeps it). */
@Keep
class HomeInsertTagBean
