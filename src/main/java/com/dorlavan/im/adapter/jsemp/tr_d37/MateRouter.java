/*
 * Describes the mate-router object to the management layer and carries its reads and writes to the
 * device as SEMP redundancy RPCs. The static Meta is built once when the class loads and lists
 * every attribute. Create and set requests both go through replaceMateRoutertAttrs, which sends
 * one set RPC for each writable attribute present. getObject sends a single show-redundancy-detail
 * request. It first gives every attribute a NullAttributeValue, then adds each reply field that is
 * present under the same id. getObjectSummaries touches no device and returns the object with an
 * empty attribute list.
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
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RedundancyInfoType;
import sempSchemaTrD37.RedundancyMismatchInfoType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * JSE implementation of the IM NB MateRouter.
 */
public class MateRouter  
  extends JSEMPObject 
  implements com.dorlavan.im.objects.router.MateRouter
{
  // ------------------------------------------------------------------------
  // Meta data specific to this class
  // ------------------------------------------------------------------------
  public static ManagedObjectMetadata Meta = InitializeMeta();
  

  /**
   * Builds the attribute table that becomes the static Meta. mateRouterId is given the default
   * "0"; getObject later reads it back through getDefaultAttributeValue instead of taking it from
   * the device reply.
   */
  private static ManagedObjectMetadata InitializeMeta()
  {
    // This local shadows the static field of the same name; the field is set only from this
    // method's return value.
    ManagedObjectMetadata Meta = new ManagedObjectMetadata();
    // readonly attributes
    Meta.add(newAttributeMetadata(AttributeId.mateRouterId, 
        2, "0"));
    // routingIpInterfaceName carries no default here, so getObject seeds it with
    // NullAttributeValue and fills it from the reply's backup config.
    Meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 
        2));
    
    // writable attributes
    RpcDocument xml = IM_SEMPProtocolTRAdapterd37.newDocument();
    // The document is never sent. It is built so that the vrid element exists, and only its schema
    // type is read from it on the next statement; the number set into it is not stored in the
    // metadata.
    xml.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
    // xgetVrid returns the XmlBeans typed node rather than the int value, and only that node
    // carries the schemaType attached to the vrrpVrid metadata.
    SchemaType schemaType = 
        xml.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
      // vrrpVrid and routerName are the two attributes that replaceMateRoutertAttrs can write, and
      // both are registered with a schema type taken from the request document they are written
      // through.
      AttributeMetadata attrMeta = 
          newAttributeMetadata(AttributeId.vrrpVrid, 
              70,
              schemaType);
      // vrrpVrid's metadata goes in before the same document is reused below for the
      // mate-router-name element.
      Meta.add(attrMeta);
    // setName creates the name child, so xgetName below has a node to take the schema type from;
    // the text value itself is not kept.
    xml.getRpc().getRedundancy().addNewMateRouterName().setName(" ");
    schemaType = xml.getRpc().getRedundancy().getMateRouterName().
    		xgetName().schemaType();
    // routerName takes its schema type from the mate-router-name element, which is the element
    // replaceMateRoutertAttrs fills when the attribute is set.
    Meta.add(newAttributeMetadata(AttributeId.routerName, 
        70,
        schemaType));
 
    // computed attributes
    Meta.add(newAttributeMetadata(AttributeId.activityStatus, 
    	2));
    // Each id registered from here down also gets a NullAttributeValue default in getObject, so an
    // attribute added here needs a matching default there to be reported when the device omits it.
    Meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.matePriorityCspf, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStatusSummary, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 
        2));
    // The four mismatch attributes are filled in getObject only when the reply carries mismatch
    // info received from the mate.
    Meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 
        2));
    Meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 
        2));
    

    // The returned table is shared as the static Meta by every instance and by getMetadata.
    return(Meta);
  }

  /* ------------------------------------------------------------------------
   * Constructs the object using the reference to the semp adapter
   */
  public MateRouter(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);
  }

  
  /* ------------------------------------------------------------------------
   * Returns the static meta-data.
   */
  @Override
  public ManagedObjectMetadata getMetadata()
  {
    // Returns the one shared static table, so any caller changing it changes it for every
    // instance.
    return Meta;
  }


  /* ------------------------------------------------------------------------
   * Handles create requests of the singleton object.  There is actually 
   * nothing to do here as the object will be created when started up. We 
   * will just ignore the create operation and pass the replace operation to 
   * set the configurable attributes.
   */
  @Override
  public DistinguishedName performRequest(IMCreateRequest request, 
      NameBinding nb) throws IMException
  {
    // The DN is derived from the superior instance and the request's attributes through the name
    // binding; no device call is made to create the object itself.
    DistinguishedName dn = 
      nb.getDN(request.getSuperiorObjectInstance(), 
          request.getAttributeList(), 
          Meta);

    // set the writable attributes.
    replaceMateRoutertAttrs(dn, request.getAttributeList());

    // The DN is returned only after both writable attributes have been sent; an IMException from
    // sendSet propagates and no DN is returned.
    return(dn);
  }

  
  /* ------------------------------------------------------------------------
   * Handles set requests of the singleton object
   */
  @Override
  public void performRequest(IMSetRequest request, NameBinding nb)
  throws IMException
  {
    // Only the replace part of the modification list is read here.
    AttributeList replaceList = 
      request.getModificationList().getReplaceAttributes();
    // The same handler as for create, so a set and a create carrying the same attributes send the
    // same RPCs.
    replaceMateRoutertAttrs(request.getManagedObjectInstance(), replaceList);
    return;
  }

  /* ------------------------------------------------------------------------
   * Common handler of create and replace operations.
   */
  public void replaceMateRoutertAttrs(DistinguishedName dn, 
    AttributeList attrList) throws IMException
  {
    // update vrrpVrid if it exists
    Attribute vrrpVrid = attrList.get(AttributeId.vrrpVrid);
    // An attribute absent from the list sends nothing; vrrpVrid and routerName are handled
    // independently, each with its own RPC.
    if (vrrpVrid != null)
    {
      // A NullAttributeValue clears the setting: the RPC takes the redundancy/no/vrrp-vrid form
      // with a backup child, and sendSet is given "" as the value.
      if (vrrpVrid.getAttrValue() instanceof NullAttributeValue)
      {
        // Each branch builds a fresh document, so the two RPCs in this method never share XML.
        RpcDocument xml = IM_SEMPProtocolTRAdapterd37.newDocument();
        xml.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
        xml.getRpc().getRedundancy().getNo().getVrrpVrid().addNewBackup();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(xml), 
            AttributeId.vrrpVrid, "");
      }
      else
      {
        // Any other value is cast to Integer; a value of another type throws ClassCastException
        // before anything is sent. For example, 5 becomes redundancy/vrrp-vrid with vrid 5 and a
        // backup child.
        RpcDocument xml = IM_SEMPProtocolTRAdapterd37.newDocument();
        xml.addNewRpc().addNewRedundancy().addNewVrrpVrid().
         setVrid((Integer)vrrpVrid.getAttrValue());
        // The backup child goes into both the clear and the set form of vrrp-vrid; the router-name
        // RPCs below carry no such child.
        xml.getRpc().getRedundancy().getVrrpVrid().addNewBackup();
        // sendSet receives the attribute id together with the original value object, not the XML
        // text.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(xml),
            AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
      }
    }

    // update routerName if it exists
    Attribute mateRouterName = attrList.get(AttributeId.routerName);
    // Same pattern for routerName. Because vrrpVrid is sent first, a failure on vrrpVrid throws
    // before the name RPC is built.
    if (mateRouterName != null)
    {
      // Clearing sends redundancy/no/mate-router-name with no name value, and sendSet is given "".
      if (mateRouterName.getAttrValue() instanceof NullAttributeValue)
      {
        RpcDocument xml = IM_SEMPProtocolTRAdapterd37.newDocument();
        xml.addNewRpc().addNewRedundancy().addNewNo().addNewMateRouterName();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(xml), 
            AttributeId.routerName, "");
      }
      else
      {
        // The value is cast to String; a non-String value throws ClassCastException before the RPC
        // is sent.
        RpcDocument xml = IM_SEMPProtocolTRAdapterd37.newDocument();
        xml.addNewRpc().addNewRedundancy().addNewMateRouterName().
            setName((String)mateRouterName.getAttrValue());
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(xml),
            AttributeId.routerName, mateRouterName.getAttrValue());
      }
    }
  }
  

  /* ------------------------------------------------------------------------
   * Handles get object summaries request of the singleton object
   */
  @Override
  public void getObjectSummaries(IMGetRequest request, NameBinding nb, 
      List<ManagedObjectDetails> retList) throws IMException 
  {
    // The DN comes from the request's instance through the name binding with no attribute list,
    // and no device request is made.
    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), 
        null, Meta);
    // Left empty on purpose: summaries carry the DN but no attribute values; getObject is the path
    // that fills them.
    AttributeList attrList = new AttributeList();
    
    // just add itself.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }

    
  //------------------------------------------------------------------------------------------
  // METHOD: getObject
  //------------------------------------------------------------------------------------------
  @Override
  public void getObject(IMGetRequest request, NameBinding nb, 
      List<ManagedObjectDetails> retList) throws IMException
  {
    // The DN check runs before the redundancy query is built, so a rejected DN never reaches the
    // device.
    validateDefaultDN(request.getManagedObjectInstance(), nb);

    // fill in the dn
    DistinguishedName dn = request.getManagedObjectInstance();
    AttributeList attrList = new AttributeList();
      
    // send request
    RpcDocument xml = IM_SEMPProtocolTRAdapterd37.newDocument();
    // One show-redundancy-detail RPC supplies every attribute this method reports.
    xml.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
    // sendGet blocks for the reply; an IMException from it ends the method before anything is
    // added to retList.
    SEMPProtocolResponse response = 
      m_protocolAdapter.sendGet(new SEMPProtocolRequest(xml));

    // The cast assumes the response document is an RpcReplyDocument; any other document type
    // throws ClassCastException.
    RpcReplyDocument replyxml = (RpcReplyDocument)response.getDocument();

    // Add the default values of the writable and computed attributes
    attrList.add(this.getMetadata().
        getAttributeMetadata(AttributeId.mateRouterId).
        getDefaultAttributeValue());
    // Together with mateRouterId's "0" default, every attribute in Meta gets an entry here. Reply
    // fields that are missing are therefore still reported, as NullAttributeValue, and the adds
    // further down for the same ids come after these defaults.
    attrList.add(AttributeId.routingIpInterfaceName, 
        NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.matePriorityCspf, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatusSmrp, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStSmrpDbBuildStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStSmrpDbBuildPercentage, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStSmrpDbSyncStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);
    
    // The mate router name is reported only when the reply sets it; otherwise routerName stays
    // NullAttributeValue.
    if (replyxml.getRpcReply().getRpc().getShow().getRedundancy().isSetMateRouterName())
    	attrList.add(AttributeId.routerName, 
    			replyxml.getRpcReply().getRpc().getShow().getRedundancy().
    			getMateRouterName());
    // Only the backup entry of virtualRouters is read. Without virtualRouters, every interface,
    // status, priority and message-spool attribute keeps its null default.
    if (replyxml.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters())
    {
      RedundancyInfoType info = replyxml.getRpcReply().getRpc().getShow().
      getRedundancy().getVirtualRouters().getBackup();
      // routingInterface from the backup config is reported whenever virtualRouters is present,
      // with no isSet check.
      attrList.add(AttributeId.routingIpInterfaceName, info.getConfig().getRoutingInterface());
      
      // A vrid of 0 or less is treated as unset. For example, 0 leaves vrrpVrid as
      // NullAttributeValue, while 7 is reported as Integer 7.
      int vrid = info.getConfig().getVrrpVrid();
      if (vrid > 0)
    	attrList.add(AttributeId.vrrpVrid, new Integer(vrid));
      // Activity is added unguarded, but vrrp, routing-interface and vrrp-priority status are each
      // optional and are added only when the reply sets them.
      attrList.add(AttributeId.activityStatus, info.getStatus().getActivity());
      if (info.getStatus().isSetVrrp()) attrList.add(AttributeId.vrrpStatus, info.getStatus().getVrrp());
      if (info.getStatus().isSetRoutingInterface())
    	  attrList.add(AttributeId.routingInterfaceStatus, info.getStatus().getRoutingInterface());
      if (info.getStatus().isSetVrrpPriority())
    	  attrList.add(AttributeId.vrrpPriority, info.getStatus().getVrrpPriority());
      // The detail block supplies the mate-reported priorities, activity, SMRP and message-spool
      // status. Each field inside it is read without its own isSet check, except the message-spool
      // parts guarded below.
      if (info.getStatus().isSetDetail())
      {
    	  attrList.add(AttributeId.matePrioritySummary,
    			  info.getStatus().getDetail().getPriorityReportedByMate().getSummary());
    	  attrList.add(AttributeId.matePriorityCspf,
    			  info.getStatus().getDetail().getPriorityReportedByMate().getCspf());
    	  attrList.add(AttributeId.matePriorityAdbHello,
    			  info.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
    	  attrList.add(AttributeId.matePriorityVrrp,
    			  info.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
    	  attrList.add(AttributeId.activityStatusSummary,
    			  info.getStatus().getDetail().getActivityStatus().getSummary());
    	  attrList.add(AttributeId.activityStatusRedundancy,
    			  info.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
    	  attrList.add(AttributeId.activityStRedundancyStConfig,
    			  info.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
    	  attrList.add(AttributeId.activityStRedundancyStMsgSpool,
    			  info.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());
    	  attrList.add(AttributeId.activityStatusSmrp,
    			  info.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
    	  attrList.add(AttributeId.activityStSmrpDbBuildStatus,
    			  info.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
    	  // The database build percentage is boxed as a Long, so a reply value of 42 is stored as
    	  // Long 42.
    	  attrList.add(AttributeId.activityStSmrpDbBuildPercentage,
    			  Long.valueOf(info.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
    	  attrList.add(AttributeId.activityStSmrpDbSyncStatus,
    			  info.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
    	  attrList.add(AttributeId.activityStIntPriority,
    			  info.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
    	  attrList.add(AttributeId.activityStIntActivity,
    			  info.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
    	  attrList.add(AttributeId.activityStIntRedundancy,
    			  info.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
    	  attrList.add(AttributeId.msgSpoolStatusSummary,
    			  info.getStatus().getDetail().getMessageSpoolStatus().getSummary());
    	  attrList.add(AttributeId.msgSpoolStatusConfig,
    			  info.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
    	  
    	  // The statusIfEnabled group is optional. Without it, the readiness flags, disk keys and
    	  // contents keys all remain NullAttributeValue.
    	  if (info.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled())
    	  {
    		  // The readiness flags are boxed with Boolean.valueOf, so the attribute values are
    		  // Boolean objects rather than primitives.
    		  attrList.add(AttributeId.msgSpoolStatusCvridConfigReady,
    				  Boolean.valueOf(info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
      		  attrList.add(AttributeId.msgSpoolStatusDiskContent,
      		      info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
      		  attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,
      	      info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
      		  attrList.add(AttributeId.msgSpoolStDiskKeyBackup,
      	      info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
      		  attrList.add(AttributeId.msgSpoolStatusDiskReady,
      	      Boolean.valueOf(info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
      		  attrList.add(AttributeId.msgSpoolStatusFlashReady,
      	      Boolean.valueOf(info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
      		  attrList.add(AttributeId.msgSpoolStatusPowerReady,
      	      Boolean.valueOf(info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
      		  attrList.add(AttributeId.msgSpoolStatusAdmCardReady,
      	      Boolean.valueOf(info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
      		  attrList.add(AttributeId.msgSpoolStatusAdmContentReady,
      	      Boolean.valueOf(info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
      		  attrList.add(AttributeId.msgSpoolStLocalContentsKey,
      	      info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
      		  attrList.add(AttributeId.msgSpoolStMateContentsKey,
      	      info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
      		  
      		  // routerSchemaMatch is optional even inside statusIfEnabled, so it keeps its null
      		  // default unless the reply sets it.
      		  if (info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
      		  attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,
      				  Boolean.valueOf(info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
      		  attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady,
      	      Boolean.valueOf(info.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
    	  }
    	  
    	  // Internal redundancy sits outside the statusIfEnabled guard, so it is reported whenever
    	  // detail is present.
    	  attrList.add(AttributeId.msgSpoolStatusIntRedundancy,
      	      info.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
      }
    }
    
    // Mismatch info is read from the part received from the mate; without it, the four mismatch
    // attributes stay NullAttributeValue.
    if (replyxml.getRpcReply().getRpc().getShow().getRedundancy().isSetMismatchInfo())
    {
      RedundancyMismatchInfoType info = replyxml.getRpcReply().getRpc().getShow().
      getRedundancy().getMismatchInfo().getReceivedFromMate();
      // Each of the three cvrid IP addresses is added only when set, while the disk WWN below is
      // added unguarded whenever mismatch info exists.
      if (info.getPrimaryCvrid().isSetIpAddress()) attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,
    		  info.getPrimaryCvrid().getIpAddress());
      if (info.getBackupCvrid().isSetIpAddress()) attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,
    		  info.getBackupCvrid().getIpAddress());
      if (info.getAdEnabledCvrid().isSetIpAddress()) attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,
    		  info.getAdEnabledCvrid().getIpAddress());
      attrList.add(AttributeId.mismatchDiskWwn, info.getDiskWwn());     
    }
      
    // Exactly one details entry is appended per call, built from the request's own DN rather than
    // one derived through the name binding.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }
}
