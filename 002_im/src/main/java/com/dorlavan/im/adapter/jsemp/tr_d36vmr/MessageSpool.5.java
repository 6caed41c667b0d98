package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.List;

import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Message spool managed object. Reads the message spool details from a SEMP
 * reply and fills an attribute list for a managed object, including threshold
 * values taken from the event configuration.
 */
public class MessageSpool extends JSEMPObject
        implements com.dorlavan.im.objects.router.MessageSpool {

    /**
     * Answers a get for the single message spool object. It sends one SEMP show request, maps the
     * reply into an attribute list and appends exactly one entry to retList. It throws
     * NoSuchObjectInstanceException when the reply has no message spool info.
     */
    @Override
    protected void getObject(IMGetRequest req, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        // The requested name is validated against the binding before any request is sent, so a
        // rejected name costs no SEMP round trip.
        validateDefaultDN(req.getManagedObjectInstance(), nb);
        
        DistinguishedName dn = req.getManagedObjectInstance();
        
        // Builds the show message-spool detail request in the schema of this adapter.
        RpcDocument reqXmlDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        reqXmlDoc.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();

        SEMPProtocolResponse resp = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(reqXmlDoc));

        // The response document is cast to RpcReplyDocument. A response of any other type raises
        // ClassCastException here.
        RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();

        // The reply is expected to contain rpc/show/message-spool, and only message-spool-info is
        // treated as optional. When it is missing, the instance is reported as not existing
        // instead of returning an empty attribute list.
        if (respDoc.getRpcReply().getRpc()
                .getShow().getMessageSpool().isSetMessageSpoolInfo())
        {
            // Every field read below comes from this one element.
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo = respDoc.getRpcReply().getRpc()
                    .getShow().getMessageSpool().getMessageSpoolInfo();

            AttributeList attrList = new AttributeList();
            // These eight fields are added without a presence check. The fields after them are
            // optional, and each absent one is stored as the shared NullAttributeValue instance so
            // its id is still present.
            attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
            attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
            attrList.add(AttributeId.spoolWhileCharge, Boolean.valueOf(msgSpoolInfo.getSpoolWhileCharging()));
            attrList.add(AttributeId.spoolWithoutFlash, Boolean.valueOf(msgSpoolInfo.getSpoolWithoutFlash()));
            attrList.add(AttributeId.useInternalDisk, Boolean.valueOf(msgSpoolInfo.getUsingInternalDisk()));
            attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());
            attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());
            attrList.add(AttributeId.datapathUp, Boolean.valueOf(msgSpoolInfo.getDatapathUp()));
            
            // This is the pattern for each optional field: the id is added either way, with the
            // reply value when it is set and NullAttributeValue.onlyInstance when it is not.
            if (msgSpoolInfo.isSetSynchronizationStatus()) {
                attrList.add(AttributeId.synchronizationStatus, msgSpoolInfo.getSynchronizationStatus());
            } else {
                attrList.add(AttributeId.synchronizationStatus, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMateDiskPartitionUsage()) {
                attrList.add(AttributeId.mateDiskPartitionUsage, msgSpoolInfo.getMateDiskPartitionUsage());
            } else {
                attrList.add(AttributeId.mateDiskPartitionUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSpoolSyncStatus()) {
                attrList.add(AttributeId.spoolSyncStatus, msgSpoolInfo.getSpoolSyncStatus());
            } else {
                attrList.add(AttributeId.spoolSyncStatus, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSpoolSyncLastFailureReason()) {
                attrList.add(AttributeId.spoolSyncLastFailureReason, msgSpoolInfo.getSpoolSyncLastFailureReason());
            } else {
                attrList.add(AttributeId.spoolSyncLastFailureReason, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSpoolSyncLastFailureTime()) {
                attrList.add(AttributeId.spoolSyncLastFailureTime, msgSpoolInfo.getSpoolSyncLastFailureTime());
            } else {
                attrList.add(AttributeId.spoolSyncLastFailureTime, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxMessageCount()) {
                attrList.add(AttributeId.maxMessageCount, msgSpoolInfo.getMaxMessageCount());
            } else {
                attrList.add(AttributeId.maxMessageCount, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageCountUtilizationPercentage()) {
                attrList.add(AttributeId.messageCountUtilizationPercentage, msgSpoolInfo.getMessageCountUtilizationPercentage());
            } else {
                attrList.add(AttributeId.messageCountUtilizationPercentage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactionResourceUtilizationPercentage()) {
                attrList.add(AttributeId.transactionResourceUtilizationPercentage, msgSpoolInfo.getTransactionResourceUtilizationPercentage());
            } else {
                attrList.add(AttributeId.transactionResourceUtilizationPercentage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage()) {
                attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage, msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
            } else {
                attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage()) {
                attrList.add(AttributeId.spoolFilesUtilizationPercentage, msgSpoolInfo.getSpoolFilesUtilizationPercentage());
            } else {
                attrList.add(AttributeId.spoolFilesUtilizationPercentage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetActiveDiskPartitionUsage()) {
                attrList.add(AttributeId.activeDiskPartitionUsage, msgSpoolInfo.getActiveDiskPartitionUsage());
            } else {
                attrList.add(AttributeId.activeDiskPartitionUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetStandbyDiskPartitionUsage()) {
                attrList.add(AttributeId.standbyDiskPartitionUsage, msgSpoolInfo.getStandbyDiskPartitionUsage());
            } else {
                attrList.add(AttributeId.standbyDiskPartitionUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetNextMessageId()) {
                // The reply's next message id is stored under nextMessageIdNum.
                attrList.add(AttributeId.nextMessageIdNum, msgSpoolInfo.getNextMessageId());
            } else {
                attrList.add(AttributeId.nextMessageIdNum, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDefragStatus()) {
                attrList.add(AttributeId.defragmentationStatus, msgSpoolInfo.getDefragStatus());
            } else {
                attrList.add(AttributeId.defragmentationStatus, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetNumDeleteInProgress()) {
                // The count of deletes in progress is boxed as a Long.
                attrList.add(AttributeId.numDeleteInProgress, Long.valueOf(msgSpoolInfo.getNumDeleteInProgress()));
            } else {
                attrList.add(AttributeId.numDeleteInProgress, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCurrentRfadUsage()) {
                // The three current usage figures are stored as Double. The spooled message counts
                // that follow are stored as the reply returns them.
                attrList.add(AttributeId.currentRfadUsage, Double.valueOf(msgSpoolInfo.getCurrentRfadUsage()));
            } else {
                attrList.add(AttributeId.currentRfadUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCurrentDiskUsage()) {
                attrList.add(AttributeId.currentDiskUsage, Double.valueOf(msgSpoolInfo.getCurrentDiskUsage()));
            } else {
                attrList.add(AttributeId.currentDiskUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCurrentPersistUsage()) {
                attrList.add(AttributeId.currentPersistUsage, Double.valueOf(msgSpoolInfo.getCurrentPersistUsage()));
            } else {
                attrList.add(AttributeId.currentPersistUsage, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetRfadMessagesCurrentlySpooled()) {
                attrList.add(AttributeId.rfadMessagesCurrentlySpooled, msgSpoolInfo.getRfadMessagesCurrentlySpooled());
            } else {
                attrList.add(AttributeId.rfadMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskMessagesCurrentlySpooled()) {
                attrList.add(AttributeId.diskMessagesCurrentlySpooled, msgSpoolInfo.getDiskMessagesCurrentlySpooled());
            } else {
                attrList.add(AttributeId.diskMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTotalMessagesCurrentlySpooled()) {
                attrList.add(AttributeId.totalMessagesCurrentlySpooled, msgSpoolInfo.getTotalMessagesCurrentlySpooled());
            } else {
                attrList.add(AttributeId.totalMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);
            }
            
            // Handle DiskInfo field from SEMP output
            populateMessageSpoolDiskInfos(msgSpoolInfo, attrList);
            
            // handle Files information
            populateMessageSpoolFileInfos(msgSpoolInfo, attrList);
            
            // Handle SyncInfo field from SEMP output
            populateMessageSpoolSyncInfos(msgSpoolInfo, attrList);
            
            // The readiness flags, contents keys and failure details from here on are stored under
            // the msgSpoolStatus, msgSpoolSt and msgSpool ids.
            if (msgSpoolInfo.isSetCvridConfigReady()) {
                attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(msgSpoolInfo.getCvridConfigReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCardReady()) {
                attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(msgSpoolInfo.getCardReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetFlashModuleReady()) {
                attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(msgSpoolInfo.getFlashModuleReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetPowerModuleReady()) {
                attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(msgSpoolInfo.getPowerModuleReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetCardContentsReady()) {
                attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(msgSpoolInfo.getCardContentsReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetLocalContentsKey()) {
                attrList.add(AttributeId.msgSpoolStLocalContentsKey, msgSpoolInfo.getLocalContentsKey());
            } else {
                attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMateContentsKey()) {
                attrList.add(AttributeId.msgSpoolStMateContentsKey, msgSpoolInfo.getMateContentsKey());
            } else {
                attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetRouterSchemaMatch()) {
                attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(msgSpoolInfo.getRouterSchemaMatch()));
            } else {
                attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskReady()) {
                attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(msgSpoolInfo.getDiskReady()));
            } else {
                attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskContentsStatus()) {
                attrList.add(AttributeId.msgSpoolStatusDiskContent, msgSpoolInfo.getDiskContentsStatus());
            } else {
                attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskKeyPrimary()) {
                attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, msgSpoolInfo.getDiskKeyPrimary());
            } else {
                attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetDiskKeyBackup()) {
                attrList.add(AttributeId.msgSpoolStDiskKeyBackup, msgSpoolInfo.getDiskKeyBackup());
            } else {
                attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetLastFailureReason()) {
                attrList.add(AttributeId.msgSpoolLastFailureReason, msgSpoolInfo.getLastFailureReason());
            } else {
                attrList.add(AttributeId.msgSpoolLastFailureReason, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetLastFailureTime()) {
                attrList.add(AttributeId.msgSpoolLastFailureTime, msgSpoolInfo.getLastFailureTime());
            } else {
                attrList.add(AttributeId.msgSpoolLastFailureTime, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxMessageSpoolEntities()) {
                // Entity, transacted session, transaction, sequenced topic, subscription and flow
                // limits and counts are all boxed as Long.
                attrList.add(AttributeId.msgSpoolEntitiesMax, new Long(msgSpoolInfo.getMaxMessageSpoolEntities()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesAllowedByQendpt()) {
                attrList.add(AttributeId.msgSpoolEntitiesEpMax, new Long(msgSpoolInfo.getMessageSpoolEntitiesAllowedByQendpt()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesEpMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedBySub()) {
                attrList.add(AttributeId.msgSpoolEntitiesSub, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedBySub()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesSub, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedByQueue()) {
                attrList.add(AttributeId.msgSpoolEntitiesQueue, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByQueue()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesQueue, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedByDte()) {
                attrList.add(AttributeId.msgSpoolEntitiesDte, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByDte()));
            } else {
                attrList.add(AttributeId.msgSpoolEntitiesDte, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxTransactedSessions()) {
                attrList.add(AttributeId.transactedSessionsMax, new Long(msgSpoolInfo.getMaxTransactedSessions()));
            } else {
                attrList.add(AttributeId.transactedSessionsMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactedSessionsUsed()) {
                attrList.add(AttributeId.transactedSessionsUsed, new Long(msgSpoolInfo.getTransactedSessionsUsed()));
            } else {
                attrList.add(AttributeId.transactedSessionsUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactedSessionsLocalUsed()) {
                attrList.add(AttributeId.transactedSessionsLocalUsed, new Long(msgSpoolInfo.getTransactedSessionsLocalUsed()));
            } else {
                attrList.add(AttributeId.transactedSessionsLocalUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactedSessionsXaUsed()) {
                attrList.add(AttributeId.transactedSessionsXaUsed, new Long(msgSpoolInfo.getTransactedSessionsXaUsed()));
            } else {
                attrList.add(AttributeId.transactedSessionsXaUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxTransactions()) {
                attrList.add(AttributeId.maxTransactions, Long.valueOf(msgSpoolInfo.getMaxTransactions()));
            } else {
                attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactionsUsed()) {
                attrList.add(AttributeId.transactionsUsed, new Long(msgSpoolInfo.getTransactionsUsed()));
            } else {
                attrList.add(AttributeId.transactionsUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactionsLocalUsed()) {
                attrList.add(AttributeId.transactionsLocalUsed, new Long(msgSpoolInfo.getTransactionsLocalUsed()));
            } else {
                attrList.add(AttributeId.transactionsLocalUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetTransactionsXaUsed()) {
                attrList.add(AttributeId.transactionsXaUsed, new Long(msgSpoolInfo.getTransactionsXaUsed()));
            } else {
                attrList.add(AttributeId.transactionsXaUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxSequencedTopics()) {
                attrList.add(AttributeId.sequencedTopicsMax, new Long(msgSpoolInfo.getMaxSequencedTopics()));
            } else {
                attrList.add(AttributeId.sequencedTopicsMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetSequencedTopicsUsed()) {
                attrList.add(AttributeId.sequencedTopicsUsed, new Long(msgSpoolInfo.getSequencedTopicsUsed()));
            } else {
                attrList.add(AttributeId.sequencedTopicsUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetMaxQueueTopicSubscriptions()) {
                attrList.add(AttributeId.qTopicSubscriptionsMax, new Long(msgSpoolInfo.getMaxQueueTopicSubscriptions()));
            } else {
                attrList.add(AttributeId.qTopicSubscriptionsMax, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetQueueTopicSubscriptionsUsed()) {
                attrList.add(AttributeId.qTopicSubscriptionsUsed, new Long(msgSpoolInfo.getQueueTopicSubscriptionsUsed()));
            } else {
                attrList.add(AttributeId.qTopicSubscriptionsUsed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetIngressFlowsAllowed()) {
                attrList.add(AttributeId.ingressFlowAllowed, new Long(msgSpoolInfo.getIngressFlowsAllowed()));
            } else {
                attrList.add(AttributeId.ingressFlowAllowed, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetIngressFlowCount()) {
                attrList.add(AttributeId.ingressFlowCount, new Long(msgSpoolInfo.getIngressFlowCount()));
            } else {
                attrList.add(AttributeId.ingressFlowCount, NullAttributeValue.onlyInstance);
            }
            
            if (msgSpoolInfo.isSetFlowsAllowed()) {
                attrList.add(AttributeId.flowAllowed, new Long(msgSpoolInfo.getFlowsAllowed()));
            } else {
                attrList.add(AttributeId.flowAllowed, NullAttributeValue.onlyInstance);
            }
            
            // totalFlowCount uses -1 to mean that none of the active, inactive or browser counts
            // has been reported yet. Each count that is present is added to it. Absent counts are
            // skipped rather than treated as zero. For example, active 3, inactive 2 and no
            // browser count give a total of 5. If all three are absent, the total is reported as
            // null.
            long totalFlowCount = -1;
            
            if (msgSpoolInfo.isSetActiveFlowCount()) {
                attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
                
                // The first reported count replaces the -1 marker instead of being added to it.
                // Adding it would leave the total one short: a lone active count of 3 would give
                // 2.
                if (totalFlowCount == -1) {
                    totalFlowCount = msgSpoolInfo.getActiveFlowCount();
                } else {
                    totalFlowCount += msgSpoolInfo.getActiveFlowCount();
                }
            } else {
                attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);
            }
            
            // Inactive flows join the running total under the same -1 rule as active flows.
            if (msgSpoolInfo.isSetInactiveFlowCount()) {
                attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
                
                if (totalFlowCount == -1) {
                    totalFlowCount = msgSpoolInfo.getInactiveFlowCount();
                } else {
                    totalFlowCount += msgSpoolInfo.getInactiveFlowCount();
                }
            } else {
                attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);
            }
            
            // Browser flows are counted into the total as well, so the total covers active,
            // inactive and browser flows together.
            if (msgSpoolInfo.isSetBrowserFlowCount()) {
                attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
                
                if (totalFlowCount == -1) {
                    totalFlowCount = msgSpoolInfo.getBrowserFlowCount();
                } else {
                    totalFlowCount += msgSpoolInfo.getBrowserFlowCount();
                }
            } else {
                attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);
            }
            
            // The total is still -1 only when none of the three counts was present. Null here
            // means "not reported", not zero flows.
            if (totalFlowCount == -1) {
                attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
            } else {
                attrList.add(AttributeId.totalFlowCount, new Long(totalFlowCount));
            }
            
            // The four cache ids first get null placeholders so they are always present in the
            // list. The guarded adds below add the same ids again only when the reply carries a
            // usable value.
            attrList.add(AttributeId.maxCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.currentCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheHighWaterMark, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetMaxCacheUsage()) {
                // The maximum cache usage is narrowed with intValue and stored as an Integer,
                // unlike the Long limits and counts elsewhere in this list.
                attrList.add(AttributeId.maxCacheUsage,
                        Integer.valueOf(msgSpoolInfo.getMaxCacheUsage().intValue()));
            }
            
            if (msgSpoolInfo.isSetCacheStatus()) {
                attrList.add(AttributeId.cacheStatus,
                        msgSpoolInfo.getCacheStatus());
            }
            
            // Current cache usage arrives as text. "N/A" in any letter case keeps the null
            // placeholder. Any other text goes through Float.parseFloat, so "12.5" becomes 12.5f.
            // Text that is not a number raises NumberFormatException out of this method.
            if ((msgSpoolInfo.isSetCurrentCacheUsage()) && 
                (! (msgSpoolInfo.getCurrentCacheUsage().equalsIgnoreCase("N/A"))))
            {
                attrList.add(AttributeId.currentCacheUsage,
                        Float.valueOf(
                                Float.parseFloat(msgSpoolInfo.getCurrentCacheUsage())));
            }
            
            // This follows the same rule as current cache usage: "N/A" keeps null, and anything
            // else must parse as a float.
            if ((msgSpoolInfo.isSetCacheHighWaterMark()) && 
                (! (msgSpoolInfo.getCacheHighWaterMark().equalsIgnoreCase("N/A"))))
            {
                attrList.add(AttributeId.cacheHighWaterMark,
                        Float.valueOf(
                                Float.parseFloat(msgSpoolInfo.getCacheHighWaterMark())));
            }
            
            // Add msg Spool attributes for event thresholds (default)
            attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
            // Together with the line above, every threshold id starts as null. The list therefore
            // holds the same ids whatever thresholds the reply lists, and the loop below adds real
            // values only for the ones it finds.
            attrList.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.endpointsThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.endpointsThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.endpointsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.endpointsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.cacheUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            // These five threshold kinds are percentage-only, so no value placeholders exist for
            // them.
            attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.messageCountThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.messageCountThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.diskUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.diskUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
            
            // Override the defaults with the event thresholds reported in msgSpoolInfo
            if (msgSpoolInfo.isSetEventConfiguration())
            {
                // Each threshold entry is matched on its name, ignoring case. Names not listed
                // below are skipped and leave their null defaults. When several entries carry the
                // same name, each one adds its ids again, in array order.
                int num = msgSpoolInfo.getEventConfiguration().sizeOfEventThresholdsArray();
                for (int i = 0; i < num; i++)
                {
                    EventThresholds eventThreshold = msgSpoolInfo.getEventConfiguration().getEventThresholdsArray(i);
                    
                    // A percentage threshold takes precedence. When the set percentage is present,
                    // the clear percentage is read alongside it and the value pair keeps its null
                    // default. For spool-usage, the value pair is read only when a set value is
                    // present, so an entry with neither form changes nothing.
                    if (eventThreshold.getName().equalsIgnoreCase("spool-usage")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else if (eventThreshold.isSetSetValue()) {
                            attrList.add(AttributeId.spoolUsageThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.spoolUsageThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("transacted-sessions")) {
                        // For transacted-sessions and the names after it up to cache-usage, any
                        // entry without a set percentage is read as a set/clear value pair.
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.trSessionThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.trSessionThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.trSessionThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.trSessionThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("transactions")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.transactionThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.transactionThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.transactionThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.transactionThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("endpoints")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.endpointsThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.endpointsThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.endpointsThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.endpointsThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("egress-flows")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.egressFlowsThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.egressFlowsThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("ingress-flows")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("cache-usage")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        } else {
                            attrList.add(AttributeId.cacheUsageThresholdHighSetValue,
                                    Long.valueOf(eventThreshold.getSetValue().longValue()));
                            attrList.add(AttributeId.cacheUsageThresholdHighClearValue,
                                    Long.valueOf(eventThreshold.getClearValue().longValue()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("spool-files")) {
                        // From spool-files onward the names have only percentage ids. An entry
                        // that gives values instead of percentages leaves both ids at null.
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("delivered-unacked")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("message-count")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.messageCountThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.messageCountThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("disk-usage")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.diskUsageThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.diskUsageThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    } else if (eventThreshold.getName().equalsIgnoreCase("transacted-session-resources")) {
                        if (eventThreshold.isSetSetPercentage()) {
                            attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage,
                                    Long.valueOf(eventThreshold.getSetPercentage()));
                            attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage,
                                    Long.valueOf(eventThreshold.getClearPercentage()));
                        }
                    }
                }
            }
            // Exactly one details object is added per call, built from the binding, the requested
            // name and the full attribute list.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        } else {
            // Raised when the reply lacks message spool info, carrying the requested instance
            // name.
            throw new NoSuchObjectInstanceException("Message Spool doesn't exist",
                com.dorlavan.im.objects.router.MessageSpool.class, req.getManagedObjectInstance());
        }
    }

}
