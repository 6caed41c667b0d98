/*
 * Maps a router's Ethernet interfaces to managed objects over SEMP XML RPC. Metadata is built once
 * per class: it holds the inherited attributes, the Ethernet attributes, a name binding to a
 * CurrentData child and two actions. Actions and set requests each build a fresh RpcDocument for
 * the physical interface named in the request's DN, then pass it to the protocol adapter's
 * sendSet, one document per change. Get requests send a show-interface RPC and turn each reply
 * interface into an AttributeList. Optional Ethernet and egress traffic-shaping fields start as
 * NullAttributeValue and are replaced only when the reply carries them.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class EthTerminationPoint extends TerminationPoint implements
		com.dorlavan.im.objects.router.EthTerminationPoint {

	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns it, and
	 * getObjectSummaries passes it to nb.getDN when naming each result.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {

		// Starting from the TerminationPoint base metadata means the attributes declared there are
		// also part of this object's metadata.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(
				TerminationPoint.getBaseMeta());

		// One row per name binding: a label, the child class (CurrentData), the child's naming
		// attribute (currentDataId) and two null entries.
		Object[][] nbMappings = { { "CurrentData-EthTerminationPoint",
				com.dorlavan.im.objects.common.CurrentData.class,
				AttributeId.currentDataId, null, null }, };

		meta.add(com.dorlavan.im.objects.router.EthTerminationPoint.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.ethTerminationPointId, 0));

		meta.add(newAttributeMetadata(AttributeId.interfaceId, 2));

		meta.add(newAttributeMetadata(AttributeId.macAddress, 2));

		meta.add(newAttributeMetadata(AttributeId.enabled, 2));

		meta.add(newAttributeMetadata(AttributeId.rxPkts, 2));

		meta.add(newAttributeMetadata(AttributeId.rxBytes, 2));

		meta.add(newAttributeMetadata(AttributeId.txPkts, 2));

		meta.add(newAttributeMetadata(AttributeId.txBytes, 2));

		meta.add(newAttributeMetadata(AttributeId.linkDetected, 2));

		meta.add(newAttributeMetadata(AttributeId.mediaType, 2));

		meta.add(newAttributeMetadata(AttributeId.linkSpeed, 2));

		meta.add(newAttributeMetadata(AttributeId.linkDuplexMode, 2));

		// initialize an rpc doc for xsd validation info
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The value 2 is never sent; it only makes the generated mbps element exist so its schema
		// type can be read on the next statement.
		document.addNewRpc().addNewInterface().addNewTrafficShaping()
				.addNewEgress().addNewRateLimit().setMbps(2);
		SchemaType schemaType = document.getRpc().getInterface()
				.getTrafficShaping().getEgress().getRateLimit().xgetMbps()
				.schemaType();

		// The schema type read above is attached here, and the Long argument is (1L << 32) - 1 =
		// 4294967295, the largest value that fits in 32 unsigned bits.
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingAdminRateLimit,
				38, new Long(
						(1L << 32) - 1L), schemaType));

		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingOperRateLimit, 2));

		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingAdminStatus, 6));

		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingOperStatus, 2));


		// One variable is reused for both actions; each is added to the metadata before it is
		// overwritten.
		ActionMetadata actionMeta;

		// shutdown action
		actionMeta = new ActionMetadata("shutdown");
		meta.add(actionMeta);

		// noShutdown action
		actionMeta = new ActionMetadata("noShutdown");
		meta.add(actionMeta);

		return meta;

	}

	/**
	 * The adapter is handed to the superclass, which the methods below reach through
	 * m_protocolAdapter.
	 */
	public EthTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	// return the metadata information
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	// Process actions specific to this MO

	public Object performAction(IMAction actionInstance, NameBinding nb)
			throws IMException {
		// The action is chosen by exact, case-sensitive name. Both known actions read interfaceId
		// from the DN's naming attributes, and any other name throws
		// UnsupportedOperationException; the method returns null for both known actions.
		if (actionInstance.getName().equals("shutdown")) {

			DistinguishedName dn = actionInstance.getManagedObjectInstance();
			// reverseDN turns the target DN back into its naming attributes; interfaceId is read
			// from them and cast to String.
			AttributeList dnAttrList = nb.reverseDN(dn);
			String interfaceId = (String) dnAttrList.get(
					AttributeId.interfaceId).getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);

			// add "shutdown" to document
			document.getRpc().getInterface().addNewShutdown();

			// send request and check response
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.enabled, "no");

		} else if (actionInstance.getName().equals("noShutdown")) {

			DistinguishedName dn = actionInstance.getManagedObjectInstance();
			AttributeList dnAttrList = nb.reverseDN(dn);
			String interfaceId = (String) dnAttrList.get(
					AttributeId.interfaceId).getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);

			// add "no shutdown" to document
			document.getRpc().getInterface().addNewNo().addNewShutdown();

			// send request and check response
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.enabled, "yes");

		} else {
			throw new UnsupportedOperationException("Action "
					+ actionInstance.getName() + " not supported on this object");
		}
		return null;

	}

	/**
	 * Each changed attribute becomes its own RPC, sent in this order: egress admin status, egress
	 * admin rate limit, then a set-to-default of the rate limit. If one sendSet throws, the
	 * exception leaves the method and the later documents are not sent. Attributes other than
	 * these three are not read here.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId)
				.getAttrValue();
		// replace attributes
		AttributeList replaceAttrs = request.getModificationList()
				.getReplaceAttributes();

		Attribute adminStatusAttr = replaceAttrs
				.get(AttributeId.egTrafficShapingAdminStatus);
		if (adminStatusAttr != null) {

			// The replace value is cast to Boolean and unboxed in the test below.
			Boolean adminStatus = (Boolean) adminStatusAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// True sends "no shutdown" under egress traffic shaping, which turns it on; false
			// sends "shutdown" under the same path.
			if (adminStatus)
				document
						.getRpc()
						.getInterface()
						.addNewTrafficShaping()
						.addNewEgress()
						.addNewNo()
						.addNewShutdown();
			else
				document
						.getRpc()
						.getInterface()
						.addNewTrafficShaping()
						.addNewEgress()
						.addNewShutdown();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egTrafficShapingAdminStatus, adminStatus);
		}

		Attribute adminRateLimitAttr = replaceAttrs
				.get(AttributeId.egTrafficShapingAdminRateLimit);
		if (adminRateLimitAttr != null) {

			// The replace value must be a Long; it is written as the egress rate-limit mbps value
			// and passed to sendSet unchanged.
			Long adminRateLimit = (Long) adminRateLimitAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewRateLimit().setMbps(adminRateLimit);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egTrafficShapingAdminRateLimit, adminRateLimit);
		}

		// handle set-to-default attrs
		Set<?> setToDefaultAttrs = request.getModificationList()
				.getSetToDefaultAttributes();

		if (setToDefaultAttrs.contains(AttributeId.egTrafficShapingAdminRateLimit)) {
			// build rpc doc
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document
			.getRpc()
			.getInterface()
			.addNewTrafficShaping()
			.addNewEgress()
			.addNewNo()
			.addNewRateLimit();

			// send request off
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egTrafficShapingAdminRateLimit, "");
		}

	}

	// Process get requests

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// build empty rpc show to gather all available info
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// A show interface with no phyInterface asks for every interface; the filter below narrows
		// it.
		document.addNewRpc().addNewShow().addNewInterface();

		// extract filter values and add attributes to rpc show if needed
		Object interfaceFilter = getAttributeFromFilter(request,
				AttributeId.interfaceId);

		// The interface name is set only when the request's filter supplies an interfaceId;
		// otherwise every interface in the reply is examined.
		if (interfaceFilter != null) {

			document.getRpc().getShow().getInterface().setPhyInterface(
					(String) interfaceFilter);

		}

		// get interface information
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		// The reply's interface count bounds the loop; with zero entries nothing is added to
		// retList.
		int ifLen = replyDocument.getRpcReply().getRpc().getShow()
				.getInterface().getInterfaces().sizeOfInterfaceArray();
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;

		// build ManagedAttributeDetails for each ifType
		for (int ifIndex = 0; ifIndex < ifLen; ifIndex++) {
			ifInfo = replyDocument.getRpcReply().getRpc().getShow()
					.getInterface().getInterfaces().getInterfaceArray(ifIndex);

			// lag interfaces are not eth termination points, skip them
			if (ifInfo.getPhyInterface().indexOf("lag") < 0) {
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
				// Every listed entry gets the type "eth", whatever the reply says about the
				// interface.
				attrList.add(AttributeId.type, "eth");
				attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
				attrList.add(AttributeId.enabled, ifInfo.getEnabled());
				attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
				attrList
						.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
				attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
				attrList
						.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
				// default to null values; replaced below if the reply has them
				attrList.add(AttributeId.linkDetected,
						NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.mediaType,
						NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.linkSpeed,
						NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.linkDuplexMode,
						NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.egTrafficShapingAdminStatus,
						NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.egTrafficShapingOperStatus,
						NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.egTrafficShapingAdminRateLimit,
						NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.egTrafficShapingOperRateLimit,
						NullAttributeValue.onlyInstance);

				// add eth-specific attributes if present
				if (ifInfo.isSetEth()) {
					attrList.add(AttributeId.linkDetected, ifInfo.getEth()
							.getLinkDetected());
					if (ifInfo.getEth().isSetMediaType()) {
						attrList.add(AttributeId.mediaType, ifInfo.getEth()
								.getMediaType());
					}
					if (ifInfo.getEth().isSetLinkSpeed()) {
						attrList.add(AttributeId.linkSpeed, ifInfo.getEth()
								.getLinkSpeed());
					}
					if (ifInfo.getEth().isSetLinkDuplexMode()) {
						attrList.add(AttributeId.linkDuplexMode, ifInfo
								.getEth().getLinkDuplexMode());
					}
					if (ifInfo.getEth().isSetTrafficShaping() && ifInfo.getEth().getTrafficShaping().isSetEgress()) {
						// The admin status string becomes a Boolean by a case-insensitive match on
						// "enabled". For example, "Enabled" gives true and "disabled" gives false.
						attrList.add(AttributeId.egTrafficShapingAdminStatus, ifInfo
								.getEth().getTrafficShaping().getEgress().getAdminStatus().equalsIgnoreCase("enabled") ? true : false);
						attrList.add(AttributeId.egTrafficShapingOperStatus, ifInfo.getEth().getTrafficShaping().getEgress().getOperStatus());
						// Both rate limits from the reply are turned into Long with longValue(),
						// the same type performRequest expects for the admin rate limit.
						attrList.add(AttributeId.egTrafficShapingAdminRateLimit, ifInfo.getEth().getTrafficShaping().getEgress().getAdminRateLimit().longValue());
						attrList.add(AttributeId.egTrafficShapingOperRateLimit, ifInfo.getEth().getTrafficShaping().getEgress().getOperRateLimit().longValue());
						
					}
				}

				// The child DN is made from the request's base instance plus this entry's
				// attributes and the class metadata.
				DistinguishedName tpDN = nb.getDN(
						request.getManagedObjectInstance(), attrList, Meta);
				retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// Only reply entry 0 is used, because the show request below is narrowed to this one
		// interface.
		int ifIndex = 0;

		SEMPProtocolResponse response;
		RpcReplyDocument query_ret;

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId)
				.getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		query_ret = (RpcReplyDocument) response.getDocument();

		AttributeList attrList = new AttributeList();

		// An empty reply means the router has no such interface, reported as
		// NoSuchObjectInstanceException for this DN.
		if (query_ret.getRpcReply().getRpc().getShow().getInterface()
				.getInterfaces().sizeOfInterfaceArray() == 0)
			throw new NoSuchObjectInstanceException("Eth Termination Point doesn't exist",
					com.dorlavan.im.objects.router.EthTerminationPoint.class, dn);

		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = query_ret.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
		// The DN's naming attributes, such as interfaceId, are copied in so the result carries
		// them alongside the reply data.
		attrList.addAll(dnAttrList);
		attrList.add(AttributeId.type, "eth");
		attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		attrList.add(AttributeId.enabled, ifInfo.getEnabled());
		attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
		// Stays null unless the slash form below finds a circuit pack.
		attrList.add(AttributeId.supportedByObjectList,
				NullAttributeValue.onlyInstance);

		// Runs only for ids containing "/" and not marked as lag in the reply. For example, "1/3"
		// gives fabric 1 and slot 3, and "1/3/2" also uses only 1 and 3. The DN chain is built as
		// chassis (under dn's parent, no naming attributes), then EquipmentHolder 1, then
		// EquipmentHolder 3, then a CircuitPack. A non-numeric token makes parseInt throw
		// NumberFormatException.
		if ((interfaceId.indexOf("/") >= 0) && (!ifInfo.isSetLag())) {
			String[] tokens = interfaceId.split("/");
			int fabricNum = Integer.parseInt(tokens[0]);
			int slotNum = Integer.parseInt(tokens[1]);

			// build up the dn location for chassis
			DistinguishedName chassisDN = createDN(dn.getParent(),
					com.dorlavan.im.objects.router.EquipmentHolder.class, null);

			// build up the dn location for fabric
			AttributeList fabricAttrList = new AttributeList();
			fabricAttrList.add(AttributeId.equipmentHolderId, new Integer(
					fabricNum));

			DistinguishedName fabricDN = createDN(chassisDN,
					com.dorlavan.im.objects.router.EquipmentHolder.class, fabricAttrList);

			// build up dn for the slot
			AttributeList slotAttrList = new AttributeList();
			slotAttrList.add(AttributeId.equipmentHolderId, new Integer(slotNum));

			DistinguishedName slotDN = createDN(fabricDN,
					com.dorlavan.im.objects.router.EquipmentHolder.class, slotAttrList);
			DistinguishedName cpDN = createDN(slotDN,
					com.dorlavan.im.objects.router.CircuitPack.class, null);

			// link in the circuit pack
			HashSet<DistinguishedName> sbol = new HashSet<DistinguishedName>();
			attrList.add(AttributeId.supportedByObjectList, sbol);
			sbol.add(cpDN);
		}

		// default to null values; replaced below if the reply has them
		attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.linkSpeed, NullAttributeValue.onlyInstance);
		attrList
				.add(AttributeId.linkDuplexMode, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingAdminStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingOperStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingAdminRateLimit, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingOperRateLimit, NullAttributeValue.onlyInstance);
		
		// add eth-specific attributes if present
		if (ifInfo.isSetEth()) {
			attrList.add(AttributeId.linkDetected, ifInfo.getEth()
					.getLinkDetected());
			if (ifInfo.getEth().isSetMediaType()) {
				attrList.add(AttributeId.mediaType, ifInfo.getEth()
						.getMediaType());
			}
			if (ifInfo.getEth().isSetLinkSpeed()) {
				attrList.add(AttributeId.linkSpeed, ifInfo.getEth()
						.getLinkSpeed());
			}
			if (ifInfo.getEth().isSetLinkDuplexMode()) {
				attrList.add(AttributeId.linkDuplexMode, ifInfo.getEth()
						.getLinkDuplexMode());
			}
			if (ifInfo.getEth().isSetTrafficShaping() && ifInfo.getEth().getTrafficShaping().isSetEgress()) {
				attrList.add(AttributeId.egTrafficShapingAdminStatus, ifInfo
						.getEth().getTrafficShaping().getEgress().getAdminStatus().equalsIgnoreCase("enabled") ? true : false);
				attrList.add(AttributeId.egTrafficShapingOperStatus, ifInfo.getEth().getTrafficShaping().getEgress().getOperStatus());
				attrList.add(AttributeId.egTrafficShapingAdminRateLimit, ifInfo.getEth().getTrafficShaping().getEgress().getAdminRateLimit().longValue());
				attrList.add(AttributeId.egTrafficShapingOperRateLimit, ifInfo.getEth().getTrafficShaping().getEgress().getOperRateLimit().longValue());
				
			}
		}

		// The request's own DN is reused for the result instead of being rebuilt from attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
