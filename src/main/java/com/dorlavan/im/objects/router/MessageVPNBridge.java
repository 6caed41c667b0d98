/*
 * Managed object type adding action-name constants for clearing stats and events, shutdown control
 * and disconnecting. It also adds add, delete, empty and default operations on its cipher-suite
 * list, and add, delete and empty operations on trusted common names.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface MessageVPNBridge extends ManagedObjectClass
{
    public static final String ClearStatsActionName = "clearStats";

    public static final String ShutdownActionName = "shutdown";

    public static final String NoShutdownActionName = "noShutdown";

    public static final String DisconnectActionName = "disconnect";

    public static final String ClearEventActionName = "clearEvent";

    /**
     * The cipher-suite and trusted-common-name constants all end in Event in their text, so their
     * values differ from their field names, and callers must use the text.
     */
    public static final String AddCipherSuiteActionName = "addCipherSuiteEvent";

    public static final String DeleteCipherSuiteActionName = "deleteCipherSuiteEvent";

    public static final String EmptyCipherSuiteActionName = "emptyCipherSuiteEvent";

    public static final String DefaultCipherSuiteActionName = "defaultCipherSuiteEvent";


    public static final String AddTrustedCommonNameActionName = "addTrustedCommonNameEvent";


    public static final String DeleteTrustedCommonNameActionName = "deleteTrustedCommonNameEvent";


    public static final String EmptyTrustedCommonNameActionName = "emptyTrustedCommonNameEvent";
}
