/*
 * Builds the current-data attribute set for a queue managed object by sending two SEMP "show
 * queue" requests to the router through the protocol adapter. Meta declares the attributes and is
 * built once when the class loads. getObject finds the queue name and VPN name from the parent
 * distinguished name and fills a list with null placeholders. It then overwrites what it can from
 * a detail reply and then from a stats reply, and appends a single ManagedObjectDetails to the
 * caller's list. A missing queue in the first reply is an error, but a missing or unavailable
 * stats reply still returns the detail-only values.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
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

import sempSchemaTrD37.MessageSpoolStatsType;
import sempSchemaTrD37.QendptInfoType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * QueueCurrentData - TR-d3.7 SEMP Adapter
 *
 */

public class QueueCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Shared metadata for all instances, built by InitializeMeta during class initialization. Its
	 * attribute ids match the ones getObject pre-fills with null values, so adding or removing an
	 * attribute means changing both lists.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

    // Static Class Initializer
    private static ManagedObjectMetadata InitializeMeta()
    {
    	// Attributes are registered in the same order that getObject later pre-fills them.
    	ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// currentDataId is the only entry registered with 0 and an extra "0" argument, while each
		// counter after it uses 2; it is also the only declared attribute that getObject never
		// fills.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2));
		meta.add(newAttributeMetadata(AttributeId.adHighWaterMark, 2));
		meta.add(newAttributeMetadata(AttributeId.adOldestMsgIdInSpool, 2));
		meta.add(newAttributeMetadata(AttributeId.adNewestMsgIdInSpool, 2));
		meta.add(newAttributeMetadata(AttributeId.adLastMsgIdSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adLowMsgIdAckRcved, 2));
		meta.add(newAttributeMetadata(AttributeId.adHighMsgIdAckRcved, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotBytesSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotMsgsSpooled, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotMessageRedelivered, 2));
		meta.add(newAttributeMetadata(AttributeId.ackPropMsgsTx, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsRxFromActive, 2));
		meta.add(newAttributeMetadata(AttributeId.msgsAckedViaAckProp, 2));
		meta.add(newAttributeMetadata(AttributeId.ackPropMsgsRx, 2));
		meta.add(newAttributeMetadata(AttributeId.adSpoolUsageExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdMaxMsgSizeExceeded, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdSpoolShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdUserProfileDenyGuaranteed, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdNoLocalDelivery, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdDestGrpError, 2));
		meta.add(newAttributeMetadata(AttributeId.adDscrdLowPriorityMsgCongestn, 2));
		meta.add(newAttributeMetadata(AttributeId.adTotalMsgsDeleted, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExpiredDMQFailures, 2));
		meta.add(newAttributeMetadata(AttributeId.adTtlExceededDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDiscardMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQMsgs, 2));
		meta.add(newAttributeMetadata(AttributeId.adMaxRedeliveryExceededDMQFailures, 2));
		meta.add(newAttributeMetadata(AttributeId.adBindRequests, 2));
		meta.add(newAttributeMetadata(AttributeId.adBindResponses, 2));
		meta.add(newAttributeMetadata(AttributeId.adOkResponse, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailAlreadyBound, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailExceededClients, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailOther, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailShutdown, 2));
		meta.add(newAttributeMetadata(AttributeId.adFailInvalidSelector, 2));

		return meta;
    } // End of InitializeMeta

    /**
     * The adapter goes to the CurrentData superclass, and getObject sends both of its SEMP
     * requests through the inherited m_protocolAdapter.
     */
    public QueueCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
    	// Returns the one static Meta object rather than building metadata per call or per
    	// instance.
    	return Meta;
    }

    /**
     * Fills retList with one entry for the requested instance on each path that does not throw.
     * IMException subclasses from validation, the first query, or an unrecognised processing
     * failure in the second query propagate to the caller.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Check if default instance name used, if so verify name
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        // The requested instance's DN is a child of the queue's DN, so the queue identity is
        // recovered from its parent below.
        DistinguishedName dn = request.getManagedObjectInstance();

// Map TRDN to Parent
    DistinguishedName parentDN = dn.getParent();
    // The parent's name binding turns the parent DN back into attributes. The name attribute is a
    // String, and msgVpn is itself a DistinguishedName whose RDN value is the VPN name. For a
    // queue "q1" bound under VPN "default", name is "q1" and vpnName is "default".
    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
    AttributeList dnAttrList = parentNB.reverseDN(parentDN);
    String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();
    DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String)vpnDn.getRDNValue();


        // Each counter starts as NullAttributeValue, so every id declared in Meta apart from
        // currentDataId is present in the result even when neither reply reports it. Later add
        // calls reuse the same ids to supply real values.
        AttributeList attrList = new AttributeList();

		attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOldestMsgIdInSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adNewestMsgIdInSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLastMsgIdSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adLowMsgIdAckRcved, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adHighMsgIdAckRcved, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotBytesSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotMsgsSpooled, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotMessageRedelivered, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ackPropMsgsTx, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgsRxFromActive, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgsAckedViaAckProp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.ackPropMsgsRx, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adSpoolUsageExceeded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdSpoolShutdown, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdNoLocalDelivery, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdDestGrpError, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTotalMsgsDeleted, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExpiredDMQFailures, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adTtlExceededDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adBindRequests, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adBindResponses, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adOkResponse, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailAlreadyBound, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailExceededClients, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailOther, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailShutdown, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.adFailInvalidSelector, NullAttributeValue.onlyInstance);

		// Both variables are reused for the second query, so nothing from the first reply is
		// needed after the info fields are copied.
		RpcDocument document = null;
        SEMPProtocolResponse response = null;

// Query 1
        document = IM_SEMPProtocolTRAdapterd37.newDocument();


        // Query 1 asks for the detail view of the named queue in the named VPN. The name and VPN
        // must both be set because a queue name alone can match queues in several VPNs.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);

	    document.getRpc().getShow().getQueue().addNewDetail();

        // A failure here is not caught, so any exception from the detail request ends the call
        // without adding to retList.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);

        RpcReplyDocument replyDocument;
 
        replyDocument = (RpcReplyDocument) response.getDocument();
        // An absent queues element or an empty queue array means the router does not know this
        // queue. That is reported as a missing CurrentData instance for the requested dn, not for
        // the parent queue.
        if (!replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()
            || replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0) {
        	throw new NoSuchObjectInstanceException("QueueCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
        }

        // Only the first queue entry is read, on the basis that the name and VPN filter select at
        // most one queue.
        QendptInfoType epInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0).getInfo();
					
	    // Each field is copied only when the reply sets it, and otherwise its null placeholder
	    // stays in the list.
	    if (epInfo.isSetNumMessagesSpooled()) {
		    attrList.add(AttributeId.adCurrNumMsgsSpooled, epInfo.getNumMessagesSpooled());
		}	
	    if (epInfo.isSetCurrentSpoolUsageInMb()) {
		    // Spool usage and high-water mark arrive as megabyte figures and are boxed as Double,
		    // while the other detail fields are passed as returned.
		    attrList.add(AttributeId.adCurrDiskUsage, Double.valueOf(epInfo.getCurrentSpoolUsageInMb()));
		}
	    if (epInfo.isSetHighWaterMarkInMb()) {
		    attrList.add(AttributeId.adHighWaterMark, Double.valueOf(epInfo.getHighWaterMarkInMb()));
		}
	    if (epInfo.isSetOldestMsgId()) {
		    attrList.add(AttributeId.adOldestMsgIdInSpool, epInfo.getOldestMsgId());
		}	

	    if (epInfo.isSetNewestMsgId()) {
		    attrList.add(AttributeId.adNewestMsgIdInSpool, epInfo.getNewestMsgId());
		}

// Query 2
        document = IM_SEMPProtocolTRAdapterd37.newDocument();

        // Query 2 repeats the same name and VPN filter but asks for the stats element instead of
        // detail.
        document.addNewRpc().addNewShow().addNewQueue().setName(name);
        document.getRpc().getShow().getQueue().setVpnName(vpnName);

	    document.getRpc().getShow().getQueue().addNewStats();

        // Because query 1 already proved the queue exists, two failures here are treated as "no
        // statistics" and the detail-only values are returned. These are a
        // NoSuchObjectInstanceException, or a ProcessingFailureException carrying the
        // spool-unavailable message.
        try {
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		}
		catch (NoSuchObjectInstanceException ex) {
// Query one succeded so this error simply means no stats
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

		return;
		}
        catch (ProcessingFailureException ex) {
// Query one succeded so this error simply means no stats
		if (ex.getMessage().equalsIgnoreCase("Message spool data is not available.")) {
	        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	
			return;
		}
        else
			throw ex;
		}

        // From here on, response holds the stats reply, not the detail reply.
        replyDocument = (RpcReplyDocument) response.getDocument();

		// An empty stats reply is handled the same way as the caught exceptions above: the detail
		// values collected so far are returned and the stats counters stay null.
		if ((!replyDocument.getRpcReply().getRpc().getShow().getQueue().isSetQueues()) || (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().sizeOfQueueArray() == 0)) {
// Query one succeded so this error simply means no stats
	        retList.add(new ManagedObjectDetails(nb, dn, attrList));
		
			return;
		}
	
		// When the first queue's stats carry no message-spool section, the method skips to the
		// final add with only the detail values filled.
		if (replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0).getStats().isSetMessageSpoolStats()) {
			MessageSpoolStatsType msgSpoolStats = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0).getStats().getMessageSpoolStats();

		    // Each spool counter below follows the same rule as the detail fields: it is copied
		    // when set and otherwise left as its null placeholder.
		    if (msgSpoolStats.isSetLastMessageIdSpooled()) {
			    attrList.add(AttributeId.adLastMsgIdSpooled, msgSpoolStats.getLastMessageIdSpooled());
			}

		    if (msgSpoolStats.isSetLowMessageIdAckReceived()) {
			    attrList.add(AttributeId.adLowMsgIdAckRcved, msgSpoolStats.getLowMessageIdAckReceived());
			}

		    if (msgSpoolStats.isSetHighMessageIdAckReceived()) {
			    attrList.add(AttributeId.adHighMsgIdAckRcved, msgSpoolStats.getHighMessageIdAckReceived());
			}

		    if (msgSpoolStats.isSetTotalBytesSpooled()) {
			    attrList.add(AttributeId.adTotBytesSpooled, msgSpoolStats.getTotalBytesSpooled());
			}

		    if (msgSpoolStats.isSetTotalMessagesSpooled()) {
			    attrList.add(AttributeId.adTotMsgsSpooled, msgSpoolStats.getTotalMessagesSpooled());
			}

		    if (msgSpoolStats.isSetMessagesRedelivered()) {
			    attrList.add(AttributeId.adTotMessageRedelivered, msgSpoolStats.getMessagesRedelivered());
			}

		    // Replication stats fill four attributes at once: one counter comes from the active
		    // side and three from the standby side.
		    if (msgSpoolStats.isSetReplicationStats()) {
			    attrList.add(AttributeId.ackPropMsgsTx, msgSpoolStats.getReplicationStats().getActive().getAckPropMsgsTx());
			    attrList.add(AttributeId.msgsRxFromActive, msgSpoolStats.getReplicationStats().getStandby().getMsgsRxFromActive());
			    attrList.add(AttributeId.msgsAckedViaAckProp, msgSpoolStats.getReplicationStats().getStandby().getMsgsAckedViaAckProp());
			    attrList.add(AttributeId.ackPropMsgsRx, msgSpoolStats.getReplicationStats().getStandby().getAckPropMsgsRx());

			}

		    // Discard and deletion counters are passed to add as returned by the reply accessors,
		    // without boxing.
		    if (msgSpoolStats.isSetSpoolUsageExceeded()) {
				
			    attrList.add(AttributeId.adSpoolUsageExceeded, msgSpoolStats.getSpoolUsageExceeded());
			}
	
		    if (msgSpoolStats.isSetMaxMessageSizeExceeded()) {
			    attrList.add(AttributeId.adDscrdMaxMsgSizeExceeded, msgSpoolStats.getMaxMessageSizeExceeded());
			}

		    if (msgSpoolStats.isSetSpoolShutdownDiscard()) {
			    attrList.add(AttributeId.adDscrdSpoolShutdown, msgSpoolStats.getSpoolShutdownDiscard());
			}

		    if (msgSpoolStats.isSetUserProfileDenyGuaranteed()) {
			    attrList.add(AttributeId.adDscrdUserProfileDenyGuaranteed, msgSpoolStats.getUserProfileDenyGuaranteed());
			}

		    if (msgSpoolStats.isSetNoLocalDeliveryDiscard()) {
			    attrList.add(AttributeId.adDscrdNoLocalDelivery, msgSpoolStats.getNoLocalDeliveryDiscard());
			}

		    if (msgSpoolStats.isSetDestinationGroupError()) {
			    attrList.add(AttributeId.adDscrdDestGrpError, msgSpoolStats.getDestinationGroupError());
			}

		    if (msgSpoolStats.isSetLowPriorityMsgCongestionDiscard()) {
			    attrList.add(AttributeId.adDscrdLowPriorityMsgCongestn, msgSpoolStats.getLowPriorityMsgCongestionDiscard());
			}

		    if (msgSpoolStats.isSetTotalDeletedMessages()) {
			    attrList.add(AttributeId.adTotalMsgsDeleted, msgSpoolStats.getTotalDeletedMessages());
			}

		    // TTL-expired and TTL-exceeded counts are split into discarded messages, messages
		    // moved to the dead-message queue and failed moves, each mapped to its own attribute.
		    if (msgSpoolStats.isSetTotalTtlExpiredDiscardMessages()) {
			    attrList.add(AttributeId.adTtlExpiredDiscardMsgs, msgSpoolStats.getTotalTtlExpiredDiscardMessages());
			}

		    if (msgSpoolStats.isSetTotalTtlExpiredToDmqMessages()) {
			    attrList.add(AttributeId.adTtlExpiredDMQMsgs, msgSpoolStats.getTotalTtlExpiredToDmqMessages());
			}

		    if (msgSpoolStats.isSetTotalTtlExpiredToDmqFailures()) {
			    attrList.add(AttributeId.adTtlExpiredDMQFailures, msgSpoolStats.getTotalTtlExpiredToDmqFailures());
			}

		    if (msgSpoolStats.isSetTotalTtlExceededDiscardMessages()) {
			    attrList.add(AttributeId.adTtlExceededDiscardMsgs, msgSpoolStats.getTotalTtlExceededDiscardMessages());
			}

		    // Max-redelivery counts use the same three-way split as the TTL counts above.
		    if (msgSpoolStats.isSetMaxRedeliveryExceededDiscardMessages()) {
			    attrList.add(AttributeId.adMaxRedeliveryExceededDiscardMsgs, msgSpoolStats.getMaxRedeliveryExceededDiscardMessages());
			}

		    if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqMessages()) {
			    attrList.add(AttributeId.adMaxRedeliveryExceededDMQMsgs, msgSpoolStats.getMaxRedeliveryExceededToDmqMessages());
			}

		    if (msgSpoolStats.isSetMaxRedeliveryExceededToDmqFailures()) {
			    attrList.add(AttributeId.adMaxRedeliveryExceededDMQFailures, msgSpoolStats.getMaxRedeliveryExceededToDmqFailures());
			}

		    // When bind stats are present, six bind counters are copied unconditionally and boxed
		    // as Long.
		    if (msgSpoolStats.isSetBindStats()) {
			    attrList.add(AttributeId.adBindRequests, new Long(msgSpoolStats.getBindStats().getBindRequests()));
			    attrList.add(AttributeId.adBindResponses, new Long(msgSpoolStats.getBindStats().getBindResponses()));
			    attrList.add(AttributeId.adOkResponse, new Long(msgSpoolStats.getBindStats().getOkResponse()));
			    attrList.add(AttributeId.adFailAlreadyBound, new Long(msgSpoolStats.getBindStats().getFailAlreadyBound()));
			    attrList.add(AttributeId.adFailExceededClients, new Long(msgSpoolStats.getBindStats().getFailExceededClients()));
			    attrList.add(AttributeId.adFailOther, new Long(msgSpoolStats.getBindStats().getFailOther()));
		    // failShutdown and failInvalidSelector have their own isSet checks, so a reply with
		    // bind stats but without these two leaves their null placeholders in place.
		    if (msgSpoolStats.getBindStats().isSetFailShutdown()) {
			    attrList.add(AttributeId.adFailShutdown, new Long(msgSpoolStats.getBindStats().getFailShutdown()));
			}
		    if (msgSpoolStats.getBindStats().isSetFailInvalidSelector()) {
			    attrList.add(AttributeId.adFailInvalidSelector, new Long(msgSpoolStats.getBindStats().getFailInvalidSelector()));
			}
			}

		}

        // This is the only return point once stats were read. Like each early return above, it
        // appends exactly one ManagedObjectDetails built from the binding, the requested dn and
        // the accumulated attributes.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

		return;
} // End of getObject
}
