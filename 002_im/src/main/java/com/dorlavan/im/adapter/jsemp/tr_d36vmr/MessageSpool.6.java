package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.MessageSpoolDiskInfo;
import com.dorlavan.im.attribute.impl.MessageSpoolFileInfo;
import com.dorlavan.im.attribute.impl.MessageSpoolSyncInfo;
import java.util.LinkedHashSet;
import java.util.Set;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Maps the message-spool part of a SEMP show reply into AttributeList entries. Each populate
 * method always adds its collection attribute, either as a set or as NullAttributeValue.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool {

    private void populateMessageSpoolDiskInfos(
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo, AttributeList attrList) {
		
		// A missing DiskInfos container, a null array and an empty array all lead to the
		// null-value branch.
		if(msgSpoolInfo.getDiskInfos()!=null && 
                msgSpoolInfo.getDiskInfos().getDiskInfoArray()!=null &&
                msgSpoolInfo.getDiskInfos().getDiskInfoArray().length>0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo[] diArray = 
            		msgSpoolInfo.getDiskInfos().getDiskInfoArray();
            // LinkedHashSet keeps the entries in the order the reply lists them.
            Set<MessageSpoolDiskInfo> diskInfos = new LinkedHashSet<MessageSpoolDiskInfo>();
			for(RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.DiskInfos.DiskInfo di : diArray) {
            	MessageSpoolDiskInfo messageSpoolDiskInfo = new MessageSpoolDiskInfo();
            	// Fields absent from the reply are skipped, which leaves the object's own defaults
            	// in place.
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
        else {
            // The attribute is added even with no disks, so readers find it present as
            // NullAttributeValue rather than absent.
            attrList.add(AttributeId.messageSpoolDiskInfos,NullAttributeValue.onlyInstance);
        }
	}

	private void populateMessageSpoolFileInfos(
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo, AttributeList attrList) {

		// As with disk infos, a null or empty array yields NullAttributeValue instead of an empty
		// set.
		if(msgSpoolInfo.getSpoolFilesArray()!=null && 
                msgSpoolInfo.getSpoolFilesArray().length>0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles[] spoolFilesArray =
            		msgSpoolInfo.getSpoolFilesArray();
            
            Set<MessageSpoolFileInfo> fileInfos = new LinkedHashSet<MessageSpoolFileInfo>();
            for(RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolFiles spoolFile : spoolFilesArray) {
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
        }
        else {
            attrList.add(AttributeId.messageSpoolFileInfos,NullAttributeValue.onlyInstance);
        }
		
	}

	private void populateMessageSpoolSyncInfos(
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo msgSpoolInfo, AttributeList attrList) {

		// A null or empty array yields NullAttributeValue, and the spool-wide timeout and mode
		// attributes are then not added at all.
		if(msgSpoolInfo.getSpoolSyncArray()!=null && 
                msgSpoolInfo.getSpoolSyncArray().length>0) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolSync[] spoolSyncArray =
            		msgSpoolInfo.getSpoolSyncArray();
            
            Set<MessageSpoolSyncInfo> syncInfos = new LinkedHashSet<MessageSpoolSyncInfo>();
            int index = 0;
            for(RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.MessageSpoolInfo.SpoolSync spoolSync : spoolSyncArray) {
            	
            	// the first sync entry also supplies the spool-wide attributes
            	if (index == 0) {
            		// Only the first entry reaches here. If it leaves a field unset, no spool-wide
            		// attribute is added for that field, even when a later entry sets it; later
            		// values reach only their own MessageSpoolSyncInfo.
            		if (spoolSync.isSetMessageAckTimeout())
    					attrList.add(AttributeId.messageAckTimeout, Long.valueOf(spoolSync.getMessageAckTimeout()));
    				if (spoolSync.isSetMode())
    					attrList.add(AttributeId.spoolSyncMode, spoolSync.getMode());
    				if (spoolSync.isSetSpoolFileAckTimeout())
    					attrList.add(AttributeId.spoolFileAckTimeout, Long.valueOf(spoolSync.getSpoolFileAckTimeout()));
            	}
            	
            	// index++ gives this entry its position in the reply (0, 1, 2 ...). It must stay
            	// after the index == 0 check above, or the spool-wide attributes would never be
            	// read.
            	MessageSpoolSyncInfo syncInfo = new MessageSpoolSyncInfo(index++);
            	if (spoolSync.isSetAvgMessageAckLatency())
            		syncInfo.setAvgMessageAckLatency(spoolSync.getAvgMessageAckLatency());
            	
            	if (spoolSync.isSetAvgSpoolFileAckLatency())
            		syncInfo.setAvgSpoolFileAckLatency(spoolSync.getAvgSpoolFileAckLatency());
            	
            	if (spoolSync.isSetMaxMessageAckLatency())
            		syncInfo.setMaxMessageAckLatency(spoolSync.getMaxMessageAckLatency());
            	
            	if (spoolSync.isSetMaxSpoolFileAckLatency())
            		syncInfo.setMaxSpoolFileAckLatency(spoolSync.getMaxSpoolFileAckLatency());
            	
            	if (spoolSync.isSetMessageAckTimeout())
            		syncInfo.setMessageAckTimeout(spoolSync.getMessageAckTimeout());
            	
            	if (spoolSync.isSetMode())
            		syncInfo.setMode(spoolSync.getMode());
            	
            	if (spoolSync.isSetSpoolFileAckTimeout())
            		syncInfo.setSpoolFileAckTimeout(spoolSync.getSpoolFileAckTimeout());
            	
            	syncInfos.add(syncInfo);
            }
			attrList.add(AttributeId.messageSpoolSyncInfos, syncInfos);
        }
        else {
            attrList.add(AttributeId.messageSpoolSyncInfos,NullAttributeValue.onlyInstance);
        }
		
	}
}
