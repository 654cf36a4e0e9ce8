package text

/** Marks text that is deleted whole or not at all. */
class AtomicSpan
