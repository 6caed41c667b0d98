/*
 * Exposes a router's redundancy mate as a managed object over SEMP, using the sempSchemaTrD36m1
 * XMLBeans classes. The static Meta declares its attributes. Create and set requests both go
 * through replaceMateRoutertAttrs, which sends one SEMP set request per changed VRRP VRID or mate
 * router name through the protocol adapter handed to the superclass constructor. getObject sends
 * one show-redundancy-detail query and maps the reply into an attribute list. getObjectSummaries
 * sends no query and returns only the object's DN.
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
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.RedundancyInfoType;
import sempSchemaTrD36m1.RedundancyMismatchInfoType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class MateRouter extends JSEMPObject implements com.dorlavan.im.objects.router.MateRouter
{
  /**
   * Built once when the class loads and returned by getMetadata; nb.getDN also receives it when
   * deriving DNs in the create and summary paths.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Attributes registered here with only an id and a number carry no schema type; only vrrpVrid
   * and routerName, the two attributes replaceMateRoutertAttrs can change, are given the XMLBeans
   * schema type of the SEMP field they map to.
   */
  private static ManagedObjectMetadata InitializeMeta()
  {
    ManagedObjectMetadata ret = new ManagedObjectMetadata();
    // The default "0" is what getObject always reports for mateRouterId, via
    // getDefaultAttributeValue, since the router reply is never read for it.
    ret.add(newAttributeMetadata(AttributeId.mateRouterId, 2, "0"));
    ret.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));
    {
             
      // A separate RPC document is built only to reach the vrid element's XMLBeans type. setVrid
      // must run first so the element exists and xgetVrid returns a typed object whose schemaType
      // can be read.
      RpcDocument  doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      doc.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
      SchemaType st = doc.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
      // Both settable attributes are registered with the same number, 70, and a schema type,
      // unlike the read-only attributes registered with 2.
      AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.vrrpVrid,70,st);
      ret.add(attrMeta);
    }
    
    {
      RpcDocument  doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      // Same technique as the VRID block. setName creates the name element so that xgetName has a
      // typed object to return.
      doc.addNewRpc().addNewRedundancy().addNewMateRouterName().setName(" ");
      SchemaType st = doc.getRpc().getRedundancy().getMateRouterName().xgetName().schemaType();
      ret.add(newAttributeMetadata(AttributeId.routerName,70,st));
    }
    
  
    // These and the remaining attributes below are never sent to the router. They are only filled
    // in by getObject from the show-redundancy reply.
    ret.add(newAttributeMetadata(AttributeId.activityStatus, 2));
    ret.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
    ret.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
    ret.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
    
    ret.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));
    ret.add(newAttributeMetadata(AttributeId.matePriorityCspf, 2));
    ret.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 2));
    ret.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 2));

    ret.add(newAttributeMetadata(AttributeId.activityStatusSummary    , 2));
    ret.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));
    ret.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));
    
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary         , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig          , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent     , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary      , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup       , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady       , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady      , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady      , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady    , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey    , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey     , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch   , 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 2));
    ret.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy   , 2));
    ret.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));
    ret.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));
    ret.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));
    ret.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));
       
    
    
    
    return ret;
  }

  /**
   * Everything this object sends goes through the adapter given here, reached as
   * m_protocolAdapter.
   */
  public MateRouter(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);
  }

  @Override
  public ManagedObjectMetadata getMetadata()
  {
    return Meta;
  }
  
  @Override
  public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException 
  {
    // The new DN is derived from the superior instance and the request's own attributes, checked
    // against Meta. The same attributes are then pushed to the router, and an IMException from
    // sending propagates so that no DN is returned.
    DistinguishedName objectInstance = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(),Meta );

    AttributeList attrs = request.getAttributeList();
    replaceMateRoutertAttrs(objectInstance, attrs);
    return objectInstance;
  }
  
  @Override
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException 
  {
    // Only the replace attributes of the modification list are applied; an attribute missing from
    // that list leads to no SEMP request for it.
    AttributeList attrs = request.getModificationList().getReplaceAttributes();
    replaceMateRoutertAttrs(request.getManagedObjectInstance(),attrs);
  }

  /**
   * Applies the VRRP VRID and mate router name from the given attributes;
   * a null value removes the corresponding setting.
   * 
   * @param objectInstance
   * @param attrs
   * @throws IMException
   */
  public void replaceMateRoutertAttrs(DistinguishedName objectInstance, AttributeList attrs)
      throws IMException
  {
    SEMPProtocolRequest cmd;
 
    RpcDocument doc;
    
    {                   
      // The VRID is handled before the mate router name, and each goes out in its own request. If
      // sending the VRID throws, the name request is never built or sent.
      Attribute vrid = attrs.get(AttributeId.vrrpVrid);
      if (vrid != null)
      {
      	if (vrid.getAttrValue() instanceof NullAttributeValue)
      	{
          // A NullAttributeValue removes the setting with the "no" form of the command, and
          // sendSet is given "" as the value. Both VRID forms add a backup child, which matches
          // getObject reading only the backup virtual router entry.
          doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          doc.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
          doc.getRpc().getRedundancy().getNo().getVrrpVrid().addNewBackup();
          cmd = new SEMPProtocolRequest(doc);
          m_protocolAdapter.sendSet(cmd, AttributeId.vrrpVrid, "");  
      	}
      	else
      	{
          doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          // The value must be an Integer for the cast to succeed. For example, 100 produces a
          // vrrp-vrid element with vrid 100 and a backup child, and sendSet receives 100 for
          // AttributeId.vrrpVrid.
          doc.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer) vrid.getAttrValue());
          doc.getRpc().getRedundancy().getVrrpVrid().addNewBackup();
          cmd = new SEMPProtocolRequest(doc);
          m_protocolAdapter.sendSet(cmd,AttributeId.vrrpVrid, vrid.getAttrValue());  
      	}
      }
    }
    
    
    {      
      Attribute mateRouterName = attrs.get(AttributeId.routerName);
      if (mateRouterName != null)
      {
      	// Unlike the VRID, removing the mate router name needs no backup child under the "no"
      	// element.
      	if (mateRouterName.getAttrValue() instanceof NullAttributeValue)
      	{
          doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          doc.addNewRpc().addNewRedundancy().addNewNo().addNewMateRouterName();
          cmd = new SEMPProtocolRequest(doc);
          m_protocolAdapter.sendSet(cmd,AttributeId.routerName, "");  
      	}
      	else
      	{
          doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          // The value must be a String for this cast; it is placed as-is in the name element and
          // passed on to sendSet.
          doc.addNewRpc().addNewRedundancy().addNewMateRouterName().setName((String) mateRouterName.getAttrValue());
          cmd = new SEMPProtocolRequest(doc);
          m_protocolAdapter.sendSet(cmd,AttributeId.routerName, mateRouterName.getAttrValue());
      	}
      }
    }
  }



  @Override
  public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> ret)
      throws IMException
  {
    // The DN comes only from the request instance, with a null attribute list. No router query is
    // made, so the summary carries an empty attribute list.
    DistinguishedName objectInstance = nb.getDN(request.getManagedObjectInstance(), null, Meta );
    
    AttributeList attrList = new AttributeList();
    ret.add(new ManagedObjectDetails(nb, objectInstance, attrList));
  }

  @Override
  public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> ret)
      throws IMException
  {
    // The DN is checked before the query is built, so the router is only contacted for a request
    // that passes this check.
    validateDefaultDN(request.getManagedObjectInstance(), nb);
    DistinguishedName objectInstance = request.getManagedObjectInstance();

    AttributeList attrList = new AttributeList();
   
 
 
    SEMPProtocolResponse resp;

    // This single show-redundancy-detail query supplies every attribute below; the reply document
    // is cast to the RpcReplyDocument type of this schema.
    RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    doc.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
    resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
    RpcReplyDocument replyDoc = (RpcReplyDocument) resp.getDocument();
   
    // always return mate router ID as the default
    attrList.add(getMetadata().getAttributeMetadata(AttributeId.mateRouterId).getDefaultAttributeValue());

    // set all attributes to null value
    attrList.add(AttributeId.routingIpInterfaceName ,NullAttributeValue.onlyInstance);
    // Together with the routingIpInterfaceName line above, every attribute in Meta other than
    // mateRouterId gets a null entry first. An attribute whose element is missing from the reply
    // stays null rather than being left out.
    attrList.add(AttributeId.vrrpVrid               ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.routerName             ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatus         ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.vrrpStatus             ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.routingInterfaceStatus,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.vrrpPriority,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.matePrioritySummary       ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.matePriorityCspf          ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.matePriorityAdbHello      ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.matePriorityVrrp          ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatusSummary     ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatusRedundancy  ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStRedundancyStConfig,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStRedundancyStMsgSpool,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatusSmrp        ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStSmrpDbBuildStatus,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStSmrpDbBuildPercentage,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStSmrpDbSyncStatus,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStIntPriority     ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStIntActivity     ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStIntRedundancy   ,NullAttributeValue.onlyInstance);
    
    attrList.add(AttributeId.msgSpoolStatusSummary          ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusConfig           ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusCvridConfigReady ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusDiskContent      ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStDiskKeyPrimary       ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStDiskKeyBackup        ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusDiskReady        ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusFlashReady       ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusPowerReady       ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusAdmCardReady     ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusAdmContentReady  ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStLocalContentsKey     ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStMateContentsKey      ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStRouterSchemaMatch    ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusIntRedundancy    ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr  ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr  ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr ,NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mismatchDiskWwn ,NullAttributeValue.onlyInstance);
 
  
    // The mate router name is reported only when the reply contains it; otherwise routerName keeps
    // its null entry.
    if (replyDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetMateRouterName())
    {
      attrList.add(AttributeId.routerName, replyDoc.getRpcReply().getRpc().getShow().getRedundancy().getMateRouterName());
    }
    
    if (replyDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters())
    {
      RedundancyInfoType redundancyInfo;

      // Only the backup entry under virtual routers is read. Its config and status, including
      // activity and routing interface, are read without presence checks.
      redundancyInfo = replyDoc.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getBackup();

      attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
  
      int vrid = redundancyInfo.getConfig().getVrrpVrid();
      // Only a positive VRID is reported. A reply VRID of 0 leaves vrrpVrid null, while 100 is
      // added as Integer 100, the type replaceMateRoutertAttrs expects back.
      if (vrid > 0)
      {
        attrList.add(AttributeId.vrrpVrid, new Integer(vrid));
      }  
      attrList.add(AttributeId.activityStatus    , redundancyInfo.getStatus().getActivity());
      
      // VRRP status, routing interface status and VRRP priority are each optional in the reply and
      // reported only when present.
      if (redundancyInfo.getStatus().isSetVrrp())
      {
        attrList.add(AttributeId.vrrpStatus        , redundancyInfo.getStatus().getVrrp());
      }

      if (redundancyInfo.getStatus().isSetRoutingInterface())
      {
        attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
      }

      if (redundancyInfo.getStatus().isSetVrrpPriority())
      {
        attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
      }
 
      // With the detail element present, the mate-reported priorities, activity status and
      // message-spool summary and config are read without further presence checks.
      if (redundancyInfo.getStatus().isSetDetail())
      {
        attrList.add(AttributeId.matePrioritySummary       ,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
        attrList.add(AttributeId.matePriorityCspf          ,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
        attrList.add(AttributeId.matePriorityAdbHello      ,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
        attrList.add(AttributeId.matePriorityVrrp          ,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
        
        
        attrList.add(AttributeId.activityStatusSummary     ,redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
        attrList.add(AttributeId.activityStatusRedundancy  ,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
        attrList.add(AttributeId.activityStRedundancyStConfig,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
        attrList.add(AttributeId.activityStRedundancyStMsgSpool,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());
        attrList.add(AttributeId.activityStatusSmrp        ,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
        attrList.add(AttributeId.activityStSmrpDbBuildStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
        // Primitive getters are boxed here, the build percentage as a Long and the readiness flags
        // below as Booleans, since attribute values are objects.
        attrList.add(AttributeId.activityStSmrpDbBuildPercentage,Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
        attrList.add(AttributeId.activityStSmrpDbSyncStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
        attrList.add(AttributeId.activityStIntPriority     ,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
        attrList.add(AttributeId.activityStIntActivity     ,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
        attrList.add(AttributeId.activityStIntRedundancy   ,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
        
        attrList.add(AttributeId.msgSpoolStatusSummary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary()); 
        attrList.add(AttributeId.msgSpoolStatusConfig,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig()); 
        
        // This block of message-spool readiness fields appears only when the reply includes it.
        // Without it, every field from cvrid config ready to datapath ready keeps its null entry.
        if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled())
        {
          attrList.add(AttributeId.msgSpoolStatusCvridConfigReady ,Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
          attrList.add(AttributeId.msgSpoolStatusDiskContent ,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
          attrList.add(AttributeId.msgSpoolStDiskKeyPrimary ,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
          attrList.add(AttributeId.msgSpoolStDiskKeyBackup ,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
          attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
          attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
          attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
          attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
          attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
          attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
          attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
          // The schema-match flag is optional even within this block, so it alone can stay null
          // while its neighbours are set.
          if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
          {
            attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
          }
          attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
        }         
        // Internal redundancy is read whenever the detail element exists, outside the optional
        // block above.
        attrList.add(AttributeId.msgSpoolStatusIntRedundancy                   ,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());

      }
    }
    
  
    // Mismatch data is what the mate reported. Each of the three CVRID IP addresses is added only
    // if set, but the disk WWN is added whenever the mismatch element is present.
    if (replyDoc.getRpcReply().getRpc().getShow().getRedundancy().isSetMismatchInfo())
    {
      RedundancyMismatchInfoType info;
      info = replyDoc.getRpcReply().getRpc().getShow().getRedundancy().getMismatchInfo().getReceivedFromMate();
      if (info.getPrimaryCvrid().isSetIpAddress())
      {
        attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, info.getPrimaryCvrid().getIpAddress());
      }
      if (info.getBackupCvrid().isSetIpAddress())
      {
        attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, info.getBackupCvrid().getIpAddress());
      }
      if (info.getAdEnabledCvrid().isSetIpAddress())
      {
        attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, info.getAdEnabledCvrid().getIpAddress());
      }    
      attrList.add(AttributeId.mismatchDiskWwn, info.getDiskWwn());
    }
    
    
    // Exactly one details entry is appended to the caller's list, in the same form as
    // getObjectSummaries but with the filled attribute list.
    ret.add(new ManagedObjectDetails(nb, objectInstance, attrList));
  }

}
