/*
 * Presents an Ethernet interface as a managed object whose reads and writes are carried out as
 * SEMP XML RPCs built with the generated schema classes. Static metadata lists its attributes and
 * two actions. Actions and set requests take the interface id from the instance's distinguished
 * name through the name binding. Each change is sent as its own document through the protocol
 * adapter's sendSet, along with the attribute id and value it stands for. getObjectSummaries sends
 * one show-interface query and turns every non-lag interface in the reply into a details entry,
 * while getObject queries a single interface and also links it to its circuit pack. Both getters
 * first add each optional attribute as the null value and add it again when the reply's eth
 * section carries it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class EthTerminationPoint extends
		TerminationPoint implements
		com.dorlavan.im.objects.router.EthTerminationPoint {

	/**
	 * Built once when the class is initialised and returned by getMetadata for every instance, so
	 * all instances share one metadata object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta;

		// Starting from the TerminationPoint base metadata keeps the inherited attributes
		// alongside the ones added below.
		meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());

		// One name binding row maps the name CurrentData-EthTerminationPoint to the CurrentData
		// class, named by currentDataId; the last two columns are left null.
		Object[][] nbMappings = {
				 {"CurrentData-EthTerminationPoint", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}};
		meta.add(com.dorlavan.im.objects.router.EthTerminationPoint.class, nbMappings);
		
		// The naming attribute takes 0 and the read-only values take 2. The two attributes that
		// performRequest can change, admin rate limit and admin status, take 38 and 6.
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

		// A throwaway document is built only to reach the XMLBeans schema type of the mbps
		// element; the 2 set here is never sent anywhere.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewInterface().addNewTrafficShaping().addNewEgress().addNewRateLimit().setMbps(2l);
		SchemaType schemaType = document.getRpc().getInterface().getTrafficShaping().getEgress().getRateLimit().xgetMbps().schemaType();

		// The admin rate limit metadata carries that schema type and a Long of 0xffffffff, which
		// is 4294967295.
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingAdminRateLimit, 38, new Long(0xffffffffl), schemaType));

		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingOperRateLimit, 2));
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingAdminStatus, 6));
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingOperStatus, 2));

		// These names must match the strings compared in performAction, or a listed action would
		// fall into its unsupported branch.
		ActionMetadata actionMeta = new ActionMetadata ("shutdown");
		meta.add(actionMeta);
		actionMeta = new ActionMetadata ("noShutdown");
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
	 * Builds one interface RPC for the named action and sends it; the only result either action
	 * gives is null.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		if (action.getName().equals("shutdown")) {
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nb.reverseDN(dn); // gets the attributes in the DN
			// The cast requires the DN's interfaceId value to be a String.
			String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewShutdown(); //set desired attribute
			// The adapter is also given enabled and "no", the state that shutdown leads to.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.enabled, "no");
		}
		else if (action.getName().equals("noShutdown")) {
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nb.reverseDN(dn); // gets the attributes in the DN
			String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// Wrapping shutdown in a no element gives the negated command, which is why enabled is
			// reported as "yes" below.
			document.getRpc().getInterface().addNewNo().addNewShutdown(); //set desired attribute
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.enabled, "yes");
		}
		else {
			// Unknown names raise an unchecked exception rather than an IMException.
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		}
		return null;
	}
	
	/**
	 * Handles three modifications in a fixed order: replace admin status, replace admin rate
	 * limit, then set the rate limit to default. Each one is a separate RPC, so earlier ones are
	 * already sent if a later one fails. Any other attribute in the modification list is not acted
	 * on.
	 */
	public void performRequest (IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn); // gets the attributes in the DN
		String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes ();
		Attribute adminStatusAttr = replaceAttrs.get(AttributeId.egTrafficShapingAdminStatus);
		if (adminStatusAttr != null) {
			// The unboxing requires a Boolean value. True sends no shutdown on egress shaping, and
			// false sends shutdown.
			Boolean adminStatus = (Boolean) adminStatusAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			if (adminStatus)
				document.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewNo().addNewShutdown(); //set desired attribute
			else
				document.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewShutdown(); //set desired attribute
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egTrafficShapingAdminStatus, adminStatus);
		}
		
		Attribute adminRateLimitAttr = replaceAttrs.get (AttributeId.egTrafficShapingAdminRateLimit);
		if (adminRateLimitAttr != null) {
			// The Long goes straight to setMbps, with no range check in this method.
			Long adminRateLimit = (Long) adminRateLimitAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewRateLimit().setMbps(adminRateLimit);
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egTrafficShapingAdminRateLimit, adminRateLimit);
		}
		
		Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes ();
		// When a request both replaces and defaults the rate limit, both RPCs go out, with the
		// default sent last.
		if (setToDefaultAttrs.contains(AttributeId.egTrafficShapingAdminRateLimit)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewNo().addNewRateLimit(); //set desired attribute
			// Clearing the limit is reported with an empty string as the value.
			m_protocolAdapter.sendSet (new SEMPProtocolRequest (document), AttributeId.egTrafficShapingAdminRateLimit, "");
		}
	}

	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		// With no interfaceId in the filter the query is left unnarrowed, so every interface in
		// the reply is considered.
		String interfaceId = (String) getAttributeFromFilter(request, AttributeId.interfaceId);
		if (interfaceId != null)
			document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		RpcReplyDocument.RpcReply.Rpc rpc = replyDocument.getRpcReply().getRpc();
		// An empty interfaces array leaves retList unchanged rather than raising an error.
		int ifLen = rpc.getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
		for (int ifIndex = 0; ifIndex < ifLen; ifIndex++) {
			ifInfo = rpc.getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
			// skip over lag interfaces
			if (ifInfo.getPhyInterface().indexOf("lag") < 0) {
				// Only names without the substring lag anywhere get here; for example eth1 is kept
				// and lag2 is skipped.
				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
				// The type is fixed to eth whatever the reply says.
				attrList.add(AttributeId.type, "eth");
				attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
				attrList.add(AttributeId.enabled, ifInfo.getEnabled());
				attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
				attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
				attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
				attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
				// These optional attributes start as the null value so they are present even when
				// the reply has no eth or traffic shaping data.
				attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance); 
				attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance); 
				attrList.add(AttributeId.linkSpeed, NullAttributeValue.onlyInstance); 
				attrList.add(AttributeId.linkDuplexMode, NullAttributeValue.onlyInstance); 

				attrList.add(AttributeId.egTrafficShapingAdminStatus, NullAttributeValue.onlyInstance); 	
				attrList.add(AttributeId.egTrafficShapingOperStatus, NullAttributeValue.onlyInstance); 
				attrList.add(AttributeId.egTrafficShapingAdminRateLimit, NullAttributeValue.onlyInstance); 
				attrList.add(AttributeId.egTrafficShapingOperRateLimit, NullAttributeValue.onlyInstance); 

				// linkDetected is read whenever eth is present. The other three link fields are
				// read only when set.
				if (ifInfo.isSetEth()) {
					attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected()); 
					if (ifInfo.getEth().isSetMediaType())
						attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType()); 
					if (ifInfo.getEth().isSetLinkSpeed())
						attrList.add(AttributeId.linkSpeed, ifInfo.getEth().getLinkSpeed()); 
					if (ifInfo.getEth().isSetLinkDuplexMode())
						attrList.add(AttributeId.linkDuplexMode, ifInfo.getEth().getLinkDuplexMode()); 
				
					// Shaping values are read only when both the traffic shaping and egress
					// elements exist.
					if (ifInfo.getEth().isSetTrafficShaping() && ifInfo.getEth().getTrafficShaping().isSetEgress()) {
						// Admin status becomes true only for the text enabled in any case; for
						// example Enabled gives true and disabled gives false.
						attrList.add(AttributeId.egTrafficShapingAdminStatus, (ifInfo.getEth().getTrafficShaping().getEgress().getAdminStatus().equalsIgnoreCase("enabled")));  	
						attrList.add(AttributeId.egTrafficShapingOperStatus, ifInfo.getEth().getTrafficShaping().getEgress().getOperStatus()); 
						// Both rate limits are stored as Long through longValue.
						attrList.add(AttributeId.egTrafficShapingAdminRateLimit, Long.valueOf(ifInfo.getEth().getTrafficShaping().getEgress().getAdminRateLimit().longValue())); 
						attrList.add(AttributeId.egTrafficShapingOperRateLimit, Long.valueOf(ifInfo.getEth().getTrafficShaping().getEgress().getOperRateLimit().longValue())); 
					}
				}

				// The DN is derived from the request's instance and this attribute list, so
				// interfaceId must be in the list before this call.
				DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
			}
		}
	}

    /**
     * Reads one interface named by the DN's interfaceId and adds a single details entry under the
     * request's own DN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn); // gets the attributes in the DN
		String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc rpc = replyDocument.getRpcReply().getRpc();
		// An empty reply means no such interface, reported as NoSuchObjectInstanceException
		// carrying the DN.
		if ( rpc.getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0)
			throw new NoSuchObjectInstanceException("Eth Termination Point doesn't exist", com.dorlavan.im.objects.router.EthTerminationPoint.class, dn);

		// Only the first entry of the reply is used.
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
		// The DN attributes are copied in, so interfaceId comes from the DN, not from the reply.
		attrList.addAll(dnAttrList);
		attrList.add(AttributeId.type, "eth");
		attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		attrList.add(AttributeId.enabled, ifInfo.getEnabled());
		attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
		// Stays the null value unless the id has a slash and the reply has no lag element.
		attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);
		if ((interfaceId.indexOf("/") >= 0) && (! ifInfo.isSetLag())) { // interface format appears to be "<fabricNum>/<slotNum>/port"
			// For example, 1/2/3 gives fabricNum 1 and slotNum 2. A token that is not a number
			// throws NumberFormatException, and an id with fewer than two tokens throws
			// ArrayIndexOutOfBoundsException.
			String[] tokens = interfaceId.split("/");
			int fabricNum = Integer.parseInt(tokens[0]);
			int slotNum = Integer.parseInt(tokens[1]);

			HashSet<DistinguishedName> sbol = new HashSet<DistinguishedName>();
			attrList.add(AttributeId.supportedByObjectList, sbol);
			// TERouters-00/EquipmentHolder 1/EquipmentHolder 1/CircuitPack
			DistinguishedName chassisDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.EquipmentHolder.class, null);
			AttributeList fabricAttrList = new AttributeList();
			fabricAttrList.add(AttributeId.equipmentHolderId, new Integer(fabricNum));
			DistinguishedName fabricDN = createDN(chassisDN, com.dorlavan.im.objects.router.EquipmentHolder.class, fabricAttrList);
			AttributeList slotAttrList = new AttributeList();
			slotAttrList.add(AttributeId.equipmentHolderId, new Integer(slotNum));
			DistinguishedName slotDN = createDN(fabricDN, com.dorlavan.im.objects.router.EquipmentHolder.class, slotAttrList);
			DistinguishedName cpDN = createDN(slotDN, com.dorlavan.im.objects.router.CircuitPack.class, null);
			sbol.add(cpDN);
		}

		// These are the same defaults and eth parsing as in getObjectSummaries.
		attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance); 
		attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance); 
		attrList.add(AttributeId.linkSpeed, NullAttributeValue.onlyInstance); 
		attrList.add(AttributeId.linkDuplexMode, NullAttributeValue.onlyInstance); 

		attrList.add(AttributeId.egTrafficShapingAdminStatus, NullAttributeValue.onlyInstance); 	
		attrList.add(AttributeId.egTrafficShapingOperStatus, NullAttributeValue.onlyInstance); 
		attrList.add(AttributeId.egTrafficShapingAdminRateLimit, NullAttributeValue.onlyInstance); 
		attrList.add(AttributeId.egTrafficShapingOperRateLimit, NullAttributeValue.onlyInstance); 

		if (ifInfo.isSetEth()) {
			attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected()); 
			if (ifInfo.getEth().isSetMediaType())
				attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType()); 
			if (ifInfo.getEth().isSetLinkSpeed())
				attrList.add(AttributeId.linkSpeed, ifInfo.getEth().getLinkSpeed()); 
			if (ifInfo.getEth().isSetLinkDuplexMode())
				attrList.add(AttributeId.linkDuplexMode, ifInfo.getEth().getLinkDuplexMode()); 
		
			if (ifInfo.getEth().isSetTrafficShaping() && ifInfo.getEth().getTrafficShaping().isSetEgress()) {
				attrList.add(AttributeId.egTrafficShapingAdminStatus, (ifInfo.getEth().getTrafficShaping().getEgress().getAdminStatus().equalsIgnoreCase("enabled")));  	
				attrList.add(AttributeId.egTrafficShapingOperStatus, ifInfo.getEth().getTrafficShaping().getEgress().getOperStatus()); 
				attrList.add(AttributeId.egTrafficShapingAdminRateLimit, Long.valueOf(ifInfo.getEth().getTrafficShaping().getEgress().getAdminRateLimit().longValue())); 
				attrList.add(AttributeId.egTrafficShapingOperRateLimit, Long.valueOf(ifInfo.getEth().getTrafficShaping().getEgress().getOperRateLimit().longValue())); 
			}
		}
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
