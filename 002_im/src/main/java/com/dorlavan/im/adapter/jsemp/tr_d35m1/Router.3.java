package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.List;
import java.util.Set;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * SEMP-backed router object that turns IM set requests and named actions into RPC documents sent
 * through the protocol adapter.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
	/**
	 * This is static, so all Router instances share one metadata object. getMetadata returns null
	 * until it is assigned.
	 */
	public static ManagedObjectMetadata Meta;

	public Router(IM_SEMPProtocolAdapter adapter) {
		super(adapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		AttributeList modattr = request.getModificationList().getReplaceAttributes();
		// Replacements go first, then set-to-default. The default step also gets the replace list,
		// so both sets of changes are handled together.
		replaceRouterAttrs(request.getManagedObjectInstance(), modattr);

		Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultRouterAttrs(request.getManagedObjectInstance(), setToDefaultAttrs, modattr);
	}

	@Override
	public Object performAction(IMAction action, NameBinding nameBinding) throws IMException {
		// Names are matched exactly and case-sensitively, and the spellings use mixed casing
		// ("setClock", "GetPlatform"), so callers must send them verbatim. A null name throws
		// NullPointerException here.
		if (action.getName().equals("setClock")) {
			setClock(action.getParameterList());
		} else if (action.getName().equals("shutdownRedundancy")) {
			shutdownRedundancy();
		} else if (action.getName().equals("noShutdownRedundancy")) {
			noShutdownRedundancy();
		} else if (action.getName().equals("releaseActivity")) {
			releaseActivity();
		} else if (action.getName().equals("noReleaseActivity")) {
			noReleaseActivity();
		} else if (action.getName().equals("revertActivity")) {
			revertActivity();
		} else if (action.getName().equals("shutdownRouting")) {
			shutdownRoutingInterface();
		} else if (action.getName().equals("noShutdownRouting")) {
			noShutdownRoutingInterface();
		} else if (action.getName().equals("clearDataplaneStats")) {
			clearDataplaneStats();
		} else if (action.getName().equals("clearCSPFNeighborStats")) {
			clearCSPFNeighborStats();
		} else if (action.getName().equals("backup")) {
			backup(action.getParameterList());
		} else if (action.getName().equals("reload")) {
			reload(action.getParameterList());
		// The following GetProtocolMsgCount and ResetProtocolMsgCount
		// are pseudo actions to get trouble-shooting information from the
		// protocol adapter.
		} else if (action.getName().equals("GetProtocolMsgCount")) {
			// Counts come from the protocol adapter itself, not from the router, and are returned
			// boxed as Integer.
			return new Integer(m_protocolAdapter.getMsgCount());
		} else if (action.getName().equals("ResetProtocolMsgCount")) {
			// Resets the adapter's counter that GetProtocolMsgCount reads.
			m_protocolAdapter.resetMsgCount();
		} else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
			clearNoSubscriptionMatchLog();
		} else if (action.getName().equals("gatherDiagnostics")) {
			return gatherDiagnostics(action.getParameterList());
		} else if (action.getName().equals("changeCurrentUserPassword")) {
			changeCurrentUserPassword(action.getParameterList());
		} else if (action.getName().equals("addKerberosKey")) {
			addKerberosKey(action.getParameterList());
		} else if (action.getName().equals("deleteKerberosKeytab")) {
			deleteKerberosKeytab(action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheClusters")) {
			// Retrieve* and Get* queries pass the target instance and the parameter list, and
			// return the helper's result directly.
			return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheInstances")) {
			return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
			return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveClients")) {
			return getClients(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveClientSortedStats")) {
			return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
			return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSTopics")) {
			return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSQueues")) {
			return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveRadiusServers")) {
			return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveLdapServers")) {
			return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveMemorySlotInfos")) {
			return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
			return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveRemoteVPNs")) {
			return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
			return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
			return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("retrieveSupportedTimeZones")) {
			return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("GetSupportedCipherSuite")) {
			return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("GetDefaultCipherSuite")) {
			return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("clearLogsRestErrorResponses")) {
			RpcDocument req = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// Builds a "clear log rest errors" RPC. The action name is passed along with the
			// request, and the caller gets null back.
			req.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "clearLogsRestErrorResponses");
		} else if (action.getName().equals("RetrieveRestConsumer")) {
			return getRestConsumer(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveRestQueueBinding")) {
			return getRestQueueBinding(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("GetLogRestErrorResponse")) {
			return getLogRestErrorResponse(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats")) {
			return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveRestConsumerSummaryStats")) {
			return getRestConsumerSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats")) {
			return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals("GetPlatform")) {
			RpcDocument req = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			req = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// Reads the platform from the "show hardware" reply. This is a get, not an action, so
			// it goes through sendGet.
			req.addNewRpc().addNewShow().addNewHardware();
			    SEMPProtocolResponse Response = m_protocolAdapter.sendGet(
						new SEMPProtocolRequest(req));
			// The reply is cast to RpcReplyDocument. Any other document type throws
			// ClassCastException rather than IMException.
			return ((RpcReplyDocument) Response.getDocument()).getRpcReply().getRpc().getShow().getHardware().getPlatform();
		} else {
			// An unknown name throws an unchecked exception, not IMException, so callers catching
			// only IMException won't catch it.
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		}
		// Every branch that doesn't return a value ends here, so write-only actions like setClock
		// or reload give the caller null.
		return null;
	}

	/**
	 * A router has no child summaries to report, so retCol is left unchanged.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest getReq, NameBinding nb, List<ManagedObjectDetails> retCol) throws IMException {
		// Nothing to do
	}

}
