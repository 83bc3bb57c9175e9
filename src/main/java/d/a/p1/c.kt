/*
 * Loading the object reads two kotlinx.coroutines semaphore system properties; a stays 0.
 */
package d.a.p1

object c {
    @JvmField
    val a: Int = 0

    init {
        Integer.getInteger("kotlinx.coroutines.semaphore.maxSpinCycles", 100)
        Integer.getInteger("kotlinx.coroutines.semaphore.segmentSize", 16)
    }
}
