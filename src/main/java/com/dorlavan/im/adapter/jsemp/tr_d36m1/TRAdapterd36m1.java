/*
 * Registers this device dialect as a JSEMP adapter named TRAdapterd36m1, wrapping a protocol
 * adapter built from the given attributes and reporting that protocol's SEMP version.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

public class TRAdapterd36m1
	extends JSEMPAdapter {

	public static final String Name = "TRAdapterd36m1";

	public TRAdapterd36m1(AttributeList attrList) {
		super(Name, new IM_SEMPProtocolTRAdapterd36m1(attrList));
	}

    @Override
    public String getSempVersion()
    {
        return IM_SEMPProtocolTRAdapterd36m1.SempVersionValue;
    }


}
