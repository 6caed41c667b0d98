/*
 * Maps the router's scheduled-backup settings to a managed object through SEMP d35 requests. The
 * metadata declares the backup id, three writable schedule attributes that depend on each other,
 * and three status attributes. performRequest handles a set request in two steps: a schedule
 * backup command when times of day is replaced, then a no schedule backup command when times of
 * day is set to default. getObject sends a show backup request, starts every attribute at
 * NullAttributeValue, overwrites the ones the reply contains, and returns one
 * ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * The router's single scheduled-backup configuration, plus read-only status about previous
 * backups.
 */
public class BackupConfig extends JSEMPObject implements com.dorlavan.im.objects.router.BackupConfig {
	/**
	 * DAILY and HOURLY are the defaults registered for days of week and times of day.
	 */
	private static final String DAILY = "daily";
	private static final String HOURLY = "hourly";
	
	/**
	 * Built once when the class initialises; getMetadata returns it for every instance.
	 */
	@SuppressWarnings("hiding")
	public static ManagedObjectMetadata Meta = InitializeMeta();
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		//Id metadata
		
		meta.add(newAttributeMetadata(AttributeId.backupConfigId, 0,"0"));
		
		// Days of week, times of day and max backups each declare the other two as dependencies
		// for both replace and set-to-default. They go to the router together in one schedule
		// backup command, so a change to one needs the others present.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.scheduledBackupDaysOfWeek, 38,DAILY);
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
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// This document is never sent and the value 1 has no meaning. Setting it only creates the
		// element so its schema type can be read on the next line.
		document.addNewRpc().addNewSchedule().addNewBackup().setMaxBackups(1);  //hack to get maxBackups attribute schema type
		// This schema type is passed into the maxBackups metadata below.
		SchemaType schemaType = document.getRpc().getSchedule().getBackup().xgetMaxBackups().schemaType();
		// The default for maxBackups is 5.
		attrMeta = newAttributeMetadata(AttributeId.maxBackups, 38, Integer.valueOf(5), schemaType);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupDaysOfWeek);
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupTimesOfDay);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupDaysOfWeek);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupTimesOfDay);
		meta.add(attrMeta);
		
		// previousAutoBackup, previousBackup and backupStatusChanged are filled only by getObject;
		// neither set method sends them.
		meta.add(newAttributeMetadata(AttributeId.previousAutoBackup, 2));
		
		meta.add(newAttributeMetadata(AttributeId.previousBackup, 2));
		meta.add(newAttributeMetadata(AttributeId.backupStatusChanged, 2));
        
		return meta;
	}

	public BackupConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;	
	}

	/**
	 * Replacements are sent before set-to-default. If both name times of day, the schedule is
	 * written and then removed.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// Both steps run for every request. If the replace step throws, the set-to-default step is
		// not attempted.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
		setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList().getSetToDefaultAttributes());
	}
	
	/**
	 * A command goes out only when times of day is among the replaced attributes. Days of week and
	 * max backups are sent only along with it, never on their own. The casts expect String for
	 * both schedule fields and Integer for maxBackups.
	 */
	protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs)
			throws IMException {
		RpcDocument document = null;
		// Example: replacing times of day T, days of week D and max backups 3 sends one schedule
		// backup command with all three, while replacing only max backups 3 sends nothing.
		Attribute timesOfDayAttr = attrs.get(AttributeId.scheduledBackupTimesOfDay);
		Attribute daysOfWeekAttr = attrs.get(AttributeId.scheduledBackupDaysOfWeek);
		Attribute maxBackupsAttr = attrs.get(AttributeId.maxBackups);
		
		if(timesOfDayAttr != null) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewSchedule().addNewBackup().setTimesOfDay((String) timesOfDayAttr.getAttrValue());
			if (daysOfWeekAttr != null)
				document.getRpc().getSchedule().getBackup().setDaysOfWeek((String) daysOfWeekAttr.getAttrValue());
			if (maxBackupsAttr != null)
				document.getRpc().getSchedule().getBackup().setMaxBackups((Integer) maxBackupsAttr.getAttrValue());
			// No attribute id or value is passed here, unlike the set-to-default call, which
			// passes times of day and an empty string.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), null, null);
		}
	}

	/**
	 * Only times of day triggers anything here. It sends "no schedule backup", which clears the
	 * whole schedule, not just that one field. A null set sends nothing.
	 */
	public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds)
			throws IMException {
		// A set that names only days of week or max backups sends nothing.
		if ((attrIds != null && attrIds.contains(AttributeId.scheduledBackupTimesOfDay))) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewSchedule().addNewNo().addNewBackup();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.scheduledBackupTimesOfDay, "");
		}
	}
	
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// validateDefaultDN is called before any request is sent to the router.
		validateDefaultDN(dn, nb);		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewBackup();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The cast needs the reply to be a d35 RpcReplyDocument.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		AttributeList attrs = new AttributeList();
		//Set null values if there is no configuration for this object on the router
		attrs.add(AttributeId.scheduledBackupDaysOfWeek, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.scheduledBackupTimesOfDay, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxBackups, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.previousAutoBackup, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.previousBackup, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.backupStatusChanged, NullAttributeValue.onlyInstance);
		
		// Each field below is read only after its isSet check, so a missing element keeps the null
		// value added above.
		RpcReplyDocument.RpcReply.Rpc.Show.Backup info = replyDocument.getRpcReply().getRpc().getShow().getBackup();
		if (info.isSetSchedule()) {
			String schedule = info.getSchedule();
			// The schedule is split on single spaces. The first token is the days of week. Times
			// of day is taken only when there are exactly two tokens, so "D T" gives "D" and "T".
			// One token, or three or more, leaves times of day null.
			String tokens[] = schedule.split(" ");
			// A later add for the same id replaces the null placeholder; this object relies on
			// that overwrite.
			attrs.add(AttributeId.scheduledBackupDaysOfWeek, tokens[0].trim());
			if (tokens.length == 2)
				attrs.add(AttributeId.scheduledBackupTimesOfDay, tokens[1].trim());
		}
		if (info.isSetMaxBackups()) {
			// The reply value is boxed to Integer, the same type that replaceConfigAttrs casts to
			// when setting it.
			attrs.add(AttributeId.maxBackups, Integer.valueOf(info.getMaxBackups()));
		}
		if (info.isSetPreviousAutobackup()) {
			// The stored value is the result of getTime() on the reply's timestamp, not the
			// timestamp object itself.
			attrs.add(AttributeId.previousAutoBackup, info.getPreviousAutobackup().getTime());
		}
		if (info.isSetPreviousBackup()) {
			attrs.add(AttributeId.previousBackup, info.getPreviousBackup().getTime());
		}
		if (info.isSetBackupStatusChanged()) {
			attrs.add(AttributeId.backupStatusChanged, Boolean.valueOf(info.getBackupStatusChanged()));
		}
		// Exactly one entry is added on each call, even when the reply holds no schedule.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
