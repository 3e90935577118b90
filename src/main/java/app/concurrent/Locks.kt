package app.concurrent

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

internal inline fun <T> ReentrantReadWriteLock.withReadLock(action: () -> T): T {
    val readLock = readLock()
    readLock.lock()
    try {
        return action()
    } finally {
        readLock.unlock()
    }
}

internal inline fun <T> Lock.withLock(action: () -> T): T {
    lock()
    try {
        return action()
    } finally {
        unlock()
    }
}

/**
 * Releases the read holds of the current thread before taking the write lock
 * and takes them again afterwards.
 */
internal inline fun <T> ReentrantReadWriteLock.withWriteLockUpgrade(action: () -> T): T {
    val readLock = readLock()
    // ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so keeping read holds
    // here would deadlock. If the thread already holds the write lock, it keeps its read holds.
    val downgradeCount = if (writeHoldCount > 0) 0 else readHoldCount
    repeat(downgradeCount) {
        readLock.unlock()
    }

    val writeLock = writeLock()
    writeLock.lock()
    try {
        return action()
    } finally {
        // Read holds are taken back before the write lock is released. This downgrade is allowed,
        // so the thread holds a lock at every point.
        repeat(downgradeCount) {
            readLock.lock()
        }
        writeLock.unlock()
    }
}
