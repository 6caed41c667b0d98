/*
 * Reads and changes the router's scheduled configuration backup through SEMP. Static metadata
 * declares days of week, times of day and max backups as mutually dependent settings with default
 * values, alongside three other attributes. performRequest first applies replaced values with a
 * schedule-backup request, then removes the schedule when times of day is reset to default.
 * getObject sends a show backup request and splits the reported schedule string into its days and
 * times parts. Any attribute the reply leaves unset keeps the null value.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class BackupConfig extends JSEMPObject implements com.dorlavan.im.objects.router.BackupConfig
{
    /**
     * Default values for days of week and times of day, handed to their metadata in
     * InitializeMeta.
     */
    private static final String DAILY = "daily";
    private static final String HOURLY = "hourly";

    public static ManagedObjectMetadata Meta;

    public BackupConfig(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    static
    {
        Meta = InitializeMeta();
    }

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.backupConfigId, 0, "0"));
        // Each of the three schedule settings lists the other two as dependencies for both replace
        // and set-to-default, so the dependency sets are symmetric across days of week, times of
        // day and max backups.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.scheduledBackupDaysOfWeek,
                    38, DAILY); 
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupTimesOfDay);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.maxBackups);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupTimesOfDay);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxBackups);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.scheduledBackupTimesOfDay,
                    38, HOURLY);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupDaysOfWeek);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.maxBackups);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupDaysOfWeek);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.maxBackups);
        meta.add(attrMeta);

        // This document is never sent; setMaxBackups(1) creates the max-backups element so that
        // xgetMaxBackups has an element whose XMLBeans schema type can be passed into the metadata
        // along with the default of 5.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewSchedule().addNewBackup().setMaxBackups(1);
        SchemaType schemaType = document.getRpc().getSchedule().getBackup().xgetMaxBackups().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.maxBackups, 
                    38, 5, schemaType); 
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupDaysOfWeek);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.scheduledBackupTimesOfDay);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupDaysOfWeek);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.scheduledBackupTimesOfDay);
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.previousAutoBackup, 2));
        meta.add(newAttributeMetadata(AttributeId.previousBackup, 2));
        meta.add(newAttributeMetadata(AttributeId.backupStatusChanged, 2));
        return meta;
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Replacement runs before reset, so when one request both replaces values and resets times of
     * day, the no-backup request goes out last and the schedule ends up removed.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), 
                    request.getModificationList().getSetToDefaultAttributes());
    }

    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs) throws IMException
    {
        RpcDocument document = null;
        // Each lookup gives null when that attribute is not being replaced.
        Attribute timesOfDayAttr = attrs.get(AttributeId.scheduledBackupTimesOfDay);
        Attribute daysOfWeekAttr = attrs.get(AttributeId.scheduledBackupDaysOfWeek); 
        Attribute maxBackupsAttr = attrs.get(AttributeId.maxBackups);

        // A schedule request is built only when times of day is among the replaced values; days of
        // week and max backups join that same request when present, and otherwise nothing is sent.
        if (timesOfDayAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewSchedule().addNewBackup().setTimesOfDay((String) timesOfDayAttr.getAttrValue());

            if (daysOfWeekAttr != null)
                document.getRpc().getSchedule().getBackup().setDaysOfWeek((String) daysOfWeekAttr.getAttrValue());

            if (maxBackupsAttr != null)
                document.getRpc().getSchedule().getBackup().setMaxBackups((Integer) maxBackupsAttr.getAttrValue());

            // The two nulls fill the attribute id and value positions that setToDefaultConfigAttrs
            // fills with times of day and an empty string.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), null, null);
        }
    }

    public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException
    {
        // Only Times Of Day can be set to default as Days Of Week
        // set to default produces a dependency that times of day will be removed as well
        if (attrIds != null &&  attrIds.contains(AttributeId.scheduledBackupTimesOfDay))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The negated schedule-backup command removes the backup schedule as a whole instead
            // of clearing a single field.
            document.addNewRpc().addNewSchedule().addNewNo().addNewBackup();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.scheduledBackupTimesOfDay, "");
        }
    }

    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewBackup();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        AttributeList attrs = new AttributeList();
        // Every attribute starts as the shared null value so that one the reply leaves unset still
        // has an entry in the result.
        attrs.add(AttributeId.scheduledBackupDaysOfWeek, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.scheduledBackupTimesOfDay, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxBackups, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.previousAutoBackup, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.previousBackup, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.backupStatusChanged, NullAttributeValue.onlyInstance);

        RpcReplyDocument.RpcReply.Rpc.Show.Backup info = replyDocument.getRpcReply().getRpc().getShow().getBackup();
        if(info.isSetSchedule())
        {
            String schedule = info.getSchedule();
            // Splits on single spaces: a schedule of "daily 02:00" gives days "daily" and times
            // "02:00", while a lone token such as "daily" sets only days of week; with three or
            // more tokens times of day keeps its null value.
            String[] tokens = schedule.split(" ");
            attrs.add(AttributeId.scheduledBackupDaysOfWeek, tokens[0].trim());
            if (tokens.length == 2) 
                attrs.add(AttributeId.scheduledBackupTimesOfDay, tokens[1].trim());
        }
        if(info.isSetMaxBackups())
            attrs.add(AttributeId.maxBackups, Integer.valueOf(info.getMaxBackups()));
        if (info.isSetPreviousAutobackup())
            attrs.add(AttributeId.previousAutoBackup, info.getPreviousAutobackup().getTime());
        if (info.isSetPreviousBackup())
            attrs.add(AttributeId.previousBackup, info.getPreviousBackup().getTime());
        if (info.isSetBackupStatusChanged())
            attrs.add(AttributeId.backupStatusChanged, Boolean.valueOf(info.getBackupStatusChanged()));

        // Exactly one object is added, named by the requested DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
