/*
 * Declares a REST consumer's action names as string constants: shutdown and no-shutdown, then add,
 * delete, empty and default cipher-suite actions, and add, delete and empty trusted-common-name
 * actions.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The rest-consumer object represents rest consumers.
 */
public interface RestConsumer extends ManagedObjectClass
{
    public static final String ShutdownActionName = "shutdown";
    public static final String NoShutdownActionName = "noShutdown";

    /**
     * These seven values are identical to the replication profile's cipher suite and trusted
     * common name action names.
     */
    public static final String AddCipherSuiteActionName = "addCipherSuiteEvent"; 
    public static final String DeleteCipherSuiteActionName = "deleteCipherSuiteEvent"; 
    public static final String EmptyCipherSuiteActionName = "emptyCipherSuiteEvent"; 
    public static final String DefaultCipherSuiteActionName = "defaultCipherSuiteEvent"; 
    public static final String AddTrustedCommonNameActionName = "addTrustedCommonNameEvent"; 
    public static final String DeleteTrustedCommonNameActionName = "deleteTrustedCommonNameEvent";
    public static final String EmptyTrustedCommonNameActionName = "emptyTrustedCommonNameEvent";

}
