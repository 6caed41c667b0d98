/*
 * Signals a request naming an action the object does not define. The name is kept and added under
 * ActionName by getProperties when it is non-null.
 */
package com.dorlavan.im;

import java.util.Properties;

public class NoSuchActionException extends IMException {
	static final long serialVersionUID = 1; 
	private String m_name;
	
	public NoSuchActionException(String message, String name) {
		super(message);
		m_name = name;
	}
	
	public NoSuchActionException(String message, Throwable t, String name) {
		super(message,t);
		m_name = name;
	}
	
	public Properties getProperties() {
		Properties props = super.getProperties();
		// Fill in the action name
		if (m_name != null) {
			props.setProperty("ActionName",m_name);
		}
		return props;
	}
}
