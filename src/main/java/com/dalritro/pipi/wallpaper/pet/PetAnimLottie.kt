package com.dalritro.pipi.wallpaper.pet

/** The four walking animations a pet ships (one Lottie file each). */
enum class PetAnimLottie { UP_ANIM, DOWN_ANIM, LEFT_ANIM, RIGHT_ANIM }
