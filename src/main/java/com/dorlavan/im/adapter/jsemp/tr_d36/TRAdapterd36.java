/*
 * Registers a JSEMP adapter named TRAdapterd36 that wraps an IM_SEMPProtocolTRAdapterd36 built
 * from the given attributes and reports that class's SEMP version.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

public class TRAdapterd36 extends JSEMPAdapter {

    public static final String Name = "TRAdapterd36";

    public TRAdapterd36(AttributeList attrList) {
        super(Name, new IM_SEMPProtocolTRAdapterd36(attrList));
    }

    @Override
    public String getSempVersion() {
        return IM_SEMPProtocolTRAdapterd36.SempVersionValue;
    }
}
