package com.dorlavan.im.request;

/**
 * The result of a <code>IMDeleteRequest</code>
 */
public class IMDeleteResponse extends IMResponse {

    /**
     * @param success true if the delete command was successfully executed, false
     *            otherwise
     */
    public IMDeleteResponse(boolean success) {
        // Carries only the success flag.
        super(success);
    }

}
