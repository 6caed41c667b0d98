/*
 * Lists every storage element through a single SEMP show request whose pattern matches all of
 * them. Each reply entry becomes a ManagedObjectDetails carrying its name, mount path, total, used
 * and available blocks, used percentage, event threshold and last-refresh time. The static
 * metadata declares those attributes and is passed to the name binding whenever an entry's
 * distinguished name is built. Single-instance lookups always end in
 * NoSuchObjectInstanceException, so results only come from getObjectSummaries.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class StorageElement 
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.StorageElement {
	/**
	 * Built once when the class loads and shared by every instance through getMetadata and by each
	 * getDN call below.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add ( newAttributeMetadata ( AttributeId.storageElementId, 0, "0") );
		meta.add ( newAttributeMetadata ( AttributeId.storageElementName, 2));	
		meta.add ( newAttributeMetadata ( AttributeId.storageElementMountedOn, 2));	
		meta.add ( newAttributeMetadata ( AttributeId.storageElementBlocks, 2));	
		meta.add ( newAttributeMetadata ( AttributeId.storageElementUsed, 2));	
		meta.add ( newAttributeMetadata ( AttributeId.storageElementAvailable, 2));	
		meta.add ( newAttributeMetadata ( AttributeId.storageElementUsedPct, 2));	
		meta.add ( newAttributeMetadata ( AttributeId.storageElementThreshold, 2));	
		meta.add ( newAttributeMetadata ( AttributeId.date, 2));	
		return meta;
	}
	
	public StorageElement(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
    
	public ManagedObjectMetadata getMetadata() {
	    return Meta;
	}

	protected void getObjectSummaries( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException {
		// send GET message
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	    // The "*" pattern asks for all storage elements at once, so any filter carried by the
	    // request has no effect on what is fetched.
	    document.addNewRpc().addNewShow().addNewStorageElement().setPattern("*");
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    // take result and get at the values
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	
	    // When the reply holds zero entries the loop never runs and retList is left exactly as the
	    // caller passed it.
	    int numOfStorageElements = replyDocument.getRpcReply().getRpc().getShow().getStorageElement().sizeOfStorageElementArray();
	    if (numOfStorageElements > 0) {
	        for (int i=0; i<numOfStorageElements; i++) {
	        	RpcReplyDocument.RpcReply.Rpc.Show.StorageElement.StorageElement2 storageElementInfo = 
	        			replyDocument.getRpcReply().getRpc().getShow().getStorageElement().getStorageElementArray(i);
	            // A fresh list per element keeps entries from sharing or overwriting each other's
	            // attributes.
	            AttributeList attrs = new AttributeList();
	            
	        	attrs.add ( AttributeId.storageElementName, storageElementInfo.getName());
	        	attrs.add ( AttributeId.storageElementMountedOn, storageElementInfo.getPath());
	        	attrs.add ( AttributeId.storageElementBlocks, storageElementInfo.getTotalBlocks());
	        	attrs.add ( AttributeId.storageElementUsed, storageElementInfo.getUsedBlocks());
	        	attrs.add ( AttributeId.storageElementAvailable, storageElementInfo.getAvailableBlocks());
	        	attrs.add ( AttributeId.storageElementUsedPct, storageElementInfo.getUsedPercentage());
	        	attrs.add ( AttributeId.storageElementThreshold, storageElementInfo.getEventThreshold());
	        	
                // The last-refresh value is converted with getTime before it is stored under the
                // generic date attribute.
                attrs.add ( AttributeId.date, storageElementInfo.getLastRefresh().getTime());

                // Each entry's DN is derived from the requested instance plus this entry's
                // attributes under Meta's rules, so two elements with different names get
                // different DNs.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
	            retList.add(new ManagedObjectDetails(nb, dn, attrs));
	        }
	    }
	}

	protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException {
		throw new NoSuchObjectInstanceException("Not implemented");
	}
}
