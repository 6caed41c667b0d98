/*
 * Translates ACL profile managed-object requests into SEMP RPC XML documents and sends them
 * through the protocol adapter inherited from JSEMPObject. Create, delete and set requests each
 * build one or more small RpcDocument trees naming the profile and its message VPN. Each default
 * action and each individual exception goes out as its own request. Reads issue a detailed show
 * for one profile, or a show for many profiles with an external parser. A second show fetches the
 * profile's users, and the paging filter is then updated as a cursor for the next call. The static
 * metadata is built once at class initialisation and shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ACLProfileUsersPagingFilter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ACLProfileUser;
import com.dorlavan.im.attribute.impl.PubSubException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD37.AclExceptionConfiguration;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Keeps no instance fields of its own; every request goes through the m_protocolAdapter supplied
 * to the base class.
 */
public class ACLProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ACLProfile
{
    /**
     * Shared by every instance: getMetadata returns this object, and the create path passes it to
     * nb.getDN when deriving the new DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Registers each attribute with the numeric arguments exactly as given here. Exception
     * attributes also get XML schema types, read from a throwaway RpcDocument filled with sample
     * values, so that the type of each cidr and topic element can be asked for.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // The document and attrMeta locals are reused across all the sections below instead of
        // being recreated.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        RpcDocument document  = null;
        AttributeMetadata attrMeta = null;
        
        // Populate AclProfile metadata
        meta.add(newAttributeMetadata(AttributeId.aclProfileId, 0));
        // name and msgVpn are registered with the same numeric argument; aclProfileId uses a
        // different one.
        meta.add(newAttributeMetadata(AttributeId.name, 3));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));

        // Populate Connect fields
        attrMeta = newAttributeMetadata(
            AttributeId.connAllowDefaultAction,
            7,
            Boolean.FALSE);
        meta.add(attrMeta);

        // The exception counters get no default value, unlike the boolean default actions, which
        // default to Boolean.FALSE.
        attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions,
            2);
        meta.add(attrMeta);

        // Build a sample document to obtain the schema types of the exception values
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        {   document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11"); }
        // The sample CIDR is only there so that xgetCidrAddr returns a typed XML object; its
        // schemaType supplies any patterns, and the value itself is never sent.
        SchemaType exceptionType = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr().schemaType();
        // connExceptions defaults to an empty raw HashSet; the pattern facet is attached
        // afterwards, and only when the schema type declares at least one pattern.
        attrMeta = newAttributeMetadata(AttributeId.connExceptions,
            27,
            new HashSet());
       
        // Facet 9 holds the value pattern
        if (exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0)
            attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]); 
        // Registered only after the optional facet has been added, so the stored metadata already
        // carries the pattern.
        meta.add(attrMeta);

        // Populate Publish fields
        attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction,
            7,
            Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions,
                2);
        meta.add(attrMeta);

        // Reuses the same sample document; a publish topic list is added beside the client-connect
        // element so it can be inspected next.
        document.getRpc().getAclProfile().addNewPublishTopic().addNewExceptions().addTopic("a/b/c");
        // xgetTopicArray(0) needs at least one topic in the list, which is why a sample topic was
        // added on the previous line.
        exceptionType = document.getRpc().getAclProfile().getPublishTopic().getExceptions().xgetTopicArray(0).schemaType();
        // Unlike connExceptions, the topic schema type is handed straight to newAttributeMetadata
        // as a fourth argument rather than added as a facet.
        attrMeta = newAttributeMetadata(AttributeId.pubExceptions,
            27,
            new HashSet(),
            exceptionType
        );
        meta.add(attrMeta);

        // Populate subscribe fields
        attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction,
            7,
            Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions,
                2);
        meta.add(attrMeta);

        // Same approach for the subscribe list: a sample topic makes index 0 available for the
        // schema lookup below.
        document.getRpc().getAclProfile().addNewSubscribeTopic().addNewExceptions().addTopic("a/b/c");
        exceptionType = document.getRpc().getAclProfile().getSubscribeTopic().getExceptions().xgetTopicArray(0).schemaType();
        attrMeta = newAttributeMetadata(AttributeId.subExceptions,
            27,
            new HashSet(),
            exceptionType
        );
        meta.add(attrMeta);

        // The users attribute is registered with its own numeric argument and no default value.
        attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers,
            258);
        meta.add(attrMeta);

        // Metadata for the profile-list paging filter is added at profile level, while the users
        // paging filter is attached to the aclProfileUsers attribute; getMeatadata is the shown
        // method name.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());

        return meta;
    }

    /**
     * The adapter passed here becomes m_protocolAdapter, which every create, set, delete and get
     * below sends through.
     */
    public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);            
    }
    
    public com.dorlavan.im.objects.ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
     /**
    * This function manages requests to create a new ACL Profile configuration
    * using the SEMP create command.
    *        
    * @param request
    *            IMCreateRequest is used to specify the parameters that define
    *            the new ACL Profile.<br>
    * @return A DistinguishedName of the newly created ACL Profile.
    */
     
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The new DN is computed from the superior instance and the request attributes before any
        // SEMP traffic, and it is also what the method returns.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        
        // Get the Profile Name from request list
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
            
        // Build up the parent object DN
        Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
        // The request must carry msgVpn, and its value must be a DistinguishedName; the cast
        // relies on that.
        DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
        // The VPN DN, the new DN and the expected Router and MessageVPN classes are passed to the
        // base-class check before the create command is built.
        validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
        // The VPN's RDN value is used as the SEMP vpn name; together with the profile name it
        // identifies the profile in every command.
        String vpnName = (String)vpnDn.getRDNValue();
        
        // Set up create profile command
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();                      
        {   document.addNewRpc().addNewCreate().addNewAclProfile().setName(name); }
        // A name alone is not enough in SEMP; the vpn name sets the context in which the profile
        // is created.
        document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);   
       
        // The create is sent on its own first. If a later replace or add step throws, the profile
        // already exists on the router and only the failing step's exception reaches the caller.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    
        // Only create-set requests carry extra values. Default actions are replaced before
        // exceptions are added, and the request's sync mode decides whether duplicate adds are
        // tolerated.
        if ( request instanceof IMCreateSetRequest)
        {
            // Set the replaceable profile attributes
            replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());
            
            // Add the exception profile attributes
            addProfileAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());
        }
        
        return dn;
    }
    
    /**
    * This function manages requests to delete an ACL Profile configuration
    * using the SEMP no command.
    * 
    * @param request
    *            IMDeleteRequest is used to specify the ACL Profile name to be deleted.<br>
    * @return None.
    */
    
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        // Delete takes both the profile name and its VPN from the existing instance's DN through
        // the name binding rather than from an attribute list.
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)getDNAttribute(dn, nb, AttributeId.name);
        // For msgVpn the DN attribute is itself a DistinguishedName, so its RDN value yields the
        // vpn name.
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();
    
        // Create the XMLInput Structure
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        {   document.addNewRpc().addNewNo().addNewAclProfile().setName(name); }
        document.getRpc().getNo().getAclProfile().setVpnName(vpnName);   // Set the context
        
        // The DN is handed to sendDelete along with the no-command document.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }
    
    /**
    * This function manages requests to Set ACL Profile configuration using
    * the SEMP change command.
    * 
    * @param request
    *            IMSetRequest is used to specify the ACL Profile change parameters.<br>
    * @return None.
    */
    
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // Profile name and VPN come from the instance DN, so the modification lists only carry the
        // values to change.
        DistinguishedName dn = request.getManagedObjectInstance();
        String profile = (String)getDNAttribute(dn, nb, AttributeId.name);
        // Same two-step lookup as in delete: getDNAttribute returns the VPN DN, whose RDN value is
        // the vpn name.
        String vpnName = (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();    	
    	// Get the attribute modification list
	    AttributeList attrs = request.getModificationList().getReplaceAttributes();
	        
	    // Now check all simple attributes
        replaceProfileAttrs(profile, vpnName, dn, attrs);
	        
        // Remove exceptions
        attrs = request.getModificationList().getRemoveFromSetAttributes();
        // Removals are sent before additions, so an exception that appears in both lists gets its
        // remove request first and its add request last.
        removeProfileAttrs(profile, vpnName, request, attrs);
        
        // Add exceptions
        attrs = request.getModificationList().getAddToSetAttributes();
        // The request's sync mode is passed down so that add failures can be tolerated under
        // BEST_EFFORT.
        addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);
    }
    
    /**
    * This function is to replace attributes of the existing ACL profile called <br>
    * profile in @param.
    *     
    * @param profile
    *            String name of ACL profile.<br>
    * @param vpnName
    *            String name of msgVpn <br>
    * @param dn
    *            DistinguishedName of ACL profile <br>
    * @param attrs
    *            AttributeList is a list of attributes to be replaced <br>
    * @return void.
    */
    public void replaceProfileAttrs(String profile, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException
    {
        // Now check all simple attributes
        Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
        // Each of the three default actions is independent: an absent attribute leaves the router
        // untouched, and a present one produces its own document and sendSet call. A failure in a
        // later call leaves the earlier changes applied.
        if (pubAllowAttr != null)
        {
            RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();                      
            {   document.addNewRpc().addNewAclProfile().setName(profile);}
            document.getRpc().getAclProfile().setVpnName(vpnName);
            // The value must be a Boolean. True adds an allow element under defaultAction and
            // false adds a disallow element, so exactly one of the two is sent.
            boolean allow = ((Boolean)pubAllowAttr.getAttrValue()).booleanValue();
            if (allow)
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
            // The attribute id and its raw value travel with the request to sendSet.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubAllowDefaultAction, pubAllowAttr.getAttrValue());
        }

        // Subscribe default action follows the same pattern under the subscribeTopic element.
        Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
        if (subAllowAttr != null)
        {
            RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();                      
            {   document.addNewRpc().addNewAclProfile().setName(profile); }
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = ((Boolean)subAllowAttr.getAttrValue()).booleanValue();
            if (allow)
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subAllowDefaultAction, subAllowAttr.getAttrValue());
        }
        
        // Client-connect default action uses the clientConnect element; its attribute id carries
        // no pub or sub prefix.
        Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
        if (allowAttr != null)
        {
            RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();                      
            {   document.addNewRpc().addNewAclProfile().setName(profile); }
            document.getRpc().getAclProfile().setVpnName(vpnName);
            boolean allow = ((Boolean)allowAttr.getAttrValue()).booleanValue();
            if (allow)
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
            else
                document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connAllowDefaultAction, allowAttr.getAttrValue());
        }
    }
    
    /**
    * This function is to add an exception to the existing ACL profile called <br>
    * profile in @param.
    *     
    * @param profile
    *            String name of ACL profile.<br>
    * @param vpnName
    *            String name of msgVpn <br>
    * @param dn
    *            DistinguishedName of ACL profile <br>
    * @param syncMode
    *            Sync specifies synchronization mode <br>
    * @param attrs
    *            AttributeList is a list of attributes to be added <br>
    * @return void.
    */
    public void addProfileAttrs(String profile, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException
    {
        // Add an Exception to the ACL Profile
        Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
        // Every element of the set is sent in a separate document. For example, three publish
        // topics produce three sendSet calls, and an unhandled failure on the second leaves the
        // third unsent.
        if (pubExceptionsAttr != null)
        {
            // Values are read as PubSubException objects, each pairing a topic string with a
            // protocol.
            Set<PubSubException> exceptions = (pubExceptionsAttr.getAttrValueSet(PubSubException.class));
            for (PubSubException e : exceptions)
            {
                String exception = e.getException();
                RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();
                {   document.addNewRpc().addNewAclProfile().setName(profile); }
                document.getRpc().getAclProfile().setVpnName(vpnName);
                RpcDocument.Rpc.AclProfile.PublishTopic.Exceptions sempException = document.getRpc().getAclProfile().addNewPublishTopic().addNewExceptions();
                // The protocol is compared to "SMF" exactly, including case; any other protocol
                // string selects the MQTT element.
                if (e.getProtocol().equals("SMF"))
                {
                    sempException.addNewSmf();
                }
                else
                {
                    sempException.addNewMqtt();
                }
                // The list marker element is added before the topic, in that order, within the
                // same exceptions element.
                sempException.addNewList();
                sempException.addTopic(exception);
                try
                {
                    // For publish exceptions the plain topic string is the value passed to
                    // sendSet.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
                }
                catch( NoSuchObjectInstanceException ex )
                {
                    // A missing-object error is tolerated only when its message contains "nothing
                    // to do" and the sync mode is BEST_EFFORT. Under BEST_EFFORT such a message is
                    // skipped and the loop moves on; in any other mode, or with a different
                    // message, it is rethrown.
                    boolean IsExceptionExist = ex.getMessage() != null && ex.getMessage().contains("nothing to do");
                    if( IsExceptionExist && syncMode.equals(Sync.BEST_EFFORT) ) {
                        // ignore best effort addition of an exception to the set
                    } else {
                        throw ex;
                    }

                }
                catch( DuplicateManagedObjectInstanceException ex )
                {
                    // Duplicates are tolerated in BEST_EFFORT mode regardless of the message text;
                    // other modes propagate them.
                    if( syncMode.equals(Sync.BEST_EFFORT) ) {
                        // ignore best effort addition of an exception to the set
                    } else {
                        throw ex;
                    }
                }
            }
        }   
        
        // Subscribe exceptions follow the publish logic, but under the subscribeTopic element.
        Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
        if (subExceptionsAttr != null)
        {
            Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
            for(PubSubException exception : exceptions)
            {
                RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();
                {   document.addNewRpc().addNewAclProfile().setName(profile); }
                document.getRpc().getAclProfile().setVpnName(vpnName);
                RpcDocument.Rpc.AclProfile.SubscribeTopic.Exceptions sempException = document.getRpc().getAclProfile().addNewSubscribeTopic().addNewExceptions();
                if (exception.getProtocol().equals("SMF"))
                {
                    sempException.addNewSmf();
                }
                else
                {
                    sempException.addNewMqtt();
                }
                sempException.addNewList();

                sempException.addTopic( exception.getException() );
                try
                {
                    // Here the whole PubSubException object, not just its topic string, is passed
                    // as the value to sendSet.
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
                }
                catch( NoSuchObjectInstanceException e )
                {
                    boolean IsExceptionExist = e.getMessage() != null && e.getMessage().contains("nothing to do");
                    if( IsExceptionExist && syncMode.equals(Sync.BEST_EFFORT) ) {
                        // ignore best effort addition of an exception to the set
                    } else {
                        throw e;
                    }
                }
                catch( DuplicateManagedObjectInstanceException e )
                {
                    if( syncMode.equals(Sync.BEST_EFFORT) ) {
                        // ignore best effort addition of an exception to the set
                    } else {
                        throw e;
                    }
                }
            }   
       }   
        
        // Client-connect exceptions are a plain set of strings: the value is cast to a raw Set and
        // each element is cast to String.
        Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
        if (exceptionsAttr != null)
        {          
        	Set<?> exceptions = (Set<?>)exceptionsAttr.getAttrValue();
            Iterator<?> it = exceptions.iterator();
            while (it.hasNext())
            {
                String exception = (String)it.next();
                
                RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();                      
                {   document.addNewRpc().addNewAclProfile().setName(profile); }
                document.getRpc().getAclProfile().setVpnName(vpnName);
                // Each string is set as the cidr address of one new exception element, one
                // document per address.
                document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
                try
                {
                    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
                }
                catch( NoSuchObjectInstanceException e )
                {
                    // Same tolerance rules as the topic lists: "nothing to do" plus BEST_EFFORT
                    // for missing objects, BEST_EFFORT alone for duplicates.
                    boolean IsExceptionExist = e.getMessage() != null && e.getMessage().contains("nothing to do");
                    if( IsExceptionExist && syncMode.equals(Sync.BEST_EFFORT) ) {
                        // ignore best effort addition of an exception to the set
                    } else {
                        throw e;
                    }
                }
                catch( DuplicateManagedObjectInstanceException e )
                {
                    if( syncMode.equals(Sync.BEST_EFFORT) ) {
                        // ignore best effort addition of an exception to the set
                    } else {
                        throw e;
                    }
                }
            }            
        }           
    }
    
    /**
    * This function is to do the remove attribute action. <br>
    *     
    * @param profile
    *            String name of ACL profile.<br>
    * @param vpnName
    *            String name of msgVpn <br>
    * @param request
    *            IMSetRequest (to get syncmode value) <br>
    * @param attrs
    *            AttributeList is a list of attributes to be removed <br>
    * @return void.
    */
    public void removeProfileAttrs(String profile, String vpnName, IMSetRequest request,
		AttributeList attrs) throws IMException
    {
        // Now we remove exceptions
	    Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
	    // Removal mirrors addition, but wraps each exception in a no element; the sync mode is
	    // read from the request on every failure.
	    if (pubExceptionsAttr != null)
	    {
		    Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);
	        for(PubSubException pse : exceptions)
	        {
	            String exception = pse.getException();
	            String protocol = pse.getProtocol();
	            RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();
	            {   document.addNewRpc().addNewAclProfile().setName(profile); }
	            document.getRpc().getAclProfile().setVpnName(vpnName);
	            // The no element sits under publishTopic, and the exceptions element goes inside
	            // it.
	            RpcDocument.Rpc.AclProfile.PublishTopic.No.Exceptions sempExceptions = document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewExceptions();
	            // The exact-case "SMF" check picks the protocol element; anything else selects
	            // MQTT, as in the add path.
	            if( protocol.equals( "SMF" ) )
	            {
	                sempExceptions.addNewSmf();
	            }
	            else
	            {
	                sempExceptions.addNewMqtt();
	            }
	            sempExceptions.addNewList();
	            sempExceptions.addTopic( exception );
	            try
	            {
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
	            }
	            catch(NoSuchObjectInstanceException e)
	            {
	                // If it is best effort case, we will ignore obj not exist exception.
	                boolean IsExceptionNotExist = e.getMessage() != null && e.getMessage().toLowerCase().contains("exception");
	                // Removal tolerance uses a different test: the lowercased message must contain
	                // "exception". For example, "No such Exception" lowercases to "no such
	                // exception", matches, and is ignored under BEST_EFFORT. Duplicate errors are
	                // not caught in this method.
	                if( IsExceptionNotExist && request.getSync().equals(Sync.BEST_EFFORT))
	                {
	                    // ignore best effort deletion of an exception from the set
	                }
	                else
	                {
	                    throw e;
	                }
	            }
	        }
	    }
	        
	    Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
	    if (subExceptionsAttr != null)
	    { 
	        Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);
	        for(PubSubException pse : exceptions)
	        {
	            String exception = pse.getException();
	            String protocol = pse.getProtocol();
	            RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();
	            {   document.addNewRpc().addNewAclProfile().setName(profile); }
	            document.getRpc().getAclProfile().setVpnName(vpnName);
	            // The subscribe removal uses the subscribeTopic no element, with the same protocol
	            // and list layout as publish.
	            RpcDocument.Rpc.AclProfile.SubscribeTopic.No.Exceptions sempExceptions = document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewExceptions();
	            if( protocol.equals( "SMF" ) )
	            {
	                sempExceptions.addNewSmf();
	            }
	            else
	            {
	                sempExceptions.addNewMqtt();
	            }
	            sempExceptions.addNewList();
	            sempExceptions.addTopic( exception );
	            try
	            {
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
	            }
	            catch(NoSuchObjectInstanceException e)
	            {
	                // If it is best effort case, we will ignore obj not exist exception.
	                boolean IsExceptionNotExist = e.getMessage() != null && e.getMessage().toLowerCase().contains("exception");
	                // Same rule as for publish: an "exception" message under BEST_EFFORT is
	                // skipped, and anything else is rethrown.
	                if( IsExceptionNotExist && request.getSync().equals(Sync.BEST_EFFORT)) 
	                {
	                    // ignore best effort deletion of an exception from the set
	                }
	                else
	                {
	                    throw e;
	                }
	            }
	        }
	    }
	        
	    Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
	    if (exceptionsAttr != null)
	    {
	        // As in the add path, the set is raw and each element must be a String holding a CIDR
	        // address.
	        Set<?> exceptions = (Set<?>)exceptionsAttr.getAttrValue();
	        Iterator<?> it = exceptions.iterator();
	        while (it.hasNext())
	        {
	            String exception = (String)it.next();
	            RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();                      
	            {   document.addNewRpc().addNewAclProfile().setName(profile); }
	            document.getRpc().getAclProfile().setVpnName(vpnName);
	            // The cidr is placed under clientConnect, no, exception, so the address is
	            // withdrawn rather than added.
	            document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
	            try
                {
	                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
                }
                catch(NoSuchObjectInstanceException e)
                {
                    // Unlike the topic lists, any missing-object error is ignored under
                    // BEST_EFFORT, whatever its message.
                    if (request.getSync().equals(Sync.BEST_EFFORT))
                    {
                        // ignore best effort deletion of an exception from the set
                    }
                    else
                    {
                        throw e;
                    }
                }
         }
	  }
    }

       /**
        * This function is called to get a ACL profile summary or list of the ACL profiles, depending on the caller 
        *
        *        
        * @param request
        *            IMGetRequest (No specific attribute)
        * @param nb
        *            NameBinding (to get key attribute)
        * @param retList
        *            List<ManagedObjectDetails> (to store the result of SEMP response)
        * @return void.
        */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // -1 means no count limit was requested, 0 means only the count was wanted, and a positive
        // value caps the number of returned profiles.
        int count = -1;
        
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 marks that no resume position was given; only values of 0 or more enable the
        // following-profile paging below.
        long vpnIdIndex = -1;
 
        String name = null;
        String msgVpnName = null;
        
        ArrayList<DistinguishedName> msgVpnDns = null;
        
        // A paging filter supplies name and VPN patterns plus a resume position. Any other filter
        // yields a name and a list of VPN DNs, and msgVpnDns stays null in the paging branch.
        if( request.getFilter() instanceof NameMsgVpnPagingFilter )
        {
            pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
            count = pageFilter.getCount();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            name = pageFilter.getNamePattern();
            msgVpnName = pageFilter.getVpnPattern();
        }
        else
        {
            name = this.getName( request );
            msgVpnDns = this.getDNsFromFilter( request, AttributeId.msgVpn );
        }

        // Exit if the client only requested the Count
        if( count == 0 )
            return;

        RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument(); 
        String vpnName;
        SEMPProtocolResponse response = null;
        // A null or empty name becomes "*", so all profiles are matched.
        if( name != null && name.length() != 0 )
        {
            {   document.addNewRpc().addNewShow().addNewAclProfile().setName(name); }
        }
        else
        {
            {   document.addNewRpc().addNewShow().addNewAclProfile().setName("*"); }
        }
        // Only exactly one VPN DN narrows the query to that VPN. With two or more DNs and no VPN
        // pattern, the query falls through to "*". For example, two VPN DNs from a generic filter
        // give "*".
        if( msgVpnDns != null && msgVpnDns.size() == 1 )
        {
            vpnName = (String)msgVpnDns.get(0).getRDNValue();
            document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        }
        else if( msgVpnName != null && msgVpnName.length() > 0 )
        {
            document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
        }
        else
        {
            document.getRpc().getShow().getAclProfile().setVpnName("*");
        }
        
        // Resuming needs both a non-empty name index and a VPN id of 0 or more. The id is narrowed
        // to int for the SEMP field.
        if( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 )
        {
            document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
            document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
            document.getRpc().getShow().getAclProfile().setFapVpnId((int)vpnIdIndex);
        }  
        
        // Add Count
        if( count > 0 )
        {
            // A positive count adds the count element with that many elements; -1 leaves it out.
            document.getRpc().getShow().getAclProfile().addNewCount();
            document.getRpc().getShow().getAclProfile().setNumElements(count);
        }
        
        ACLProfilesSEMPParser parser = null;
        try
        {
            // Any failure while building the parser is rewrapped as an IMException that keeps the
            // original message and cause.
            parser = new ACLProfilesSEMPParser((request.getManagedObjectInstance()), this, request.getFilter());
        }catch(Exception e)
        {
        	throw new com.dorlavan.im.IMException(e.getMessage(), e);
        }
        // The parser travels with the request, and false is passed as the second argument to
        // sendGet.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        // Results come from what the parser collected during the get; the returned response object
        // is not read here.
        retList.addAll(parser.getProfiles());
    }

    /**
    * This function manages requests from the SEMProtocolAdapter.
    * It is called to perform a query of an ACL Profile configuration given
    * the IMGetRequest.        
    * 
    * @param request
    *            IMGetRequest.<br>
    * @param nb
    *            NameBinding (to get key attribute)
    * @param retList
    *            List<ManagedObjectDetails> (to store the result of SEMP response)<br>
    * @return void.
    */
    
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String profileName = (String)getDNAttribute(dn, nb, AttributeId.name);
        // The VPN name is again the RDN value of the VPN DN held in the instance's DN.
        String vpnName = (String)((DistinguishedName)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();    	

        // Set up document root and send show message       
        RpcDocument document  = IM_SEMPProtocolTRAdapterd37.newDocument();
        {   document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName); }
        document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        // The detail element asks for the full profile, including exception lists and per-action
        // settings.
        document.getRpc().getShow().getAclProfile().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());

        // Assume a successful SEMP Get will return one ACL Profile
        if( replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0 ) {
            // An empty profile list in the reply means the instance is not on the router.
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
        }
        
        //The Get command returns a list in response to a single object request
        //but we will only pick the first one. 
        AttributeList attrList = new AttributeList();
        RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
        String retname = profile.getProfileName();
        String retVpnName = profile.getVpnName();
        // The first returned profile must match the requested name and VPN exactly. For example, a
        // request for p1 in v1 that gets back p1 in v2 is reported as missing.
        if (!retname.equals(profileName) || !retVpnName.equals(vpnName)) {
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
        }
        attrList.add(AttributeId.name, retname);
        // The VPN DN is rebuilt under the profile DN's parent, using MessageVPN and the returned
        // VPN name.
        DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
        attrList.add(AttributeId.msgVpn, msgVpn);
        attrList.add(AttributeId.pubAllowDefaultAction, new Boolean(profile.getPublishTopic().getAllowDefaultAction()));
        attrList.add(AttributeId.pubNumOfExceptions, new Integer(profile.getPublishTopic().getNumExceptions()));
        // A TreeSet orders the exceptions by PubSubException's natural ordering rather than by
        // reply order, and equal entries collapse.
        TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();

        int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
        for (int i=0; i<expLen; i++) {

            AclExceptionConfiguration.Exceptions.Exception exception = profile.getPublishTopic().getExceptions().getExceptionArray(i);
            // Each reply exception's text and type attribute become a PubSubException, matching
            // the topic and protocol pair used by the add path.
            pubExceptions.add(new PubSubException(exception.getStringValue(), exception.getType()));
        }
        attrList.add(AttributeId.pubExceptions, pubExceptions);
        attrList.add(AttributeId.subAllowDefaultAction, new Boolean(profile.getSubscribeTopic().getAllowDefaultAction()));
        attrList.add(AttributeId.subNumOfExceptions, new Integer(profile.getSubscribeTopic().getNumExceptions()));
        TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();

        expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
        for (int i=0; i<expLen; i++) {

            AclExceptionConfiguration.Exceptions.Exception exception = profile.getSubscribeTopic().getExceptions().getExceptionArray(i);
            subExceptions.add(new PubSubException(exception.getStringValue(), exception.getType()));
        }
        attrList.add(AttributeId.subExceptions, subExceptions);
        attrList.add(AttributeId.connAllowDefaultAction, new Boolean(profile.getClientConnect().getAllowDefaultAction()));
        attrList.add(AttributeId.connNumOfExceptions, new Integer(profile.getClientConnect().getNumExceptions())); 
        // Client-connect exceptions are plain CIDR strings, kept in lexicographic order.
        TreeSet<String> exceptions = new TreeSet<String>();
        int len = profile.getClientConnect().getExceptions().getExceptionArray().length;
        if( len > 0 ) {
            for (int i=0; i<len; i++) {
                    exceptions.add( profile.getClientConnect().getExceptions().getExceptionArray(i).getStringValue() );
            }
        }
        attrList.add(AttributeId.connExceptions, exceptions);
        
        // When the filter excludes users, a NullAttributeValue placeholder is stored and no second
        // show request is sent.
        if( this.isExcluded( request.getFilter(), AttributeId.aclProfileUsers ) )
        {
            attrList.add( AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance );
        }
        else
        {
            // LinkedHashSet keeps users in the order the router returned them.
            Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
            boolean skip = false;
            ACLProfileUsersPagingFilter pageFilter = null;
            // request the profile's users, limited by the paging filter
            {
                // Set up document root and send show message       
                document  = IM_SEMPProtocolTRAdapterd37.newDocument();
                {   document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName); }
                document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
                document.getRpc().getShow().getAclProfile().addNewUsers();
                // With a users paging filter, a count of 0 skips the request and leaves the set
                // empty. A following-user position is sent only when both the VPN id and the user
                // name index are set.
                if (request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter)
                {
                    pageFilter = (ACLProfileUsersPagingFilter)request.getFilter();
                    
                    if( pageFilter.getCount() == 0){
                        skip = true;
                    } else if( pageFilter.getVpnIdIndex() >= 0 && pageFilter.getUserNameIndex() != null && pageFilter.getUserNameIndex().length() > 0 ) {
                        document.getRpc().getShow().getAclProfile().addNewFollowingUser();
                        document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
                        document.getRpc().getShow().getAclProfile().setFuVpnId((int)pageFilter.getVpnIdIndex());
                        document.getRpc().getShow().getAclProfile().setFuClientUsername(pageFilter.getUserNameIndex());
                    }
                }
                    
                if( !skip )
                {
                    // Second show request, asking for the users element for the same profile and
                    // VPN.
                    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                    replyDocument = (RpcReplyDocument)(response.getDocument());

                    // Assume a successful SEMP Get will return one-n ACL Profile
                    if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0)
                    {
                        throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
                    }
                      
                    profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);

                    // The users element may be missing from the reply, in which case an empty set
                    // is stored.
                    if (profile.isSetProfileUsers())
                    {
                        int num = profile.getProfileUsers().sizeOfProfileUserArray();
                        for (int i = 0; i < num; i++) 
                        {
                            // Each user's name, enabled flag, client count and user type are
                            // copied from the reply entry at the same index.
                            ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers().getProfileUserArray(i).getName());
                            user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
                            user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());
                            user.setUserType(profile.getProfileUsers().getProfileUserArray(i).getUserType());
                            users.add(user);
                        }
                    }
                }
            } // end of users request
            attrList.add(AttributeId.aclProfileUsers, users);
            
            // After fetching, the paging filter becomes a cursor. A more-cookie is parsed as an
            // RPC document, and its following-user VPN id and username are stored for the next
            // call. Without a cookie the position is cleared, and a positive count becomes 0. For
            // example, count 50 with no cookie becomes VPN id -1, a null name and count 0, so the
            // next call skips the request.
            if( pageFilter != null )
            {
                if( replyDocument.getRpcReply().isSetMoreCookie() )
                {
                    try {
                        document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
    
                        pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
                        pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuClientUsername());
                    }
                    catch (XmlException e) {
                        // A cookie that cannot be parsed as an RPC document aborts the get with a
                        // processing failure.
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                }
                else
                {
                    pageFilter.setVpnIdIndex(-1);
                    pageFilter.setUserNameIndex(null);
                    
                    if( pageFilter.getCount() > 0 )
                    {
                        pageFilter.setCount(0);
                    }
                }
           }      
        }
        // One details entry is appended for the single requested profile, binding the name
        // binding, DN and collected attributes.
        ManagedObjectDetails mng = new ManagedObjectDetails(nb, dn,  attrList);
        retList.add(mng);
    }   

    /**
     * Delegates to the base-class createDN, which builds the DN from the attribute list.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException 
    {
    	return createDN(parent, subordinateObjClass, attrList);
    }
    /**
     * Overload for building a MessageVPN DN from a single attribute id and value, also delegated
     * to the base class.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException 
    {
    	return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
