/*
 * Exposes each memory slot reported by the router's show memory RPC as a managed object holding
 * the slot name and its nab buffer load factor. Both listing and single lookup send a fresh show
 * memory request and walk the slot-infos array. Listing builds each DN from the name attribute
 * through the name binding, while lookup reverses the requested DN to a name and matches it
 * against the slots. Nothing is cached between calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class MemorySlotInfo extends JSEMPObject implements
		com.dorlavan.im.objects.router.MemorySlotInfo {
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.memorySlotInfoId, 0));
        meta.add(newAttributeMetadata(AttributeId.name, 2));
        meta.add(newAttributeMetadata(AttributeId.nabBufferLoadFactor, 2));

        return meta;
    }

    public MemorySlotInfo(IM_SEMPProtocolAdapter protocolAdapter) {
    	super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
    	return Meta;
    }

    /**
     * Adds one entry per slot, in reply order; if the reply has no slot-infos element, nothing is
     * added and no error is raised. Example: a reply with two slots gives two entries, each DN
     * derived from the request's instance plus that slot's name.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = (m_protocolAdapter.sendGet(new SEMPProtocolRequest(document)));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if ( replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos() )
        {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
            for (int i=0; i<num; i++)
            {
            	AttributeList attrs = new AttributeList();
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
                attrs.add(AttributeId.name, info.getSlot());
                attrs.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));

		        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
	            retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
    }

	/**
	 * Resolves one slot by name: the DN is reversed to its name attribute, and the first slot
	 * whose name matches exactly (case-sensitive) is returned under the requested DN.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = (m_protocolAdapter.sendGet(new SEMPProtocolRequest(document)));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if ( replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos() )
        {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
            for (int i=0; i<num; i++)
            {
            	AttributeList attrs = new AttributeList();
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
                if (info.getSlot().equals(name))
                {
                    attrs.add(AttributeId.name, info.getSlot());
                    attrs.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
                    // Returning here skips the exception below; leaving the loop without a match,
                    // or a reply without slot infos, means the slot does not exist.
                    return;
                }
            }
        }
        throw new NoSuchObjectInstanceException("Memory SlotInfo doesn't exist", com.dorlavan.im.objects.router.MemorySlotInfo.class, dn);
	}
}
