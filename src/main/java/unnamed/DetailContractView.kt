package unnamed

import androidx.appcompat.app.AppCompatActivity

/** The detail screen's view, driven by its activity's lifecycle. */
interface DetailContractView {
    fun init(act: AppCompatActivity)
    fun setPresenter(presenter: ViewPresenter)
    fun onResume()
    fun onStart()
    fun onStop()
    fun onDestroy()
}
