/*
 * Abstract base that ties the SEMP object base to the CurrentData interface and only passes the
 * protocol adapter up to the superclass.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;

/**
 * The tr_d37 implementation of the IM CurrentData interface.
 * 
 */
public abstract class CurrentData extends JSEMPObject 
    implements com.dorlavan.im.objects.common.CurrentData
{
    public CurrentData(IM_SEMPProtocolAdapter protocolAdapter) 
    {
        super(protocolAdapter);
    }
}
