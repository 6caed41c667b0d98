/*
 * Maps a remote message VPN, held under a bridge, onto SEMP RPC documents. Each write starts with
 * getDocumentWithBridgeInfo, which reads the bridge name, redundancy type and local VPN from the
 * parent bridge DN through that DN's own name binding. updateDocumentWithRemoteVpnInfoForUpdate
 * then adds the remote VPN's identity recovered from this object's DN: its name plus either a
 * virtual router name or a connect-via address and port with an optional interface. Create,
 * delete, set and the shutdown and noShutdown actions send their documents through the protocol
 * adapter, and a set sends one separate document per changed setting. Both read methods send a
 * show bridge detail request; getObject returns only the entry whose five identity fields all
 * equal those in the DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class RemoteMessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.RemoteMessageVPN
{
  protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
  /**
   * Only the backup value is ever compared, case-insensitively, against the redundancy type. Any
   * other type string selects the primary element.
   */
  protected static final String VIRTUAL_ROUTER_BACKUP  = "Backup";

  /**
   * Shared by all instances. It is returned by getMetadata and given to nb.getDN when create and
   * getObjectSummaries derive DNs.
   */
  public static ManagedObjectMetadata Meta= InitializeMeta();

  /**
   * Several attributes are registered with a default value (NullAttributeValue, -1, 4, FALSE or
   * 255) and, where a field exists in the temporary document, with its XMLBeans schema type. The
   * trailing entries register read-only status attributes and the two actions.
   */
  private static ManagedObjectMetadata InitializeMeta()
  {
    AttributeMetadata attrMeta;
    ManagedObjectMetadata meta= new ManagedObjectMetadata();

    meta.add(newAttributeMetadata(AttributeId.remoteMsgVpnId,   0));

    // a temporary document is filled in only to look up the schema types of the fields
    RpcDocument tempDoc= IM_SEMPProtocolTRAdapterd35m1.newDocument();
    // Setting the name creates the element so xgetVpnName returns an object whose schemaType can
    // be read.
    tempDoc.addNewRpc().addNewBridge().addNewRemote().addNewMessageVpn().setVpnName(" ");
    SchemaType attrMetaSchema= tempDoc.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().schemaType();
    attrMeta= newAttributeMetadata(AttributeId.name,            3, attrMetaSchema);
    meta.add(attrMeta);

    // The setters keep adding children to the same message-vpn element of tempDoc, so each later
    // get call finds what earlier calls created.
    tempDoc.getRpc().getBridge().getRemote().getMessageVpn().setVirtualRouterName("a");
    attrMetaSchema= tempDoc.getRpc().getBridge().getRemote().getMessageVpn().xgetVirtualRouterName().schemaType();
    attrMeta= newAttributeMetadata(AttributeId.routerName,      3, NullAttributeValue.onlyInstance, attrMetaSchema);
    meta.add(attrMeta);

    attrMeta= newAttributeMetadata(AttributeId.connViaAddr,     3, NullAttributeValue.onlyInstance);
    meta.add(attrMeta);
    // The -1 default is the same value both read methods put in when a reply gives no port. This
    // lets getObject's equals comparison match DNs that were built without a port.
    attrMeta= newAttributeMetadata(AttributeId.connViaPort,     3, new Integer(-1));
    meta.add(attrMeta);
    attrMeta= newAttributeMetadata(AttributeId.physicalInterfaceName,   3, NullAttributeValue.onlyInstance);
    meta.add(attrMeta);

    tempDoc.getRpc().getBridge().getRemote().getMessageVpn().addNewClientUsername().setName("a");
    attrMetaSchema= tempDoc.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().xgetName().schemaType();
    attrMeta= newAttributeMetadata(AttributeId.username,        71, NullAttributeValue.onlyInstance, attrMetaSchema);
    meta.add(attrMeta);

    tempDoc.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().setPassword("a");
    attrMetaSchema= tempDoc.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().xgetPassword().schemaType();
    attrMeta= newAttributeMetadata(AttributeId.password,        69, NullAttributeValue.onlyInstance, attrMetaSchema);
    // The dependency matches replaceMessageVpnAttributes, which writes the password only inside
    // the branch that sets a username.
    attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
    meta.add(attrMeta);

    tempDoc.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectOrder().setNumber(1);
    attrMetaSchema= tempDoc.getRpc().getBridge().getRemote().getMessageVpn().getConnectOrder().xgetNumber().schemaType();
    attrMeta= newAttributeMetadata(AttributeId.connectOrder,    39, new Integer(4), attrMetaSchema);
    meta.add(attrMeta);

    attrMeta= newAttributeMetadata(AttributeId.compressedData,  7, Boolean.FALSE);
    meta.add(attrMeta);

    attrMeta= newAttributeMetadata(AttributeId.sslData,         7, Boolean.FALSE);
    meta.add(attrMeta);

    tempDoc.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewQueue().setName("a");
    attrMetaSchema= tempDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().schemaType();
    attrMeta= newAttributeMetadata(AttributeId.queueName,       71, NullAttributeValue.onlyInstance, attrMetaSchema);
    meta.add(attrMeta);

    tempDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().addNewWindowSize().setNumber(1L);
    attrMetaSchema= tempDoc.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getWindowSize().xgetNumber().schemaType();
    attrMeta= newAttributeMetadata(AttributeId.windowSize,      39, new Long(255L), attrMetaSchema);
    meta.add(attrMeta);

    meta.add(newAttributeMetadata(AttributeId.profile,                39, NullAttributeValue.onlyInstance));

    meta.add(newAttributeMetadata(AttributeId.passwordConfigured,     2));
    meta.add(newAttributeMetadata(AttributeId.administrativeState,    2));
    meta.add(newAttributeMetadata(AttributeId.connectionState,        2));
    meta.add(newAttributeMetadata(AttributeId.lastConnectFailReason,  2));
    meta.add(newAttributeMetadata(AttributeId.queueBindState,         2));
    meta.add(newAttributeMetadata(AttributeId.lastQueueBindFailReason,  2));
    meta.add(newAttributeMetadata(AttributeId.queueBindUptimeInSeconds, 2));
    meta.add(newAttributeMetadata(AttributeId.bridgeName,               2));
    meta.add(newAttributeMetadata(AttributeId.localMsgVpnName,          2));
    meta.add(newAttributeMetadata(AttributeId.redundancyType,           2));

    // performAction handles these two names by exact string comparison.
    meta.add(new ActionMetadata("shutdown"));
    meta.add(new ActionMetadata("noShutdown"));

    return meta;
  }

  protected RemoteMessageVPN(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);
  }

  @Override
  public ManagedObjectMetadata getMetadata()
  {
    return Meta;
  }

  /**
   * prepare the document with the bridge part, without remote vpn information
   */
  private void getDocumentWithBridgeInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {
    // dn is the remote VPN DN, and its parent is the bridge. The bridge's own name binding, looked
    // up through IMManager, decodes that parent. This method calls addNewRpc, so it must be the
    // first step on a fresh document; every other builder in this class navigates with getRpc
    // afterwards.
    DistinguishedName parentDn = dn.getParent();
    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
    AttributeList dnAttrList = parentNB.reverseDN(parentDn);
    String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
    String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
    // The localMsgVpn attribute holds a DN rather than a name; its RDN value is the local VPN
    // name.
    DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
    String localVpnName = (String) vpnDn.getRDNValue();

    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
    document.getRpc().getBridge().setVpnName(localVpnName);
    if(type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
      document.getRpc().getBridge().addNewBackup();
    else
      document.getRpc().getBridge().addNewPrimary();
  }

  /**
   * add the remote vpn info to the document
   * @param document the finished part
   * @param dn  current dn
   * @param nb  current nb
   * @throws IMException if something wrong
   */
  private void updateDocumentWithRemoteVpnInfoForUpdate(RpcDocument document,
                                                        DistinguishedName dn,
                                                        NameBinding nb) throws IMException {
    AttributeList remoteDnAttrList = nb.reverseDN(dn);
    String remoteVpnName = (String)remoteDnAttrList.get(AttributeId.name).getAttrValue();
    Object routerName =  remoteDnAttrList.get(AttributeId.routerName).getAttrValue();
    Object connViaAddr = remoteDnAttrList.get(AttributeId.connViaAddr).getAttrValue();
    Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort).getAttrValue();
    Object physicalIf  = remoteDnAttrList.get(AttributeId.physicalInterfaceName).getAttrValue();

    //add the base remote vpn
    document.getRpc().getBridge().addNewRemote().addNewMessageVpn().setVpnName(remoteVpnName);
    if((!(routerName instanceof NullAttributeValue)) || (!(connViaAddr instanceof NullAttributeValue))){
      if(!(routerName instanceof NullAttributeValue)){
        //connect via LAN
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewRouter();
        document.getRpc().getBridge().getRemote().getMessageVpn().setVirtualRouterName((String)routerName);
      }else {
        if(connViaAddr instanceof NullAttributeValue){
          throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
        }else {
          //connect via wan
          document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectVia();
          document.getRpc().getBridge().getRemote().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
          if(!(physicalIf instanceof NullAttributeValue)){
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewInterface();
            document.getRpc().getBridge().getRemote().getMessageVpn().setPhysIntf((String)physicalIf);
          }
        }
      }
    }
  }

  /**
   * Both actions build the bridge and remote identity and then add shutdown, or no/shutdown, under
   * the message-vpn element. Any other action name raises UnsupportedOperationException, and
   * nothing is returned.
   */
  @Override
  public Object performAction(IMAction action, NameBinding nb) throws IMException {

    //get the remote VPN DN from action and then call the dn.getParent() to get the bridge dn, nb
    if (action.getName().equals("shutdown")) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      //dn can be immediately get from the action
      getDocumentWithBridgeInfo(document, action.getManagedObjectInstance(), nb);
      updateDocumentWithRemoteVpnInfoForUpdate(document, action.getManagedObjectInstance(), nb);
      document.getRpc().getBridge().getRemote().getMessageVpn().addNewShutdown();
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
    }else if(action.getName().equals("noShutdown")){
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      //dn can be immediately get from the action
      getDocumentWithBridgeInfo(document, action.getManagedObjectInstance(), nb);
      updateDocumentWithRemoteVpnInfoForUpdate(document, action.getManagedObjectInstance(), nb);
      document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewShutdown();
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
    } else {
      throw new UnsupportedOperationException(action.getName());
    }
    return null;  // no return
  }

  @Override
  public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException{
    //need to get the parent bridge name and vpn name to add a remote vpn within it
    //parent would a two steps one: remoteVpn -> bridge->vpn
    DistinguishedName dn= nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    String remoteVpnName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
    // Optional attributes missing from the request are held as NullAttributeValue, so the checks
    // below treat missing and explicitly null alike.
    Object routerName = NullAttributeValue.onlyInstance;
    Object connViaAddr = NullAttributeValue.onlyInstance;
    Object connViaPort = NullAttributeValue.onlyInstance;
    Object physicalIf = NullAttributeValue.onlyInstance;

    if(request.getAttributeList().get(AttributeId.routerName) != null)
     routerName =  request.getAttributeList().get(AttributeId.routerName).getAttrValue();
    if(request.getAttributeList().get(AttributeId.connViaAddr) != null)
     connViaAddr =  request.getAttributeList().get(AttributeId.connViaAddr).getAttrValue();
    if(request.getAttributeList().get(AttributeId.connViaPort) != null)
     connViaPort =  request.getAttributeList().get(AttributeId.connViaPort).getAttrValue();

    if(request.getAttributeList().get(AttributeId.physicalInterfaceName) != null)
     physicalIf =  request.getAttributeList().get(AttributeId.physicalInterfaceName).getAttrValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    getDocumentWithBridgeInfo(document, dn, nb);
    document.getRpc().getBridge().addNewRemote().addNewCreate().addNewMessageVpn().setVpnName(remoteVpnName);
    // Exactly one of routerName and connViaAddr must be set. When the address is used, the port
    // must be set too, while the interface stays optional. Every validation failure is thrown
    // before sendCreate, so rejected input sends nothing.
    if((routerName instanceof NullAttributeValue) && (connViaAddr instanceof NullAttributeValue)){
      throw new InvalidAttributeValueException("routerName, connViaAddr cannot all be null");
    }else if(!(routerName instanceof NullAttributeValue)) {
      if(!(connViaAddr instanceof NullAttributeValue)){
        throw new InvalidAttributeValueException("connViaAddr must be null when routerName is set");
      }else {
          document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewRouter();
          document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setVirtualRouterName((String)routerName);
      }
    }else {
      if(connViaAddr instanceof NullAttributeValue || connViaPort instanceof NullAttributeValue){
        throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
      }else {
        if(!(routerName instanceof NullAttributeValue))
          throw new InvalidAttributeValueException("routerName must be null when connViaAddr is set");
        document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewConnectVia();
        document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
        if(!(physicalIf instanceof NullAttributeValue)){
          document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewInterface();
          document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setPhysIntf((String)physicalIf);
        }
      }
    }
    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    // For a create-and-set request, the remaining settings are sent afterwards as separate set
    // documents addressed by the new DN. A failure there comes after the create has already been
    // sent.
    if(request instanceof IMCreateSetRequest) {
      replaceMessageVpnAttributes(dn, nb, request.getAttributeList());
    }
    return dn;
  }

  @Override
  public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException{
    // The same identity rules as updateDocumentWithRemoteVpnInfoForUpdate apply here, but they are
    // written under the "no" element so the router removes the matching remote VPN.
    AttributeList remoteDnAttrList = nb.reverseDN(request.getManagedObjectInstance());
    String remoteVpnName = (String)remoteDnAttrList.get(AttributeId.name).getAttrValue();
    Object routerName =  remoteDnAttrList.get(AttributeId.routerName).getAttrValue();
    Object connViaAddr = remoteDnAttrList.get(AttributeId.connViaAddr).getAttrValue();
    Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort).getAttrValue();
    Object physicalIf  = remoteDnAttrList.get(AttributeId.physicalInterfaceName).getAttrValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    getDocumentWithBridgeInfo(document, request.getManagedObjectInstance(), nb);
    document.getRpc().getBridge().addNewRemote().addNewNo().addNewMessageVpn().setVpnName(remoteVpnName);
    if((!(routerName instanceof NullAttributeValue)) || (!(connViaAddr instanceof NullAttributeValue))){
      if(!(routerName instanceof NullAttributeValue)){
        //connect via LAN
        document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewRouter();
        document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setVirtualRouterName((String)routerName);
      }else {
        if(connViaAddr instanceof NullAttributeValue){
          throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
        }else {
          //connect via wan
          document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewConnectVia();
          document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
          if(!(physicalIf instanceof NullAttributeValue)){
            document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewInterface();
            document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setPhysIntf((String)physicalIf);
          }
        }
      }
    }
    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
  }
  @Override
  public void performRequest(IMSetRequest request,NameBinding nb) throws IMException{
    // Replacements are sent first, then resets to default, each through its own documents.
    AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
    replaceMessageVpnAttributes(request.getManagedObjectInstance(), nb, replaceAttrs);

    Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
    setToDefaultConfigAttrs(request.getManagedObjectInstance(), nb, attrIds);
  }

  /**
   * Each setting that changes gets its own document, rebuilt from the bridge and DN identity, and
   * its own sendSet call. The order is username/password, data flags, connect order, queue, window
   * size, then profile. An absent attribute or a null value is skipped, and NullAttributeValue
   * turns into a "no" element that removes the setting.
   */
  public void replaceMessageVpnAttributes(DistinguishedName dn, NameBinding nb, AttributeList replaceAttrs) throws IMException{
    if (replaceAttrs != null) {
      RpcDocument document = null;
      Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
      Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
      // A password is sent only together with a username from the same list. A password alone in
      // the list produces no document.
      if(usernameAttr != null && usernameAttr.getAttrValue() != null){
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        if(usernameAttr.getAttrValue() instanceof NullAttributeValue){
          document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewClientUsername();
        }else {
          document.getRpc().getBridge().getRemote().getMessageVpn().addNewClientUsername().setName((String)usernameAttr.getAttrValue());
          if(passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue)){
            document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
          }
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
      }
      Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
      Boolean compressedData = null;
      if(compressedDataAttr != null && compressedDataAttr.getAttrValue() != null)
        compressedData = (Boolean)compressedDataAttr.getAttrValue();
      Attribute sslDataAttr = replaceAttrs.get(AttributeId.sslData);
      Boolean sslData = null;
      if(sslDataAttr != null && sslDataAttr.getAttrValue() != null)
        sslData = (Boolean)sslDataAttr.getAttrValue();

      // when both change, the disabling settings are sent before the enabling ones
      if(compressedData != null && sslData != null){
        if(!compressedData)
          setCompressedData(compressedData, dn, nb);
        if(!sslData)
          setSslData(sslData, dn, nb);
        if(compressedData)
          setCompressedData(compressedData, dn, nb);
        if(sslData)
          setSslData(sslData, dn, nb);
      }else {
        if(compressedData != null)
          setCompressedData(compressedData, dn, nb);
        if(sslData != null)
          setSslData(sslData, dn, nb);
      }
      Attribute connectOrderAttr = replaceAttrs.get(AttributeId.connectOrder);
      // The value is cast to Integer, so a connect order must arrive in that type. windowSize
      // likewise has to be a Long.
      if(connectOrderAttr != null && connectOrderAttr.getAttrValue() != null){
        Integer connectOrder = (Integer)connectOrderAttr.getAttrValue();
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectOrder().setNumber(connectOrder);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectOrder, connectOrder);
      }
      Attribute queueNameAttr = replaceAttrs.get(AttributeId.queueName);
      if(queueNameAttr != null && queueNameAttr.getAttrValue() != null){
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        if(queueNameAttr.getAttrValue() instanceof NullAttributeValue){
          // The no/queue element sits under message-spool, the same element that holds the window
          // size.
          document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewNo().addNewQueue();
        }else {
          document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewQueue().setName((String)queueNameAttr.getAttrValue());
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.queueName, queueNameAttr.getAttrValue());
      }
      Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
      if(windowSizeAttr != null && windowSizeAttr.getAttrValue() != null){
        Long windowSize = (Long)windowSizeAttr.getAttrValue();
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
      }
      Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
      // Unlike the other settings, only the attribute's presence is checked. NullAttributeValue
      // removes the client profile and reports an empty string to the adapter.
      if(profileAttr != null){
        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        if(profileAttr.getAttrValue() instanceof NullAttributeValue){
          document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewNo().addNewClientProfile();
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
        }else {
          DistinguishedName profileDN = (DistinguishedName)profileAttr.getAttrValue();
          // validateDN receives the profile DN, this object's DN, the router and client profile
          // classes and the attribute id. The router receives only the profile's name, which its
          // own name binding recovers from the profile DN.
          validateDN(profileDN, dn,
                     com.dorlavan.im.objects.router.Router.class,   //router always there
                     com.dorlavan.im.objects.router.ClientProfile.class, //then client profile
                     AttributeId.profile);
          NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
          String profileName = (String)profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue();
          document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewClientProfile().setName(profileName);
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
        }
      }
    }
  }

  /**
   * True adds the compressed-data element, and false adds it under "no". The value is reported to
   * the adapter as the string "true" or "false". setSslData follows the same pattern for the ssl
   * element.
   */
  protected void setCompressedData(Boolean compressedData, DistinguishedName dn, NameBinding nb) throws IMException{
    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    getDocumentWithBridgeInfo(document, dn, nb);
    updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
    if(compressedData)
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewCompressedData();
    else
      document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewCompressedData();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData + "");
  }
  protected void setSslData(Boolean sslData, DistinguishedName dn, NameBinding nb) throws IMException{
    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    getDocumentWithBridgeInfo(document, dn, nb);
    updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
    if(sslData)
      document.getRpc().getBridge().getRemote().getMessageVpn().addNewSsl();
    else
      document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewSsl();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslData + "");
  }

  /**
   * Only connectOrder, windowSize and profile are recognized; any other id in the set is ignored.
   * Each one sends its "no" form and reports an empty string as the new value.
   */
  protected void setToDefaultConfigAttrs(DistinguishedName dn, NameBinding nb, Set<?> attrIds) throws IMException {
    if(attrIds.contains(AttributeId.connectOrder)) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      getDocumentWithBridgeInfo(document, dn, nb);
      updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
      document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewConnectOrder();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectOrder, "");
    }
    if(attrIds.contains(AttributeId.windowSize)){
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      getDocumentWithBridgeInfo(document, dn, nb);
      updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
      document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewNo().addNewWindowSize();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
    }
    if(attrIds.contains(AttributeId.profile)){
      RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
      getDocumentWithBridgeInfo(document, dn, nb);
      updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
      document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewNo().addNewClientProfile();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
    }
  }

  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    // Here the request's instance is the bridge DN itself, so it is decoded directly instead of
    // through getParent. The name and VPN are sent as patterns, and only the first bridge in the
    // reply is read.
    DistinguishedName parentDn = request.getManagedObjectInstance();
    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
    AttributeList dnAttrList = parentNB.reverseDN(parentDn);
    String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
    String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
    DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
    String localVpnName = (String) vpnDn.getRDNValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    SEMPProtocolResponse response = null;

    document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
    document.getRpc().getShow().getBridge().setVpnNamePattern(localVpnName);
    if(type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
      document.getRpc().getShow().getBridge().addNewBackup();
    else
      document.getRpc().getShow().getBridge().addNewPrimary();
    document.getRpc().getShow().getBridge().addNewDetail();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() > 0){
      RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo =
          replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
      int num = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
      if (num > 0){
        for (int i = 0; i < num; i++){
          RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn vpn =
              bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(i);
          AttributeList attrList = new AttributeList();
          attrList.add(AttributeId.name, vpn.getVpnName());
          attrList.add(AttributeId.bridgeName, bridgeName);
          attrList.add(AttributeId.localMsgVpnName, localVpnName);
          attrList.add(AttributeId.redundancyType, type);
          // Identity defaults go in first, with -1 for the port to match Meta, and each is added
          // again with the reply's value when the reply sets that field. An empty interface string
          // counts as unset.
          attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.connViaPort, new Integer(-1));
          attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);

          if(vpn.isSetRouterName())
            attrList.add(AttributeId.routerName, vpn.getRouterName());
          if(vpn.isSetConnectViaAddr())
            attrList.add(AttributeId.connViaAddr, vpn.getConnectViaAddr());
          if(vpn.isSetConnectViaPort())
            attrList.add(AttributeId.connViaPort, Integer.valueOf(vpn.getConnectViaPort()));
          if(vpn.isSetInterface() && vpn.getInterface().length() > 0)
            attrList.add(AttributeId.physicalInterfaceName, vpn.getInterface());
          attrList.add(AttributeId.connectOrder, Integer.valueOf(vpn.getConnectOrder()));
          // Only a case-insensitive "yes" yields true; any other text yields false.
          attrList.add(AttributeId.compressedData, Boolean.valueOf(vpn.getCompressed().equalsIgnoreCase("yes")));
          attrList.add(AttributeId.sslData, Boolean.valueOf(vpn.getSsl().equalsIgnoreCase("yes")));

          attrList.add(AttributeId.administrativeState, vpn.getAdminState());
          attrList.add(AttributeId.connectionState, vpn.getConnectionState());
          attrList.add(AttributeId.username, vpn.getClientUsername());

          // The DN is derived from the bridge DN, and the first AVA of its RDN is then added so
          // the naming attribute appears in the list.
          DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
          attrList.add(dn.getRDN().getAVA(0));
          retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
      }
    }
  }

  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    DistinguishedName parentDn = dn.getParent();
    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
    AttributeList dnAttrList = parentNB.reverseDN(parentDn);

    String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
    String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
    DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
    String localVpnName = (String) vpnDn.getRDNValue();
    // The five identity fields decoded from the DN are the values every reply entry is compared
    // against.
    AttributeList remoteDnAttrList = nb.reverseDN(dn);
    String remoteVpnName = (String)remoteDnAttrList.get(AttributeId.name).getAttrValue();
    Object routerName =  remoteDnAttrList.get(AttributeId.routerName).getAttrValue();
    Object connViaAddr = remoteDnAttrList.get(AttributeId.connViaAddr).getAttrValue();
    Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort).getAttrValue();
    Object physicalIf  = remoteDnAttrList.get(AttributeId.physicalInterfaceName).getAttrValue();

    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    SEMPProtocolResponse response = null;
    document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
    document.getRpc().getShow().getBridge().setVpnNamePattern(localVpnName);
    if(type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP))
      document.getRpc().getShow().getBridge().addNewBackup();
    else
      document.getRpc().getShow().getBridge().addNewPrimary();
    document.getRpc().getShow().getBridge().addNewDetail();
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    // A reply with no bridge, or a bridge with no remote VPNs, means the requested object does not
    // exist.
    if(replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0)
      throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist", com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);

    RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo =
        replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
    int num = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
    if(bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray() == 0)
      throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist", com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);

    for (int i = 0; i < num; i++){
      AttributeList attrList = new AttributeList();
      RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn vpn =
          bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(i);
      String retname = vpn.getVpnName();
      Object retRouterName = null;
      Object retConnViaAddr = null;
      Object retConnViaPort = null;
      Object retPhyInterface = null;
      if(vpn.isSetRouterName())
        retRouterName = vpn.getRouterName();
      else
        retRouterName = NullAttributeValue.onlyInstance;
      if(vpn.isSetConnectViaAddr())
        retConnViaAddr = vpn.getConnectViaAddr();
      else
        retConnViaAddr = NullAttributeValue.onlyInstance;
      if(vpn.isSetConnectViaPort())
        retConnViaPort = vpn.getConnectViaPort();
      else
        retConnViaPort = new Integer(-1);
      if(vpn.isSetInterface() && vpn.getInterface().length() > 0)
        retPhyInterface = vpn.getInterface();
      else
        retPhyInterface = NullAttributeValue.onlyInstance;
      if(retname.equals(remoteVpnName)
          && retRouterName.equals(routerName)
          && retConnViaAddr.equals(connViaAddr)
          && retConnViaPort.equals(connViaPort)
          && retPhyInterface.equals(physicalIf)){
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.bridgeName, bridgeName);
        attrList.add(AttributeId.localMsgVpnName, localVpnName);
        attrList.add(AttributeId.redundancyType, type);
        attrList.add(AttributeId.routerName, retRouterName);
        attrList.add(AttributeId.connViaAddr, retConnViaAddr);
        attrList.add(AttributeId.connViaPort, retConnViaPort);
        attrList.add(AttributeId.physicalInterfaceName, retPhyInterface);
        attrList.add(AttributeId.passwordConfigured, vpn.getPasswordConfigured());
        attrList.add(AttributeId.connectOrder, Integer.valueOf(vpn.getConnectOrder()));
        attrList.add(AttributeId.compressedData, Boolean.valueOf(vpn.getCompressed().equalsIgnoreCase("yes")));
        attrList.add(AttributeId.sslData, Boolean.valueOf(vpn.getSsl().equalsIgnoreCase("yes")));
        attrList.add(AttributeId.username, vpn.getClientUsername());
        attrList.add(AttributeId.administrativeState, vpn.getAdminState());
        attrList.add(AttributeId.connectionState, vpn.getConnectionState());
        attrList.add(AttributeId.lastConnectFailReason, vpn.getLastConnectionFailureReason());
        attrList.add(AttributeId.queueName, vpn.getQueueName());
        attrList.add(AttributeId.queueBindState, vpn.getQueueBindState());
        attrList.add(AttributeId.lastQueueBindFailReason, vpn.getLastQueueBindFailureReason());
        attrList.add(AttributeId.queueBindUptimeInSeconds, Long.valueOf(vpn.getQueueBindUptimeInSeconds().longValue()));
        attrList.add(AttributeId.windowSize, Long.valueOf(vpn.getMessageSpoolWindowSize().longValue()));
        // The profile DN is rebuilt under the router DN, two levels above the remote VPN, from the
        // reply's client profile name and the local VPN DN. It has the same form that
        // replaceMessageVpnAttributes accepts.
        String profile = vpn.getUnidirectionalClientProfile();
        AttributeList profileDnAttrList = new AttributeList();
        profileDnAttrList.add(AttributeId.name, profile);
        profileDnAttrList.add(AttributeId.msgVpn, vpnDn);
        DistinguishedName profileDN = createDN(dn.getParent().getParent(),
                                               com.dorlavan.im.objects.router.ClientProfile.class,
                                               profileDnAttrList);
        attrList.add(AttributeId.profile, profileDN);
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
        // The first entry whose five identity fields all match is returned, using the requested
        // DN.
        return;
      }
    }
    // Reached when no entry in the bridge matches all five identity fields.
    throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist", com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);
  }
}
