package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Message spool adapter for the sempSchemaTrD37 reply schema. It turns one "show message-spool
 * detail" reply into a single ManagedObjectDetails whose attribute list covers counters, nested
 * disk and spool-file sets, status flags, cache figures and event thresholds.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool {

	/**
	 * Return the object data in an AttributeList in a ManagedObjectDetails object.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		// The instance name is checked against the name binding before any SEMP request is built
		// or sent.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		
		//Send show message spool detail command
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// A single detail request returns every field read below, so the whole attribute list
		// comes from one round trip.
		document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
		// This is sent as a get. Errors from the protocol adapter propagate as IMException before
		// any parsing.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		//Try parsing it
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// The reply's message spool element may have no info child. That case is reported as
		// NoSuchObjectInstanceException below rather than as an empty attribute list.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolInfo()) {
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();

			AttributeList attrList = new AttributeList();
			attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
			attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
			// The boolean flags are stored as Boolean objects. These fields are read without an
			// isSet test, unlike the optional fields further down.
			attrList.add(AttributeId.spoolWhileCharge, Boolean.valueOf(msgSpoolInfo.getSpoolWhileCharging()));
			attrList.add(AttributeId.spoolWithoutFlash, Boolean.valueOf(msgSpoolInfo.getSpoolWithoutFlash()));
			attrList.add(AttributeId.useInternalDisk, Boolean.valueOf(msgSpoolInfo.getUsingInternalDisk()));
			attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());
			attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());
			attrList.add(AttributeId.datapathUp, Boolean.valueOf(msgSpoolInfo.getDatapathUp()));
			// Each optional reply field is added either with its value or with NullAttributeValue.
			// This way every attribute id appears in the list even when the router does not report
			// it, and callers can tell "not reported" from "not requested".
			if (msgSpoolInfo.isSetSynchronizationStatus())
				attrList.add(AttributeId.synchronizationStatus, msgSpoolInfo.getSynchronizationStatus());
			else
				attrList.add(AttributeId.synchronizationStatus, NullAttributeValue.onlyInstance);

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
			// The primitive reply value is boxed to Long so the list holds an object of a fixed
			// type. The counters below are boxed the same way.
			if (msgSpoolInfo.isSetNumDeleteInProgress())
				attrList.add(AttributeId.numDeleteInProgress, Long.valueOf(msgSpoolInfo.getNumDeleteInProgress()));
			else
				attrList.add(AttributeId.numDeleteInProgress, NullAttributeValue.onlyInstance);
			// The usage figures are stored as Double objects, not as the reply's primitive type.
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

			//We have a nested complex type. Provide a Set to hold the converted 
			//MessageSpoolDiskInfo structures too. 
			if (msgSpoolInfo.getDiskInfos() != null 
					&& msgSpoolInfo.getDiskInfos().getDiskInfoArray() != null 
					&& msgSpoolInfo.getDiskInfos().getDiskInfoArray().length > 0) {
				RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo[] diArray = msgSpoolInfo.getDiskInfos().getDiskInfoArray();
				
				// LinkedHashSet keeps the disk entries in the order the reply lists them.
				Set<MessageSpoolDiskInfo> diskInfos = new LinkedHashSet<MessageSpoolDiskInfo>();
				for (RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo di : diArray) {
					// Sub-fields the reply omits are not set, so they keep whatever default
					// MessageSpoolDiskInfo has.
					MessageSpoolDiskInfo messageSpoolDiskInfo = new MessageSpoolDiskInfo();
					if (di.isSetPartition()) messageSpoolDiskInfo.setPartition(di.getPartition());
					if (di.isSetBlocks()) messageSpoolDiskInfo.setBlocks(di.getBlocks());
					if (di.isSetUsed()) messageSpoolDiskInfo.setUsed(di.getUsed());
					if (di.isSetAvailable()) messageSpoolDiskInfo.setAvailable(di.getAvailable());
					if (di.isSetUse()) messageSpoolDiskInfo.setUse(di.getUse());
					if (di.isSetMountedOn()) messageSpoolDiskInfo.setMountedOn(di.getMountedOn());
					diskInfos.add(messageSpoolDiskInfo);
				}
				attrList.add(AttributeId.messageSpoolDiskInfos, diskInfos);

			} else {
				attrList.add(AttributeId.messageSpoolDiskInfos, NullAttributeValue.onlyInstance);
			}

			//We have a nested complex type. Provide a Set to hold the converted 
			//MessageSpoolFileInfo structures too. 
			if (msgSpoolInfo.getSpoolFilesArray() != null
				&& msgSpoolInfo.getSpoolFilesArray().length > 0) {
				RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles[] spoolFilesArray = msgSpoolInfo.getSpoolFilesArray();				

				// Insertion order follows the reply, and fields the reply omits keep the
				// MessageSpoolFileInfo defaults.
				Set<MessageSpoolFileInfo> fileInfos = new LinkedHashSet<MessageSpoolFileInfo>();
				for (RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles spoolFile : spoolFilesArray) {
					MessageSpoolFileInfo fileInfo = new MessageSpoolFileInfo();
					if (spoolFile.isSetTotalMaximum()) fileInfo.setTotalMaximum(spoolFile.getTotalMaximum());
					if (spoolFile.isSetTotalUsed()) fileInfo.setTotalUsed(spoolFile.getTotalUsed());
					if (spoolFile.isSetTotalAvailable()) fileInfo.setTotalAvailable(spoolFile.getTotalAvailable());
					if (spoolFile.isSetTotalUsedPercent()) fileInfo.setTotalUsedPercent(spoolFile.getTotalUsedPercent());
					if (spoolFile.isSetTotalPendingDelete()) fileInfo.setTotalPendingDelete(spoolFile.getTotalPendingDelete());
					if (spoolFile.isSetPrimaryUsed()) fileInfo.setPrimaryUsed(spoolFile.getPrimaryUsed());
					if (spoolFile.isSetPrimaryUsedPercent()) fileInfo.setPrimaryUsedPercent(spoolFile.getPrimaryUsedPercent());
					if (spoolFile.isSetPrimaryPendingDelete()) fileInfo.setPrimaryPendingDelete(spoolFile.getPrimaryPendingDelete());
					if (spoolFile.isSetBackupUsed()) fileInfo.setBackupUsed(spoolFile.getBackupUsed());
					if (spoolFile.isSetBackupUsedPercent()) fileInfo.setBackupUsedPercent(spoolFile.getBackupUsedPercent());
					if (spoolFile.isSetBackupPendingDelete()) fileInfo.setBackupPendingDelete(spoolFile.getBackupPendingDelete());
					fileInfos.add(fileInfo);
				}
				attrList.add(AttributeId.messageSpoolFileInfos, fileInfos);
				
			} else
				attrList.add(AttributeId.messageSpoolFileInfos, NullAttributeValue.onlyInstance);			
			
			//Status fields; nullify when not present.
			if (msgSpoolInfo.isSetCvridConfigReady())
				attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(msgSpoolInfo.getCvridConfigReady()));
			else 
				attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetCardReady())
				attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(msgSpoolInfo.getCardReady()));
			else
				attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetFlashModuleReady())
				attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(msgSpoolInfo.getFlashModuleReady()));
			else
				attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetPowerModuleReady())
				attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(msgSpoolInfo.getPowerModuleReady()));
			else
				attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetCardContentsReady())
				attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(msgSpoolInfo.getCardContentsReady()));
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
				attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(msgSpoolInfo.getRouterSchemaMatch()));
			else
				attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
			
			if (msgSpoolInfo.isSetDiskReady())
				attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(msgSpoolInfo.getDiskReady()));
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
			
			// Entity, session, transaction, topic and flow limits and usages are all stored as
			// Long objects, whatever primitive the reply uses.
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
			
			// Sentinel meaning "no flow count reported": it stays -1 only if active, inactive and
			// browser counts are all absent, and then the total is reported as null rather than as
			// -1 or 0. Otherwise the total is the sum of only the counts present. For example,
			// active 5, inactive absent and browser 2 gives 7, not an error.
			long totalFlowCount = -1;
			if (msgSpoolInfo.isSetActiveFlowCount()) {
				attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
				// The first count present replaces the sentinel instead of being added to it, so
				// -1 never leaks into the sum. If this were a plain +=, a lone active count of 5
				// would yield 4.
				if (totalFlowCount == -1) totalFlowCount = msgSpoolInfo.getActiveFlowCount();
				else totalFlowCount += msgSpoolInfo.getActiveFlowCount();
				} else
					attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);
			if (msgSpoolInfo.isSetInactiveFlowCount()) {
				attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
				// Same rule as for the active count: whichever of the three counts comes first
				// starts the total, and later ones add to it.
				if (totalFlowCount == -1) totalFlowCount = msgSpoolInfo.getInactiveFlowCount();
				else totalFlowCount += msgSpoolInfo.getInactiveFlowCount();
			} else
				attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);
			if (msgSpoolInfo.isSetBrowserFlowCount()) {
				attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
				if (totalFlowCount == -1) totalFlowCount = msgSpoolInfo.getBrowserFlowCount();
				else totalFlowCount += msgSpoolInfo.getBrowserFlowCount();
			} else
				attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);
			// Only the sentinel test decides between null and a number. A total of 0, from counts
			// that are present but zero, is still reported as 0.
			if (totalFlowCount == -1) 
				attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
			else 
				attrList.add(AttributeId.totalFlowCount, new Long(totalFlowCount));
            
            //Cache attributes default to null; overwritten below when present.
            attrList.add(AttributeId.maxCacheUsage, NullAttributeValue.onlyInstance);
            // These defaults must stay ahead of the conditional adds below. If they were moved
            // after them, the null would replace any value read from the reply.
            attrList.add(AttributeId.cacheStatus, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.currentCacheUsage, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.cacheHighWaterMark, NullAttributeValue.onlyInstance);
            if (msgSpoolInfo.isSetMaxCacheUsage())
            {
                // The reply value is narrowed through intValue() before being stored, so the
                // attribute holds an int rather than the reply's own numeric type.
                attrList.add(AttributeId.maxCacheUsage, (int)msgSpoolInfo.getMaxCacheUsage().intValue());
            }
            if (msgSpoolInfo.isSetCacheStatus())
            {
                attrList.add(AttributeId.cacheStatus, msgSpoolInfo.getCacheStatus());
            }
            // The router can report "N/A", compared without regard to case, instead of a number.
            // It is skipped here because Float.parseFloat would throw NumberFormatException on it,
            // so the attribute keeps its null default. Any other non-numeric text would still
            // throw and abort the whole get.
            if (msgSpoolInfo.isSetCurrentCacheUsage() &&
                !msgSpoolInfo.getCurrentCacheUsage().equalsIgnoreCase("N/A"))
            {
                attrList.add(AttributeId.currentCacheUsage,
                             Float.parseFloat(msgSpoolInfo.getCurrentCacheUsage()));
            }
            // Same "N/A" guard as the current cache usage. Without it, a missing high-water mark
            // would turn into a parse failure.
            if (msgSpoolInfo.isSetCacheHighWaterMark() &&
                !msgSpoolInfo.getCacheHighWaterMark().equalsIgnoreCase("N/A"))
            {
                attrList.add(AttributeId.cacheHighWaterMark,
                             Float.parseFloat(msgSpoolInfo.getCacheHighWaterMark()));
            }

            //Thresholds default to null; overwritten below from the event configuration.
            attrList.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);
			// Every threshold attribute gets a null default first, so each one is always present
			// in the list. The event configuration loop below fills in at most one pair,
			// percentage or value, per threshold name. The other pair stays null.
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

			
			
			// Entries are matched by name without regard to case. Names not listed here are
			// ignored. If a name appears more than once, the last entry's values win, because each
			// add replaces the earlier one for the same id. An absent event configuration leaves
			// every threshold null.
			if (msgSpoolInfo.isSetEventConfiguration()){
				int num = msgSpoolInfo.getEventConfiguration().sizeOfEventThresholdsArray();
			    for (int i = 0; i < num; i++){
			    	EventThresholds thresholds = msgSpoolInfo.getEventConfiguration().getEventThresholdsArray(i);
			    	if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
			    		// The percentage form takes precedence: the absolute set and clear values
			    		// are read only when no set percentage is present. Within a pair, only the
			    		// set side is tested; the clear side is read on the assumption that it
			    		// accompanies it.
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else if (thresholds.isSetSetValue()){
			    			attrList.add(AttributeId.spoolUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
			    			attrList.add(AttributeId.spoolUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("transacted-sessions")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
			    			attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
			    			attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("transactions")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
			    			attrList.add(AttributeId.transactionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
			    			attrList.add(AttributeId.transactionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("endpoints")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.endpointsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.endpointsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
				    		attrList.add(AttributeId.endpointsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
				    		attrList.add(AttributeId.endpointsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("egress-flows")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
				    		attrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
				    		attrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("ingress-flows")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
				    		attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
				    		attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    	} else if (thresholds.getName().equalsIgnoreCase("cache-usage")) {
			    		if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.cacheUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.cacheUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} else {
				    		attrList.add(AttributeId.cacheUsageThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
				    		attrList.add(AttributeId.cacheUsageThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
			    		}
			    		
					} else if (thresholds.getName().equalsIgnoreCase("spool-files")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.spoolFilesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.spoolFilesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	}  else if (thresholds.getName().equalsIgnoreCase("delivered-unacked")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.deliveredUnackedThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.deliveredUnackedThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	} else if (thresholds.getName().equalsIgnoreCase("message-count")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.messageCountThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.messageCountThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	}  else if (thresholds.getName().equalsIgnoreCase("disk-usage")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.diskUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.diskUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	}  else if (thresholds.getName().equalsIgnoreCase("transacted-session-resources")) {
						if (thresholds.isSetSetPercentage()){
			    			attrList.add(AttributeId.trSessionResourcesThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
			    			attrList.add(AttributeId.trSessionResourcesThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
			    		} 
			    	} 
			    }
			}
			// The same dn that was validated above is attached, together with the binding, to the
			// finished list.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		} else {
			// Raised when the router replies without message spool info, so callers see a missing
			// object rather than an empty one.
			throw new NoSuchObjectInstanceException("Message Spool doesn't exist", 
					com.dorlavan.im.objects.router.MessageSpool.class,
					request.getManagedObjectInstance());		
		}
	}
}
