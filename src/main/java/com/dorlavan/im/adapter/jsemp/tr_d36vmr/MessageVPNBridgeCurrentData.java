/*
 * Reads the live traffic statistics of one message VPN bridge from a router over SEMP and returns
 * them as a single managed-object result. The requested DN's parent identifies the bridge. That
 * parent's name binding turns it back into the bridge name, its redundancy type and its local VPN,
 * and these values fill a show-bridge statistics request. Every statistic attribute is first set
 * to a null placeholder. The placeholders are then followed by real values when the reply carries
 * client statistics. The attribute set is declared once in the static Meta and reported through
 * getMetadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.SolStatsType;

public class MessageVPNBridgeCurrentData extends CurrentData
		implements com.dorlavan.im.objects.common.CurrentData {
	/**
	 * Built once when the class loads and shared by every instance; getMetadata hands back this
	 * same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The identifying attribute is registered with the arguments 0 and "0", while each
		// statistic below passes 2; the statistics appear in the same order getObject adds them to
		// the attribute list.
		meta.add(newAttributeMetadata(AttributeId.currentDataId,
				0, "0"));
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
		meta.add(newAttributeMetadata(AttributeId.currIngressRatePerSec,
				2));
		meta.add(newAttributeMetadata(AttributeId.currEgressRatePerSec,
				2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressRatePerMin,
				2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressRatePerMin,
				2));
		meta.add(newAttributeMetadata(AttributeId.currIngressByteRatePerSec,
				2));
		meta.add(newAttributeMetadata(AttributeId.currEgressByteRatePerSec,
				2));
		meta.add(newAttributeMetadata(AttributeId.avgIngressByteRatePerMin,
				2));
		meta.add(newAttributeMetadata(AttributeId.avgEgressByteRatePerMin,
				2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTotal,
				2));
		meta.add(newAttributeMetadata(AttributeId.egDscrdTotal,
				2));
		return meta;
	}

	/**
	 * Compared case-insensitively with the parent's redundancyType, so "backup" or "BACKUP" both
	 * select the backup view; any other string, such as "Primary", selects the primary view.
	 */
	protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

	// ----- Constructor. -----
	public MessageVPNBridgeCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Validation runs before the DN is used and before any request reaches the router.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();

		// This object has no keys of its own, so the bridge is identified entirely by the parent
		// DN, which the parent's name binding reverses into its naming attributes.
		DistinguishedName parentDn = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
		AttributeList dnAttrList = parentNB.reverseDN(parentDn);
		// The casts assume the parent binding supplies name and redundancyType as strings and
		// localMsgVpn as a DN.
		String bridgeName = (String) dnAttrList.get(AttributeId.name)
				.getAttrValue();
		String type = (String) dnAttrList.get(AttributeId.redundancyType)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList
				.get(AttributeId.localMsgVpn).getAttrValue();
		// The VPN is held as a DN of its own, and its RDN value is the plain VPN name that the
		// request needs.
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The bridge name and VPN name are set as patterns on the request, together with exactly
		// one of the backup or primary elements and the stats element, so the reply covers just
		// this bridge's statistics in the chosen role.
		document.addNewRpc().addNewShow().addNewBridge()
				.setBridgeNamePattern(bridgeName);
		document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
			document.getRpc().getShow().getBridge().addNewBackup();
		} else {
			document.getRpc().getShow().getBridge().addNewPrimary();
		}
		document.getRpc().getShow().getBridge().addNewStats();

		// The request goes out through the adapter passed to the constructor, and the reply
		// document is cast to the schema's reply type.
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// An empty bridge array means the router knows no such bridge in that VPN and role, and
		// this is reported against the requested DN; when the array is not empty, only entry 0 is
		// read and any further entries are ignored.
		if (replyDocument.getRpcReply().getRpc().getShow().getBridge()
				.getBridges().sizeOfBridgeArray() == 0) {
			throw new NoSuchObjectInstanceException(
					"MessageVPNBridgeCurrentDatae doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		}

		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument
				.getRpcReply().getRpc().getShow().getBridge().getBridges()
				.getBridgeArray(0);

		// Placeholders ensure each of the 34 statistics declared in Meta appears in the result
		// even when the reply lacks client statistics or the optional byte-rate fields; the later
		// adds under the same ids carry the real values when the reply has them.
		attrList.add(AttributeId.clientCtrlMsgsRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientCtrlMsgsSent,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientCtrlBytesRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientCtrlBytesSent,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientDataMsgsRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientDataMsgsSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.persistentMsgsRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.persistentMsgsSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.nonPersistentMsgsRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.nonPersistentMsgsSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.directMsgsRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.directMsgsSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.clientDataBytesRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.clientDataBytesSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.persistentBytesRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.persistentBytesSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.nonPersistentBytesRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.nonPersistentBytesSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.directBytesRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.directBytesSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.totalClientMsgsRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.totalClientMsgsSent,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.totalClientBytesRecvd,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.totalClientBytesSent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.currIngressRatePerSec,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressRatePerSec,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressRatePerMin,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressRatePerMin,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.currIngressByteRatePerSec,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.currEgressByteRatePerSec,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgIngressByteRatePerMin,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.avgEgressByteRatePerMin,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.inDscrdTotal, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egDscrdTotal, NullAttributeValue.onlyInstance);

		// Values are read only when both the client element and its stats element are present;
		// otherwise the result keeps nothing but the null placeholders.
		if (bridgeInfo.isSetClient() && bridgeInfo.getClient().isSetStats()) {
			SolStatsType stats = bridgeInfo.getClient().getStats();

			// Each counter from the reply is boxed into a Long before it is added.
			attrList.add(AttributeId.clientCtrlMsgsRecvd,
					new Long(stats.getClientControlMessagesReceived()));
			attrList.add(AttributeId.clientCtrlMsgsSent,
					new Long(stats.getClientControlMessagesSent()));
			attrList.add(AttributeId.clientCtrlBytesRecvd,
					new Long(stats.getClientControlBytesReceived()));
			attrList.add(AttributeId.clientCtrlBytesSent,
					new Long(stats.getClientControlBytesSent()));
			attrList.add(AttributeId.clientDataMsgsRecvd,
					new Long(stats.getClientDataMessagesReceived()));
			attrList.add(AttributeId.clientDataMsgsSent,
					new Long(stats.getClientDataMessagesSent()));

			attrList.add(AttributeId.persistentMsgsRecvd,
					new Long(stats.getClientPersistentMessagesReceived()));
			attrList.add(AttributeId.persistentMsgsSent,
					new Long(stats.getClientPersistentMessagesSent()));

			attrList.add(AttributeId.nonPersistentMsgsRecvd, new Long(stats
					.getClientNonPersistentMessagesReceived()));
			attrList.add(AttributeId.nonPersistentMsgsSent,
					new Long(stats.getClientNonPersistentMessagesSent()));

			attrList.add(AttributeId.directMsgsRecvd,
					new Long(stats.getClientDirectMessagesReceived()));
			attrList.add(AttributeId.directMsgsSent,
					new Long(stats.getClientDirectMessagesSent()));

			attrList.add(AttributeId.clientDataBytesRecvd,
					new Long(stats.getClientDataBytesReceived()));
			attrList.add(AttributeId.clientDataBytesSent,
					new Long(stats.getClientDataBytesSent()));

			attrList.add(AttributeId.persistentBytesRecvd,
					new Long(stats.getClientPersistentBytesReceived()));
			attrList.add(AttributeId.persistentBytesSent,
					new Long(stats.getClientPersistentBytesSent()));

			attrList.add(AttributeId.nonPersistentBytesRecvd,
					new Long(stats.getClientNonPersistentBytesReceived()));
			attrList.add(AttributeId.nonPersistentBytesSent,
					new Long(stats.getClientNonPersistentBytesSent()));

			attrList.add(AttributeId.directBytesRecvd,
					new Long(stats.getClientDirectBytesReceived()));
			attrList.add(AttributeId.directBytesSent,
					new Long(stats.getClientDirectBytesSent()));

			attrList.add(AttributeId.totalClientMsgsRecvd,
					new Long(stats.getTotalClientMessagesReceived()));
			attrList.add(AttributeId.totalClientMsgsSent,
					new Long(stats.getTotalClientMessagesSent()));
			attrList.add(AttributeId.totalClientBytesRecvd,
					new Long(stats.getTotalClientBytesReceived()));
			attrList.add(AttributeId.totalClientBytesSent,
					new Long(stats.getTotalClientBytesSent()));

			// The four message-rate figures are read without presence checks, unlike the byte
			// rates that follow.
			attrList.add(AttributeId.currIngressRatePerSec,
					new Long(stats.getCurrentIngressRatePerSecond()));
			attrList.add(AttributeId.currEgressRatePerSec,
					new Long(stats.getCurrentEgressRatePerSecond()));
			attrList.add(AttributeId.avgIngressRatePerMin,
					new Long(stats.getAverageIngressRatePerMinute()));
			attrList.add(AttributeId.avgEgressRatePerMin,
					new Long(stats.getAverageEgressRatePerMinute()));

			// Each of the four byte-rate fields is optional in the reply and is checked on its
			// own, so a reply with only some of them keeps null for the rest.
			if (stats.isSetCurrentIngressByteRatePerSecond()) {
				attrList.add(AttributeId.currIngressByteRatePerSec,
						new Long(stats.getCurrentIngressByteRatePerSecond()));
			}
			if (stats.isSetCurrentEgressByteRatePerSecond()) {
				attrList.add(AttributeId.currEgressByteRatePerSec,
						new Long(stats.getCurrentEgressByteRatePerSecond()));
			}
			if (stats.isSetAverageIngressByteRatePerMinute()) {
				attrList.add(AttributeId.avgIngressByteRatePerMin,
						new Long(stats.getAverageIngressByteRatePerMinute()));
			}
			if (stats.isSetAverageEgressByteRatePerMinute()) {
				attrList.add(AttributeId.avgEgressByteRatePerMin,
						new Long(stats.getAverageEgressByteRatePerMinute()));
			}
			// The discard totals are read through the ingress and egress discard sub-elements,
			// with no presence check on either.
			attrList.add(AttributeId.inDscrdTotal, new Long(stats
					.getIngressDiscards().getTotalIngressDiscards()));
			attrList.add(AttributeId.egDscrdTotal, new Long(stats
					.getEgressDiscards().getTotalEgressDiscards()));
		}

		// One result is produced per request, tagged with the caller's name binding and the
		// requested DN rather than anything taken from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
