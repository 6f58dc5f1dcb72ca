/*
 * Callback for a request yielding AirpodsItem lists or an error code; dismissLoading does nothing
 * unless overridden.
 */
package unnamed

interface ResultCallback4 : BaseView {
    fun onItemsReceived(items: ArrayList<AirpodsItem>)
    fun onErrorCode(errorCode: Int)
    fun dismissLoading(type: Int) {}
}
