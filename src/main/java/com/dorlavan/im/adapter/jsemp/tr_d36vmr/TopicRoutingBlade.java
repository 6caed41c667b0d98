/*
 * Exposes one topic-routing blade slot as a managed object over SEMP. getObject sends a
 * show-hardware-details request, picks the fabric and slot named by the request's
 * CircuitPackFilter, and fills an attribute list from that slot. It then calls getPost, which
 * sends a second show-hardware-post request for the same filter indices and adds description and
 * post status to the same list before the object is returned. performRequest turns a set request
 * on the ACL topic matching mode into a reset command, a replace command, or both. Meta is built
 * once at class load and shared by every instance through getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.CircuitPackFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class TopicRoutingBlade extends JSEMPObject implements
        com.dorlavan.im.objects.router.TopicRoutingBlade {
    
    /**
     * Built once when the class loads; it registers each attribute that getObject and getPost
     * fill, with enforce-for-queues as the ACL mode's default.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Lower-case spellings that performRequest compares, ignoring case, against a replace value;
     * the first also serves as the mode's default in Meta.
     */
    private static final String aclTopicMatchingModeEnforceForQueues = "enforce-for-queues";
    private static final String aclTopicMatchingModeLegacy = "legacy";

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.topicRoutingBladeId, 0, new Integer(1)));
        meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
        meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
        // circuitPackNumber carries two extra facet entries; getObject always reports its value as
        // 1.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber, 2);
        attrMeta.getFacetMetadata().add(7, new Integer(1));
        attrMeta.getFacetMetadata().add(4, new Integer(1));
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.aclTopicMatchingMode, 38, aclTopicMatchingModeEnforceForQueues));
        meta.add(newAttributeMetadata(AttributeId.description, 2));
        meta.add(newAttributeMetadata(AttributeId.postStatus, 2));
        
        return meta;
    }

    public TopicRoutingBlade(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        // The DN check runs before any SEMP traffic is sent.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Only the details branch is requested; the reply is then read as a fabric array, each
        // fabric holding a slot array.
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        CircuitPackFilter circuitPackFilter = null;
        int fabricIndex = 0;
        int slotIndex = 0;
        
        // A CircuitPackFilter is required, because its indices are the only way the slot is
        // located; without one the request fails as no such instance.
        if ((request.getFilter() != null) && (request.getFilter() instanceof CircuitPackFilter)) {
            circuitPackFilter = (CircuitPackFilter)request.getFilter();
            // filter indices are 1-based, reply arrays are 0-based
            fabricIndex = (circuitPackFilter.getFabricIndex() - 1);
            slotIndex = (circuitPackFilter.getSlotIndex() - 1);
            
        } else {
            throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for " + dn, nb.getSubordinateObjectClass(), dn);
        }
        
        // Example: filter fabric 1, slot 3 selects fabricArray[0] and then slotArray[2].
        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric[] fabricArray = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray();
        // A fabric index at or past the end reports no such object; with two fabrics, filter
        // fabric 3 gives index 2, which fails this test.
        if (fabricArray.length > fabricIndex) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot[] slotArray = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray();
            // An empty slot list is rejected here, while an index past a non-empty list is caught
            // as an IndexOutOfBoundsException below; both raise the same exception.
            if (slotArray.length != 0) {
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;
                try {
                    slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex);

                } catch (java.lang.IndexOutOfBoundsException e) {
                    throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
                }
                
                // A slot with neither a card type nor NIC info, or one whose card type reads empty
                // in any letter case, returns without adding to retList and without calling
                // getPost.
                if (!slotInfo.isSetCardType() && !slotInfo.isSetNicInfo()) {
                    return;
                } else if ("empty".equalsIgnoreCase(slotInfo.getCardType())) {
                    return;
                }
                
                // fabricNum carries the 0-based index computed above, so filter fabric 1 is
                // reported as 0, while slotNum comes from the reply itself.
                attrList.add(AttributeId.fabricNum, new Long(fabricIndex));
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                attrList.add(AttributeId.circuitPackNumber, new Integer(1));
                // When an optional reply field is absent, NullAttributeValue is stored instead, so
                // each attribute is still present in the list.
                if (slotInfo.isSetProduct()) {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                } else {
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
                }
                if (slotInfo.isSetSerial()) {
                    attrList.add(AttributeId.serialNumber, slotInfo.getSerial());
                } else {
                    attrList.add(AttributeId.serialNumber, NullAttributeValue.onlyInstance);
                }
                
                if (slotInfo.isSetAclTopicMatchingMode()) {
                    // The reply's mode value is stored in its string form.
                    attrList.add(AttributeId.aclTopicMatchingMode, slotInfo.getAclTopicMatchingMode().toString());
                } else {
                    attrList.add(AttributeId.aclTopicMatchingMode, NullAttributeValue.onlyInstance);
                }
                // A second round trip: if getPost throws no such object, even after the details
                // lookup succeeded, nothing is added to retList.
                getPost(request, nb, attrList);

                // Each call adds at most one entry to retList.
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            } else {
                throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
            }
        } else {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
    }
    
    /**
     * Adds description and postStatus to the caller's list from the post section of a separate
     * show-hardware reply. It repeats the DN check and filter parsing rather than taking indices
     * from getObject.
     */
    protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewPost();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        CircuitPackFilter circuitPackFilter = null;
        int fabricIndex = 0;
        int slotIndex = 0;
        
        if ((request.getFilter() != null) && (request.getFilter() instanceof CircuitPackFilter)) {
            circuitPackFilter = (CircuitPackFilter)request.getFilter();
            fabricIndex = (circuitPackFilter.getFabricIndex() - 1);
            slotIndex = (circuitPackFilter.getSlotIndex() - 1);
            
        } else {
            throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for " + dn, nb.getSubordinateObjectClass(), dn);
        }
        
        // Same bounds rules as getObject, applied to the post fabric and slot arrays, which are
        // indexed independently of the details reply.
        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric[] fabricArray = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray();
        if (fabricArray.length > fabricIndex) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot[] slotArray = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray();
            if (slotArray.length != 0) {
                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo = null;
                try {
                    slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray(slotIndex);

                } catch (java.lang.IndexOutOfBoundsException e) {
                    throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
                }
                
                if (slotInfo.isSetDescription()) {
                    attrList.add(AttributeId.description, slotInfo.getDescription());
                } else {
                    attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
                }
                if (slotInfo.isSetPostStatus()) {
                    attrList.add(AttributeId.postStatus, slotInfo.getPostStatus());
                } else {
                    attrList.add(AttributeId.postStatus, NullAttributeValue.onlyInstance);
                }

            } else {
                throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
            }
        } else {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
    }
    
    /**
     * The reset is handled before the replace, so a request that does both sends the no command
     * first and then the new mode.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        if (attrIds.contains(AttributeId.aclTopicMatchingMode)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The no form of the mode command, passed to sendSet with an empty string as the
            // value.
            document.addNewRpc().addNewHardware().addNewTopicRouting().addNewNo().addNewAclTopicMatchingMode();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclTopicMatchingMode, "");
        }

        AttributeList attrList = request.getModificationList().getReplaceAttributes();

        Attribute aclTopicMatchingModeAttr = attrList.get(AttributeId.aclTopicMatchingMode);
        // A replace whose value is null sends nothing.
        if (aclTopicMatchingModeAttr != null && aclTopicMatchingModeAttr.getAttrValue() != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewHardware().addNewTopicRouting();

            // The cast assumes the attribute value is a String; any other type throws
            // ClassCastException.
            String aclTopicMatchingModeNewValue = (String) aclTopicMatchingModeAttr.getAttrValue();
            // Matching ignores case, so Legacy and LEGACY both select the legacy element.
            if (aclTopicMatchingModeNewValue.equalsIgnoreCase(aclTopicMatchingModeEnforceForQueues)) {
                document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewEnforceForQueues();
            } else if (aclTopicMatchingModeNewValue.equalsIgnoreCase(aclTopicMatchingModeLegacy)) {
                document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewLegacy();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclTopicMatchingMode, aclTopicMatchingModeAttr);
        }
    }
}
