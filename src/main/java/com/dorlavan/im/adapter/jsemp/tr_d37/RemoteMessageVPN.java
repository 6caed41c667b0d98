/*
 * Maps a remote message VPN entry of a bridge between the management model and RPC documents for
 * the router. It covers create, delete, attribute changes, shutdown actions and reads. Each write
 * path starts a fresh RpcDocument and fills in the bridge part from the parent DN with
 * getDocumentWithBridgeInfo. Most then add the remote VPN identity from the object's own DN with
 * updateDocumentWithRemoteVpnInfoForUpdate, append one command element and hand the document to
 * the protocol adapter. A remote VPN is identified by its name plus either a virtual router name
 * or a connect-via address, port and optional interface, all carried in its DN, and reads turn
 * show replies back into attribute lists and DNs using the same placeholders for absent keys.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Implements the router-model remote message VPN interface; every request method sends through the
 * inherited m_protocolAdapter, and all instances share the static metadata below.
 */
public class RemoteMessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.RemoteMessageVPN
{
	/**
	 * Names for the two redundancy sides of a bridge; the methods below compare the redundancy
	 * type against the literal "Backup" case-insensitively, and any other value selects the
	 * primary side.
	 */
	protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected static final String VIRTUAL_ROUTER_BACKUP  = "Backup";
	
	/**
	 * Built once when the class loads and returned by getMetadata for every instance; create and
	 * summary reads also pass it to the name binding when deriving a DN from an attribute list.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers configuration attributes first, then read-only operational attributes, then the
	 * two action names accepted by performAction. Where a field's schema type is wanted, a scratch
	 * RpcDocument gets a placeholder value along the matching element path, because XMLBeans xget
	 * accessors return null for an element that has not been set. The scratch document is never
	 * sent.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		//config attributes

        meta.add(newAttributeMetadata(AttributeId.remoteMsgVpnId, 0));

        // Scratch document used only to obtain XMLBeans schema types; each later step extends the
        // same tree so the element path exists before xget is called on it.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The single-space name is a placeholder that makes xgetVpnName return an element; its
        // content is not used.
        document.addNewRpc().addNewBridge().addNewRemote().addNewMessageVpn().setVpnName(" ");
        SchemaType nameType = document.getRpc().getBridge().getRemote().getMessageVpn().xgetVpnName().schemaType();
        // Ties the name attribute to the schema type of the remote VPN name element that create,
        // update and delete documents carry.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);        		
        
		// pick either virtual router or message vpn/connect via to be optional set(no change to default value)
        document.getRpc().getBridge().getRemote().getMessageVpn().setVirtualRouterName("a");
        SchemaType schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().xgetVirtualRouterName().schemaType();
        // routerName and the three connect-via attributes below are the alternative ways of
        // reaching the remote VPN; the read methods store these same values (NullAttributeValue,
        // or -1 for the port) when a reply lacks the field, so DN keys compare equal.
        attrMeta = newAttributeMetadata(AttributeId.routerName, 3, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.connViaAddr, 3, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);

        // -1 marks an unset port; getObject and getObjectSummaries put the same Integer(-1) into
        // the attribute list when the reply has no port.
        attrMeta = newAttributeMetadata(AttributeId.connViaPort, 3, new Integer(-1));
        meta.add(attrMeta);
        
        attrMeta = newAttributeMetadata(AttributeId.physicalInterfaceName, 3, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        
        
        // The client username element is created here and reused for the password schema type
        // below, so this step must come before the password lookup.
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewClientUsername().setName("a");        				
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.username, 71, NullAttributeValue.onlyInstance, schemaType);        
        meta.add(attrMeta);
        
		
        document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().setPassword("a");
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().xgetPassword().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, schemaType);
        // Links password to username for REPLACE; replaceMessageVpnAttributes likewise sends a
        // password only inside a username change.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);

        document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectOrder().setNumber(1);
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getConnectOrder().xgetNumber().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.connectOrder, 39, new Integer(4), schemaType);
        meta.add(attrMeta);
        
		attrMeta = newAttributeMetadata(AttributeId.compressedData, 7, Boolean.FALSE);
        meta.add(attrMeta);
         
        attrMeta = newAttributeMetadata(AttributeId.sslData, 7, Boolean.FALSE);
        meta.add(attrMeta);
                
        // Queue name and window size both live under the message-spool element, so the spool
        // created here is shared by the two lookups that follow.
        document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewQueue().setName("a");        				
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getQueue().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.queueName, 71, NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().addNewWindowSize().setNumber(1);
        schemaType = document.getRpc().getBridge().getRemote().getMessageVpn().getMessageSpool().getWindowSize().xgetNumber().schemaType();
        // windowSize is a Long in the attribute model while the schema setter takes an int, so
        // replaceMessageVpnAttributes narrows it before sending.
        attrMeta = newAttributeMetadata(AttributeId.windowSize, 39, new Long(255), schemaType);
        meta.add(attrMeta);
         
        
        
        // profile has no schema type because its value is a DistinguishedName of a client profile,
        // resolved to a profile name only when a change is sent.
        meta.add(newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance));

        
        //operational attributes
        
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));
        // Operational attributes get only an id and a number; getObject and getObjectSummaries
        // fill them from show replies, and no write path here sends them.
        meta.add(newAttributeMetadata(AttributeId.administrativeState, 2));
        meta.add(newAttributeMetadata(AttributeId.connectionState, 2));
        meta.add(newAttributeMetadata(AttributeId.lastConnectFailReason, 2));
        meta.add(newAttributeMetadata(AttributeId.queueBindState, 2));
        meta.add(newAttributeMetadata(AttributeId.lastQueueBindFailReason, 2));
        meta.add(newAttributeMetadata(AttributeId.queueBindUptimeInSeconds, 2));
        
        // bridgeName, localMsgVpnName and redundancyType come from the parent bridge DN, not from
        // the remote VPN entry in the reply.
        meta.add(newAttributeMetadata(AttributeId.bridgeName, 2));        
        meta.add(newAttributeMetadata(AttributeId.localMsgVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.redundancyType, 2));
        		
        //actions
        
        meta.add(new ActionMetadata("shutdown"));
        // These two names are the only ones performAction accepts; any other action name raises
        // UnsupportedOperationException.
        meta.add(new ActionMetadata("noShutdown"));
        
        
		return meta;
	}

 
    /**
     * The adapter is handed to JSEMPObject; the methods below send through the inherited
     * m_protocolAdapter.
     */
    protected RemoteMessageVPN(IM_SEMPProtocolAdapter protocolAdapter)
    {
    	super(protocolAdapter);
    }
	
