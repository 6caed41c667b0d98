/*
 * Binds the d35m1 SEMP protocol adapter to the generic JSEMP adapter under a fixed name and
 * reports that adapter's SEMP version.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

/**
 * Adapter registered under Name, backed by the d35m1 SEMP protocol adapter.
 */
public class TRAdapterd35m1 extends JSEMPAdapter {

    public static final String Name = "TRAdapterd35m1";

    public TRAdapterd35m1(AttributeList attrList) {
        // Each instance builds its own protocol adapter from the given attribute list.
        super(Name, new IM_SEMPProtocolTRAdapterd35m1(attrList));
    }

    @Override
    public String getSempVersion() {
        // Reports the SEMP version constant from that protocol adapter.
        return IM_SEMPProtocolTRAdapterd35m1.SempVersionValue;
    }
}
