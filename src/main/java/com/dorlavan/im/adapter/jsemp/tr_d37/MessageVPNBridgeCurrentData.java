/*
 * Reads the current traffic statistics of one message-VPN bridge from a router and turns them into
 * one managed-object record, using a single SEMP show-bridge stats request. The bridge's name,
 * redundancy side and VPN are not taken from the request's own DN. They come from its parent DN,
 * through the parent's name binding. Every counter listed in the static metadata is first seeded
 * with the null attribute value, then given the reported number when the reply carries client
 * stats, so the record always names the same attribute set. The metadata is built once at class
 * load and shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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

import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.SolStatsType;

/**
 * The adapter class implementing MessageVPNBridgeCurrentData Managed Object
 * for TR protocol Revision d37.
 *
 */
public class MessageVPNBridgeCurrentData extends CurrentData
implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Compared case-insensitively with the parent's redundancyType; a match selects the backup
	 * view of the bridge, and any other value selects the primary view.
	 */
	protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
	
	/**
	 * Built once when the class loads and returned by getMetadata for every instance; getObject
	 * seeds exactly the counter attributes registered here.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the instance identifier with arguments 0 and "0", then each statistic with
	 * argument 2; the counters are in the same order that getObject seeds and fills them.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add (newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		
		meta.add (newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.clientCtrlMsgsSent, 2));
		meta.add (newAttributeMetadata(AttributeId.clientCtrlBytesRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.clientCtrlBytesSent, 2));
		meta.add (newAttributeMetadata(AttributeId.clientDataMsgsRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.clientDataMsgsSent, 2));
		meta.add (newAttributeMetadata(AttributeId.persistentMsgsRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.persistentMsgsSent, 2));
		meta.add (newAttributeMetadata(AttributeId.nonPersistentMsgsRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.nonPersistentMsgsSent, 2));
		meta.add (newAttributeMetadata(AttributeId.directMsgsRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.directMsgsSent, 2));
		meta.add (newAttributeMetadata(AttributeId.clientDataBytesRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.clientDataBytesSent, 2));
		meta.add (newAttributeMetadata(AttributeId.persistentBytesRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.persistentBytesSent, 2));
		meta.add (newAttributeMetadata(AttributeId.nonPersistentBytesRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.nonPersistentBytesSent, 2));
		meta.add (newAttributeMetadata(AttributeId.directBytesRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.directBytesSent, 2));
		meta.add (newAttributeMetadata(AttributeId.totalClientMsgsRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.totalClientMsgsSent, 2));
		meta.add (newAttributeMetadata(AttributeId.totalClientBytesRecvd, 2));
		meta.add (newAttributeMetadata(AttributeId.totalClientBytesSent, 2));
		meta.add (newAttributeMetadata(AttributeId.currIngressRatePerSec, 2));
		meta.add (newAttributeMetadata(AttributeId.currEgressRatePerSec, 2));
		meta.add (newAttributeMetadata(AttributeId.avgIngressRatePerMin, 2));
		meta.add (newAttributeMetadata(AttributeId.avgEgressRatePerMin, 2));
		meta.add (newAttributeMetadata(AttributeId.currIngressByteRatePerSec, 2));
		meta.add (newAttributeMetadata(AttributeId.currEgressByteRatePerSec, 2));
		meta.add (newAttributeMetadata(AttributeId.avgIngressByteRatePerMin, 2));
		meta.add (newAttributeMetadata(AttributeId.avgEgressByteRatePerMin, 2));
		meta.add (newAttributeMetadata(AttributeId.inDscrdTotal, 2));
		meta.add (newAttributeMetadata(AttributeId.egDscrdTotal, 2));
		
		return meta;
	}
	
	/**
	 * Passes the protocol adapter to the superclass; getObject sends its request through
	 * m_protocolAdapter.
	 */
	public MessageVPNBridgeCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Builds the record for the instance named in the request and appends it to retList. When the
	 * router reports no matching bridge, it throws NoSuchObjectInstanceException and appends
	 * nothing.
	 */
	protected void getObject (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Checks the requested DN against the name binding before any of its parts are read or any
		// request is sent.
		validateDefaultDN (request.getManagedObjectInstance(), nb);
		
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// The statistics object sits beneath its bridge, so the bridge's identity comes from the
		// parent DN rather than from dn itself.
		DistinguishedName parentDn = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding (parentDn);

		// reverseDN turns the parent DN back into its naming attributes; the three lookups below
		// expect name, redundancyType and localMsgVpn to be among them.
		AttributeList dnAttrList = parentNB.reverseDN(parentDn);

		String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
		// The VPN is held as a DN of its own; its RDN value is the plain VPN name that goes into
		// the request as the VPN pattern.
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// prepare RPC request document
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The bridge and VPN names are sent as name patterns, and only the first bridge entry in
		// the reply is read below.
		document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
		document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		// A redundancyType of "backup" or "BACKUP" matches and asks for the backup side;
		// "Primary", or any value that is not Backup in some letter case, asks for the primary
		// side.
		if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
			document.getRpc().getShow().getBridge().addNewBackup();
		else
			document.getRpc().getShow().getBridge().addNewPrimary();		
		
		// Requests the stats sub-element so that the reply carries the client stats block read
		// further down.
		document.getRpc().getShow().getBridge().addNewStats();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet (new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// An empty bridge list means no bridge matched the name, VPN and side; this is reported as
		// a missing instance for the requested dn.
		if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0)
			throw new NoSuchObjectInstanceException ("MessageVPNBridgeCurrentDatae doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		
		// create instance and fill out attributes
		AttributeList attrList = new AttributeList();
		
		// Only the first returned bridge is used; any further entries in the reply are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
		
		// Every counter is seeded with the null value first, so the record lists all attributes
		// even when the reply lacks stats or some of their fields.
		attrList.add (AttributeId.clientCtrlMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.clientCtrlMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.clientCtrlBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.clientCtrlBytesSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.clientDataMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.clientDataMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.persistentMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.persistentMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.nonPersistentMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.nonPersistentMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.directMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.directMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.clientDataBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.clientDataBytesSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.persistentBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.persistentBytesSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.nonPersistentBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.nonPersistentBytesSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.directBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.directBytesSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.totalClientMsgsRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.totalClientMsgsSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.totalClientBytesRecvd, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.totalClientBytesSent, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.inDscrdTotal, NullAttributeValue.onlyInstance);
		attrList.add (AttributeId.egDscrdTotal, NullAttributeValue.onlyInstance);
		
		// Without a client stats block, the record is returned with every counter holding only its
		// null placeholder.
		if (bridgeInfo.isSetClient() && bridgeInfo.getClient().isSetStats())
		{
			SolStatsType stats = bridgeInfo.getClient().getStats();
			
			// Each value from the stats block is added again, boxed as a Long, under the same id
			// as its placeholder.
			attrList.add (AttributeId.clientCtrlMsgsRecvd, new Long (stats.getClientControlMessagesReceived()));
			attrList.add (AttributeId.clientCtrlMsgsSent, new Long (stats.getClientControlMessagesSent()));
			attrList.add (AttributeId.clientCtrlBytesRecvd, new Long (stats.getClientControlBytesReceived()));
			attrList.add (AttributeId.clientCtrlBytesSent, new Long (stats.getClientControlBytesSent()));
			attrList.add (AttributeId.clientDataMsgsRecvd, new Long (stats.getClientDataMessagesReceived()));
			attrList.add (AttributeId.clientDataMsgsSent, new Long (stats.getClientDataMessagesSent()));
			attrList.add (AttributeId.persistentMsgsRecvd, new Long (stats.getClientPersistentMessagesReceived()));
			attrList.add (AttributeId.persistentMsgsSent, new Long (stats.getClientPersistentMessagesSent()));
			attrList.add (AttributeId.nonPersistentMsgsRecvd, new Long (stats.getClientNonPersistentMessagesReceived()));
			attrList.add (AttributeId.nonPersistentMsgsSent, new Long (stats.getClientNonPersistentMessagesSent()));
			attrList.add (AttributeId.directMsgsRecvd, new Long (stats.getClientDirectMessagesReceived()));
			attrList.add (AttributeId.directMsgsSent, new Long (stats.getClientDirectMessagesSent()));
			attrList.add (AttributeId.clientDataBytesRecvd, new Long (stats.getClientDataBytesReceived()));
			attrList.add (AttributeId.clientDataBytesSent, new Long (stats.getClientDataBytesSent()));
			attrList.add (AttributeId.persistentBytesRecvd, new Long (stats.getClientPersistentBytesReceived()));
			attrList.add (AttributeId.persistentBytesSent, new Long (stats.getClientPersistentBytesSent()));
			attrList.add (AttributeId.nonPersistentBytesRecvd, new Long (stats.getClientNonPersistentBytesReceived()));
			attrList.add (AttributeId.nonPersistentBytesSent, new Long (stats.getClientNonPersistentBytesSent()));
			attrList.add (AttributeId.directBytesRecvd, new Long (stats.getClientDirectBytesReceived()));
			attrList.add (AttributeId.directBytesSent, new Long (stats.getClientDirectBytesSent()));
			attrList.add (AttributeId.totalClientMsgsRecvd, new Long (stats.getTotalClientMessagesReceived()));
			attrList.add (AttributeId.totalClientMsgsSent, new Long (stats.getTotalClientMessagesSent()));
			attrList.add (AttributeId.totalClientBytesRecvd, new Long (stats.getTotalClientBytesReceived()));
			attrList.add (AttributeId.totalClientBytesSent, new Long (stats.getTotalClientBytesSent()));
			attrList.add (AttributeId.currIngressRatePerSec, new Long (stats.getCurrentIngressRatePerSecond()));
			attrList.add (AttributeId.currEgressRatePerSec, new Long (stats.getCurrentEgressRatePerSecond()));
			attrList.add (AttributeId.avgIngressRatePerMin, new Long (stats.getAverageIngressRatePerMinute()));
			attrList.add (AttributeId.avgEgressRatePerMin, new Long (stats.getAverageEgressRatePerMinute()));
			// The four byte-rate fields are optional in the reply and are added only when present;
			// when one is absent, only its null placeholder was added.
			if (stats.isSetCurrentIngressByteRatePerSecond())
				attrList.add (AttributeId.currIngressByteRatePerSec, new Long (stats.getCurrentIngressByteRatePerSecond()));
			if (stats.isSetCurrentEgressByteRatePerSecond())
				attrList.add (AttributeId.currEgressByteRatePerSec, new Long (stats.getCurrentEgressByteRatePerSecond()));
			if (stats.isSetAverageIngressByteRatePerMinute())				
				attrList.add (AttributeId.avgIngressByteRatePerMin, new Long (stats.getAverageIngressByteRatePerMinute()));
			if (stats.isSetAverageEgressByteRatePerMinute())
				attrList.add (AttributeId.avgEgressByteRatePerMin, new Long (stats.getAverageEgressByteRatePerMinute()));
			// The discard totals come from the nested ingress and egress discard elements and are
			// read whenever the stats block is present.
			attrList.add (AttributeId.inDscrdTotal, new Long (stats.getIngressDiscards().getTotalIngressDiscards()));
			attrList.add (AttributeId.egDscrdTotal, new Long (stats.getEgressDiscards().getTotalEgressDiscards()));
		}
		
		// The record carries the caller's name binding and DN, not the parent's, together with the
		// attributes gathered above.
		retList.add (new ManagedObjectDetails(nb, dn, attrList));				
	}
}
