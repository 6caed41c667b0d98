/*
 * Maps an Ethernet termination point of the managed-object model onto SEMP RPC documents for one
 * router interface. The static metadata, built once at class load, lists the object's attributes,
 * the schema types used for some of their values, a name binding to current data, and the shutdown
 * and noShutdown actions. Every request method first gets the interface id, either from the
 * instance's distinguished name through nb.reverseDN or, on create, from the request's attributes.
 * It then builds an RpcDocument keyed by that id and sends it through the protocol adapter held by
 * the superclass. The two get paths turn the show-interface reply into attribute lists with the
 * same null-then-fill pattern.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class EthTerminationPoint extends TerminationPoint implements com.dorlavan.im.objects.router.EthTerminationPoint {

	/**
	 * Shared metadata for every instance, filled by InitializeMeta during static initialisation
	 * and returned by getMetadata, getObjectSummaries and the create path when building
	 * distinguished names.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Starts from the TerminationPoint base metadata and adds the binding, the attributes and the
	 * actions. The numeric second argument of each newAttributeMetadata call is passed through as
	 * is.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());
		
		// One name-binding row that ties CurrentData objects to this class through the
		// current-data id attribute. The remaining entries are null.
		Object nbArr[][] = {
				{ "CurrentData-EthTerminationPoint", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }
			};			
		meta.add(com.dorlavan.im.objects.router.EthTerminationPoint.class, nbArr);			
		
		//Base
		meta.add(newAttributeMetadata(AttributeId.ethTerminationPointId, 0));
		
		// The RPC document here is built only so that schemaType() can be read from the
		// phy-interface element. That type is then attached to the interfaceId attribute.
		RpcDocument doc = null;
		doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		doc.addNewRpc().addNewInterface().setPhyInterface("abcd");		
		
		SchemaType type = doc.getRpc().getInterface().xgetPhyInterface().schemaType();
		meta.add(newAttributeMetadata(AttributeId.interfaceId, 3, type ));		
		
		meta.add(newAttributeMetadata(AttributeId.macAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.enabled, 2 ));
		meta.add(newAttributeMetadata(AttributeId.rxPkts, 2 ));
		meta.add(newAttributeMetadata(AttributeId.rxBytes, 2 ));
		meta.add(newAttributeMetadata(AttributeId.txPkts, 2 ));
		meta.add(newAttributeMetadata(AttributeId.txBytes, 2 ));
		meta.add(newAttributeMetadata(AttributeId.linkDetected, 2 ));
		meta.add(newAttributeMetadata(AttributeId.mediaType, 2 ));
		meta.add(newAttributeMetadata(AttributeId.linkSpeed, 2 ));
		meta.add(newAttributeMetadata(AttributeId.linkDuplexMode, 2 ));

		meta.add(newAttributeMetadata(AttributeId.interfaceOsPhysical, 38 ));
		meta.add(newAttributeMetadata(AttributeId.interfaceOperStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.interfaceLastFailedReason , 2));
		meta.add(newAttributeMetadata(AttributeId.interfaceLastFailedTime , 2));		
		
		// Same technique for the egress rate-limit mbps element, so the admin rate limit carries
		// that schema type.
		doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		doc.addNewRpc().addNewInterface().addNewTrafficShaping().addNewEgress().addNewRateLimit().setMbps(2);		
		type = doc.getRpc().getInterface().getTrafficShaping().getEgress().getRateLimit().xgetMbps().schemaType();
		
		// The upper bound is evaluated left to right. 1024*1024*1024 is 1073741824 and still fits
		// in an int. The 4L then promotes the product to long, giving 4294967296, and subtracting
		// 1 gives 4294967295.
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingAdminRateLimit , 38, new Long(1024*1024*1024*4L-1), type));
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingOperRateLimit , 2));
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingAdminStatus , 6));
		meta.add(newAttributeMetadata(AttributeId.egTrafficShapingOperStatus , 2));		
		
		// These action names are the exact strings performAction compares against, so renaming one
		// here without changing it there makes that action throw.
		ActionMetadata actionMeta = new ActionMetadata("shutdown");
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("noShutdown");
		meta.add(actionMeta);		
		
		return meta;
	}
	
	public EthTerminationPoint(IM_SEMPProtocolAdapter protocolAdapter)
	{		
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Resolves the interface id from the action's target DN, then sends either an interface
	 * shutdown or a "no shutdown" document. The enabled attribute and its new value, "no" or
	 * "yes", are passed to sendSet alongside the request. Both supported actions return null.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		if (action.getName().equals("shutdown"))
		{
			DistinguishedName dn = action.getManagedObjectInstance();						
		
			AttributeList dnAttrList = nb.reverseDN(dn);
		
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			doc.addNewRpc().addNewInterface().setPhyInterface(interfaceId);		
			doc.getRpc().getInterface().addNewShutdown();
			
			// Shutdown is paired with enabled "no". The noShutdown branch below pairs the nested
			// no/shutdown element with "yes".
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.enabled, "no");			
		}
		else if (action.getName().equals("noShutdown"))
		{
			DistinguishedName dn = action.getManagedObjectInstance();						
		
			AttributeList dnAttrList = nb.reverseDN(dn);
		
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();						

			RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			doc.addNewRpc().addNewInterface().setPhyInterface(interfaceId);		
			doc.getRpc().getInterface().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.enabled, "yes");
		}
		else
		{
			// Any action name other than the two registered in Meta ends here, before anything is
			// sent to the router.
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		}
		
		return null;
	}
		
	/**
	 * Each recognised modification becomes its own RPC document and its own sendSet call, in a
	 * fixed order. Admin status is sent first, then the admin rate limit, then the OS physical
	 * name, and then the set-to-default reverts for rate limit and OS physical. Replace attributes
	 * other than these three are not turned into any request. If an attribute appears both as a
	 * replace and as a set-to-default, both are sent, with the revert last.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)	throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList dnAttrList = nb.reverseDN(dn);
		
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
		RpcDocument doc = null;		
		
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		
		//Admin status
		Attribute a = replaceAttrs.get(AttributeId.egTrafficShapingAdminStatus);
		if (a != null)
		{
			// A true admin status sends egress "no shutdown", enabling shaping. False sends egress
			// "shutdown". The Boolean itself is passed to sendSet.
			Boolean adminStatus = (Boolean)a.getAttrValue();
			doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			doc.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			if (adminStatus)
			{
				doc.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewNo().addNewShutdown();
			}
			else
			{
				doc.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewShutdown();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.egTrafficShapingAdminStatus, adminStatus);			
		}
		
		//Admin rate limit
		a = replaceAttrs.get(AttributeId.egTrafficShapingAdminRateLimit);
		if (a != null)
		{
			// The Long value is written straight into the mbps element. It is the same element
			// whose schema type and 4294967295 bound were registered in Meta.
			Long adminRateLimit = (Long)a.getAttrValue();
			
			doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			doc.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			doc.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewRateLimit().setMbps(adminRateLimit);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.egTrafficShapingAdminRateLimit, adminRateLimit);			
		}

		//OS Physical
		a = replaceAttrs.get(AttributeId.interfaceOsPhysical);
		if (a != null)
		{
			// Written into the os-physical-interface element under the interface.
			String s = (String)a.getAttrValue();										
			
			doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			doc.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			doc.getRpc().getInterface().addNewOsPhysicalInterface().setOsPhysicalInterfaceName(s);			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.interfaceOsPhysical, s);			
		}
		
		//Set To Default
		Set <?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
		
		//Rate limit
		if (setToDefaultAttrs.contains(AttributeId.egTrafficShapingAdminRateLimit))
		{
			// Reverting uses the negated form, egress no rate-limit, and passes an empty string as
			// the attribute value to sendSet. The OS physical revert below follows the same
			// pattern.
			doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			doc.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			doc.getRpc().getInterface().addNewTrafficShaping().addNewEgress().addNewNo().addNewRateLimit();					
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.egTrafficShapingAdminRateLimit, "");			
		}
		
		//OS Physical
		if (setToDefaultAttrs.contains(AttributeId.interfaceOsPhysical))
		{
			doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			doc.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			doc.getRpc().getInterface().addNewNo().addNewOsPhysicalInterface();			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.interfaceOsPhysical, "");			
		}		
	}		
	
	/**
	 * Issues one show-interface request and adds one ManagedObjectDetails to retList per named
	 * interface in the reply. Each entry's DN is derived from its attributes rather than taken
	 * from the request.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{																
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		doc.addNewRpc().addNewShow().addNewInterface();
		
		// When the request filter names an interface, the show request is narrowed to it. With no
		// id in the filter, the show lists all interfaces.
		String interfaceId = (String)getAttributeFromFilter(request, AttributeId.interfaceId);
		if (interfaceId != null)
		{
			//Send only as single interface, rather than show all.
			doc.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		}
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));		
		RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
		
		int ifLen = replyDoc.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
		
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
		for (int ifIndex = 0; ifIndex < ifLen; ifIndex++)
		{									
			ifInfo = replyDoc.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);			
			
			// Reply entries whose phy-interface name is empty are dropped, because the DN built at
			// the end of the loop depends on that name.
			if (ifInfo.getPhyInterface().length() == 0)
			{
				//Skip entries without a physical interface name.
				continue;
			}
			
			AttributeList attrList = new AttributeList();
			
			attrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
			// The type attribute is always "eth" here, whatever the reply says about the
			// interface.
			attrList.add(AttributeId.type, "eth");
			
			attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
			attrList.add(AttributeId.enabled, ifInfo.getEnabled());			
			attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
			attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
			attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
			attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());

			//Set everything to null until we are sure it is set.
			attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.linkSpeed, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.linkDuplexMode, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egTrafficShapingAdminStatus , NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egTrafficShapingOperStatus , NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egTrafficShapingAdminRateLimit , NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.egTrafficShapingOperRateLimit , NullAttributeValue.onlyInstance);	
			attrList.add(AttributeId.interfaceOsPhysical, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.interfaceLastFailedTime , NullAttributeValue.onlyInstance );
			
			// Operational status and last failure reason are taken unconditionally. The OS
			// physical name and the last failure time are taken only when present, otherwise their
			// null values stay.
			attrList.add(AttributeId.interfaceOperStatus, ifInfo.getOperStatus());
			attrList.add(AttributeId.interfaceLastFailedReason, ifInfo.getLastFailReason());			
			if (ifInfo.isSetOsPhysicalInterface()) {
				attrList.add(AttributeId.interfaceOsPhysical, ifInfo.getOsPhysicalInterface());
			}
			
			if (ifInfo.isSetLastFailTime()) {
				attrList.add(AttributeId.interfaceLastFailedTime, ifInfo.getLastFailTime());
			}
			
			// An eth element takes priority. Only when it is absent does the os-physical element
			// supply link detection and media type. In that case speed, duplex and all egress
			// shaping values remain null.
			if (ifInfo.isSetEth())
			{								
				attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
				
				if (ifInfo.getEth().isSetMediaType())
				{					
					attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
				}
				if (ifInfo.getEth().isSetLinkSpeed())
				{
					attrList.add(AttributeId.linkSpeed, ifInfo.getEth().getLinkSpeed());
				}
				if (ifInfo.getEth().isSetLinkDuplexMode())
				{
					attrList.add(AttributeId.linkDuplexMode, ifInfo.getEth().getLinkDuplexMode());
				}
				
				// Shaping values are read only when both the traffic-shaping and egress elements
				// exist.
				if (ifInfo.getEth().isSetTrafficShaping() && ifInfo.getEth().getTrafficShaping().isSetEgress())
				{										
					// The admin status string becomes a Boolean by case-insensitive comparison:
					// "Enabled" gives true, "disabled" gives false. The rate limits are converted
					// with longValue() to match the Long that the set path writes.
					attrList.add(AttributeId.egTrafficShapingAdminStatus , ifInfo.getEth().getTrafficShaping().getEgress().getAdminStatus().equalsIgnoreCase("enabled"));
					attrList.add(AttributeId.egTrafficShapingOperStatus , ifInfo.getEth().getTrafficShaping().getEgress().getOperStatus() );
					attrList.add(AttributeId.egTrafficShapingAdminRateLimit , ifInfo.getEth().getTrafficShaping().getEgress().getAdminRateLimit().longValue() );			
					attrList.add(AttributeId.egTrafficShapingOperRateLimit , ifInfo.getEth().getTrafficShaping().getEgress().getOperRateLimit().longValue() );
				}
			}
			else if (ifInfo.isSetOsPhysical())
			{
				//Output any values we can get from os physical instead.
				attrList.add(AttributeId.linkDetected, ifInfo.getOsPhysical().getLinkDetected());
				
				if (ifInfo.getOsPhysical().isSetMediaType())
				{					
					attrList.add(AttributeId.mediaType, ifInfo.getOsPhysical().getMediaType());
				}								
			}
			
			// The DN is built from the request's instance, this entry's attributes and Meta, so it
			// depends on the interfaceId added above.
			DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);			
			retList.add(new ManagedObjectDetails(nb, tpDN, attrList));
		}
	}
	
	/**
	 * Fetches one interface by the id from the request's DN. It throws
	 * NoSuchObjectInstanceException when the reply lists no interface, and otherwise reads only
	 * the first entry.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
						
		AttributeList dnAttrList = nb.reverseDN(dn);
		
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
						
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();		
		doc.addNewRpc().addNewShow().addNewInterface();				
		doc.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();				
		
		AttributeList attrList = new AttributeList();				
		
		if (replyDoc.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0)
		{
			throw new NoSuchObjectInstanceException("Eth Termination Point doesn't exist", com.dorlavan.im.objects.router.EthTerminationPoint.class, dn);
		}
		
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDoc.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);

		// Unlike the summary path, this list starts with every attribute recovered from the DN,
		// not just interfaceId.
		attrList.addAll(dnAttrList);
		attrList.add(AttributeId.type, "eth");
		
		attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		attrList.add(AttributeId.enabled, ifInfo.getEnabled());			
		attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());

		// The supported-by list defaults to null and is replaced below only for non-LAG interfaces
		// whose id contains a slash.
		attrList.add(AttributeId.supportedByObjectList, NullAttributeValue.onlyInstance);						
		
		if ((interfaceId.indexOf("/") >= 0) && !ifInfo.isSetLag())
		{
			//Physical.			
			
			String tokens[] = interfaceId.split("/");
						
			// The first two slash-separated parts are parsed as fabric and slot numbers; for
			// example "1/6" gives fabric 1 and slot 6. Any further parts are ignored, and a
			// non-numeric part makes parseInt throw NumberFormatException.
			int fabricNum = Integer.parseInt(tokens[0]);
			int slotNum = Integer.parseInt(tokens[1]);
			
			// The set holds the single circuit-pack DN that supports this port.
			HashSet <DistinguishedName> sbol = new HashSet<DistinguishedName>();
			attrList.add(AttributeId.supportedByObjectList, sbol);
			
			// The DN chain runs from the parent of this termination point. It goes to a chassis
			// equipment holder with no naming attributes, then a fabric holder numbered by
			// fabricNum, then a slot holder numbered by slotNum, and finally a circuit pack under
			// the slot.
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
		
		//Set everything to null until we are sure it is set.
		attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.linkSpeed, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.linkDuplexMode, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingAdminStatus , NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingOperStatus , NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingAdminRateLimit , NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egTrafficShapingOperRateLimit , NullAttributeValue.onlyInstance);	
		attrList.add(AttributeId.interfaceOsPhysical, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.interfaceLastFailedTime , NullAttributeValue.onlyInstance );
		
		// From here the attribute filling mirrors getObjectSummaries exactly. A change to one
		// path's mapping needs the same change in the other.
		attrList.add(AttributeId.interfaceOperStatus, ifInfo.getOperStatus());
		attrList.add(AttributeId.interfaceLastFailedReason, ifInfo.getLastFailReason());
		if (ifInfo.isSetOsPhysicalInterface()) {
			attrList.add(AttributeId.interfaceOsPhysical, ifInfo.getOsPhysicalInterface());
		}
		
		if (ifInfo.isSetLastFailTime()) {
			attrList.add(AttributeId.interfaceLastFailedTime, ifInfo.getLastFailTime());
		}
				
		if (ifInfo.isSetEth())
		{								
			attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
			
			if (ifInfo.getEth().isSetMediaType())
			{					
				attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
			}
			if (ifInfo.getEth().isSetLinkSpeed())
			{
				attrList.add(AttributeId.linkSpeed, ifInfo.getEth().getLinkSpeed());
			}
			if (ifInfo.getEth().isSetLinkDuplexMode())
			{
				attrList.add(AttributeId.linkDuplexMode, ifInfo.getEth().getLinkDuplexMode());
			}
			
			if (ifInfo.getEth().isSetTrafficShaping() && ifInfo.getEth().getTrafficShaping().isSetEgress())
			{										
				attrList.add(AttributeId.egTrafficShapingAdminStatus , ifInfo.getEth().getTrafficShaping().getEgress().getAdminStatus().equalsIgnoreCase("enabled"));
				attrList.add(AttributeId.egTrafficShapingOperStatus , ifInfo.getEth().getTrafficShaping().getEgress().getOperStatus() );
				attrList.add(AttributeId.egTrafficShapingAdminRateLimit , ifInfo.getEth().getTrafficShaping().getEgress().getAdminRateLimit().longValue() );			
				attrList.add(AttributeId.egTrafficShapingOperRateLimit , ifInfo.getEth().getTrafficShaping().getEgress().getOperRateLimit().longValue() );
			}
		}
		else if (ifInfo.isSetOsPhysical())
		{
			//Output any values we can get from os physical instead.
			attrList.add(AttributeId.linkDetected, ifInfo.getOsPhysical().getLinkDetected());
			
			if (ifInfo.getOsPhysical().isSetMediaType())
			{					
				attrList.add(AttributeId.mediaType, ifInfo.getOsPhysical().getMediaType());
			}								
		}						
		
		// Unlike the summary path, the request's own DN is returned rather than one rebuilt from
		// attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	/**
	 * Deletes the interface by sending a "no interface" document for the id taken from the DN. The
	 * DN is passed to sendDelete together with the request.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList dnAttrList = nb.reverseDN(dn);
						
		String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		doc.addNewRpc().addNewNo().addNewInterface().setPhyInterface(interfaceId);
		
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), dn);		
	}
	
	/**
	 * The DN is computed with nb.getDN before anything is sent, so a failure there leaves the
	 * router untouched. Only interfaceId from the attribute list goes into the create document,
	 * and the computed DN is returned once sendCreate completes.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		AttributeList attrList = request.getAttributeList();
		
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), attrList, Meta);
		
		String interfaceId = (String)attrList.get(AttributeId.interfaceId).getAttrValue();
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();		
		doc.addNewRpc().addNewCreate().addNewInterface().setPhyInterface(interfaceId);
		
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		
		return dn;
	}
}
