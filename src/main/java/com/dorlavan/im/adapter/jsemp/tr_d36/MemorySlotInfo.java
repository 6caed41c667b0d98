/*
 * Lists and looks up per-slot memory entries, each holding a slot name and a numeric buffer load
 * factor, all read from a show-memory SEMP reply. getObjectSummaries and getObject each send their
 * own show-memory request and walk the reply's slot info array. Summaries return every slot, each
 * with a DN built by the name binding from the parent instance and the slot's attributes.
 * getObject takes the name from the requested DN and returns the first slot whose name equals it,
 * or throws NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class MemorySlotInfo extends JSEMPObject implements com.dorlavan.im.objects.router.MemorySlotInfo {

    /**
     * Shared by every instance and also passed to nb.getDN when summary DNs are built.
     */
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

    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // When the reply has no slot infos element, retList is left unchanged and no error is
        // raised.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
            for (int i=0; i<num; i++) {
                // A new list for each slot, so the details entries added to retList never share an
                // attribute list.
                AttributeList attrs = new AttributeList();
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info =
                        replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
                attrs.add(AttributeId.name, info.getSlot());
                attrs.add(AttributeId.nabBufferLoadFactor, new Long(info.getNabBufferLoadFactor()));
                // The DN combines the requested parent instance with this slot's name and load
                // factor attributes, as interpreted through Meta.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
    }
    
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // reverseDN turns the DN back into attributes; the name value is cast to String and
        // compared with each slot below.
        String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
            for (int i=0; i<num; i++) {
                AttributeList attrs = new AttributeList();
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info =
                        replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
                // The comparison is exact and case-sensitive, and the first match returns at once,
                // so a later duplicate slot name is never reached.
                if (info.getSlot().equals(name)) {
                    attrs.add(AttributeId.name, info.getSlot());
                    attrs.add(AttributeId.nabBufferLoadFactor, new Long(info.getNabBufferLoadFactor()));
                    retList.add(new ManagedObjectDetails(nb,dn,attrs));
                    return;
                }
            }
        }
        // Reached when the reply has no slot infos or when no slot name equals the requested name.
        throw new NoSuchObjectInstanceException("Memory SlotInfo doesn't exist",com.dorlavan.im.objects.router.MemorySlotInfo.class, dn);
    }
}
