package com.evdelia.utils.rx.lifecycle

/** Lifecycle events that a screen emits. */
enum class ActivityEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
