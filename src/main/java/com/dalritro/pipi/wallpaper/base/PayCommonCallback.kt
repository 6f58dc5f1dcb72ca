package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.PayCallback

// Reports success to the shared pay callback
class PayCommonCallback(
    private val commonCallBack: Ref.ObjectRef<PayCallback<Int, Int>?>
) : () -> Unit {
    override fun invoke() {
        commonCallBack.element?.onSuccess(0)
    }
}
