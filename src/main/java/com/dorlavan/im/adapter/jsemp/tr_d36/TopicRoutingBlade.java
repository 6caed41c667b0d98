/*
 * Maps a topic-routing blade managed object onto SEMP requests. It reads hardware details and POST
 * results for one slot, chosen by a CircuitPackFilter, and writes the ACL topic matching mode.
 * getObject sends a show/hardware/details request, finds the fabric and slot from the filter's
 * 1-based indices and fills an attribute list. It then calls getPost, which sends a second
 * show/hardware/post request and appends description and POST status before the single result is
 * added. performRequest handles a set-to-default of the mode first, then any replace value.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class TopicRoutingBlade extends JSEMPObject implements
com.dorlavan.im.objects.router.TopicRoutingBlade {

	
	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Mode strings are matched case-insensitively in performRequest, and enforce-for-queues is
	 * also the value given to the aclTopicMatchingMode metadata entry.
	 */
	private static final String aclTopicMatchingModeEnforceForQueues = "enforce-for-queues";
	private static final String aclTopicMatchingModeLegacy = "legacy";
	
	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.topicRoutingBladeId, 0, new Integer(1)));
        meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
        meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
        // circuitPackNumber is the only attribute that gets extra facet entries beyond its base
        // metadata.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber, 2);
        attrMeta.getFacetMetadata().add(7, new Integer(1));
        attrMeta.getFacetMetadata().add(4, new Integer(1));
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.aclTopicMatchingMode, 38, TopicRoutingBlade.aclTopicMatchingModeEnforceForQueues));
        meta.add(newAttributeMetadata(AttributeId.description, 2));
        meta.add(newAttributeMetadata(AttributeId.postStatus, 2));
        return meta;
    }

	public TopicRoutingBlade(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Adds at most one ManagedObjectDetails to retList. It returns with nothing added for a slot
	 * that has neither card type nor NIC info, or whose card type is "empty". The hardware query
	 * is sent before the filter is checked.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{

		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();

    	AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		CircuitPackFilter circuitPackFilter;
		int fabricIndex = 0;
		int slotIndex   = 0;

		// A filter of any other type, or none, is reported as a missing object for this DN.
		if (request.getFilter() == null || !(request.getFilter() instanceof CircuitPackFilter))
		{
			throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for " + dn, nb.getSubordinateObjectClass(), dn);
		}
		
		circuitPackFilter = (CircuitPackFilter) request.getFilter();
		// Filter indices are 1-based and become array indices here, so fabric 1 and slot 3 select
		// fabric array element 0 and slot array element 2.
		fabricIndex = circuitPackFilter.getFabricIndex()-1;
		slotIndex = circuitPackFilter.getSlotIndex()-1;
		
		// A fabric number outside the reply's fabric list, or a selected fabric with no slots, is
		// reported as a missing object rather than an index error.
		if ( (fabricIndex < 0) || (fabricIndex >= replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length)
			|| (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length == 0))
		{
			throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = null;
		// The slot index is not range-checked above, so a negative or too-large slot makes the
		// array accessor throw IndexOutOfBoundsException, which is turned into the same
		// no-such-object error.
		try
		{
			slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex);
		}
		catch (IndexOutOfBoundsException e)
		{
			throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
		}
		
		if(slotInfo.isSetCardType() == false && slotInfo.isSetNicInfo() == false)
		{
		    // has no card type or nic info, so return empty response
			return;
		}
		else if (slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty") )
		{
		    // A card type of "empty", in any letter case, also yields no object.
		    return;
		}

		// fabricNum holds the zero-based index, so filter fabric 1 is stored as 0, while slotNum
		// comes from the slot number in the reply itself.
		attrList.add(AttributeId.fabricNum,new Long(fabricIndex));
		attrList.add(AttributeId.slotNum,slotInfo.getSlotNumber());
		// circuitPackNumber is always 1.
		attrList.add(AttributeId.circuitPackNumber,new Integer(1));

		if (slotInfo.isSetProduct())
		{
			attrList.add(AttributeId.productNumber,slotInfo.getProduct());
		}
		else
		{
			// Absent optional fields are added as NullAttributeValue, so each attribute key is
			// present in the list either way.
			attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetSerial())
		{
			attrList.add(AttributeId.serialNumber,slotInfo.getSerial());
		}
		else
		{
			attrList.add(AttributeId.serialNumber, NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetAclTopicMatchingMode())
		{
			// The reply's mode value is stored as its string form.
			attrList.add(AttributeId.aclTopicMatchingMode,slotInfo.getAclTopicMatchingMode().toString());
		}
		else
		{
			attrList.add(AttributeId.aclTopicMatchingMode, NullAttributeValue.onlyInstance);
		}


		// query additional POST sub object
		getPost(request, nb, attrList);

		
		// Only reached when both the details lookup and the POST lookup succeed.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
		return;
	}

	/**
	 * Repeats the filter and bounds logic of getObject against the Post subtree of a separate
	 * reply, and appends description and postStatus to the caller's list.
	 */
	protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException
	{
		validateDefaultDN(request.getManagedObjectInstance(), nb); // just to make sure

		DistinguishedName dn = request.getManagedObjectInstance();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewPost();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		CircuitPackFilter circuitPackFilter;
		int fabricIndex = 0;
		int slotIndex 	= 0;

		if (request.getFilter() == null || !(request.getFilter() instanceof CircuitPackFilter))
		{
			throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for " + dn, nb.getSubordinateObjectClass(), dn);
		}
		
		circuitPackFilter = (CircuitPackFilter) request.getFilter();
		fabricIndex = circuitPackFilter.getFabricIndex()-1;
		slotIndex = circuitPackFilter.getSlotIndex()-1;

		// Same fabric-range and empty-slot-list check as getObject, but applied to the Post fabric
		// list, which may differ from the details list.
		if ( (fabricIndex < 0) || (fabricIndex >= replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length)
			|| (replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray().length == 0) )
		{
			throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo = null;
		try
		{
			slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray(slotIndex);
		}
		catch (IndexOutOfBoundsException e)
		{
			throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
		}
		
		if (slotInfo.isSetDescription())
		{
			attrList.add(AttributeId.description,slotInfo.getDescription());
		}
		else
		{
			attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
		}

		if (slotInfo.isSetPostStatus())
		{
			attrList.add(AttributeId.postStatus,slotInfo.getPostStatus());
		}
		else
		{
			attrList.add(AttributeId.postStatus, NullAttributeValue.onlyInstance);
		}
	}

	/**
	 * Two independent steps in order: a set-to-default request, then a replace request. If both
	 * name aclTopicMatchingMode, the "no" command is sent first and the new value last.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{


		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		if (attrIds.contains(AttributeId.aclTopicMatchingMode))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewHardware().addNewTopicRouting().addNewNo().addNewAclTopicMatchingMode();
			// The "no" form of the command resets the mode, and an empty string is passed as the
			// value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclTopicMatchingMode, "");
		}


		AttributeList attrList = request.getModificationList().getReplaceAttributes();

		Attribute aclTopicMatchingModeAttr = attrList.get(AttributeId.aclTopicMatchingMode);
		// A replace entry whose value is null sends nothing.
		if (aclTopicMatchingModeAttr != null && aclTopicMatchingModeAttr.getAttrValue() != null)
		{
			// send a set depending on value present in set attr
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewHardware().addNewTopicRouting();
			String aclTopicMatchingModeNewValue = (String) aclTopicMatchingModeAttr.getAttrValue();
			// The new value is compared case-insensitively, so "LEGACY" selects the legacy
			// element.
			if (aclTopicMatchingModeNewValue.equalsIgnoreCase(aclTopicMatchingModeEnforceForQueues))
			{
				document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewEnforceForQueues();
			}
			else if (aclTopicMatchingModeNewValue.equalsIgnoreCase(aclTopicMatchingModeLegacy))
			{
				document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewLegacy();
			}

			// The attribute object itself, not the string, is handed to sendSet with the request.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.aclTopicMatchingMode, aclTopicMatchingModeAttr);
		}

	}

}
