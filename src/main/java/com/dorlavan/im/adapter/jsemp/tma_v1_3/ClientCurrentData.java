/*
 * Reads live traffic, queue and TCP statistics for one client from a SEMP endpoint and returns
 * them as a single managed-object record. The static metadata lists every attribute the record can
 * carry. getObject fills those attributes by sending three separate show-client requests, each
 * keyed by the client address taken from the parent object's distinguished name. Values from each
 * reply are copied attribute by attribute into one AttributeList, which is wrapped with the name
 * binding and DN and appended to the caller's list. Construction only passes the protocol adapter
 * up to the shared base class, whose m_protocolAdapter field carries every request.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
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

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class ClientCurrentData
extends
CurrentData
implements
com.dorlavan.im.objects.common.CurrentData
{

	/**
	 * Built once when the class loads and shared by every instance through getMetadata, so a
	 * change here applies to all records of this type.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers currentDataId with second argument 0 and an extra "0" argument, and each of the 27
	 * statistic attributes with second argument 2. The statistic set matches exactly the
	 * attributes getObject fills, including the six TCP ones it may set to a null value.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
	    ManagedObjectMetadata meta = new ManagedObjectMetadata();
	
	    meta.add(newAttributeMetadata(AttributeId.currentDataId,
	            0,
	            "0"));
	    meta.add(newAttributeMetadata(AttributeId.tmaRateInOneSec,
	            2));
	    meta.add(newAttributeMetadata(AttributeId.tmaRateInSixtySec,
	            2));
	    meta.add(newAttributeMetadata(AttributeId.tmaRateOutOneSec,
	            2));
	    meta.add(newAttributeMetadata(AttributeId.tmaRateOutSixtySec,
	            2));
	    meta.add(newAttributeMetadata(AttributeId.tmaCtrlInMsgs,
	            2));
	    meta.add(newAttributeMetadata(AttributeId.tmaCtrlInBytes,
	            2));
	    meta.add(newAttributeMetadata(AttributeId.tmaCtrlOutMsgs,
	            2));
	    meta.add(newAttributeMetadata(AttributeId.tmaCtrlOutBytes,
	            2));
		meta.add(newAttributeMetadata(AttributeId.tmaDataInMsgs,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaDataInBytes,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaDataOutMsgs,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaDataOutBytes,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTotalInMsgs,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTotalInBytes,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTotalOutMsgs,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTotalOutBytes,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaOutQCurrDepthMsgs,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaOutQCurrDepthWork,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaOutQHighWaterMark,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaOutQMaxDepth,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaOutQDiscards,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTcpRecvQDepth,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTcpSendQDepth,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTcpState,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTcpOutOfOrder,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTcpFastReTrmt,
		        2));
		meta.add(newAttributeMetadata(AttributeId.tmaTcpTimedReTrmt,
		        2));

	    return meta;
	}
	
	public ClientCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Precondition: the request's DN must pass validateDefaultDN for this binding, and that check
	 * runs before anything is sent. The parent of the requested DN names the client, so the
	 * parent's own name binding is looked up through the IMManager singleton and reversed into key
	 * attributes to recover the client address.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName parentDN = dn.getParent();
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		AttributeList parentKeys = parentNB.reverseDN(parentDN);
		// The clientAddress key value is cast to String, so it must hold a String; it becomes the
		// ip-and-port selector in all three requests below.
		String clientAddr = (String) parentKeys.get(AttributeId.clientAddress).getAttrValue();

		// Every reply array below is read only at position 0, so only the first client or queue
		// entry in a reply is used.
		int index = 0;
		AttributeList attrList = new AttributeList();
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		RpcReplyDocument replyDocument = null;
		SEMPProtocolResponse response = null;

		// The first request asks only for the client's stats block; its reply supplies the sixteen
		// rate, control, data and total counters.
		document.addNewRpc().addNewShow().addNewClient().setIpAndPort(clientAddr);
		document.getRpc().getShow().getClient().addNewStats();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);
		replyDocument = (RpcReplyDocument) response.getDocument();

		// Each value is read by walking the reply from its root down to the stats of client entry
		// 0.
		attrList.add(AttributeId.tmaRateInOneSec, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getCurrentIngressRatePerSecond());
		attrList.add(
				AttributeId.tmaRateInSixtySec,
				replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getClientArray(index).getStats()
						.getAverageIngressRatePerMinute());
		attrList.add(AttributeId.tmaRateOutOneSec, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getCurrentEgressRatePerSecond());
		attrList.add(
				AttributeId.tmaRateOutSixtySec,
				replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getClientArray(index).getStats()
						.getAverageEgressRatePerMinute());
		attrList.add(AttributeId.tmaCtrlInMsgs, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvControlMessagesReceived());
		attrList.add(AttributeId.tmaCtrlInBytes, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvControlBytesReceived());
		attrList.add(AttributeId.tmaCtrlOutMsgs, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvControlMessagesSent());
		attrList.add(AttributeId.tmaCtrlOutBytes, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvControlBytesSent());
		attrList.add(AttributeId.tmaDataInMsgs, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvDataMessagesReceived());
		attrList.add(AttributeId.tmaDataInBytes, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvDataBytesReceived());
		attrList.add(AttributeId.tmaDataOutMsgs, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvDataMessagesSent());
		attrList.add(AttributeId.tmaDataOutBytes, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvDataBytesSent());
		attrList.add(AttributeId.tmaTotalInMsgs, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvTotalMessagesReceived());
		attrList.add(AttributeId.tmaTotalInBytes, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvTotalBytesReceived());
		attrList.add(AttributeId.tmaTotalOutMsgs, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvTotalMessagesSent());
		attrList.add(AttributeId.tmaTotalOutBytes, replyDocument.getRpcReply()
				.getRpc().getShow().getClient().getClientArray(index).getStats()
				.getRvTotalBytesSent());

		// Builds a new document for the second request, which asks for stats and queues together.
		// Only the client-queue array of the reply is read, and it supplies the five output-queue
		// attributes.
		document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setIpAndPort(clientAddr);
		document.getRpc().getShow().getClient().addNewStats();
		document.getRpc().getShow().getClient().addNewQueues();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);
		replyDocument = (RpcReplyDocument) response.getDocument();

		attrList.add(
				AttributeId.tmaOutQCurrDepthMsgs,
				replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getClientQueueArray(index).getLengthMsgs());
		attrList.add(
				AttributeId.tmaOutQCurrDepthWork,
				replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getClientQueueArray(index).getLengthWork());
		attrList.add(
				AttributeId.tmaOutQHighWaterMark,
				replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getClientQueueArray(index).getHighWaterMarkWork());
		attrList.add(
				AttributeId.tmaOutQMaxDepth,
				replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getClientQueueArray(index).getMaxWork());
		attrList.add(
				AttributeId.tmaOutQDiscards,
				replyDocument.getRpcReply().getRpc().getShow().getClient()
						.getClientQueueArray(index).getDiscardsMsgs());

		// The third request asks only for connection details, which supply the six TCP attributes.
		document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		document.addNewRpc().addNewShow().addNewClient().setIpAndPort(clientAddr);
		document.getRpc().getShow().getClient().addNewConnections();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),
				false);
		replyDocument = (RpcReplyDocument) response.getDocument();

		// The connection element can be absent from the reply. When it is, all six TCP attributes
		// are still added but hold the shared NullAttributeValue, so the record carries the same
		// 27 statistic attributes either way.
		if (replyDocument.getRpcReply().getRpc().getShow().getClient()
				.getClientArray(index).isSetConnection()) {
			attrList.add(
					AttributeId.tmaTcpRecvQDepth,
					replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getClientArray(index).getConnection()
							.getReceiveQueueBytes());
			attrList.add(
					AttributeId.tmaTcpSendQDepth,
					replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getClientArray(index).getConnection()
							.getSendQueueBytes());
			attrList.add(AttributeId.tmaTcpState,
					replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getClientArray(index).getConnection().getState());
			attrList.add(
					AttributeId.tmaTcpOutOfOrder,
					replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getClientArray(index).getConnection()
							.getSegmentsReceivedOutOfOrder());
			attrList.add(
					AttributeId.tmaTcpFastReTrmt,
					replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getClientArray(index).getConnection()
							.getFastRetransmits());
			attrList.add(
					AttributeId.tmaTcpTimedReTrmt,
					replyDocument.getRpcReply().getRpc().getShow().getClient()
							.getClientArray(index).getConnection()
							.getTimedRetransmits());
		} else {
			attrList.add(AttributeId.tmaTcpRecvQDepth,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tmaTcpSendQDepth,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tmaTcpState,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tmaTcpOutOfOrder,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tmaTcpFastReTrmt,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tmaTcpTimedReTrmt,
					NullAttributeValue.onlyInstance);
		}

		// One record is appended per call, keyed by the original DN and the caller's binding, not
		// the parent's.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
