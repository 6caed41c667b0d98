/*
 * Exposes each Ethernet interface of a SEMP-managed device as a managed object and translates get,
 * set and action requests into SEMP RPC XML documents. Every request builds a fresh RpcDocument
 * from IM_SEMPProtocolTRAdapterd36.newDocument(), fills in the interface id taken from the DN or
 * the request filter, and sends it through m_protocolAdapter with sendGet or sendSet. Reads turn
 * the reply's interface entries into AttributeLists wrapped in ManagedObjectDetails. Writes send
 * one SEMP set per changed setting. The static metadata is built once and shared by every
 * instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class EthTerminationPoint extends TerminationPoint implements
		com.dorlavan.im.objects.router.EthTerminationPoint {

	/**
	 * Built once when the class loads and shared by all instances; getMetadata returns it and
	 * getObjectSummaries hands it to nb.getDN when building each child DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(
				TerminationPoint.getBaseMeta());

		// A single name-binding row that ties a CurrentData child to this class, keyed by
		// currentDataId; the two trailing nulls are passed as they stand.
		Object[][] nbMappings = {
				{ "CurrentData-EthTerminationPoint",
						com.dorlavan.im.objects.common.CurrentData.class,
						AttributeId.currentDataId, null, null }, };
		meta.add(com.dorlavan.im.objects.router.EthTerminationPoint.class,
				nbMappings);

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

		// Create the Metadata for the TrafficShaping Egress section
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// This document is never sent: it exists only so the mbps element can be reached and its
		// XML schema type read, and the value set on it goes nowhere.
		document.addNewRpc().addNewInterface().addNewTrafficShaping()
				.addNewEgress().addNewRateLimit().setMbps(2);
		SchemaType schemaType = document.getRpc().getInterface()
				.getTrafficShaping().getEgress().getRateLimit().xgetMbps()
				.schemaType();
		// The admin rate limit carries the schema type of the mbps element read above, the same
		// element performRequest later fills with setMbps.
		meta.add(newAttributeMetadata(
				AttributeId.egTrafficShapingAdminRateLimit,
				38, new Long(0xffffffffL),
				schemaType));
		meta.add(newAttributeMetadata(
				AttributeId.egTrafficShapingOperRateLimit, 2));

		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingAdminStatus, 6));
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingOperStatus, 2));

		// Create the actions
		ActionMetadata actionMeta;

		// performAction accepts exactly the two names registered here and rejects any other.
		actionMeta = new ActionMetadata("shutdown");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("noShutdown");
		meta.add(actionMeta);

		return meta;
	}

	public EthTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Reads interfaceId from the DN through nb.reverseDN, sends one SEMP set that toggles the
	 * interface's shutdown element, and always returns null on success.
	 */
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		if (action.getName().equals("shutdown")) {
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nb.reverseDN(dn);

			String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId)
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			// The interface id has to be set before the shutdown element is added, so the command
			// targets that physical interface.
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewShutdown();

			// The enabled attribute and the value "no" are passed with the request, so shutdown is
			// reported as enabled "no".
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.enabled, "no");
		} else if (action.getName().equals("noShutdown")) {
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nb.reverseDN(dn);

			String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId)
					.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// Wrapping shutdown in a no element negates it, which brings the interface back up,
			// and enabled is reported as "yes".
			document.getRpc().getInterface().addNewNo().addNewShutdown();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.enabled, "yes");
		} else {
			// Any name other than shutdown or noShutdown ends here, and nothing is sent to the
			// device.
			throw new UnsupportedOperationException("Action "
					+ action.getName()
					+ " not supported on this object");
		}
		return null;
	}

	/**
	 * Handles up to three independent changes in a fixed order: egress admin status, then the
	 * admin rate limit replace, then the rate limit reset to default. Each one is a separate
	 * sendSet, so if a later send throws, the earlier ones have already reached the device and are
	 * not undone here.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId)
				.getAttrValue();

		AttributeList replaceAttrs = request.getModificationList()
				.getReplaceAttributes();

		Attribute adminStatusAttr = null;
		// Attributes that are not in the replace list are skipped, so a request carrying only a
		// rate limit sends nothing for admin status.
		if ((adminStatusAttr = replaceAttrs
				.get(AttributeId.egTrafficShapingAdminStatus)) != null) {
			Boolean adminStatus = (Boolean) adminStatusAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// true enables egress shaping by sending a negated shutdown (no shutdown); false sends
			// a plain shutdown.
			if (adminStatus) {
				document.getRpc().getInterface().addNewTrafficShaping()
						.addNewEgress().addNewNo().addNewShutdown();
			} else {
				document.getRpc().getInterface().addNewTrafficShaping()
						.addNewEgress().addNewShutdown();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egTrafficShapingAdminStatus, adminStatus);
		}

		Attribute adminRateLimitAttr = null;
		// The value must be a Long; it is written directly as the egress rate-limit mbps, for
		// example 100 becomes a rate limit of 100.
		if ((adminRateLimitAttr = replaceAttrs
				.get(AttributeId.egTrafficShapingAdminRateLimit)) != null) {
			Long adminRateLimit = (Long) adminRateLimitAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewTrafficShaping().addNewEgress()
					.addNewRateLimit().setMbps(adminRateLimit);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egTrafficShapingAdminRateLimit, adminRateLimit);
		}

		Set<?> setToDefaultAttrs = request.getModificationList()
				.getSetToDefaultAttributes();
		// A reset to default sends a negated rate-limit element with no value and reports the
		// attribute as the empty string.
		if (setToDefaultAttrs
				.contains(AttributeId.egTrafficShapingAdminRateLimit)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewTrafficShaping().addNewEgress()
					.addNewNo().addNewRateLimit();

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egTrafficShapingAdminRateLimit, "");
		}
	}

	/**
	 * Lists interfaces for a scoped get. A single show-interface query is sent, and each returned
	 * non-LAG interface becomes one ManagedObjectDetails whose DN is built under the requested
	 * parent.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();

		String interfaceId = (String) getAttributeFromFilter(request,
				AttributeId.interfaceId);
		// With no interfaceId in the filter, the show request has no interface set, so the reply
		// lists every interface.
		if (interfaceId != null) {
			document.getRpc().getShow().getInterface().setPhyInterface(
					interfaceId);
		}

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface()
				.getInterfaces().sizeOfInterfaceArray();
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
		for (int ifIndex = 0; ifIndex < ifLen; ++ifIndex) {
			ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface()
					.getInterfaces().getInterfaceArray(ifIndex);
			// Any name containing "lag" is skipped: "lag1" is left out, while "1/1" is kept.
			if ((ifInfo.getPhyInterface().indexOf("lag")) < 0) {
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
				attrList.add(AttributeId.type, "eth");
				attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
				attrList.add(AttributeId.enabled, ifInfo.getEnabled());
				attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
				attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
				attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
				attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
				// Each optional attribute first receives the null placeholder, so it is present
				// even when the reply lacks the matching element; the eth block below adds the
				// reply's values after it.
				attrList
						.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.linkSpeed, NullAttributeValue.onlyInstance);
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
				// Link and shaping details are read only when the reply carries an eth element,
				// and within it only the elements that are set.
				if (ifInfo.isSetEth()) {
					attrList
							.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
					if (ifInfo.getEth().isSetMediaType()) {
						attrList.add(AttributeId.mediaType, ifInfo.getEth()
								.getMediaType());
					}
					if (ifInfo.getEth().isSetLinkSpeed()) {
						attrList.add(AttributeId.linkSpeed,
								ifInfo.getEth().getLinkSpeed());
					}
					if (ifInfo.getEth().isSetLinkDuplexMode()) {
						attrList.add(AttributeId.linkDuplexMode, ifInfo.getEth()
								.getLinkDuplexMode());
					}
					if (ifInfo.getEth().isSetTrafficShaping()
							&& ifInfo.getEth().getTrafficShaping().isSetEgress()) {
						// The admin status text maps to a Boolean, true only for "enabled" in any
						// letter case; any other text gives false.
						attrList.add(AttributeId.egTrafficShapingAdminStatus, Boolean
								.valueOf(ifInfo.getEth().getTrafficShaping().getEgress()
										.getAdminStatus().equalsIgnoreCase("enabled")));
						attrList.add(AttributeId.egTrafficShapingOperStatus, ifInfo
								.getEth().getTrafficShaping().getEgress()
								.getOperStatus());
						attrList.add(AttributeId.egTrafficShapingAdminRateLimit, Long
								.valueOf(ifInfo.getEth().getTrafficShaping().getEgress()
										.getAdminRateLimit().longValue()));
						attrList.add(AttributeId.egTrafficShapingOperRateLimit, Long
								.valueOf(ifInfo.getEth().getTrafficShaping().getEgress()
										.getOperRateLimit().longValue()));
					}
				}
				// The child DN is derived from the requested instance and the attributes gathered
				// here, using this class's Meta.
				DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(),
						attrList, Meta);
				retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
			}
		}
	}

	/**
	 * Fetches exactly one interface, named by the interfaceId inside the requested DN, and returns
	 * it under that same DN. Unlike the summaries, it also copies the DN's own attributes and
	 * fills supportedByObjectList.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId)
				.getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
		AttributeList attrList = new AttributeList();
		// An empty interface list in the reply means the device has no such interface, so the DN
		// is reported as a missing instance.
		if ((replyDocument.getRpcReply().getRpc().getShow().getInterface()
				.getInterfaces().sizeOfInterfaceArray()) == 0) {
			throw new NoSuchObjectInstanceException(
					"Eth Termination Point doesn't exist",
					com.dorlavan.im.objects.router.EthTerminationPoint.class,
					dn);
		}
		// Only the first reply entry is used, because the request named a single interface.
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument
				.getRpcReply().getRpc().getShow().getInterface().getInterfaces()
				.getInterfaceArray(0);
		attrList.addAll(dnAttrList);
		attrList.add(AttributeId.type, "eth");
		attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		attrList.add(AttributeId.enabled, ifInfo.getEnabled());
		attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
		// The placeholder stays in the list when the id has no "/" or the reply marks the
		// interface as LAG; otherwise a set is added below.
		attrList.add(AttributeId.supportedByObjectList,
				NullAttributeValue.onlyInstance);

		// An id such as "1/2" splits into fabric 1 and slot 2, giving the chain parent →
		// EquipmentHolder (no attributes) → EquipmentHolder 1 → EquipmentHolder 2 → CircuitPack.
		// That circuit pack DN goes into the set. If a part before or after the slash is not
		// numeric, parseInt throws NumberFormatException.
		if (interfaceId.indexOf("/") >= 0 && !ifInfo.isSetLag()) {
			String[] tokens = interfaceId.split("/");

			int fabricNum = Integer.parseInt(tokens[0]);
			int slotNum = Integer.parseInt(tokens[1]);

			Set<DistinguishedName> sbol = new HashSet<DistinguishedName>();
			attrList.add(AttributeId.supportedByObjectList, sbol);
			DistinguishedName chassisDN = createDN(dn.getParent(),
					com.dorlavan.im.objects.router.EquipmentHolder.class, null);
			AttributeList fabricAttrList = new AttributeList();
			fabricAttrList.add(AttributeId.equipmentHolderId, new Integer(
					fabricNum));
			DistinguishedName fabricDN = createDN(chassisDN,
					com.dorlavan.im.objects.router.EquipmentHolder.class,
					fabricAttrList);

			AttributeList slotAttrList = new AttributeList();
			slotAttrList.add(AttributeId.equipmentHolderId, new Integer(slotNum));
			DistinguishedName slotDN = createDN(fabricDN,
					com.dorlavan.im.objects.router.EquipmentHolder.class,
					slotAttrList);
			DistinguishedName cpDN = createDN(slotDN,
					com.dorlavan.im.objects.router.CircuitPack.class, null);
			sbol.add(cpDN);
		}
		// The placeholder-then-value pattern is the same as in getObjectSummaries, so both reads
		// report the same attribute set.
		attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.linkSpeed, NullAttributeValue.onlyInstance);
		attrList
				.add(AttributeId.linkDuplexMode, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingAdminStatus,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingOperStatus,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingAdminRateLimit,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingOperRateLimit,
				NullAttributeValue.onlyInstance);
		if (ifInfo.isSetEth()) {
			attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
			if (ifInfo.getEth().isSetMediaType()) {
				attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
			}
			if (ifInfo.getEth().isSetLinkSpeed()) {
				attrList.add(AttributeId.linkSpeed, ifInfo.getEth().getLinkSpeed());
			}
			if (ifInfo.getEth().isSetLinkDuplexMode()) {
				attrList.add(AttributeId.linkDuplexMode, ifInfo.getEth()
						.getLinkDuplexMode());
			}
			if (ifInfo.getEth().isSetTrafficShaping()
					&& ifInfo.getEth().getTrafficShaping().isSetEgress()) {
				attrList.add(AttributeId.egTrafficShapingAdminStatus, Boolean
						.valueOf(ifInfo.getEth().getTrafficShaping().getEgress()
								.getAdminStatus().equalsIgnoreCase("enabled")));
				attrList.add(AttributeId.egTrafficShapingOperStatus, ifInfo.getEth()
						.getTrafficShaping().getEgress().getOperStatus());
				attrList.add(AttributeId.egTrafficShapingAdminRateLimit, Long
						.valueOf(ifInfo.getEth().getTrafficShaping().getEgress()
								.getAdminRateLimit().longValue()));
				attrList.add(AttributeId.egTrafficShapingOperRateLimit, Long
						.valueOf(ifInfo.getEth().getTrafficShaping().getEgress()
								.getOperRateLimit().longValue()));
			}
		}
		// The requested DN is returned as is rather than rebuilt from the attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
