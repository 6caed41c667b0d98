/*
 * IOException subtype with only an optional message; unlike AuthSSLKeyStoreError it takes no
 * cause.
 */
package com.dorlavan.im.channel.http;

import java.io.IOException;

public class AuthSSLKeyStoreIOException extends IOException {

    private static final long serialVersionUID = -6371301686259338805L;

    public AuthSSLKeyStoreIOException() {
    	super(); 
    }
    
    public AuthSSLKeyStoreIOException(String s){
    	super(s);
    }
}
