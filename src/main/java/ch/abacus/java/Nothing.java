package ch.abacus.java;

/**
 * The one value of a type that carries nothing.
 */
public enum Nothing {
	/**
	 * An enum keeps this the single instance, even across serialization.
	 */
	INSTANCE
}
