package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sempSchemaTrD36m1.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrD36m1.RpcDocument;

/**
 * An object in the router which represents a client profile.
 */
public class ClientProfile
        extends
            JSEMPObject
        implements
            com.dorlavan.im.objects.router.ClientProfile
             {
	// Reset each requested attribute to its default by sending a "no" command for it
	protected void setToDefaultConfigAttrs(String objectId, String parentId,
			DistinguishedName parentDN, Set<?> attrIds) throws IMException {
        if (attrIds.contains(AttributeId.elidingMaxTopics)) {
            // A fresh document is built for each attribute because every request must carry only
            // one "no" element. The profile name and VPN name are repeated in each one.
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewEliding()
                    .addNewNo().addNewMaxTopics();
            // The empty string is the value passed with the "no" request that resets this
            // attribute to its default.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.elidingMaxTopics, "");
        }
        if (attrIds.contains(AttributeId.elidingDelay)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewEliding().addNewNo()
                    .addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.elidingDelay, "");
        }
        if (attrIds.contains(AttributeId.maxConnections)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            // The generic maxConnections attribute is reset through the per-client-username
            // connection limit element.
            d.getRpc().getClientProfile().addNewNo()
                    .addNewMaxConnectionsPerClientUsername();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.maxConnections, "");
        }
        if (attrIds.contains(AttributeId.maxSubscriptions)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.maxSubscriptions, "");
        }
        if (attrIds.contains(AttributeId.guaranteedQMaxDepthP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            // Every queue uses the same max-depth and min-burst elements; only the queue type sets
            // them apart. Copying a block without changing the setType value would reset the wrong
            // queue.
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.guaranteedQMaxDepthP1, "");
        }
        if (attrIds.contains(AttributeId.directQMaxDepthP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMaxDepthP1, "");
        }
        if (attrIds.contains(AttributeId.directQMaxDepthP2)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMaxDepthP2, "");
        }
        if (attrIds.contains(AttributeId.directQMaxDepthP3)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMaxDepthP3, "");
        }
        if (attrIds.contains(AttributeId.ctrlQMaxDepthP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.ctrlQMaxDepthP1, "");
        }
        if (attrIds.contains(AttributeId.guaranteedQMinBurstP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.guaranteedQMinBurstP1, "");
        }
        if (attrIds.contains(AttributeId.directQMinBurstP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMinBurstP1, "");
        }
        if (attrIds.contains(AttributeId.directQMinBurstP2)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMinBurstP2, "");
        }
        if (attrIds.contains(AttributeId.directQMinBurstP3)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.directQMinBurstP3, "");
        }
        if (attrIds.contains(AttributeId.ctrlQMinBurstP1)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewQueue()
                    .setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            d.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.ctrlQMinBurstP1, "");
        }
        if (attrIds.contains(AttributeId.tcpMss)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.tcpMss, "");
        }
        if (attrIds.contains(AttributeId.keepAliveCount)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewKeepalive()
                    .addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.keepAliveCount, "");
        }
        if (attrIds.contains(AttributeId.keepAliveIdle)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewKeepalive()
                    .addNewNo().addNewIdle();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.keepAliveIdle, "");
        }
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewKeepalive()
                    .addNewNo().addNewInterval();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.keepAliveInterval, "");
        }
        if (attrIds.contains(AttributeId.initialCwnd)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewNo()
                    .addNewInitialCwnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.initialCwnd, "");
        }
        if (attrIds.contains(AttributeId.maxWndSize)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.maxWndSize, "");
        }
        if (attrIds.contains(AttributeId.webInactiveTimeout)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewService()
                    .addNewWebTransport().addNewNo().addNewInactiveTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.webInactiveTimeout, "");
        }
        if (attrIds.contains(AttributeId.maxWebPayload)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewService()
                    .addNewWebTransport().addNewNo().addNewMaxWebPayload();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.maxWebPayload, "");
        }
        // The same copy-from-on-create element is reset under queue management here and under
        // topic-endpoint management in the next block.
        if (attrIds.contains(AttributeId.copyFromOnCreateQueue)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewMessageSpool()
                    .addNewApiQueueManagement().addNewNo().addNewCopyFromOnCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.copyFromOnCreateQueue, "");
        }
        if (attrIds.contains(AttributeId.copyFromOnCreateTopicEndpoint)) {
            RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();

            d.addNewRpc().addNewClientProfile().setName(objectId);
            d.getRpc().getClientProfile().setVpnName(parentId);
            d.getRpc().getClientProfile().addNewMessageSpool()
            		.addNewApiTopicEndpointManagement().addNewNo().addNewCopyFromOnCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(d),
                    AttributeId.copyFromOnCreateTopicEndpoint, "");
        }
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {

		// The profile name and the parent VPN DN are taken from the managed object's DN. The casts
		// throw if the name binding yields other types.
		DistinguishedName dn = request.getManagedObjectInstance();

		String profileName = (String)getDNAttribute(dn,nb,AttributeId.name);
		DistinguishedName parentDN = (DistinguishedName)getDNAttribute(dn,nb,AttributeId.msgVpn);
		// The VPN name is the RDN value of the parent DN, because the delete command needs it as
		// plain text.
		String vpnName = (String)parentDN.getRDNValue();

        RpcDocument d =  IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Deletion is the "no client-profile" form of the command, with the name and VPN set under
        // the "no" element.
        d.addNewRpc().addNewNo().addNewClientProfile().setName(profileName);
        d.getRpc().getNo().getClientProfile().setVpnName(vpnName);
        // The DN is passed along with the request so the adapter knows which object the delete is
        // for.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(d), dn);

    }

    @Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        // -1 means no count was given; only 0 and positive values change the request.
        int count = -1;
        ClientProfilePagingFilter pattern = null;
        String fpName = null;
        int fpServiceId = -1;
        String namePattern = null;
        String vpnName = null;
        ArrayList<DistinguishedName> dns = null;
        // A paging filter supplies the name, VPN, resume point and count. Any other filter
        // supplies only a name and a list of VPN DNs, so the resume point and count stay unset.
        if (request.getFilter() instanceof ClientProfilePagingFilter) {
            pattern = (ClientProfilePagingFilter) request.getFilter();
            fpName = pattern.getNameIndex();
            fpServiceId = pattern.getServiceIdIndex();
            count = pattern.getCount();
            namePattern = pattern.getNamePattern();
            vpnName = pattern.getVpnPattern();
        } else {
            namePattern = (String) getAttributeFromFilter(request, AttributeId.name);
            dns = getDNsFromFilter(request, AttributeId.msgVpn);
        }

        // A count of 0 asks for no rows, so we return without sending a request. The list passed
        // in is left unchanged.
        if (count == 0) {
            return;
        }


        RpcDocument d = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response = null;

        // A null or empty name pattern becomes "*", which matches every profile name.
        if (namePattern != null && namePattern.length() != 0) {
            d.addNewRpc().addNewShow().addNewClientProfile().setName(namePattern);
        } else {
            d.addNewRpc().addNewShow().addNewClientProfile().setName("*");
        }

        // A VPN DN from the filter is used only when there is exactly one. With zero or several
        // DNs, vpnName is still null on that path, so the query falls through to "*" and covers
        // every VPN.
        if (dns != null && dns.size() == 1) {
			String msgVpnName = (String)dns.get(0).getRDNValue();
		    d.getRpc().getShow().getClientProfile().setVpnName(msgVpnName);
        } else if (vpnName != null && vpnName.length() > 0) {
            d.getRpc().getShow().getClientProfile().setVpnName(vpnName);
        } else {
            d.getRpc().getShow().getClientProfile().setVpnName("*");
        }

        // Resuming needs both a non-empty name and a service id of zero or more. If either is
        // missing, the listing starts from the beginning even when the other is set.
        if (fpName != null && fpName.length() > 0 && fpServiceId >= 0) {
            // The following element marks the request as continuing after the given name and
            // service id.
            d.getRpc().getShow().getClientProfile().addNewFollowing();
            d.getRpc().getShow().getClientProfile().setFpName(fpName);
            d.getRpc().getShow().getClientProfile().setFpSvcId(fpServiceId);
        }

        // The default of -1, or any negative count, adds no count element, so the number of rows
        // is not limited here.
        if (count > 0) {
            d.getRpc().getShow().getClientProfile().addNewCount();
            d.getRpc().getShow().getClientProfile().setNumElements(count);
        }

        ClientProfilesSEMPParser parser = null;
        // Any failure while building the parser is rethrown as IMException with the same message
        // and cause, so callers only have to handle IMException.
        try {
            parser = new ClientProfilesSEMPParser(
                    request.getManagedObjectInstance(), this, request.getFilter());
        } catch(Exception ex) {
            throw new IMException(ex.getMessage(), ex);
        }

		response = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(d, parser), false);

        // Results are read from the parser that was handed to sendGet, not from the returned
        // response. They are appended to retList, which is never cleared, so earlier entries stay.
        retList.addAll(parser.getProfiles());
	}

}
