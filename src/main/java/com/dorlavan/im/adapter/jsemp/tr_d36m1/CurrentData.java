/*
 * An abstract base linking the JSEMP object base to the common CurrentData interface; it only
 * passes the protocol adapter up.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;

public abstract class CurrentData extends JSEMPObject implements com.dorlavan.im.objects.common.CurrentData
{
	public CurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
}
