package com.dorlavan.im.request;

import com.dorlavan.common.util.StringUtil;

import java.util.Properties;

/**
 * The base class for all responses.
 */
public abstract class IMResponse {

    private boolean m_success;

    /**
     * @param success true if the request was successfully executed, false
     *            otherwise
     */
    public IMResponse(boolean success) {
        m_success = success;
    }

    /**
     * @return true if the request was successfully executed, false otherwise
     */
    public boolean isSuccessful() {
        return m_success;
    }

    /**
     * @return a <code>Properties</code> object that represents this response.
     */
    public Properties getProperties() {
        Properties props = new Properties();
        // Stored as "true" or "false".
        props.setProperty("Success", String.valueOf(m_success));
        return props;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Built from getProperties, so keys added by subclass overrides appear here.
        return StringUtil.toString(getClass(), getProperties());
    }

}
