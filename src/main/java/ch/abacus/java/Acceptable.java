/*
 * A yes-or-no test on a value of type T, answered by accept.
 */
package ch.abacus.java;

public interface Acceptable<T> {

	boolean accept(T t);

}
