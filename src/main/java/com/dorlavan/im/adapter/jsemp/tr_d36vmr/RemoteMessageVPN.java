/*
 * Maps a remote message VPN, which sits under a bridge, onto SEMP RPC documents for this router
 * schema and maps the router's show-bridge replies back into attribute lists. Every write path
 * builds a fresh document in a fixed order: getDocumentWithBridgeInfo creates the rpc root and
 * names the bridge, its local VPN and its primary or backup side.
 * updateDocumentWithRemoteVpnInfoForUpdate then adds the remote VPN's name and its router or
 * connect-via identity, and the caller appends one command and hands the document to the inherited
 * protocol adapter. Reads send a detailed show-bridge query and either list every remote VPN or
 * pick the one whose identity matches the requested DN. The static Meta, built once when the class
 * loads, is shared by every instance and is also what DN construction uses.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * The IM worker class for Remote Msg VPN for SempTRAdapterd36vmr.
 */

public class RemoteMessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.RemoteMessageVPN {
    protected final static String VIRTUAL_ROUTER_PRIMARY = "Primary"; // for private use
    /**
     * Compared case-insensitively with the parent bridge's redundancyType in
     * getDocumentWithBridgeInfo, getObjectSummaries and getObject. A match selects the backup
     * element, and any other value selects the primary element.
     */
    protected final static String VIRTUAL_ROUTER_BACKUP = "Backup";   // for private use
    
    /**
     * Built once when the class is initialised and returned by getMetadata. It is also passed to
     * nb.getDN, so the attribute definitions and defaults here take part in building every remote
     * VPN DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * The RpcDocument created here is scratch and is never sent. Each placeholder value (" ", "a",
     * 1, 1L) only makes the matching XMLBeans element exist, so the xget accessor has a node whose
     * schemaType() can be read. That schema type is then attached to the attribute metadata for
     * the element that will later carry the real value.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        //***** definition of instance attributes *****//
        meta.add(newAttributeMetadata(AttributeId.remoteMsgVpnId, 0));
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        document.addNewRpc().addNewBridge().addNewRemote().addNewMessageVpn().setVpnName(" ");
        SchemaType nameType = document.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().schemaType();
        // The name attribute takes its schema type from the vpn-name field of the remote
        // message-vpn element, the same field the write paths fill with the remote VPN name.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);
        
        // This reuses the message-vpn node created above, so no second message-vpn element is
        // added to the scratch document.
        document.getRpc().getBridge().getRemote().getMessageVpn().setVirtualRouterName("a");
        
        SchemaType schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().xgetVirtualRouterName().schemaType();
        // routerName defaults to the null marker. The write and delete paths read that marker as
        // "identify by connect-via address instead of by router".
        attrMeta = newAttributeMetadata(AttributeId.routerName, 3, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.connViaAddr, 3, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        
        // The port defaults to -1. getObjectSummaries and getObject substitute the same -1 when a
        // reply has no port, so DN attributes built from replies line up with this default.
        attrMeta = newAttributeMetadata(AttributeId.connViaPort, 3, new Integer(-1));
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.physicalInterfaceName, 3, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);        

