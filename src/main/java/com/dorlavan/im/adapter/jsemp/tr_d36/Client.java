/*
 * Maps a router client managed object onto SEMP RPC documents for one schema variant. The static
 * metadata declares the client's attributes, its name bindings to flow, session and current-data
 * children, and four actions. performAction turns an action into a clear or admin RPC.
 * getObjectSummaries lists clients through a parser and can merge discard totals from a second
 * stats request. getObject sends three to five show requests in sequence (detail, connections, web
 * transport, then optionally subscriptions and stats) and builds one attribute list. All requests
 * go through the inherited m_protocolAdapter, and all instances share the static Meta.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.ClientType;
import sempSchemaTrD36.ConnectionsType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.SolStatsType;
import sempSchemaTrD36.VIRTUALROUTERINDEXPARAM;
import sempSchemaTrD36.WebConnectionType;

/**
 *  Client.
 */
public class Client extends JSEMPObject implements  com.dorlavan.im.objects.router.Client
{
	/**The static mangaged object meta data object. Used to describe meta data for the managed object.*/
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Initializes the meta data object that describes the attributes of this managed object.
     * @return the initialized object
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Each row has five entries: a name-binding name, the subordinate object class, the
        // attribute id that holds it, a null, and a DN generator or null. The current-data row has
        // no generator. The four flow rows key child DNs by the long adFlowId, and the
        // transacted-session row keys them by sessionName.
        Object[][] nbMappings = new Object[][]
        {
            { "CurrentData-Client", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
            { "ClientIngressFlowInfo-Client", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, AttributeId.ingressFlowInfoId, null, new LongAttributeDNGenerator(AttributeId.adFlowId) },
            { "ClientIngressFlowCurrentData-Client", com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, AttributeId.ingressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId) },
            { "ClientEgressFlowInfo-Client", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, AttributeId.egressFlowInfoId, null, new LongAttributeDNGenerator(AttributeId.adFlowId) },
            { "ClientEgressFlowCurrentData-Client", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, AttributeId.egressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId) },
            { "ClientTransactedSession-Client", com.dorlavan.im.objects.router.ClientTransactedSession.class, AttributeId.transactedSessionId, null, new AttributeDNGenerator(AttributeId.sessionName) },
        };
        
        // The mappings are registered against the router Client interface class, not this adapter
        // class.
        meta.add(com.dorlavan.im.objects.router.Client.class, nbMappings);

        // trClientId is registered with flag value 0. Every other attribute below uses 2, or
        // 2|256.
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
        // 2|256 evaluates to 258. Only this attribute and clientTopicSubscriptions use it, and
        // these are also the two attributes that getObject tests with isExcluded and fills with
        // NullAttributeValue when they are excluded.
        meta.add(newAttributeMetadata(AttributeId.clientMsgDscrdsSummary, 2|256));
        meta.add(newAttributeMetadata(AttributeId.uptimeString, 2));
        meta.add(newAttributeMetadata(AttributeId.originalClientUsername, 2));
        meta.add(newAttributeMetadata(AttributeId.user, 2));
        meta.add(newAttributeMetadata(AttributeId.version, 2));
        meta.add(newAttributeMetadata(AttributeId.softwareDate, 2));
        meta.add(newAttributeMetadata(AttributeId.platform, 2));
        meta.add(newAttributeMetadata(AttributeId.clientAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.clientConnectionsStats, 2));
        meta.add(newAttributeMetadata(AttributeId.clientTopicSubscriptions, 2|256));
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

        // clearClientStats and disconnectClient take no parameters. performAction needs only the
        // client name and VPN from the instance DN for these two.
        meta.add(new ActionMetadata("clearClientStats"));
        meta.add(new ActionMetadata("disconnectClient"));
        // clearEvent declares eventName as its action attribute. performAction reads it from the
        // parameter list and rejects NullAttributeValue or any name outside the four it accepts.
        ActionMetadata actionMeta = new ActionMetadata("clearEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
        meta.add(actionMeta);
        // deleteTransactedSession declares sessionName. performAction sends "*" in its place when
        // the value is NullAttributeValue.
        actionMeta = new ActionMetadata("deleteTransactedSession");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sessionName, true));
        meta.add(actionMeta);

        // The paging filter metadata applies to the whole object, while the subscription filter is
        // attached only to clientTopicSubscriptions. These match the instanceof checks on
        // request.getFilter() in getObjectSummaries and getObject.
        meta.add(ClientPagingFilter.getMeatadata());
        meta.add(AttributeId.clientTopicSubscriptions, SubscriptionFilter.getMeatadata());

        return meta;
    }

    /**
     * Stores nothing of its own. Every later request goes through the inherited m_protocolAdapter.
     */
    protected Client(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the single static Meta built once at class initialisation, so all instances report
     * the same metadata.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Both the client name and the message VPN come from the managed-object DN, resolved through
     * the given name binding. Dispatch uses case-sensitive equals on the action name. Each branch
     * builds a fresh RpcDocument and sends it with sendAction, labelled with the action name.
     * Every handled action returns null, and an unknown name throws UnsupportedOperationException.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException 
    {
    	// The msgVpn attribute is itself a DN, and its RDN value is the VPN name placed in each
    	// RPC. The casts assume these attribute types.
    	String client = (String) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
    	DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
    	String vpnName = (String) vpnDn.getRDNValue();
    	if (action.getName().equals("clearClientStats")) 
        {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

    		// The first addNew chain creates the rpc/clear/client nodes. The following getRpc()
    		// chains navigate back to those same nodes, so the addNew call must come first.
    		document.addNewRpc().addNewClear().addNewClient().setName(client);
    		document.getRpc().getClear().getClient().setVpnName(vpnName);

            // An empty stats child under clear/client selects what this RPC clears.
            document.getRpc().getClear().getClient().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearClientStats");
        } 
    	else if (action.getName().equals("disconnectClient")) 
        {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			// Same pattern as clearClientStats, but under the admin branch. Here an empty
			// disconnect child selects the operation.
			document.addNewRpc().addNewAdmin().addNewClient().setName(client);
			document.getRpc().getAdmin().getClient().setVpnName(vpnName);

			document.getRpc().getAdmin().getClient().addNewDisconnect();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disconnectClient");
        } 
    	else if (action.getName().equals("clearEvent")) 
    	{
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewAdmin().addNewClient().setName(client);
			document.getRpc().getAdmin().getClient().setVpnName(vpnName);

			// The parameter list is read only after the admin/client nodes exist. A rejected name
			// throws before anything is sent.
			AttributeList attrList = action.getParameterList();
			Attribute eventNameAttr = attrList.get(AttributeId.eventName);
			if (eventNameAttr.getAttrValue() instanceof NullAttributeValue) {
				throw new InvalidAttributeValueException("Valid event names are large-message, message-too-big, parse-error and max-eliding-topics.", AttributeId.eventName, eventNameAttr.getAttrValue());
			}
			String eventName = (String) eventNameAttr.getAttrValue();
			// The check ignores case. For example, "Parse-Error" passes, and the value is then
			// sent exactly as supplied at the setEventName call, not lowercased.
			if (!(eventName.equalsIgnoreCase("large-message") ||
				  eventName.equalsIgnoreCase("message-too-big") ||
				  eventName.equalsIgnoreCase("max-eliding-topics") ||
				  eventName.equalsIgnoreCase("parse-error"))) {
				throw new InvalidAttributeValueException("Valid event names are large-message, message-too-big, parse-error and max-eliding-topics.", AttributeId.eventName, eventName);
			}
				
			document.getRpc().getAdmin().getClient().addNewClearEvent().setEventName((String) eventNameAttr.getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
        } 
    	else if (action.getName().equals("deleteTransactedSession")) 
    	{
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		// This branch addresses the message spool of the client's VPN rather than a client
    		// element. The session name goes on the deleteTransactedSession child.
    		document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);
    		document.getRpc().getAdmin().getMessageSpool().addNewDeleteTransactedSession();

			AttributeList attrList = action.getParameterList();
			Attribute sessionNameAttr = attrList.get(AttributeId.sessionName);
			// With no session name, "*" is sent as the name.
			if (sessionNameAttr.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getAdmin().getMessageSpool().getDeleteTransactedSession().setName("*");
			} else {
				document.getRpc().getAdmin().getMessageSpool().getDeleteTransactedSession().setName((String) sessionNameAttr.getAttrValue());
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTransactedSession");
        } 
    	else 
        {
            // Any action name not matched above ends here, after the DN lookups have already run.
            throw new UnsupportedOperationException(action.getName());
        }
    	
    	// Reached only when one of the four branches sent its RPC without throwing.
    	return null;
    }    

	/**
	 * Perform getObjectSummaries operation.
	 */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {
		// The request's instance DN is handed to ClientsSEMPParser, which produces the per-client
		// details.
		DistinguishedName routerDn = request.getManagedObjectInstance();
		
		String name = null;
    	String type = null;
    	ArrayList<DistinguishedName> msgVpnDns = null;
    	String msgVpnName = null;
    	String username = null;
    	// -1 means no count limit. 0 makes the method return before sending anything. A positive
    	// value adds a count element with that number of elements. With a generic filter the value
    	// stays -1.
    	int count = -1;
    	ClientPagingFilter pageFilter = null;
    	String vrIndex = null;
    	String nameIndex = null;
    	// -1 leaves the following-client cursor off. The cursor needs vrIndex, nameIndex and a
    	// vpnIdIndex of 0 or more.
    	long vpnIdIndex = -1;
    	// There are two filter modes. A ClientPagingFilter supplies every criterion, including the
    	// paging cursor. Any other filter is read one attribute at a time, with no cursor and no
    	// count.
    	if (request.getFilter() != null && request.getFilter() instanceof ClientPagingFilter) {
    		pageFilter = (ClientPagingFilter) request.getFilter();
    		vrIndex = pageFilter.getVrIndex();
    		nameIndex = pageFilter.getNameIndex();
    		vpnIdIndex = pageFilter.getVpnIdIndex();
    		count = pageFilter.getCount();
    		name = pageFilter.getNamePattern();
    		msgVpnName = pageFilter.getVpnPattern();
    		username = pageFilter.getUsernamePattern();
    		type = pageFilter.getType();
    	} else {
    		// In generic mode, the name and type come from the request filter through inherited
    		// helpers, and the type is cast to String.
    		name = getName(request);
        	type = (String) getAttributeFromFilter(request, AttributeId.type);
        	// A VPN name is taken only when exactly one msgVpn DN is in the filter. With zero or
        	// several, msgVpnName stays null and the request is not narrowed by VPN.
        	msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
        	if (msgVpnDns.size() == 1) {
        		DistinguishedName msgVpnDN = msgVpnDns.get(0);
        		msgVpnName = (String) msgVpnDN.getRDNValue();
        	}
        	// When exactly one clientUsername DN is given, its name binding is looked up through
        	// the IMManager singleton. That binding yields both the username and the VPN the
        	// username belongs to.
        	ArrayList<DistinguishedName> clientUsernameDns = getDNsFromFilter(request, AttributeId.clientUsername);
        	if (clientUsernameDns.size() == 1) {
        		DistinguishedName clientUsernameDN = clientUsernameDns.get(0);
        		NameBinding usernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDN);
        		username = (String) getDNAttribute(clientUsernameDN, usernameNB, AttributeId.name);
        		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(clientUsernameDN, usernameNB, AttributeId.msgVpn);
        		String vpnName = (String) vpnDn.getRDNValue();
        		// If a VPN filter of "a" is combined with a username that lives in VPN "b", the
        		// method throws. If there is no VPN filter, the username's VPN "b" is used for the
        		// request.
        		if (msgVpnName == null) {
        			msgVpnName = vpnName;
        		} else if (!msgVpnName.equals(vpnName)) {
        			throw new InvalidAttributeValueException("Client username filter's message VPN should be the same as message VPN filter");
        		}
        	}
    	}
    	// A zero count returns with retList untouched and no request sent.
    	if (count == 0) {
    		return;
    	}
    	
    	//build the document
 		SEMPProtocolResponse response = null;
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // A null or empty name pattern becomes "*", which asks for all clients.
        if (name != null && name.length() != 0) {
        	document.addNewRpc().addNewShow().addNewClient().setName(name);
        } else {
        	document.addNewRpc().addNewShow().addNewClient().setName("*");
        }
        // Matching ignores case. "backup" maps to the backup element, "internal" maps to the
        // static element, and "primary" maps to the primary element. Any other value adds nothing,
        // so there is no type restriction.
        if (type != null && type.length() >0) {
        	if (type.equalsIgnoreCase("backup")) {
        		document.getRpc().getShow().getClient().addNewBackup();
        	} else if (type.equalsIgnoreCase("internal")) {
        		document.getRpc().getShow().getClient().addNewStatic();
        	} else if (type.equalsIgnoreCase("primary")) {
        		document.getRpc().getShow().getClient().addNewPrimary();
        	}
        }
        // The clientUsername element is created first and the username value is set afterwards, on
        // the same show/client node.
        if (username != null && username.length() > 0) {
        	document.getRpc().getShow().getClient().addNewClientUsername();
        	document.getRpc().getShow().getClient().setUsername(username);
        }
        if (msgVpnName != null && msgVpnName.length() > 0) {
        	document.getRpc().getShow().getClient().setVpnName(msgVpnName);
        }
        // The following-client cursor is added only when all three cursor fields are present. For
        // example, vrIndex and nameIndex set but vpnIdIndex -1 sends no cursor. vrIndex is
        // converted with the schema enum's forString.
        if (vrIndex != null && vrIndex.length() > 0 &&
        	nameIndex != null && nameIndex.length() > 0 &&
        	vpnIdIndex >= 0) {
        	document.getRpc().getShow().getClient().addNewFollowingClient();
        	document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
        	document.getRpc().getShow().getClient().setFcClientName(nameIndex);
        	document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
        }
        // A count element is added only for positive counts. The default of -1 sends none.
        if (count > 0) {
        	document.getRpc().getShow().getClient().addNewCount();
        	document.getRpc().getShow().getClient().setNumElements(count);
        }
        // The detail element is always requested in this first listing, which is what
        // ClientsSEMPParser reads.
        document.getRpc().getShow().getClient().addNewDetail();

        //create a parser to parse these attributes
        ClientsSEMPParser clientsParser = null;
        // Any constructor failure is rethrown as an IMException with the same message and the
        // original cause.
        try {  clientsParser = new ClientsSEMPParser(routerDn, this, pageFilter);  } 
        catch(Exception e) {  throw new IMException(e.getMessage(), e);  }

        //send the request.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);

        //Now combine the results from both! read from the retMap to get the attributes from the server 
        Map<String, ManagedObjectDetails> retMap = clientsParser.getClients();
        
        // Discard totals need a second request, which runs only when the filter does not exclude
        // clientMsgDscrdsSummary.
        boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.clientMsgDscrdsSummary);
        if (!excludeTotalDiscards) {
        	// Builds the filter from the resolved criteria, including those derived in generic
        	// mode. The discards parser therefore sees the same count, cursor and patterns as the
        	// first request.
        	ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, name, msgVpnName, type, username);
        	
	        //build the document for the second request
	 		document = IM_SEMPProtocolTRAdapterd36.newDocument();
	        if (name != null && name.length() != 0) {
	        	document.addNewRpc().addNewShow().addNewClient().setName(name);
	        } else {
	        	document.addNewRpc().addNewShow().addNewClient().setName("*");
	        }
	        document.getRpc().getShow().getClient().addNewStats();
	        if (type != null && type.length() >0) {
	        	if (type.equalsIgnoreCase("backup")) {
	        		document.getRpc().getShow().getClient().addNewBackup();
	        	} else if (type.equalsIgnoreCase("internal")) {
	        		document.getRpc().getShow().getClient().addNewStatic();
	        	} else if (type.equalsIgnoreCase("primary")) {
	        		document.getRpc().getShow().getClient().addNewPrimary();
	        	}
	        }
	        if (username != null && username.length() > 0) {
	        	document.getRpc().getShow().getClient().addNewClientUsername();
	        	document.getRpc().getShow().getClient().setUsername(username);
	        }
	        if (msgVpnName != null && msgVpnName.length() > 0) {
	        	document.getRpc().getShow().getClient().setVpnName(msgVpnName);
	        }
	        if (vrIndex != null && vrIndex.length() > 0 &&
	        	nameIndex != null && nameIndex.length() > 0 &&
	        	vpnIdIndex >= 0) {
	        	document.getRpc().getShow().getClient().addNewFollowingClient();
	        	document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
	        	document.getRpc().getShow().getClient().setFcClientName(nameIndex);
	        	document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
	        }
	        if (count > 0) {
	        	document.getRpc().getShow().getClient().addNewCount();
	        	document.getRpc().getShow().getClient().setNumElements(count);
	        }
	        
	        //create a parser to parse these attributes
	        ClientTotalMsgDiscardsSEMPParser parser = null;
	        // Same wrapping of constructor failures into IMException as for the first parser.
	        try {  parser = new ClientTotalMsgDiscardsSEMPParser(filter);  } 
	        catch(Exception e) {  throw new IMException(e.getMessage(), e);  }
	
	        //send the request.
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
	        // Totals are keyed the same way as retMap, so each summary can be joined to its client
	        // by key.
	        Map<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
	        
	        // Iteration follows retMap's order. A client with no matching entry is still added,
	        // just without a clientMsgDscrdsSummary attribute.
	        Iterator<?> it = retMap.entrySet().iterator();
	        while (it.hasNext()) {
	        	Map.Entry<?,?> entry = (Map.Entry<?,?>)it.next();
	            ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
	            
	            ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();
	            if (discards != null) {
	            	mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
	            }
	            retList.add(mo);
	        }
        } else {
        	// When discards are excluded, every client detail is copied to retList as parsed.
        	Iterator<?> it = retMap.entrySet().iterator();
	        while (it.hasNext()) {
	        	Map.Entry<?,?> entry = (Map.Entry<?,?>)it.next();
	            ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();
	            retList.add(mo);
	        }
        }
            
	} 

	/**
	 * Perform getObject operation.
	 */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
    {
		// The DN names exactly one client. Its name and VPN drive every show request below.
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
    	String vpnName = (String) vpnDn.getRDNValue();
    	// Names starting with "#rdp" change how the connections reply is handled: the detail
    	// reply's entry is kept if the connections reply has none.
    	boolean isRdpClient = name.startsWith("#rdp");

    	// First request: the detail view of this one client in its VPN. This request decides
    	// whether the client exists.
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    	document.addNewRpc().addNewShow().addNewClient().setName(name);
    	document.getRpc().getShow().getClient().setVpnName(vpnName);
    	document.getRpc().getShow().getClient().addNewDetail();

    	// This form passes no parser, so the reply document is read directly as an
    	// RpcReplyDocument.
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        ClientType client = null;
        AttributeList attrList = new AttributeList();

        // The client is looked up in the top-level client array first, then under the primary,
        // backup and internal virtual-router groups, taking only the first entry of each. A later
        // group is checked only when the earlier group array is empty. For example, a primary
        // group with no clients leaves client null without looking at backup.
        int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
        	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
        	if (num > 0) {
        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
        		if (num > 0) {
        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
        		}
        	} else {
        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
        		if (num > 0) {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
        			if (num > 0) {
        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
        			}
        		} else {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
        			if (num > 0) {
        				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
        				if (num > 0) {
        					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
        				}
        			}
        		}
        	}
        }
        // No client in any of those places is reported as a missing instance.
        if (client == null) throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);

        String retname = client.getName();
        // The returned name must equal the requested name exactly, including case. Otherwise the
        // instance is treated as absent.
        if (!retname.equals(name)) throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.type, client.getType());
        attrList.add(AttributeId.numSubscriptions, new Integer(client.getNumSubscriptions()));
        attrList.add(AttributeId.uptimeString, client.getUptime());
        // NullAttributeValue is added first, and the VPN DN is added again only when the reply
        // carries a message VPN.
        attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
        DistinguishedName vpnDN = null;
        if (client.isSetMessageVpn()) {
            // The VPN DN is built under the same parent as this client's DN and keyed by the VPN
            // name.
            vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, client.getMessageVpn());
            attrList.add(AttributeId.msgVpn, vpnDN);
        }
        
        // The profile DN is keyed by name plus the VPN DN. vpnDN is whatever was set above, which
        // is null when the reply had no VPN.
        String profile = client.getProfile();
        AttributeList dnAttrList = new AttributeList();
        dnAttrList.add(AttributeId.name, profile);
        dnAttrList.add(AttributeId.msgVpn, vpnDN);

        // A profile DN is always added. The ACL profile gets NullAttributeValue first and its DN
        // only when the reply sets one.
        DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, dnAttrList);
        attrList.add(AttributeId.profile, profileDN);
        attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
        if (client.isSetAclProfile()) {
        	String aclProfile = client.getAclProfile();
        	dnAttrList = new AttributeList();
            dnAttrList.add(AttributeId.name, aclProfile);
            dnAttrList.add(AttributeId.msgVpn, vpnDN);

            DistinguishedName aclProfileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
            attrList.add(AttributeId.aclProfile, aclProfileDN);
        }
        attrList.add(AttributeId.authorizationGroup, NullAttributeValue.onlyInstance);
        if (client.isSetAuthorizationGroup()) {
        	attrList.add(AttributeId.authorizationGroup, client.getAuthorizationGroup());
        }
        // The client-username DN follows the same name-plus-VPN key pattern, under the same
        // parent. When unset it is NullAttributeValue.
        if (client.isSetClientUsername()) {
        	String clientUsername = client.getClientUsername();
        	
        	AttributeList dnAttrs = new AttributeList();
        	dnAttrs.add(AttributeId.name, clientUsername);
        	dnAttrs.add(AttributeId.msgVpn, vpnDN);
        	
        	DistinguishedName clientUsernameDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
            attrList.add(AttributeId.clientUsername, clientUsernameDN);
        } else {
        	attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);
        }
        if (client.isSetUser()) {
        	attrList.add(AttributeId.user, client.getUser());
        } else {
        	attrList.add(AttributeId.user, NullAttributeValue.onlyInstance);
        }
        if (client.isSetDescription()) {
        	attrList.add(AttributeId.description, client.getDescription());
        } else {
        	attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
        }
        // From here on, each optional reply field is added when set and otherwise replaced by
        // NullAttributeValue, so every attribute is present in the list.
        if (client.isSetSlowSubscriber()) {
        	attrList.add(AttributeId.slowSubscriber, Boolean.valueOf(client.getSlowSubscriber()));
        } else {
        	attrList.add(AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);
        }
        if (client.isSetNoLocal()) {
        	attrList.add(AttributeId.noLocalDelivery, Boolean.valueOf(client.getNoLocal()));
        } else {
        	attrList.add(AttributeId.noLocalDelivery, NullAttributeValue.onlyInstance);
        }
        if (client.isSetSoftwareVersion()) {
        	attrList.add(AttributeId.version, client.getSoftwareVersion());
        } else {
        	attrList.add(AttributeId.version, NullAttributeValue.onlyInstance);
        }
        // Same set-or-null rule, written as a conditional expression.
        attrList.add(AttributeId.originalClientUsername, client.isSetOriginalClientUsername()?client.getOriginalClientUsername():NullAttributeValue.onlyInstance);
        
        if (client.isSetSoftwareDate()) {
        	attrList.add(AttributeId.softwareDate, client.getSoftwareDate());
        } else {
        	attrList.add(AttributeId.softwareDate, NullAttributeValue.onlyInstance);
        }
        if (client.isSetPlatform()) {
        	attrList.add(AttributeId.platform, client.getPlatform());
        } else {
        	attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        }
        if (client.isSetElidingEnabled()) {
        	attrList.add(AttributeId.elidingEnabled, Boolean.valueOf(client.getElidingEnabled()));
        } else {
        	attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
        }
        // Eliding counts are converted with longValue() and stored as Long.
        if (client.isSetElidingTopics()) {
        	attrList.add(AttributeId.elidingTopics, Long.valueOf(client.getElidingTopics().longValue()));
        } else {
        	attrList.add(AttributeId.elidingTopics, NullAttributeValue.onlyInstance);
        }
        if (client.isSetElidingTopicsHwm()) {
        	attrList.add(AttributeId.elidingTopicsHwm, Long.valueOf(client.getElidingTopicsHwm().longValue()));
        } else {
        	attrList.add(AttributeId.elidingTopicsHwm, NullAttributeValue.onlyInstance);
        }
        if (client.isSetDtoLocalPriority()) {
        	attrList.add(AttributeId.dtoLocalPriority, client.getDtoLocalPriority());
        } else {
        	attrList.add(AttributeId.dtoLocalPriority, NullAttributeValue.onlyInstance);
        }
        if (client.isSetDtoNetworkPriority()) {
        	attrList.add(AttributeId.dtoNetworkPriority, client.getDtoNetworkPriority());
        } else {
        	attrList.add(AttributeId.dtoNetworkPriority, NullAttributeValue.onlyInstance);
        }
        // Flow totals are stored as Integer, while eliding counts are stored as Long.
        if (client.isSetTotalIngressFlows()) {
        	attrList.add(AttributeId.totalIngressFlows, Integer.valueOf(client.getTotalIngressFlows()));
        } else {
        	attrList.add(AttributeId.totalIngressFlows, NullAttributeValue.onlyInstance);
        }
        if (client.isSetTotalEgressFlows()) {
        	attrList.add(AttributeId.totalEgressFlows, Integer.valueOf(client.getTotalEgressFlows()));
        } else {
        	attrList.add(AttributeId.totalEgressFlows, NullAttributeValue.onlyInstance);
        }
        if (client.isSetLargeMessageEventRaised()) {
        	attrList.add(AttributeId.largeMsgEventRaised, Boolean.valueOf(client.getLargeMessageEventRaised()));
        } else {
        	attrList.add(AttributeId.largeMsgEventRaised, NullAttributeValue.onlyInstance);
        }
        if (client.isSetMessageTooBigEventRaised()) {
        	attrList.add(AttributeId.msgTooBigEventRaised, Boolean.valueOf(client.getMessageTooBigEventRaised()));
        } else {
        	attrList.add(AttributeId.msgTooBigEventRaised, NullAttributeValue.onlyInstance);
        }
        if (client.isSetParseErrorEventRaised()) {
        	attrList.add(AttributeId.parseErrEventRaised, Boolean.valueOf(client.getParseErrorEventRaised()));
        } else {
        	attrList.add(AttributeId.parseErrEventRaised, NullAttributeValue.onlyInstance);
        }
        
        if (client.isSetWebTransportSession()) {
        	attrList.add(AttributeId.webTransportSession, client.getWebTransportSession());
        } else {
        	attrList.add(AttributeId.webTransportSession, NullAttributeValue.onlyInstance);
        }
        
        if (client.isSetClientAddress()) {
        	attrList.add(AttributeId.clientAddress, client.getClientAddress());
        } else {
        	attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
        }

        if(client.isSetSslVersion()) {
			attrList.add(AttributeId.sslVersion, client.getSslVersion());
		} else {
			attrList.add(AttributeId.sslVersion,  NullAttributeValue.onlyInstance);
		}
		
		if(client.isSetSslCipherDescription()) {
			attrList.add(AttributeId.sslCipherDescription, client.getSslCipherDescription());
		} else {
			attrList.add(AttributeId.sslCipherDescription,  NullAttributeValue.onlyInstance);
		}
		
		// The SSL-downgraded flag is added as returned, without the Boolean.valueOf wrapping used
		// for the other flags above.
		if(client.isSetSslDowngradedToPlainText()) {
			attrList.add(AttributeId.sslDowngraded, client.getSslDowngradedToPlainText());
		} else {
			attrList.add(AttributeId.sslDowngraded,  NullAttributeValue.onlyInstance);
		}
		
		// Second request: the connections view of the same client. The document variable is reused
		// for a new instance.
		document = IM_SEMPProtocolTRAdapterd36.newDocument();
    	document.addNewRpc().addNewShow().addNewClient().setName(name);
    	document.getRpc().getShow().getClient().setVpnName(vpnName);
    	document.getRpc().getShow().getClient().addNewConnections();
    	
    	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();
        // For ordinary clients the detail entry is discarded, so only the connections reply
        // counts. For "#rdp" clients it is kept and used when this reply holds no client.
        if (!isRdpClient) client = null;

        // Same lookup order as for the detail reply.
        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
        	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
        	if (num > 0) {
        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
        		if (num > 0) {
        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
        		}
        	} else {
        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
        		if (num > 0) {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
        			if (num > 0) {
        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
        			}
        		} else {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
        			if (num > 0) {
        				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
        				if (num > 0) {
        					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
        				}
        			}
        		}
        	}
        }
        // Ordinary clients absent from the connections reply are reported as missing. "#rdp"
        // clients are not checked here.
        if (!isRdpClient && client == null) throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
	    // NullAttributeValue is added first. The connection set is then added and filled in the
	    // loop below, keeping reply order because it is a LinkedHashSet.
	    attrList.add(AttributeId.clientConnectionsStats, NullAttributeValue.onlyInstance);
        
        LinkedHashSet<ClientConnectionStats> connections = new LinkedHashSet<ClientConnectionStats>();
        attrList.add(AttributeId.clientConnectionsStats, connections);
    	if (client.sizeOfConnectionArray() > 0) {
    		for (int i=0; i < client.sizeOfConnectionArray(); i++) {
    			ConnectionsType connection = client.getConnectionArray(i);
    			
    			// The loop index becomes the connection's id, so the first connection is 0, the
    			// next 1, and so on.
    			ClientConnectionStats stats = new ClientConnectionStats(i);
    			stats.setClientAddress(connection.getForeignAddress());
    			// Compressed connections get "-c" appended to the protocol. For example, "tcp" is
    			// reported as "tcp-c".
    			if (connection.getIsZip()) {
    				stats.setProtocol(connection.getProtocol() + "-c");
    			} else {
    				stats.setProtocol(connection.getProtocol());
    			}
    			stats.setLocalAddress(connection.getLocalAddress());
    			// Counter fields are converted to long with longValue(). Millisecond and
    			// microsecond timings are passed through as returned.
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

        // The five web attributes default to NullAttributeValue. They are filled only when the
        // web-transport reply has data.
        attrList.add(AttributeId.maxWebPayload,  NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webInactiveTimeout,  NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webRemainTimeout,  NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webIngressConnection,  NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webEgressConnection,  NullAttributeValue.onlyInstance);
		
        // Third request: the web-transport view of the same client.
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
    	document.addNewRpc().addNewShow().addNewClient().setName(name);
    	document.getRpc().getShow().getClient().setVpnName(vpnName);
    	document.getRpc().getShow().getClient().addNewWebTransport();

    	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();
        // client is reset, so only this reply is used. If the client is missing here, no exception
        // is thrown and the web defaults stay.
        client = null;

        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
        	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
        	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
        	if (num > 0) {
        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
        		if (num > 0) {
        			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
        		}
        	} else {
        		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
        		if (num > 0) {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
        			if (num > 0) {
        				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
        			}
        		} else {
        			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
        			if (num > 0) {
        				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
        				if (num > 0) {
        					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
        				}
        			}
        		}
        	}
        }
        
        // Only the first web-transport entry is read.
        if (client != null && client.sizeOfWebTransportArray() > 0) {
        	ClientType.WebTransport webTransportInfo =  client.getWebTransportArray(0);
        	
        	attrList.add(AttributeId.maxWebPayload, Long.valueOf(webTransportInfo.getMaxWebPayload()));
            attrList.add(AttributeId.webInactiveTimeout,  Long.valueOf(webTransportInfo.getWebInactiveTimeout()));
            attrList.add(AttributeId.webRemainTimeout,  Long.valueOf(webTransportInfo.getWebRemainingTimeout()));
            
            if (webTransportInfo.isSetWebIngressConnection()) {
            	WebConnectionType connType = webTransportInfo.getWebIngressConnection();
            	// The ingress connection is built with id 0 and the egress connection with id 1.
            	// Each is added only when the reply sets it.
            	WebConnection webConn = new WebConnection(0);
            	webConn.setTcpPort(connType.getWebTcpPort());
            	webConn.setTcpState(connType.getWebTcpState());
            	webConn.setUptime(connType.getWebUptime());
            	webConn.setRequests(connType.getWebRequests());
            	webConn.setResponses(connType.getWebResponses());
            	webConn.setEncoding(connType.getWebEncoding());
            	// The transport protocol is copied only when set. Every other web-connection field
            	// is copied unconditionally.
            	if (connType.isSetWebProtocol()) {
            		webConn.setTransportProtocol(connType.getWebProtocol());
            	}
            	webConn.setSslVersion(connType.getSslVersion());
            	webConn.setSslCipherDescription(connType.getSslCipherDescription());
            	
            	attrList.add(AttributeId.webIngressConnection, webConn);
            }
            
            if (webTransportInfo.isSetWebEgressConnection()) {
            	WebConnectionType connType = webTransportInfo.getWebEgressConnection();
            	WebConnection webConn = new WebConnection(1);
            	webConn.setTcpPort(connType.getWebTcpPort());
            	webConn.setTcpState(connType.getWebTcpState());
            	webConn.setUptime(connType.getWebUptime());
            	webConn.setRequests(connType.getWebRequests());
            	webConn.setResponses(connType.getWebResponses());
            	webConn.setEncoding(connType.getWebEncoding());
            	if (connType.isSetWebProtocol()) {
            		webConn.setTransportProtocol(connType.getWebProtocol());
            	}
            	webConn.setSslVersion(connType.getSslVersion());
            	webConn.setSslCipherDescription(connType.getSslCipherDescription());
            	
            	attrList.add(AttributeId.webEgressConnection, webConn);
            }
        }
		
        //topic subscriptions
        if (isExcluded(request.getFilter(), AttributeId.clientTopicSubscriptions)) {
        	// Excluded subscriptions are reported as NullAttributeValue, and no request is sent.
        	attrList.add(AttributeId.clientTopicSubscriptions, NullAttributeValue.onlyInstance);
        } else {
        
	        //build the document for the subscriptions request
	 		document = IM_SEMPProtocolTRAdapterd36.newDocument();
	        document.addNewRpc().addNewShow().addNewClient().setName(name);
	        document.getRpc().getShow().getClient().setVpnName(vpnName);
	        document.getRpc().getShow().getClient().addNewSubscriptions();
	        
	        // A SubscriptionFilter always adds its count. It adds a following-sequence index only
	        // when the sequence number is 0 or more. For example, count 50 with sequence -1 asks
	        // for the first 50, and sequence 120 asks for those after index 120.
	        if (request.getFilter() instanceof SubscriptionFilter) {
	        	SubscriptionFilter filter = (SubscriptionFilter) request.getFilter();
	        	document.getRpc().getShow().getClient().addNewCount();
	        	document.getRpc().getShow().getClient().setNumElements(filter.getCount());
	        	if (filter.getSequenceNumber() >= 0) {
	        		document.getRpc().getShow().getClient().addNewFollowingSeqNum();
	        		document.getRpc().getShow().getClient().setIndex(BigInteger.valueOf(filter.getSequenceNumber()));
	        	}
	        }
	        
	        //create a parser to parse these attributes
	        TopicSubscriptionSEMPParser parser = null;
	        // Constructor failures become IMException, as for the other parsers.
	        try {  parser = new TopicSubscriptionSEMPParser();  } 
	        catch(Exception e) {  throw new IMException(e.getMessage(), e);  }
	
	        //send the request.
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
	        // The subscriptions collected by the parser become the attribute value.
	        attrList.add(AttributeId.clientTopicSubscriptions, parser.getSubscriptions());
        }
        
        boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.clientMsgDscrdsSummary);
        if (excludeTotalDiscards) {
        	// Excluded discard totals are reported as NullAttributeValue, and the stats request is
        	// skipped.
        	attrList.add(AttributeId.clientMsgDscrdsSummary, NullAttributeValue.onlyInstance);
        } else {
        	// Fifth request: the stats view of the same client, used only to derive the discard
        	// summary.
        	document = IM_SEMPProtocolTRAdapterd36.newDocument();
        	document.addNewRpc().addNewShow().addNewClient().setName(name);
        	document.getRpc().getShow().getClient().setVpnName(vpnName);
        	document.getRpc().getShow().getClient().addNewStats();

        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            replyDocument = (RpcReplyDocument) response.getDocument();
            // client is reset so that only the stats reply is used. Unlike the web-transport
            // reply, a missing client here throws.
            client = null;

            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
            if (num > 0) {
            	client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
            } else {
            	num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            	if (num > 0) {
            		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
            		if (num > 0) {
            			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
            		}
            	} else {
            		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
            		if (num > 0) {
            			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
            			if (num > 0) {
            				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
            			}
            		} else {
            			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
            			if (num > 0) {
            				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
            				if (num > 0) {
            					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
            				}
            			}
            		}
            	}
            }
            if (client == null) throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);

            // Ingress discards are topicParseError plus parseError plus msgTooBig.
            // noSubscriptionMatch and the egress total are kept separate.
            SolStatsType stats = client.getStats();
            long inDiscards = 0;
            long noMatch = 0;
            long egDiscards = 0;
            inDiscards += stats.getIngressDiscards().getTopicParseError();
            inDiscards += stats.getIngressDiscards().getParseError();
            inDiscards += stats.getIngressDiscards().getMsgTooBig();
            noMatch += stats.getIngressDiscards().getNoSubscriptionMatch();
            egDiscards += stats.getEgressDiscards().getTotalEgressDiscards();
            // The constructor order is (ingress, egress, noMatch). For example, 2+1+3 ingress, 5
            // egress and 4 no-match gives (6, 5, 4).
            attrList.add(AttributeId.clientMsgDscrdsSummary, new ClientMsgDiscardsSummary(inDiscards, egDiscards, noMatch));
        }
        
        // Exactly one details entry is appended to retList, using the given name binding and the
        // requested DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

	/**
	 * Public generate DN method.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,
			Class<?> subordinateObjClass, AttributeList attrList) 
			throws MissingAttributeValueException 
	{
		// Delegates to the inherited createDN that takes a full attribute list as the DN key.
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * Public generate DN method.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,
			Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
			throws MissingAttributeValueException 
	{
		// Delegates to the inherited createDN overload that takes a single attribute id and value.
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
