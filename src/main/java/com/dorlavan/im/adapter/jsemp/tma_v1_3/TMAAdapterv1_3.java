/*
 * Registers the TMA v1.3 SEMP protocol adapter, built from the given attributes, under the name
 * "TMAAdapterv1_3" and reports that adapter's SEMP version value.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

public class TMAAdapterv1_3 extends JSEMPAdapter 
{
	public static final String Name = "TMAAdapterv1_3";

	/**
	 * @param attrList attributes for the protocol adapter
	 */
	public TMAAdapterv1_3(AttributeList attrList) {
		super(Name, new IM_SEMPProtocolTMAAdapterv1_3(attrList));
	}

	@Override
	public String getSempVersion()
	{
		return IM_SEMPProtocolTMAAdapterv1_3.SempVersionValue;
	}
}
