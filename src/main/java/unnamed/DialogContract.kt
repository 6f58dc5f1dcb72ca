/*
 * Every step has an empty default, so an implementer overrides only the steps it needs. execute
 * hands the contract to ReportMode.dispatch, which calls fifteen of the steps in a fixed order.
 */
package unnamed

/** Steps of a pay/confirm dialog, run in order by execute() when it shows. */
interface DialogContract {
    fun prepareData() {}
    fun updatePayInfo() {}
    fun bindClickListeners() {}
    fun onDismissed() {}
    // steps of the theme/assorted dialogs and views (features)
    fun initDialog() {}
    fun onTrack() {}
    fun bindViews() {}
    fun initViews() {}
    fun loadFragments() {}
    fun loadTabData() {}
    fun setupViewPager() {}
    fun initViewPager() {}
    fun initTabListener() {}
    fun setupListeners() {}
    fun setListeners() {}
    fun bindCarousels() {}
    fun initOther() {}
    fun onAfterInit() {}
    fun afterInit() {}
    fun reportExposure() {}
    fun onDialogShown() {}
    fun onPopupCreated() {}
    fun onPopupShown() {}
    fun initView() {}
    fun initData() {}
    fun initEvent() {}
    fun initListener() {}
    fun initObserver() {}
    fun loadData() {}
    fun execute() = ReportMode.dispatch(this)

    object ReportMode {
        // dispatch does not call onDismissed, initViews, setupViewPager, afterInit,
        // reportExposure, onDialogShown, onPopupCreated, onPopupShown, initView, initData,
        // initEvent, initListener, initObserver or loadData. An override of one of these runs only
        // if other code calls it.
        fun dispatch(contract: DialogContract) {
            contract.prepareData()
            contract.initDialog()
            contract.onTrack()
            contract.bindViews()
            contract.loadFragments()
            contract.loadTabData()
            contract.initViewPager()
            contract.initTabListener()
            contract.setupListeners()
            contract.setListeners()
            contract.bindCarousels()
            // updatePayInfo and bindClickListeners run after bindViews and the tab and carousel
            // steps, so these overrides can use views bound earlier.
            contract.updatePayInfo()
            contract.bindClickListeners()
            contract.initOther()
            contract.onAfterInit()
        }
    }
}
