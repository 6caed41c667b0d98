/*
 * Base exception holding a message and optionally the failed IMRequest; getProperties gathers both
 * as named entries and toString formats them, so entries a subclass adds in getProperties also
 * appear in the string.
 */
package com.dorlavan.im;

import com.dorlavan.common.ChainedException;
import com.dorlavan.common.util.StringUtil;
import com.dorlavan.im.request.IMRequest;

import java.util.Properties;

/**
 * Thrown for all errors
 *
 */
public class IMException extends ChainedException {
	static final long serialVersionUID = 1L;
	private IMRequest m_request;
	
  public IMException(String arg0) {
    super(arg0);
  }
  
  public IMException(String arg0, Throwable t) {
    super(arg0,t);
    m_request = null;
  }

  public IMRequest getRequest() {
  	return m_request;
  }

  public void setRequest(IMRequest request) {
  	m_request = request;
  }
  
  public Properties getProperties() {
  	// A fresh Properties is built on each call, so subclass overrides can add entries to the
  	// result without affecting later calls.
  	Properties props = new Properties();
  	if (this.getMessage() != null)
  	  props.setProperty("message", this.getMessage());
  	if (m_request != null)
  	  props.setProperty("Request", m_request.toString());
  	return props;
  }
  
  public String toString() {
  	return StringUtil.toExceptionString(this.getClass(), getProperties());
  }
 
}
