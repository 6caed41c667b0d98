/*
 * Abstract base for current-data managed objects that only passes the protocol adapter to
 * JSEMPObject.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;

public abstract class CurrentData extends JSEMPObject implements com.dorlavan.im.objects.common.CurrentData {

    public CurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
}
