/*
 * Names this adapter Adapterv5_0, wraps a version 5.0 SEMP protocol adapter built from the given
 * attributes, and reports that adapter's SEMP version.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

public class Adapterv5_0 extends JSEMPAdapter {

	// Names
	public static final String Name = "Adapterv5_0";
	
	public Adapterv5_0(AttributeList attrList) {
		super(Name,new IM_SEMPProtocolAdapterv5_0(attrList));
	}
	
	public String getSempVersion() {
		return IM_SEMPProtocolAdapterv5_0.SempVersionValue;
	}
}
