/*
 * Runs the command by passing itself to DialogContract.ReportMode.dispatch.
 */
package unnamed

abstract class BaseCommand : DialogContract {
    override fun execute() {
        DialogContract.ReportMode.dispatch(this)
    }
}
