/*
 * Reads and changes the router's scheduled configuration backup over SEMP. Meta registers three
 * writable schedule attributes (days of week, times of day, max backups), each declaring REPLACE
 * and SET_TO_DEFAULT dependencies on the other two, plus three status attributes. performRequest
 * applies the request's replace attributes first and its set-to-default attributes second, each
 * step sending its own RPC through the shared protocol adapter. getObject validates the DN, sends
 * a show-backup request and maps the reply into one ManagedObjectDetails, with null placeholders
 * for anything the reply omits.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * SEMP protocol implementation of BackupConfig.
 */
public class BackupConfig extends JSEMPObject implements com.dorlavan.im.objects.router.BackupConfig {
  /**
   * These strings are the values registered with the days-of-week and times-of-day attributes in
   * InitializeMeta.
   */
  private static final String DAILY = "daily";
  private static final String HOURLY = "hourly";


  public static ManagedObjectMetadata Meta = InitializeMeta();

  public BackupConfig(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();

    meta.add(newAttributeMetadata(AttributeId.backupConfigId, 0, "0"));

    AttributeMetadata attrMeta;
    attrMeta = newAttributeMetadata(AttributeId.scheduledBackupDaysOfWeek, 38,
                                    DAILY);
    // The dependency lists are symmetric: each of the three schedule attributes names the other
    // two under both REPLACE and SET_TO_DEFAULT, so adding a fourth schedule attribute means
    // updating all three blocks.
    attrMeta.addDependency(ModifyOperator.REPLACE,
                           AttributeId.scheduledBackupTimesOfDay);
    attrMeta.addDependency(ModifyOperator.REPLACE,
                           AttributeId.maxBackups);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                           AttributeId.scheduledBackupTimesOfDay);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                           AttributeId.maxBackups);
    meta.add(attrMeta);

    attrMeta = newAttributeMetadata(AttributeId.scheduledBackupTimesOfDay, 38,
                                    HOURLY);
    attrMeta.addDependency(ModifyOperator.REPLACE,
                           AttributeId.scheduledBackupDaysOfWeek);
    attrMeta.addDependency(ModifyOperator.REPLACE,
                           AttributeId.maxBackups);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                           AttributeId.scheduledBackupDaysOfWeek);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                           AttributeId.maxBackups);
    meta.add(attrMeta);

    // This document is built only to obtain the XMLBeans SchemaType of the max-backups element;
    // setMaxBackups(1) creates the element so that xgetMaxBackups returns a node to read the type
    // from, and the document itself is never sent.
    final RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewSchedule().addNewBackup().setMaxBackups(1);
    SchemaType schemaType = document.getRpc().getSchedule().getBackup().xgetMaxBackups().schemaType();
    attrMeta = newAttributeMetadata(AttributeId.maxBackups, 38,
                                    5, schemaType);
    attrMeta.addDependency(ModifyOperator.REPLACE,
                           AttributeId.scheduledBackupDaysOfWeek);
    attrMeta.addDependency(ModifyOperator.REPLACE,
                           AttributeId.scheduledBackupTimesOfDay);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                           AttributeId.scheduledBackupDaysOfWeek);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT,
                           AttributeId.scheduledBackupTimesOfDay);
    meta.add(attrMeta);

    // These three status attributes are only filled by getObject; neither set path writes them.
    meta.add(newAttributeMetadata(AttributeId.previousAutoBackup, 2));
    meta.add(newAttributeMetadata(AttributeId.previousBackup, 2));
    meta.add(newAttributeMetadata(AttributeId.backupStatusChanged, 2));

    return meta;
  }


  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }


  @Override
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    // Replace runs before set-to-default, so if times of day appear in both lists, the schedule is
    // sent first and then removed by the no-schedule RPC.
    AttributeList attrs = request.getModificationList().getReplaceAttributes();
    replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
    setToDefaultConfigAttrs(request.getManagedObjectInstance(),
                            request.getModificationList().getSetToDefaultAttributes());
  }


  /**
   * Performs "replace" operation on this IM Object.
   * A schedule is only sent when the times of day are given.
   *
   * @param dn    DistinguishedName of the BackupConfig SetRequest
   * @param attrs Collection of Attributes and their associated values.
   * @throws com.dorlavan.im.IMException if an error occurred in adapter
   */
  protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
    RpcDocument document = null;

    final Attribute timesOfDayAttr = attrs.get(AttributeId.scheduledBackupTimesOfDay);
    final Attribute daysOfWeekAttr = attrs.get(AttributeId.scheduledBackupDaysOfWeek);
    final Attribute maxBackupsAttr = attrs.get(AttributeId.maxBackups);

    // Everything depends on times of day: a replace carrying only maxBackups=3 or only days of
    // week sends nothing. Values are cast to String and Integer, so other types fail with
    // ClassCastException.
    if (timesOfDayAttr != null) {
      document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewSchedule().addNewBackup().setTimesOfDay(
          (String) timesOfDayAttr.getAttrValue());
      if (daysOfWeekAttr != null) {
        document.getRpc().getSchedule().getBackup().setDaysOfWeek(
            (String) daysOfWeekAttr.getAttrValue());
      }
      if (maxBackupsAttr != null) {
        document.getRpc().getSchedule().getBackup().setMaxBackups(
            (Integer) maxBackupsAttr.getAttrValue());
      }
      // One set RPC carries all supplied schedule values together, so they reach the router as a
      // single change.
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), null, null);
    }
  }


  /**
   * Performs delete/set to default on config item.
   *
   * @param dn     DistinguishedName of the BackupConfig SetRequest
   * @param attrIds set of AttributeIds that are set to default
   * @throws com.dorlavan.im.IMException if an error occurred in adapter
   */
  public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
    // A null set is tolerated, and only times of day triggers the no-schedule-backup RPC;
    // resetting days of week or max backups alone sends nothing.
    if ((attrIds != null) && attrIds.contains(AttributeId.scheduledBackupTimesOfDay)) {
      final RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      document.addNewRpc().addNewSchedule().addNewNo().addNewBackup();
      m_protocolAdapter.sendSet(
          new SEMPProtocolRequest(document), AttributeId.scheduledBackupTimesOfDay, "");
    }
  }


  @Override
  public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
      throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    // The DN is checked before any RPC is sent.
    validateDefaultDN(dn, nb);

    final RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    document.addNewRpc().addNewShow().addNewBackup();
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

    AttributeList attrs = new AttributeList();

    //add null attributes -- these may be replaced with values
    attrs.add(AttributeId.scheduledBackupDaysOfWeek, NullAttributeValue.onlyInstance);
    attrs.add(AttributeId.scheduledBackupTimesOfDay, NullAttributeValue.onlyInstance);
    attrs.add(AttributeId.maxBackups, NullAttributeValue.onlyInstance);
    attrs.add(AttributeId.previousAutoBackup, NullAttributeValue.onlyInstance);
    attrs.add(AttributeId.previousBackup, NullAttributeValue.onlyInstance);
    attrs.add(AttributeId.backupStatusChanged, NullAttributeValue.onlyInstance);

    final RpcReplyDocument.RpcReply.Rpc.Show.Backup info =
        replyDocument.getRpcReply().getRpc().getShow().getBackup();
    if (info.isSetSchedule()) {
      // add the scheduled info as well.
      String schedule = info.getSchedule();
      // The schedule is split on single spaces: "daily 10:00" yields days "daily" and times
      // "10:00"; a one-token schedule sets only days; "a  b" with a double space yields three
      // tokens, so times stays null.
      String[] tokens = schedule.split(" ");
      attrs.add(AttributeId.scheduledBackupDaysOfWeek, tokens[0].trim());
      if (tokens.length == 2) {
        attrs.add(AttributeId.scheduledBackupTimesOfDay, tokens[1].trim());
      }

    }

    if (info.isSetMaxBackups()) {
      // Boxed to Integer, the same type replaceConfigAttrs casts maxBackups to.
      attrs.add(AttributeId.maxBackups, Integer.valueOf(info.getMaxBackups()));
    }

    if (info.isSetPreviousAutobackup()) {
      attrs.add(AttributeId.previousAutoBackup, info.getPreviousAutobackup().getTime());
    }

    if (info.isSetPreviousBackup()) {
      attrs.add(AttributeId.previousBackup, info.getPreviousBackup().getTime());
    }

    if (info.isSetBackupStatusChanged()) {
      attrs.add(AttributeId.backupStatusChanged, Boolean.valueOf(info.getBackupStatusChanged()));
    }

    // Exactly one object is appended per call, whatever the reply contains.
    retList.add(new ManagedObjectDetails(nb, dn, attrs));

  }


}
