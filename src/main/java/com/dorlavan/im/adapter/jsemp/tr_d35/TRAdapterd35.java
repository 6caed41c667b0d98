/*
 * Connects the generic JSEMP adapter to the d35 SEMP protocol adapter, registers under the name
 * TRAdapterd35 and reports that protocol adapter's SEMP version.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

/**
 * Adapter registered under Name, backed by the d35 SEMP protocol adapter.
 */
public class TRAdapterd35 extends JSEMPAdapter {

    public static final String Name = "TRAdapterd35";

    public TRAdapterd35(AttributeList attrList) {
        // The attribute list goes only to the new protocol adapter. The base class receives Name
        // and that adapter.
        super(Name, new IM_SEMPProtocolTRAdapterd35(attrList));
    }

    @Override
    public String getSempVersion() {
        // Reports the SEMP version constant from that protocol adapter.
        return IM_SEMPProtocolTRAdapterd35.SempVersionValue;
    }
}
