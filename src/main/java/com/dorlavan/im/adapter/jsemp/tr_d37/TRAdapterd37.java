package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.adapter.jsemp.JSEMPAdapter;
import com.dorlavan.im.attribute.AttributeList;

/**
 * IMAdapter implementation using the Java SEMP protocol with the traffic router
 * d37 SEMP protocol adapter.
 */
public class TRAdapterd37 extends JSEMPAdapter {
    
	/**
	 * The adapter name handed to the base class.
	 */
	public static final String Name = "TRAdapterd37";
    ///////////////////////////////////////////////////////
    //                   Construction
    ///////////////////////////////////////////////////////
    
    public TRAdapterd37(AttributeList attrList) {
        // All SEMP traffic for this adapter goes through the d37 protocol adapter built from these
        // attributes.
        super(Name, new IM_SEMPProtocolTRAdapterd37(attrList) );
    }
    
    @Override
    public String getSempVersion() {
    	// Taken from the protocol adapter, so both always report the same SEMP version.
    	return IM_SEMPProtocolTRAdapterd37.SempVersionValue;
    }
}
