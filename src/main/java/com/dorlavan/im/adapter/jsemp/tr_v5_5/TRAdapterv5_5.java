/*
 * Plugs the v5_5 SEMP protocol adapter into the JSEMPAdapter base under the name TRAdapterv5_5 and
 * reports that adapter's SEMP version.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

/**
 * Adapter registered under Name, backed by the v5_5 SEMP protocol adapter.
 */
public class TRAdapterv5_5 extends JSEMPAdapter {

    public static final String Name = "TRAdapterv5_5";

    public TRAdapterv5_5(AttributeList attrList) {
        // attrList goes only to the protocol adapter and is not kept here.
        super(Name, new IM_SEMPProtocolTRAdapterv5_5(attrList));
    }

    @Override
    public String getSempVersion() {
        // Reports the SEMP version constant from that protocol adapter.
        return IM_SEMPProtocolTRAdapterv5_5.SempVersionValue;
    }
}
