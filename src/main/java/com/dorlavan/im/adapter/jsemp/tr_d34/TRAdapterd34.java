/*
 * Registers a JSEMP adapter under the name TRAdapterd34 and builds its d34 protocol adapter from
 * the supplied attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

/**
 * Adapter registered under Name, backed by the d34 SEMP protocol adapter.
 */
public class TRAdapterd34 extends JSEMPAdapter {

    public static final String Name = "TRAdapterd34";

    public TRAdapterd34(AttributeList attrList) {
        // Name is passed to the superclass, so the registered name and the Name constant always
        // match.
        super(Name, new IM_SEMPProtocolTRAdapterd34(attrList));
    }

    @Override
    public String getSempVersion() {
        // Reports the SEMP version constant from that protocol adapter.
        return IM_SEMPProtocolTRAdapterd34.SempVersionValue;
    }
}
