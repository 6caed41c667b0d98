/*
 * Exposes each memory slot reported by the router as a read-only record holding its slot name and
 * buffer load factor. Both lookups issue the same show memory query through the protocol adapter
 * and walk the reply's slot list, which may be absent. Summaries return every slot, each with a DN
 * that the name binding derives from the slot name. A single lookup recovers the slot name from
 * the requested DN and returns the matching entry, or fails if none matches.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Mapping to MemorySlotInfo
 */
public class MemorySlotInfo extends  JSEMPObject implements com.dorlavan.im.objects.router.MemorySlotInfo{
	/**
	 * Shared by all instances; the name attribute is the one the parent's binding uses to build
	 * each slot's DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.memorySlotInfoId, 0));
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.nabBufferLoadFactor, 2));
		
		return meta;
	}

    public MemorySlotInfo(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
            throws IMException
    {
    	RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	rpcDoc.addNewRpc().addNewShow().addNewMemory();
    	SEMPProtocolResponse rsp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc));
    	RpcReplyDocument rpcReplyDoc = (RpcReplyDocument) rsp.getDocument();
    	// When the reply has no slot list, the result gets no entries rather than an error.
    	if (rpcReplyDoc.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
    		for (int i=0, num=rpcReplyDoc.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray(); i<num; i++) {
    			AttributeList attrs = new AttributeList();
    			RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo slotInfo = rpcReplyDoc.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
    	    	attrs.add(AttributeId.name, slotInfo.getSlot());
    	    	attrs.add(AttributeId.nabBufferLoadFactor, Long.valueOf(slotInfo.getNabBufferLoadFactor()));
    	        // The name is added before this call because the binding derives the child DN from
    	        // the request's DN plus these attributes, using this class's metadata.
    	        DistinguishedName childDN = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            	retList.add(new ManagedObjectDetails(nb, childDN, attrs));
    		}
    	}
    }
    
    protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList )
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
    	// Reverses the requested DN through the name binding to recover the slot name it carries.
    	String slotName = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();   	
    	RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	rpcDoc.addNewRpc().addNewShow().addNewMemory();
    	SEMPProtocolResponse rsp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc));
    	RpcReplyDocument rpcReplyDoc = (RpcReplyDocument) rsp.getDocument();
    	if (rpcReplyDoc.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
    		for (int i=0, num=rpcReplyDoc.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray(); i<num; i++) {
    			AttributeList attrs = new AttributeList();
            	RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo slotInfo = rpcReplyDoc.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
            	// Slot names are matched exactly and case-sensitively, unlike the threshold name
            	// match in MemoryConfig; the first match is returned at once.
            	if (slotInfo.getSlot().equals(slotName)) {
            		attrs.add(AttributeId.name, slotInfo.getSlot());
            		attrs.add(AttributeId.nabBufferLoadFactor, Long.valueOf(slotInfo.getNabBufferLoadFactor()));
            		retList.add( new ManagedObjectDetails( nb, dn, attrs ) );
            		return;
            	}
    		}
    	}
    	// Reached when no slot list is present or no slot name matches.
    	throw new NoSuchObjectInstanceException( "Memory SlotInfo doesn't exist",  com.dorlavan.im.objects.router.MemorySlotInfo.class, dn);
    }

}
