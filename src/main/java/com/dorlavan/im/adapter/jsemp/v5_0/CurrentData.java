/*
 * Abstract base for current-data objects; it only forwards the SEMP protocol adapter to
 * JSEMPObject.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;

public abstract class CurrentData extends JSEMPObject implements com.dorlavan.im.objects.common.CurrentData {
	public CurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
}
