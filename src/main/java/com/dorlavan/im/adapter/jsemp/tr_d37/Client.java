/*
 * Translates management requests for a router client into SEMP RPC documents for one schema
 * revision, sends them through the protocol adapter, and turns the replies back into attribute
 * lists. A static metadata table declares the client's attributes, subordinate name bindings,
 * actions and filters. performAction builds one clear or admin RPC for each named action.
 * getObjectSummaries sends a paged "show client detail" query read by a streaming parser, then
 * optionally a stats query whose discard totals are merged in by client key. getObject sends up to
 * five queries for one client (detail, connections, web transport, subscriptions, stats) and
 * gathers every result into one AttributeList before it returns a single ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.ClientType;
import sempSchemaTrD37.ConnectionsType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.SolStatsType;
import sempSchemaTrD37.VIRTUALROUTERINDEXPARAM;
import sempSchemaTrD37.WebConnectionType;

/**
 * The helpers called here without qualification (m_protocolAdapter, getDNAttribute, createDN,
 * isExcluded, getName, getAttributeFromFilter, getDNsFromFilter, newAttributeMetadata) are not
 * declared in this class, so they come through JSEMPObject; the class itself implements the router
 * Client interface that the metadata and DNs are keyed on.
 */
public class Client extends JSEMPObject implements com.dorlavan.im.objects.router.Client {

