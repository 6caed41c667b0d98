/*
 * Binds the adapter name to a new IM_SEMPProtocolTRAdapterv6_0 built from the caller's attribute
 * list, so each adapter instance gets its own protocol adapter, and reports that adapter's SEMP
 * version.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

/**
 * Adapter registered under Name, backed by the v6_0 SEMP protocol adapter.
 */
public class TRAdapterv6_0 extends JSEMPAdapter {

    public static final String Name = "TRAdapterv6_0";

    public TRAdapterv6_0(AttributeList attrList) {
        super(Name, new IM_SEMPProtocolTRAdapterv6_0(attrList));
    }

    @Override
    public String getSempVersion() {
        // Reports the SEMP version constant from that protocol adapter.
        return IM_SEMPProtocolTRAdapterv6_0.SempVersionValue;
    }
}