	/**
	 * Returns the shared static metadata, so every instance reports the same attribute and action
	 * set.
	 */
	public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

	
    
	/**
	 * Starts a document with the rpc root and the bridge element, so it must be called first on a
	 * fresh document; every later step reaches the bridge through getRpc().getBridge(). The bridge
	 * name and redundancy type come from the parent DN's attributes, and the local VPN name is the
	 * RDN value of the DN held in localMsgVpn. Example: a parent whose redundancyType is "backup"
	 * adds a backup element, while "Primary" or any other text adds a primary element.
	 */
	private void getDocumentWithBridgeInfo(RpcDocument document, DistinguishedName dn,
                                                                 NameBinding nb)
	                                                                         throws IMException
	{
	    // A remote VPN's parent is its bridge, so all bridge data is recovered by reversing the
	    // parent DN through the parent's own name binding.
	    DistinguishedName parentDn = dn.getParent();
	    NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
	    AttributeList dnAttrList = parentNB.reverseDN(parentDn);
	
	    // The casts require the bridge DN to carry name and redundancyType as strings and
	    // localMsgVpn as a DistinguishedName; any other type raises ClassCastException.
	    String bridgeName = ((String)((dnAttrList.get(AttributeId.name)).getAttrValue()));
	    String type = ((String)((dnAttrList.get(AttributeId.redundancyType)).getAttrValue()));
	    DistinguishedName vpnDn = ((DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn)).getAttrValue());
	       String localVpnName = ((String)vpnDn.getRDNValue());
	
	    // Every caller passes a newly created document, so the rpc root is built here exactly once
	    // per request.
	    document.addNewRpc().addNewBridge().setBridgeName(bridgeName);
	    document.getRpc().getBridge().setVpnName(localVpnName);
	
