package com.brilatec.web.asset.plugin.watch;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.WatchKey;

/**
 * Extends Closeable so a watcher can be released with try-with-resources; keys from take() are
 * java.nio WatchKeys, which must be reset after processing to keep receiving events.
 */
public interface Watcher extends Closeable {

	/**
	 * Registers a directory to be watched
	 * 
	 * @param dir
	 *            - Directory to watch
	 * @throws IOException
	 */
	public void register(Path dir) throws IOException;

	/**
	 * Removes a directory from being watched
	 * 
	 * @param dir
	 *            - Directory to stop watching
	 * @throws IOException
	 */
	public void unregister(Path dir) throws IOException;

	/**
	 * Checks if a directory is being watched
	 * 
	 * @param dir
	 *            - Directory
	 * @return boolean indicating whether dir is being watched or not
	 */
	public boolean isWatching(Path dir);

	/**
	 * Retrieves and removes the next watch key, waiting if none are yet present.
	 * 
	 * @throws InterruptedException
	 * @return the next watch key
	 */
	public WatchKey take() throws InterruptedException;
}
