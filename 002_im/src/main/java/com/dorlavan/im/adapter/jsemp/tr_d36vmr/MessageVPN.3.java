package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.AuthorizationGroup;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Maps IM create, delete and set requests for a message VPN onto SEMP RPC documents and sends each
 * through m_protocolAdapter, one request per change.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	/**
	 * Shared by all instances and passed to the name binding when the DN of a new VPN is built.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();


    @Override
    public DistinguishedName performRequest( final IMCreateRequest request,
                                             final NameBinding nb ) throws IMException
    {
        // The DN is worked out before any request is sent, so a naming failure leaves the router
        // untouched.
        DistinguishedName dn = nb.getDN( request.getSuperiorObjectInstance(),
                request.getAttributeList(),
                Meta );

        // The name attribute must be present and hold a String; every later request is keyed on
        // it.
        String vpnName = (String)(request.getAttributeList().get( AttributeId.name ).getAttrValue());

        RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        rpcDocument.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName( vpnName );

        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        // The VPN has to exist before its attributes or authorization groups can be set, so the
        // create goes out first.
        this.m_protocolAdapter.sendCreate( reqMsg );

        // A plain create carries only the name; only a create-set also has attributes and groups
        // to apply.
        if (request instanceof IMCreateSetRequest)
        {
    		// A create has no set-to-default list, so null is passed for it.
    		replaceMessageVpnAttributes( vpnName,
                                         dn,
                                         request.getAttributeList(),
                                         null );

    		addNewAuthorizationGroups( vpnName, request.getAttributeList().get( AttributeId.authorizationGroupsAddDelete ) );
        }

        return dn;
    }

    

    @Override
    public void performRequest( final IMDeleteRequest request,
                                final NameBinding nb ) throws IMException
    {
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();		
		// On delete the name comes from the DN of the managed instance, not from an attribute
		// list.
		String vpnName = (String)getDNAttribute( request.getManagedObjectInstance(),
				nb,
				AttributeId.name );
		rpcDocument.addNewRpc().addNewNo().addNewMessageVpn().setVpnName( vpnName );
		
		SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
		m_protocolAdapter.sendDelete( reqMsg , request.getManagedObjectInstance() );
    }   

    
    
    @Override
    public void performRequest( final IMSetRequest request,
                                final NameBinding nb ) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String vpnName = (String)getDNAttribute( request.getManagedObjectInstance(),
                nb,
                AttributeId.name );
        AttributeList replaceAttributes = request.getModificationList().getReplaceAttributes();
        AttributeList addToSetAttributes = request.getModificationList().getAddToSetAttributes();
        AttributeList removeFromSetAttributes = request.getModificationList().getRemoveFromSetAttributes();
        Set<?> setToDefaultAttributes = request.getModificationList().getSetToDefaultAttributes();
        // Order: replaced values first, then resets to default, then set additions and removals.
        replaceMessageVpnAttributes( vpnName, dn, replaceAttributes, setToDefaultAttributes );
        setToDefaultConfigAttrs( vpnName, dn, setToDefaultAttributes );
        addRemoveVpnAttributes( vpnName, addToSetAttributes, removeFromSetAttributes );
    }


	private void addRemoveVpnAttributes( String vpnName,
			AttributeList addToSetAttrs,
			AttributeList removeFromSetAttrs )
	throws IMException
	{
	    // add values to sets
	    addNewAuthorizationGroups( vpnName, addToSetAttrs.get( AttributeId.authorizationGroupsAddDelete ) );

	    // remove values from sets
	    deleteAuthorizationGroups( vpnName, removeFromSetAttrs.get( AttributeId.authorizationGroupsAddDelete ) );
	    // Edited and reordered groups are both read from the add-to-set list, after additions and
	    // removals, so a reorder can refer to groups added in the same request.
	    editAuthorizationGroups( vpnName, addToSetAttrs.get( AttributeId.authorizationGroupsEdited ) );
	    reorderAuthorizationGroups( vpnName, addToSetAttrs.get( AttributeId.authorizationGroupsReordered ) );
	}

	// Places each group right after the one before it in the set's order.
	@SuppressWarnings( "unchecked" )
	private void reorderAuthorizationGroups( String vpnName, Attribute attribute )
	throws IMException
	{
	    // For the set [A, B, C] this sends "B after A", then "C after B". The first group is never
	    // moved, and an empty or one-element set sends nothing. The result follows the set's
	    // iteration order.
	    String prev = null;
        if (attribute != null && attribute.getAttrValue() != null)
	    {	        
	        // Unlike the other group attributes, this set holds group names, not
	        // AuthorizationGroup objects.
	        Set<String> auths = (Set<String>)(attribute.getAttrValue());
	        
	        for (String auth : auths)
	        {
	            if (prev != null)
	                moveGroup( vpnName, prev, auth );
	            
	            prev = auth;
	        }	            
	    }
	}
	
	private void moveGroup( String vpnName, String prev, String auth)
	throws IMException
	{
	    RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );
	    
	    RpcDocument.Rpc.MessageVpn.Authorization auth0 = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth0.addNewUserClass();
	    // Every authorization request in this class nests the group under the client user class.
	    userClass.addNewClient();

	    
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup authGroup = userClass.addNewAuthorizationGroup();      
	    authGroup.setName( auth );
	     
        
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup.Order order = authGroup.addNewOrder();      
        order.setAuthorizationGroupName( prev );
        // The empty "after" element places auth directly after prev.
        order.addNewAfter();
       
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
	    
        // The reply is tied to the reorder attribute and to the group that was moved.
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroupsReordered, auth );
	}

    private void addNewAuthorizationGroups( String vpnName, Attribute attribute ) throws IMException
    {
        if (attribute != null && attribute.getAttrValue() != null)
        {
            // The value must be a Set of AuthorizationGroup, or the loop fails with a
            // ClassCastException.
            Set<AuthorizationGroup> authorizationGroups = (Set<AuthorizationGroup>)(attribute.getAttrValue());
            for (AuthorizationGroup authGroup : authorizationGroups)
            {
            	// The group is created before its profiles or status are set, since those requests
            	// name an existing group.
            	createAuthorizationGroup( vpnName, authGroup.getName() );
                
            	// A profile named "default" gets no request; any other name is set after creation.
            	if ( !"default".equals( authGroup.getAclProfileName() ) )
            		setAclProfileForAuthorizationGroup( vpnName, authGroup );
            	
            	if ( !"default".equals( authGroup.getClientProfileName() ) )
            		setClientProfileForAuthorizationGroup( vpnName, authGroup );
            	
            	// A group that is not enabled gets no status request after creation.
            	if ( authGroup.isEnabled() )
                	enableAuthorizationGroup( vpnName, authGroup.getName() );
            }
        }
    }
    
    
    
    private void deleteAuthorizationGroups( String vpnName, Attribute attribute ) throws IMException
    {
        if (attribute != null && attribute.getAttrValue() != null)
        {
            Set<AuthorizationGroup> authorizationGroups = (Set<AuthorizationGroup>)(attribute.getAttrValue());
            for (AuthorizationGroup authGroup : authorizationGroups)
            {
            	// Each group is shut down before it is deleted.
            	shutdownAuthorizationGroup( vpnName, authGroup.getName() );
            	
                deleteAuthorizationGroup( vpnName, authGroup.getName() );
            }
        }
    }
    
    
    
    private void editAuthorizationGroups( String vpnName, Attribute attribute ) throws IMException
    {
    	if (attribute != null && attribute.getAttrValue() != null)
        {
    		Set<AuthorizationGroup> authorizationGroups = (Set<AuthorizationGroup>)(attribute.getAttrValue());
    		
    		for (AuthorizationGroup authGroup : authorizationGroups)
        	{
    			// An edit first shuts the group down, then sends both profiles, even ones named
    			// "default". It is re-enabled only if marked enabled, so a disabled group stays
    			// shut down.
    			shutdownAuthorizationGroup( vpnName, authGroup.getName() );
    			
    			setAclProfileForAuthorizationGroup( vpnName, authGroup );
    	    	
    	    	setClientProfileForAuthorizationGroup( vpnName, authGroup );
    	    	
    			if ( authGroup.isEnabled() )
    				enableAuthorizationGroup( vpnName, authGroup.getName() );		
        	}    		
        }
    }
    
    
    
	private void setClientProfileForAuthorizationGroup( String vpnName, AuthorizationGroup authGroup )
	throws IMException
	{
	    RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup authGroupXml = userClass.addNewAuthorizationGroup();      
	    authGroupXml.setName( authGroup.getName() );
	     
        authGroupXml.addNewClientProfile().setName( authGroup.getClientProfileName() );        
       
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
	    
        // The reply is tied to the authorizationGroups attribute and the whole group object.
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroups, authGroup );
	}

	
	
	private void setAclProfileForAuthorizationGroup( String vpnName, AuthorizationGroup authGroup )
	throws IMException
	{
	    RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
        RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup authGroupXml = userClass.addNewAuthorizationGroup();      
	    authGroupXml.setName( authGroup.getName() );
	     
	    authGroupXml.addNewAclProfile().setName( authGroup.getAclProfileName() );        
       
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
	    
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroups, authGroup );
	}



	private void deleteAuthorizationGroup( String vpnName, String authGroupName )
	throws IMException
	{
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
	    // The create and delete requests differ only in this element: a "no" wrapped around the
	    // group name.
	    userClass.addNewNo().addNewAuthorizationGroup().setName( authGroupName );
	     
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroups, authGroupName );
	}
	
	
	
	private void setStatusForAuthorizationGroup( String vpnName, String authGroupName, boolean enabled )
	throws IMException
	{	    
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass.AuthorizationGroup authGroup = userClass.addNewAuthorizationGroup();      
	    authGroup.setName( authGroupName );
	    
	    // Enabling is sent as "no shutdown" and disabling as "shutdown", so the flag reads the
	    // opposite way from the element.
	    if ( enabled )
	    {
	    	authGroup.addNewNo().addNewShutdown();
	    }
	    else
	    {
	    	authGroup.addNewShutdown();
	    }
	     
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        
        m_protocolAdapter.sendSet( reqMsg, AttributeId.authorizationGroups, authGroupName );
	}
	
	
	
	private void shutdownAuthorizationGroup( String vpnName, String authGroupName )
	throws IMException
	{
		setStatusForAuthorizationGroup( vpnName, authGroupName, false );
	}
	
	
	
	private void enableAuthorizationGroup( String vpnName, String authGroupName )
	throws IMException
	{
		setStatusForAuthorizationGroup( vpnName, authGroupName, true );
	}

	

	private void createAuthorizationGroup( String vpnName, String authGroupName ) throws IMException
	{
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
	    RpcDocument.Rpc.MessageVpn messageVpn = rpcDocument.addNewRpc().addNewMessageVpn();
	    messageVpn.setVpnName( vpnName );

	    RpcDocument.Rpc.MessageVpn.Authorization auth = messageVpn.addNewAuthorization();
	    
	    RpcDocument.Rpc.MessageVpn.Authorization.UserClass userClass = auth.addNewUserClass();
	    userClass.addNewClient();
	    
	    // The create element holds only the name; profiles and status are sent in separate
	    // requests.
	    userClass.addNewCreate().addNewAuthorizationGroup().setName( authGroupName );   
	     
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        
        m_protocolAdapter.sendCreate( reqMsg );
	}
	

	
	
	private void setMaxConnections( Attribute attribute, String vpnName ) throws IMException
	{
		RpcDocument rpcDocument = null;
		
        if (attribute != null)
        {
        	// Expects a non-null Long in int range; intValue keeps only the low 32 bits.
        	Long maxConnections = (Long)( attribute.getAttrValue() );
        	
            rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
            rpcDocument.getRpc().getMessageVpn().addNewMaxConnections().setValue( maxConnections.intValue() );
            
            SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.maxConnections, maxConnections );
        }
        
    }
	
	
	
    private void setToDefaultMaxConnections( String vpnName ) throws IMException
    {
    	RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
        // Resetting to default is sent as a "no" around an empty max-connections element, with no
        // value.
        rpcDocument.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
        
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        this.m_protocolAdapter.sendSet( reqMsg, AttributeId.maxConnections, "" );
    }

	
	
	private void setConnectionsThresholdValue( Attribute clientConnectionsSetValue, Attribute clientConnectionsClearValue, String vpnName )
	throws IMException
	{
		RpcDocument rpcDocument = null;
		
		// Both thresholds in one request when both are given. Otherwise only the one present is
		// sent, and nothing is sent if neither is.
		if ( clientConnectionsSetValue != null && clientConnectionsSetValue.getAttrValue() != null &&
			 clientConnectionsClearValue != null && clientConnectionsClearValue.getAttrValue() != null )
		{
			Long connectionsSV = (Long)( clientConnectionsSetValue.getAttrValue() );
        	Long connectionsCV = (Long)( clientConnectionsClearValue.getAttrValue() );
        	
            rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
            
            rpcDocument.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue( connectionsSV.intValue() );
            // These getters return the event, connections and thresholds elements created on the
            // line above.
            rpcDocument.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue( connectionsCV.intValue() );
            
            SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            // A combined request is reported under the set-value attribute only.
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.connectionsSetValue, connectionsSV );
            
		}
		else if ( clientConnectionsSetValue != null && clientConnectionsSetValue.getAttrValue() != null  )
		{
			Long connectionsSV = (Long)( clientConnectionsSetValue.getAttrValue() );
			
	        rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
	            
	        rpcDocument.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue( connectionsSV.intValue() );
	        
	        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.connectionsSetValue, connectionsSV );
		}
		else if ( clientConnectionsClearValue != null && clientConnectionsClearValue.getAttrValue() != null  )
		{
			Long connectionsCV = (Long)( clientConnectionsClearValue.getAttrValue() );
			
	        rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
	            
	        rpcDocument.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue( connectionsCV.intValue() );
	        
	        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.connectionsClearValue, connectionsCV );
		}
	}   
	

	
	private void setMaxConnectionsSmf( Attribute attribute, String vpnName ) throws IMException
	{
		RpcDocument rpcDocument = null;
		
        if (attribute != null)
        {
        	Long maxConnectionsSmf = (Long)( attribute.getAttrValue() );
        	
            rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
            // Same narrowing as setMaxConnections, applied to the SMF service limit.
            rpcDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewMaxConnections().setValue( maxConnectionsSmf.intValue() );
            
            SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
            this.m_protocolAdapter.sendSet( reqMsg, AttributeId.maxConnectionsSmf, maxConnectionsSmf );
        }
        
    }
	
	
	
    private void setToDefaultMaxConnectionsSmf( String vpnName ) throws IMException
    {
    	RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        rpcDocument.addNewRpc().addNewMessageVpn().setVpnName( vpnName );
        rpcDocument.getRpc().getMessageVpn().addNewService().addNewSmf().addNewNo().addNewMaxConnections();
        
        SEMPProtocolRequest reqMsg = new SEMPProtocolRequest( rpcDocument );
        this.m_protocolAdapter.sendSet( reqMsg, AttributeId.maxConnectionsSmf, "" );
    }
}
