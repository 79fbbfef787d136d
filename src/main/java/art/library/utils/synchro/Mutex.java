package art.library.utils.synchro;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Read/write lock: many readers or one writer. Both locks are re-entrant,
 * so a thread that holds a lock may take it again (each lock needs its release).
 */
public class Mutex {

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public Mutex() {
	}

	public void lockRead() {
		lock.readLock().lock();
	}

	public void releaseRead() {
		lock.readLock().unlock();
	}

	public void lockWrite() {
		lock.writeLock().lock();
	}

	public void releaseWrite() {
		lock.writeLock().unlock();
	}
}
