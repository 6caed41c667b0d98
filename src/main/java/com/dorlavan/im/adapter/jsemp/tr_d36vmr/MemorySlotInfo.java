/*
 * Reports per-slot memory data as read-only managed objects by sending a show-memory SEMP RPC and
 * mapping each slot-info entry in the reply to a slot name and its NAB buffer load factor.
 * getObjectSummaries returns every slot and builds each DN from the name binding. getObject
 * resolves one DN back to a slot name and searches the same reply for it, throwing when no slot
 * matches. Each call sends its own query, and no state is kept between calls beyond the static
 * metadata.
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

public class MemorySlotInfo extends JSEMPObject implements
        com.dorlavan.im.objects.router.MemorySlotInfo
{
    /**
     * Created once at class load; it lists the id, name and load factor attributes and is passed
     * to the name binding when DNs are built.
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
    
    /**
     * When the reply has no slot-infos element nothing is added, so the caller gets an empty
     * result rather than an error.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response =  m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos())
        {
        	int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
        	for(int i = 0; i < num; i++) 
        	{
        		AttributeList attrs = new AttributeList();
        		RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
        		attrs.add(AttributeId.name, info.getSlot());
        		// The load factor is boxed as a Long to match how the attribute is stored in the
        		// list.
        		attrs.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));
        		// The child DN is derived from the request's instance plus this slot's attributes,
        		// so each slot name yields its own DN.
        		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        		retList.add(new ManagedObjectDetails(nb, dn, attrs));
        	}
       }
    }  
    
    /**
     * Sends the same show-memory query as the summary path, then scans the reply for the one slot
     * named in the DN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        // Slot name is taken from the DN's naming attributes.
        String name = (String)(nb.reverseDN(dn).get(AttributeId.name).getAttrValue());

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos())
        {
        	int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
        	for(int i = 0; i < num; i++) 
        	{
        		AttributeList attrs = new AttributeList();
        		RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
        		// Unlike the threshold lookup in MemoryConfig, this comparison is exact and
        		// case-sensitive; the first match is returned at once.
        		if (info.getSlot().equals(name))
        		{
        			attrs.add(AttributeId.name, info.getSlot());
        			attrs.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));
        			retList.add(new ManagedObjectDetails(nb, dn, attrs));
        			return;
        		}
        	}
        }
	    // Reached when the slot-infos element is absent or no entry's slot equals the name, for
	    // example a DN naming a slot the router no longer reports.
	    throw new NoSuchObjectInstanceException("Memory SlotInfo doesn't exist", com.dorlavan.im.objects.router.MemorySlotInfo.class, dn);
    }
}
