package com.dorlavan.im.request;

/**
 * The result of a <code>IMSetRequest</code>
 */
public class IMSetResponse extends IMResponse {

    /**
     * @param success true if the set command was successfully executed, false
     *            otherwise
     */
    public IMSetResponse(boolean success) {
        // Carries only the success flag.
        super(success);
    }

}
