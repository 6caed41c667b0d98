/*
 * Registers a JSEMP adapter under the fixed name TRAdapterd36vmr, wiring it to a new
 * IM_SEMPProtocolTRAdapterd36vmr built from the given attributes and reporting that protocol
 * class's SEMP version.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

public class TRAdapterd36vmr
    extends JSEMPAdapter
{
	public static final String Name = "TRAdapterd36vmr";

	public TRAdapterd36vmr(AttributeList attrList) {
		super(Name, new IM_SEMPProtocolTRAdapterd36vmr(attrList));			        
	}
	
	public String getSempVersion() {
		return IM_SEMPProtocolTRAdapterd36vmr.SempVersionValue;
	}
}
