/*
 * Maps a client managed object onto SEMP RPC documents: reads its state, lists clients with
 * filters, and runs client actions. The static Meta object is built once at class load and
 * describes child name bindings, attributes, actions and filters; getMetadata hands it to callers.
 * performAction builds one admin or clear RPC and sends it with sendAction. getObjectSummaries
 * sends a detailed show-client request whose reply is parsed by ClientsSEMPParser and, unless
 * excluded, a second stats request whose per-client discard totals are merged in by key. getObject
 * sends up to five show-client requests in a fixed order (detail, connections, web transport,
 * subscriptions, stats) and builds one attribute list from their replies.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.SubscriptionFilter;
import com.dorlavan.im.attribute.impl.ClientConnectionStats;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import com.dorlavan.im.attribute.impl.WebConnection;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.LongAttributeDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import sempSchemaTrD36m1.ClientType;
import sempSchemaTrD36m1.ConnectionsType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.SolStatsType;
import sempSchemaTrD36m1.VIRTUALROUTERINDEXPARAM;
import sempSchemaTrD36m1.WebConnectionType;

public class Client extends JSEMPObject implements com.dorlavan.im.objects.router.Client {

    /**
     * Shared by every instance and filled by InitializeMeta while the class initialises, so the
     * metadata exists before any adapter object is built.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the metadata in three groups: name bindings to child objects, per-attribute entries,
     * then actions and filters. Filter metadata is registered last, after the attributes it refers
     * to.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Each row gives a binding name, the child interface, the attribute id that holds the
        // child, a null slot, and the DN generator used for the child's RDN. The flow children are
        // keyed by the long attribute adFlowId, transacted sessions by sessionName, and
        // CurrentData has no generator.
        Object[][] nbMappings = new Object[][] {
                {"CurrentData-Client", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
                {"ClientIngressFlowInfo-Client", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, AttributeId.ingressFlowInfoId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
                {"ClientIngressFlowCurrentData-Client", com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, AttributeId.ingressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
                {"ClientEgressFlowInfo-Client", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, AttributeId.egressFlowInfoId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
                {"ClientEgressFlowCurrentData-Client", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, AttributeId.egressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
                {"ClientTransactedSession-Client", com.dorlavan.im.objects.router.ClientTransactedSession.class, AttributeId.transactedSessionId, null, new AttributeDNGenerator(AttributeId.sessionName)},
        };
        
        // Registers the rows under the Client interface rather than this adapter class, so lookups
        // go by the interface.
        meta.add(com.dorlavan.im.objects.router.Client.class, nbMappings);
        
        // trClientId is the only attribute registered with 0; the two collection-valued attributes
        // use 258 and the rest 2. These values go to newAttributeMetadata unchanged, so a new
        // attribute should copy the value of a neighbour of the same kind.
        meta.add(newAttributeMetadata(AttributeId.trClientId, 0));
        meta.add(newAttributeMetadata(AttributeId.name, 2));
        meta.add(newAttributeMetadata(AttributeId.type, 2));
        meta.add(newAttributeMetadata(AttributeId.profile, 2));
        meta.add(newAttributeMetadata(AttributeId.aclProfile, 2));
        meta.add(newAttributeMetadata(AttributeId.authorizationGroup, 2));
        meta.add(newAttributeMetadata(AttributeId.clientUsername, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
        meta.add(newAttributeMetadata(AttributeId.numSubscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.description, 2));
        // Shares the value 258 with clientTopicSubscriptions; both attributes are also the two
        // that getObject and getObjectSummaries skip when isExcluded reports them excluded.
        meta.add(newAttributeMetadata(AttributeId.clientMsgDscrdsSummary, 258));
        meta.add(newAttributeMetadata(AttributeId.uptimeString, 2));
        meta.add(newAttributeMetadata(AttributeId.originalClientUsername, 2));
        meta.add(newAttributeMetadata(AttributeId.user, 2));
        meta.add(newAttributeMetadata(AttributeId.version, 2));
        meta.add(newAttributeMetadata(AttributeId.softwareDate, 2));
        meta.add(newAttributeMetadata(AttributeId.platform, 2));
        meta.add(newAttributeMetadata(AttributeId.clientAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.clientConnectionsStats, 2));
        meta.add(newAttributeMetadata(AttributeId.clientTopicSubscriptions, 258));
        meta.add(newAttributeMetadata(AttributeId.elidingEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.elidingTopics, 2));
        meta.add(newAttributeMetadata(AttributeId.elidingTopicsHwm, 2));
        meta.add(newAttributeMetadata(AttributeId.dtoLocalPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.dtoNetworkPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.largeMsgEventRaised, 2));
        meta.add(newAttributeMetadata(AttributeId.msgTooBigEventRaised, 2));
        meta.add(newAttributeMetadata(AttributeId.parseErrEventRaised, 2));
        meta.add(newAttributeMetadata(AttributeId.maxElidingTopicsRaised, 2));
        meta.add(newAttributeMetadata(AttributeId.slowSubscriber, 2));
        meta.add(newAttributeMetadata(AttributeId.noLocalDelivery, 2));
        meta.add(newAttributeMetadata(AttributeId.totalIngressFlows, 2));
        meta.add(newAttributeMetadata(AttributeId.totalEgressFlows, 2));
        meta.add(newAttributeMetadata(AttributeId.sslVersion, 2));
        meta.add(newAttributeMetadata(AttributeId.sslCipherDescription, 2));
        meta.add(newAttributeMetadata(AttributeId.sslDowngraded, 2));
        meta.add(newAttributeMetadata(AttributeId.webTransportSession, 2));
        meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 2));
        meta.add(newAttributeMetadata(AttributeId.webIngressConnection, 2));
        meta.add(newAttributeMetadata(AttributeId.webEgressConnection, 2));
        meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 2));
        meta.add(newAttributeMetadata(AttributeId.webRemainTimeout, 2));
        // clearClientStats and disconnectClient take no parameters; performAction reads only the
        // object's DN for them.
        meta.add(new ActionMetadata("clearClientStats"));
        meta.add(new ActionMetadata("disconnectClient"));
        // clearEvent declares eventName as its single parameter; performAction checks the value
        // against four event names before sending.
        ActionMetadata actionMeta = new ActionMetadata("clearEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
        meta.add(actionMeta);
        // deleteTransactedSession declares sessionName; performAction falls back to "*" when it
        // arrives as NullAttributeValue.
        actionMeta = new ActionMetadata("deleteTransactedSession");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sessionName, true));
        meta.add(actionMeta);
        // ClientPagingFilter metadata lets callers page through clients; getObjectSummaries reads
        // its indexes, count and patterns.
        meta.add(ClientPagingFilter.getMeatadata());
        // SubscriptionFilter is tied to clientTopicSubscriptions only; getObject tests the request
        // filter with instanceof before using its count and sequence number.
        meta.add(AttributeId.clientTopicSubscriptions, SubscriptionFilter.getMeatadata());
        return meta;
    }

    
    /**
     * Protected, so instances are made by code in this package or subclasses, each bound to the
     * protocol adapter whose connection the requests below use.
     */
    protected Client(IM_SEMPProtocolAdapter protocolAdapter ) {
        super(protocolAdapter);        
    }

    /**
     * Returns the shared static metadata, the same object for every instance.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    

    /**
     * Resolves the client name and message VPN from the target DN before looking at the action
     * name, so even an unsupported action needs a DN that carries both attributes. Every supported
     * branch sends one request and the method then returns null.
     */
    @Override
    public Object performAction( IMAction action, NameBinding nb ) throws IMException
    {
        RpcDocument           document;
        
        // The client name comes from the DN's name attribute under the binding nb; the VPN comes
        // from the DN's msgVpn attribute, which is itself a DN.
        String client = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        // The VPN DN's RDN value is the plain VPN name placed in each RPC.
        String vpnName = (String)vpnDn.getRDNValue();
        
        // Action names are compared case-sensitively, so "ClearClientStats" falls through to the
        // UnsupportedOperationException branch.
        if ( action.getName().equals("clearClientStats")) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Builds rpc/clear/client with name and VPN; the empty stats element added next
            // selects what the clear applies to.
            document.addNewRpc().addNewClear().addNewClient().setName(client);
            document.getRpc().getClear().getClient().setVpnName(vpnName);
            document.getRpc().getClear().getClient().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearClientStats");            
        } else if ( action.getName().equals("disconnectClient")) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Builds rpc/admin/client with name and VPN and an empty disconnect element; no
            // parameters are read.
            document.addNewRpc().addNewAdmin().addNewClient().setName(client);
            document.getRpc().getAdmin().getClient().setVpnName(vpnName);
            document.getRpc().getAdmin().getClient().addNewDisconnect();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disconnectClient");            
        } else if ( action.getName().equals("clearEvent")) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAdmin().addNewClient().setName(client);
            document.getRpc().getAdmin().getClient().setVpnName(vpnName);
            // Parameters come from the action's own list, separate from the DN attributes resolved
            // above.
            AttributeList attrList = action.getParameterList();
            Attribute eventNameAttr = attrList.get(AttributeId.eventName);
            // Checked before the String cast below, so an unset event name raises
            // InvalidAttributeValueException instead of a ClassCastException.
            if ( eventNameAttr.getAttrValue() instanceof NullAttributeValue ) {
                throw new InvalidAttributeValueException("Valid event names are large-message, message-too-big, parse-error and max-eliding-topics.", AttributeId.eventName, eventNameAttr.getAttrValue());
            }
            String eventName = (String) eventNameAttr.getAttrValue();
            // The check ignores case, but the value is sent with the caller's casing:
            // "Parse-Error" passes here and goes out as "Parse-Error".
            if ( !eventName.equalsIgnoreCase("large-message") &&
                    !eventName.equalsIgnoreCase("message-too-big") &&
                    !eventName.equalsIgnoreCase("max-eliding-topics") &&
                    !eventName.equalsIgnoreCase("parse-error") ) {
                throw new InvalidAttributeValueException("Valid event names are large-message, message-too-big, parse-error and max-eliding-topics.", AttributeId.eventName, eventName);
            }
            // Reads the attribute value again rather than using eventName; both refer to the same
            // object.
            document.getRpc().getAdmin().getClient().addNewClearEvent().setEventName((String) eventNameAttr.getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");            
        } else if ( action.getName().equals("deleteTransactedSession")) {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getAdmin().getMessageSpool().addNewDeleteTransactedSession();
            AttributeList attrList = action.getParameterList();
            Attribute sessionNameAttr = attrList.get(AttributeId.sessionName);
            // With no session name the request carries "*", the same value the show requests below
            // use when no name filter is given.
            if ( sessionNameAttr.getAttrValue() instanceof NullAttributeValue ) {
                document.getRpc().getAdmin().getMessageSpool().getDeleteTransactedSession().setName("*");
            } else {
                document.getRpc().getAdmin().getMessageSpool().getDeleteTransactedSession().setName((String) sessionNameAttr.getAttrValue());
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTransactedSession");            
        } else {
            // Unchecked exception, so it does not travel through the IMException path the declared
            // signature suggests.
            throw new UnsupportedOperationException(action.getName());
        }
        
        return null;
    }

    /**
     * Fills retList with one summary per matching client. Criteria come either from a
     * ClientPagingFilter or from attribute filters; a count of zero returns at once with no
     * request. The detail reply is parsed by ClientsSEMPParser, and unless clientMsgDscrdsSummary
     * is excluded a second stats request with the same criteria supplies discard totals, merged by
     * the keys both parsers produce.
     */
    @Override
    protected void getObjectSummaries( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException
    {
        // For listing, the request's instance is the parent router DN, which the parser uses to
        // build each client's DN.
        DistinguishedName        routerDn = request.getManagedObjectInstance();
        
        String     name = null;
        String     type = null;
        ArrayList<DistinguishedName> msgVpnDns = null;
        String     msgVpnName = null;
        String     username = null;
        // -1 means no limit and adds no count element; 0 returns early; a positive value adds
        // count and num-elements.
        int        count = -1;
        ClientPagingFilter pageFilter = null;
        String     vrIndex = null;
        String     nameIndex = null;
        // -1 marks the VPN id resume index as unset; together with vrIndex and nameIndex it
        // decides whether a following-client element is added.
        long       vpnIdIndex = -1;
        
        // In paging mode every criterion, including the resume indexes, comes from the filter, and
        // the attribute-filter branch below is skipped entirely.
        if ( request.getFilter() != null && request.getFilter() instanceof ClientPagingFilter ) {
            pageFilter = (ClientPagingFilter)request.getFilter();
            vrIndex = pageFilter.getVrIndex();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
            username = pageFilter.getUsernamePattern();
            type = pageFilter.getType();
        } else {
            // Without a paging filter there are no resume indexes, so the reply always starts at
            // the first matching client.
            name = getName(request);
            type = (String)getAttributeFromFilter(request, AttributeId.type);
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
            // Only an exact single VPN DN narrows the request; zero or several leave msgVpnName
            // null, which sends no VPN name.
            if ( msgVpnDns.size() == 1) {
                DistinguishedName msgVpnDN = msgVpnDns.get(0);
                msgVpnName = (String)msgVpnDN.getRDNValue();                
            }
            // A single client-username DN is resolved through its own name binding to get the
            // username and that username's VPN.
            ArrayList<DistinguishedName> clientUsernameDns = getDNsFromFilter(request, AttributeId.clientUsername);
            if ( clientUsernameDns.size() == 1 ) {
                DistinguishedName clientUsernameDN = clientUsernameDns.get(0);
                NameBinding      usernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDN);
                username = (String)getDNAttribute(clientUsernameDN, usernameNB, AttributeId.name);
                DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(clientUsernameDN, usernameNB, AttributeId.msgVpn);
                String vpnName = (String)vpnDn.getRDNValue();
                // The username's VPN fills an empty VPN criterion or must equal it: filter VPN "a"
                // with a username in VPN "b" throws, while no VPN filter plus that username yields
                // VPN "b".
                if ( msgVpnName == null ) {
                    msgVpnName = vpnName;
                } else if ( !msgVpnName.equals(vpnName) ){
                    throw new InvalidAttributeValueException("Client username filter's message VPN should be the same as message VPN filter");
                }
            }
        }
            
        // Checked after both branches, so a paging filter with count 0 returns an empty result
        // without contacting the router.
        if ( count == 0 ) {
            return;
        }
        
        
        SEMPProtocolResponse  response = null;
        RpcDocument           document;
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // An empty or null name becomes "*" so the request still names every client.
        if ( name == null || name.length() == 0 ) {
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewClient().setName(name);
        }
        // Mapped ignoring case: "backup" adds backup, "internal" adds static, "primary" adds
        // primary. Any other non-empty type adds nothing, so the listing is not narrowed by type.
        if ( type != null && type.length() > 0 ) {
            if ( type.equalsIgnoreCase("backup") ) {
                document.getRpc().getShow().getClient().addNewBackup();
            } else if ( type.equalsIgnoreCase("internal") ) {
                document.getRpc().getShow().getClient().addNewStatic();
            } else if ( type.equalsIgnoreCase("primary") ) {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        // The empty client-username element is added alongside the username value itself.
        if ( username != null && username.length() > 0 ) {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(username);
        }
        if ( msgVpnName != null && msgVpnName.length() > 0 ) {
            document.getRpc().getShow().getClient().setVpnName(msgVpnName);
        }
        // A resume point is sent only when all three parts are present: non-empty vrIndex and
        // nameIndex and vpnIdIndex of 0 or more. If any is missing, listing starts from the first
        // client. vrIndex must be a string the VIRTUALROUTERINDEXPARAM enum recognises.
        if ( vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
            document.getRpc().getShow().getClient().addNewFollowingClient();
            document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
            document.getRpc().getShow().getClient().setFcClientName(nameIndex);
            document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
        }        
        if ( count > 0 ) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(count);
        }
        // Detail is always requested, so each summary carries the detail fields the parser reads.
        document.getRpc().getShow().getClient().addNewDetail();
        
        ClientsSEMPParser clientsParser = null;
        try {
            // The parser gets the router DN, this object and the paging filter, which is null
            // outside paging mode; construction failures are wrapped in IMException keeping the
            // message.
            clientsParser = new ClientsSEMPParser(routerDn, this, pageFilter);
        } catch ( Exception e ) {
            throw new IMException(e.getMessage(), e);
        }

        // The response value itself goes unused; results are read back from the parser after the
        // call returns.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);
        
        // Keys of this map must match the keys of the discards map below, since that is the only
        // link between the two replies.
        Map<String, ManagedObjectDetails> retMap = clientsParser.getClients();
        // When excluded, the second round trip is skipped and summaries are copied out unchanged
        // in the else branch.
        boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.clientMsgDscrdsSummary );
        if ( !excludeTotalDiscards )
        {
            // Built from the resolved local values, so outside paging mode it carries the VPN
            // taken from a username filter and the name as given, possibly null.
            ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, name, msgVpnName, type, username);
            // Same selection as the first request, with stats in place of detail, so both replies
            // should cover the same clients.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            if ( name == null || name.length() == 0 ) {
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            } else {
                document.addNewRpc().addNewShow().addNewClient().setName(name);
            }
            document.getRpc().getShow().getClient().addNewStats();
            if ( type != null && type.length() > 0 ) {
                if ( type.equalsIgnoreCase("backup") ) {
                    document.getRpc().getShow().getClient().addNewBackup();
                } else if ( type.equalsIgnoreCase("internal") ) {
                    document.getRpc().getShow().getClient().addNewStatic();
                } else if ( type.equalsIgnoreCase("primary") ) {
                    document.getRpc().getShow().getClient().addNewPrimary();
                }
            }
            if ( username != null && username.length() > 0 ) {
                document.getRpc().getShow().getClient().addNewClientUsername();
                document.getRpc().getShow().getClient().setUsername(username);
            }
            if ( msgVpnName != null && msgVpnName.length() > 0 ) {
                document.getRpc().getShow().getClient().setVpnName(msgVpnName);
            }
            if ( vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 ) {
                document.getRpc().getShow().getClient().addNewFollowingClient();
                document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                document.getRpc().getShow().getClient().setFcClientName(nameIndex);
                document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }        
            if ( count > 0 ) {
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(count);
            }
            
            ClientTotalMsgDiscardsSEMPParser parser = null;
            try {
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            } catch ( Exception e ) {
                throw new IMException(e.getMessage(), e);
            }
            // Parsed by ClientTotalMsgDiscardsSEMPParser; only the parser's map is read
            // afterwards.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            Map<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            // Walks the detail results, not the stats results: a client missing from the stats
            // reply is still returned without clientMsgDscrdsSummary, and a client only in the
            // stats reply is dropped.
            for ( Iterator<?> it = retMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
                ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();
                // The discard summary is added onto the attribute list of the summary object that
                // is then placed in retList.
                if ( discards != null ) {
                    mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
                }
                retList.add(mo);
            }
        }
        else { // exclude clientMsgDscrdsSummary
            // Each parsed summary is returned as is, with no discard attribute added.
            for ( Iterator<?> it = retMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();
                retList.add(mo);
            }
        }        
    }

    /**
     * Builds the full attribute set for one client named by the request DN and appends a single
     * ManagedObjectDetails. Each reply is searched the same way: the top-level client array, else
     * the first primary virtual router's clients, else backup, else internal; only the first
     * client is used. The fallback moves on only when a whole router array is empty, so a primary
     * entry with no clients stops the search with no client.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException
    {
        SEMPProtocolResponse  response = null;
        RpcDocument           document;
        DistinguishedName     dn = request.getManagedObjectInstance();

        // Name and VPN come from the DN, as in performAction, and scope every request sent below.
        String         name = (String)getDNAttribute(dn, nb, AttributeId.name);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
        // Clients whose name starts with "#rdp" are allowed to be missing from the connections
        // reply; see the reset before that lookup.
        boolean isRdpClient = name.startsWith("#rdp");
        
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewClient().setName(name);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewDetail();
        
        // Sent without a parser, so the reply is read as an RpcReplyDocument directly.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        ClientType    client = null;
        AttributeList attrList = new AttributeList();
        
        // Example: a reply with no top-level clients and one primary router holding client "c1"
        // selects "c1" from getPrimaryVirtualRouterArray(0).
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if ( num > 0 ) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if ( num > 0 ) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if ( num > 0 ) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if ( num > 0 ) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if ( num > 0 ) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if ( num > 0 ) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if ( num > 0 ) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }
        }
        // No client in any of the four places means the name and VPN did not match.
        if ( client == null ) {
            throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);            
        }
        
        String retname = client.getName();
        // The first returned client must carry exactly the requested name; any other name, even
        // one differing only in case, is treated as not found.
        if ( !retname.equals(name) ) {
            throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
        }
        
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.type, client.getType());
        // Fields from the detail reply that have no isSet check here are read unconditionally.
        attrList.add(AttributeId.numSubscriptions, new Integer(client.getNumSubscriptions()));
        attrList.add(AttributeId.uptimeString, client.getUptime());
        
        // Set to NullAttributeValue first and added again with a DN only when the reply names a
        // VPN.
        attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
        DistinguishedName vpnDN = null;
        if( client.isSetMessageVpn()) {            
            
            // The VPN DN is built under the router DN from the VPN name in the reply, not from the
            // request's vpnDn, and it scopes the profile, ACL profile and username DNs below.
            vpnDN = createDN( dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, 
                              AttributeId.name, client.getMessageVpn());
            attrList.add(AttributeId.msgVpn, vpnDN);
        }        
        
        // The client profile is read without an isSet check, and its DN uses vpnDN, which is still
        // null when the reply carries no VPN.
        String profile = client.getProfile();
        AttributeList dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.name, profile);
        dnAttrList.add(AttributeId.msgVpn, vpnDN);
        DistinguishedName profileDN = createDN( dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, dnAttrList );
        attrList.add(AttributeId.profile, profileDN);
        
        // Same pattern as msgVpn: NullAttributeValue first, then the ACL profile DN when the reply
        // sets one.
        attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
        if(client.isSetAclProfile()) {
            String aclProfile = client.getAclProfile();
            
            dnAttrList = new AttributeList();
            dnAttrList.add(AttributeId.name, aclProfile);
            dnAttrList.add(AttributeId.msgVpn, vpnDN);
            DistinguishedName aclProfileDN = createDN( dn.getParent(), com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList );
            attrList.add(AttributeId.aclProfile, aclProfileDN);            
        } 
        
        
        attrList.add(AttributeId.authorizationGroup, NullAttributeValue.onlyInstance);
        if(client.isSetAuthorizationGroup()) {
            attrList.add(AttributeId.authorizationGroup, client.getAuthorizationGroup());
        }
        
        // From here each optional field is added as its value when set and as NullAttributeValue
        // otherwise, so these ids appear in the list either way.
        if(client.isSetClientUsername()) {
            String clientUsername = client.getClientUsername();            

            AttributeList dnAttrs = new AttributeList();            
            dnAttrs.add(AttributeId.name, clientUsername);
            dnAttrs.add(AttributeId.msgVpn, vpnDN);
            DistinguishedName clientUsernameDN = createDN( dn.getParent(), com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs );
            attrList.add(AttributeId.clientUsername, clientUsernameDN);
        } else {
            attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
        }
            
        if(client.isSetUser()) {
            attrList.add(AttributeId.user, client.getUser());
        } else {
            attrList.add(AttributeId.user, NullAttributeValue.onlyInstance);
        }
        
        if(client.isSetDescription()) {
            attrList.add(AttributeId.description, client.getDescription());
        } else {
            attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
        }
        
        if(client.isSetSlowSubscriber()) {
            attrList.add(AttributeId.slowSubscriber, Boolean.valueOf(client.getSlowSubscriber()));
        } else {
            attrList.add(AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);
        }
        
        if(client.isSetNoLocal()) {
            attrList.add(AttributeId.noLocalDelivery, Boolean.valueOf(client.getNoLocal()));
        } else {
            attrList.add(AttributeId.noLocalDelivery, NullAttributeValue.onlyInstance);
        }

        if ( client.isSetSoftwareVersion() ) {
            attrList.add(AttributeId.version, client.getSoftwareVersion());
        } else {
            attrList.add(AttributeId.version, NullAttributeValue.onlyInstance);
        }
        // Same set-or-null pattern written as a conditional expression.
        attrList.add(AttributeId.originalClientUsername, client.isSetOriginalClientUsername()? client.getOriginalClientUsername():NullAttributeValue.onlyInstance);
        if ( client.isSetSoftwareDate() ) {
            attrList.add(AttributeId.softwareDate, client.getSoftwareDate());
        } else {
            attrList.add(AttributeId.softwareDate, NullAttributeValue.onlyInstance);
        }

        if ( client.isSetPlatform() ) {
            attrList.add(AttributeId.platform, client.getPlatform());
        } else {
            attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        }
        
        if ( client.isSetElidingEnabled() ) {
            attrList.add(AttributeId.elidingEnabled, Boolean.valueOf(client.getElidingEnabled()));
        } else {
            attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
        }

        if ( client.isSetElidingTopics() ) {
            // The eliding counts are narrowed with longValue() into Long values.
            attrList.add(AttributeId.elidingTopics, Long.valueOf(client.getElidingTopics().longValue()));
        } else {
            attrList.add(AttributeId.elidingTopics, NullAttributeValue.onlyInstance);
        }

        if ( client.isSetElidingTopicsHwm() ) {
            attrList.add(AttributeId.elidingTopicsHwm, Long.valueOf(client.getElidingTopicsHwm().longValue()));
        } else {
            attrList.add(AttributeId.elidingTopicsHwm, NullAttributeValue.onlyInstance);
        }
        // Priorities are stored as returned by the getter, without boxing.
        if ( client.isSetDtoLocalPriority() ) {
            attrList.add(AttributeId.dtoLocalPriority, client.getDtoLocalPriority());
        } else {
            attrList.add(AttributeId.dtoLocalPriority, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetDtoNetworkPriority() ) {
            attrList.add(AttributeId.dtoNetworkPriority, client.getDtoNetworkPriority());
        } else {
            attrList.add(AttributeId.dtoNetworkPriority, NullAttributeValue.onlyInstance);
        }
        // Flow totals are boxed as Integer while the eliding counts above are Long, so readers
        // must expect different number types.
        if ( client.isSetTotalIngressFlows() ) {
            attrList.add(AttributeId.totalIngressFlows, Integer.valueOf(client.getTotalIngressFlows()));
        } else {
            attrList.add(AttributeId.totalIngressFlows, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetTotalEgressFlows() ) {
            attrList.add(AttributeId.totalEgressFlows, Integer.valueOf(client.getTotalEgressFlows()));
        } else {
            attrList.add(AttributeId.totalEgressFlows, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetLargeMessageEventRaised() ) {
            attrList.add(AttributeId.largeMsgEventRaised, Boolean.valueOf(client.getLargeMessageEventRaised()));
        } else {
            attrList.add(AttributeId.largeMsgEventRaised, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetMessageTooBigEventRaised() ) {
            attrList.add(AttributeId.msgTooBigEventRaised, Boolean.valueOf(client.getMessageTooBigEventRaised()));
        } else {
            attrList.add(AttributeId.msgTooBigEventRaised, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetParseErrorEventRaised() ) {
            attrList.add(AttributeId.parseErrEventRaised, Boolean.valueOf(client.getParseErrorEventRaised()));
        } else {
            attrList.add(AttributeId.parseErrEventRaised, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetWebTransportSession() ) {
            attrList.add(AttributeId.webTransportSession, client.getWebTransportSession());
        } else {
            attrList.add(AttributeId.webTransportSession, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetClientAddress() ) {
            attrList.add(AttributeId.clientAddress, client.getClientAddress());
        } else {
            attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetSslVersion() ) {
            attrList.add(AttributeId.sslVersion, client.getSslVersion());
        } else {
            attrList.add(AttributeId.sslVersion, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetSslCipherDescription() ) {
            attrList.add(AttributeId.sslCipherDescription, client.getSslCipherDescription());
        } else {
            attrList.add(AttributeId.sslCipherDescription, NullAttributeValue.onlyInstance);
        }
        if ( client.isSetSslDowngradedToPlainText() ) {
            // Stored exactly as the getter returns it, unlike the other booleans, which go through
            // Boolean.valueOf.
            attrList.add(AttributeId.sslDowngraded, client.getSslDowngradedToPlainText());
        } else {
            attrList.add(AttributeId.sslDowngraded, NullAttributeValue.onlyInstance);
        }
        
        // Second round trip: the same client and VPN with the connections element, replacing
        // replyDocument.
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewClient().setName(name);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewConnections();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();

        // For ordinary clients the client is cleared so the connections reply must contain it. For
        // "#rdp" clients the detail-reply element stays as a fallback, so if this reply has no
        // client the loop below reads the connection array of the detail element.
        if (!isRdpClient) {
            client = null;
        }
        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if ( num > 0 ) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if ( num > 0 ) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if ( num > 0 ) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if ( num > 0 ) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if ( num > 0 ) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if ( num > 0 ) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if ( num > 0 ) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }
        }
        // Only ordinary clients fail here; an "#rdp" client still holds the earlier element.
        if ( !isRdpClient && client == null ) {
            throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);            
        }
        
        // The NullAttributeValue entry is followed at once by a set, which stays empty when the
        // client has no connections.
        attrList.add(AttributeId.clientConnectionsStats, NullAttributeValue.onlyInstance);
        LinkedHashSet<ClientConnectionStats> connections = new LinkedHashSet<ClientConnectionStats>();
        attrList.add(AttributeId.clientConnectionsStats, connections);
        if ( client.sizeOfConnectionArray() > 0 ) {
            // LinkedHashSet keeps the reply order, and each entry receives its position i, so the
            // first connection gets 0.
            for ( int i = 0; i < client.sizeOfConnectionArray(); i++ ) {
                ConnectionsType connection = client.getConnectionArray(i);
                ClientConnectionStats stats = new ClientConnectionStats(i);
                stats.setClientAddress(connection.getForeignAddress());
                // Compressed connections get "-c" appended to the protocol: "tcp" becomes "tcp-c".
                if ( connection.getIsZip() ) {
                    stats.setProtocol(connection.getProtocol()+"-c");
                } else {
                    stats.setProtocol(connection.getProtocol());
                }
                stats.setLocalAddress(connection.getLocalAddress());
                // Queue, retransmit, window and byte counters are narrowed with longValue();
                // timing and segment-size getters are passed through as returned.
                stats.setRecvQBytes(connection.getReceiveQueueBytes().longValue());
                stats.setSendQBytes(connection.getSendQueueBytes().longValue());
                stats.setState(connection.getState());
                stats.setRecvOoO(connection.getSegmentsReceivedOutOfOrder().longValue());
                stats.setFastRetransmit(connection.getFastRetransmits().longValue());
                stats.setTimedRetransmit(connection.getTimedRetransmits().longValue());
                stats.setInterfaceName(connection.getInterface());
                stats.setConnectionUptime(connection.getConnectionUptimeS().longValue());
                stats.setAdvertisedWindowSize(connection.getAdvertisedWindowSize().longValue());
                stats.setBandwidthWindowSize(connection.getBandwidthWindowSize().longValue());
                stats.setBlockedCyclesPercent(connection.getBlockedCyclesPercent());
                stats.setBytesReceived32(connection.getBytesReceived32Bits().longValue());
                stats.setBytesSent32(connection.getBytesSent32Bits().longValue());
                stats.setCongestionWindowSize(connection.getCongestionWindowSize().longValue());
                stats.setConnectionName(connection.getConnectionName());
                stats.setMaximumSegmentSize(connection.getMaximumSegmentSize());
                stats.setRetransmitTime(connection.getRetransmitTimeMs());
                stats.setRoundTripTimeMinimum(connection.getRoundTripTimeMinimumUs());
                stats.setRoundTripTimeSmooth(connection.getRoundTripTimeSmoothUs());
                stats.setRoundTripTimeVariance(connection.getRoundTripTimeVarianceUs());
                stats.setSlowStartThresholdSize(connection.getSlowStartThresholdSize().longValue());
                stats.setTransmitWindowSize(connection.getTransmitWindowSize().longValue());
                stats.setRecvQSegments(connection.getReceiveQueueSegments().longValue());
                stats.setSendQSegments(connection.getSendQueueSegments().longValue());
                connections.add(stats);
            }
        }
        // The five web attributes start as NullAttributeValue and keep it when the web-transport
        // reply has no client or no web-transport element.
        attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webRemainTimeout, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webIngressConnection, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webEgressConnection, NullAttributeValue.onlyInstance);
        // Third round trip: the same client with the web-transport element.
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewClient().setName(name);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewWebTransport();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
        // Cleared for every client, and a missing client here raises no error; the web attributes
        // just stay null.
        client = null;
        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if ( num > 0 ) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if ( num > 0 ) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                if ( num > 0 ) {
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                }
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if ( num > 0 ) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                    if ( num > 0 ) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if ( num > 0 ) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                        if ( num > 0 ) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }
        }
        if ( client != null && client.sizeOfWebTransportArray() > 0 ) {
            // Only the first web-transport element is read.
            ClientType.WebTransport webTransportInfo = client.getWebTransportArray(0);
            // Payload and the two timeouts are boxed as Long.
            attrList.add(AttributeId.maxWebPayload, Long.valueOf(webTransportInfo.getMaxWebPayload()));
            attrList.add(AttributeId.webInactiveTimeout, Long.valueOf(webTransportInfo.getWebInactiveTimeout()));
            attrList.add(AttributeId.webRemainTimeout, Long.valueOf(webTransportInfo.getWebRemainingTimeout()));
            if ( webTransportInfo.isSetWebIngressConnection() ) {
                WebConnectionType connType = webTransportInfo.getWebIngressConnection();
                // Ingress uses index 0 and egress index 1, so both can exist as separate
                // WebConnection values.
                WebConnection webConn = new WebConnection(0);
                webConn.setTcpPort(connType.getWebTcpPort());
                webConn.setTcpState(connType.getWebTcpState());
                webConn.setUptime(connType.getWebUptime());
                webConn.setRequests(connType.getWebRequests());
                webConn.setResponses(connType.getWebResponses());
                webConn.setEncoding(connType.getWebEncoding());
                // The transport protocol is copied only when present; the other fields are copied
                // unconditionally.
                if ( connType.isSetWebProtocol() ) {
                    webConn.setTransportProtocol(connType.getWebProtocol());
                }
                webConn.setSslVersion(connType.getSslVersion());
                webConn.setSslCipherDescription(connType.getSslCipherDescription());
                attrList.add(AttributeId.webIngressConnection, webConn);
            }
            if ( webTransportInfo.isSetWebEgressConnection() ) {
                WebConnectionType connType = webTransportInfo.getWebEgressConnection();
                // Filled field by field like the ingress block; the two copies must be kept in
                // step when a field is added.
                WebConnection webConn = new WebConnection(1);
                webConn.setTcpPort(connType.getWebTcpPort());
                webConn.setTcpState(connType.getWebTcpState());
                webConn.setUptime(connType.getWebUptime());
                webConn.setRequests(connType.getWebRequests());
                webConn.setResponses(connType.getWebResponses());
                webConn.setEncoding(connType.getWebEncoding());
                if ( connType.isSetWebProtocol() ) {
                    webConn.setTransportProtocol(connType.getWebProtocol());
                }
                webConn.setSslVersion(connType.getSslVersion());
                webConn.setSslCipherDescription(connType.getSslCipherDescription());

                attrList.add(AttributeId.webEgressConnection, webConn);
            }
        }
        // Excluding subscriptions skips the fourth round trip and leaves NullAttributeValue.
        if ( isExcluded(request.getFilter(), AttributeId.clientTopicSubscriptions) ) {
            attrList.add(AttributeId.clientTopicSubscriptions, NullAttributeValue.onlyInstance);
        } else {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewShow().addNewClient().setName(name);
            document.getRpc().getShow().getClient().setVpnName(vpnName);
            document.getRpc().getShow().getClient().addNewSubscriptions();
            // With a SubscriptionFilter a count is always sent; a resume point is added only for
            // sequence numbers of 0 or more, so 40 resumes at index 40 and -1 starts from the
            // first subscription.
            if ( request.getFilter() instanceof SubscriptionFilter ) {
                SubscriptionFilter filter = (SubscriptionFilter)request.getFilter();
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(filter.getCount());
                if ( filter.getSequenceNumber() >= 0 ) {
                    document.getRpc().getShow().getClient().addNewFollowingSeqNum();
                    document.getRpc().getShow().getClient().setIndex(BigInteger.valueOf(filter.getSequenceNumber()));
                }
            }
            // Parser construction failures are wrapped in IMException keeping the message.
            TopicSubscriptionSEMPParser parser = null;
            try {
                parser = new TopicSubscriptionSEMPParser();
            } catch ( Exception e ) {
                throw new IMException(e.getMessage(), e);
            }
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            // The subscriptions come from the parser, not from the response value.
            attrList.add(AttributeId.clientTopicSubscriptions, parser.getSubscriptions());
        }
        
        // Excluding the discard summary skips the fifth round trip, as in getObjectSummaries.
        boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.clientMsgDscrdsSummary );
        if ( excludeTotalDiscards )
        {
            attrList.add(AttributeId.clientMsgDscrdsSummary, NullAttributeValue.onlyInstance);
        }
        else
        {
            // Fifth round trip: the same client with stats; its client is cleared first, so an
            // empty reply throws below.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewShow().addNewClient().setName(name);
            document.getRpc().getShow().getClient().setVpnName(vpnName);
            document.getRpc().getShow().getClient().addNewStats();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            replyDocument = (RpcReplyDocument)response.getDocument();
            client = null;
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
            if ( num > 0 ) {
                client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
                if ( num > 0 ) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                    if ( num > 0 ) {
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                    }
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                    if ( num > 0 ) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                        if ( num > 0 ) {
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                        }
                    } else {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                        if ( num > 0 ) {
                            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                            if ( num > 0 ) {
                                client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                            }
                        }
                    }
                }
            }
            if ( client == null ) {
                throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);                
            }
            // Three ingress causes are summed into one ingress total, while no-subscription-match
            // stays separate: topic-parse 2, parse 1 and too-big 3 give 6, and 5 unmatched stay 5.
            SolStatsType stats = client.getStats();
            long inDiscards = 0;
            long noMatch = 0;
            long egDiscards = 0;
            inDiscards += stats.getIngressDiscards().getTopicParseError();
            inDiscards += stats.getIngressDiscards().getParseError();
            inDiscards += stats.getIngressDiscards().getMsgTooBig();
            noMatch += stats.getIngressDiscards().getNoSubscriptionMatch();
            egDiscards += stats.getEgressDiscards().getTotalEgressDiscards();
            // Constructor order is ingress total, egress total, then no-match count.
            attrList.add(AttributeId.clientMsgDscrdsSummary, new ClientMsgDiscardsSummary(inDiscards, egDiscards, noMatch));
        }
        // All attributes gathered from up to five replies go into a single entry bound to nb and
        // the request DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    /**
     * Automatically generate/compute the DN of this object from the provided
     * parent and the attribute list.
     *
     * @param       parent              The parent DN
     * @param       subordinateObjClass    The class of the subordinate object
     * @param       attrList            The attributes that uniquely identify the subordinate object
     * @return      The DN
     */
    public DistinguishedName generateDN( DistinguishedName parent,
                                         Class<?> subordinateObjClass,  AttributeList attrList ) throws MissingAttributeValueException {
        
        // Delegates to the inherited createDN, which builds the child DN from the identifying
        // attributes in attrList.
        return createDN(parent, subordinateObjClass, attrList);
        
    }
    
    /**
     * Single-attribute form: the child DN is built from one id and value instead of a list.
     */
    public DistinguishedName generateDN( DistinguishedName parent,
                                         Class<?> subordinateObjClass, AttributeId attrId, Object attrValue ) throws MissingAttributeValueException {
        
        return createDN(parent, subordinateObjClass, attrId, attrValue);
        
    }
}
