package d.a.p1

import g.y.b.e.f_2

object c {
    @JvmField
    val a: Int = 0

    /**
     * Both calls run once, when this object is first loaded; a stays 0.
     */
    init {
        f_2.b0("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12, null)
        f_2.b0("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12, null)
    }
}
