/*
 * Wraps a sequence so that it can be iterated only once; the atomic swap to null makes any second
 * iterator call throw, even from another thread.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class ConsumableSequence<T>(sequence: Sequence<T>) : Sequence<T> {
  private val sequenceRef = AtomicReference(sequence)

  override fun iterator(): Iterator<T> {
    val sequence = sequenceRef.getAndSet(null)
      ?: error("This sequence can be consumed only once.")

    return sequence.iterator()
  }
}
