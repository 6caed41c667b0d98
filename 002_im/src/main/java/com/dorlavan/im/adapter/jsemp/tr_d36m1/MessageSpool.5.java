package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.MessageSpoolDiskInfo;
import com.dorlavan.im.attribute.impl.MessageSpoolFileInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles;

/**
 * JSEMP adapter for the message-spool managed object against the tr_d36m1 SEMP schema. It reads
 * the single instance by sending one show message-spool detail request and turning the reply into
 * an attribute list.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool
{
    /**
     * Retrieves the single object instance specified in the get request and adds it to the returned list.
     *
     * @param request GET request
     * @param nb NameBinding of the request
     * @param retList Returned list of values
     * @throws IMException on error
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // This runs before the SEMP request is built, so the DN is checked without a round trip to
        // the router.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        // The requested DN is used as-is to identify the returned details.
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument sempDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // Builds an rpc > show > message-spool request with the detail element set. Every field
        // read below comes from the reply to this request.
        sempDoc.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();

        SEMPProtocolResponse resp = null;

        resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sempDoc));
        // The cast assumes that the show request is answered with an RpcReplyDocument. Any other
        // document type fails with ClassCastException.
        RpcReplyDocument replyDoc = (RpcReplyDocument)resp.getDocument();

        // When the reply has no MessageSpoolInfo, nothing is added to retList and the call ends
        // with NoSuchObjectInstanceException. The getter chain leading to it is assumed to return
        // non-null at each step.
        if (replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolInfo())
        {
            MessageSpoolInfo msgSpoolInfo = replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();

            AttributeList attrList = new AttributeList();

            // These fields are read without an isSet check, unlike the optional fields that
            // follow.
            attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
            attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
            attrList.add(AttributeId.spoolWhileCharge, msgSpoolInfo.getSpoolWhileCharging());
            attrList.add(AttributeId.spoolWithoutFlash, msgSpoolInfo.getSpoolWithoutFlash());
            attrList.add(AttributeId.useInternalDisk, msgSpoolInfo.getUsingInternalDisk());
            attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());

            attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());
            attrList.add(AttributeId.datapathUp, msgSpoolInfo.getDatapathUp());

            // From here on, every optional field follows one rule: the reported value when isSet
            // is true, otherwise NullAttributeValue.onlyInstance. Each id is therefore always
            // present in the list, and an unreported value shows up as a null attribute, never as
            // a missing one.
            if (msgSpoolInfo.isSetSynchronizationStatus())
                attrList.add(AttributeId.synchronizationStatus,msgSpoolInfo.getSynchronizationStatus());
            else
                attrList.add(AttributeId.synchronizationStatus,NullAttributeValue.onlyInstance);

             if (msgSpoolInfo.isSetMaxMessageCount())
                 attrList.add(AttributeId.maxMessageCount,msgSpoolInfo.getMaxMessageCount());
             else
                 attrList.add(AttributeId.maxMessageCount,NullAttributeValue.onlyInstance);
            
            if (msgSpoolInfo.isSetMessageCountUtilizationPercentage())
                attrList.add(AttributeId.messageCountUtilizationPercentage,msgSpoolInfo.getMessageCountUtilizationPercentage());
            else
                attrList.add(AttributeId.messageCountUtilizationPercentage,NullAttributeValue.onlyInstance);

             if (msgSpoolInfo.isSetTransactionResourceUtilizationPercentage())
                 attrList.add(AttributeId.transactionResourceUtilizationPercentage,msgSpoolInfo.getTransactionResourceUtilizationPercentage());
             else
                 attrList.add(AttributeId.transactionResourceUtilizationPercentage,NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage())
                attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage,msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
            else
                attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage,NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage())
                attrList.add(AttributeId.spoolFilesUtilizationPercentage,msgSpoolInfo.getSpoolFilesUtilizationPercentage());
            else
                attrList.add(AttributeId.spoolFilesUtilizationPercentage,NullAttributeValue.onlyInstance);
            
            if (msgSpoolInfo.isSetActiveDiskPartitionUsage())
                attrList.add(AttributeId.activeDiskPartitionUsage,msgSpoolInfo.getActiveDiskPartitionUsage());
            else
                attrList.add(AttributeId.activeDiskPartitionUsage,NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetStandbyDiskPartitionUsage())
                attrList.add(AttributeId.standbyDiskPartitionUsage,msgSpoolInfo.getStandbyDiskPartitionUsage());
            else
                attrList.add(AttributeId.standbyDiskPartitionUsage,NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetNextMessageId())
                attrList.add(AttributeId.nextMessageIdNum, msgSpoolInfo.getNextMessageId());
            else
                attrList.add(AttributeId.nextMessageIdNum, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetDefragStatus())
                attrList.add(AttributeId.defragmentationStatus, msgSpoolInfo.getDefragStatus());
            else
                attrList.add(AttributeId.defragmentationStatus, NullAttributeValue.onlyInstance);
            
            // Counters and usages are boxed explicitly before they are added: Long for counts,
            // Double for the usage figures below.
            if (msgSpoolInfo.isSetNumDeleteInProgress())
                attrList.add(AttributeId.numDeleteInProgress, Long.valueOf(msgSpoolInfo.getNumDeleteInProgress()));
            else
                attrList.add(AttributeId.numDeleteInProgress, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetCurrentRfadUsage())
                attrList.add(AttributeId.currentRfadUsage, Double.valueOf(msgSpoolInfo.getCurrentRfadUsage()));
            else
                attrList.add(AttributeId.currentRfadUsage, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetCurrentDiskUsage())
                attrList.add(AttributeId.currentDiskUsage, Double.valueOf(msgSpoolInfo.getCurrentDiskUsage()));
            else
                attrList.add(AttributeId.currentDiskUsage, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetCurrentPersistUsage())
                attrList.add(AttributeId.currentPersistUsage, Double.valueOf(msgSpoolInfo.getCurrentPersistUsage()));
            else
                attrList.add(AttributeId.currentPersistUsage, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetRfadMessagesCurrentlySpooled())
                attrList.add(AttributeId.rfadMessagesCurrentlySpooled, msgSpoolInfo.getRfadMessagesCurrentlySpooled());
            else
                attrList.add(AttributeId.rfadMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetDiskMessagesCurrentlySpooled())
                attrList.add(AttributeId.diskMessagesCurrentlySpooled, msgSpoolInfo.getDiskMessagesCurrentlySpooled());
            else
                attrList.add(AttributeId.diskMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetTotalMessagesCurrentlySpooled())
                attrList.add(AttributeId.totalMessagesCurrentlySpooled, msgSpoolInfo.getTotalMessagesCurrentlySpooled());
            else
                attrList.add(AttributeId.totalMessagesCurrentlySpooled, NullAttributeValue.onlyInstance);

            // A null disk-info container, a null array and an empty array all produce the null
            // attribute, never an empty set.
            if ((msgSpoolInfo.getDiskInfos()!=null) && (msgSpoolInfo.getDiskInfos().getDiskInfoArray()!=null) && (msgSpoolInfo.getDiskInfos().getDiskInfoArray().length > 0))
            {
                DiskInfo diArray[] = msgSpoolInfo.getDiskInfos().getDiskInfoArray();
                // LinkedHashSet keeps the entries in reply order, and entries that compare equal
                // are kept only once.
                Set<MessageSpoolDiskInfo> diskInfos = new LinkedHashSet<MessageSpoolDiskInfo>();
                for(DiskInfo di: diArray)
                {
                    MessageSpoolDiskInfo messageSpoolDiskInfo = new MessageSpoolDiskInfo();
                    // Only sub-fields present in the reply are copied. The rest keep whatever
                    // value a new MessageSpoolDiskInfo starts with.
                    if (di.isSetPartition())
                        messageSpoolDiskInfo.setPartition(di.getPartition());
                    if (di.isSetBlocks())
                        messageSpoolDiskInfo.setBlocks(di.getBlocks());
                    if (di.isSetUsed())
                        messageSpoolDiskInfo.setUsed(di.getUsed());
                    if (di.isSetAvailable())
                        messageSpoolDiskInfo.setAvailable(di.getAvailable());
                    if (di.isSetUse())
                        messageSpoolDiskInfo.setUse(di.getUse());
                    if (di.isSetMountedOn())
                        messageSpoolDiskInfo.setMountedOn(di.getMountedOn());
                    diskInfos.add(messageSpoolDiskInfo);                                
                }
                attrList.add(AttributeId.messageSpoolDiskInfos, diskInfos);
            }
            else
            {
                attrList.add(AttributeId.messageSpoolDiskInfos, NullAttributeValue.onlyInstance);                
            }

            // A null or empty spool-files array produces the null attribute, never an empty set.
            // Each array element becomes one MessageSpoolFileInfo, kept in reply order.
            if ((msgSpoolInfo.getSpoolFilesArray()!=null) && (msgSpoolInfo.getSpoolFilesArray().length > 0))
            {
                SpoolFiles [] spoolFilesArray = msgSpoolInfo.getSpoolFilesArray();
                Set<MessageSpoolFileInfo> fileInfos = new LinkedHashSet<MessageSpoolFileInfo>();
                for (SpoolFiles spoolFile: spoolFilesArray)
                {
                    MessageSpoolFileInfo fileInfo = new MessageSpoolFileInfo();
                    // Only sub-fields present in the reply are copied. The rest keep the new
                    // object's initial values.
                    if (spoolFile.isSetTotalMaximum())
                        fileInfo.setTotalMaximum(spoolFile.getTotalMaximum());
                    if (spoolFile.isSetTotalUsed())
                        fileInfo.setTotalUsed(spoolFile.getTotalUsed());
                    if (spoolFile.isSetTotalAvailable())
                        fileInfo.setTotalAvailable(spoolFile.getTotalAvailable());
                    if (spoolFile.isSetTotalUsedPercent())
                        fileInfo.setTotalUsedPercent(spoolFile.getTotalUsedPercent());
                    if (spoolFile.isSetTotalPendingDelete())
                        fileInfo.setTotalPendingDelete(spoolFile.getTotalPendingDelete());
                    if (spoolFile.isSetPrimaryUsed())
                        fileInfo.setPrimaryUsed(spoolFile.getPrimaryUsed());
                    if (spoolFile.isSetPrimaryUsedPercent())
                        fileInfo.setPrimaryUsedPercent(spoolFile.getPrimaryUsedPercent());
                    if (spoolFile.isSetPrimaryPendingDelete())
                        fileInfo.setPrimaryPendingDelete(spoolFile.getPrimaryPendingDelete());
                    if (spoolFile.isSetBackupUsed())
                        fileInfo.setBackupUsed(spoolFile.getBackupUsed());
                    if (spoolFile.isSetBackupUsedPercent())
                        fileInfo.setBackupUsedPercent(spoolFile.getBackupUsedPercent());
                    if (spoolFile.isSetBackupPendingDelete())
                        fileInfo.setBackupPendingDelete(spoolFile.getBackupPendingDelete());
                    fileInfos.add(fileInfo);
                }
                attrList.add(AttributeId.messageSpoolFileInfos, fileInfos);
            }
            else
            {
                attrList.add(AttributeId.messageSpoolFileInfos, NullAttributeValue.onlyInstance);                
            }

            if (msgSpoolInfo.isSetCvridConfigReady())
                attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, msgSpoolInfo.getCvridConfigReady());
            else
                attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetCardReady())
                attrList.add(AttributeId.msgSpoolStatusAdmCardReady, msgSpoolInfo.getCardReady());
            else
                attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetFlashModuleReady())
                attrList.add(AttributeId.msgSpoolStatusFlashReady, msgSpoolInfo.getFlashModuleReady());
            else
                attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetPowerModuleReady())
                attrList.add(AttributeId.msgSpoolStatusPowerReady, msgSpoolInfo.getPowerModuleReady());
            else
                attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetCardContentsReady())
                attrList.add(AttributeId.msgSpoolStatusAdmContentReady, msgSpoolInfo.getCardContentsReady());
            else
                attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetLocalContentsKey())
                attrList.add(AttributeId.msgSpoolStLocalContentsKey, msgSpoolInfo.getLocalContentsKey());
            else
                attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetMateContentsKey())
                attrList.add(AttributeId.msgSpoolStMateContentsKey, msgSpoolInfo.getMateContentsKey());
            else
                attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetRouterSchemaMatch())
                attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, msgSpoolInfo.getRouterSchemaMatch());
            else
                attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
            
            if (msgSpoolInfo.isSetDiskReady())
                attrList.add(AttributeId.msgSpoolStatusDiskReady, msgSpoolInfo.getDiskReady());
            else
                attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetDiskContentsStatus())
                attrList.add(AttributeId.msgSpoolStatusDiskContent, msgSpoolInfo.getDiskContentsStatus());
            else
                attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetDiskKeyPrimary())
                attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, msgSpoolInfo.getDiskKeyPrimary());
            else
                attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetDiskKeyBackup())
                attrList.add(AttributeId.msgSpoolStDiskKeyBackup, msgSpoolInfo.getDiskKeyBackup());
            else
                attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetLastFailureReason())
                attrList.add(AttributeId.msgSpoolLastFailureReason, msgSpoolInfo.getLastFailureReason());
            else
                attrList.add(AttributeId.msgSpoolLastFailureReason, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetLastFailureTime())
                attrList.add(AttributeId.msgSpoolLastFailureTime, msgSpoolInfo.getLastFailureTime());
            else
                attrList.add(AttributeId.msgSpoolLastFailureTime, NullAttributeValue.onlyInstance);

            // The entity, session, transaction, topic and flow counts from here on are all boxed
            // as Long.
            if (msgSpoolInfo.isSetMaxMessageSpoolEntities())
                attrList.add(AttributeId.msgSpoolEntitiesMax, new Long(msgSpoolInfo.getMaxMessageSpoolEntities()));
            else
                attrList.add(AttributeId.msgSpoolEntitiesMax, NullAttributeValue.onlyInstance);
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesAllowedByQendpt())
                attrList.add(AttributeId.msgSpoolEntitiesEpMax, new Long(msgSpoolInfo.getMessageSpoolEntitiesAllowedByQendpt()));
            else
                attrList.add(AttributeId.msgSpoolEntitiesEpMax, NullAttributeValue.onlyInstance);
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedBySub())
                attrList.add(AttributeId.msgSpoolEntitiesSub, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedBySub()));
            else
                attrList.add(AttributeId.msgSpoolEntitiesSub, NullAttributeValue.onlyInstance);
            
            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedByQueue())
                attrList.add(AttributeId.msgSpoolEntitiesQueue, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByQueue()));
            else
                attrList.add(AttributeId.msgSpoolEntitiesQueue, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetMessageSpoolEntitiesUsedByDte())
                attrList.add(AttributeId.msgSpoolEntitiesDte, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByDte()));
            else
                attrList.add(AttributeId.msgSpoolEntitiesDte, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetMaxTransactedSessions())
                attrList.add(AttributeId.transactedSessionsMax, new Long(msgSpoolInfo.getMaxTransactedSessions()));
            else
                attrList.add(AttributeId.transactedSessionsMax, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetTransactedSessionsUsed())
                attrList.add(AttributeId.transactedSessionsUsed, new Long(msgSpoolInfo.getTransactedSessionsUsed()));
            else
                attrList.add(AttributeId.transactedSessionsUsed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetTransactedSessionsLocalUsed())
                attrList.add(AttributeId.transactedSessionsLocalUsed, new Long(msgSpoolInfo.getTransactedSessionsLocalUsed()));
            else
                attrList.add(AttributeId.transactedSessionsLocalUsed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetTransactedSessionsXaUsed())
                attrList.add(AttributeId.transactedSessionsXaUsed, new Long(msgSpoolInfo.getTransactedSessionsXaUsed()));
            else
                attrList.add(AttributeId.transactedSessionsXaUsed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetMaxTransactions())
                attrList.add(AttributeId.maxTransactions, Long.valueOf(msgSpoolInfo.getMaxTransactions()));
            else
                attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetTransactionsUsed())
                attrList.add(AttributeId.transactionsUsed, new Long((msgSpoolInfo.getTransactionsUsed())));
            else
                attrList.add(AttributeId.transactionsUsed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetTransactionsLocalUsed())
                attrList.add(AttributeId.transactionsLocalUsed, new Long(msgSpoolInfo.getTransactionsLocalUsed()));
            else
                attrList.add(AttributeId.transactionsLocalUsed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetTransactionsXaUsed())
                attrList.add(AttributeId.transactionsXaUsed, new Long(msgSpoolInfo.getTransactionsXaUsed()));
            else
                attrList.add(AttributeId.transactionsXaUsed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetMaxSequencedTopics())
                attrList.add(AttributeId.sequencedTopicsMax, new Long(msgSpoolInfo.getMaxSequencedTopics()));
            else
                attrList.add(AttributeId.sequencedTopicsMax, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetSequencedTopicsUsed())
                attrList.add(AttributeId.sequencedTopicsUsed, new Long(msgSpoolInfo.getSequencedTopicsUsed()));
            else
                attrList.add(AttributeId.sequencedTopicsUsed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetMaxQueueTopicSubscriptions())
                attrList.add(AttributeId.qTopicSubscriptionsMax, new Long(msgSpoolInfo.getMaxQueueTopicSubscriptions()));
            else
                attrList.add(AttributeId.qTopicSubscriptionsMax, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetQueueTopicSubscriptionsUsed())
                attrList.add(AttributeId.qTopicSubscriptionsUsed, new Long(msgSpoolInfo.getQueueTopicSubscriptionsUsed()));
            else
                attrList.add(AttributeId.qTopicSubscriptionsUsed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetIngressFlowsAllowed())
                attrList.add(AttributeId.ingressFlowAllowed, new Long(msgSpoolInfo.getIngressFlowsAllowed()));
            else
                attrList.add(AttributeId.ingressFlowAllowed, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetIngressFlowCount())
                attrList.add(AttributeId.ingressFlowCount, new Long(msgSpoolInfo.getIngressFlowCount()));
            else
                attrList.add(AttributeId.ingressFlowCount, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetFlowsAllowed())
                attrList.add(AttributeId.flowAllowed, new Long(msgSpoolInfo.getFlowsAllowed()));
            else
                attrList.add(AttributeId.flowAllowed, NullAttributeValue.onlyInstance);

            // -1 means none of the flow counts was reported
            long totalFlowCount = -1;
            // The total is the sum of whichever of the active, inactive and browser counts are
            // reported. For example, active 5, inactive absent and browser 2 gives 7. If none is
            // reported the total is null, while three reported zeros give 0, not null.
            if (msgSpoolInfo.isSetActiveFlowCount())
            {
                attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
                // Each block checks the sentinel instead of assuming it runs first, so the three
                // blocks give the same total in any order.
                if (totalFlowCount == -1)
                    totalFlowCount = msgSpoolInfo.getActiveFlowCount();
                else
                    totalFlowCount += msgSpoolInfo.getActiveFlowCount();
            }
            else
                attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetInactiveFlowCount())
            {
                attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
                if (totalFlowCount == -1)
                    totalFlowCount = msgSpoolInfo.getInactiveFlowCount();
                else
                    totalFlowCount += msgSpoolInfo.getInactiveFlowCount();
            }
            else
                attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);

            if (msgSpoolInfo.isSetBrowserFlowCount())
            {
                attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
                if (totalFlowCount == -1)
                    totalFlowCount = msgSpoolInfo.getBrowserFlowCount();
                else
                    totalFlowCount += msgSpoolInfo.getBrowserFlowCount();
            }
            else
                attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);

            // A total is published only when it is built from at least one reported count, so the
            // sentinel itself never reaches the list.
            if (totalFlowCount == -1)
                attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
            else
                attrList.add(AttributeId.totalFlowCount, new Long(totalFlowCount));

            // The four cache attributes are first given a null value, so each one is present in
            // the list even when the reply leaves it out or reports it as N/A. The conditional
            // adds below then supply the reported value under the same id. Keep these defaults
            // ahead of those adds.
            attrList.add(AttributeId.maxCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.currentCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheHighWaterMark, NullAttributeValue.onlyInstance);

            // This value is added as an int through intValue, unlike the Long counts elsewhere in
            // this method.
            if(msgSpoolInfo.isSetMaxCacheUsage())
                attrList.add(AttributeId.maxCacheUsage, msgSpoolInfo.getMaxCacheUsage().intValue());

            if(msgSpoolInfo.isSetCacheStatus())
                attrList.add(AttributeId.cacheStatus, msgSpoolInfo.getCacheStatus());

            // The text is parsed only when it is not "N/A", compared without regard to case. Any
            // other non-numeric text makes Float.parseFloat throw NumberFormatException, which
            // leaves this method before any result is added.
            if(msgSpoolInfo.isSetCurrentCacheUsage() && !msgSpoolInfo.getCurrentCacheUsage().equalsIgnoreCase("N/A"))
                attrList.add(AttributeId.currentCacheUsage, Float.parseFloat(msgSpoolInfo.getCurrentCacheUsage()));

            // Same rule as the current cache usage: "N/A" keeps the null default.
            if(msgSpoolInfo.isSetCacheHighWaterMark() && !msgSpoolInfo.getCacheHighWaterMark().equalsIgnoreCase("N/A"))
                attrList.add(AttributeId.cacheHighWaterMark, Float.parseFloat(msgSpoolInfo.getCacheHighWaterMark()));

            // Every threshold attribute starts out null. The event-configuration loop below adds a
            // value only for the threshold names it recognises, so any threshold the reply does
            // not mention, or reports under another name, stays null.
            attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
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
            
            if(msgSpoolInfo.isSetEventConfiguration())
            {
               int num = msgSpoolInfo.getEventConfiguration().sizeOfEventThresholdsArray();
               for(int i=0; i<num; i++)
               {
                   EventThresholds thresholds = msgSpoolInfo.getEventConfiguration().getEventThresholdsArray(i);
                   // Threshold names are matched without regard to case, and each name is handled
                   // in exactly one branch. Names with no branch are skipped. A threshold gives
                   // either the percentage form or the value form, and only the matching pair of
                   // attributes is filled, so the other pair keeps its null default.
                   if(thresholds.getName().equalsIgnoreCase("spool-usage"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           // The clear percentage is read whenever the set percentage is present,
                           // because the two are treated as a pair.
                           attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else if(thresholds.isSetSetValue())
                       {
                           // Only reached when no set percentage is given. If neither form is
                           // present, both spool-usage pairs keep their null defaults.
                           attrList.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.spoolUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("transacted-sessions"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           // The value form is read whenever no set percentage is present. Both
                           // values are converted with longValue and boxed as Long.
                           attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("transactions"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.transactionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.transactionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("endpoints"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.endpointsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.endpointsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("egress-flows"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("ingress-flows"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("cache-usage"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                       else
                       {
                           attrList.add(AttributeId.cacheUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                           attrList.add(AttributeId.cacheUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("spool-files"))
                   {
                       // For spool-files, and likewise for delivered-unacked, message-count,
                       // disk-usage and transacted-session-resources, only the percentage form is
                       // read. These names have no value-form attribute, so a value-form threshold
                       // leaves both attributes null.
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("delivered-unacked"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("message-count"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.messageCountThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.messageCountThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("disk-usage"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.diskUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.diskUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
                   else if(thresholds.getName().equalsIgnoreCase("transacted-session-resources"))
                   {
                       if(thresholds.isSetSetPercentage())
                       {
                           attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                           attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                       }
                   }
               }
            }

            // Exactly one details entry is added per call, built from the request's name binding
            // and DN.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
        else
        {
            // The exception carries the requested DN so the caller can tell which instance was
            // missing.
            throw new NoSuchObjectInstanceException("Message Spool doesn't exist", com.dorlavan.im.objects.router.MessageSpool.class, request.getManagedObjectInstance());
        }

    }

}