	/**
	 * Built once, when the class is loaded, by InitializeMeta, and shared by every instance
	 * through getMetadata; the field is public and not final, so anything that reassigns or
	 * mutates it changes the metadata for all clients at once.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	@SuppressWarnings("deprecation")
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Each row has five entries: a binding name, the subordinate managed-object class, the
        // AttributeId under which it hangs off a client, a null, and either null or a DN
        // generator; the four flow rows build child DNs from the long adFlowId, the
        // transacted-session row from sessionName, and CurrentData has no generator.
        Object[][] nbMappings = {
            { "CurrentData-Client", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
            { "ClientIngressFlowInfo-Client", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, AttributeId.ingressFlowInfoId, null,
									new LongAttributeDNGenerator(AttributeId.adFlowId) },
            { "ClientIngressFlowCurrentData-Client", com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, AttributeId.ingressFlowStatsId, null,
									new LongAttributeDNGenerator(AttributeId.adFlowId) },
            { "ClientEgressFlowInfo-Client", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, AttributeId.egressFlowInfoId, null,
									new LongAttributeDNGenerator(AttributeId.adFlowId) },
            { "ClientEgressFlowCurrentData-Client", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, AttributeId.egressFlowStatsId, null,
									new LongAttributeDNGenerator(AttributeId.adFlowId) },
            { "ClientTransactedSession-Client", com.dorlavan.im.objects.router.ClientTransactedSession.class, AttributeId.transactedSessionId, null,
									new AttributeDNGenerator(AttributeId.sessionName) },
        };
        // The bindings are registered against the router Client interface class rather than this
        // adapter class, so lookups by interface type find them.
        meta.add(com.dorlavan.im.objects.router.Client.class, nbMappings);

		// ID
		meta.add(newAttributeMetadata(AttributeId.trClientId, 0));

		// frequently used attribs
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.type, 2));
		meta.add(newAttributeMetadata(AttributeId.profile, 2));
		meta.add(newAttributeMetadata(AttributeId.aclProfile, 2));
		meta.add(newAttributeMetadata(AttributeId.authorizationGroup, 2));
		meta.add(newAttributeMetadata(AttributeId.clientUsername, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
		meta.add(newAttributeMetadata(AttributeId.numSubscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.description, 2));
		meta.add(newAttributeMetadata(AttributeId.clientMsgDscrdsSummary, 258));
		meta.add(newAttributeMetadata(AttributeId.uptimeString, 2));
		meta.add(newAttributeMetadata(AttributeId.originalClientUsername, 2));

		// General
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

		// Web attribs
        meta.add(newAttributeMetadata(AttributeId.webTransportSession, 2));
        meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 2));
        meta.add(newAttributeMetadata(AttributeId.webIngressConnection, 2));
        meta.add(newAttributeMetadata(AttributeId.webEgressConnection, 2));
        meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 2));
        meta.add(newAttributeMetadata(AttributeId.webRemainTimeout, 2));

        // Actions
        meta.add(new ActionMetadata("clearClientStats"));
        meta.add(new ActionMetadata("disconnectClient"));

        // The am2 variable is reused for both parameterised actions; each ActionMetadata is added
        // to meta before the variable is reassigned, so both stay registered.
        ActionMetadata am2 = new ActionMetadata("clearEvent");
        // clearEvent takes an eventName parameter; performAction checks its value against four
        // event names before anything is sent.
        am2.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
        meta.add(am2);

        am2 = new ActionMetadata("deleteTransactedSession");
        // Although sessionName is declared here, performAction still handles a NullAttributeValue
        // session name by sending "*" in its place.
        am2.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sessionName, true));
        meta.add(am2);

        // The paging filter describes the object as a whole and feeds getObjectSummaries, while
        // SubscriptionFilter is attached only to clientTopicSubscriptions and feeds the
        // subscriptions query in getObject; getMeatadata is the method name as the filter classes
        // spell it.
        meta.add(ClientPagingFilter.getMeatadata());
        meta.add(AttributeId.clientTopicSubscriptions, SubscriptionFilter.getMeatadata());

        return meta;

	}

	/**
	 * Protected, so instances are made inside this package or by subclasses; the adapter goes to
	 * the superclass, and every send in this class goes through m_protocolAdapter.
	 */
	protected Client(IM_SEMPProtocolAdapter picAdapter) {
		super(picAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {

		// The DN must carry both a name and a msgVpn attribute; the VPN is itself a DN, and its
		// RDN value is the plain VPN name placed in the RPC.
		String client = (String) this.getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) this.getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		if (action.getName().equals("clearClientStats"))
		{
			// The addNew chain creates the rpc, clear and client elements; the
			// getRpc().getClear().getClient() calls that follow navigate to those same nodes, so
			// the chain must run first or the getters find nothing.
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewClear().addNewClient().setName(client);
			document.getRpc().getClear().getClient().setVpnName(vpnName);

			// An empty stats element under clear/client is what makes this a statistics clear
			// rather than some other clear on the client.
			document.getRpc().getClear().getClient().addNewStats();

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearClientStats");
		}
		else if (action.getName().equals("disconnectClient"))
		{
			// Disconnect uses the admin branch rather than clear; the empty disconnect element
			// under admin/client selects the operation.
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewAdmin().addNewClient().setName(client);
			document.getRpc().getAdmin().getClient().setVpnName(vpnName);

			document.getRpc().getAdmin().getClient().addNewDisconnect();

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disconnectClient");
		}
		else if (action.getName().equals("clearEvent"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewAdmin().addNewClient().setName(client);
			document.getRpc().getAdmin().getClient().setVpnName(vpnName);

			// The parameter list is read from the action itself; a NullAttributeValue is rejected
			// with the same message as an unknown event name.
			AttributeList attrList = action.getParameterList();
			Attribute eventNameAttr = attrList.get(AttributeId.eventName);
			if(eventNameAttr.getAttrValue() instanceof NullAttributeValue)
			{
				throw new InvalidAttributeValueException("Valid event names are large-message, message-too-big, parse-error and max-eliding-topics.", AttributeId.eventName, eventNameAttr.getAttrValue());
			}
			// The value is cast to String, so a non-String value throws ClassCastException here
			// rather than an IM exception.
			String eventName = (String)eventNameAttr.getAttrValue();
		    // The match ignores case, but the value sent below is the caller's original text; for
		    // example "Parse-Error" passes this check and is sent to the router as "Parse-Error".
		    if (!(eventName.equalsIgnoreCase("large-message") || (eventName.equalsIgnoreCase("message-too-big")
		    		|| eventName.equalsIgnoreCase("max-eliding-topics") || eventName.equalsIgnoreCase("parse-error"))))
			{
				throw new InvalidAttributeValueException("Valid event names are large-message, message-too-big, parse-error and max-eliding-topics.", AttributeId.eventName, eventName);
			}

			document.getRpc().getAdmin().getClient().addNewClearEvent().setEventName((String)eventNameAttr.getAttrValue());

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
		}
        else if (action.getName().equals("deleteTransactedSession"))
        {
            // This RPC is scoped by message VPN and session name only: it sits under
            // admin/message-spool, and the client name resolved above is not placed in it.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewAdmin().addNewMessageSpool().setVpnName(vpnName);

            document.getRpc().getAdmin().getMessageSpool().addNewDeleteTransactedSession();


            AttributeList attrList = action.getParameterList();
            Attribute sessionNameAttr = attrList.get(AttributeId.sessionName);
            // With no session name the request carries "*", the same placeholder
            // getObjectSummaries sends when no client name pattern is given.
            if(sessionNameAttr.getAttrValue() instanceof NullAttributeValue) {
                document.getRpc().getAdmin().getMessageSpool().getDeleteTransactedSession().setName("*");
            } else
                document.getRpc().getAdmin().getMessageSpool().getDeleteTransactedSession().setName((String)sessionNameAttr.getAttrValue());

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTransactedSession");
        }
		else
		{
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName routerDn = request.getManagedObjectInstance();

		String name = null;
		String type = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		String msgVpnName = null;
		String username = null;
		// The sentinel -1 means no count element is sent; 0 means return nothing without
		// contacting the router; a positive value caps the reply size.
		int count = -1;
		ClientPagingFilter pageFilter = null;
		String vrIndex = null;
		String nameIndex = null;
        // Like count, -1 marks "no cursor"; the following-client cursor is added only when this is
        // zero or more.
        long vpnIdIndex = -1;

		if (request.getFilter() != null && request.getFilter() instanceof ClientPagingFilter)
        {
            // In paging mode every criterion comes from the filter, and msgVpnDns stays null
            // because the DN-based path below is skipped.
            pageFilter = (ClientPagingFilter)request.getFilter();
            vrIndex = pageFilter.getVrIndex();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();

            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
            username = pageFilter.getUsernamePattern();
            type = pageFilter.getType();
        }
        else
        {
            name = getName(request);

            type = (String)getAttributeFromFilter(request, AttributeId.type);

            // The VPN filter is used only when it holds exactly one DN; with zero or several DNs
            // msgVpnName stays null and the query is not scoped by VPN.
            msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
            if (msgVpnDns.size() == 1) {
                DistinguishedName msgVpnDN = msgVpnDns.get(0);
                msgVpnName = (String) msgVpnDN.getRDNValue();
            }

            // A single client-username DN supplies both the username and, through its own msgVpn
            // attribute, a VPN; its name binding is looked up through the IMManager singleton so
            // getDNAttribute can read those attributes.
            ArrayList<DistinguishedName> clientUsernameDns = getDNsFromFilter(request, AttributeId.clientUsername);
            if (clientUsernameDns.size() == 1) {
                DistinguishedName clientUsernameDN = clientUsernameDns.get(0);
                NameBinding usernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDN);
                username = (String) this.getDNAttribute(clientUsernameDN, usernameNB, AttributeId.name);

                DistinguishedName vpnDn = (DistinguishedName) this.getDNAttribute(clientUsernameDN, usernameNB, AttributeId.msgVpn);
                String vpnName = (String) vpnDn.getRDNValue();

                // Example: a VPN filter of "a" with a username DN whose VPN is "b" throws here;
                // with no VPN filter, the VPN becomes "b" from the username's DN.
                if (msgVpnName == null) {
                    msgVpnName = vpnName;
                } else {
                    if (!msgVpnName.equals(vpnName)) {
                        throw new InvalidAttributeValueException(
                                "Client username filter's message VPN should be the same as message VPN filter");
                    }
                }
            }
        }

		// Returns before any document is built or sent, leaving retList unchanged.
		if (count == 0)
			return;

		SEMPProtocolResponse response = null;

		// A null or empty name pattern becomes "*", so every client name is requested.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		if (name != null && name.length() != 0)
		    document.addNewRpc().addNewShow().addNewClient().setName(name);
		else
            document.addNewRpc().addNewShow().addNewClient().setName("*");

        // Type matching ignores case: "backup" adds the backup element, "internal" adds the static
        // element, and "primary" adds the primary element; any other string adds nothing, so the
        // query is then not restricted by type.
        if (type != null && type.length() > 0)
        {
            if (type.equalsIgnoreCase("backup"))
                document.getRpc().getShow().getClient().addNewBackup();
            else if (type.equalsIgnoreCase("internal"))
                document.getRpc().getShow().getClient().addNewStatic();
            else if (type.equalsIgnoreCase("primary"))
                document.getRpc().getShow().getClient().addNewPrimary();
        }

        // Both the client-username marker element and the username value are set; the marker is
        // created first so the following setter has a node to write to.
        if (username != null && username.length() > 0)
        {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(username);
        }

        if (msgVpnName != null && msgVpnName.length() > 0)
        {
            document.getRpc().getShow().getClient().setVpnName(msgVpnName);
        }

        // The following-client cursor needs all three parts: a non-empty virtual-router index, a
        // non-empty client name and a VPN id of zero or more. If any part is missing, no cursor is
        // sent and the listing starts from the beginning.
        if (vrIndex != null && vrIndex.length() > 0 &&
                nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0
                )
        {
            document.getRpc().getShow().getClient().addNewFollowingClient();
            // The virtual-router index string is converted to the schema's enum through forString
            // before it is set.
            document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
            document.getRpc().getShow().getClient().setFcClientName(nameIndex);
            document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
        }

		if (count > 0)
		{
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}

		// The detail element is added after all the criteria and selects the detailed listing the
		// clients parser reads.
		document.getRpc().getShow().getClient().addNewDetail();

		ClientsSEMPParser clientsParser = null;
		try {
			// The parser receives the router DN, this adapter and the paging filter, which is null
			// in the non-paging mode; any failure while building it is rethrown as IMException
			// with the original as its cause.
			clientsParser = new ClientsSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e1) {
			throw new IMException(e1.getMessage(), e1);
		}
		// The parser is handed to the request and fills its client map while the reply is
		// processed; the returned response object is not read afterwards.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);

		// The keys of this map are what the discard totals are matched against below.
		Map<String, ManagedObjectDetails> retMap = clientsParser.getClients();

		// Checked against the raw request filter, which may be a paging filter, an attribute
		// filter or null.
		boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.clientMsgDscrdsSummary);

		if (!excludeTotalDiscards)
		{
			// A fresh paging filter is built from the resolved criteria, so the discards parser
			// sees the same count, cursor and patterns even in the non-paging mode where
			// pageFilter is null.
			ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex,
					name, msgVpnName, type, username);

			// Mirrors the detail query with stats in place of detail; the criteria below repeat
			// the block above and must stay in step with it, or the two replies cover different
			// clients and keys stop matching.
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			if (name != null && name.length() != 0)
	            document.addNewRpc().addNewShow().addNewClient().setName(name);
	        else
	            document.addNewRpc().addNewShow().addNewClient().setName("*");

	        document.getRpc().getShow().getClient().addNewStats();

	        if (type != null && type.length() > 0)
	        {
	            if (type.equalsIgnoreCase("backup"))
	                document.getRpc().getShow().getClient().addNewBackup();
	            else if (type.equalsIgnoreCase("internal"))
	                document.getRpc().getShow().getClient().addNewStatic();
	            else if (type.equalsIgnoreCase("primary"))
	                document.getRpc().getShow().getClient().addNewPrimary();
	        }

	        if (username != null && username.length() > 0)
	        {
	            document.getRpc().getShow().getClient().addNewClientUsername();
	            document.getRpc().getShow().getClient().setUsername(username);
	        }

	        if (msgVpnName != null && msgVpnName.length() > 0)
	        {
	            document.getRpc().getShow().getClient().setVpnName(msgVpnName);
	        }

	        if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
	        {
	            document.getRpc().getShow().getClient().addNewFollowingClient();
	            document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
	            document.getRpc().getShow().getClient().setFcClientName(nameIndex);
	            document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
	        }

	        if (count > 0)
	        {
	            document.getRpc().getShow().getClient().addNewCount();
	            document.getRpc().getShow().getClient().setNumElements(count);
	        }

			ClientTotalMsgDiscardsSEMPParser parser = null;
			try {
				// A construction failure is wrapped in IMException with the original exception as
				// its cause, the same as for the clients parser.
				parser = new ClientTotalMsgDiscardsSEMPParser(filter);
			} catch (Exception e) {
				throw new IMException(e.getMessage(), e);
			}
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

			Map<String,ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();


			// Each client from the detail query is looked up by the same key in the stats result;
			// a hit adds the summary attribute and a miss leaves it unset. Example: clients {k1,
			// k2} with discards {k1} gives k1 a summary and k2 none, and both are still added to
			// retList.
			for (Iterator<?>  it = retMap.entrySet().iterator(); it.hasNext(); )
			{
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>)it.next();
				ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());

				ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();
				if (discards != null)
					mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);

