/*
 * Reads and changes the scheduled backup settings over SEMP as a single managed object. The static
 * metadata gives days of week, times of day and maximum backups defaults and dependencies on one
 * another. performRequest applies replacements and then resets, each as a separate set request
 * through the shared protocol adapter. getObject sends a show-backup request, starts all six
 * reported attributes as null placeholders and fills in those the reply sets, splitting the
 * schedule string into days and times.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class BackupConfig extends JSEMPObject implements com.dorlavan.im.objects.router.BackupConfig {

	private static final String DAILY = "daily";
	private static final String HOURLY = "hourly";
	
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Each of the three schedule attributes lists the other two as dependencies for both REPLACE
	 * and SET_TO_DEFAULT. Their defaults are DAILY, HOURLY and 5.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.backupConfigId, 0, "0"));		
		
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.scheduledBackupDaysOfWeek, 38 ,DAILY);						
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupTimesOfDay); 	
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.maxBackups); 	
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupTimesOfDay);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxBackups); 	
		meta.add(attrMeta);		
		
		attrMeta = newAttributeMetadata(AttributeId.scheduledBackupTimesOfDay, 38, HOURLY);	 
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupDaysOfWeek); 
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.maxBackups); 				
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupDaysOfWeek);	
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxBackups); 					
		meta.add(attrMeta);		
		
		// This document is never sent. It exists only so the schema type of the max-backups
		// element can be read and handed to the metadata along with the default of 5.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();		
		document.addNewRpc().addNewSchedule().addNewBackup().setMaxBackups(1);
		SchemaType schemaType = document.getRpc().getSchedule().getBackup().xgetMaxBackups().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxBackups, 38, 5, schemaType);					
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupDaysOfWeek); 
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupTimesOfDay); 		
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupDaysOfWeek); 
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupTimesOfDay); 		
		meta.add(attrMeta);
		
		// These three attributes are only reported by getObject; no set path in this class writes
		// them.
		meta.add(newAttributeMetadata(AttributeId.previousAutoBackup, 2));	
		meta.add(newAttributeMetadata(AttributeId.previousBackup, 2));	
		meta.add(newAttributeMetadata(AttributeId.backupStatusChanged, 2));			
		
		return meta;
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	public BackupConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	/**
	 * Replacements go out before resets. A request that both replaces and resets times of day
	 * therefore sends the new schedule first and then cancels it.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
			
		// Try to replace new values
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceConfigAttrs(request.getManagedObjectInstance(), attrs);								
		
		// try to set attributes to default
		setToDefaultConfigAttrs(request.getManagedObjectInstance(),request.getModificationList().getSetToDefaultAttributes());
	}
	
	protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {

		RpcDocument document = null;
		
		Attribute scheduledBackupTimesOfDayAttr = attrs.get(AttributeId.scheduledBackupTimesOfDay);
		Attribute scheduledBackupDaysOfWeekAttr = attrs.get(AttributeId.scheduledBackupDaysOfWeek);
		Attribute maxBackupsAttr = attrs.get(AttributeId.maxBackups);
		
		// Times of day gate the whole replacement, because days of week and max backups are only
		// added alongside it. A replacement carrying only those two sends no request.
		if (scheduledBackupTimesOfDayAttr!=null)
		{
			document = IM_SEMPProtocolTRAdapterd37.newDocument();		
			document.addNewRpc().addNewSchedule().addNewBackup().setTimesOfDay((String)scheduledBackupTimesOfDayAttr.getAttrValue());
					
			if (scheduledBackupDaysOfWeekAttr != null)			
				document.getRpc().getSchedule().getBackup().setDaysOfWeek((String)scheduledBackupDaysOfWeekAttr.getAttrValue());

			if (maxBackupsAttr != null)			
				document.getRpc().getSchedule().getBackup().setMaxBackups((Integer) maxBackupsAttr.getAttrValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), null, null);		
		}		
	}

	public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
		RpcDocument document = null;

		// A null set means there is nothing to reset.
		if (attrIds==null)
			return;
		
		// Only times of day triggers a request, and that request removes the backup schedule as a
		// whole. Resetting days of week or max backups alone sends nothing.
		if (attrIds.contains(AttributeId.scheduledBackupTimesOfDay))
		{
			// cancel the schedule
			document = IM_SEMPProtocolTRAdapterd37.newDocument();		
			document.addNewRpc().addNewSchedule().addNewNo().addNewBackup();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.scheduledBackupTimesOfDay, "");
		}		

	}
		
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();

		// The DN is checked against the default instance before any request is sent.
		validateDefaultDN(dn,nb);
		
		RpcDocument document = null;						

 		document = IM_SEMPProtocolTRAdapterd37.newDocument();		
 		document.addNewRpc().addNewShow().addNewBackup();					

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// All six attributes start as null placeholders, so the result keeps the full set when the
		// reply omits fields. Parsed values are added for the same ids afterwards.
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.scheduledBackupDaysOfWeek, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.scheduledBackupTimesOfDay, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxBackups, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.previousAutoBackup, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.previousBackup, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.backupStatusChanged, NullAttributeValue.onlyInstance);
		
		RpcReplyDocument.RpcReply.Rpc.Show.Backup info = replyDocument.getRpcReply().getRpc().getShow().getBackup();
		
		if (info.isSetSchedule()) {
			String schedule = info.getSchedule();
			// The schedule is split on single spaces, so a value "X Y" gives days X and times Y. A
			// single token sets only days of week. Three or more tokens leave times of day at its
			// null placeholder.
			String[] tokens = schedule.split(" ");
			//schedule is <daysOfWeek>[ <timesOfDay>]
			attrs.add(AttributeId.scheduledBackupDaysOfWeek, tokens[0].trim());
			if (tokens.length == 2) { 
				attrs.add(AttributeId.scheduledBackupTimesOfDay, tokens[1].trim());
			}
		}
	
		if (info.isSetMaxBackups())
			attrs.add(AttributeId.maxBackups, info.getMaxBackups());	
		
		// Both backup timestamps are converted with getTime() before being stored.
		if (info.isSetPreviousAutobackup())
			attrs.add(AttributeId.previousAutoBackup, info.getPreviousAutobackup().getTime());	
		
		if (info.isSetPreviousBackup())
			attrs.add(AttributeId.previousBackup, info.getPreviousBackup().getTime());	
		
		if (info.isSetBackupStatusChanged())
			attrs.add(AttributeId.backupStatusChanged, info.getBackupStatusChanged());	
			
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
