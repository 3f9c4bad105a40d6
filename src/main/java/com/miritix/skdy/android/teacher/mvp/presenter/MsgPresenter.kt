package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.MsgContract
import kotlin.random.Random

class MsgPresenter : BasePresenterImpl(), MsgContract.Presenter {
    override fun childMsgCount(view: MsgContract.View, pageName: String, callback: (Int) -> Unit) {
        // Random(100) is a generator seeded with 100, so the key gets its text form, not a number.
        handler.createNetWork(pageName + Random(100))?.apply {
            observable = MainApiService.msgCount()
            disposable = object : BaseCallSubscriber<Int>() {
                override fun onSuccess(baseRsps: BaseRsps<Int>?) {
                    view.equalToFunc {
                        // A null response or null data counts as zero.
                        val intValue = baseRsps?.data ?: 0
                        callback.invoke(intValue)
                    }
                }

            }
            start()
        }
    }


}
