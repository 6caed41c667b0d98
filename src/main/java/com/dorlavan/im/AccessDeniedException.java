/*
 * Specialises IMException to signal a refused operation; both constructors only forward to
 * IMException.
 */
package com.dorlavan.im;

/**
 * Thrown when a request asks for an operation that the managed object does not allow, such as
 * setting a read-only attribute.
 */
public class AccessDeniedException extends IMException {
  /**
   * Package-private, but serialization still uses it, since only the name, static, final and long
   * type matter.
   */
  static final long serialVersionUID = 1L;

  public AccessDeniedException(String message) {
    super(message);
  }

  /**
   * Keeps t as the chained cause of the failure.
   */
  public AccessDeniedException(String message, Throwable t) {
    super(message, t);
  }
}
