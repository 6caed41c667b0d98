/*
 * Holds HTTPChannel settings in a name-to-value map that every instance pre-fills with string
 * defaults, such as port 80, a 30000 ms connect timeout and 3 retries. Values are stored as plain
 * objects, but the typed getters cast them to String and parse them. Integers and booleans must
 * therefore be stored as text, as the convenience constructor does for the port. The secure
 * session settings are the one non-string value, and without them HTTPChannel uses plain http.
 */
package com.dorlavan.im.channel.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class HTTPChannelProperties implements Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * Per-instance settings, starting as a copy of the defaults.
     */
    private HashMap<String, Object> _properties = null;
    /**
     * Static and shared by all instances; each constructor clears and rebuilds it before copying
     * it into its own map.
     */
    private static HashMap<String, String> _defaultProperties = new HashMap<String, String>();

    public final static String SESSION_NAME = "session_name";

    public final static String LOCALHOST = "localhost";
    public final static String LOCAL_NETWORK_INTERFACE = "localNetworkInterface";
    public final static String HOST = "host";
    public final static String PORT = "port";
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";

    public final static String CONNECT_TIMEOUT_MSECS = "connectTimeoutInMillis";
    public final static String READ_TIMEOUT_MSECS = "readTimeoutInMillis";
    public final static String RECONNECT_RETRY_NUM = "reconnectRetries";
    public final static String RECONNECT_RETRY_WAIT_MSECS = "reconnectRetryWaitInMillis";
    public final static String KEEPALIVE_INTERVAL_MSECS = "keepAliveIntervalInMillis";

    public final static String SECURESESSIONPROPERTIES = "secureSessionProperties";

    public final static String DEFAULT_SESSION_NAME = "HTTPChannel";

    public HTTPChannelProperties()
    {
        _properties = new HashMap<String, Object>();
        loadDefaultProperties();
    }

    public HTTPChannelProperties(String host, int port, String username, String password)
    {
        this();
        setProperty(HOST, host);
        setProperty(PORT, String.valueOf(port));
        setProperty(USERNAME, username);
        setProperty(PASSWORD, password);
    }

    public HTTPChannelProperties(String host,
                                 int port, 
                                 String username,
                                 String password, 
                                 SecureSessionProperties secureProps)
    {
        // A null secureProps leaves no secure entry, so the channel falls back to plain http.
        this(host, port, username, password);
        if (secureProps != null)
        {
            setProperty(SECURESESSIONPROPERTIES, secureProps);
        }
    }

    public SecureSessionProperties getSecureSessionProperties()
    {
        Object o = getProperty(SECURESESSIONPROPERTIES);
        if (o instanceof SecureSessionProperties)
            return (SecureSessionProperties) o;
        return null;
    }

    public Object getProperty(String name)
    {
        return _properties.get(name);
    }

    public Object setProperty(String name, Object value)
    {
        // Returns the previous value, or null if the name was new.
        return _properties.put(name, value);
    }

    public void setProperties(Map<? extends String, ? extends Object> properties)
    {
        _properties.putAll(properties);
    }

    /**
     * Returns null instead of throwing when the value is missing, not a String, or not a number:
     * "30000" gives 30000, "30s" gives null.
     */
    public Integer getIntegerProperty(String name)
    {
        try
        {
            String IntegerStr = (String) getProperty(name);
            return new Integer(IntegerStr);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * new Boolean gives true only for "true" in any letter case, and false for other text or a
     * missing value. Null comes back only when the value is not a String.
     */
    public Boolean getBooleanProperty(String name)
    {
        try
        {
            String booleanStr = (String) getProperty(name);
            return new Boolean(booleanStr);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Null for a missing name or a non-String value such as the secure session settings.
     */
    public String getStringProperty(String name)
    {
        String result = null;
        try
        {
            result = (String) getProperty(name);
            return result;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public Set<String> propertyNames()
    {
        // HashMap's key set is a live view, so removing a name through it removes that setting.
        return _properties.keySet();
    }

    /**
     * Lists every entry except the password, in HashMap order; the first entry is written without
     * the leading comma the loop adds.
     */
    public String toString()
    {
        Iterator<String> iter = _properties.keySet().iterator();
        StringBuffer result = new StringBuffer("\n");
        String key = iter.next();
        if (!key.equals(PASSWORD))
            result.append(" {").append(key).append(", ").append(_properties.get(key)).append("}");
        while (iter.hasNext())
        {
            key = iter.next();
            if (key.equals(PASSWORD))
                continue;
            else
                result.append(",\n ").append("{").append(key).append(", ").append(_properties.get(key)).append(" }");
        }
        return result.toString();
    }

    /**
     * Unset settings such as host, username and password start as empty strings rather than
     * absent, so getStringProperty returns "" for them.
     */
    private void loadDefaultProperties()
    {
        _defaultProperties.clear();
        _defaultProperties.put(SESSION_NAME, DEFAULT_SESSION_NAME);
        _defaultProperties.put(LOCALHOST, "");
        _defaultProperties.put(LOCAL_NETWORK_INTERFACE, "");
        _defaultProperties.put(HOST, "");
        _defaultProperties.put(USERNAME, "");
        _defaultProperties.put(PASSWORD, "");
        _defaultProperties.put(PORT, "80");
        _defaultProperties.put(CONNECT_TIMEOUT_MSECS, "30000");
        _defaultProperties.put(READ_TIMEOUT_MSECS, "180000");
        _defaultProperties.put(RECONNECT_RETRY_NUM, "3");
        _defaultProperties.put(RECONNECT_RETRY_WAIT_MSECS, "3000");
        _defaultProperties.put(KEEPALIVE_INTERVAL_MSECS, "3000");
        _properties.putAll(_defaultProperties);

    }
}
