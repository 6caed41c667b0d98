/*
 * Signals an authentication failure as an IMException, with a message and optionally the
 * underlying cause.
 */
package com.dorlavan.im;

/**
 * Thrown when authentication fails
 */
public class AuthenticationFailureException extends IMException {
  static final long serialVersionUID = 1L;

  public AuthenticationFailureException(String message) {
    super(message);
  }

  public AuthenticationFailureException(String message, Throwable t) {
    super(message, t);
  }
}
