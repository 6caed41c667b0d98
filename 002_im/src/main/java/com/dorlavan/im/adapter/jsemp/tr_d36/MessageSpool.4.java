package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.EventThresholds;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;
import sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo;
import sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo;
import sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles;

/**
 * Retrieves the message spool state for a managed object request and converts the
 * reply into a list of attributes.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool {

    /**
     * Sends one show message-spool request, maps the reply onto a fixed set of attribute ids and
     * appends one ManagedObjectDetails to retList. It throws NoSuchObjectInstanceException when
     * the reply has no message-spool info. Exceptions from the DN check, the send or number
     * parsing are not caught here.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

    	// This check runs before the request is built, so if it throws, nothing is sent.
    	validateDefaultDN(request.getManagedObjectInstance(), nb);
    	
        // initialize for getting attribute values
        DistinguishedName dn = request.getManagedObjectInstance();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // This asks for the detailed show message-spool output. Every attribute below, including
        // the event thresholds, is read from this single reply.
        document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // The cast assumes the protocol adapter returns an RpcReplyDocument for this request.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument(); 
        // A reply without message-spool info is reported as a missing object through an exception,
        // so retList gets no entry for this request.
        if (!replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolInfo()) {
        	throw new NoSuchObjectInstanceException("Message Spool doesn't exist",com.dorlavan.im.objects.router.MessageSpool.class,request.getManagedObjectInstance());
        }
        MessageSpoolInfo msgSpoolInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();
        
        AttributeList attrList = new AttributeList();
        
        // These eight fields are stored without an isSet check, unlike all the fields below.
        // Whatever the getter returns for an absent element is stored as it is.
        attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
        attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
        attrList.add(AttributeId.spoolWhileCharge, msgSpoolInfo.getSpoolWhileCharging());
        attrList.add(AttributeId.spoolWithoutFlash, msgSpoolInfo.getSpoolWithoutFlash());
        attrList.add(AttributeId.useInternalDisk, msgSpoolInfo.getUsingInternalDisk());
        attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());
        attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());
        attrList.add(AttributeId.datapathUp, msgSpoolInfo.getDatapathUp());
        
        // Every optional field from here on gets an entry either way. An absent element maps to
        // NullAttributeValue.onlyInstance, so the list carries the same ids whatever the reply
        // contains.
        if (msgSpoolInfo.isSetSynchronizationStatus()) {
        	attrList.add(AttributeId.synchronizationStatus, msgSpoolInfo.getSynchronizationStatus());
        } else {
        	attrList.add(AttributeId.synchronizationStatus, NullAttributeValue.onlyInstance);
        }
        
        if (msgSpoolInfo.isSetMaxMessageCount()) 
            attrList.add(AttributeId.maxMessageCount, msgSpoolInfo.getMaxMessageCount());
        else 
            attrList.add(AttributeId.maxMessageCount, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMessageCountUtilizationPercentage()) 
            attrList.add(AttributeId.messageCountUtilizationPercentage, msgSpoolInfo.getMessageCountUtilizationPercentage());
        else 
            attrList.add(AttributeId.messageCountUtilizationPercentage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetTransactionResourceUtilizationPercentage()) 
        	attrList.add(AttributeId.transactionResourceUtilizationPercentage, msgSpoolInfo.getTransactionResourceUtilizationPercentage());
        else  
        	attrList.add(AttributeId.transactionResourceUtilizationPercentage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDeliveredUnackedMsgsUtilizationPercentage()) 
        	attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage, msgSpoolInfo.getDeliveredUnackedMsgsUtilizationPercentage());
        else
        	attrList.add(AttributeId.deliveredUnackedMsgsUtilizationPercentage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetSpoolFilesUtilizationPercentage()) 
        	attrList.add(AttributeId.spoolFilesUtilizationPercentage, msgSpoolInfo.getSpoolFilesUtilizationPercentage());
        else 
        	attrList.add(AttributeId.spoolFilesUtilizationPercentage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetActiveDiskPartitionUsage()) 
            attrList.add(AttributeId.activeDiskPartitionUsage, msgSpoolInfo.getActiveDiskPartitionUsage());
        else 
            attrList.add(AttributeId.activeDiskPartitionUsage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetStandbyDiskPartitionUsage()) 
            attrList.add(AttributeId.standbyDiskPartitionUsage, msgSpoolInfo.getStandbyDiskPartitionUsage());
        else 
            attrList.add(AttributeId.standbyDiskPartitionUsage, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetNextMessageId()) 
            attrList.add(AttributeId.nextMessageIdNum, msgSpoolInfo.getNextMessageId());
        else
            attrList.add(AttributeId.nextMessageIdNum, NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetDefragStatus()) 
            attrList.add(AttributeId.defragmentationStatus, msgSpoolInfo.getDefragStatus());
        else 
            attrList.add(AttributeId.defragmentationStatus, NullAttributeValue.onlyInstance);
        
        // Primitive getters are boxed explicitly so the list holds Long and Double objects. The
        // new Long calls further down do the same.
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
        
        // A missing disk-infos element, a null array and an empty array all yield the null value,
        // so an empty set is never stored.
        if (msgSpoolInfo.getDiskInfos() != null && 
        		msgSpoolInfo.getDiskInfos().getDiskInfoArray() != null && 
        		msgSpoolInfo.getDiskInfos().getDiskInfoArray().length > 0) {
        	DiskInfo[] diArray = msgSpoolInfo.getDiskInfos().getDiskInfoArray();
            // LinkedHashSet keeps the reply's disk order when the set is iterated.
            Set<MessageSpoolDiskInfo> diskInfos = new LinkedHashSet<MessageSpoolDiskInfo>();
            
            for (DiskInfo di : diArray) {
            	// Fields absent from a disk entry are not set, so they keep the defaults of a
            	// fresh MessageSpoolDiskInfo.
            	MessageSpoolDiskInfo messageSpoolDiskInfo = new MessageSpoolDiskInfo();
            	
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
        }	else {
        	attrList.add(AttributeId.messageSpoolDiskInfos, NullAttributeValue.onlyInstance);
        	
        }
        
        // Spool files follow the same rule as the disk infos: a null or empty array yields the
        // null value, and the reply order of the entries is kept.
        if (msgSpoolInfo.getSpoolFilesArray() != null && msgSpoolInfo.getSpoolFilesArray().length > 0) {
        	SpoolFiles[] spoolFilesArray = msgSpoolInfo.getSpoolFilesArray();
            Set<MessageSpoolFileInfo> fileInfos = new LinkedHashSet<MessageSpoolFileInfo>();
            
            for (SpoolFiles spoolFile : spoolFilesArray) {
            	// Each spool-file entry becomes its own info object, and unset fields keep that
            	// object's defaults.
            	MessageSpoolFileInfo fileInfo = new MessageSpoolFileInfo();
            	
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
        } else {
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
            attrList.add(AttributeId.transactionsUsed, new Long(msgSpoolInfo.getTransactionsUsed()));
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
        
        // -1 marks that none of the three flow counts has been seen yet. The total is the sum of
        // whichever of the active, inactive and browser counts the reply carries. Example: active
        // 5, inactive absent, browser 2 gives a total of 7. If all three are absent, the total is
        // stored as the null value rather than 0 or -1.
        long totalFlowCount = -1;
        
        if (msgSpoolInfo.isSetActiveFlowCount()) {
            attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
            // The first present count replaces the -1 marker instead of being added to it.
            // Otherwise the total would come out one too low, for example 4 instead of 5.
            if (totalFlowCount == -1) 
                totalFlowCount = msgSpoolInfo.getActiveFlowCount();
            else 
                totalFlowCount += msgSpoolInfo.getActiveFlowCount();
        } else {
            attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);
        }
        
        if (msgSpoolInfo.isSetInactiveFlowCount()) {
            attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
            if (totalFlowCount == -1) 
                totalFlowCount = msgSpoolInfo.getInactiveFlowCount();
            else 
                totalFlowCount += msgSpoolInfo.getInactiveFlowCount();
        } else {
            attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);
        }
        
        if (msgSpoolInfo.isSetBrowserFlowCount()) {
            attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
            if (totalFlowCount == -1) 
                totalFlowCount = msgSpoolInfo.getBrowserFlowCount();
            else 
                totalFlowCount += msgSpoolInfo.getBrowserFlowCount();
        } else {
            attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);
        }
        
        // The total is still -1 here only when none of the three counts was present, because each
        // present count either replaced the marker or was added to the total.
        if (totalFlowCount == -1) 
            attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
        else 
            attrList.add(AttributeId.totalFlowCount, new Long(totalFlowCount));
        
        // Cache defaults, replaced below when the reply carries the values
       attrList.add(AttributeId.maxCacheUsage, NullAttributeValue.onlyInstance);
       // Order matters. Each cache id is added here first and again below only when the reply has
       // a usable value, so a missing or N/A value leaves the null default.
       attrList.add(AttributeId.cacheStatus , NullAttributeValue.onlyInstance);
       attrList.add(AttributeId.currentCacheUsage , NullAttributeValue.onlyInstance);
       attrList.add(AttributeId.cacheHighWaterMark , NullAttributeValue.onlyInstance);
        
        if (msgSpoolInfo.isSetMaxCacheUsage()) 
            attrList.add(AttributeId.maxCacheUsage, msgSpoolInfo.getMaxCacheUsage().intValue());
        
        if (msgSpoolInfo.isSetCacheStatus()) 
            attrList.add(AttributeId.cacheStatus, msgSpoolInfo.getCacheStatus());
        
        // The N/A check is case-insensitive and must come before Float.parseFloat, which throws
        // NumberFormatException on non-numeric text. With N/A the null default added above stays
        // in place. Any other non-numeric text still reaches parseFloat.
        if (msgSpoolInfo.isSetCurrentCacheUsage() && !msgSpoolInfo.getCurrentCacheUsage().equalsIgnoreCase("N/A")) 
            attrList.add(AttributeId.currentCacheUsage, Float.parseFloat(msgSpoolInfo.getCurrentCacheUsage()));
        
        if (msgSpoolInfo.isSetCacheHighWaterMark() && !msgSpoolInfo.getCacheHighWaterMark().equalsIgnoreCase("N/A")) 
            attrList.add(AttributeId.cacheHighWaterMark, Float.parseFloat(msgSpoolInfo.getCacheHighWaterMark()));
        
        // Threshold defaults, replaced below from the event configuration
        attrList.add(AttributeId.spoolUsageThresholdHighSetValue , NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearValue , NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.trSessionThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.trSessionThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.trSessionThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.trSessionThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.transactionThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.transactionThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.transactionThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.transactionThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.endpointsThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.endpointsThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.endpointsThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.endpointsThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.egressFlowsThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egressFlowsThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.ingressFlowsThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.ingressFlowsThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.cacheUsageThresholdHighSetValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.cacheUsageThresholdHighClearValue , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage , NullAttributeValue.onlyInstance);    	
    	
    	// From here on the groups have percentage ids only, matching the loop below, which reads
    	// no value form for these names.
    	attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.messageCountThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.messageCountThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.diskUsageThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.diskUsageThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
    	attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
    	
    	// The name of each entry selects the attribute group and is compared case-insensitively.
    	// Names not listed here are skipped and leave that group's null defaults. Entries are
    	// applied in reply order, so a repeated name is added again by the later entry.
    	if (msgSpoolInfo.isSetEventConfiguration()) {
    		int num = msgSpoolInfo.getEventConfiguration().sizeOfEventThresholdsArray();
    		for (int i = 0; i < num; i ++) {
    			EventThresholds thresholds = msgSpoolInfo.getEventConfiguration().getEventThresholdsArray(i);
    			if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
    				// A set percentage takes precedence. When it is present only the percentage
    				// pair is stored and the value ids keep their defaults. The clear percentage
    				// is read whenever the set percentage is present, so the two always arrive as
    				// a pair.
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else if (thresholds.isSetSetValue()) {
    					// Values are converted with longValue(), so they are stored as Long, the
    					// same type as the percentage ids.
    					attrList.add(AttributeId.spoolUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.spoolUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("transacted-sessions")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    					
    				} else {
    					attrList.add(AttributeId.trSessionThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.trSessionThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    				
    			} else if (thresholds.getName().equalsIgnoreCase("transactions")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.transactionThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.transactionThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    				
    			} else if (thresholds.getName().equalsIgnoreCase("endpoints")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.endpointsThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.endpointsThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("egress-flows")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.egressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.egressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("ingress-flows")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("cache-usage")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				} else {
    					attrList.add(AttributeId.cacheUsageThresholdHighSetValue, thresholds.getSetValue().longValue());
    					attrList.add(AttributeId.cacheUsageThresholdHighClearValue, thresholds.getClearValue().longValue());
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("spool-files")) {
    				// For this name and the ones after it, only percentage thresholds are mapped.
    				// A value-only entry adds nothing and the null defaults stay.
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("delivered-unacked")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("message-count")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.messageCountThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.messageCountThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("disk-usage")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.diskUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.diskUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			} else if (thresholds.getName().equalsIgnoreCase("transacted-session-resources")) {
    				if (thresholds.isSetSetPercentage()) {
    					attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
    					attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
    				}
    			}
    		}
    	}
    	// Exactly one details record is appended to the caller's list per successful call, under
    	// the binding passed in and the DN from the request.
    	retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
