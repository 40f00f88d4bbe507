package com.brinevik.ad;

/** An ad played before paid content (the "ad" way of paying); the reader closes it when the order ends. */
public interface AdPlayer {
	/**
	 * Implementations decide what closing releases; the interface asks for nothing else.
	 */
	void close();
}