	    // Case-insensitive match: "Backup" and "BACKUP" both select the backup side; anything else
	    // selects primary.
	    if(type.equalsIgnoreCase("Backup"))
	    {
	        document.getRpc().getBridge().addNewBackup();
	    }
	    else
	    {
	        document.getRpc().getBridge().addNewPrimary();
	    }
	
	}
	
	
	/**
	 * Adds the remote message VPN element under the bridge and fills in its identity from the
	 * object's own DN, so getDocumentWithBridgeInfo must already have run on the same document.
	 * Callers then add one command element beneath getRemote().getMessageVpn(). The identity keys
	 * are name, routerName, connViaAddr, connViaPort and physicalInterfaceName, with
	 * NullAttributeValue for unset ones.
	 */
	private void updateDocumentWithRemoteVpnInfoForUpdate(RpcDocument document, DistinguishedName dn,
	                          NameBinding nb)
	    throws IMException
	{
	    // All identity keys come from the DN itself, so no read request is needed to address the
	    // existing entry; the get calls expect the binding to return every key.
	    AttributeList remoteDnAttrList = nb.reverseDN(dn);
	    String remoteVpnName = ((String)((remoteDnAttrList.get(AttributeId.name)).getAttrValue()));
	    Object routerName = ((remoteDnAttrList.get(AttributeId.routerName)).getAttrValue());
	    Object connViaAddr = ((remoteDnAttrList.get(AttributeId.connViaAddr)).getAttrValue());
	    Object connViaPort = ((remoteDnAttrList.get(AttributeId.connViaPort)).getAttrValue());
	    
	    Object physicalIf = ((remoteDnAttrList.get(AttributeId.physicalInterfaceName)).getAttrValue());
	
	    document.getRpc().getBridge().addNewRemote().addNewMessageVpn().setVpnName(remoteVpnName);
	    //either
	
	    if(!(routerName instanceof NullAttributeValue) || !(connViaAddr instanceof NullAttributeValue) )
	    {
	        if(!(routerName instanceof NullAttributeValue))
	        {
	            document.getRpc().getBridge().getRemote().getMessageVpn().addNewRouter();
	            document.getRpc().getBridge().getRemote().getMessageVpn().setVirtualRouterName((String)routerName);
	        }
	        else if (connViaAddr instanceof NullAttributeValue)
	            throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
	        else
	        {
	            //or
	            document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectVia();
	            // Address and port are joined with a colon; for example, address A with port 55555
	            // gives "A:55555".
	            document.getRpc().getBridge().getRemote().getMessageVpn().setAddr(connViaAddr+":"+connViaPort);
	
	            //optional for in case of existing
	            if (!(physicalIf instanceof NullAttributeValue))
	            {
	                document.getRpc().getBridge().getRemote().getMessageVpn().addNewInterface();
	                document.getRpc().getBridge().getRemote().getMessageVpn().setPhysIntf((String)physicalIf);
	            }
	        }
	
	    }
	}

	
    	
	/**
	 * Both actions build the same identifying document and differ only in the final element:
	 * shutdown adds a shutdown element, while noShutdown wraps it in a no element. The action name
	 * is passed along to sendAction, and the method returns null after sending.
	 */
	@Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
		if (action.getName().equals("shutdown"))
        {
          	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The bridge part must come before the remote VPN part, because the second helper
            // navigates from the bridge element the first one creates.
            getDocumentWithBridgeInfo(document, action.getManagedObjectInstance(), nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, action.getManagedObjectInstance(), nb);
            
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
          	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithBridgeInfo(document, action.getManagedObjectInstance(), nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, action.getManagedObjectInstance(), nb);
            
            // The no wrapper sits under the remote VPN element, so the same identity is sent with
            // a negated shutdown.
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");                    	
        }
    	else
    	{
    		// Unknown action names fail before any document is built or sent.
    		throw new UnsupportedOperationException(action.getName());
    	}
    	
    	return null;
	}
	
    
    /**
     * Derives the new object's DN first, because the bridge part of the document is read from that
     * DN's parent. The request must carry a name and exactly one way of reaching the remote VPN:
     * routerName alone, or connViaAddr together with connViaPort, optionally with
     * physicalInterfaceName. Example: routerName "r1" alone sends a create with that virtual
     * router name, and connViaAddr "A" with connViaPort 55555 sends "A:55555". Setting both
     * routerName and connViaAddr, giving an address without a port, or giving neither throws
     * InvalidAttributeValueException before anything is sent.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
            throws IMException
    {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                                        request.getAttributeList(), Meta);
        // The name is read without a presence check, so a create request must include it.
        String  remoteVpnName = ((String)(request.getAttributeList().get(AttributeId.name)).getAttrValue());
        
        // Absent keys start as NullAttributeValue, so the checks below treat a missing attribute
        // and an explicit NullAttributeValue alike.
        Object routerName = NullAttributeValue.onlyInstance;
        Object connViaAddr = NullAttributeValue.onlyInstance;
        Object connViaPort = NullAttributeValue.onlyInstance;
        Object physicalIf = NullAttributeValue.onlyInstance;
        if(request.getAttributeList().get(AttributeId.routerName) != null)
            routerName = ((request.getAttributeList().get(AttributeId.routerName)).getAttrValue());
        
        if(request.getAttributeList().get(AttributeId.connViaAddr) != null)
            connViaAddr = ((request.getAttributeList().get(AttributeId.connViaAddr)).getAttrValue());
        
        if(request.getAttributeList().get(AttributeId.connViaPort) != null)
            connViaPort = ((request.getAttributeList().get(AttributeId.connViaPort)).getAttrValue());
        
        if(request.getAttributeList().get(AttributeId.physicalInterfaceName) != null)
            physicalIf = ((request.getAttributeList().get(AttributeId.physicalInterfaceName)).getAttrValue());

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        getDocumentWithBridgeInfo(document, dn, nb);
        
        // Unlike updates, creation nests the message VPN under a create element, so every later
        // access in this method goes through getCreate().
        document.getRpc().getBridge().addNewRemote().addNewCreate().addNewMessageVpn().setVpnName(remoteVpnName);
        // either
        
        if(!(routerName instanceof NullAttributeValue) || !(connViaAddr instanceof NullAttributeValue) )
        {
            if(!(routerName instanceof NullAttributeValue))
            {
                if(!(connViaAddr instanceof NullAttributeValue))
                    throw new InvalidAttributeValueException("connViaAddr must be null when routerName is set");
                
                document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewRouter();
                document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setVirtualRouterName((String)routerName);                
            }
            else
            {
                //or
                if((connViaAddr instanceof NullAttributeValue || connViaPort instanceof NullAttributeValue) )
                {
                	throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
                }
                else
                {
                    if(!(routerName instanceof NullAttributeValue))
                        throw new InvalidAttributeValueException("routerName must be null when connViaAddr is set");

                    
                    document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewConnectVia();
                    document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setAddr(connViaAddr+":"+connViaPort);
                    
                    //optional for in case of existing
                    if (!(physicalIf instanceof NullAttributeValue))
                    {
                        document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().addNewInterface();
                        document.getRpc().getBridge().getRemote().getCreate().getMessageVpn().setPhysIntf((String)physicalIf);                        
                    }
                }
            }
        }
        else
        {
            throw new InvalidAttributeValueException("routerName, connViaAddr cannot all be null");
        }
        
        
        // The create is sent before any other setting, so the follow-up set requests address an
        // entry that now exists.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));        
        
        // For a create-and-set request the whole attribute list is replayed as replacements;
        // identity keys such as name have no effect there, because replaceMessageVpnAttributes
        // only looks up the configuration ids it handles.
        if(request instanceof IMCreateSetRequest)
        {
            replaceMessageVpnAttributes(dn, nb, request.getAttributeList());
        }
                        
        // The returned DN is the one computed before sending, from the request attributes and the
        // metadata.
        return dn;
    }

	/**
	 * Rebuilds the object's identity from its DN and sends it inside a no element under the remote
	 * element; the DN is also handed to sendDelete. The branching mirrors
	 * updateDocumentWithRemoteVpnInfoForUpdate but targets getNo().getMessageVpn(), which is why
	 * that helper is not used here.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
    	throws IMException
    {
		AttributeList remoteDnAttrList = nb.reverseDN(request.getManagedObjectInstance());
		String  remoteVpnName = ((String)((remoteDnAttrList.get(AttributeId.name)).getAttrValue()));
		Object routerName = ((remoteDnAttrList.get(AttributeId.routerName)).getAttrValue());
		Object connViaAddr = ((remoteDnAttrList.get(AttributeId.connViaAddr)).getAttrValue());
		Object connViaPort = ((remoteDnAttrList.get(AttributeId.connViaPort)).getAttrValue());
		Object physicalIf = ((remoteDnAttrList.get(AttributeId.physicalInterfaceName)).getAttrValue());
		
		
    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();        
        getDocumentWithBridgeInfo(document, request.getManagedObjectInstance(), nb);

        // The bridge part still comes from getDocumentWithBridgeInfo, so the delete is scoped to
        // the same bridge, local VPN and redundancy side as the object.
        document.getRpc().getBridge().addNewRemote().addNewNo().addNewMessageVpn().setVpnName(remoteVpnName);
        
        // As in updates, a set router name wins over connect-via values, and when neither is set
        // only the VPN name is sent.
        if(!(routerName instanceof NullAttributeValue) || !(connViaAddr instanceof NullAttributeValue) )
        {
            if(!(routerName instanceof NullAttributeValue))
            {
                document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewRouter();
                document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setVirtualRouterName((String)routerName);                
            }
            else if (connViaAddr instanceof NullAttributeValue)
                throw new InvalidAttributeValueException("connViaAddr, connViaPort, physicalInterfaceName must be either not set or set together");
            else
            {
                document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewConnectVia();
                document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setAddr(connViaAddr+":"+connViaPort);
                
                if (!(physicalIf instanceof NullAttributeValue))
                {
                    document.getRpc().getBridge().getRemote().getNo().getMessageVpn().addNewInterface();
                    document.getRpc().getBridge().getRemote().getNo().getMessageVpn().setPhysIntf((String)physicalIf);
                }
            }

        }
        
                
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());        
    }
	
    
    /**
     * Replacements are applied before resets to default. The set-to-default id set must not be
     * null, since setToDefaultConfigAttrs calls contains on it directly.
     */
    @Override 
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException
    {        
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceMessageVpnAttributes(request.getManagedObjectInstance(),  nb, replaceAttrs);        
        
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), nb, attrIds);
    }    

    /**
     * Sends one request per changed setting, in a fixed order: username with optional password,
     * then compressedData and sslData, connectOrder, queueName, windowSize and finally profile.
     * Each request is a new document carrying the bridge and identity parts. If a send throws, the
     * later settings are not sent and earlier ones are not undone. A null list does nothing, and
     * ids outside this set are ignored.
     */
    public void replaceMessageVpnAttributes(DistinguishedName dn,  
            NameBinding nb, AttributeList replaceAttrs) throws IMException
    {
    	if(replaceAttrs != null)
    	{
            RpcDocument document = null;
                
           //more than one message vpn config can happen for 1 request but can only do one 
           //at at time because of its order in request document
           
            //username, password (do username first since password can only come together with username)                
            Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
            // A password is only sent as part of a username change; without a usable username
            // attribute it is ignored.
            Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
            
            // A Java null value skips the username, while NullAttributeValue removes the client
            // username with a no element.
            if (usernameAttr != null && usernameAttr.getAttrValue() != null)
            {            
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
    			getDocumentWithBridgeInfo(document, dn, nb);
    			updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
    
    			if(usernameAttr.getAttrValue() instanceof NullAttributeValue)
    			    document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewClientUsername();
    			else
                {
                    // A password equal to NullAttributeValue is left out, so the username is set
                    // without one.
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewClientUsername().setName((String)usernameAttr.getAttrValue());   
                    
                    //optional
                    if((passwordAttr != null) && !(passwordAttr.getAttrValue() instanceof NullAttributeValue))
                    {
                        document.getRpc().getBridge().getRemote().getMessageVpn().getClientUsername().setPassword((String)passwordAttr.getAttrValue());
                    }
                } 
    			       
    			  			
                // The reported value is the username value, never the password.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
           }
            

        //compressedData, sslData (DEPENDENCY)
            
            Attribute compressedDataAttr = replaceAttrs.get(AttributeId.compressedData);            
            // null here means the flag was not requested; both flags are cast to Boolean, so their
            // values must be Boolean objects.
            Boolean compressedData = null;
            if(compressedDataAttr != null && compressedDataAttr.getAttrValue() != null)
                compressedData = (Boolean)(compressedDataAttr.getAttrValue());
            
            Attribute sslDataAttr = replaceAttrs.get(AttributeId.sslData);
            Boolean sslData = null;
            if(sslDataAttr != null && sslDataAttr.getAttrValue() != null)
                sslData = (Boolean) (sslDataAttr.getAttrValue());
            
            // When both flags change, disabling comes before enabling. Example: compressedData
            // true with sslData false sends the sslData off request first and compressedData on
            // second, while both false sends compressed off and then ssl off.
            if ((compressedData != null && sslData != null))
            {
            	//turn off compressedData first if its off and turn off sslData if its off
            	// then do whatever else
           	
            	if(compressedData.booleanValue() == false)
            		setCompressedData(compressedData, dn, nb);
            	if(sslData.booleanValue() == false)
            		setSslData(sslData, dn, nb);
                
            	if(compressedData.booleanValue() == true)
            		setCompressedData(compressedData, dn, nb);
            	if(sslData.booleanValue() == true)
            		setSslData(sslData, dn, nb);
            }
            else
            {
            	// With only one flag in the list, just that flag is sent.
            	if(compressedData != null)
            		setCompressedData(compressedData, dn, nb);
            	if(sslData != null)
            		setSslData(sslData, dn, nb);
            }
            

            //connectOrder
            Attribute connectOrderAttr = replaceAttrs.get(AttributeId.connectOrder);
    
            if(connectOrderAttr != null && connectOrderAttr.getAttrValue() != null)
            {            
                // connectOrder must hold an Integer; any other type raises ClassCastException.
                Integer connectOrder = (Integer)connectOrderAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
    			getDocumentWithBridgeInfo(document, dn, nb);
    			updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
                
                document.getRpc().getBridge().getRemote().getMessageVpn().addNewConnectOrder().setNumber(connectOrder);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectOrder, connectOrder);
            }
            
            
            //queueName
            Attribute queueNameAttr = replaceAttrs.get(AttributeId.queueName);
            // NullAttributeValue removes the queue with a no element under the message spool; any
            // other value is cast to String and set as the queue name.
            if(queueNameAttr != null && queueNameAttr.getAttrValue() != null)
            {                        
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithBridgeInfo(document, dn, nb);                                             
                updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);  
                
                
                if(queueNameAttr.getAttrValue() instanceof NullAttributeValue)
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewNo().addNewQueue();            
                else
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewQueue().setName((String)(queueNameAttr.getAttrValue()));
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.queueName, queueNameAttr.getAttrValue());                    
            }
    
            //windowSize             
            Attribute windowSizeAttr = replaceAttrs.get(AttributeId.windowSize);
    
            if(windowSizeAttr != null && windowSizeAttr.getAttrValue() != null)
            {
                // The Long is narrowed with intValue for the schema setter, so only values within
                // the int range reach the router unchanged; the default 255 fits.
                Long windowSize = (Long)windowSizeAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
    			getDocumentWithBridgeInfo(document, dn, nb);                
    			updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb); 
               
                document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewWindowSize().setNumber(windowSize.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, windowSize);
            }

            //profile
                
            Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
    
            // Profile is handled whenever the attribute is present. NullAttributeValue clears the
            // unidirectional client profile and reports an empty string, and any other value must
            // be a DistinguishedName.
            if(profileAttr != null)
            {               
                document = IM_SEMPProtocolTRAdapterd37.newDocument();                
                getDocumentWithBridgeInfo(document, dn, nb);
                updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);
                               
                String profileName = "";
                if(profileAttr.getAttrValue() instanceof NullAttributeValue)
                {
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewNo().addNewClientProfile();
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");                    	
                }
                else
                {
                    DistinguishedName profileDN;
    
                    // The profile DN is checked with validateDN against the Router and
                    // ClientProfile classes relative to this object's DN before use; the profile
                    // name is then read by reversing the DN through its own name binding.
                    profileDN = (DistinguishedName)((profileAttr.getAttrValue()));  
                    validateDN(profileDN, dn,
                            com.dorlavan.im.objects.router.Router.class,
                                com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);
    
                    NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
                    profileName = ((String)(profileNB.reverseDN(profileDN).get(AttributeId.name).getAttrValue()));                      
    
                    document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewClientProfile().setName(profileName);
                    // The profile DN, not the resolved name, is reported as the new value.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);                    	
                }                
            }                         
        }        
    }    
    
    /**
     * Builds its own identifying document and sends compressed-data as a plain element for true or
     * wrapped in a no element for false. The value is reported as the string "true" or "false",
     * and replaceMessageVpnAttributes decides when it is called relative to setSslData.
     */
    protected void setCompressedData(Boolean compressedData, DistinguishedName dn, NameBinding nb) throws IMException
    {            
    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	getDocumentWithBridgeInfo(document, dn, nb);
    	updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);        
    	
    	if(compressedData.booleanValue() == true)
        {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewCompressedData();
        }            
        else
        {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewCompressedData();
        }

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressedData, compressedData+"");                  
    }
    
    /**
     * Same shape as setCompressedData, applied to the ssl element; the reported value is the
     * Boolean's text.
     */
    protected void setSslData(Boolean sslData, DistinguishedName dn, NameBinding nb) throws IMException
    {            
    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    	getDocumentWithBridgeInfo(document, dn, nb);
    	updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);        
    	
        if(sslData.booleanValue() == true)
        {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewSsl();
        }            
        else
        {
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewSsl();
        }                
        
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslData+"");                  
    }
       
    /**
     * Only connectOrder, windowSize and profile can be reset, and other ids in the set are
     * ignored. Each reset is a separate request that sends the no form of the element and reports
     * an empty string as the value; an empty set sends nothing.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, NameBinding nb, Set<?> attrIds) throws IMException
    {
        if(attrIds.contains(AttributeId.connectOrder))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithBridgeInfo(document, dn, nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);

            document.getRpc().getBridge().getRemote().getMessageVpn().addNewNo().addNewConnectOrder();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectOrder, "");                  
        }

        if(attrIds.contains(AttributeId.windowSize))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithBridgeInfo(document, dn, nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);

            // The no element for window size sits under the message spool, matching where
            // replaceMessageVpnAttributes sets it.
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewMessageSpool().addNewNo().addNewWindowSize();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.windowSize, "");                  
        }

        if(attrIds.contains(AttributeId.profile))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithBridgeInfo(document, dn, nb);
            updateDocumentWithRemoteVpnInfoForUpdate(document, dn, nb);

            // Resetting the profile sends the same no client-profile element as replacing it with
            // NullAttributeValue.
            document.getRpc().getBridge().getRemote().getMessageVpn().addNewUnidirectional().addNewNo().addNewClientProfile();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");                  
        }
    }    
       
	/**
	 * Lists the remote VPNs under one bridge, so the request's instance is the bridge DN rather
	 * than a remote VPN DN. It runs one detailed show for that bridge, local VPN and redundancy
	 * side and takes the first bridge in the reply. Each remote VPN entry becomes an attribute
	 * list and a DN built through the name binding. Only identity, connection settings, flags and
	 * two states are included; queue, window size and profile are filled only by getObject.
	 */
	@Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
                                                            List<ManagedObjectDetails> retList) throws IMException 
	{
        	// Reversing the bridge DN yields the same three values that getDocumentWithBridgeInfo
        	// reads for write requests.
        	DistinguishedName parentDn = request.getManagedObjectInstance();
        	NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);

        	AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        	String bridgeName = ((String) (dnAttrList.get(AttributeId.name)).getAttrValue());
        	String type = ((String) (dnAttrList.get(AttributeId.redundancyType)).getAttrValue());
        	DistinguishedName vpnDn = ((DistinguishedName) (dnAttrList.get(AttributeId.localMsgVpn)).getAttrValue());
        	String localVpnName = (String) vpnDn.getRDNValue();

        	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        	SEMPProtocolResponse response = null;

        	// The bridge and local VPN names are sent as name patterns, and only the first bridge
        	// in the reply is used.
        	document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
        	document.getRpc().getShow().getBridge().setVpnNamePattern(localVpnName);

        	if (type.equalsIgnoreCase("Backup"))
        	{
        		document.getRpc().getShow().getBridge().addNewBackup();
        	}
        	else
        	{
        		document.getRpc().getShow().getBridge().addNewPrimary();
        	}
        
        	document.getRpc().getShow().getBridge().addNewDetail();

        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        	// An empty bridge list yields no summaries rather than an error.
        	if (replyDocument.getRpcReply().getRpc().getShow()
        	                .getBridge().getBridges().sizeOfBridgeArray() > 0)
        	{
        		RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = 
        			replyDocument.getRpcReply().getRpc().getShow().
        			getBridge().getBridges().getBridgeArray(0);

        		int num = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
        		if (num > 0)
        		{
        			for (int i = 0; i < num; i++)
        			{
        				RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.
        				RemoteMessageVpnList.RemoteMessageVpn vpn = bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(i);

        				// A new list per entry, so attributes of one remote VPN never leak into
        				// the next.
        				AttributeList attrList = new AttributeList();
        				attrList.add(AttributeId.name, vpn.getVpnName());
        				attrList.add(AttributeId.bridgeName, bridgeName);
        				attrList.add(AttributeId.localMsgVpnName, localVpnName);
        				attrList.add(AttributeId.redundancyType, type);
        				
        				// Placeholders for absent keys are added first and added again below when
        				// the reply has the field; they match the metadata and getObject, so a DN
        				// built from an entry without a port carries -1, just as getObject
        				// expects.
        				attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
        				attrList.add(AttributeId.connViaAddr, NullAttributeValue.onlyInstance);
        				attrList.add(AttributeId.connViaPort, new Integer(-1));
        				attrList.add(AttributeId.physicalInterfaceName, NullAttributeValue.onlyInstance);

        				if(vpn.isSetRouterName())
        					attrList.add(AttributeId.routerName, vpn.getRouterName());
        				if(vpn.isSetConnectViaAddr())
        					attrList.add(AttributeId.connViaAddr, vpn.getConnectViaAddr());
        				if(vpn.isSetConnectViaPort())
        					attrList.add(AttributeId.connViaPort, new Integer (vpn.getConnectViaPort()));
        				// An empty interface string counts as absent, the same rule getObject
        				// applies.
        				if(vpn.isSetInterface())
        					if(vpn.getInterface().length() > 0)
        						attrList.add(AttributeId.physicalInterfaceName, vpn.getInterface());
        				
        				attrList.add(AttributeId.connectOrder, new Integer(vpn.getConnectOrder()));
        				// The flags are parsed from text: "yes" in any case gives true, and any
        				// other text gives false.
        				attrList.add(AttributeId.compressedData, new Boolean(vpn.getCompressed().equalsIgnoreCase("yes")));
        				attrList.add(AttributeId.sslData, new Boolean(vpn.getSsl().equalsIgnoreCase("yes")));
        				attrList.add(AttributeId.administrativeState, vpn.getAdminState());
        				attrList.add(AttributeId.connectionState, vpn.getConnectionState());
        				
        				attrList.add(AttributeId.username, vpn.getClientUsername());
        				        				
        				// The DN is derived from the bridge DN and these attributes through the
        				// metadata, and its first RDN attribute-value assertion is added to the
        				// list so the details also carry the naming value.
        				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
        				attrList.add(dn.getRDN().getAVA(0));        				
        				retList.add(new ManagedObjectDetails(nb, dn, attrList));

        			}
        		}
        	}

        	return;
        }
        
        
		/**
		 * Reads one remote VPN. Its bridge data come from the parent DN and its five identity keys
		 * from its own DN; a detailed show of the bridge is then sent, and the reply entries are
		 * searched for one whose name, router name, address, port and interface all match. The
		 * first match is returned with the full attribute set. No bridge, no entries or no match
		 * raises NoSuchObjectInstanceException.
		 */
		@Override
        protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
                                                                                                           throws IMException 
		{
            DistinguishedName dn = request.getManagedObjectInstance();

            DistinguishedName parentDn = dn.getParent();
            
            NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
            // Same bridge lookup as getDocumentWithBridgeInfo, repeated here because this path
            // builds a show request rather than a configuration request.
            AttributeList dnAttrList = parentNB.reverseDN(parentDn);
            String bridgeName = ((String)((dnAttrList.get(AttributeId.name)).getAttrValue()));
            String type = ((String)((dnAttrList.get(AttributeId.redundancyType)).getAttrValue()));
            DistinguishedName vpnDn = ((DistinguishedName)(dnAttrList.get(AttributeId.localMsgVpn)).getAttrValue());
            String localVpnName = ((String)vpnDn.getRDNValue());


            AttributeList remoteDnAttrList = nb.reverseDN(dn);
            String remoteVpnName = ((String)((remoteDnAttrList.get(AttributeId.name)).getAttrValue()));
            Object routerName = ((remoteDnAttrList.get(AttributeId.routerName)).getAttrValue());
            Object connViaAddr = ((remoteDnAttrList.get(AttributeId.connViaAddr)).getAttrValue());
            Object connViaPort = ((remoteDnAttrList.get(AttributeId.connViaPort)).getAttrValue());
            Object physicalIf = ((remoteDnAttrList.get(AttributeId.physicalInterfaceName)).getAttrValue());

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            SEMPProtocolResponse response = null;
           
            document.addNewRpc().addNewShow().addNewBridge().setBridgeNamePattern(bridgeName);
            document.getRpc().getShow().getBridge().setVpnNamePattern(localVpnName);

            if(type.equalsIgnoreCase("Backup"))
            {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else
            {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }

            document.getRpc().getShow().getBridge().addNewDetail();

            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            // An empty bridge list means the bridge or local VPN did not match, which is reported
            // as a missing remote VPN.
            if (replyDocument.getRpcReply().getRpc().getShow().getBridge().getBridges().sizeOfBridgeArray()==0)
            {
            	throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist", com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);
            }
            
            RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2 bridgeInfo = replyDocument.
                    getRpcReply().getRpc().getShow().getBridge().getBridges().
                    getBridgeArray(0);
           
            
            
            int num = bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray();
            
            if(bridgeInfo.getRemoteMessageVpnList().sizeOfRemoteMessageVpnArray() == 0)
            	throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist", com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);

           
            
            for(int i=0; i<num; i++)
            {
                AttributeList attrList = new AttributeList();
                RpcReplyDocument.RpcReply.Rpc.Show.Bridge.Bridges.Bridge2.RemoteMessageVpnList.RemoteMessageVpn vpn = 
                    bridgeInfo.getRemoteMessageVpnList().getRemoteMessageVpnArray(i);

                String retname = vpn.getVpnName();
                // Absent fields become the same placeholders the DN uses: NullAttributeValue for
                // the router name, address and interface, Integer -1 for the port, and an empty
                // interface string also counts as absent.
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
                
                

                // All five keys must be equal. Example: a DN with name "v1", no router name,
                // address "A", port 55555 and no interface matches an entry "v1" with address "A",
                // the same port and an empty interface, but not an entry "v1" that reports a
                // router name.
                if((retname.equals(remoteVpnName)) && (retRouterName.equals(routerName))
                        && (retConnViaAddr.equals(connViaAddr))
                        && (retConnViaPort.equals(connViaPort))
                        && (retPhyInterface.equals(physicalIf)))
                {

                    attrList.add(AttributeId.name, retname);
                    attrList.add(AttributeId.bridgeName, bridgeName);
                    attrList.add(AttributeId.localMsgVpnName, localVpnName);
                    attrList.add(AttributeId.redundancyType, type);

                    attrList.add(AttributeId.routerName, retRouterName);
                    attrList.add(AttributeId.connViaAddr, retConnViaAddr);
                    attrList.add(AttributeId.connViaPort, retConnViaPort);                      
                    attrList.add(AttributeId.physicalInterfaceName, retPhyInterface);
                                            
                    // From here the list holds the full detail, including queue, window size,
                    // failure reasons and profile, which summaries leave out.
                    attrList.add(AttributeId.passwordConfigured, vpn.getPasswordConfigured());
                    attrList.add(AttributeId.connectOrder, new Integer(vpn.getConnectOrder()));
                    attrList.add(AttributeId.compressedData, new Boolean(vpn.getCompressed().equalsIgnoreCase("yes")));
                    attrList.add(AttributeId.sslData, new Boolean(vpn.getSsl().equalsIgnoreCase("yes")));

                    attrList.add(AttributeId.username, vpn.getClientUsername());

                    
                    attrList.add(AttributeId.administrativeState, vpn.getAdminState());  
                    attrList.add(AttributeId.connectionState, vpn.getConnectionState());
                    attrList.add(AttributeId.lastConnectFailReason, vpn.getLastConnectionFailureReason());

                    
                    attrList.add(AttributeId.queueName, vpn.getQueueName());             
                    attrList.add(AttributeId.queueBindState, vpn.getQueueBindState());
                    attrList.add(AttributeId.lastQueueBindFailReason, vpn.getLastQueueBindFailureReason());
                    attrList.add(AttributeId.queueBindUptimeInSeconds, new Long(vpn.getQueueBindUptimeInSeconds().longValue()));

                    
                    attrList.add(AttributeId.windowSize, new Long(vpn.getMessageSpoolWindowSize().longValue())); 
     
                    // The reply gives only a profile name, so it is turned into a ClientProfile DN
                    // under this object's grandparent, keyed by that name and the local VPN DN;
                    // this is the same DN form that replaceMessageVpnAttributes accepts for
                    // profile.
                    String profile = vpn.getUnidirectionalClientProfile();                 
                    AttributeList profileDnAttrList = new AttributeList();
                    profileDnAttrList.add(AttributeId.name, profile);
                    profileDnAttrList.add(AttributeId.msgVpn, vpnDn);

                    DistinguishedName profileDN = createDN(dn.getParent().getParent(),
                            com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
                    attrList.add(AttributeId.profile, profileDN);                        

                    retList.add(new ManagedObjectDetails(nb, dn, attrList));
                    // Stops at the first match, so later entries are not examined.
                    return;
                }
            }
            // Reached only when no entry matched all five keys.
            throw new NoSuchObjectInstanceException("Remote Message VPN doesn't exist", com.dorlavan.im.objects.router.RemoteMessageVPN.class, dn);
        }
}
