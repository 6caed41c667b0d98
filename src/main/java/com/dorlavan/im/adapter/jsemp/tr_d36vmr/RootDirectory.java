/*
 * Presents the root directory "/" of the router's file tree as a File managed object. It builds
 * its answers locally and sends no SEMP request. Summaries return one entry whose DN comes from
 * the name binding; a detailed get returns fixed attributes, with only the name and directory flag
 * known.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
 * RootDirectory -- TR Solace  d36vmr
 * 
 */
public class RootDirectory extends File implements com.dorlavan.im.objects.router.File {
	/**
	 * Starts as a copy built from File's base metadata, with fileId added and given "/".
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	@SuppressWarnings("unchecked")
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta =
				new ManagedObjectMetadata(File.getBaseMeta());
		meta.add(newAttributeMetadata(AttributeId.fileId, 0, "/"));
		return meta;
	}

	public RootDirectory(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return RootDirectory.Meta;
	}	

	@SuppressWarnings("unchecked")
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    	throws IMException
    {
	    // Always adds exactly one summary. The DN is derived with a null attribute list, and the
	    // details have no attributes.
	    retList.add(new ManagedObjectDetails(nb, nb.getDN(request.getManagedObjectInstance(), null, this.getMetadata()), null));
    }

	@SuppressWarnings("unchecked")
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
	    // Checks the requested DN against the name binding before any attributes are built.
	    validateDefaultDN(request.getManagedObjectInstance(), nb);

	    AttributeList attrList = new AttributeList();
	    // Name "/" and directory TRUE are the only real values. Permissions, owner, group, size
	    // and date are NullAttributeValue.
	    attrList.add(AttributeId.name, "/");
	    attrList.add(AttributeId.permissions, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.user, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.group, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.size, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.date, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.directory, Boolean.TRUE);
	    // The requested DN is returned as it is, not rebuilt through the name binding.
	    retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList)); 
    }
}
