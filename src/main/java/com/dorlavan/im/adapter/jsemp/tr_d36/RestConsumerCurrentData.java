/*
 * Fetches live HTTP POST statistics for one REST consumer from the router over SEMP and turns them
 * into a managed-object record. getObject walks up the requested DN to find the consumer name, its
 * REST delivery point name and the message VPN name. It then builds one show request, sends it
 * through the shared protocol adapter and copies nine counters from the first stats entry in the
 * reply. getMetadata hands back the static Meta table, which lists the same nine counters plus the
 * id attribute.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class RestConsumerCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once when the class loads and shared by every instance, so getMetadata returns the
	 * same object each time.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * The id attribute is registered with an extra "0" argument and a different second argument
	 * than the counters. The counters appear in the same order that getObject fills them.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.currentDataId,
				0, "0"));
		meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.httpPostReqMsgsSentOutstanding, 2));
		meta.add(newAttributeMetadata(
				AttributeId.httpPostReqMsgsSentConnectionClosed,
				2));
		meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentTimeout,
				2));
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd,
				2));
		meta.add(newAttributeMetadata(
				AttributeId.httpPostRespMsgsRecvdSuccessful, 2));
		meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdError,
				2));
		meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent,
				2));
		meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd,
				2));
		return meta;
	}

	public RestConsumerCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// The DN is checked against the name binding before any parent lookups, so a malformed
		// instance fails here rather than partway through the walk up the tree.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();

		// The parent of the requested DN is the REST consumer, and its RDN value is the consumer
		// name. The grandparent is the delivery point.
		DistinguishedName consumerDn = dn.getParent();
		String consumerName = (String) consumerDn.getRDNValue();

		DistinguishedName rdpDn = consumerDn.getParent();
		// The delivery point's name and VPN are not read from the RDN directly. Its DN is reversed
		// through its own name binding to give name and msgVpn. msgVpn is itself a DN whose RDN
		// value is the VPN name. For example, consumer c1 under point r1 in VPN v1 yields the
		// three names c1, r1 and v1.
		NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding(rdpDn);
		AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
		String rdpName = (String) dnAttrList.get(AttributeId.name)
				.getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(
				AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		// The addNewRpc chain creates the rpc, show and message-vpn elements. Every later
		// getRpc().getShow().getMessageVpn() call reaches those same elements, so this statement
		// must run first. Each addNew call adds a keyword, and the setter after it supplies that
		// keyword's name.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn()
				.setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
		document.getRpc().getShow().getMessageVpn()
				.setRestConsumerName(consumerName);
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);

		document.getRpc().getShow().getMessageVpn().addNewStats();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// An empty stats array is treated as the object not existing. It is reported against the
		// common CurrentData interface and the requested DN.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
				.getRestConsumerInfo().sizeOfStatsInfoArray() == 0) {
			throw new NoSuchObjectInstanceException(
					"RestConsumerCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		}

		// Only the nine counters are filled in; currentDataId is not added.
		AttributeList attrList = new AttributeList();

		// Only entry 0 is read, so any further stats entries in the reply are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.StatsInfo statsInfo = replyDocument
				.getRpcReply().getRpc().getShow().getMessageVpn()
				.getRestConsumerInfo().getStatsInfoArray(0);

		attrList.add(AttributeId.httpPostReqMsgsSent,
				statsInfo.getHttpPostRequestMessagesSent().longValue());
		attrList.add(AttributeId.httpPostReqMsgsSentOutstanding, statsInfo
				.getHttpPostRequestMessagesSentOutstanding().longValue());
		attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed,
				statsInfo.getHttpPostRequestMessagesSentConnectionClosed()
						.longValue());
		attrList.add(AttributeId.httpPostReqMsgsSentTimeout, statsInfo
				.getHttpPostRequestMessagesSentTimedOut().longValue());
		attrList.add(AttributeId.httpPostRespMsgsRecvd, statsInfo
				.getHttpPostResponseMessagesReceived().longValue());
		attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful,
				statsInfo.getHttpPostResponseMessagesReceivedSuccessful()
						.longValue());
		attrList.add(AttributeId.httpPostRespMsgsRecvdError, statsInfo
				.getHttpPostResponseMessagesReceivedError().longValue());
		attrList.add(AttributeId.httpPostReqBytesSent, statsInfo
				.getHttpPostRequestBytesSent().longValue());
		attrList.add(AttributeId.httpPostRespBytesRecvd, statsInfo
				.getHttpPostResponseBytesReceived().longValue());

		// Exactly one record is added, keyed by the caller's name binding and the requested DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