				retList.add(mo);
			}
		}
		else
		{
			// With discards excluded, the detail results are copied across unchanged and no stats
			// query is sent.
			for (Iterator<?>  it = retMap.entrySet().iterator(); it.hasNext(); )
			{
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>)it.next();

				ManagedObjectDetails mo = (ManagedObjectDetails) entry.getValue();

				retList.add(mo);
			}
		}
		return;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();

		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName) this.getDNAttribute(dn, nb, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// A name starting with "#rdp" changes how an empty connections reply is handled below.
		boolean isRdpClient = name.startsWith("#rdp");

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(name);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		ClientType client = null;
		AttributeList attrList = new AttributeList();

		// The client is searched in a fixed order: the top-level client array, then the first
		// primary, backup or internal virtual-router group. Only the first non-empty group array
		// is checked, so if the primary array has one group with no clients, the backup and
		// internal groups are never examined. The same search is repeated for each later reply.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(
						0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(
							0).getClientArray(0);
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(
							0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(
								0).getClientArray(0);
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(
								0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().
								getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}

		// A reply with no client in any of the checked places means the instance does not exist.
		if(client == null) {
		    throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
		}

		String retname = client.getName();

		// The first client returned must equal the requested name exactly, including case; for
		// example, asking for "abc" and getting "abc2" first is treated as not found.
		if (!retname.equals(name)) {
			throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
		}

		attrList.add(AttributeId.name, retname);
		attrList.add(AttributeId.type, client.getType());
		attrList.add(AttributeId.numSubscriptions, new Integer(client.getNumSubscriptions()));
		attrList.add(AttributeId.uptimeString, client.getUptime());
		// A placeholder value is stored first, and a second add for the same id follows only when
		// the reply carries a message VPN; the same pattern is used for the ACL profile and the
		// authorization group.
		attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
		// It stays null when the reply has no VPN, and that null then goes into the profile, ACL
		// profile and client-username DN attribute lists below.
		DistinguishedName vpnDN = null;
        if( client.isSetMessageVpn()){
            // Related objects are named under the client's parent DN, so the VPN, profile, ACL
            // profile and username DNs sit beside the client rather than beneath it.
            vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, client.getMessageVpn());
            attrList.add(AttributeId.msgVpn, vpnDN);
        }

        // The profile is read without an isSet check, unlike the optional fields below; its DN is
        // keyed by both name and VPN.
        String profile = client.getProfile();
        AttributeList dnAttrList = new AttributeList();
	    dnAttrList.add(AttributeId.name, profile);
	    dnAttrList.add(AttributeId.msgVpn, vpnDN);
	    DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, dnAttrList);
        attrList.add(AttributeId.profile, profileDN);

		//client attrs
        attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
		if( client.isSetAclProfile())
		{
	        String aclProfile = client.getAclProfile();
	        dnAttrList = new AttributeList();
	        dnAttrList.add(AttributeId.name, aclProfile);
		    dnAttrList.add(AttributeId.msgVpn, vpnDN);
	        DistinguishedName aclProfileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
	        attrList.add(AttributeId.aclProfile, aclProfileDN);
		}
		attrList.add(AttributeId.authorizationGroup, NullAttributeValue.onlyInstance);
		if(client.isSetAuthorizationGroup())
		{
		    attrList.add(AttributeId.authorizationGroup, client.getAuthorizationGroup());
		}
		// Client username is the one optional field whose present branch stores a DN rather than
		// the raw reply value.
		if( client.isSetClientUsername())
		{
	        String clientUsername = client.getClientUsername();
	        AttributeList dnAttrs = new AttributeList();
	        dnAttrs.add(AttributeId.name, clientUsername);
	        dnAttrs.add(AttributeId.msgVpn, vpnDN);
	        DistinguishedName clientUsernameDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
	        attrList.add(AttributeId.clientUsername, clientUsernameDN);
		}
		else
		    attrList.add(AttributeId.clientUsername, NullAttributeValue.onlyInstance);

		if(client.isSetUser())
		    attrList.add(AttributeId.user, client.getUser());
		else
		    attrList.add(AttributeId.user, NullAttributeValue.onlyInstance);

        if(client.isSetDescription())
            attrList.add(AttributeId.description, client.getDescription());
        else
            attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);

        // Each optional reply field maps either to its value, with booleans and ints boxed, or to
        // the shared NullAttributeValue, so every attribute declared in the metadata has an entry
        // even when the router omits it.
        if(client.isSetSlowSubscriber()){
            attrList.add(AttributeId.slowSubscriber, Boolean.valueOf(client.getSlowSubscriber()));
		}
        else
            attrList.add(AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);

        if(client.isSetNoLocal())
            attrList.add(AttributeId.noLocalDelivery, Boolean.valueOf(client.getNoLocal()));
        else
            attrList.add(AttributeId.noLocalDelivery, NullAttributeValue.onlyInstance);

		if(client.isSetSoftwareVersion())
		    attrList.add(AttributeId.version, client.getSoftwareVersion());
		else
		    attrList.add(AttributeId.version, NullAttributeValue.onlyInstance);

		// Same present-or-placeholder rule as the surrounding fields, written as a conditional
		// expression.
		attrList.add(AttributeId.originalClientUsername, client.isSetOriginalClientUsername() ? client.getOriginalClientUsername() : NullAttributeValue.onlyInstance);

		if(client.isSetSoftwareDate())
		    attrList.add(AttributeId.softwareDate, client.getSoftwareDate());
		else
		    attrList.add(AttributeId.softwareDate, NullAttributeValue.onlyInstance);

		if(client.isSetPlatform())
		    attrList.add(AttributeId.platform, client.getPlatform());
		else
		    attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);

		if(client.isSetElidingEnabled())
		    attrList.add(AttributeId.elidingEnabled, Boolean.valueOf(client.getElidingEnabled()));
		else
		    attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);

		// The eliding counters are converted to Long through longValue() before they are stored.
		if(client.isSetElidingTopics())
		    attrList.add(AttributeId.elidingTopics, Long.valueOf(client.getElidingTopics().longValue()));
		else
		    attrList.add(AttributeId.elidingTopics, NullAttributeValue.onlyInstance);
		if(client.isSetElidingTopicsHwm())
		    attrList.add(AttributeId.elidingTopicsHwm, Long.valueOf(client.getElidingTopicsHwm().longValue()));
		else
		    attrList.add(AttributeId.elidingTopicsHwm, NullAttributeValue.onlyInstance);

        if(client.isSetDtoLocalPriority())
            attrList.add(AttributeId.dtoLocalPriority, client.getDtoLocalPriority());
        else
            attrList.add(AttributeId.dtoLocalPriority, NullAttributeValue.onlyInstance);

		if(client.isSetDtoNetworkPriority())
		    attrList.add(AttributeId.dtoNetworkPriority, client.getDtoNetworkPriority());
		else
		    attrList.add(AttributeId.dtoNetworkPriority, NullAttributeValue.onlyInstance);

		if(client.isSetTotalIngressFlows())
			attrList.add(AttributeId.totalIngressFlows, Integer.valueOf(client.getTotalIngressFlows()));
		else
		    attrList.add(AttributeId.totalIngressFlows, NullAttributeValue.onlyInstance);
        if(client.isSetTotalEgressFlows())
            attrList.add(AttributeId.totalEgressFlows, Integer.valueOf(client.getTotalEgressFlows()));
        else
            attrList.add(AttributeId.totalEgressFlows, NullAttributeValue.onlyInstance);

		if(client.isSetLargeMessageEventRaised())
		    attrList.add(AttributeId.largeMsgEventRaised, Boolean.valueOf(client.getLargeMessageEventRaised()));
		else
		    attrList.add(AttributeId.largeMsgEventRaised, NullAttributeValue.onlyInstance);

		if(client.isSetMessageTooBigEventRaised())
		    attrList.add(AttributeId.msgTooBigEventRaised, Boolean.valueOf(client.getMessageTooBigEventRaised()));
		else
		    attrList.add(AttributeId.msgTooBigEventRaised, NullAttributeValue.onlyInstance);

		if(client.isSetParseErrorEventRaised())
		    attrList.add(AttributeId.parseErrEventRaised, Boolean.valueOf(client.getParseErrorEventRaised()));
		else
		    attrList.add(AttributeId.parseErrEventRaised, NullAttributeValue.onlyInstance);

        if(client.isSetWebTransportSession())
            attrList.add(AttributeId.webTransportSession, client.getWebTransportSession());
        else
            attrList.add(AttributeId.webTransportSession, NullAttributeValue.onlyInstance);

		if(client.isSetClientAddress())
		    attrList.add(AttributeId.clientAddress, client.getClientAddress());
		else
		    attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);

        if(client.isSetSslVersion())
            attrList.add(AttributeId.sslVersion, client.getSslVersion());
        else
            attrList.add(AttributeId.sslVersion, NullAttributeValue.onlyInstance);

        if(client.isSetSslCipherDescription())
            attrList.add(AttributeId.sslCipherDescription, client.getSslCipherDescription());
        else
            attrList.add(AttributeId.sslCipherDescription, NullAttributeValue.onlyInstance);

        if(client.isSetSslDowngradedToPlainText())
            attrList.add(AttributeId.sslDowngraded, client.getSslDowngradedToPlainText());
        else
            attrList.add(AttributeId.sslDowngraded, NullAttributeValue.onlyInstance);


		// A second query for the connections view of the same client; attrList keeps everything
		// gathered from the detail reply.
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setName(name);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewConnections();

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument) response.getDocument();

		// RDP clients keep the detail result when the connections query returns nothing
		if (!isRdpClient)
		    client = null;

		// For a non-RDP client, client was cleared above, so it must be found in this reply or the
		// check below throws; an RDP client with an empty connections reply keeps the element from
		// the detail reply, and its connection array is read from that element instead.
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0) {
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		} else {
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0) {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0)
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			} else {
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0) {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0)
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				} else {
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0) {
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0)
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}

		if (!isRdpClient && client == null) {
		    throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
		}

		// A placeholder is stored first and then a set for the same id; the set is filled after it
		// has been added.
		attrList.add(AttributeId.clientConnectionsStats, NullAttributeValue.onlyInstance);

		// A LinkedHashSet keeps the connections in reply order, and each entry carries its
		// position in the reply as its index.
		LinkedHashSet<ClientConnectionStats> connections = new LinkedHashSet<ClientConnectionStats>();

		attrList.add(AttributeId.clientConnectionsStats, connections);

		if (client.sizeOfConnectionArray() > 0) {
			for (int i = 0; i < client.sizeOfConnectionArray(); i++) {
			    ConnectionsType connection = client.getConnectionArray(i);
                ClientConnectionStats stats = new ClientConnectionStats(i);
                stats.setClientAddress(connection.getForeignAddress());

                // A compressed connection gets "-c" appended to its protocol name; for example a
                // protocol "P" is stored as "P-c".
                if (connection.getIsZip())
                    stats.setProtocol(connection.getProtocol() + "-c");
                else
                    stats.setProtocol(connection.getProtocol());

                stats.setLocalAddress(connection.getLocalAddress());
                // Queue sizes, window sizes, retransmit counts and byte counters are converted
                // from the reply's types with longValue() before they are set.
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
				// These two counters come from the reply's 32-bit byte fields.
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


        //
        // Web attribs
        //

        attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
        // All five web attributes start as placeholders so they stay defined when the client has
        // no web transport data.
        attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webRemainTimeout, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webIngressConnection, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.webEgressConnection, NullAttributeValue.onlyInstance);

        // The third query asks for the web-transport view of the client.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewClient().setName(name);
        document.getRpc().getShow().getClient().setVpnName(vpnName);
        document.getRpc().getShow().getClient().addNewWebTransport();

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();

        // Unlike the detail and stats lookups, finding no client here is not an error: the web
        // attributes simply keep their placeholders.
        client = null;

        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
        if (num > 0) {
            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
        } else {
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
            if (num > 0) {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(
                        0).getClientArray().length;
                if (num > 0)
                    client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(
                            0).getClientArray(0);
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                if (num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(
                            0).getClientArray().length;
                    if (num > 0)
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(
                                0).getClientArray(0);
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                    if (num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(
                                0).getClientArray().length;
                        if (num > 0)
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().
                                getInternalVirtualRouterArray(0).getClientArray(0);
                    }
                }
            }
        }

        if(client != null)
        {
            if(client.sizeOfWebTransportArray() > 0)
            {
                // Only the first web-transport entry is read, even if the reply holds more than
                // one.
                ClientType.WebTransport webTransportInfo = client.getWebTransportArray(0);

                // The payload size and both timeouts are boxed as Long.
                attrList.add(AttributeId.maxWebPayload, Long.valueOf(webTransportInfo.getMaxWebPayload()));
                attrList.add(AttributeId.webInactiveTimeout, Long.valueOf(webTransportInfo.getWebInactiveTimeout()));
                attrList.add(AttributeId.webRemainTimeout, Long.valueOf(webTransportInfo.getWebRemainingTimeout()));

                if(webTransportInfo.isSetWebIngressConnection())
                {
                    WebConnectionType connType = webTransportInfo.getWebIngressConnection();
                    // 0 = ingress direction
                    WebConnection webConn = new WebConnection(0);
                    webConn.setTcpPort(connType.getWebTcpPort());
                    webConn.setTcpState(connType.getWebTcpState());
                    webConn.setUptime(connType.getWebUptime());
                    webConn.setRequests(connType.getWebRequests());
                    webConn.setResponses(connType.getWebResponses());
                    webConn.setEncoding(connType.getWebEncoding());
                    // The transport protocol is set only when the reply carries it; otherwise the
                    // WebConnection keeps whatever value its constructor gives it.
                    if(connType.isSetWebProtocol())
                    {
                        webConn.setTransportProtocol(connType.getWebProtocol());
                    }
                    webConn.setSslVersion(connType.getSslVersion());
                    webConn.setSslCipherDescription(connType.getSslCipherDescription());

                    attrList.add(AttributeId.webIngressConnection, webConn);
                }

                if(webTransportInfo.isSetWebEgressConnection())
                {
                    WebConnectionType connType = webTransportInfo.getWebEgressConnection();
                    // 1 = egress direction
                    WebConnection webConn = new WebConnection(1);
                    webConn.setTcpPort(connType.getWebTcpPort());
                    webConn.setTcpState(connType.getWebTcpState());
                    webConn.setUptime(connType.getWebUptime());
                    webConn.setRequests(connType.getWebRequests());
                    webConn.setResponses(connType.getWebResponses());
                    webConn.setEncoding(connType.getWebEncoding());
                    // Same optional-protocol rule as for the ingress connection.
                    if(connType.isSetWebProtocol())
                    {
                        webConn.setTransportProtocol(connType.getWebProtocol());
                    }
                    webConn.setSslVersion(connType.getSslVersion());
                    webConn.setSslCipherDescription(connType.getSslCipherDescription());

                    attrList.add(AttributeId.webEgressConnection, webConn);
                }
            }
        }


        //
        // Client - topic subscriptions
        //

        if(isExcluded(request.getFilter(), AttributeId.clientTopicSubscriptions)) {
            attrList.add(AttributeId.clientTopicSubscriptions, NullAttributeValue.onlyInstance);
        } else {

            // Subscriptions are fetched only when the attribute is not excluded; an excluded
            // request gets the placeholder instead.
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewClient().setName(name);
            document.getRpc().getShow().getClient().setVpnName(vpnName);
            document.getRpc().getShow().getClient().addNewSubscriptions();
            // A SubscriptionFilter pages the subscription list: its count is always sent, and a
            // following-sequence-number cursor is added only when the sequence number is zero or
            // more. For example, -1 requests the first page, while 100 continues after index 100.
            if(request.getFilter() instanceof SubscriptionFilter)
            {
                SubscriptionFilter filter = (SubscriptionFilter)request.getFilter();

                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(filter.getCount());

                if(filter.getSequenceNumber() >= 0)
                {
                    document.getRpc().getShow().getClient().addNewFollowingSeqNum();
                    document.getRpc().getShow().getClient().setIndex(BigInteger.valueOf(filter.getSequenceNumber()));
                }
            }


            TopicSubscriptionSEMPParser parser = null;
            try {
                // A failure while building the parser is rethrown as IMException with the original
                // exception as its cause.
                parser = new TopicSubscriptionSEMPParser();
            } catch (Exception e) {

                throw new IMException(e.getMessage(), e);
            }
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

            // The subscriptions come from the parser after the send, not from the response
            // document.
            attrList.add(AttributeId.clientTopicSubscriptions, parser.getSubscriptions());
        }

		// The same exclusion check as in getObjectSummaries, here deciding whether a fifth query
		// is sent.
		boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.clientMsgDscrdsSummary);
		if (excludeTotalDiscards)
        {
            attrList.add(AttributeId.clientMsgDscrdsSummary, NullAttributeValue.onlyInstance);
        }
        else
        {
            // The stats query for this one client, scoped by name and VPN.
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewClient().setName(name);
            document.getRpc().getShow().getClient().setVpnName(vpnName);
            document.getRpc().getShow().getClient().addNewStats();

            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
            replyDocument = (RpcReplyDocument) response.getDocument();

            client = null;
            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
            if (num > 0) {
                client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
            } else {
                num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
                if (num > 0) {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
                    if (num > 0)
                        client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
                } else {
                    num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
                    if (num > 0) {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
                        if (num > 0)
                            client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
                    } else {
                        num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
                        if (num > 0) {
                            num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
                            if (num > 0)
                                client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
                        }
                    }
                }
            }

            // A client missing from the stats reply is treated as not existing, even though the
            // earlier queries found it.
            if (client == null) {
                throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
            }


            SolStatsType stats = client.getStats();

            // Ingress discards are the sum of topic-parse-error, parse-error and too-big counts,
            // while no-subscription-match is kept apart. For example, counts 2, 1 and 3 give an
            // ingress total of 6. The constructor takes ingress, egress and no-match in that
            // order.
            long inDiscards = 0;
            long noMatch = 0;
            long egDiscards = 0;
            inDiscards += stats.getIngressDiscards().getTopicParseError();
            inDiscards += stats.getIngressDiscards().getParseError();
            inDiscards += stats.getIngressDiscards().getMsgTooBig();

            noMatch += stats.getIngressDiscards().getNoSubscriptionMatch();

            egDiscards += stats.getEgressDiscards().getTotalEgressDiscards();

            attrList.add(AttributeId.clientMsgDscrdsSummary, new ClientMsgDiscardsSummary(inDiscards, egDiscards, noMatch));
        }

		// Every attribute gathered from all the queries above is returned as a single details
		// entry bound to the requested DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));

		return;
	}

	/**
	 * Delegates to createDN, which builds a subordinate DN under the parent from a list of naming
	 * attributes.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
	throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * The single-attribute form builds the subordinate DN from one id and value through createDN.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId,
		Object attrValue)
	throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}

}
