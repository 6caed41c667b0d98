package com.dorlavan.im.request;

import java.util.Properties;

/**
 * The result of an IMAction.
 */
public class IMActionResponse extends IMResponse {

    /**
     * Null when no result was given; getProperties then leaves out ActionResponse.
     */
    protected Object m_actionResult;

    /**
     * Provides a result status and no action result.
     * 
     * @param success the status of the action with respect to command
     *            execution
     */
    public IMActionResponse(boolean success) {
        // The action result stays null.
        super(success);
    }

    /**
     * Provides a result status and an action result.
     * 
     * @param success the status of the action with respect to command
     *            execution
     * @param actionResult a generic object
     */
    public IMActionResponse(boolean success, Object actionResult) {
        super(success);
        m_actionResult = actionResult;
    }

    /**
     * @return a generic object
     */
    public Object getActionResult() {
        return m_actionResult;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.request.IMResponse#getProperties()
     */
    @Override
    public Properties getProperties() {
        Properties props = super.getProperties();
        if (m_actionResult != null) {
            props.setProperty("ActionResponse", m_actionResult.toString());
        }
        return props;
    }

}
