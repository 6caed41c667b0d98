/*
 * Abstract base for equipment holders that supplies their shared attribute metadata. getBaseMeta
 * builds a fresh list with a holder id defaulting to 0, a holder type, and a holder status
 * restricted to "empty" or "acceptable". Subclasses can call it and extend the result, while Meta
 * holds this base list for getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;

public abstract class EquipmentHolder extends JSEMPObject implements com.dorlavan.im.objects.router.EquipmentHolder {

	protected static ManagedObjectMetadata getBaseMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderId,0, new Integer(0)));
		meta.add(newAttributeMetadata(AttributeId.equipmentHolderType,2));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.holderStatus,2);
		
		// The facet limits holder status to these two values; the constants are declared below
		// but, being compile-time constants, are already set during this static initialization.
		String[] values = { EmptyHolderStatus, AcceptableHolderStatus };
		attrMeta.getFacetMetadata().add(0,values);
		meta.add(attrMeta);
		
		return meta;		
	}
	
	private static ManagedObjectMetadata 
	InitializeMeta() {
		return getBaseMeta();		
	}
	
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
    protected static final String EmptyHolderStatus = "empty";
    protected static final String AcceptableHolderStatus = "acceptable";

    public EquipmentHolder(IM_SEMPProtocolAdapter protocolAdapter) {
	    super(protocolAdapter);
    }
 
    @Override public ManagedObjectMetadata getMetadata() {
	    return Meta;
    }
    
}
