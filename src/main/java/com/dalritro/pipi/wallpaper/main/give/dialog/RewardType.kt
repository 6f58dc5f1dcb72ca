package com.dalritro.pipi.wallpaper.main.give.dialog

/** What a new-user reward gives; detail is sent with its events. */
enum class RewardType(val detail: Int) {
    firstReward(1), weekVip(2), freeSetup(3), freeDoubleSetup(4)
}
