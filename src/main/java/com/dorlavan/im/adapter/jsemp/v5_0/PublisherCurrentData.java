/*
 * Builds the current-statistics object for one publisher from two SEMP "show publisher" requests,
 * merged into one attribute list. The static metadata declares the attributes the object exposes.
 * getObject first takes the publisher name from the parent DN, then fetches dataplane stats, then
 * fetches message spool ingress flow stats. Dataplane stats are required: an empty publisher list
 * in the reply raises NoSuchObjectInstanceException. Spool stats are optional: when they are
 * unavailable, the ingress flow attribute stays null and the dataplane values are still returned.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.IngressFlowStats;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sempSchemaV5_0.IngressFlowStat;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Extends the adapter's CurrentData base and also implements the common CurrentData interface,
 * whose class literal identifies the missing object when getObject throws.
 */
public class PublisherCurrentData extends CurrentData
	implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once during class initialisation and shared by every instance, since getMetadata hands
	 * back this same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the identifier attribute with its own arguments, then every statistic with the
	 * same two-argument form. The registration order does not match the order getObject fills
	 * values; for example relDirectMsgsRcvd is registered before relPersMsgsRcvd but added after
	 * it. getObject never sets currentDataId itself.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.bytesPrsdP1,
				2));
		meta.add(newAttributeMetadata(AttributeId.bytesPrsdP2,
				2));
		meta.add(newAttributeMetadata(AttributeId.bytesPrsdP3,
				2));
		meta.add(newAttributeMetadata(AttributeId.bytesPrsdP4,
				2));

		meta.add(newAttributeMetadata(AttributeId.msgsPrsdP1,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgsPrsdP2,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgsPrsdP3,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgsPrsdP4,
				2));

		meta.add(newAttributeMetadata(AttributeId.destMtchdP1,
				2));
		meta.add(newAttributeMetadata(AttributeId.destMtchdP2,
				2));
		meta.add(newAttributeMetadata(AttributeId.destMtchdP3,
				2));
		meta.add(newAttributeMetadata(AttributeId.destMtchdP4,
				2));

		meta.add(newAttributeMetadata(AttributeId.bytesTransformedP1,
				2));
		meta.add(newAttributeMetadata(AttributeId.bytesTransformedP2,
				2));
		meta.add(newAttributeMetadata(AttributeId.bytesTransformedP3,
				2));
		meta.add(newAttributeMetadata(AttributeId.bytesTransformedP4,
				2));

		meta.add(newAttributeMetadata(AttributeId.msgsTransformedP1,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgsTransformedP2,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgsTransformedP3,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgsTransformedP4,
				2));

		meta.add(newAttributeMetadata(AttributeId.relDirectMsgsRcvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.relNonPersMsgsRcvd,
				2));
		meta.add(newAttributeMetadata(AttributeId.relPersMsgsRcvd,
				2));

		meta.add(newAttributeMetadata(AttributeId.totMsgsRcvd,
				2));

		meta.add(newAttributeMetadata(AttributeId.exPathBytesProc,
				2));
		meta.add(newAttributeMetadata(AttributeId.exPathMsgsProc,
				2));
		meta.add(newAttributeMetadata(AttributeId.exPathMsgsRcvd,
				2));

		meta.add(newAttributeMetadata(AttributeId.inDscrdInternalErr,
				2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdNoPubCug,
				2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdNoSbscptnMtch,
				2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdRtrDscrdFltr,
				2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdXmlParseErr,
				2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTrnsfrmXmlParseErr,
				2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTrnsfrmErr,
				2));
		meta.add(newAttributeMetadata(AttributeId.inDscrdTrnsfrmResultTooBig,
				2));
		meta.add(newAttributeMetadata(AttributeId.loginRejectionsDupPub,
				2));

		// Registered the same way as the counters, but getObject gives it either
		// NullAttributeValue or a set of IngressFlowStats rather than a number.
		meta.add(newAttributeMetadata(AttributeId.adIngressFlowStats,
				2));
		return meta;
	}

	/**
	 * Each SEMP request in getObject goes through the inherited m_protocolAdapter.
	 */
	public PublisherCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	@Override
	protected void getObject(
			IMGetRequest request,
			NameBinding nb,
			List<ManagedObjectDetails> retList)
		throws IMException
	{
		// Runs before the DN is used, so an instance that fails validation never causes a SEMP
		// request.
		validateDefaultDN(request.getManagedObjectInstance(),
				nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		DistinguishedName parentDN = dn.getParent();
		// The publisher name is not in this object's own DN. The parent DN is reverse-mapped
		// through its name binding, and its name attribute is cast to String. That name is the key
		// for both SEMP queries below.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		String publisherName = (String)parentNB.reverseDN(parentDN).get(AttributeId.name).getAttrValue();

		AttributeList attrList = new AttributeList();

		// Query the dataplane stats of the parent publisher.
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

		// Creates the rpc/show/publisher chain and names the publisher. The next two lines reach
		// that same publisher element through getters, so they must come after this one.
		document.addNewRpc().addNewShow().addNewPublisher().setName(publisherName);
		document.getRpc().getShow().getPublisher().addNewDataplane();
		document.getRpc().getShow().getPublisher().addNewStats();

		// Any failure from this first query propagates unchanged. Unlike the spool query, nothing
		// here is caught.
		SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// An empty publisher array means the named publisher was not found on the router. When
		// several entries come back, only the first is read.
		if (replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().sizeOfPublisherArray() == 0)
		{
			throw new NoSuchObjectInstanceException(
					"PublisherCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class,
					dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Publisher.Publishers.Publisher2.PublisherDataplaneStats statsType =
			replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(0).getPublisherDataplaneStats();

		// The four priority table entries map one-to-one onto the P1 to P4 attributes. For
		// example, priority 3's bytes parsed becomes bytesPrsdP3.
		attrList.add(AttributeId.bytesPrsdP1, statsType.getPriorityTableEntries().getPriority1().getBytesParsed());
		attrList.add(AttributeId.bytesPrsdP2, statsType.getPriorityTableEntries().getPriority2().getBytesParsed());
		attrList.add(AttributeId.bytesPrsdP3, statsType.getPriorityTableEntries().getPriority3().getBytesParsed());
		attrList.add(AttributeId.bytesPrsdP4, statsType.getPriorityTableEntries().getPriority4().getBytesParsed());

		attrList.add(AttributeId.msgsPrsdP1, statsType.getPriorityTableEntries().getPriority1().getDocsParsed());
		attrList.add(AttributeId.msgsPrsdP2, statsType.getPriorityTableEntries().getPriority2().getDocsParsed());
		attrList.add(AttributeId.msgsPrsdP3, statsType.getPriorityTableEntries().getPriority3().getDocsParsed());
		attrList.add(AttributeId.msgsPrsdP4, statsType.getPriorityTableEntries().getPriority4().getDocsParsed());

		attrList.add(AttributeId.destMtchdP1, statsType.getPriorityTableEntries().getPriority1().getDestinationsMatched());
		attrList.add(AttributeId.destMtchdP2, statsType.getPriorityTableEntries().getPriority2().getDestinationsMatched());
		attrList.add(AttributeId.destMtchdP3, statsType.getPriorityTableEntries().getPriority3().getDestinationsMatched());
		attrList.add(AttributeId.destMtchdP4, statsType.getPriorityTableEntries().getPriority4().getDestinationsMatched());

		// The transformation table is optional in the reply. When it is absent, all eight
		// transformed-byte and transformed-message attributes are still added, as
		// NullAttributeValue, so callers see the same attribute set either way.
		if (statsType.isSetTransformationTableEntries())
		{
			attrList.add(AttributeId.bytesTransformedP1, statsType.getTransformationTableEntries().getPriority1().getBytesTransformed());
			attrList.add(AttributeId.bytesTransformedP2, statsType.getTransformationTableEntries().getPriority2().getBytesTransformed());
			attrList.add(AttributeId.bytesTransformedP3, statsType.getTransformationTableEntries().getPriority3().getBytesTransformed());
			attrList.add(AttributeId.bytesTransformedP4, statsType.getTransformationTableEntries().getPriority4().getBytesTransformed());

			attrList.add(AttributeId.msgsTransformedP1, statsType.getTransformationTableEntries().getPriority1().getDocsTransformedIngress());
			attrList.add(AttributeId.msgsTransformedP2, statsType.getTransformationTableEntries().getPriority2().getDocsTransformedIngress());
			attrList.add(AttributeId.msgsTransformedP3, statsType.getTransformationTableEntries().getPriority3().getDocsTransformedIngress());
			attrList.add(AttributeId.msgsTransformedP4, statsType.getTransformationTableEntries().getPriority4().getDocsTransformedIngress());
		}
		else
		{
			attrList.add(AttributeId.bytesTransformedP1, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.bytesTransformedP2, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.bytesTransformedP3, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.bytesTransformedP4, NullAttributeValue.onlyInstance);

			attrList.add(AttributeId.msgsTransformedP1, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.msgsTransformedP2, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.msgsTransformedP3, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.msgsTransformedP4, NullAttributeValue.onlyInstance);
		}


		// Persistent, non-persistent and direct message counts come straight from the reply's
		// per-class document-in counters.
		attrList.add(AttributeId.relPersMsgsRcvd, statsType.getPersistentDocsIn());
		attrList.add(AttributeId.relNonPersMsgsRcvd, statsType.getNonPersistentDocsIn());
		attrList.add(AttributeId.relDirectMsgsRcvd, statsType.getDirectDocsIn());

		attrList.add(AttributeId.totMsgsRcvd, statsType.getTotalDocsIn());

		// The reply's software-path counters fill the exPath attributes: received messages, parsed
		// bytes and parsed messages.
		attrList.add(AttributeId.exPathMsgsRcvd, statsType.getDocsReceivedSw());
		attrList.add(AttributeId.exPathBytesProc, statsType.getBytesParsedSw());
		attrList.add(AttributeId.exPathMsgsProc, statsType.getDocsParsedSw());

		// Each ingress discard reason in the reply has its own attribute. Unlike the
		// transformation table, this block is read without a presence check.
		attrList.add(AttributeId.inDscrdNoSbscptnMtch, statsType.getIngressDiscards().getDocDiscardNoSubscriptionMatch());
		attrList.add(AttributeId.inDscrdNoPubCug, statsType.getIngressDiscards().getDocDiscardNoPublisherClosedUserGroup());
		attrList.add(AttributeId.inDscrdXmlParseErr, statsType.getIngressDiscards().getDocDiscardCrbXmlParseError());
		attrList.add(AttributeId.inDscrdTrnsfrmXmlParseErr, statsType.getIngressDiscards().getDocDiscardCtbXmlParseError());
		attrList.add(AttributeId.inDscrdTrnsfrmErr, statsType.getIngressDiscards().getDocDiscardCtbIngressTransformError());
		attrList.add(AttributeId.inDscrdTrnsfrmResultTooBig, statsType.getIngressDiscards().getDocDiscardCtbTransformResultTooBig());
		attrList.add(AttributeId.inDscrdInternalErr, statsType.getIngressDiscards().getDocDiscardInternalError());
		attrList.add(AttributeId.inDscrdRtrDscrdFltr, statsType.getIngressDiscards().getDocDiscardRouterDiscardFilter());

		attrList.add(AttributeId.loginRejectionsDupPub, statsType.getLoginRejections().getDuplicatePublisher());

		// Set to null before the spool query so that the attribute exists even when that query
		// ends early or its reply has no spool stats.
		attrList.add(AttributeId.adIngressFlowStats, NullAttributeValue.onlyInstance);

		// Query the message spool ingress flow stats of the publisher.
		document = IM_SEMPProtocolAdapterv5_0.newDocument();

		// A fresh document is built and the variable reused. This request asks only for message
		// spool stats of the same publisher.
		document.addNewRpc().addNewShow().addNewPublisher().setName(publisherName);
		document.getRpc().getShow().getPublisher().addNewMessageSpoolStats();

		// Both caught exception types end the method with the dataplane attributes alone. Any
		// other exception leaves retList untouched.
		try
		{
			response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		catch (NoSuchObjectInstanceException nsoe)
		{
			// No message spool stats; return the dataplane stats only
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			return;
		}
		catch (ProcessingFailureException pfe)
		{
			// The message is compared case-insensitively against one fixed text. Every other
			// processing failure is rethrown, and the dataplane stats gathered so far are dropped.
			if (pfe.getMessage().equalsIgnoreCase("Message spool data is not available."))
			{
			    // No message spool stats; return the dataplane stats only
			    retList.add(new ManagedObjectDetails(nb, dn, attrList));
			    return;
			}
			else
			{
			    throw pfe;
			}
		}

		replyDocument = (RpcReplyDocument)response.getDocument();

		// If the reply has no publisher, or that publisher has no spool stats element, control
		// falls through. The ingress flow attribute then keeps its null value.
		if (replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray().length > 0)
		{
		    if (replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(0).isSetPublisherMessageSpoolStats())
		    {
			RpcReplyDocument.RpcReply.Rpc.Show.Publisher.Publishers.Publisher2.PublisherMessageSpoolStats msgSpoolStats =
			    replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(0).getPublisherMessageSpoolStats();

			// LinkedHashSet keeps the flows in reply order.
			Set<IngressFlowStats> pubFlowStats = new LinkedHashSet<IngressFlowStats>();
			// The loop index i goes into each IngressFlowStats along with the flow id. For
			// example, the third flow in the reply is built with index 2.
			int num = msgSpoolStats.sizeOfIngressFlowStatsArray();
			for (int i = 0; i < num; i ++)
			{
			    IngressFlowStat flowStats = msgSpoolStats.getIngressFlowStatsArray(i);

			    IngressFlowStats value = null;
			    // Only element 0 of each per-flow array is read. A flow with no id gets -1 and an
			    // empty name.
			    if (flowStats.sizeOfFlowIdArray() > 0)
			    {
				value = new IngressFlowStats(flowStats.getFlowIdArray(0), i);
				value.setFlowName(flowStats.getFlowNameArray(0));
			    }
			    else
			    {
				value = new IngressFlowStats(-1L, i);
				value.setFlowName("");
			    }
			    // Out-of-order, spool-to-disk, over-quota, local-count and window-size counters
			    // are read at index 0 without a size check. Duplicate and downstream-quota
			    // counters are set only when present.
			    value.setOooMsgReceived(flowStats.getOutOfOrderMessagesReceivedArray(0).longValue());

			    if (flowStats.sizeOfDuplicateMessagesReceivedArray() > 0)
				value.setDupMsgReceived(flowStats.getDuplicateMessagesReceivedArray(0).longValue());

			    value.setDiskUsageExceed(flowStats.getSpoolToDiskFailArray(0).longValue());
			    value.setLocalMaxDiskUsageExceed(flowStats.getSpoolOverQuotaArray(0).longValue());
			    value.setLocalMsgCountExceed(flowStats.getLocalMessageCountExceededArray(0).longValue());

			    if (flowStats.sizeOfDownstreamQuotaExceededArray() > 0)
				value.setDownstreamQuotaExceed(flowStats.getDownstreamQuotaExceededArray(0).longValue());

			    // Both branches call setLastMsgIdSpooled. LastMessageIdSent is used when the reply
			    // carries it, and LastMessageIdSpooled otherwise.
			    if (flowStats.sizeOfLastMessageIdSentArray() > 0)
				value.setLastMsgIdSpooled(flowStats.getLastMessageIdSentArray(0).longValue());
			    else
				value.setLastMsgIdSpooled(flowStats.getLastMessageIdSpooledArray(0).longValue());

			    value.setWindowSize(flowStats.getWindowSizeArray(0).longValue());

			    pubFlowStats.add(value);
			}

			// Supplies the collected flow set for the attribute that was earlier added as
			// NullAttributeValue. An empty spool stats element yields an empty set here, not null.
			attrList.add(AttributeId.adIngressFlowStats, pubFlowStats);	
		    }
		}

		// This is the normal exit. As on the early exits, the call appends one
		// ManagedObjectDetails pairing the given name binding and DN with the merged attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
