package ch.abacus.java.io;

/**
 * An in-memory output stream.
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
}
