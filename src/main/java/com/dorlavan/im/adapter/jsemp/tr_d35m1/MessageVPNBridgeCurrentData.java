/*
 * Reads the client traffic counters of one message VPN bridge from the router and returns them as
 * a single ManagedObjectDetails entry. getObject validates the requested DN, takes bridge name,
 * redundancy type and local VPN from the parent DN's name binding, and builds one SEMP show-bridge
 * request with the stats element. It sends the request through the protocol adapter and throws if
 * the reply lists no bridge. Otherwise it fills every counter with a null value and then
 * overwrites those the reply carries. The static metadata is built once and returned for every
 * instance, so its attribute order is shared by all callers.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;
import sempSchemaTrD35m1.SolStatsType;

/**
 * Reads the live traffic counters of one message VPN bridge with a single SEMP show-bridge stats
 * request, and returns them as one ManagedObjectDetails entry.
 */
public class MessageVPNBridgeCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {
	/**
	 * Built once when the class loads and shared by every instance through getMetadata. The id
	 * attribute comes first, then the counters in the same order getObject fills them.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
    /**
     * Compared case-insensitively with the parent's redundancy type in getObject.
     */
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

	/**
	 * Builds the metadata list in the order shown: the id attribute first, then each counter in
	 * the same order getObject later writes them. The id entry takes two extra arguments and each
	 * counter takes one, passed as written.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.currentDataId,
				0, "0"));

		// Client Counters
		meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientCtrlBytesSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientDataMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientDataMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.persistentMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.persistentMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.nonPersistentMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.directMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.directMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientDataBytesRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientDataBytesSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.persistentBytesRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.persistentBytesSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.nonPersistentBytesSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.directBytesRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.directBytesSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.totalClientMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.totalClientMsgsSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.totalClientBytesRecvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.totalClientBytesSent,
				2));
		// Message-rate counters follow the byte and message totals; getObject reads all four
		// without a presence check.
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec,
				2));
		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec,
				2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin,
				2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin,
				2));
		// These four byte-rate counters are declared here even though the reply may omit them, in
		// which case getObject leaves them null.
		meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec,
				2));
		meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec,
				2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin,
				2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin,
				2));
		// The two discard totals close the list; getObject takes them from the ingress and egress
		// discard sub-elements of the stats.
		meta.add(newAttributeMetadata(AttributeId.inDscrdTotal,
				2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal,
				2));
		
		// Runs once from the static initializer of Meta, so any attribute added here appears in
		// every instance's metadata.
		return meta;
	}

	/**
	 * The adapter goes to the superclass; getObject sends its SEMP request through the inherited
	 * m_protocolAdapter field.
	 */
	public MessageVPNBridgeCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Always returns the same static object, so a change to it is seen by every instance.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Each successful call adds exactly one entry to retList or throws; it never adds more than
	 * one.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// The DN is validated before anything is read from it, so an invalid request fails before
		// any SEMP request is sent.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		// This DN is used twice: its parent names the bridge to query, and the DN itself names the
		// returned entry and the exception.
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// Bridge name, redundancy type and VPN come from the parent DN, not from this object's DN.
		// The parent's name binding must be able to reverse that DN into those attributes.
		DistinguishedName parentDn = dn.getParent();
        // The name binding is looked up for the parent DN, not for the requested one, because only
        // the parent's binding knows the bridge naming attributes.
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);

        // reverseDN turns the parent DN back into its naming attributes, which supply everything
        // the SEMP request needs.
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        // The casts assume the reversed list holds String values for name and redundancy type.
        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        
        // The local VPN attribute holds a DN, not a name; the VPN name is the value of its RDN.
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        // Example: a local VPN DN whose RDN value is "vpnA" yields the VPN name "vpnA" used as the
        // VPN name pattern.
        String vpnName = (String) vpnDn.getRDNValue();

        // The document starts empty; each addNew call below creates the element the following
        // getters then read back.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // addNewRpc, addNewShow and addNewBridge must run before the
        // getRpc().getShow().getBridge() chains on the next lines, which read these same elements.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
       
        // The redundancy type picks which side is queried. "Backup" in any letter case asks for
        // the backup side; every other value asks for the primary.
        if (type.equalsIgnoreCase(MessageVPNBridgeCurrentData.VIRTUAL_ROUTER_BACKUP)){
        	// Example: a redundancy type of "BACKUP" or "backup" adds the backup element;
        	// "Primary" or an empty string adds the primary one.
        	document.getRpc().getShow().getBridge().addNewBackup();
        }
        else {
        	document.getRpc().getShow().getBridge().addNewPrimary();
        }
        // The stats element is what makes the reply carry the client counters read below.
        document.getRpc().getShow().getBridge().addNewStats();
        // One request per call; whatever exception sendGet raises propagates out of getObject.
        SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
			
        // The reply is cast to the adapter's reply type so the bridge list can be walked with
        // typed getters.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        // An empty bridge list means nothing matched. This is reported as a missing instance for
        // the requested DN rather than as an entry full of nulls.
        if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges()
				.sizeOfBridgeArray() == 0) {
			// The exception names the common CurrentData type and the requested DN, not the parent
			// bridge DN.
			throw new NoSuchObjectInstanceException(
					"MessageVPNBridgeCurrentDatae doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class,
					dn);
		}
        
        // Every counter is entered as null before the reply is read. That way the early return
        // below, and any byte rate the reply omits, still give an entry for each metadata
        // attribute.
        AttributeList attrList = new AttributeList();
        
		
		 // Only the first returned bridge is used. If the name and VPN patterns match more than
		 // one bridge, the others are ignored.
		 RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.getRpcReply().getRpc().getShow()
		 .getBridge().getBridges().getBridgeArray(0);
		 
		// default all attributes to null values
		 attrList.add(AttributeId.clientCtrlMsgsRecvd, NullAttributeValue.onlyInstance);
		 // The null defaults follow the metadata order; each counter here must also be added
		 // below, or it stays null in every reply.
		 attrList.add(AttributeId.clientCtrlMsgsSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.clientCtrlBytesRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.clientCtrlBytesSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.clientDataMsgsRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.clientDataMsgsSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.persistentMsgsRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.persistentMsgsSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.nonPersistentMsgsRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.nonPersistentMsgsSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.directMsgsRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.directMsgsSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.clientDataBytesRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.clientDataBytesSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.persistentBytesRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.persistentBytesSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.nonPersistentBytesRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.nonPersistentBytesSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.directBytesRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.directBytesSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.totalClientMsgsRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.totalClientMsgsSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.totalClientBytesRecvd, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.totalClientBytesSent, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);
		 // The discard totals are defaulted too, so the early return still carries them as nulls.
		 attrList.add(AttributeId.inDscrdTotal, NullAttributeValue.onlyInstance);
		 attrList.add(AttributeId.egDscrdTotal, NullAttributeValue.onlyInstance);
        
        // without client stats, return the null values only
		if ((bridgeInfo.isSetClient() == false) || (bridgeInfo.getClient().isSetStats() == false)) {
			// Example: a bridge whose reply has no client element, or a client element without
			// stats, gives one entry where all counters are null.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			return;
		}
		
		// From here every stats getter reads from this one element of the first bridge.
		SolStatsType stats = bridgeInfo.getClient().getStats();
		
		// Every stats value is boxed as a Long before it goes into the list.
		attrList.add(AttributeId.clientCtrlMsgsRecvd, new Long(stats.getClientControlMessagesReceived()));
		// Counters are written in the same order as the null defaults, replacing each default with
		// the reply's value.
		attrList.add(AttributeId.clientCtrlMsgsSent, new Long(stats.getClientControlMessagesSent()));
		attrList.add(AttributeId.clientCtrlBytesRecvd, new Long(stats.getClientControlBytesReceived()));
		attrList.add(AttributeId.clientCtrlBytesSent, new Long(stats.getClientControlBytesSent()));
		attrList.add(AttributeId.clientDataMsgsRecvd, new Long(stats.getClientDataMessagesReceived()));
		attrList.add(AttributeId.clientDataMsgsSent, new Long(stats.getClientDataMessagesSent()));
		attrList.add(AttributeId.persistentMsgsRecvd, new Long(stats.getClientPersistentMessagesReceived()));
		attrList.add(AttributeId.persistentMsgsSent, new Long(stats.getClientPersistentMessagesSent()));
		attrList.add(AttributeId.nonPersistentMsgsRecvd, new Long(stats.getClientNonPersistentMessagesReceived()));
		attrList.add(AttributeId.nonPersistentMsgsSent, new Long(stats.getClientNonPersistentMessagesSent()));
		attrList.add(AttributeId.directMsgsRecvd, new Long(stats.getClientDirectMessagesReceived()));
		attrList.add(AttributeId.directMsgsSent, new Long(stats.getClientDirectMessagesSent()));
		attrList.add(AttributeId.clientDataBytesRecvd, new Long(stats.getClientDataBytesReceived()));
		attrList.add(AttributeId.clientDataBytesSent, new Long(stats.getClientDataBytesSent()));
		attrList.add(AttributeId.persistentBytesRecvd, new Long(stats.getClientPersistentBytesReceived()));
		attrList.add(AttributeId.persistentBytesSent, new Long(stats.getClientPersistentBytesSent()));
		attrList.add(AttributeId.nonPersistentBytesRecvd, new Long(stats.getClientNonPersistentBytesReceived()));
		attrList.add(AttributeId.nonPersistentBytesSent, new Long(stats.getClientNonPersistentBytesSent()));
		attrList.add(AttributeId.directBytesRecvd, new Long(stats.getClientDirectBytesReceived()));
		attrList.add(AttributeId.directBytesSent, new Long(stats.getClientDirectBytesSent()));
		attrList.add(AttributeId.totalClientMsgsRecvd, new Long(stats.getTotalClientMessagesReceived()));
		attrList.add(AttributeId.totalClientMsgsSent, new Long(stats.getTotalClientMessagesSent()));
		attrList.add(AttributeId.totalClientBytesRecvd, new Long(stats.getTotalClientBytesReceived()));
		attrList.add(AttributeId.totalClientBytesSent, new Long(stats.getTotalClientBytesSent()));
		// The four message-rate values are read without a presence check, unlike the byte rates
		// that follow.
		attrList.add(AttributeId.currIngressRatePerSec, new Long(stats.getCurrentIngressRatePerSecond()));
		attrList.add(AttributeId.currEgressRatePerSec, new Long(stats.getCurrentEgressRatePerSecond()));
		attrList.add(AttributeId.avgIngressRatePerMin, new Long(stats.getAverageIngressRatePerMinute()));
		attrList.add(AttributeId.avgEgressRatePerMin, new Long(stats.getAverageEgressRatePerMinute()));
		// The four byte-rate fields are optional in the reply. When one is absent, its null from
		// above is the only value in the list.
		if (stats.isSetCurrentIngressByteRatePerSecond()) 
		{
			// Each byte-rate value is guarded by its own isSet check, so any subset of the four
			// may be present.
			attrList.add(AttributeId.currIngressByteRatePerSec, new Long(stats.getCurrentIngressByteRatePerSecond()));
		}
			
		if (stats.isSetCurrentEgressByteRatePerSecond()) 
		{
			attrList.add(AttributeId.currEgressByteRatePerSec, new Long(stats.getCurrentEgressByteRatePerSecond()));
		}
			
		if (stats.isSetAverageIngressByteRatePerMinute()) 
		{
			attrList.add(AttributeId.avgIngressByteRatePerMin, new Long(stats.getAverageIngressByteRatePerMinute()));
		}
			
		if (stats.isSetAverageEgressByteRatePerMinute()) 
		{
			attrList.add(AttributeId.avgEgressByteRatePerMin, new Long(stats.getAverageEgressByteRatePerMinute()));
		}
		
		// The discard totals are read through the ingress and egress discard sub-elements, with no
		// isSet check on them.
		attrList.add(AttributeId.inDscrdTotal, new Long(stats.getIngressDiscards().getTotalIngressDiscards()));
		attrList.add(AttributeId.egDscrdTotal, new Long(stats.getEgressDiscards().getTotalEgressDiscards()));
		
		// Exactly one entry is added per call when stats are present, matching the single entry of
		// the early return.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	
}
