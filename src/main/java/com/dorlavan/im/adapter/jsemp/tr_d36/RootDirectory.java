package com.dorlavan.im.adapter.jsemp.tr_d36;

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
 *	implementation of Root Directory
 */
public class RootDirectory extends File implements com.dorlavan.im.objects.router.File {
	

	/**
	 * const meta for the root directory
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Initializes the meta data
	 * 
	 * @return
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		
		// Starts from a copy of the shared File metadata and adds fileId with "/".
		ManagedObjectMetadata meta = new ManagedObjectMetadata(File.getBaseMeta());
		
		meta.add( newAttributeMetadata(AttributeId.fileId, 0, "/"));

		return meta;
	}

	/**
	 * default constructor
	 * 
	 * @param protocolAdapter
	 */
	public RootDirectory(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	/**
	 * get ManagedObjectMetadata
	 * 
	 * @return ManagedObjectMetadata
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	


	@Override
	/**
	 * for getting files
	 * 
	 * @param request
	 * @param retList
	 * @throws IMException
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		// just return the pseudo-dn and nothing else
		retList.add(new ManagedObjectDetails(nb, nb.getDN(request.getManagedObjectInstance(), null, getMetadata()), null));
	}

	/**
	 * IM getObject implementation for RootDirectory
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		

		// The instance DN is checked before any attributes are built.
		validateDefaultDN(request.getManagedObjectInstance(),nb);
		
		AttributeList attrList = new AttributeList();

		// set the attributes for the object
		attrList.add(AttributeId.name, "/");
		// Only the name and the directory flag are known for the root; the other file attributes
		// are reported as NullAttributeValue.
		attrList.add(AttributeId.permissions, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.user, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.group, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.size, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.directory, Boolean.TRUE);
		
		// add the ManagedObjectDetails
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
}
