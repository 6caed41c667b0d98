/*
 * Exposes one topic-routing blade, chosen by fabric and slot, as a managed object. The static
 * metadata declares the blade's attributes, getObject reads them, and performRequest changes the
 * one writable setting, the ACL topic-matching mode. A read sends two SEMP show requests in turn:
 * hardware details in getObject, then hardware POST results in getPost. Both requests are
 * addressed through the same CircuitPackFilter and fill one shared AttributeList before the object
 * is added to the result list. Writes build SEMP hardware topic-routing commands and pass them to
 * the protocol adapter's sendSet.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * JSEMP implementation of the <code>TopicRoutingBlade</code>
 * managed object class in the scope of Interface Manager.
 */
public class TopicRoutingBlade extends JSEMPObject implements com.dorlavan.im.objects.router.TopicRoutingBlade {
	/**
	 * Meta object that is used to store the attributes in the Interface Manager.
	 */

	public static ManagedObjectMetadata Meta = initializeMeta();

	/**
	 * These are the accepted values for aclTopicMatchingMode; performRequest compares incoming
	 * values to them ignoring case, and enforce-for-queues is also the default registered in the
	 * metadata below.
	 */
	private static final String aclTopicMatchingModeEnforceForQueues = "enforce-for-queues";
	private static final String aclTopicMatchingModeLegacy = "legacy";

	/**
	 * Initialize the metadata store for use in the Interface Manager.
	 *
	 * @return The metadata of this managed object class.
	 */
	private static ManagedObjectMetadata initializeMeta() {
		// This is built once, when the class loads, through the static Meta initializer, and every
		// instance shares it through getMetadata.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The identifier attribute is registered with a default of 1.
		meta.add(newAttributeMetadata(AttributeId.topicRoutingBladeId, 0, new Integer(1)));

		meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
		meta.add(newAttributeMetadata(AttributeId.slotNum, 2));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.circuitPackNumber, 2);
		// The circuit pack number gets two extra facets, each with value 1; getObject reports
		// circuitPackNumber as 1 for every blade it returns.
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

	/**
	 * Constructor used to create the JSEMPObject based object.
	 * Ensure that each constructor passes the IM_SEMPProtocolAdapter to the JSEMPObject's
	 * constructor.
	 *
	 * @param protocolAdapter The JSEMP implementation of the IM_SEMPProtocolAdapter interface.
	 */
	public TopicRoutingBlade(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * @return The meta data storage needed for the Interface Manager.
	 */
	@Override
	public com.dorlavan.im.objects.ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// A DN that does not match the name binding's default is rejected before any SEMP traffic
		// is sent.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		// This asks for show hardware details, which lists slots grouped under fabrics; the whole
		// hardware tree is fetched and the wanted slot is picked out below.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
		rpc.addNewShow().addNewHardware().addNewDetails();


		SEMPProtocolRequest sempProtocolRequest = new SEMPProtocolRequest(document);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(sempProtocolRequest);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		CircuitPackFilter circuitPackFilter = null;
		int fabricIndex = 0;
		int slotIndex = 0;

		// The filter is required because it is the only source of the fabric and slot, so without
		// one the instance is reported missing rather than defaulted.
		if (request.getFilter() == null || !(request.getFilter() instanceof CircuitPackFilter)) {
			throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for " + dn, nb.getSubordinateObjectClass(), dn);
		} else {
			circuitPackFilter = (CircuitPackFilter) request.getFilter();
			// Filter indexes are one-based while the reply arrays are zero-based, so fabric 2,
			// slot 3 selects getFabricArray(1).getSlotArray(2).
			fabricIndex = circuitPackFilter.getFabricIndex() - 1;
			slotIndex = circuitPackFilter.getSlotIndex() - 1;
		}

		// Three cases mean there is no such blade: the reply has no fabrics, the fabric index lies
		// past the end (index 2 with two fabrics), or the chosen fabric has no slots.
		if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length == 0 ||
				replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length <= fabricIndex ||
				replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray().length == 0) {
			throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo;

		// The slot index is not range-checked above, so an out-of-range index surfaces here and is
		// turned into the same not-found exception.
		try {
			slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex).getSlotArray(slotIndex);
		} catch (IndexOutOfBoundsException aioobe) {
			throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
		}

		// A slot with neither card type nor NIC info, or whose card type is "empty" in any letter
		// case, adds nothing to retList, so the caller gets no instance and no exception.
		if (!slotInfo.isSetCardType() && !slotInfo.isSetNicInfo())
			return;

		if (slotInfo.isSetCardType() && slotInfo.getCardType().equalsIgnoreCase("empty"))
			return;

		// fabricNum takes the zero-based index, so a filter fabric index of 1 is reported as 0,
		// while slotNum comes from the slot's own number in the reply.
		attrList.add(AttributeId.fabricNum, new Long(fabricIndex));
		attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
		attrList.add(AttributeId.circuitPackNumber, new Integer(1));

