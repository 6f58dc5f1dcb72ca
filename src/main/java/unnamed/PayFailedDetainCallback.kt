package unnamed

/** 支付失败挽留弹窗: 关闭 / 继续支付 */
interface PayFailedDetainCallback {
    fun close()
    fun onShow()
}
