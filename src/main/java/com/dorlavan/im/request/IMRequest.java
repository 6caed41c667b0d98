package com.dorlavan.im.request;

import com.dorlavan.common.util.StringUtil;

import java.util.Properties;

/**
 * A request. This is the base class for all types of requests.
 */
public abstract class IMRequest {

    protected Sync m_sync;

    protected IMRequest() {
        this(Sync.ATOMIC);
    }

    protected IMRequest(Sync sync) {
        // Null falls back to ATOMIC, so m_sync is never null; getProperties relies on this.
        if (sync == null) {
            m_sync = Sync.ATOMIC;
        } else {
            m_sync = sync;
        }
    }

    /**
     * @return the synchronization behaviour of this request
     */
    public Sync getSync() {
        return m_sync;
    }

    /**
     * @return a <code>Properties</code> object that represents this request.
     */
    public Properties getProperties() {
        Properties props = new Properties();
        props.setProperty("Sync", m_sync.toString());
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