		// Absent optional fields are added as NullAttributeValue rather than skipped, so each of
		// these attributes is present in the result.
		if (slotInfo.isSetProduct())
			attrList.add(AttributeId.productNumber, slotInfo.getProduct());
		else
			attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
		if (slotInfo.isSetSerial())
			attrList.add(AttributeId.serialNumber, slotInfo.getSerial());
		else
			attrList.add(AttributeId.serialNumber, NullAttributeValue.onlyInstance);

		if (slotInfo.isSetAclTopicMatchingMode())
			attrList.add(AttributeId.aclTopicMatchingMode, slotInfo.getAclTopicMatchingMode().toString());
		else
			attrList.add(AttributeId.aclTopicMatchingMode, NullAttributeValue.onlyInstance);

		// The POST lookup must run before the details go into retList, because it appends
		// description and postStatus to the same attrList; it sends a second request and can still
		// throw not-found.
		getPost(request, nb, attrList);
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {
		// getPost repeats the DN and filter checks itself and reads a separate show hardware post
		// reply, using the same one-based to zero-based index conversion as getObject.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
		rpc.addNewShow().addNewHardware().addNewPost();

		SEMPProtocolRequest sempProtocolRequest = new SEMPProtocolRequest(document);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(sempProtocolRequest);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		CircuitPackFilter circuitPackFilter = null;
		int fabricIndex = 0;
		int slotIndex = 0;

		if (request.getFilter() == null || !(request.getFilter() instanceof CircuitPackFilter)) {
			throw new NoSuchObjectInstanceException("Unable to process this request without a CircuitPackFilter for " + dn, nb.getSubordinateObjectClass(), dn);
		} else {
			circuitPackFilter = (CircuitPackFilter) request.getFilter();
			fabricIndex = circuitPackFilter.getFabricIndex() - 1;
			slotIndex = circuitPackFilter.getSlotIndex() - 1;

			// These bounds checks mirror getObject's but apply to the POST fabric and slot arrays,
			// which come from a different reply.
			if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length == 0 ||
					replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length <= fabricIndex ||
					replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray().length == 0) {
				throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
			}

			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric.Slot slotInfo;

			try {
				slotInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray(fabricIndex).getSlotArray(slotIndex);
			} catch (IndexOutOfBoundsException aioobe) {
				throw new NoSuchObjectInstanceException("No such object " + dn, nb.getSubordinateObjectClass(), dn);
			}

			// Missing values become NullAttributeValue, so description and postStatus are always
			// added once a slot is found.
			if (slotInfo.isSetDescription())
				attrList.add(AttributeId.description, slotInfo.getDescription());
			else
				attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
			if (slotInfo.isSetPostStatus())
				attrList.add(AttributeId.postStatus, slotInfo.getPostStatus());
			else
				attrList.add(AttributeId.postStatus, NullAttributeValue.onlyInstance);
		}
	}

	/**
	 * Perform the operation on a particular managed object class in the content tree.
	 *
	 * @param request The individual JSEMP instance of the IMSetRequest.
	 * @param nb      The NameBinding that contains the context and relative distinguished name
	 *                of this managed object.
	 * @throws IMException The exception thrown if an error was encountered in trying to work
	 *                     out the context and relative distinguished name of this managed object.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// The reset runs first: when aclTopicMatchingMode is in the set-to-default list, a no
		// acl-topic-matching-mode command is sent, with an empty string as the value passed to
		// sendSet.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		if (attrIds.contains(AttributeId.aclTopicMatchingMode)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = document.addNewRpc();
			rpc.addNewHardware().addNewTopicRouting().addNewNo().addNewAclTopicMatchingMode();

			SEMPProtocolRequest protocolRequest = new SEMPProtocolRequest(document);
			m_protocolAdapter.sendSet(protocolRequest, AttributeId.aclTopicMatchingMode, "");
		}

		// A replacement is applied only when the attribute is present with a non-null value; a
		// request holding both a reset and a replacement makes two separate sendSet calls, reset
		// first.
		AttributeList attrList = request.getModificationList().getReplaceAttributes();
		Attribute aclTopicMatchingModeAttr = attrList.get(AttributeId.aclTopicMatchingMode);

		if (null != aclTopicMatchingModeAttr && null != aclTopicMatchingModeAttr.getAttrValue()) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			RpcDocument.Rpc rpc = document.addNewRpc();
			rpc.addNewHardware().addNewTopicRouting();

			// The value is cast to String and matched ignoring case, so LEGACY selects the legacy
			// element; any other string leaves topic-routing without a mode child, and the request
			// is still sent.
			String aclTopicMatchingModeNewValue = (String) aclTopicMatchingModeAttr.getAttrValue();
			if (aclTopicMatchingModeNewValue.equalsIgnoreCase(aclTopicMatchingModeEnforceForQueues)) {
				document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewEnforceForQueues();
			} else if (aclTopicMatchingModeNewValue.equalsIgnoreCase(aclTopicMatchingModeLegacy)) {
				document.getRpc().getHardware().getTopicRouting().addNewAclTopicMatchingMode().addNewLegacy();
			}

			SEMPProtocolRequest protocolRequest = new SEMPProtocolRequest(document);
			m_protocolAdapter.sendSet(protocolRequest, AttributeId.aclTopicMatchingMode, aclTopicMatchingModeAttr);

		}
	}

}
