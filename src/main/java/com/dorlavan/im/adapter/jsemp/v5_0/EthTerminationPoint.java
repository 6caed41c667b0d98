/*
 * Manages physical Ethernet ports. Its metadata extends TerminationPoint's base with interface,
 * MAC, state, counter and link attributes and two actions. Each operation reads the interface id
 * from the DN or request filter, builds a SEMP rpc for that interface and sends it through the
 * protocol adapter. Listing returns basic state for every interface whose name does not contain
 * "lag". A single lookup adds traffic counters and media type. For ids such as "1/2" it also links
 * the port to the circuit pack in fabric 1, slot 2 under the parent chassis.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Management for Ethernet Termination Point and physical Interfaces 
 */
public class EthTerminationPoint extends TerminationPoint
	implements com.dorlavan.im.objects.router.EthTerminationPoint
{
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		// The new metadata is seeded from TerminationPoint's base metadata and then extended with
		// Ethernet attributes.
		ManagedObjectMetadata meta = new ManagedObjectMetadata(TerminationPoint.getBaseMeta());

		meta.add(newAttributeMetadata(AttributeId.ethTerminationPointId,	0));
		meta.add(newAttributeMetadata(AttributeId.interfaceId,				2));
		meta.add(newAttributeMetadata(AttributeId.macAddress,				2));
		meta.add(newAttributeMetadata(AttributeId.enabled,					2));

		meta.add(newAttributeMetadata(AttributeId.rxPkts,					2));
		meta.add(newAttributeMetadata(AttributeId.rxBytes,					2));
		meta.add(newAttributeMetadata(AttributeId.txPkts,					2));
		meta.add(newAttributeMetadata(AttributeId.txBytes,					2));
	
		meta.add(newAttributeMetadata(AttributeId.linkDetected,				2));
		meta.add(newAttributeMetadata(AttributeId.mediaType,				2));
		
		// These action names must match the strings tested in performAction.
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

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Both actions read interfaceId from the reversed DN, send a set request for that interface,
	 * and return null; any other action name raises UnsupportedOperationException.
	 */
	public Object performAction(IMAction action, NameBinding nameBinding) throws IMException 
	{
		if (action.getName().equals("shutdown"))
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nameBinding.reverseDN(dn);
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			document.getRpc().getInterface().addNewShutdown();
			
			// shutdown is paired with enabled "no", and noShutdown below is paired with "yes".
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					AttributeId.enabled, "no");
		}
		else if (action.getName().equals("noShutdown"))
		{
			DistinguishedName dn = action.getManagedObjectInstance();
			AttributeList dnAttrList = nameBinding.reverseDN(dn);
			String interfaceId = (String)dnAttrList.get(AttributeId.interfaceId).getAttrValue();
			
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewInterface().setPhyInterface(interfaceId);
			// The negated command is formed by nesting shutdown under the no element.
			document.getRpc().getInterface().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
					AttributeId.enabled, "yes");
		}
		else
		{
			throw new UnsupportedOperationException("Action " + action.getName() + 
				" not supported on this object"); 
		}
		
		return null;
	}

	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		
		document.addNewRpc().addNewShow().addNewInterface();
		
		// Without an interfaceId filter the show request names no interface, and every interface
		// in the reply is considered.
		String interfaceId = (String)getAttributeFromFilter(request, AttributeId.interfaceId);
		
		if (interfaceId != null)
		{
			document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		}
		
		// send request to appliance
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		int ifLen = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray();
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = null;
		
		for (int ifIndex=0; ifIndex < ifLen; ifIndex++)
		{
			ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(ifIndex);
			
			// Only support non-LAG Ports
			if (ifInfo.getPhyInterface().indexOf("lag") < 0)
			{
				// generate list of valid objects
				AttributeList tpAttrList = new AttributeList();

				tpAttrList.add(AttributeId.interfaceId, ifInfo.getPhyInterface());
				tpAttrList.add(AttributeId.type, "eth");				

				// The DN is formed while the list holds only interfaceId and type, before the
				// descriptive attributes are added.
				DistinguishedName tpDN = nb.getDN(request.getManagedObjectInstance(), 
					tpAttrList, Meta);
				
				tpAttrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
				tpAttrList.add(AttributeId.enabled, ifInfo.getEnabled());

				// linkDetected is available only when the reply has an eth element; otherwise it
				// is set explicitly to the null value. Summaries carry no counters or media type.
				if (ifInfo.isSetEth())
				{
					tpAttrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
				}
				else
				{
					tpAttrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
				}
				
				retList.add(new ManagedObjectDetails(nb, tpDN, tpAttrList));
			}
		}
	}	

	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance(); 
		AttributeList dnAttrList = nb.reverseDN(dn);
		
		// interfaceId must be present in the DN, because it is read without a null check and used
		// to scope the show request.
		String interfaceId = (String) dnAttrList.get(AttributeId.interfaceId).getAttrValue();

		// place request to appliance
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);

		// send request to appliance
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		AttributeList attrList = new AttributeList();

		// first check if interface exists,
		if (replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().sizeOfInterfaceArray() == 0)
		{
			throw new NoSuchObjectInstanceException("Eth Termination Point doesn't exist", 
				com.dorlavan.im.objects.router.EthTerminationPoint.class, dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
		
		// DN attributes come first so that interfaceId appears in the returned details.
		attrList.addAll(dnAttrList);
		attrList.add(AttributeId.type, "eth");
		// add stuff from termination point
		attrList.add(AttributeId.macAddress, ifInfo.getMacAddress());
		attrList.add(AttributeId.enabled, ifInfo.getEnabled());
		attrList.add(AttributeId.rxPkts, ifInfo.getStats().getRxPkts());
		attrList.add(AttributeId.rxBytes, ifInfo.getStats().getRxBytes());
		attrList.add(AttributeId.txPkts, ifInfo.getStats().getTxPkts());
		attrList.add(AttributeId.txBytes, ifInfo.getStats().getTxBytes());
		// determine which objects this eth port is supported by
		attrList.add(AttributeId.supportedByObjectList, 
			NullAttributeValue.onlyInstance);

		// Requires a slash in the id and a non-LAG reply, and the first two slash-separated parts
		// must parse as integers; "1/2" gives fabric 1 and slot 2.
		if ((interfaceId.indexOf("/") >= 0) && (!ifInfo.isSetLag()))
		{
			// interface id is "<fabric>/<slot>..."; lag ports are skipped
			String[] tokens = interfaceId.split("/");
			int fabricNum = Integer.parseInt(tokens[0]);
			int slotNum = Integer.parseInt(tokens[1]);

			HashSet<DistinguishedName> sbol = new HashSet<DistinguishedName>();
			attrList.add(AttributeId.supportedByObjectList, sbol);

			// connect to parent chassis
			DistinguishedName chassisDN = createDN(dn.getParent(), 
				com.dorlavan.im.objects.router.EquipmentHolder.class, null);

			AttributeList fabricAttrList = new AttributeList();
			fabricAttrList.add(AttributeId.equipmentHolderId, new Integer(fabricNum));

			DistinguishedName fabricDN = createDN(chassisDN, 
				com.dorlavan.im.objects.router.EquipmentHolder.class, fabricAttrList);

			AttributeList slotAttrList = new AttributeList();
			slotAttrList.add(AttributeId.equipmentHolderId, new Integer(slotNum));

			// Holders nest chassis, then fabric holder with id fabricNum, then slot holder with id
			// slotNum; for "1/2" these are holder 1 and then holder 2 beneath it.
			DistinguishedName slotDN = createDN(fabricDN, 
				com.dorlavan.im.objects.router.EquipmentHolder.class, slotAttrList);

			// the circuit pack in this slot supports the port
			DistinguishedName cpDN = createDN(slotDN, 
				com.dorlavan.im.objects.router.CircuitPack.class, null);
			
			// The set ends up with a single DN, the circuit pack in that slot.
			sbol.add(cpDN);
		}

		// mediaType is taken only when the eth element sets it; without an eth element both link
		// and media are set to the null value.
		if (ifInfo.isSetEth())
		{
			attrList.add(AttributeId.linkDetected, ifInfo.getEth().getLinkDetected());
			
			if (ifInfo.getEth().isSetMediaType())
			{
				attrList.add(AttributeId.mediaType, ifInfo.getEth().getMediaType());
			}
			else
			{
				attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
			}				
		}
		else
		{
			attrList.add(AttributeId.linkDetected, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.mediaType, NullAttributeValue.onlyInstance);
		}
		
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
} // class
