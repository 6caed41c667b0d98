package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.attribute.impl.MessageVPNServiceInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrV6_0.EventThresholds;
import sempSchemaTrV6_0.MessageSpoolMessageVpnEntry;
import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

/**
 * Reads a Message VPN and its attributes from the broker through the SEMP schema this package is
 * built against.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {

/**
 * Builds one ManagedObjectDetails for the VPN named in the request's DN. It sends up to four show
 * requests: the VPN itself, its message spool, its subscriptions and its services. The last two
 * are skipped when the request's filter excludes them.
 */
@Override
protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
{
	DistinguishedName dn = request.getManagedObjectInstance();
		
	String name = (String) getDNAttribute(dn, nb, AttributeId.name);
	
	
	RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	
	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
	
	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	
	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	
	// An empty VPN list in the reply means the VPN does not exist on the broker.
	if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0)
		throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
	
	
	AttributeList attrList = new AttributeList();
	RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
	// check that name is the same
	String retname = vpn.getName();
	// The reply must name exactly the requested VPN, compared case-sensitively. A different first
	// entry is reported as a missing object rather than returned.
	if (!retname.equals(name))
		throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
	attrList.add(AttributeId.name, retname);
	
	
	attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
	attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
	attrList.add(AttributeId.vpnOperational, vpn.getOperational());
	attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());
	// Distributed cache mgmt enabled
	if (vpn.isSetDistributedCacheManagementEnabled())
		attrList.add(AttributeId.distributedCacheMgmtEnabled, vpn.getDistributedCacheManagementEnabled());
	else
		attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
	
	
	if (vpn.isSetSempOverMessageBusConfiguration())
	{
		// SEMP Over Message Bus
		attrList.add(AttributeId.sempOverMsgBusEnabled, vpn.getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());
				
		// Admin commands allowed
		attrList.add(AttributeId.adminCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
		
		// Distributed Cache allowed
		attrList.add(AttributeId.distributedCacheCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
		
		// Client commands allowed
		attrList.add(AttributeId.clientCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());
		
		// Show commands allowed
		attrList.add(AttributeId.showCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
		
		// Legacy show clear commands allowed
		attrList.add(AttributeId.legacyShowClearCmdsEnabled, vpn.getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
		
	}
	else
	{
		// These are just defaults
		attrList.add(AttributeId.sempOverMsgBusEnabled, Boolean.TRUE);
		attrList.add(AttributeId.adminCmdsEnabled, Boolean.FALSE);
		attrList.add(AttributeId.distributedCacheCmdsEnabled, Boolean.FALSE);
		attrList.add(AttributeId.clientCmdsEnabled, Boolean.FALSE);
		attrList.add(AttributeId.showCmdsEnabled, Boolean.FALSE);
		attrList.add(AttributeId.legacyShowClearCmdsEnabled, Boolean.TRUE);
	}
	
	attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
	attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
	attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
	attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));

	// Unlike exportSubscriptions below, which defaults to false, an absent management flag is
	// reported as null.
	if (vpn.isSetIsManagementMessageVpn())
		attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
	else
		attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
	
	// Export subscriptions
	if (vpn.isSetExportSubscriptions())
	{
		attrList.add(AttributeId.exportSubscriptions, vpn.getExportSubscriptions());
	}
	else
	{
		attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
	}
	
	if (vpn.isSetExportSubscriptionsPercentComplete())
	{
		attrList.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn.getExportSubscriptionsPercentComplete()));
	}
	else
	{
		attrList.add(AttributeId.exportSubscriptnCompletePercentage, NullAttributeValue.onlyInstance);
	}
	
	if (vpn.isSetMaxConnections())
		attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
	else
		attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
	
	if (vpn.isSetMaxSubscriptions())
		attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn.getMaxSubscriptions()));
	else
		attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
	
	// Every event attribute is first given a null so it is present even when the broker omits the
	// event configuration or a threshold. The block below adds the reported values for the same
	// ids afterwards, so this order must stay.
	attrList.add(AttributeId.largeMsgThreshold, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.publishClient, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.publishMsgVpn, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.publishSubscription, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.inMsgRateSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.inMsgRateClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.egMsgRateSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.egMsgRateClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);
	if (vpn.isSetEventConfiguration())
	{
		// The large-message threshold is read without an isSet check, so this block expects the
		// broker to include it whenever it sends an event configuration.
		attrList.add(AttributeId.largeMsgThreshold, vpn.getEventConfiguration().getLargeMessageThreshold().longValue());
		attrList.add(AttributeId.logTag, vpn.getEventConfiguration().getEventLogTag());
		attrList.add(AttributeId.publishClient, vpn.getEventConfiguration().getPublishClientEventMessagesEnabled());
		attrList.add(AttributeId.publishMsgVpn, vpn.getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
		attrList.add(AttributeId.publishSubscription, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());
		
		if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect())
			attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
		else
			attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, Boolean.TRUE); // defaults to true
		
		int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
		for (int i = 0; i < num; ++i)
		{
			EventThresholds t = vpn.getEventConfiguration().getEventThresholdsArray(i);
			// Threshold names are matched ignoring case, and unknown names are skipped. When a
			// percentage pair is present it is used instead of absolute values; otherwise the set
			// and clear values are read as absolute numbers.
			if (t.getName().equalsIgnoreCase("connections"))
			{
				if (t.isSetSetPercentage())
				{
					attrList.add(AttributeId.connectionsSetPercentage, (long)t.getSetPercentage());
					attrList.add(AttributeId.connectionsClearPercentage, (long)t.getClearPercentage());
				}
				else
				{
					attrList.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
					attrList.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
				}
			}
			else if (t.getName().equalsIgnoreCase("ingress-message-rate"))
			{
				attrList.add(AttributeId.inMsgRateSetValue, t.getSetValue().longValue());
				attrList.add(AttributeId.inMsgRateClearValue, t.getClearValue().longValue());
			}
			else if (t.getName().equalsIgnoreCase("egress-message-rate"))
			{
				attrList.add(AttributeId.egMsgRateSetValue, t.getSetValue().longValue());
				attrList.add(AttributeId.egMsgRateClearValue, t.getClearValue().longValue());
			}
			else if (t.getName().equalsIgnoreCase("subscriptions"))
			{
				if (t.isSetSetPercentage())
				{
					attrList.add(AttributeId.subscriptnsSetPercentage, (long)t.getSetPercentage());
					attrList.add(AttributeId.subscriptnsClearPercentage, (long)t.getClearPercentage());
				}
				else
				{
				attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
				attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
				}
			}
		}
	}
	
	// Authentication defaults, replaced below when the broker reports them
	attrList.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
	if (vpn.isSetRadiusDomain())
		attrList.add(AttributeId.authDomain, vpn.getRadiusDomain());
	if (vpn.isSetAuthType())
	{
		String authTypeStr = vpn.getAuthType();
		
		// Auth type strings are matched ignoring case. An unrecognised string leaves authTypeR2 at
		// the null added above.
		if (authTypeStr.equalsIgnoreCase("Internal database authentication"))
			attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
		else if (authTypeStr.equalsIgnoreCase("no authentication"))
				attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
		else if (authTypeStr.equalsIgnoreCase("RADIUS authentication"))
			attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
		else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) 
			attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
		else if (authTypeStr.equalsIgnoreCase("STS authentication")) 
			attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
		// A profile reference is built only for RADIUS and LDAP. The profile DN is a sibling of
		// this VPN under the same parent DN. Other auth types leave profile null even when the
		// broker names a profile.
		if (vpn.isSetAuthProfile())
		{
			String profileName = vpn.getAuthProfile();
			if (authTypeStr.equalsIgnoreCase("RADIUS authentication"))
			{
				DistinguishedName profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileName);
				attrList.add(AttributeId.profile, profileDn);
			}
			else if (authTypeStr.equalsIgnoreCase("LDAP authentication"))
			{
				DistinguishedName profileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileName);
				attrList.add(AttributeId.profile, profileDn);
			}
		}
	}
	
	// The VPN-level value is converted to an Integer; the spool reply below may add a later value
	// for the same attribute.
	if (vpn.isSetMaximumTransactedSessions())
		attrList.add(AttributeId.maxTransactedSessions, new Integer((int)vpn.getMaximumTransactedSessions()));
	else
		attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
	
	// Spool attributes start as null so they are present when the spool request returns no VPN
	// entry or is tolerated as unavailable. The try block below adds the real values after these.
	attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.allowUnknownPublisherFlow, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.endpointsThresholdHighSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.endpointsThresholdHighClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.endpointsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.endpointsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.maxEgressFlows, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.maxIngressFlows, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
	attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
	
	
	document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
	document.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(name);
	try
	{
		// Spool details come from a second request. Only the two "not available" and "not
		// ad-active" failures are tolerated (the match ignores case); the spool attributes then
		// keep the nulls set above. Any other ProcessingFailureException propagates and fails the
		// whole get.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		int num = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
		if (num > 0)
		{
			MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(0);
			
			// The spool maximum is converted to an Integer and the current usage to a Double, both
			// in megabytes as the broker reports them.
			attrList.add(AttributeId.maxSpoolUsage, new Integer((int)entry.getMaximumSpoolUsageMb()));
			attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
			attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));
			
			if (entry.isSetAllowUnknownPublisherFlow()) 
				attrList.add(AttributeId.allowUnknownPublisherFlow, entry.getAllowUnknownPublisherFlow());
					
			// When the spool reply carries a transacted-session limit, it is added after the
			// VPN-level value from the first request, so the spool value is the later entry.
			if (entry.isSetMaximumTransactedSessions())
				attrList.add(AttributeId.maxTransactedSessions, (int)entry.getMaximumTransactedSessions());
			if (entry.isSetMaximumQueuesAndTopicEndpoints())
				attrList.add(AttributeId.maxEndpoints, (int)entry.getMaximumQueuesAndTopicEndpoints());
			if (entry.isSetMaximumEgressFlows())
				attrList.add(AttributeId.maxEgressFlows, (int)entry.getMaximumEgressFlows());
			if (entry.isSetMaximumIngressFlows())
				attrList.add(AttributeId.maxIngressFlows, (int)entry.getMaximumIngressFlows());
			
			if (entry.isSetEventConfiguration())
			{
				for (int i = 0; i < entry.getEventConfiguration().sizeOfEventThresholdsArray(); ++i)
				{
					EventThresholds thresholds = entry.getEventConfiguration().getEventThresholdsArray(i);
					if (thresholds.getName().equalsIgnoreCase("spool-usage"))
					{
						// Unlike the other spool thresholds, spool-usage adds absolute values only
						// when a set value is reported. A threshold with neither form leaves both
						// pairs null.
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, (long)thresholds.getSetPercentage());
							attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, (long)thresholds.getClearPercentage());
						}
						else if (thresholds.isSetSetValue())
						{
							attrList.add(AttributeId.spoolUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.spoolUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
					else if (thresholds.getName().equalsIgnoreCase("transacted-sessions"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.trSessionThresholdHighSetPercentage, (long)thresholds.getSetPercentage());
							attrList.add(AttributeId.trSessionThresholdHighClearPercentage, (long)thresholds.getClearPercentage());
						}
						else
						{
							attrList.add(AttributeId.trSessionThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.trSessionThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
					else if (thresholds.getName().equalsIgnoreCase("endpoints"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.endpointsThresholdHighSetPercentage, (long)thresholds.getSetPercentage());
							attrList.add(AttributeId.endpointsThresholdHighClearPercentage, (long)thresholds.getClearPercentage());
						}
						else
						{
							attrList.add(AttributeId.endpointsThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.endpointsThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
					else if (thresholds.getName().equalsIgnoreCase("egress-flows"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, (long)thresholds.getSetPercentage());
							attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, (long)thresholds.getClearPercentage());
						}
						else
						{
							attrList.add(AttributeId.egressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.egressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
					else if (thresholds.getName().equalsIgnoreCase("ingress-flows"))
					{
						if (thresholds.isSetSetPercentage())
						{
							attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, (long)thresholds.getSetPercentage());
							attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, (long)thresholds.getClearPercentage());
						}
						else
						{
							attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
							attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
						}
					}
				}
			}
			
			
		}
	}
	catch (ProcessingFailureException e)
	{
		// If we can't determine message-spool attributes, assume it has no value.
		String msg = e.getMessage().toLowerCase();
		if (msg.contains("message spool data not available") || msg.contains("message-spool operational status is not ad-active"))
		{
			// ignore
		}
		else
			throw e;
	}
	
	
	
	// Now for subscr and services    
	if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions))
		attrList.add(AttributeId.vpnSubscriptions, NullAttributeValue.onlyInstance);
	else
	{
		VpnSubscriptionPagingFilterV2 filter = null;
		int count = -1;
		String type = null;
		int routerId = -1;
		long topicPtr = -1;
		long blockPtr = -1;
		long topicIndex = -1;
		
		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
		document.getRpc().getShow().getMessageVpn().addNewSubscriptions();
		
		// Use paging criteria if available
		if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2)
		{
			filter = (VpnSubscriptionPagingFilterV2)request.getFilter();
			
			count = filter.getCount();
			type = filter.getType();
			routerId = filter.getRouterId();
			topicPtr = filter.getTopicPtr();
			blockPtr = filter.getBlockPtr();
			topicIndex = filter.getTopicIndex();
		}
		
		
		
		// A count of exactly 0 yields an empty set without contacting the broker. The -1 default,
		// used when there is no paging filter, means no limit; only a positive count such as 50
		// adds a count element with 50 elements.
		if (count == 0)
		{
			// Nothing to get!
			attrList.add(AttributeId.vpnSubscriptions, new LinkedHashSet());
		}
		else
		{
			
			// Type 
			if (type != null && type.equalsIgnoreCase("primary"))
			{
				// Only "primary", "backup" or "static", matched ignoring case, narrow the listing;
				// any other type value is sent without a type element.
				document.getRpc().getShow().getMessageVpn().addNewPrimary();
			}
			else if (type != null && type.equalsIgnoreCase("backup"))
			{
				document.getRpc().getShow().getMessageVpn().addNewBackup();
			}
			else if (type != null && type.equalsIgnoreCase("static"))
			{
				document.getRpc().getShow().getMessageVpn().addNewStatic();
			}
			
			if (count > 0)
			{
				document.getRpc().getShow().getMessageVpn().addNewCount();
				document.getRpc().getShow().getMessageVpn().setNumElements(count);
			}
			
			// Router, topic ptr, block ptr and topic index must be there toghether
			if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0 && topicIndex >= 0)
			{
				document.getRpc().getShow().getMessageVpn().addNewFollowingTopic();
				document.getRpc().getShow().getMessageVpn().setRouterId(routerId);
				document.getRpc().getShow().getMessageVpn().setTopicPtr(topicPtr);
				document.getRpc().getShow().getMessageVpn().setBlockPtr(blockPtr);
				document.getRpc().getShow().getMessageVpn().setTopicIndex(topicIndex);
			}
			
			//Use special parser for VPN-subscriptions
			VpnSubscriptionSEMPParser parser = null;
			try
			{
				// The filter is null here when the request carried no paging filter. A
				// construction failure is wrapped as an IMException.
				parser = new VpnSubscriptionSEMPParser(filter);
			}
			catch (Exception e)
			{
				throw new IMException(e.getMessage(), e);
			}
			
			// The parser collects the subscriptions from the reply
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
			attrList.add(AttributeId.vpnSubscriptions, parser.getSubscriptions());
		}
	}   	    	
	
	// Excluded service info is returned as null and costs no extra request.
	if (isExcluded(request.getFilter(), AttributeId.serviceInfo))
		attrList.add(AttributeId.serviceInfo, NullAttributeValue.onlyInstance);
	else
	{
		// Insertion order keeps services in the order the broker listed them.
		LinkedHashSet<MessageVPNServiceInfo> serviceInfo = new LinkedHashSet<MessageVPNServiceInfo>();
		
		document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);
		document.getRpc().getShow().getMessageVpn().addNewService();
		
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		// The VPN can vanish between the first request and this one, so an empty reply is again
		// treated as not found.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray() == 0)
			throw new NoSuchObjectInstanceException("Message VPN doesn't exist", com.dorlavan.im.objects.router.MessageVPN.class, dn);
		
		vpn = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0);
				
		// Services
		if (vpn.isSetServices())
		{
			int num = vpn.getServices().sizeOfServiceArray();
			for (int i = 0; i < num; ++i)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn.Services.Service service = vpn.getServices().getServiceArray(i);
				serviceInfo.add(new MessageVPNServiceInfo(service.getServiceName(), 
						service.getEnabled(),
						service.getOperatingStatus().toString()));
			}
		}
		attrList.add(AttributeId.serviceInfo, serviceInfo);
	}
	
	// done
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
}
}
