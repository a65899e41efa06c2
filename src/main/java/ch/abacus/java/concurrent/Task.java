/*
 * Work to run, like Runnable, whose run may throw checked exceptions.
 */
package ch.abacus.java.concurrent;

public interface Task {

	void run() throws Exception;

}
