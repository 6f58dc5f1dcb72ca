package unnamed

/** Told when following or unfollowing a topic went through. */
interface TopicFollowView : BaseView {
    fun onFollowStatusChanged()
}
