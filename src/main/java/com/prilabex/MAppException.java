package com.prilabex;

/**
 * A request that got no usable answer.
 */
public class MAppException extends Exception {
	private static final long serialVersionUID = 1L;

	public MAppException(String message) {
		super(message);
	}
}
