package gl.quest.data

import a.b.e_2
import a.b.i.a_2

/**
 * Process-wide bus. Any object may be posted, so subscribers filter by type.
 */
object EventBus  {
    private val bus = a_2.f<Any>()
    fun post(any: Any) {
        // Every value posted here is emitted to asObservable subscribers.
        bus.a_(any)
    }

    /**
     * Return a Observable Stream of Objects
     * @return an observable - which will emit objects published to the bus
     */
    fun asObservable(): e_2<Any> {
        return bus
    }
}
