package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Router managed object for this SEMP schema. It turns set requests and named actions into SEMP
 * RPC documents sent through the protocol adapter.
 */
public class Router extends JSEMPObject implements
		com.dorlavan.im.objects.router.Router {

	/**
	 * All SEMP traffic for this object goes through the given adapter, which is kept by the
	 * superclass and used here as m_protocolAdapter.
	 */
	public Router(final IM_SEMPProtocolAdapter ProtocolAdapter) {
		super(ProtocolAdapter);
	}

	/**
	 * Static and public, so one metadata object is shared by every Router instance. getMetadata
	 * returns null until something assigns it.
	 */
	public static ManagedObjectMetadata Meta;
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	// This method processes a modify (config) request.
	@Override
	public void performRequest(final IMSetRequest request, NameBinding nb) throws IMException {

		// Process attributes that are modified/replaced
		AttributeList attrs = request.getModificationList()
				.getReplaceAttributes();
		// Replacements are applied before set-to-default attributes are processed. The replace
		// list is also handed to the set-to-default step, so that step sees both sets of changes.
		replaceRouterAttrs(request.getManagedObjectInstance(), attrs);

		// Process attributes that are being reset to their default value.
		Set<?> attrIds = request.getModificationList()
				.getSetToDefaultAttributes();
		setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds,
				attrs);
	}

	// This method processes a performAction. Note that it can return null
	// (as when the action does not return a value), or the action's result.
	@Override
	public Object performAction(final IMAction action, NameBinding nb)
			throws IMException {

		// Dispatch uses exact, case-sensitive String.equals, and the names mix conventions
		// ("RetrieveClients" vs "retrieveSupportedTimeZones"), so each literal must match what
		// callers send character for character.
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
		} else if (action.getName().equals("GetProtocolMsgCount")) {
			// Reports the adapter's running message count as a boxed Integer.
			// ResetProtocolMsgCount below zeroes that same counter.
			return new Integer(m_protocolAdapter.getMsgCount());
		} else if (action.getName().equals("ResetProtocolMsgCount")) {
			m_protocolAdapter.resetMsgCount();
		} else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
			clearNoSubscriptionMatchLog();
		} else if (action.getName().equals("gatherDiagnostics")) {
			// Unlike the other maintenance actions, this one returns whatever gatherDiagnostics
			// produces.
			return gatherDiagnostics(action.getParameterList());
		} else if (action.getName().equals("changeCurrentUserPassword")) {
			changeCurrentUserPassword(action.getParameterList());
		} else if (action.getName().equals("addKerberosKey")) {
			addKerberosKey(action.getParameterList());
		} else if (action.getName().equals("deleteKerberosKeytab")) {
			deleteKerberosKeytab(action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheClusters")) {
			return getCacheClusters(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheInstances")) {
			return getCacheInstances(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
			return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveClients")) {
			return getClients(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveClientSortedStats")) {
			return getClientSortedStats(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
			return getJMSConnectionFactories(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSTopics")) {
			return getJMSTopics(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSQueues")) {
			return getJMSQueues(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveRadiusServers")) {
			return getRadiusServers(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveLdapServers")) {
			return getLdapServers(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveMemorySlotInfos")) {
			return getMemorySlotInfos(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
			return getCircuitPackSummaryInfos(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveRemoteVPNs")) {
			return getRemoteMessageVpns(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action
				.getName()
				.equals("RetrieveMessageVPNBridgeSummaryStats")) {
			return getMessageVpnBridgeStats(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
			return getMessageVpnStats(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("retrieveSupportedTimeZones")) {
			return getSupportedTimeZones(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("GetSupportedCipherSuite")) {
			return getSupportedCipherSuite(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("GetDefaultCipherSuite")) {
			return getDefaultCipherSuite(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("clearLogsRestErrorResponses")) {
			// This action builds its clear request inline rather than through a helper. The label
			// passed to sendAction names the action being sent.
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
					"clearLogsRestErrorResponses");
		} else if (action.getName().equals("RetrieveRestConsumer")) {
			return getRestConsumer(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveRestQueueBinding")) {
			return getRestQueueBinding(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("GetLogRestErrorResponse")) {
			return getLogRestErrorResponse(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals(
				"RetrieveRestDeliveryPointSummaryStats")) {
			return getRestDeliveryPointSummaryStats(action
					.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals(
				"RetrieveRestConsumerSummaryStats")) {
			return getRestConsumerSummaryStats(action
					.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals(
				"RetrieveRestQueueBindingSummaryStats")) {
			return getRestQueueBindingSummaryStats(action
					.getManagedObjectInstance(), action.getParameterList());
		} else if(action.getName().equals("GetPlatform")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			// Asks for the hardware view and returns only its platform field from the reply.
			doc.addNewRpc().addNewShow().addNewHardware();
			SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
			// The cast assumes the reply is an RpcReplyDocument. Any other document type throws
			// ClassCastException here.
			RpcReplyDocument rdoc = (RpcReplyDocument)resp.getDocument();
			return rdoc.getRpcReply().getRpc().getShow().getHardware().getPlatform();
		} else {
			// Any name not listed above ends up here, so a new action needs its own branch or
			// callers get UnsupportedOperationException.
			throw new UnsupportedOperationException("Action " + action.getName()
					+ " not supported on this object");
		}

		// Only branches that perform an action without a result fall through to here; every branch
		// that produces a result returns earlier.
		return null;
	}

	@Override
	protected void getObjectSummaries(final IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Object summaries are not looked up via SEMP for this object.

	}
}
