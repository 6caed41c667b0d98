/*
 * Exposes a topic-routing blade as a managed object by querying the router over SEMP. getObject
 * sends a "show hardware details" request and finds the slot named by the request's
 * CircuitPackFilter. It adds the slot's product, serial and ACL topic-matching-mode attributes,
 * then calls getPost, which sends a second "show hardware post" request for the same slot and
 * appends description and POST status to the same list. performRequest writes only the ACL
 * topic-matching mode: a set-to-default sends the "no" form, and a replace sends the chosen mode.
 * The static Meta lists the attributes these paths produce.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class TopicRoutingBlade
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.TopicRoutingBlade
{
    /**
     * Builds the shared metadata that getMetadata returns. The integer arguments and facet codes
     * are passed through unchanged to newAttributeMetadata and the facet metadata.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.topicRoutingBladeId, 0, new Integer(1)));
        meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
        meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber, 2);
        attrMeta.getFacetMetadata().add(7,		new Integer(1));
        attrMeta.getFacetMetadata().add(4,			new Integer(1));
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
        // This uses a constant that is declared further down. That works because a static final
        // String with a literal initializer is a compile-time constant, so it is inlined and not
        // read during class initialization.
        meta.add(newAttributeMetadata(AttributeId.aclTopicMatchingMode, 38, aclTopicMatchingModeEnforceForQueues));
        meta.add(newAttributeMetadata(AttributeId.description, 2));
        meta.add(newAttributeMetadata(AttributeId.postStatus, 2));
        
        return meta;
    }
    
    /**
     * One metadata instance, built once when the class loads, is shared by every blade object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static final String aclTopicMatchingModeEnforceForQueues = "enforce-for-queues";

    private static final String aclTopicMatchingModeLegacy = "legacy";


    public TopicRoutingBlade(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
	public ManagedObjectMetadata getMetadata() {	
		return Meta;
	}

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        
        // Asks for the hardware details section only; the POST data comes from the separate
        // request in getPost.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        CircuitPackFilter circuitPackFilter = null;
        int fabricIndex = 0;
        int slotIndex = 0;
        
        // Without a CircuitPackFilter there is no way to pick a fabric and slot, so the lookup is
        // refused before any index arithmetic.
        if (request.getFilter() == null || !(request.getFilter() instanceof CircuitPackFilter)) {
        	throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for " + dn , nb.getSubordinateObjectClass(), dn);
        }
    	circuitPackFilter = (CircuitPackFilter)request.getFilter();
    	// The filter's indices are 1-based and the reply arrays are 0-based. For example, fabric 1
    	// and slot 3 become indices 0 and 2.
    	fabricIndex = circuitPackFilter.getFabricIndex()-1;
    	slotIndex = circuitPackFilter.getSlotIndex()-1;

        // see if the instance exists, by putting in a bunch of error checks
    	if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length <= fabricIndex) {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);        		
    	}
        // A fabric that exists but reports no slots is treated as a missing instance rather than
        // an empty one.
        if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length == 0) {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
        
        // made it this far, instance probably exists
        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;
        
        // An out-of-range slot index makes the XMLBeans array getter throw. That exception is
        // turned into the same not-found error used for a missing fabric.
        try {
        	slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex);
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);        	
        }
        
        // A slot with neither a card type nor NIC info returns without adding anything, so the
        // caller gets no result and no error.
        if (!(slotInfo.isSetCardType() || slotInfo.isSetNicInfo())) {
        	// this slot is empty - it doesn't exist
        	return;
        }
        
        // A card type of "empty", in any letter case, is also treated as an unpopulated slot and
        // returns nothing.
        if (slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty")) {
        	return;
        }
        	
        // instance exists - populate the attrList
        
    	attrList.add(AttributeId.fabricNum, new Long(fabricIndex));
    	// The slot number comes from the reply itself. fabricNum, on the line above, stores the
    	// 0-based index, so filter fabric 1 is recorded as 0.
    	attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
    	attrList.add(AttributeId.circuitPackNumber, new Integer(1));
    	
        // A field missing from the reply is still added, as NullAttributeValue. The attribute is
        // then present with a null value instead of being left out.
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
        	// The reply holds the mode as an enum, so toString turns it into the string form that
        	// performRequest compares against.
        	attrList.add(AttributeId.aclTopicMatchingMode, slotInfo.getAclTopicMatchingMode().toString());
        } else {
        	attrList.add(AttributeId.aclTopicMatchingMode, NullAttributeValue.onlyInstance);
        }
        
        // since we're populating a ManagedObjectDetails rather than using the bulk query, we can't use the bulk post retriever -- use a manual one
        getPost(request, nb, attrList);
        
        // Only reached if getPost did not throw. getPost has already appended its attributes to
        // attrList, so the details are complete when added.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    
    /**
     * Repeats the filter check, index conversion and bounds checks from getObject, this time
     * against the POST section of a new reply. It does not check card type, so it relies on
     * getObject having confirmed the slot is populated.
     */
    protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList)
    	throws IMException
    {		
    	validateDefaultDN(request.getManagedObjectInstance(), nb);
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewHardware().addNewPost();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        CircuitPackFilter circuitPackFilter = null;
        int fabricIndex = 0;
        int slotIndex = 0;

        if (request.getFilter() == null || !(request.getFilter() instanceof CircuitPackFilter)) {
        	throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for " + dn , nb.getSubordinateObjectClass(), dn);
        }
    	circuitPackFilter = (CircuitPackFilter)request.getFilter();
    	fabricIndex = circuitPackFilter.getFabricIndex()-1;
    	slotIndex = circuitPackFilter.getSlotIndex()-1;

        // see if the instance exists, by putting in a bunch of error checks
        if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length <= fabricIndex) {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);        		
        }
        if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray().length == 0) {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
        }
        
        // made it this far, instance probably exists
        RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo = null;
        
        try {
        	slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray(slotIndex);
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);        	
        }
        
        // Adds description and POST status as values or as NullAttributeValue, so both attributes
        // always appear in the list.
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
    }
    
    /**
     * Handles only the ACL topic-matching mode. Set-to-default is processed before replace, so a
     * request carrying both sends the reset first and then the new value.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
		throws IMException 
	{
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		
		if (attrIds.contains(AttributeId.aclTopicMatchingMode)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// The "no acl-topic-matching-mode" form under hardware/topic-routing returns the
			// router to its default mode.
			document.addNewRpc().addNewHardware().addNewTopicRouting().addNewNo().addNewAclTopicMatchingMode();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclTopicMatchingMode, "");
		}
		
		AttributeList attrList = request.getModificationList().getReplaceAttributes();
		
		Attribute aclTopicMatchingModeAttr = attrList.get(AttributeId.aclTopicMatchingMode);
		// A replace entry with a null value is skipped, so nothing is sent for it.
		if (aclTopicMatchingModeAttr != null && aclTopicMatchingModeAttr.getAttrValue() != null) 
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewHardware().addNewTopicRouting();
		
			String aclTopicMatchingModeNewValue = (String) aclTopicMatchingModeAttr.getAttrValue();
		
			// Matching ignores case against the two known mode strings. Any other value leaves the
			// topic-routing element without a mode child, and that document is still sent.
			if (aclTopicMatchingModeNewValue.equalsIgnoreCase(aclTopicMatchingModeEnforceForQueues)) 
			{
				document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewEnforceForQueues();				
			} 
			else if (aclTopicMatchingModeNewValue.equalsIgnoreCase(aclTopicMatchingModeLegacy))
			{
				document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewLegacy();
			}
				
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclTopicMatchingMode, aclTopicMatchingModeAttr);
		}
		
	}
	
}
