package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import sempSchemaTrV6_0.MessageSpoolMessageVpnEntry;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {
	public static ManagedObjectMetadata Meta = InitializeMeta();


	/**
	 * Only largeMsgThreshold is handled here; it is reset by sending a "no" form of the threshold
	 * under the VPN's event settings, and other ids in the set are ignored.
	 */
	protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrsToReset) throws IMException {
		if (attrsToReset.contains(AttributeId.largeMsgThreshold)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, "");
		}
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		String vpnName = getName(request);

		// two "show" commands must be emitted: one for the VPN itself, and one for information from the spool
		RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		SEMPProtocolResponse response = null;
		// With no name requested, the "*" wildcard asks for every VPN.
		if (vpnName == null) {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
		} else {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        if (num > 0) {
        	for (int i = 0; i < num; i++) {
        		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
        		
        		AttributeList attrList = new AttributeList();
        		attrList.add(AttributeId.name,vpn.getName());
        		attrList.add(AttributeId.localStatus,vpn.getLocalStatus());
        		attrList.add(AttributeId.vpnStatus,Boolean.valueOf(vpn.getEnabled()));
        		attrList.add(AttributeId.vpnOperational,Boolean.valueOf(vpn.getOperational()));
        		attrList.add(AttributeId.locallyConfigured,Boolean.valueOf(vpn.getLocallyConfigured()));
        		attrList.add(AttributeId.vpnNumSubscriptions,Long.valueOf(vpn.getTotalUniqueSubscriptions()));
        		attrList.add(AttributeId.vpnNumLocalSubscriptns,Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
        		attrList.add(AttributeId.vpnNumRemoteSubscriptns,Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
        		attrList.add(AttributeId.vpnNumConnections,Long.valueOf(vpn.getConnections()));
        		// The management-VPN flag can be missing from the reply, so an explicit null is
        		// stored in that case.
        		if (vpn.isSetIsManagementMessageVpn())
        			attrList.add(AttributeId.isMgmtMsgVpn,Boolean.valueOf(vpn.getIsManagementMessageVpn()));
        		else
        			attrList.add(AttributeId.isMgmtMsgVpn,NullAttributeValue.onlyInstance);

        		// The DN is built from the attributes gathered so far, so the name must already be
        		// in attrList.
        		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),attrList,Meta);
        		
        		// add the DN's AVA to the list of attributes in the MO
       			attrList.add(dn.getRDN().getAVA(0));
       			
       			// spool attributes start out null; they are filled in from the message-spool reply below
       			attrList.add(AttributeId.maxSpoolUsage,NullAttributeValue.onlyInstance);
       			attrList.add(AttributeId.adCurrNumMsgsSpooled,NullAttributeValue.onlyInstance);
       			attrList.add(AttributeId.adCurrDiskUsage,NullAttributeValue.onlyInstance);

    			ManagedObjectDetails mo = new ManagedObjectDetails(nb,dn,attrList);
    			vpnList.add(mo);
    			// Keyed by VPN name for the spool lookup; if a name repeats, the list keeps both
    			// objects but only the last one gets spool data.
    			vpnMap.put(vpn.getName(),mo);
        	}
        }

        // now for the message-spool-related data
		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		
		// This second query runs even when the first returned no VPNs; its results only update
		// objects already built above.
		try {
			if (vpnName == null) {
				document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
			} else {
				document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
				response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			}

			replyDocument = (RpcReplyDocument) response.getDocument();
			num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
			if (num > 0) {
				for (int i = 0; i < num; i++) {
					MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(i);
					
					// find the MO to add these to.
					ManagedObjectDetails mo = vpnMap.get(entry.getName());
					if (mo != null) {
						AttributeList attrList = mo.getAttributeList();
						// The maximum spool usage is narrowed to an int before it is stored.
						attrList.add(AttributeId.maxSpoolUsage,new Integer((int)entry.getMaximumSpoolUsageMb()));
						attrList.add(AttributeId.adCurrNumMsgsSpooled,entry.getCurrentMessagesSpooled());
						attrList.add(AttributeId.adCurrDiskUsage,new Double(entry.getCurrentSpoolUsageMb()));
					}
				}
			}
		} catch (ProcessingFailureException e) {
			// ignore if spool data is unavailable or the spool is not AD-active, otherwise rethrow
			String msg = e.getMessage().toLowerCase();
			// Only these two spool conditions are tolerated, matched case-insensitively on the
			// message text; the VPNs then keep null spool attributes. Any other failure is
			// rethrown before retList is filled, so the caller gets no VPNs at all.
			if (msg.contains("message spool data not available") || 
				msg.contains("message-spool operational status is not ad-active")) {
				// OK
			} else {
				throw e;
			}
		}
		

		// done. add the results.
		if (vpnList.size() > 0) 
			retList.addAll(vpnList);
	}

}
