package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;

import java.util.List;

/**
 * This MOC implements the root object
 */
	
public class RootDirectory extends File 
	implements com.dorlavan.im.objects.router.File {
	
	/**
	 * The root's metadata is the shared File base metadata, with fileId defaulting to "/".
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta() {

		// Build the meta data for this object
		ManagedObjectMetadata meta = new ManagedObjectMetadata(File.getBaseMeta());
		// "/" is the default naming value, which getDN uses when it is given a null attribute
		// list.
		meta.add(newAttributeMetadata(AttributeId.fileId, 0, "/"));
		return meta;	
	}

	public RootDirectory(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Always returns exactly one entry with null attributes and sends no SEMP query. The DN comes
	 * only from the default naming value.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
	throws IMException {
		// Root is the default instance, so get the single default root instance
		retList.add(new ManagedObjectDetails(
				nb, 
				nb.getDN(request.getManagedObjectInstance(), null, getMetadata()),
				(AttributeList)null));
		
	}
	
	
	/**
	 * Nothing is added to retList until the requested DN has passed the default-name check.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
	throws IMException {
		
		// This is the default object, so there is only one instance and this is it, but need to validate the default name
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		// The attributes are fixed and no SEMP query is made. Only name "/" and directory true
		// carry values, and the other file attributes are NullAttributeValue.
		AttributeList attrList = new AttributeList();
        attrList.add(AttributeId.name, "/");
        attrList.add(AttributeId.permissions, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.user, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.group, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.size, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.directory, Boolean.TRUE);

        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
	
}
