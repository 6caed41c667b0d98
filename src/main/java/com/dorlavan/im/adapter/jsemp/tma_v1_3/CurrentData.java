/*
 * Common base for current-data objects in this adapter, passing the protocol adapter to
 * JSEMPObject and declaring the shared current-data interface.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;

public abstract class 
CurrentData 
extends 
JSEMPObject

implements
com.dorlavan.im.objects.common.CurrentData
{

	public CurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
}
