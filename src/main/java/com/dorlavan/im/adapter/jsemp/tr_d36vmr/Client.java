/*
 * Maps a router client managed object onto RPC request documents and turns the replies into
 * attribute lists. A static metadata table, built once, declares the client's attributes, its name
 * bindings to subordinate flow and transacted-session objects, four actions and two filters.
 * performAction builds one clear or admin document per action and hands it to the protocol
 * adapter. getObjectSummaries lists many clients with a detail request and joins in a second stats
 * request by map key. getObject reads one client through up to five separate show requests
 * (detail, connections, web transport, subscriptions, stats) and merges them into one
 * ManagedObjectDetails. Every request goes through the inherited m_protocolAdapter, and each
 * document starts from IM_SEMPProtocolTRAdapterd36vmr.newDocument.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.ClientType;
import sempSchemaTrD36vmr.ConnectionsType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.SolStatsType;
import sempSchemaTrD36vmr.VIRTUALROUTERINDEXPARAM;
import sempSchemaTrD36vmr.WebConnectionType;

/**
 * Adapter for the router Client interface. It keeps no per-instance state of its own beyond what
 * the superclass holds, so each call rebuilds its documents from the request and the DN alone.
 */
@SuppressWarnings("unused")
public class Client extends JSEMPObject implements com.dorlavan.im.objects.router.Client
{
	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	static
	public ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Runs during static initialisation, so an exception thrown here fails class loading rather
	 * than a single request. The table is filled in four passes: name bindings first, then
	 * attributes, then actions, then filters.
	 */
	static private ManagedObjectMetadata InitializeMeta()
	{
		// Single metadata object that getMetadata later returns to every instance, so any change
		// made to it after loading is seen by all of them.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Each row holds the name-binding name, the subordinate class, the attribute holding it,
		// null, and a DN generator. Flow objects are keyed by the long adFlowId, and transacted
		// sessions by sessionName.
		Object[][] nbMappings = new Object[][] {
				{"CurrentData-Client", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
				{"ClientIngressFlowInfo-Client", com.dorlavan.im.objects.router.ClientIngressFlowInfo.class, AttributeId.ingressFlowInfoId, null, 
					new LongAttributeDNGenerator(AttributeId.adFlowId)},
				{"ClientIngressFlowCurrentData-Client", com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class, 
					AttributeId.ingressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
				{"ClientEgressFlowInfo-Client", com.dorlavan.im.objects.router.ClientEgressFlowInfo.class, AttributeId.egressFlowInfoId, null, 
					new LongAttributeDNGenerator(AttributeId.adFlowId)},
				{"ClientEgressFlowCurrentData-Client", com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class, 
					AttributeId.egressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
				{"ClientTransactedSession-Client", com.dorlavan.im.objects.router.ClientTransactedSession.class, 
					AttributeId.transactedSessionId, null, new AttributeDNGenerator(AttributeId.sessionName) },
		};
		// The bindings are registered against the router Client interface class, not against this
		// adapter class.
		meta.add(com.dorlavan.im.objects.router.Client.class, nbMappings);
		
		// trClientId is the only attribute registered with 0. getObject never adds it to the
		// attribute list it builds.
		meta.add(newAttributeMetadata(AttributeId.trClientId, 0));
		// All plain attributes from here on use 2. Each is filled in getObject from one of its
		// show replies, or set to Null when the reply leaves it out.
		meta.add(newAttributeMetadata(AttributeId.name, 2));
		meta.add(newAttributeMetadata(AttributeId.type, 2));
		meta.add(newAttributeMetadata(AttributeId.profile, 2));
		meta.add(newAttributeMetadata(AttributeId.aclProfile, 2));
		meta.add(newAttributeMetadata(AttributeId.authorizationGroup, 2));
		meta.add(newAttributeMetadata(AttributeId.clientUsername, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
		meta.add(newAttributeMetadata(AttributeId.numSubscriptions, 2));
		meta.add(newAttributeMetadata(AttributeId.description, 2));
		// Registered with 258, as clientTopicSubscriptions is too. These are the two attributes
		// that getObject checks with isExcluded and can skip; it fetches this one from a separate
		// stats request.
		meta.add(newAttributeMetadata(AttributeId.clientMsgDscrdsSummary, 258));
		meta.add(newAttributeMetadata(AttributeId.uptimeString, 2));
		meta.add(newAttributeMetadata(AttributeId.originalClientUsername, 2));
		meta.add(newAttributeMetadata(AttributeId.user, 2));
		meta.add(newAttributeMetadata(AttributeId.version, 2));
		meta.add(newAttributeMetadata(AttributeId.softwareDate, 2));
		meta.add(newAttributeMetadata(AttributeId.platform, 2));
		meta.add(newAttributeMetadata(AttributeId.clientAddress, 2));
		// getObject fills this from the connections request as a set of ClientConnectionStats, one
		// per connection in the reply.
		meta.add(newAttributeMetadata(AttributeId.clientConnectionsStats, 2));
		// getObject fills this from a TopicSubscriptionSEMPParser unless the filter excludes it.
		// It is also the attribute the SubscriptionFilter is attached to below.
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
		// webTransportSession comes from the detail reply. The five web attributes after it come
		// from a separate web transport request.
		meta.add(newAttributeMetadata(AttributeId.webTransportSession, 2));
		meta.add(newAttributeMetadata(AttributeId.maxWebPayload, 2));
		meta.add(newAttributeMetadata(AttributeId.webIngressConnection, 2));
		meta.add(newAttributeMetadata(AttributeId.webEgressConnection, 2));
		meta.add(newAttributeMetadata(AttributeId.webInactiveTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.webRemainTimeout, 2));


		// Actions
		meta.add(new ActionMetadata("clearClientStats"));
		meta.add(new ActionMetadata("disconnectClient"));
		// clearEvent and deleteTransactedSession each declare one parameter. performAction reads
		// it from the action's parameter list by the same AttributeId.
		ActionMetadata actionMeta = new ActionMetadata("clearEvent");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
		meta.add(actionMeta);
		actionMeta = new ActionMetadata("deleteTransactedSession");
		// performAction sends the sessionName value as the session to delete, or "*" when the
		// value is Null.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sessionName, true));
		meta.add(actionMeta);

		// Filters
		meta.add(ClientPagingFilter.getMeatadata());
		// The subscription filter applies only to clientTopicSubscriptions, and getObject reads it
		// when fetching subscriptions.
		meta.add(AttributeId.clientTopicSubscriptions, SubscriptionFilter.getMeatadata());

		// The finished table is stored in the static Meta field.
		return meta;
	}
	
	protected Client(IM_SEMPProtocolAdapter protocolAdapter)
	{
		// The adapter passed in here is used by every request method of this class.
		super(protocolAdapter);
	}
	
	/**
	 * Return the metadata for this class
	 */
	public ManagedObjectMetadata getMetadata()
	{
		// Returns the shared static table, not a copy, so callers see and can change the one
		// object every instance uses.
		return Meta;
	} 
	
	/**
	 * Perform action on object as specified by action name
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// Both the client name and its VPN are taken from the instance DN. The VPN attribute must
		// hold a DistinguishedName.
		String client = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
		// Both values come from the managed object instance DN, not from the action's parameters.
		// They are read before the action name is checked, so even an unsupported action needs a
		// DN carrying both name and msgVpn.
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		// The VPN DN's RDN value is cast to String, so a VPN DN whose RDN holds another type
		// raises ClassCastException here.
		String vpnName = (String)vpnDn.getRDNValue();

		// Dispatch is by exact, case-sensitive name. "ClearClientStats", for example, falls
		// through to UnsupportedOperationException.
		if (action.getName().equals("clearClientStats")) {
			// Each branch builds a fresh document. The client element is created once through the
			// addNew chain and then reached again through the getters to add the VPN and the stats
			// child.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			(document.addNewRpc().addNewClear().addNewClient()).setName(client);
			document.getRpc().getClear().getClient().setVpnName(vpnName);
			document.getRpc().getClear().getClient().addNewStats();
			// The action name is passed alongside the request. Any error from the send propagates
			// out of performAction.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearClientStats");
		}
		else if (action.getName().equals("disconnectClient"))
		{
			// Same client and VPN selectors as clearClientStats, but under admin instead of clear,
			// with a disconnect child.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			(document.addNewRpc().addNewAdmin().addNewClient()).setName(client);
			document.getRpc().getAdmin().getClient().setVpnName(vpnName);
			document.getRpc().getAdmin().getClient().addNewDisconnect();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disconnectClient");
		}
		else if (action.getName().equals("clearEvent"))
		{
			// The admin client element is built before the event name is checked. If validation
			// throws, the half-built document is simply dropped and nothing is sent.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			(document.addNewRpc().addNewAdmin().addNewClient()).setName(client);
			document.getRpc().getAdmin().getClient().setVpnName(vpnName);

			AttributeList attrList = action.getParameterList();
			// eventName is read from the parameter list, not the DN. For example, "Large-Message"
			// passes the check below and is sent as "Large-Message".
			Attribute eventNameAttr = attrList.get(AttributeId.eventName);
			// A Null event name is rejected before the cast to String below.
			if (eventNameAttr.getAttrValue() instanceof NullAttributeValue)
				throw new InvalidAttributeValueException("Valid event names are large-message, message-too-big, parse-error and max-eliding-topics.",
						AttributeId.eventName, eventNameAttr.getAttrValue());
			// The cast is reached only for non-Null values. A non-String value would raise
			// ClassCastException here, before the name check.
			String eventName = (String)eventNameAttr.getAttrValue();
			// Matching is case-insensitive, but the value is sent as given, in its original
			// casing.
			if (!eventName.equalsIgnoreCase("large-message") && !eventName.equalsIgnoreCase("message-too-big") &&
					!eventName.equalsIgnoreCase("max-eliding-topics") && !eventName.equalsIgnoreCase("parse-error"))
				throw new InvalidAttributeValueException("Valid event names are large-message, message-too-big, parse-error and max-eliding-topics.",
						AttributeId.eventName, eventName);

			// The value is read from the attribute again rather than from eventName. Both hold the
			// same object, so the original casing is what gets sent.
			document.getRpc().getAdmin().getClient().addNewClearEvent().setEventName((String)eventNameAttr.getAttrValue());
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
		}
		else if (action.getName().equals("deleteTransactedSession"))
		{
			// Unlike the other actions this builds an admin message-spool element, not a client
			// element. The client name read above goes unused in this branch.
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			(document.addNewRpc().addNewAdmin().addNewMessageSpool()).setVpnName(vpnName);
			document.getRpc().getAdmin().getMessageSpool().addNewDeleteTransactedSession();

			AttributeList attrList = action.getParameterList();
			Attribute sessionNameAttr = attrList.get(AttributeId.sessionName);
			// A missing session name is sent as "*", the same wildcard used for listing. The
			// delete is scoped by VPN only; the client name is never sent.
			if (sessionNameAttr.getAttrValue() instanceof NullAttributeValue)
				document.getRpc().getAdmin().getMessageSpool().getDeleteTransactedSession().setName("*");
			else
				document.getRpc().getAdmin().getMessageSpool().getDeleteTransactedSession().setName((String)sessionNameAttr.getAttrValue());

			// Sent with the action name as its label, like the other three actions.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTransactedSession");
		}
		else
			throw new UnsupportedOperationException(action.getName());

		// Every supported action returns null; results arrive only through sendAction.
		return null;
	}

	/**
	 * Lists clients for a summary get. Selectors come either from a ClientPagingFilter or from
	 * individual filter attributes. The method then sends a detail request and, unless discards
	 * are excluded, a stats request with the same selectors. Results are appended to retList, and
	 * nothing is returned.
	 */
	@SuppressWarnings("unchecked")
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// For a summary get the request DN is the router, not a client. It is passed to the parser
		// as the parent for the client DNs it builds.
		DistinguishedName routerDn = request.getManagedObjectInstance();

		// Defaults that mean "not given": null strings, count -1 and vpnIdIndex -1. Each later
		// guard tests for these values before adding an element.
		String name = null, type = null, msgVpnName = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		String username = null;
		int count = -1;
		ClientPagingFilter pageFilter = null;
		String vrIndex = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		
		// A ClientPagingFilter supplies every selector and the paging cursor. Any other filter is
		// read attribute by attribute, with no cursor.
		if (request.getFilter() != null && request.getFilter() instanceof ClientPagingFilter) 
		{
			// With a paging filter, the VPN, username and type come straight from the filter as
			// patterns. Filter DNs are not consulted, so no VPN consistency check is done on this
			// path.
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
			// Name and type come from the filter's attribute values. getName and
			// getAttributeFromFilter may yield null, and the guards below then send "*" or omit
			// the type.
			name = getName(request);
			type = (String)getAttributeFromFilter(request, AttributeId.type);
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
			// Only a filter naming exactly one VPN narrows the query. Zero or several VPN DNs
			// leave it unrestricted.
			if (msgVpnDns.size() == 1)
			{
				DistinguishedName msgVpnDN = msgVpnDns.get(0);
				// The VPN DN's RDN value is taken as the VPN name. For example, a DN whose RDN is
				// "vpnA" sets msgVpnName to "vpnA".
				msgVpnName = (String)msgVpnDN.getRDNValue();
			}

			ArrayList<DistinguishedName> clientUsernameDns = getDNsFromFilter(request, AttributeId.clientUsername);
			// A single client-username DN also fixes the VPN. Its VPN must match any VPN filter
			// already given, or the request is rejected.
			if (clientUsernameDns.size() == 1)
			{
				DistinguishedName clientUsernameDN = clientUsernameDns.get(0);
				// The username DN's own name binding is looked up so that its name and msgVpn
				// parts can be read the same way as for the client DN.
				NameBinding usernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDN);
				username = (String)getDNAttribute(clientUsernameDN, usernameNB, AttributeId.name);
				DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(clientUsernameDN, usernameNB, AttributeId.msgVpn);
				// For example, a VPN filter of "vpnA" with a username DN under "vpnB" throws. The
				// same username DN under "vpnA" passes, and username is then set.
				String vpnName = (String)vpnDn.getRDNValue();
				if (msgVpnName == null) 
					msgVpnName = vpnName;
				else if (!msgVpnName.equals(vpnName))
					throw new InvalidAttributeValueException("Client username filter's message VPN should be the same as message VPN filter");
			}
		}

		// A paging count of 0 returns nothing and sends no request. Without a paging filter, count
		// stays -1 and no count element is sent.
		if (count == 0)
			return;

		// document and response are reused for both the detail and the stats requests.
		RpcDocument document;
		SEMPProtocolResponse response;

		// An empty or null name becomes "*", so an unfiltered request lists every client.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		if (name != null && name.length() != 0)
			document.addNewRpc().addNewShow().addNewClient().setName(name);
		else
			document.addNewRpc().addNewShow().addNewClient().setName("*");

		// The type is matched case-insensitively. For example, "Backup" adds the backup element.
		if (type != null && type.length() > 0)
		{
			// "internal" maps to the static element. Any other unrecognised type adds no element,
			// so clients of every type are listed.
			if (type.equalsIgnoreCase("backup"))
				document.getRpc().getShow().getClient().addNewBackup();
			else if (type.equalsIgnoreCase("internal"))
				document.getRpc().getShow().getClient().addNewStatic();
			else if (type.equalsIgnoreCase("primary"))
				document.getRpc().getShow().getClient().addNewPrimary();
		}
		if (username != null && username.length() > 0)
		{
			// The clientUsername marker element is added before the username value is set on the
			// client element.
			document.getRpc().getShow().getClient().addNewClientUsername();
			document.getRpc().getShow().getClient().setUsername(username);
		}
		// An empty VPN name is treated like null, and no VPN element is sent.
		if (msgVpnName != null && msgVpnName.length() > 0)
			document.getRpc().getShow().getClient().setVpnName(msgVpnName);

		// The following-client cursor is sent only when all three parts are present. vpnIdIndex
		// defaults to -1, which means no cursor.
		if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && 
				nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
			// vrIndex is turned into the schema enum by its string form, and the cursor fields go
			// onto the same client element as the selectors.
			document.getRpc().getShow().getClient().addNewFollowingClient();
			document.getRpc().getShow().getClient().setFcVrIndex(
					VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
			document.getRpc().getShow().getClient().setFcClientName(nameIndex);
			document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
		}
		// Only a positive count limits the page. The default -1 adds no count element.
		if (count > 0)
		{
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(count);
		}
		// The detail element is added last, after all selectors, and makes this the detail variant
		// of the show request.
		document.getRpc().getShow().getClient().addNewDetail();
		
		ClientsSEMPParser clientsParser = null;
		try
		{
			// Any construction failure of the parser is rethrown as IMException with the same
			// message.
			clientsParser = new ClientsSEMPParser(routerDn, this, pageFilter);
		}
		catch (Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}
		// Results are read from the parser afterwards, not from the response.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);
		// The map's keys are what the stats results are matched against below, so both parsers
		// must build keys the same way for the join to work.
		Map<String, ManagedObjectDetails> retMap = clientsParser.getClients();

		// The discards summary needs a second "show client stats" request. Its results are joined
		// to the detail results by map key. A client with no stats entry is still returned without
		// a summary, and a stats entry with no detail client is dropped.
		boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.clientMsgDscrdsSummary);
		if (!excludeTotalDiscards)
		{
			// Always built from the local selectors, even when the request had no paging filter.
			// For example, an unfiltered request yields count -1, null indexes, vpnIdIndex -1 and
			// name null. Argument order is count, vrIndex, nameIndex, vpnIdIndex, name, VPN, type,
			// username.
			ClientPagingFilter filter = new ClientPagingFilter(
					com.dorlavan.im.objects.router.Client.class, 
					count, vrIndex, nameIndex, vpnIdIndex, name, msgVpnName, type, username);
			
			// This request repeats the selectors of the detail request but asks for stats instead
			// of detail. The two must select the same clients, or the key join above leaves
			// summaries missing.
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			if (name != null && name.length() != 0)
				document.addNewRpc().addNewShow().addNewClient().setName(name);
			else
				document.addNewRpc().addNewShow().addNewClient().setName("*");
			// Here the stats element is added right after the name, whereas the detail request
			// adds its detail element last.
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
				document.getRpc().getShow().getClient().setVpnName(msgVpnName);

			if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && 
					nameIndex.length() > 0 && vpnIdIndex >= 0)
			{
				document.getRpc().getShow().getClient().addNewFollowingClient();
				document.getRpc().getShow().getClient().setFcVrIndex(
						VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
				document.getRpc().getShow().getClient().setFcClientName(nameIndex);
				document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
			}
			// The same count limit as the detail request applies, so both pages cover the same
			// number of clients.
			if (count > 0)
			{
				document.getRpc().getShow().getClient().addNewCount();
				document.getRpc().getShow().getClient().setNumElements(count);
			}
			
			ClientTotalMsgDiscardsSEMPParser parser = null;
			try
			{
				// The stats parser receives the rebuilt paging filter rather than the router DN.
				parser = new ClientTotalMsgDiscardsSEMPParser(filter);
			}
			catch (Exception e)
			{
				throw new IMException(e.getMessage(), e);
			}
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);	
			// Map from client key to summary, filled by the parser during the send above.
			Map<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
	
			// retList gets exactly one entry per detail client, in the map's iteration order,
			// whether or not a summary was found for it.
			Iterator<?> it = retMap.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<?,?> entry = (Map.Entry<?,?>)it.next();
				// Lookup by the detail map's key. For example, key "k" found in both maps gets its
				// summary; "k" found only in the detail map is added without one.
				ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
				ManagedObjectDetails mo = (ManagedObjectDetails)entry.getValue();
	
				if (discards != null) 
				{
					// The summary is added to the details object that is already in retMap, so
					// that object carries it as well.
					mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
				}
				retList.add(mo);
			}
		}
		else
		{
			// When discards are excluded, no clientMsgDscrdsSummary attribute is added at all.
			// getObject, by contrast, adds Null for it.
			Iterator<?> it = retMap.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<?,?> entry = (Map.Entry<?,?>)it.next();
				ManagedObjectDetails mo = (ManagedObjectDetails)entry.getValue();
				retList.add(mo);
			}
		}
	}

	/**
	 * Reads one client named by the request DN. It sends detail, connections and web transport
	 * requests, then subscriptions and stats unless the filter excludes them. Each reply fills
	 * part of one AttributeList, and the method ends by adding a single ManagedObjectDetails to
	 * retList. It throws NoSuchObjectInstanceException when the detail or stats reply has no
	 * matching client, and when the connections reply has none for a non-RDP client.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		// The name and VPN come from the DN and are reused as the selectors for every request
		// below.
		String name = (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();
		// Names starting with "#rdp" mark an RDP client. For these, an empty connections reply
		// does not fail the get, and the detail-result client is kept instead.
		boolean isRdpClient = name.startsWith("#rdp");
	
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		(document.addNewRpc().addNewShow().addNewClient()).setName(name);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewDetail();
		
		// The single-argument sendGet has no parser, and the reply document is walked directly
		// below.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		ClientType client = null;
		// The one attribute list that all requests of this method add to. Later adds for the same
		// id, as with msgVpn, stand in for earlier ones.
		AttributeList attrList = new AttributeList();

		// The reply holds the client either directly or under the primary, backup or internal
		// virtual router, checked in that order. Only the first client of the first non-empty
		// router group is used. If the primary array is present but has no clients, the backup and
		// internal groups are not looked at.
		int num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) 
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) 
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) 
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		// Thrown when no virtual-router group yields a client, including when the reply has none
		// of the arrays at all.
		if (client == null)
		{
			throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
		}
		// retname is used both for the match check and as the stored name.
		String retname = client.getName();
		// The show request takes a name pattern ("*" lists everything), so the returned client
		// must equal the requested name exactly. Otherwise the object is reported as missing.
		if (!retname.equals(name))
		{
			throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
		}
		attrList.add(AttributeId.name, retname);
		attrList.add(AttributeId.type, client.getType());
		// numSubscriptions is boxed from the reply's int and is not guarded by an isSet check.
		attrList.add(AttributeId.numSubscriptions, new Integer(client.getNumSubscriptions()));
		// The uptime is stored as the reply's string and is not parsed.
		attrList.add(AttributeId.uptimeString, client.getUptime());

		// msgVpn starts as Null and is added again with a DN only when the reply carries a VPN.
		attrList.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
		// Shared by the VPN, profile, ACL profile and client username DNs below. Each of those is
		// built as a sibling under the client DN's parent.
		DistinguishedName vpnDN = null;
		if (client.isSetMessageVpn()) {
			// The VPN DN is built under the parent of the client DN, from the VPN name in the
			// reply, not from the requested VPN.
			vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, client.getMessageVpn());
			attrList.add(AttributeId.msgVpn, vpnDN);
		}

		// Unlike most fields, the profile has no isSet check, so a profile DN is always built from
		// whatever getProfile returns.
		String profile = client.getProfile();
		AttributeList dnAttrList = new AttributeList();
		dnAttrList.add(AttributeId.name, profile);
		// vpnDN is null here if the reply had no VPN. The profile DN is still built with it.
		dnAttrList.add(AttributeId.msgVpn,vpnDN);
		DistinguishedName profileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, dnAttrList);
		attrList.add(AttributeId.profile,profileDN);

		// Follows the same pattern as msgVpn: Null first, replaced by a DN keyed by name and VPN
		// only when the reply sets an ACL profile.
		attrList.add(AttributeId.aclProfile, NullAttributeValue.onlyInstance);
		if (client.isSetAclProfile())
		{
			String aclProfile = client.getAclProfile(); 
			dnAttrList = new AttributeList();
			dnAttrList.add(AttributeId.name,aclProfile);
			dnAttrList.add(AttributeId.msgVpn,vpnDN);
			DistinguishedName aclProfileDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.ACLProfile.class, dnAttrList);
			attrList.add(AttributeId.aclProfile,aclProfileDN);
		}

		// The authorization group is kept as the reply's plain value rather than turned into a DN.
		attrList.add(AttributeId.authorizationGroup, NullAttributeValue.onlyInstance);
		if (client.isSetAuthorizationGroup())
			attrList.add(AttributeId.authorizationGroup, client.getAuthorizationGroup());

		// The client username becomes a DN keyed by name and VPN, like the profiles. Without one
		// the attribute is Null.
		if (client.isSetClientUsername())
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
		// Each optional field from here on follows one rule: the reply value when set, Null when
		// not. Booleans are boxed and large integers narrowed.
		if (client.isSetUser())
			attrList.add(AttributeId.user, client.getUser());
		else
			attrList.add(AttributeId.user, NullAttributeValue.onlyInstance);
		if (client.isSetDescription())
			attrList.add(AttributeId.description, client.getDescription());
		else
			attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
		if (client.isSetSlowSubscriber())
			attrList.add(AttributeId.slowSubscriber, Boolean.valueOf(client.getSlowSubscriber()));
		else
			attrList.add(AttributeId.slowSubscriber, NullAttributeValue.onlyInstance);
		if (client.isSetNoLocal())
			attrList.add(AttributeId.noLocalDelivery, Boolean.valueOf(client.getNoLocal()));
		else
			attrList.add(AttributeId.noLocalDelivery, NullAttributeValue.onlyInstance);
		if (client.isSetSoftwareVersion())
			attrList.add(AttributeId.version, client.getSoftwareVersion());
		else
			attrList.add(AttributeId.version, NullAttributeValue.onlyInstance);
		// The same set-or-Null rule written as a conditional expression.
		attrList.add(AttributeId.originalClientUsername, client.isSetOriginalClientUsername() ? 
				client.getOriginalClientUsername() : NullAttributeValue.onlyInstance);
		if (client.isSetSoftwareDate())
			attrList.add(AttributeId.softwareDate, client.getSoftwareDate());
		else
			attrList.add(AttributeId.softwareDate, NullAttributeValue.onlyInstance);
		if (client.isSetPlatform())
			attrList.add(AttributeId.platform, client.getPlatform());
		else
			attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
		if (client.isSetElidingEnabled())
			attrList.add(AttributeId.elidingEnabled, Boolean.valueOf(client.getElidingEnabled()));
		else
			attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
		// BigInteger.longValue keeps only the low 64 bits, so larger counts wrap.
		if (client.isSetElidingTopics())
			attrList.add(AttributeId.elidingTopics, Long.valueOf(client.getElidingTopics().longValue()));
		else
			attrList.add(AttributeId.elidingTopics, NullAttributeValue.onlyInstance);
		if (client.isSetElidingTopicsHwm())
			attrList.add(AttributeId.elidingTopicsHwm, Long.valueOf(client.getElidingTopicsHwm().longValue()));
		else
			attrList.add(AttributeId.elidingTopicsHwm, NullAttributeValue.onlyInstance);
		// The DTO priorities are stored as the reply's getters return them, with no conversion.
		if (client.isSetDtoLocalPriority())
			attrList.add(AttributeId.dtoLocalPriority, client.getDtoLocalPriority());
		else
			attrList.add(AttributeId.dtoLocalPriority, NullAttributeValue.onlyInstance);
		if (client.isSetDtoNetworkPriority())
			attrList.add(AttributeId.dtoNetworkPriority, client.getDtoNetworkPriority());
		else
			attrList.add(AttributeId.dtoNetworkPriority, NullAttributeValue.onlyInstance);
		// The flow totals are boxed as Integer, not narrowed to long like the eliding counts.
		if (client.isSetTotalIngressFlows())
			attrList.add(AttributeId.totalIngressFlows, Integer.valueOf(client.getTotalIngressFlows()));
		else
			attrList.add(AttributeId.totalIngressFlows, NullAttributeValue.onlyInstance);
		if (client.isSetTotalEgressFlows())
			attrList.add(AttributeId.totalEgressFlows, Integer.valueOf(client.getTotalEgressFlows()));
		else
			attrList.add(AttributeId.totalEgressFlows, NullAttributeValue.onlyInstance);
		// Event flags are boxed as Boolean. Each one is Null when the reply does not set it.
		if (client.isSetLargeMessageEventRaised())
			attrList.add(AttributeId.largeMsgEventRaised, Boolean.valueOf(client.getLargeMessageEventRaised()));
		else
			attrList.add(AttributeId.largeMsgEventRaised, NullAttributeValue.onlyInstance);
		if (client.isSetMessageTooBigEventRaised())
			attrList.add(AttributeId.msgTooBigEventRaised, Boolean.valueOf(client.getMessageTooBigEventRaised()));
		else
			attrList.add(AttributeId.msgTooBigEventRaised, NullAttributeValue.onlyInstance);
		if (client.isSetParseErrorEventRaised())
			attrList.add(AttributeId.parseErrEventRaised, Boolean.valueOf(client.getParseErrorEventRaised()));
		else
			attrList.add(AttributeId.parseErrEventRaised, NullAttributeValue.onlyInstance);
		if (client.isSetWebTransportSession())
			attrList.add(AttributeId.webTransportSession, client.getWebTransportSession());
		else
			attrList.add(AttributeId.webTransportSession, NullAttributeValue.onlyInstance);
		if (client.isSetClientAddress())
			attrList.add(AttributeId.clientAddress, client.getClientAddress());
		else
			attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
		if (client.isSetSslVersion())
			attrList.add(AttributeId.sslVersion, client.getSslVersion());
		else
			attrList.add(AttributeId.sslVersion, NullAttributeValue.onlyInstance);
		if (client.isSetSslCipherDescription())
			attrList.add(AttributeId.sslCipherDescription, client.getSslCipherDescription());
		else
			attrList.add(AttributeId.sslCipherDescription, NullAttributeValue.onlyInstance);
		// The downgrade flag is stored as the getter returns it, without Boolean.valueOf.
		if (client.isSetSslDowngradedToPlainText())
			attrList.add(AttributeId.sslDowngraded, client.getSslDowngradedToPlainText());
		else
			attrList.add(AttributeId.sslDowngraded, NullAttributeValue.onlyInstance);

		// Second request: the same name and VPN selectors, this time with a connections child
		// instead of detail.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		(document.addNewRpc().addNewShow().addNewClient()).setName(name);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewConnections();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument)response.getDocument();
		// RDP clients keep the detail result if the connections reply has no entry
		if (!isRdpClient) client = null;
		// The same direct, primary, backup, internal search as for the detail reply. It is
		// repeated for the web transport and stats replies below.
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) 
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) 
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) 
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		// Only non-RDP clients fail when the connections reply has no entry.
		if (!isRdpClient && client == null)
			throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
		// Null is added first and then the set, so the attribute ends as a set, empty when the
		// reply lists no connections.
		attrList.add(AttributeId.clientConnectionsStats, NullAttributeValue.onlyInstance);
		LinkedHashSet<ClientConnectionStats> connections = new LinkedHashSet<ClientConnectionStats>();
		attrList.add(AttributeId.clientConnectionsStats, connections);
		// client is never null here. Non-RDP clients threw just above, and RDP clients fall back
		// to the detail result, which was checked non-null earlier.
		if (client.sizeOfConnectionArray() > 0)
		{
			// For example, a reply with three connections yields stats with ids 0, 1 and 2.
			for (int i = 0; i < client.sizeOfConnectionArray(); ++i)
			{
				ConnectionsType connection = client.getConnectionArray(i);
				// The loop index is the connection id. The LinkedHashSet keeps the reply order.
				ClientConnectionStats stats = new ClientConnectionStats(i);
				// The foreign address of the connection is reported as the client address, and the
				// local address is set separately below.
				stats.setClientAddress(connection.getForeignAddress());
				// Compressed connections get "-c" appended to the protocol, so a protocol P is
				// reported as "P-c".
				if (connection.getIsZip())
					stats.setProtocol(connection.getProtocol() + "-c");
				else
					stats.setProtocol(connection.getProtocol());
				stats.setLocalAddress(connection.getLocalAddress());
				// Each counter is narrowed with longValue, keeping only the low 64 bits of the
				// reply value.
				stats.setRecvQBytes(connection.getReceiveQueueBytes().longValue());
				stats.setSendQBytes(connection.getSendQueueBytes().longValue());
				// The state string is passed through unchanged.
				stats.setState(connection.getState());
				stats.setRecvOoO(connection.getSegmentsReceivedOutOfOrder().longValue());
				stats.setFastRetransmit(connection.getFastRetransmits().longValue());
				stats.setTimedRetransmit(connection.getTimedRetransmits().longValue());
				stats.setInterfaceName(connection.getInterface());
				stats.setConnectionUptime(connection.getConnectionUptimeS().longValue());
				stats.setAdvertisedWindowSize(connection.getAdvertisedWindowSize().longValue());
				stats.setBandwidthWindowSize(connection.getBandwidthWindowSize().longValue());
				// These values are passed as the getters return them, without the longValue
				// narrowing applied to the BigInteger counters.
				stats.setBlockedCyclesPercent(connection.getBlockedCyclesPercent());
				stats.setBytesReceived32(connection.getBytesReceived32Bits().longValue());
				stats.setBytesSent32((connection.getBytesSent32Bits().longValue()));
				stats.setCongestionWindowSize(connection.getCongestionWindowSize().longValue());
				stats.setConnectionName(connection.getConnectionName());
				stats.setMaximumSegmentSize(connection.getMaximumSegmentSize());
				stats.setRetransmitTime(connection.getRetransmitTimeMs());
				stats.setRoundTripTimeMinimum(connection.getRoundTripTimeMinimumUs());
				stats.setRoundTripTimeSmooth(connection.getRoundTripTimeSmoothUs());
				stats.setRoundTripTimeVariance(connection.getRoundTripTimeVarianceUs());
				stats.setSlowStartThresholdSize(connection.getSlowStartThresholdSize().longValue());
				stats.setTransmitWindowSize( connection.getTransmitWindowSize().longValue());
				stats.setRecvQSegments(connection.getReceiveQueueSegments().longValue());
				stats.setSendQSegments(connection.getSendQueueSegments().longValue());
				connections.add(stats);
			}
		}
		
		// Web attributes default to Null and stay Null when the reply has no web transport entry.
		attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webRemainTimeout, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webIngressConnection, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.webEgressConnection, NullAttributeValue.onlyInstance);

		// Third request: the same selectors with a web transport child.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		(document.addNewRpc().addNewShow().addNewClient()).setName(name);
		document.getRpc().getShow().getClient().setVpnName(vpnName);
		document.getRpc().getShow().getClient().addNewWebTransport();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument)response.getDocument();
		// Reset so a client left over from the connections reply is never read as web transport
		// data. A missing client here leaves the web attributes Null instead of throwing.
		client = null;
		num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
		if (num > 0)
			client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
		else
		{
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
			if (num > 0)
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
				if (num > 0) 
					client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
			}
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
					if (num > 0) 
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
						if (num > 0) 
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
					}
				}
			}
		}
		// Only the first web transport entry is used.
		if (client != null && client.sizeOfWebTransportArray() > 0)
		{
			ClientType.WebTransport webTransportInfo = client.getWebTransportArray(0);
			
			// The getters' values are boxed into Long, and these three fields are not guarded by
			// isSet checks.
			attrList.add(AttributeId.maxWebPayload, Long.valueOf(webTransportInfo.getMaxWebPayload()));
		
			attrList.add(AttributeId.webInactiveTimeout, Long.valueOf(webTransportInfo.getWebInactiveTimeout()));
		
			attrList.add(AttributeId.webRemainTimeout, Long.valueOf(webTransportInfo.getWebRemainingTimeout()));
		
			if (webTransportInfo.isSetWebIngressConnection())
			{
				// The ingress connection is built only when the reply sets it. Otherwise
				// webIngressConnection stays Null.
				WebConnectionType connType = webTransportInfo.getWebIngressConnection();
				// Ingress connections are numbered 0 and egress connections 1.
				WebConnection webConn = new WebConnection(0);
				// The TCP port is narrowed to int by cast.
				webConn.setTcpPort(connType.getWebTcpPort());
				webConn.setTcpState(connType.getWebTcpState());
				webConn.setUptime(connType.getWebUptime());
				webConn.setRequests(connType.getWebRequests());
				webConn.setResponses(connType.getWebResponses());
				webConn.setEncoding(connType.getWebEncoding());
				// The transport protocol is set only when the reply carries one.
				if (connType.isSetWebProtocol()) webConn.setTransportProtocol(connType.getWebProtocol());
				// The SSL fields are copied without isSet checks, unlike the transport protocol
				// above.
				webConn.setSslVersion(connType.getSslVersion());
				webConn.setSslCipherDescription(connType.getSslCipherDescription());
				attrList.add(AttributeId.webIngressConnection, webConn);
			}
			
			// Egress is handled exactly like ingress, with id 1, and is independent of it: either
			// one may be present alone.
			if (webTransportInfo.isSetWebEgressConnection())
			{
				WebConnectionType connType = webTransportInfo.getWebEgressConnection();
				WebConnection webConn = new WebConnection(1);
				webConn.setTcpPort(connType.getWebTcpPort());
				webConn.setTcpState(connType.getWebTcpState());
				webConn.setUptime(connType.getWebUptime());
				webConn.setRequests(connType.getWebRequests());
				webConn.setResponses(connType.getWebResponses());
				webConn.setEncoding(connType.getWebEncoding());
				if (connType.isSetWebProtocol()) webConn.setTransportProtocol(connType.getWebProtocol());
				webConn.setSslVersion(connType.getSslVersion());
				webConn.setSslCipherDescription(connType.getSslCipherDescription());
				attrList.add(AttributeId.webEgressConnection, webConn);
			}
		}

		// Excluded subscriptions are reported as Null, and no request is sent for them.
		if (isExcluded(request.getFilter(), AttributeId.clientTopicSubscriptions))
			attrList.add(AttributeId.clientTopicSubscriptions, NullAttributeValue.onlyInstance);
		else
		{
			// Fourth request: the same selectors with a subscriptions child. It is sent only when
			// subscriptions are not excluded.
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			(document.addNewRpc().addNewShow().addNewClient()).setName(name);
			document.getRpc().getShow().getClient().setVpnName(vpnName);
			document.getRpc().getShow().getClient().addNewSubscriptions();
			// With a subscription filter the count is always sent. The following-sequence cursor
			// is sent only for a sequence number of 0 or more.
			if (request.getFilter() instanceof SubscriptionFilter) 
			{
				// For example, count 50 with sequence number 10 sends 50 elements following index
				// 10, while sequence number -1 sends only the count.
				SubscriptionFilter filter = (SubscriptionFilter)request.getFilter();
				document.getRpc().getShow().getClient().addNewCount();
				document.getRpc().getShow().getClient().setNumElements(filter.getCount());
				if (filter.getSequenceNumber() >= 0)
				{
					document.getRpc().getShow().getClient().addNewFollowingSeqNum();
					// The sequence number is widened into a BigInteger for the index element.
					document.getRpc().getShow().getClient().setIndex(BigInteger.valueOf(filter.getSequenceNumber()));
				}
			}
			
			TopicSubscriptionSEMPParser parser = null;
			try
			{
				// The parser is built with no arguments, and any construction failure is rethrown
				// as IMException with the same message.
				parser = new TopicSubscriptionSEMPParser();
			}
			catch (Exception e)
			{
				throw new IMException(e.getMessage(), e);
			}
			// The response is not read; subscriptions come from the parser.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
	
			// The parser's collected subscriptions are stored as the attribute value after the
			// send returns.
			attrList.add(AttributeId.clientTopicSubscriptions, parser.getSubscriptions());
		}

		// Excluded discards are reported as Null, and no stats request is sent.
		boolean excludeTotalDiscards = isExcluded(request.getFilter(), AttributeId.clientMsgDscrdsSummary);
		if (excludeTotalDiscards)
			attrList.add(AttributeId.clientMsgDscrdsSummary, NullAttributeValue.onlyInstance);
		else
		{
			// Fifth request: the same selectors with a stats child. Its reply is walked directly,
			// not through a parser.
			document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			(document.addNewRpc().addNewShow().addNewClient()).setName(name);
			document.getRpc().getShow().getClient().setVpnName(vpnName);
			document.getRpc().getShow().getClient().addNewStats();
			// This send passes false and no parser, yet its response document is read below.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
	
			replyDocument = (RpcReplyDocument)response.getDocument();
			// Reset so that no client from an earlier reply is mistaken for the stats result.
			client = null;
			num = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray().length;
			if (num > 0)
				client = replyDocument.getRpcReply().getRpc().getShow().getClient().getClientArray(0);
			else
			{
				num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray().length;
				if (num > 0)
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray().length;
					if (num > 0) 
						client = replyDocument.getRpcReply().getRpc().getShow().getClient().getPrimaryVirtualRouterArray(0).getClientArray(0);
				}
				else
				{
					num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray().length;
					if (num > 0)
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray().length;
						if (num > 0) 
							client = replyDocument.getRpcReply().getRpc().getShow().getClient().getBackupVirtualRouterArray(0).getClientArray(0);
					}
					else
					{
						num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray().length;
						if (num > 0)
						{
							num = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray().length;
							if (num > 0) 
								client = replyDocument.getRpcReply().getRpc().getShow().getClient().getInternalVirtualRouterArray(0).getClientArray(0);
						}
					}
				}
			}
			// A client that disappears between the earlier requests and this stats request fails
			// the whole get.
			if (client == null)
				throw new NoSuchObjectInstanceException("Client doesn't exist", com.dorlavan.im.objects.router.Client.class, dn);
	
			// The stats element is read without an isSet check, so a reply client without stats is
			// not handled separately.
			SolStatsType stats = client.getStats();
			// Three running totals, each starting at 0, fed from the ingress and egress discard
			// groups below.
			long inDiscards = 0;
			long noMatch = 0;
			long egDiscards = 0;
			
			// Topic-parse, parse and too-big discards are summed as ingress discards. For example,
			// 2 + 1 + 3 gives 6. No-subscription-match drops are counted apart.
			inDiscards += stats.getIngressDiscards().getTopicParseError();
			inDiscards += stats.getIngressDiscards().getParseError();
			inDiscards += stats.getIngressDiscards().getMsgTooBig();
			// No-subscription-match drops go to their own counter, separate from inDiscards.
			noMatch +=  stats.getIngressDiscards().getNoSubscriptionMatch();
	
			// The egress total is taken as reported, with no summing of parts.
			egDiscards += stats.getEgressDiscards().getTotalEgressDiscards();
			
			// Constructor order is ingress, egress, no-match, which differs from the order the
			// locals are declared in.
			attrList.add(AttributeId.clientMsgDscrdsSummary, new ClientMsgDiscardsSummary(
					inDiscards, egDiscards, noMatch));
		}
		
		// The details carry the request's own name binding and DN, not a DN rebuilt from the
		// reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	/**
	 * Delegates to createDN with a full attribute list of naming values.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
	throws MissingAttributeValueException
	{
		// Passes the full attribute list straight through, with the parent and subordinate class
		// unchanged.
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * Delegates to createDN with a single naming attribute.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
	throws MissingAttributeValueException
	{
		// Passes the single naming attribute and its value straight through.
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