        //readWrite
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewClientUsername().setName("a");
        // The username schema type comes from the client-username name field, which
        // replaceMessageVpnAttributes fills when username is replaced.
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.username,
                                        71,
                                        NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().setPassword("a");
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().xgetPassword().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.password,
                                        69,
                                        NullAttributeValue.onlyInstance, schemaType);
        // In replaceMessageVpnAttributes the password is written only inside the client-username
        // element of a username replacement. A password replaced on its own therefore produces no
        // request.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);
        
        //readWrite
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectOrder().setNumber(1);
        // connectOrder defaults to 4 and takes its schema type from the connect-order number
        // element that replaceMessageVpnAttributes sets.
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getConnectOrder().xgetNumber().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.connectOrder,
                                        39,
                                        new Integer(4), schemaType);
        meta.add(attrMeta);
        
        //readWrite
        attrMeta = newAttributeMetadata(AttributeId.compressedData,
                                        7,
                                        Boolean.FALSE);
        // compressedData and sslData have no schema type because they are written as presence-only
        // elements, either the element itself or its no form, by setCompressedData and setSslData.
        meta.add(attrMeta);
      
        //readWrite
        attrMeta = newAttributeMetadata(AttributeId.sslData,
                                        7,
                                        Boolean.FALSE);
        meta.add(attrMeta);

        document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewQueue().setName("a");
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.queueName,
                                        71,
                                        NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        // windowSize is a Long with default 255. replaceMessageVpnAttributes casts the replacement
        // value to Long, and getObject converts the reply's window size with longValue.
        document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().addNewWindowSize().setNumber(1L);
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getWindowSize().xgetNumber().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.windowSize,
                                        39,
                                        new Long(255L), schemaType);
        meta.add(attrMeta);

        // profile holds a client profile DN rather than a name. replaceMessageVpnAttributes
        // reverses that DN to get the profile name it sends, and getObject rebuilds a DN from the
        // name in the reply.
        meta.add(newAttributeMetadata(AttributeId.profile,
                39, NullAttributeValue.onlyInstance));

        
        //****** runtime attributes *******//
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));
        // These values are only produced from show replies in getObject and getObjectSummaries.
        // None of the write paths sends them.
        meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionState, 2));
        meta.add(newAttributeMetadata(AttributeId.lastConnectFailReason, 2));
        meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));
        meta.add(newAttributeMetadata(AttributeId.lastQueueBindFailReason, 2));
        meta.add(newAttributeMetadata(AttributeId.queueBindUptimeInSeconds, 2));
        meta.add(newAttributeMetadata(AttributeId.bridgeName, 2));
        meta.add(newAttributeMetadata(AttributeId.localMsgVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.redundancyType, 2));

        //***** action parameter *****//
        meta.add(new ActionMetadata("shutdown"));
        // These names must match the strings tested in performAction. Any other action name is
        // rejected there with UnsupportedOperationException.
        meta.add(new ActionMetadata("noShutdown"));

        return meta;
    }
    
    /**
     * The adapter passed to the superclass becomes m_protocolAdapter, through which every document
     * built here is sent.
     */
    protected RemoteMessageVPN(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    /**
     * Returns the shared static Meta, so every instance reports the same metadata object.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    
    /**
     * Must be the first builder call on a new document, because it calls addNewRpc and the helpers
     * and commands after it reach their elements through getRpc().getBridge(). dn is the remote
     * VPN's DN. Its parent, the bridge DN, is reversed through its own name binding to get the
     * bridge name, redundancy type and local VPN DN, and the RDN value of that local VPN DN
     * becomes the local VPN name.
     */
    private void getDocumentWithBridgeInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {
        
        DistinguishedName parentDn = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String localVpnName = (String) vpnDn.getRDNValue();
        
        document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
        document.getRpc().getBridge().setVpnName(localVpnName);
        // For example, a redundancyType of "backup" or "BACKUP" adds the backup element, while
        // "Primary" or any other string adds the primary element.
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getBridge().addNewBackup();
        }
        else {
            document.getRpc().getBridge().addNewPrimary();
        }
    }
    
    /**
     * Call only after getDocumentWithBridgeInfo, since it adds the remote element under the bridge
     * that call created. The identifying values come from reversing the remote VPN's own DN, not
     * from the request. Callers then append their command under getMessageVpn(), so each document
     * ends up holding the bridge, the remote VPN identity and exactly one command.
     */
    private void updateDocumentWithRemoteVpnInfoForUpdate(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {
        
        AttributeList remoteDnAttrList = nb.reverseDN(dn);
        String remoteVpnName = (String) remoteDnAttrList.get(AttributeId.name).getAttrValue();
        Object routerName = remoteDnAttrList.get(AttributeId.routerName).getAttrValue();
        Object connViaAddr = remoteDnAttrList.get(AttributeId.connViaAddr).getAttrValue();
        Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort).getAttrValue();
        Object physicalIf = remoteDnAttrList.get(AttributeId.physicalInterfaceName).getAttrValue();
        
        // Because remote and message-vpn are created here, callers must use getRemote() and
        // getMessageVpn() afterwards rather than adding them again.
        document.getRpc().getBridge().addNewRemote().addNewMessageVpn().setVpnName(remoteVpnName);
        
        /* The remote VPN is identified by its router or connect-via address as well as its name. */
        
        if (!(routerName instanceof NullAttributeValue) || !(connViaAddr instanceof NullAttributeValue)) {
            // A set router name takes precedence: the virtual-router name is written and the
            // connect-via fields are not written. If both router name and connect-via address are
            // the null marker, only the VPN name identifies the remote VPN.
            if (!(routerName instanceof NullAttributeValue)) {
                document.getRpc().getBridge().getRemote().getMessageVpn().addNewRouter();
                document.getRpc().getBridge().getRemote().getMessageVpn().setVirtualRouterName((String)routerName);
            }
            else {
                if (connViaAddr instanceof NullAttributeValue) {
                    throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
                }
                document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectVia();
                // The address and port are joined into one string. For example, address "hostA"
                // with port 55555 gives "hostA:55555".
                document.getRpc().getBridge().getRemote().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
                // An interface is written only on the connect-via branch, and only when the DN
                // carries a value other than the null marker.
                if (!(physicalIf instanceof NullAttributeValue)) {
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewInterface();
                    document.getRpc().getBridge().getRemote().getMessageVpn().setPhysIntf((String)physicalIf);
                }                
            }
        }
    }
    
    /**
     * Both actions build the same identifying document and differ only in the final element:
     * shutdown, or no containing shutdown. The action name is also passed to sendAction. Names
     * other than the two in Meta throw UnsupportedOperationException, and a successful action
     * returns null.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        
        if (action.getName().equals("shutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithBridgeInfo(document, action.getManagedObjectInstance(), nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, action.getManagedObjectInstance(), nb);
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        }
        else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithBridgeInfo(document, action.getManagedObjectInstance(), nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, action.getManagedObjectInstance(), nb);
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        }
        else {
            throw new UnsupportedOperationException(action.getName());
        }
        
        return null;
    }
    
    /**
     * The DN is computed first from the superior instance, the request attributes and Meta, and is
     * the value returned. Creation uses the remote/create/message-vpn path rather than
     * remote/message-vpn, so the identity is written here directly instead of through
     * updateDocumentWithRemoteVpnInfoForUpdate. Exactly one of routerName and connViaAddr must be
     * given, and connect-via also needs a port.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                                        request.getAttributeList(), Meta);
        
        // The name attribute must be present in the request, because its value is read without a
        // null check and cast to String.
        String remoteVpnName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        
        // Identity attributes missing from the request start as the null marker, so an absent
        // attribute and one explicitly set to the null marker take the same branch below.
        Object routerName = NullAttributeValue.onlyInstance;
        Object connViaAddr = NullAttributeValue.onlyInstance;
        Object connViaPort = NullAttributeValue.onlyInstance;
        Object physicalIf = NullAttributeValue.onlyInstance;
        
        if (request.getAttributeList().get(AttributeId.routerName) != null) {
        	routerName = request.getAttributeList().get(AttributeId.routerName).getAttrValue();
        }
        if (request.getAttributeList().get(AttributeId.connViaAddr) != null) {
            connViaAddr = request.getAttributeList().get(AttributeId.connViaAddr).getAttrValue();
        }
        if (request.getAttributeList().get(AttributeId.connViaPort) != null) {
            connViaPort = request.getAttributeList().get(AttributeId.connViaPort).getAttrValue();
        }
        if (request.getAttributeList().get(AttributeId.physicalInterfaceName) != null) {
            physicalIf = request.getAttributeList().get(AttributeId.physicalInterfaceName).getAttrValue();
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // dn's parent is the superior bridge, so the bridge name, local VPN and side come from the
        // object this remote VPN is being created under.
        getDocumentWithBridgeInfo(document, dn, nb);
        
        document.getRpc().getBridge().addNewRemote().addNewCreate().addNewMessageVpn().setVpnName(remoteVpnName);
        
        // The cases are: neither given is rejected; router name with a connect-via address is
        // rejected; router name alone writes the virtual router; connect-via address alone
        // requires a port.
        if (routerName instanceof NullAttributeValue && connViaAddr instanceof NullAttributeValue) {
            throw new InvalidAttributeValueException("routerName, connViaAddr cannot all be null");
        } else if (!(routerName instanceof NullAttributeValue)) {
            if (!(connViaAddr instanceof NullAttributeValue)) {
                throw new InvalidAttributeValueException("connViaAddr must be null when routerName is set");
            }
            document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewRouter();
            document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setVirtualRouterName((String)routerName);
        } else {
            // The port is taken only from the request here, so a create that gives connViaAddr
            // "hostA" but no connViaPort is rejected even though Meta defaults the port to -1.
            if (connViaAddr instanceof NullAttributeValue || connViaPort instanceof NullAttributeValue) {
                throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
            }
            if (!(routerName instanceof NullAttributeValue)) {
                throw new InvalidAttributeValueException("routerName must be null when connViaAddr is set");
            }
            document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewConnectVia();
            document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
            if (!(physicalIf instanceof NullAttributeValue)) {
                document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewInterface();
                document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setPhysIntf((String)physicalIf);
            }
        }
        
        // The create is sent before replaceMessageVpnAttributes, so the follow-up set documents
        // address the remote VPN this command creates. If sendCreate throws, no follow-up sets are
        // sent.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // For a plain IMCreateRequest, any configurable attributes in the list, such as username,
        // connectOrder or profile, are not sent.
        if (request instanceof IMCreateSetRequest) {
            replaceMessageVpnAttributes(dn, nb, request.getAttributeList());
        }
        
        return dn;
    }
    
    /**
     * The identity comes from reversing the DN being deleted and is wrapped under
     * remote/no/message-vpn. It uses the same precedence as the update helper: router name when
     * set, otherwise connect-via address, port and optional interface. The DN is also passed to
     * sendDelete.
     */
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        AttributeList remoteDnAttrList = nb.reverseDN(request.getManagedObjectInstance());
        String remoteVpnName = (String) remoteDnAttrList.get(AttributeId.name).getAttrValue();
        Object routerName = remoteDnAttrList.get(AttributeId.routerName).getAttrValue();
        Object connViaAddr = remoteDnAttrList.get(AttributeId.connViaAddr).getAttrValue();
        Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort).getAttrValue();
        Object physicalIf = remoteDnAttrList.get(AttributeId.physicalInterfaceName).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        getDocumentWithBridgeInfo(document, request.getManagedObjectInstance(), nb);
        
        // Because the no element sits directly under remote, the identity nodes below are reached
        // through getNo() rather than getMessageVpn().
        document.getRpc().getBridge().addNewRemote().addNewNo().addNewMessageVpn().setVpnName(remoteVpnName);
        if (!(routerName instanceof NullAttributeValue) || !(connViaAddr instanceof NullAttributeValue)) {
            if (!(routerName instanceof NullAttributeValue)) {
                document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewRouter();
                document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setVirtualRouterName((String)routerName);
            }
            else {
                if (connViaAddr instanceof NullAttributeValue) {
                    throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
                }
                document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewConnectVia();
                document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setAddr(connViaAddr + ":" + connViaPort);
                if (!(physicalIf instanceof NullAttributeValue)) {
                    document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewInterface();
                    document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setPhysIntf((String)physicalIf);
                }                
            }
        }

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }
    
    /**
     * Replacements are sent first, then set-to-default operations. Each affected attribute gets
     * its own document and its own send, so a failure part way through leaves the earlier sends in
     * effect.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceMessageVpnAttributes(request.getManagedObjectInstance(), nb, replaceAttrs);
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), nb, attrIds);
    }
    
    /**
     * Called from the set request and from create-set. Each attribute present gets a separate
     * document and sendSet, in this order: username with its password, compressedData and sslData,
     * connectOrder, queueName, windowSize, profile. A null list sends nothing, and an attribute
     * whose value is Java null is skipped. If any send throws, the attributes after it are not
     * sent.
     */
    public void replaceMessageVpnAttributes(DistinguishedName dn,
                                            NameBinding nb,
                                            AttributeList replaceAttrs) throws IMException {
        if (replaceAttrs != null) {
            RpcDocument document = null;
            
            Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
            Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
            
            // A password without a username in the same list is not sent, which matches the
            // REPLACE dependency recorded in Meta.
            if (usernameAttr != null && usernameAttr.getAttrValue() != null) {
                
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithBridgeInfo(document, dn, nb);
                updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
                
                // The null marker clears the client username with the no form, and any password in
                // the list is then ignored.
                if (usernameAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewClientUsername();
                }
                else {
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewClientUsername().setName(
                        (String)usernameAttr.getAttrValue());
                    // The password is nested in the same client-username element. The send is
                    // still reported under the username id with the username value.
                    if (passwordAttr != null &&
                        !(passwordAttr.getAttrValue() instanceof NullAttributeValue)) {
                        document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().setPassword(
                            (String)passwordAttr.getAttrValue());
    
                    }
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username,
                                          usernameAttr.getAttrValue());
            }
            
            Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);
            Boolean compressedData = null;
            // A null Boolean means this attribute was not requested, which lets the block below
            // tell the both-present case apart from the single ones.
            if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null) {
                compressedData = (Boolean)compressedDataAttr.getAttrValue();
            }
            
            Attribute sslDataAttr = replaceAttrs.get(AttributeId.sslData);
            Boolean sslData = null;
            if (sslDataAttr != null && sslDataAttr.getAttrValue() != null) {
                sslData = (Boolean)sslDataAttr.getAttrValue();
            }
            
            /* When both are set, disabling is sent before enabling. */
            
            if (compressedData != null && sslData != null) {
                // For example, compressedData true with sslData false sends ssl off first and then
                // compression on. Both false sends compression off and then ssl off. Both true
                // sends compression on and then ssl on.
                if (!compressedData) {
                    setCompressedData(compressedData, dn, nb);
                }
                
                if (!sslData) {
                    setSslData(sslData, dn, nb);
                }
                
                if (compressedData) {
                    setCompressedData(compressedData, dn, nb);
                }
                
                if (sslData) {
                    setSslData(sslData, dn, nb);
                }
            }
            else {
                // With only one of the two present, it is sent on its own, with no ordering
                // needed.
                if (compressedData != null) {
                    setCompressedData(compressedData, dn, nb);
                }
    
                if (sslData != null) {
                    setSslData(sslData, dn, nb);
                }
            }
            
            Attribute connectOrderAttr = replaceAttrs.get(AttributeId.connectOrder);
            if (connectOrderAttr != null && connectOrderAttr.getAttrValue() != null) {
                // The cast assumes the value is an Integer, the type of connectOrder's default in
                // Meta.
                Integer connectOrder = (Integer)connectOrderAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithBridgeInfo(document, dn, nb);
                updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
            
                document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectOrder().setNumber(connectOrder);
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectOrder,
                                                                          connectOrder);
            }

            Attribute queueNameAttr = replaceAttrs.get(AttributeId.queueName);
            if (queueNameAttr != null && queueNameAttr.getAttrValue() != null) {
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithBridgeInfo(document, dn, nb);
                updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
            
                // The null marker removes the queue with message-spool/no/queue. Otherwise the
                // queue name is written inside a new message-spool element.
                if (queueNameAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewNo().addNewQueue();
                }
                else {
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewQueue().setName(
                        (String)queueNameAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.queueName,
                                          queueNameAttr.getAttrValue());
            }   
            
            Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
            if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null) {
                // The cast assumes a Long, matching the Long default that Meta gives windowSize.
                Long windowSize = (Long)windowSizeAttr.getAttrValue();

                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithBridgeInfo(document, dn, nb);
                updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
            
                document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewWindowSize().setNumber(windowSize);
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize,
                                                                             windowSize);
            }
            
            // profile
            Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
            // Unlike the blocks above, only the attribute's presence is checked here, not whether
            // its value is null.
            if (profileAttr != null) {
                document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithBridgeInfo(document, dn, nb);
                updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
                // Clearing writes unidirectional/no/client-profile and reports an empty string as
                // the new value.
                if (profileAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewNo().addNewClientProfile();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
                }
                else {
                    // The profile DN is checked with the inherited validateDN against the Router
                    // and ClientProfile types. The name sent is the name attribute obtained by
                    // reversing the profile DN, while the DN itself is what gets reported to
                    // sendSet.
                    DistinguishedName profileDN = (DistinguishedName)profileAttr.getAttrValue();
                    validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class,
                            com.dorlavan.im.objects.router.ClientProfile.class,
                            AttributeId.profile);
                    NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
                    String profileName = (String) profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue();                    
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewClientProfile().setName(profileName);
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
                }
            }
        }    
    }
    
    /**
     * Sends one document: compressed-data when true, no/compressed-data when false. The reported
     * value is the string "true" or "false", not the Boolean.
     */
    protected void setCompressedData(Boolean compressedData, DistinguishedName dn, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        if (compressedData) {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewCompressedData();    
        }
        else {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewCompressedData();    
        }
        
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, (compressedData+""));
    }
    
    /**
     * Mirrors setCompressedData for the ssl element: ssl when true, no/ssl when false, reported as
     * "true" or "false".
     */
    protected void setSslData(Boolean sslData, DistinguishedName dn, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
        if (sslData) {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewSsl();
        }
        else {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewSsl();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, (sslData+""));
    }
    
    /**
     * Only connectOrder, windowSize and profile are handled, in that order, and any other id in
     * the set is ignored. Each default is sent as the no form of its element, with an empty string
     * as the reported value.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, NameBinding nb, Set<?> attrIds) throws IMException {
        if (attrIds.contains(AttributeId.connectOrder)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithBridgeInfo(document, dn, nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewConnectOrder();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectOrder, "");
        }
        if (attrIds.contains(AttributeId.windowSize)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithBridgeInfo(document, dn, nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewNo().addNewWindowSize();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");
        }
        if (attrIds.contains(AttributeId.profile)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithBridgeInfo(document, dn, nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewNo().addNewClientProfile();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
        }
    }

    
    /**
     * Here the request instance is the bridge DN itself, so it is reversed directly rather than
     * through getParent. The show query is scoped to that bridge name, local VPN and side with
     * detail, and only the first bridge in the reply is read. One ManagedObjectDetails is added
     * per remote VPN listed, with its DN built by nb.getDN from the attributes gathered below.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        
        DistinguishedName parentDn = request.getManagedObjectInstance();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        String bridgeName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        String type = (String) dnAttrList.get(AttributeId.redundancyType).getAttrValue();
        
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.localMsgVpn).getAttrValue();
        String localVpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;
        
        // The bridge and VPN names are sent as match patterns, so the reply can hold several
        // bridges. Only element 0 is used.
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(localVpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getShow().getBridge().addNewBackup();
        }
        else {
            document.getRpc().getShow().getBridge().addNewPrimary();
        }
        
        document.getRpc().getShow().getBridge().addNewDetail();

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = 
                replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
            int num = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
            if (num > 0) {
                for (int i=0; i<num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn vpn = 
                        bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(i);
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, vpn.getVpnName());
                    attrList.add(AttributeId.bridgeName, bridgeName);
                    attrList.add(AttributeId.localMsgVpnName, localVpnName);
                    attrList.add(AttributeId.redundancyType, type);
                    
                    // These placeholders mirror the defaults Meta gives the identity attributes
                    // (null marker, and -1 for the port). They are added before the reply values
                    // so that fields missing from the reply still have the values the DN
                    // attributes expect.
                    attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connViaPort, new Integer(-1));
                    attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);
                    
                    if (vpn.isSetRouterName()) {
                        attrList.add(AttributeId.routerName, vpn.getRouterName());
                    }
                    
                    if (vpn.isSetConnectViaAddr()) {
                        attrList.add(AttributeId.connViaAddr, vpn.getConnectViaAddr());
                    }
                    if (vpn.isSetConnectViaPort()) {
                        attrList.add(AttributeId.connViaPort, Integer.valueOf(vpn.getConnectViaPort()));
                    }

                    // An interface that is present but empty is treated like an absent one and
                    // keeps the null marker.
                    if (vpn.isSetInterface()) {
                        if (vpn.getInterface().length() > 0) {
                            attrList.add(AttributeId.physicalInterfaceName, vpn.getInterface());
                        }    
                    }
                    
                    attrList.add(AttributeId.connectOrder, Integer.valueOf(vpn.getConnectOrder()));
                    // Reply flags count as true only for "yes", compared without regard to case.
                    // For example, "Yes" gives true, and "no" or any other text gives false.
                    attrList.add(AttributeId.compressedData, Boolean.valueOf(vpn.getCompressed().equalsIgnoreCase("yes")));
                    attrList.add(AttributeId.sslData, Boolean.valueOf(vpn.getSsl().equalsIgnoreCase("yes")));
                    attrList.add(AttributeId.administrativeState, vpn.getAdminState());
                    attrList.add(AttributeId.connectionState, vpn.getConnectionState());
                    attrList.add(AttributeId.username, vpn.getClientUsername());
                    // The DN is derived from the bridge DN plus this list through Meta. The first
                    // AVA of its RDN is then added to the list, so the details also carry the
                    // naming value.
                    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                    attrList.add(dn.getRDN().getAVA(0));
                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }
    }
    
    /**
     * Reverses the requested DN twice: its parent gives the bridge query, and the DN itself gives
     * the five identity values to look for. Reply entries are normalised to the same
     * representation the DN uses before being compared. Exactly one ManagedObjectDetails is added,
     * for the first match. If there is no bridge, no remote VPN or no match,
     * NoSuchObjectInstanceException is thrown.
     */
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
        
        AttributeList remoteDnAttrList = nb.reverseDN(dn);
        String remoteVpnName = (String) remoteDnAttrList.get(AttributeId.name).getAttrValue();
        Object routerName = remoteDnAttrList.get(AttributeId.routerName).getAttrValue();
        Object connViaAddr =  remoteDnAttrList.get(AttributeId.connViaAddr).getAttrValue();
        Object connViaPort = remoteDnAttrList.get(AttributeId.connViaPort).getAttrValue();
        Object physicalIf =  remoteDnAttrList.get(AttributeId.physicalInterfaceName).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;
        
        document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        document.getRpc().getShow().getBridge().setVpnNamePattern(localVpnName);
        if (type.equalsIgnoreCase(VIRTUAL_ROUTER_BACKUP)) {
            document.getRpc().getShow().getBridge().addNewBackup();
        }
        else {
            document.getRpc().getShow().getBridge().addNewPrimary();
        }
        
        document.getRpc().getShow().getBridge().addNewDetail();

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // An empty bridge list means the bridge pattern matched nothing, so the remote VPN cannot
        // exist either.
        if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray() == 0) {
            throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist",
                  com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);
        }

        RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = 
                replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().getBridgeArray(0);
        
        int num = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
        if (bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray() == 0) {
            throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);
        }
        
        for (int i=0; i<num; i++) {
            AttributeList attrList = new AttributeList();
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn vpn = 
                bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(i);

            String retname = vpn.getVpnName();
            Object retRouterName = null;
            Object retConnViaAddr = null;
            Object retConnViaPort = null;
            Object retPhyInterface = null;
            
            if (vpn.isSetRouterName()) {
                retRouterName = vpn.getRouterName();
            }
            else {
                retRouterName = NullAttributeValue.onlyInstance;
            }
            if (vpn.isSetConnectViaAddr()) {
                retConnViaAddr = vpn.getConnectViaAddr();
            }
            else {
                retConnViaAddr = NullAttributeValue.onlyInstance;
            }
            if (vpn.isSetConnectViaPort()) {
                // The port from the reply is boxed into an Integer here, so the equals check below
                // compares it with the Integer port taken from the DN.
                retConnViaPort = vpn.getConnectViaPort();
            }
            else {
                retConnViaPort = new Integer(-1);
            }
            if (vpn.isSetInterface()) {
                if (vpn.getInterface().length() > 0) {
                    retPhyInterface = vpn.getInterface();
                }
                else {
                    retPhyInterface = NullAttributeValue.onlyInstance;
                }
            }   
            else {
                retPhyInterface = NullAttributeValue.onlyInstance;
            } 
            
            // All five values must match. For example, a DN with router "vr1" and no connect-via
            // fields matches an entry with router name "vr1", no connect-via address, port -1 and
            // no interface, because both sides then hold the null marker and -1.
            if (retname.equals(remoteVpnName) && retRouterName.equals(routerName) &&
                retConnViaAddr.equals(connViaAddr) && retConnViaPort.equals(connViaPort) &&
                retPhyInterface.equals(physicalIf)) { 
                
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
                
                // The reply names the client profile, and a ClientProfile DN is rebuilt from it:
                // under the DN two levels above this one, with that name and the local VPN DN as
                // msgVpn. This is the DN form that replaceMessageVpnAttributes accepts for
                // profile.
                String profile = vpn.getUnidirectionalClientProfile();
                AttributeList profileDnAttrList = new AttributeList();
                profileDnAttrList.add(AttributeId.name, profile);
                profileDnAttrList.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName profileDN = this.createDN(dn.getParent().getParent(),
                        com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
            
                attrList.add(AttributeId.profile, profileDN);

                retList.add(new ManagedObjectDetails(nb, dn, attrList));
                // Returning at the first match stops the scan, so at most one entry is reported
                // even if the reply lists duplicates.
                return;
            }
        }
        
        // Reached when the bridge has remote VPNs but none has this name and identity.
        throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist",
                com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);
    }
}
