package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.CLIENTPROFILEQUEUENAMEPARAM;
import sempSchemaTrD37.RpcDocument;

/**
 * Router client-profile object for this SEMP schema level. It resets attributes to their defaults,
 * deletes a profile and lists profile summaries, one SEMP rpc per operation.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile {

    // Resets each requested attribute to its default by sending its "no" form, one request per attribute.
    protected void setToDefaultConfigAttrs(String clientProfileName, String vpnName,
            DistinguishedName objectDn, Set<?> attrIds) throws IMException {

        //eliding-max-topics			     => configuration="no eliding max-topics"
        if (attrIds.contains(AttributeId.elidingMaxTopics)) {
            // A new document per attribute means each request carries exactly one "no" element.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Name and VPN are repeated in every request because each one is sent on its own.
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewMaxTopics();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.elidingMaxTopics, "");
        }

        //eliding-delay					     => configuration="no eliding delay"
        if (attrIds.contains(AttributeId.elidingDelay)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewEliding().addNewNo().addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.elidingDelay, "");
        }

        //maxConnectionsPerClientUsername    => configuration="no max-connections-per-client-username"
        if (attrIds.contains(AttributeId.maxConnections)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewNo().addNewMaxConnectionsPerClientUsername();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxConnections, "");
        }

        //maxSubscriptions			         => configuration="no max-subscriptions"
        if (attrIds.contains(AttributeId.maxSubscriptions)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewNo().addNewMaxSubscriptions();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxSubscriptions, "");
        }

        //guaranteedQMaxDepthP1              => configuration="no queue guaranteed/p1 max-depth"
        if (attrIds.contains(AttributeId.guaranteedQMaxDepthP1)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // The queue type must be set on the queue element before the "no" is added under it.
            // G_1 is the guaranteed/p1 queue named in the comment above, so the reset applies only
            // to that queue's max-depth.
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.guaranteedQMaxDepthP1, "");
        }

        //directQMaxDepthP1                  => configuration="no queue direct/p1 max-depth"
        if (attrIds.contains(AttributeId.directQMaxDepthP1)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Same structure as the guaranteed case. Only the queue type constant differs across
            // the depth and burst blocks.
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMaxDepthP1, "");
        }

        //directQMaxDepthP2                  => configuration="no queue direct/p2 max-depth"
        if (attrIds.contains(AttributeId.directQMaxDepthP2)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMaxDepthP2, "");
        }

        //directQMaxDepthP3                  => configuration="no queue direct/p3 max-depth"
        if (attrIds.contains(AttributeId.directQMaxDepthP3)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMaxDepthP3, "");
        }

        //ctrlQMaxDepthP1                    => configuration="no queue control/p1 max-depth"
        if (attrIds.contains(AttributeId.ctrlQMaxDepthP1)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMaxDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ctrlQMaxDepthP1, "");
        }

        //guaranteedQMinBurstP1              => configuration="no queue guaranteed/p1 min-msg-burst"
        if (attrIds.contains(AttributeId.guaranteedQMinBurstP1)) {
            // The min-msg-burst resets reuse the queue-type pattern of the max-depth blocks, with
            // MinMsgBurst in place of MaxDepth under the "no".
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.G_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.guaranteedQMinBurstP1, "");
        }

        //directQMinBurstP1                  => configuration="no queue direct/p1 min-msg-burst"
        if (attrIds.contains(AttributeId.directQMinBurstP1)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMinBurstP1, "");
        }

        //directQMinBurstP2                  => configuration="no queue direct/p2 min-msg-burst"
        if (attrIds.contains(AttributeId.directQMinBurstP2)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_2);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMinBurstP2, "");
        }

        //directQMinBurstP3                  => configuration="no queue direct/p3 min-msg-burst"
        if (attrIds.contains(AttributeId.directQMinBurstP3)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.D_3);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.directQMinBurstP3, "");
        }

        //ctrlQMinBurstP1                    => configuration="no queue control/p1 min-msg-burst"
        if (attrIds.contains(AttributeId.ctrlQMinBurstP1)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewQueue().setType(CLIENTPROFILEQUEUENAMEPARAM.C_1);
            document.getRpc().getClientProfile().getQueue().addNewNo().addNewMinMsgBurst();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ctrlQMinBurstP1, "");
        }

        //tcpMss                             => configuration="no tcp mss"
        if (attrIds.contains(AttributeId.tcpMss)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMss();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.tcpMss, "");
        }

        //keepAliveCount                     => configuration="no tcp keepalive count"
        if (attrIds.contains(AttributeId.keepAliveCount)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // Keepalive settings sit one level below tcp, so the "no" goes under keepalive, not
            // directly under tcp.
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveCount, "");
        }

        //keepAliveIdle                      => configuration="no tcp keepalive idle"
        if (attrIds.contains(AttributeId.keepAliveIdle)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveIdle, "");
        }

        //keepAliveInterval                  => configuration="no tcp keepalive interval"
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveInterval, "");
        }

        //initialCwnd                        => configuration="no tcp initial-cwnd"
        if (attrIds.contains(AttributeId.initialCwnd)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.initialCwnd, "");
        }

        //maxWndSize                         => configuration="no tcp max-wnd"
        if (attrIds.contains(AttributeId.maxWndSize)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxWndSize, "");
        }

        //webInactiveTimeout                 => configuration="no service web-transport inactive-timeout"
        if (attrIds.contains(AttributeId.webInactiveTimeout)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // The web-transport settings live under service, and the "no" is nested under
            // web-transport.
            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewInactiveTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.webInactiveTimeout, "");
        }

        //maxWebPayload                      => configuration="no service web-transport max-web-payload"
        if (attrIds.contains(AttributeId.maxWebPayload)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewService().addNewWebTransport().addNewNo().addNewMaxWebPayload();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxWebPayload, "");
        }

        //copyFromOnCreateQueue              => configuration="no message-spool api-queue-management copy-from-on-create"
        if (attrIds.contains(AttributeId.copyFromOnCreateQueue)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            // The queue and topic-endpoint copy-from-on-create settings are reset by separate
            // requests under different message-spool branches.
            document.getRpc().getClientProfile().addNewMessageSpool().addNewApiQueueManagement().addNewNo().addNewCopyFromOnCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.copyFromOnCreateQueue, "");
        }

        //copyFromOnCreateTopicEndpoint      => configuration="no message-spool api-topic-endpoint-management copy-from-on-create"
        if (attrIds.contains(AttributeId.copyFromOnCreateTopicEndpoint)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClientProfile().setName(clientProfileName);
            document.getRpc().getClientProfile().setVpnName(vpnName);
            document.getRpc().getClientProfile().addNewMessageSpool().addNewApiTopicEndpointManagement().addNewNo().addNewCopyFromOnCreate();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.copyFromOnCreateTopicEndpoint, "");
        }
    }

    /**
     * Deletes the client profile named in the request's DN by sending "no client-profile" scoped
     * to its message VPN.
     */
    @Override
    public void performRequest(IMDeleteRequest imRequest, NameBinding objectNb) throws IMException {
        DistinguishedName dn = imRequest.getManagedObjectInstance();
        String clientProfileName = (String)getDNAttribute(dn, objectNb, AttributeId.name);
        // The msgVpn attribute of the DN is itself a DN. Its RDN value is the VPN name the router
        // expects.
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, objectNb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // Here the "no" wraps the whole client-profile element rather than one of its settings, so
        // the profile itself is removed.
        document.addNewRpc().addNewNo().addNewClientProfile().setName(clientProfileName);
        document.getRpc().getNo().getClientProfile().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);

    }

    /**
     * Appends summaries of the matching client profiles to retList without clearing it. A paging
     * filter adds name and VPN patterns, a resume point and a count limit. Any other filter
     * supplies only a name and msgVpn DNs.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest getRequest, NameBinding objectNb, List<ManagedObjectDetails> retList) throws IMException {
        // -1 means no count limit was asked for. 0 means nothing is wanted, and the method returns
        // before any request is sent.
        int countValue = -1;
        ClientProfilePagingFilter filter = null;
        String vpnNamePattern = null;
        String nameIndex = null;
        // -1 marks "no resume point". A paging request resumes only when this is >= 0 and
        // nameIndex is non-empty.
        int serviceIdIndex = -1;

        //Use the paging filter if one is given, otherwise read the name and
        //message VPN from the plain attribute filter.
        String name = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        // With a paging filter, msgVpnDns stays null and the VPN comes from the pattern. With any
        // other filter, vpnNamePattern stays null and the VPN comes from the DNs.
        if (getRequest.getFilter() instanceof ClientProfilePagingFilter) {
            filter = (ClientProfilePagingFilter) getRequest.getFilter();
            nameIndex = filter.getNameIndex();
            serviceIdIndex = filter.getServiceIdIndex();
            countValue = filter.getCount();
            name = filter.getNamePattern();
            vpnNamePattern = filter.getVpnPattern();

        }
        else {
            name = (String) getAttributeFromFilter(getRequest, AttributeId.name);
            msgVpnDns = getDNsFromFilter(getRequest, AttributeId.msgVpn);

        }
        // A count of 0 leaves retList unchanged and contacts the router not at all.
        if (countValue == 0) {
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        SEMPProtocolResponse response = null;

        // A null or empty name becomes "*", so every profile name matches.
        if (name != null && name.length() != 0) {
            document.addNewRpc().addNewShow().addNewClientProfile().setName(name);
        }
        else {
            document.addNewRpc().addNewShow().addNewClientProfile().setName("*");
        }
        
        // A VPN is pinned only when exactly one msgVpn DN was given. Zero or several DNs fall
        // through to "*", which queries all VPNs, and the parser is handed the full filter.
        if (msgVpnDns != null && msgVpnDns.size() == 1) {
            String msgVpnName = (String) msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getClientProfile().setVpnName(msgVpnName);
        } else if (vpnNamePattern != null && vpnNamePattern.length() > 0) {
            document.getRpc().getShow().getClientProfile().setVpnName(vpnNamePattern);
        } else {
            document.getRpc().getShow().getClientProfile().setVpnName("*");
        }
                
        // Both the name and the service id of the last profile seen are needed to resume. With
        // only one of them, the listing starts from the beginning. For example, nameIndex "p" with
        // serviceIdIndex 3 adds a following element for name "p" and service id 3.
        if (nameIndex != null && nameIndex.length() > 0 && serviceIdIndex >= 0) {
            document.getRpc().getShow().getClientProfile().addNewFollowing();
            document.getRpc().getShow().getClientProfile().setFpName(nameIndex);
            document.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);

        }
        // The count element is added only for a positive limit. The default of -1 leaves the
        // listing unbounded.
        if (countValue > 0) {
            document.getRpc().getShow().getClientProfile().addNewCount();
            document.getRpc().getShow().getClientProfile().setNumElements(countValue);
        }
        ClientProfilesSEMPParser parser = null;
        try {
            // The parser is built before anything is sent, so a construction failure aborts the
            // request. The failure is rethrown as IMException with the original message and cause
            // kept.
            parser = new ClientProfilesSEMPParser(getRequest.getManagedObjectInstance(), this, getRequest.getFilter());
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        // The profiles come from the parser filled during sendGet, not from the returned response
        // object.
        retList.addAll(parser.getProfiles());
    }

}
