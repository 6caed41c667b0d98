/*
 * Reports the router's redundancy mate as one managed object built from two SEMP queries.
 * getObject first asks for redundancy status and starts every attribute as unset. It fills in the
 * backup virtual router's config and status only when the reply has a virtual-routers section. It
 * then asks for the msg-backbone VRF and collects the backup router's IP interfaces into a sorted
 * set. The result is one details entry named by the requested instance.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.IPInterfaceInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.TreeSet;

import sempTMASchemaV1_3.RedundancyInfoType;
import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;
import sempTMASchemaV1_3.RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement;
import sempTMASchemaV1_3.RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces;
import sempTMASchemaV1_3.RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement;

public class MateRouter extends JSEMPObject implements com.dorlavan.im.objects.router.MateRouter {
	
	/**
	 * Built once at class load and shared by all instances; only mateRouterId is given a default,
	 * the string "0".
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.mateRouterId, 2, "0"));
		meta.add(newAttributeMetadata(AttributeId.ipInterfaces, 2));
		meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));
		meta.add(newAttributeMetadata(AttributeId.vrrpVrid, 2));
		meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
		
		return meta;
	}

	public MateRouter(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		// Issues "show redundancy" for the mate settings, then "show ip vrf msg-backbone" for its interfaces
		
		DistinguishedName dn = request.getManagedObjectInstance();

		AttributeList attrList = new AttributeList();
		
		// build request
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		document.addNewRpc().addNewShow().addNewRedundancy();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// default mate router id
		attrList.add(getMetadata().getAttributeMetadata(AttributeId.mateRouterId).getDefaultAttributeValue());

		// initialize attributes as unset
		attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
		
		// if mate is configured fill in attributes
		if(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters()) {
			
			RedundancyInfoType redundancyInfo = replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getBackup();
	
			// fill in config attributes
			attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
			
			int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
			
			// A VRID of 0 or less counts as not configured and leaves vrrpVrid unset; for example,
			// 7 is reported and 0 is not.
			if(vrrpVrid > 0)
				attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
			
			// fill in status attributes
			attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus().getActivity());
	
			// Activity above is read without a check. The VRRP, routing-interface and priority
			// status parts may be missing from the reply, so each is tested with isSet and stays
			// unset when absent.
			if(redundancyInfo.getStatus().isSetVrrp())
				attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus().getVrrp());
	
			if(redundancyInfo.getStatus().isSetRoutingInterface())
				attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
	
			if(redundancyInfo.getStatus().isSetVrrpPriority())
				attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
		}
		
		// ip interfaces
		TreeSet<IPInterfaceInfo> ipInterfaces = new TreeSet<IPInterfaceInfo>();
		// The TreeSet keeps the interfaces in order and drops entries that compare equal, so a
		// repeated interface appears once.
		attrList.add(AttributeId.ipInterfaces, ipInterfaces);
		
		document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		// The second query needs a fresh document, and the VRF name is fixed to msg-backbone.
		document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName("msg-backbone");
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		// Only the first VRF element and its first interfaces block are read; an empty reply
		// leaves the interface set empty.
		if(replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() > 0) {

			VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
			if(vrfElement.sizeOfInterfacesArray() > 0) {
				
				Interfaces interfaces = vrfElement.getInterfacesArray(0);
				
				int ifLen = interfaces.sizeOfIntfElementArray();
				for(int i=0; i<ifLen; i++) {
					IntfElement ifInfo = interfaces.getIntfElementArray(i);
					
					// check whether this is a valid interface
					if(ifInfo.getVRouter().trim().equalsIgnoreCase("backup") && !ifInfo.getIpAddr().trim().equals("") && !ifInfo.getIpAddr().trim().equals("0.0.0.0/0"))
						ipInterfaces.add(new IPInterfaceInfo(ifInfo.getIpAddr().trim(), ifInfo.getAdminStatus()));
				}
			}
		}
		
		// dn was taken from the request before either query, so the entry names the instance the
		// caller asked for.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
