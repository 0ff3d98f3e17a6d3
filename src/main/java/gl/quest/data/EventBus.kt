package gl.quest.data

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Process-wide bus. Any object may be posted, so subscribers filter by type.
 */
object EventBus  {
    /** The object itself, for callers that reach it as EventBus.instance. */
    val instance: EventBus get() = this

    private val bus = PublishSubject.create<Any>()
    fun post(any: Any) {
        // Every value posted here is emitted to asObservable subscribers.
        bus.onNext(any)
    }

    /**
     * Return a Observable Stream of Objects
     * @return an observable - which will emit objects published to the bus
     */
    fun asObservable(): Observable<Any> {
        return bus
    }
}
