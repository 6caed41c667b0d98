/*
 * Maps IM management requests for a router publisher onto SEMP version 5.0 RPC documents and reads
 * SEMP replies back into IM attribute lists. Create, delete, set and action requests each build a
 * fresh RpcDocument and send it through the inherited m_protocolAdapter. Get requests parse the
 * RpcReplyDocument into an AttributeList wrapped in ManagedObjectDetails. The static Meta object
 * is built once when the class loads and describes the publisher's attributes, defaults, child
 * object and two actions. Create and set share replacePublisherAttrs, which sends the profile and
 * then the password, and adds a backup element to each request when the publisher is of backup
 * type.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ConnectionStats;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.ConnectionDetailsType;
import sempSchemaV5_0.ConnectionsType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

//=======================================================================
/**
* IM Agent-Object Implementation for Publisher
*/
public class Publisher extends JSEMPObject implements com.dorlavan.im.objects.router.Publisher {

    /** 
     * The ManagedObjectMetaData that describes this object's metadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    //-------------------------------------------------------------------
    private static ManagedObjectMetadata InitializeMeta() 
    {
        // Filled in step by step below and published through the static Meta field, which
        // getMetadata returns for every instance.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Registers a CurrentData child under Publisher with the rdn name "CurrentData-Publisher"
        // and the currentDataId attribute.
        meta.add( com.dorlavan.im.objects.router.Publisher.class,
            new Object[][] {
             { "CurrentData-Publisher", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
            } );

        
        meta.add( newAttributeMetadata( AttributeId.publisherId,         0) );

        // Attributes
        meta.add( newAttributeMetadata( AttributeId.connectionStatus,    2) );
        meta.add( newAttributeMetadata( AttributeId.connectionCount ,    2) );		

        meta.add( newAttributeMetadata( AttributeId.lastConnEvent,       2) );
        meta.add( newAttributeMetadata( AttributeId.lastConnEventTime,   2) );
        meta.add( newAttributeMetadata( AttributeId.clientAddress,       2) );
        meta.add( newAttributeMetadata( AttributeId.connectionStats,     2) );		
        meta.add( newAttributeMetadata( AttributeId.creator,             2) );
        
        // Configuration Attributes
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // A throwaway publisher element is built only so that xgetName can expose the schema type
        // of the SEMP name field, which the name attribute's metadata then carries.
        document.addNewRpc().addNewPublisher().setName(" ");
        SchemaType nameType = document.getRpc().getPublisher().xgetName().schemaType();
        AttributeMetadata am = Publisher.newAttributeMetadata(AttributeId.name,            3, nameType);
        // The facet limits names to 1 to 32 letters, digits or underscores: "pub_01" matches,
        // while "pub-01" does not because a hyphen is outside the character class.
        am.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add( am );
        
        // As with the name, a password element is created on the same throwaway document only so
        // that its schema type can be read.
        document.getRpc().getPublisher().addNewPassword().setPassword("a");
        SchemaType passwdType = document.getRpc().getPublisher().getPassword().xgetPassword().schemaType();
        // The password defaults to NullAttributeValue, and replacePublisherAttrs turns that value
        // into a "no password" command.
        meta.add( newAttributeMetadata( AttributeId.password,  69, NullAttributeValue.onlyInstance, passwdType) );

        meta.add( newAttributeMetadata( AttributeId.passwdConfigured, 2) );
        // The profile also defaults to NullAttributeValue; getObject reports the same value when
        // the reply has no single profile.
        meta.add( newAttributeMetadata( AttributeId.profile,          39, NullAttributeValue.onlyInstance) );
        meta.add( newAttributeMetadata( AttributeId.protocol,         2) );
        // The default is "Primary". Only a type equal to "backup", ignoring case, changes how
        // requests are built; any other value, including this default, gives a plain publisher
        // element.
        meta.add( newAttributeMetadata( AttributeId.type,             3, "Primary") );

        // Action Metadata
        meta.add( new ActionMetadata( "clearPublisherDataplaneStats" ) );
        // These two action names must match the strings tested in performAction exactly, or the
        // action is rejected with UnsupportedOperationException.
        meta.add( new ActionMetadata( "clearPublisherMessageSpoolStats" ) );

        return meta;
    }

    //-------------------------------------------------------------------
    public Publisher(
        IM_SEMPProtocolAdapterv5_0 protocolAdapter 
        )
    {
        // The adapter goes to JSEMPObject, and every SEMP send below goes through the inherited
        // m_protocolAdapter.
        super(protocolAdapter);
    }

    //-------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    public ManagedObjectMetadata getMetadata() { return Meta; }

	/**
	 * The DN is derived from the superior instance and the supplied attributes before any SEMP
	 * request is sent. The name attribute must be present and must hold a String, because it is
	 * cast directly.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        
        // Get DistinguishedName
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        
        // Get the publisher username
        String publisher = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

        // Do a SEMP request to create the object
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The create document carries only the name and an optional backup marker. Profile and
        // password are sent afterwards as separate requests.
        document.addNewRpc().addNewPublisher().setName(publisher);

        // Take a look if object should be backup type
        boolean isBackup = false;
        Attribute typeAttr = request.getAttributeList().get(AttributeId.type);
        if(typeAttr != null) {
        	String type = (String)typeAttr.getAttrValue();
        	// The comparison ignores case. "Backup" or "BACKUP" adds the backup element and sets
        	// isBackup, which later attribute requests reuse. "Primary" adds nothing.
        	if(type.equalsIgnoreCase("backup")) {
                document.getRpc().getPublisher().addNewBackup();
                isBackup = true;
        	}
        }

        // The create must be sent before replacePublisherAttrs, because the requests sent there
        // address a publisher that already exists on the router.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // Replace any config attributes that have been passed in.
        replacePublisherAttrs(publisher, dn, request.getAttributeList(), isBackup);
        
        // The caller receives the DN computed from the name binding, not one read back from the
        // router.
        return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

        // Get the publisher ID
        String publisher = (String)getDNAttribute( request.getManagedObjectInstance(), nb, AttributeId.name);
		// Deletion uses the SEMP "no publisher" form, naming the publisher by the name attribute
		// taken from the instance DN.
		document.addNewRpc().addNewNo().addNewPublisher().setName(publisher);
		
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {

        // Get the publisher ID
        String publisher = (String)getDNAttribute( request.getManagedObjectInstance(), nb, AttributeId.name);
        // Take a look if is backup type
        String type = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.type);
        // A missing type attribute gives null here, and isBackup maps null to false.
        boolean isBackup = isBackup(type);
        
        // Replace any config attributes that need to be changed. 
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        // Replacements are applied before defaults. If a profile is both replaced and set to
        // default in one request, the profile is first set and then cleared by the "no profile"
        // request.
        replacePublisherAttrs(publisher, request.getManagedObjectInstance(), attrs, isBackup);

        // Set any config attributes that need to be set to default.
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // Only the profile id in this set has any effect; setToDefaultPublisherAttrs ignores other
        // ids.
        setToDefaultPublisherAttrs(publisher, request.getManagedObjectInstance(), attrIds, isBackup);
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {

        // Dispatch is by exact, case-sensitive action name. Both branches address the publisher
        // through setUsername, not setName.
        if (action.getName().equals( "clearPublisherDataplaneStats" )) {

            String publisher = (String)getDNAttribute( action.getManagedObjectInstance(), nb, AttributeId.name);

            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewClear().addNewPublisher().setUsername(publisher);
            // The dataplane and stats elements both go under the same clear/publisher element, so
            // a single request clears them together.
            document.getRpc().getClear().getPublisher().addNewDataplane();
            document.getRpc().getClear().getPublisher().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearPublisherDataplaneStats");

        } else if (action.getName().equals( "clearPublisherMessageSpoolStats" )) {

            String publisher = (String)getDNAttribute( action.getManagedObjectInstance(), nb, AttributeId.name);

            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewClear().addNewPublisher().setUsername(publisher);
            document.getRpc().getClear().getPublisher().addNewMessageSpoolStats();
            // The action name given to sendAction is the same string that selected this branch.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearPublisherMessageSpoolStats");

        } else {
            // Any other name fails here, and both supported branches return null.
            throw new UnsupportedOperationException(action.getName());
        }

        return null;
	}
	
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

        // Create a SEMP request to get all objects.
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

        String pubName = getName(request);
        SEMPProtocolResponse response = null;

        // A null name means the caller wants every publisher. The wildcard "*" is sent with the
        // sendGet overload that takes false; a specific name uses the one-argument form.
        if (pubName == null) {
	        document.addNewRpc().addNewShow().addNewPublisher().setName("*");
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else {
	        document.addNewRpc().addNewShow().addNewPublisher().setName(pubName);
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Each index below this count is read from the same reply document, one managed object per
        // publisher element.
        int numPublishers = replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray().length;

        // Foreach publisher in the message, create and add a CE list to
        // the input list.
        for( int i=0; i < numPublishers; i++ ) {

        	AttributeList attrList = new AttributeList();

        	// Get the publisher profile name
            String[] profiles = replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(i).getProfileArray();            
            // The profile is added only when exactly one is reported; otherwise it is left out,
            // unlike type and protocol, which get NullAttributeValue.
            if(profiles.length == 1) {
                // Here the request's instance is the container being listed, so the profile DN is
                // built directly under it. getObject uses dn.getParent() instead, because its DN
                // names the publisher itself.
                DistinguishedName profileDN = createDN( request.getManagedObjectInstance(), com.dorlavan.im.objects.router.PublisherProfile.class, AttributeId.name, profiles[0].trim());
                attrList.add( AttributeId.profile, profileDN );
            }
            
            // Get the type of the publisher
            String[] type = replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(i).getTypeArray();
            if(type.length == 1) {
                attrList.add( AttributeId.type, type[0].trim());
            } else {
                attrList.add( AttributeId.type, NullAttributeValue.onlyInstance);            	
            }
            
            // Get the protocol of the publisher 
            String[] protocol = replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(i).getProtocolWseCsmpArray();
            if(protocol.length == 1) {
            	attrList.add(AttributeId.protocol, protocol[0].trim());
            } else {
            	attrList.add(AttributeId.protocol, NullAttributeValue.onlyInstance);
            }
            
	        // Get the connection status
            boolean[] connectionStatus = replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(i).getConnectionUpArray();
            // The connection status is left out entirely unless the reply holds exactly one value.
            if(connectionStatus.length == 1) {
                attrList.add( AttributeId.connectionStatus, new Boolean(connectionStatus[0]) );
            }

            // Get the client address, if connected
            
            if(replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(i).getDataChannelIpAddressArray().length > 0) {
                attrList.add(AttributeId.clientAddress, replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(i).getDataChannelIpAddressArray(0));
            } else {
            	attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance);
            }

            // Get the publisher username
            String name = replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(i).getUserName().trim();
            // The name must be in attrList before nb.getDN runs, because the binding builds the
            // RDN from the attributes in the list.
            attrList.add(AttributeId.name, name);
            // Create the DistinguishedName with the RDN name-value substituted in.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Publisher.Meta);
            // The RDN's first attribute-value assertion is also added to the list, so the returned
            // attributes include the naming value.
            attrList.add(dn.getRDN().getAVA(0));

            // Add the ManagedObject to the return list.
            retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
        }        
	}

    //------------------------------------------------------------------------
    // Conditionally replace config parameters for a managed object
    public void replacePublisherAttrs(
        String               publisher,
        DistinguishedName    dn, 
        AttributeList        attrs,
        boolean              isBackup
        ) throws IMException { 

        // Each attribute is sent in its own SEMP request.
        
        // Set profile first.
        Attribute profile = attrs.get(AttributeId.profile);
        // The profile is handled before the password. Each of them is sent as its own SEMP
        // request, so a failure on the profile stops the call before the password is sent.
        if( profile != null ) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewPublisher().setName(publisher);
            
    		// Add a backup element if needed.
    		if (isBackup) {
    			// A backup publisher must be addressed with the backup element in every config
    			// request, matching how it was created.
    			document.getRpc().getPublisher().addNewBackup();
    		}
            
            // Verify that the profile reference is valid
            DistinguishedName profileDN = (DistinguishedName)profile.getAttrValue();
            // The profile reference is checked with validateDN against the Router and
            // PublisherProfile classes before any profile request is sent.
            validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.PublisherProfile.class, AttributeId.profile);
        	
            // The router receives only the profile's RDN value as its name. For example, a DN
            // whose RDN value is "p1" sends profile name "p1".
            document.getRpc().getPublisher().addNewProfile().setName((String)profileDN.getRDNValue());
            this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);        	
        }

        // Set password
        Attribute passwordAttr = attrs.get(AttributeId.password);
        if( passwordAttr != null ) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewPublisher().setName(publisher);
            
    		// Add a backup element if needed.
    		if (isBackup) {
    			document.getRpc().getPublisher().addNewBackup();
    		}
            
        	// NullAttributeValue means "remove the password" and sends the "no password" form with
        	// "" recorded for the attribute. Any other value is cast to String and set as given.
        	if( passwordAttr.getAttrValue() instanceof NullAttributeValue ) {
	            document.getRpc().getPublisher().addNewNo().addNewPassword();
	            this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.password, "");        	
        	}
        	else {
	            String password = (String)passwordAttr.getAttrValue();
	            document.getRpc().getPublisher().addNewPassword().setPassword(password);
	            this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.password, password);        	
        	}
        }
    }

    //------------------------------------------------------------------------
    // For attributes that have default values, set the attributes to their default values.
    // We expect that only certain attributes are mutable in the 'modify' command.      
    public void setToDefaultPublisherAttrs(
        String               publisher,
        DistinguishedName    dn, 
        Set<?>                attrIds,
        boolean              isBackup
        ) throws IMException { 

        // Set profile first.
        if( attrIds.contains(AttributeId.profile) ) {
            RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
            document.addNewRpc().addNewPublisher().setName(publisher);
            
    		// Add a backup element if needed.
    		if (isBackup) {
    			document.getRpc().getPublisher().addNewBackup();
    		}
    		
            // "no profile" returns the publisher to having no profile, which matches the
            // NullAttributeValue default in Meta.
            document.getRpc().getPublisher().addNewNo().addNewProfile(); // reset to default: no profile
            this.m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");        	
        }
    }
    
    //-------------------------------------------------------------------
    @SuppressWarnings("deprecation")
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Construct the detailed managed object

        DistinguishedName dn = request.getManagedObjectInstance();

        // Our attribute list
        AttributeList attrList = new AttributeList();

        // Get the publisher ID
        String publisher = (String)getDNAttribute( dn, nb, AttributeId.name);

        // ---> CONFIGURATION DATA <---

        // Create a SEMP request to get the config.            
        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The first show request fetches the configuration for just this publisher.
        document.addNewRpc().addNewShow().addNewPublisher().setName(publisher);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Check if the Publisher DN exists
        if(replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray().length == 0) {
            // An empty publisher list in the reply means the router has no such publisher.
            throw new NoSuchObjectInstanceException("Publisher doesn't exist", com.dorlavan.im.objects.router.Publisher.class, dn);
        }

        RpcReplyDocument.RpcReply.Rpc.Show.Publisher.Publishers.Publisher2 pubInfo = 
            replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(0);

        String retPubName = pubInfo.getUserName().trim();
        // The first returned entry must have the same trimmed user name as the requested
        // publisher; a different name is also reported as a missing instance.
        if(!publisher.equals(retPubName)) {
            throw new NoSuchObjectInstanceException("Publisher doesn't exist: " + publisher, com.dorlavan.im.objects.router.Publisher.class, dn);
        }

        // Set the publisher name
        attrList.add( AttributeId.name, publisher);

        // Get the profile name
        String[] profiles = pubInfo.getProfileArray();
        if(profiles.length == 1) {

            // The profile DN is built under the publisher's parent, so it sits beside the
            // publisher rather than under it.
            DistinguishedName profileDN = createDN( dn.getParent(), com.dorlavan.im.objects.router.PublisherProfile.class, AttributeId.name, profiles[0].trim());
            attrList.add( AttributeId.profile, profileDN );

        } else {
            attrList.add( AttributeId.profile, NullAttributeValue.onlyInstance );
        }

        // Get the protocol
        String[] protocol = pubInfo.getProtocolWseCsmpArray();
        if(protocol.length == 1) {
            attrList.add( AttributeId.protocol, protocol[0].trim());
        } else {
            attrList.add( AttributeId.protocol, NullAttributeValue.onlyInstance );
        }

        // Get the creator
        String[] creator = pubInfo.getCreatorArray();
        if(creator.length == 1) {
            attrList.add( AttributeId.creator, creator[0].trim());
        } else {
            attrList.add( AttributeId.creator, NullAttributeValue.onlyInstance );
        }

        // Get the type
        String[] type = pubInfo.getTypeArray();
        if(type.length == 1) {
            attrList.add( AttributeId.type, type[0].trim());
        } else {
            attrList.add( AttributeId.type, NullAttributeValue.onlyInstance);               
        }

        // Get password configured flag
        boolean[] passwordConfigured = pubInfo.getPasswordConfiguredArray();
        // passwordConfigured is reported only when exactly one flag is present; a null or
        // differently sized array gives NullAttributeValue.
        if(passwordConfigured != null && passwordConfigured.length == 1) {
            attrList.add( AttributeId.passwdConfigured, Boolean.valueOf(passwordConfigured[0]) );
        } else {
            attrList.add( AttributeId.passwdConfigured, NullAttributeValue.onlyInstance);
        }

        // Get the traffic state of the Publisher
        ConnectionDetailsType connDetails = pubInfo.getConnectionDetails();
        // The connection summary (up flag, count, last event and its time) comes from the
        // configuration reply, not from the connections query below.
        boolean connectionStatus = connDetails.getConnectionUp();
        attrList.add( AttributeId.connectionStatus, new Boolean(connectionStatus) );
        attrList.add( AttributeId.connectionCount, connDetails.getConnectCount());
        attrList.add( AttributeId.lastConnEvent, connDetails.getLastConnectEvent());
        attrList.add( AttributeId.lastConnEventTime, connDetails.getLastConnectEventTime());

        // ---> OPERATIONAL DATA <---

        // Get the connection details
        document = IM_SEMPProtocolAdapterv5_0.newDocument();
        // A second show request adds the connections element to fetch live connection data for the
        // same publisher.
        document.addNewRpc().addNewShow().addNewPublisher().setName(publisher);
        document.getRpc().getShow().getPublisher().addNewConnections();

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();

        // Both attributes are added with NullAttributeValue up front so they always appear. When a
        // connection is reported, the adds below supply real values for the same ids.
        attrList.add(AttributeId.clientAddress, NullAttributeValue.onlyInstance );
        attrList.add(AttributeId.connectionStats, NullAttributeValue.onlyInstance );
        
        if (replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().sizeOfPublisherArray() > 0) {
            RpcReplyDocument.RpcReply.Rpc.Show.Publisher.Publishers.Publisher2 publisherType = replyDocument.getRpcReply().getRpc().getShow().getPublisher().getPublishers().getPublisherArray(0);

            // Only the first reported connection is used for the client address and the
            // statistics.
            if (publisherType.sizeOfConnectionArray() > 0) {
                ConnectionsType connection = publisherType.getConnectionArray(0);

                attrList.add( AttributeId.clientAddress, connection.getForeignAddress() );

                // The statistics object is keyed by the connection's foreign address, which is
                // also reported as clientAddress.
                ConnectionStats stats = new ConnectionStats(connection.getForeignAddress());
                stats.setLocalAddress(connection.getLocalAddress());
                stats.setProtocol(connection.getProtocol());
                // The queue byte counts and retransmit counts are converted with longValue before
                // being stored.
                stats.setRecvQBytes(connection.getReceiveQueueBytes().longValue());
                stats.setSendQBytes(connection.getSendQueueBytes().longValue());
                stats.setState(connection.getState());

                stats.setRecvOoO(connection.getSegmentsReceivedOutOfOrder().longValue());
                stats.setFastRetransmit(connection.getFastRetransmits().longValue());
                stats.setTimedRetransmit(connection.getTimedRetransmits().longValue());
                stats.setInterfaceName(connection.getInterface());

                attrList.add( AttributeId.connectionStats, stats );
            }
        }
   
        // A detailed get returns exactly one entry, for the requested DN.
        retList.add( new ManagedObjectDetails( nb, dn, attrList ));
    }
    
    /**
     * Null means no type was given and counts as not backup. "backup" is matched ignoring case, so
     * "Backup" returns true and "Primary" returns false.
     */
    protected boolean isBackup(String type) {
    	if(type == null) {
    		return false;
    	}

    	return type.equalsIgnoreCase("backup");
    }
}
