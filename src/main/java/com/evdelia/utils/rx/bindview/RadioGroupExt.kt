package com.evdelia.utils.rx.bindview

import android.widget.RadioGroup
import io.reactivex.Observable

/** Emits the checked id on every change; the listener is removed on dispose. */
fun RadioGroup.checkedChanges(): Observable<Int> = Observable.create { emitter ->
    setOnCheckedChangeListener { _, checkedId -> emitter.onNext(checkedId) }
    emitter.setCancellable { setOnCheckedChangeListener(null) }
}
