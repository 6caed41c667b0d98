/*
 * Maps LDAP servers inside an LDAP profile onto SEMP RPC XML documents, translating the
 * managed-object create, delete, set and get requests into RpcDocument trees that are sent through
 * the inherited m_protocolAdapter. Every request takes the profile name from the RDN of the
 * profile's DN, which is the parent of a server DN or the superior of a create. A server is
 * identified within its profile by its integer index, read from the create attributes or recovered
 * from the server DN with nb.reverseDN. Gets send a show ldap-profile query and turn reply entries
 * into AttributeLists. The static Meta is shared by every instance and is also handed to the name
 * binding when DNs are built.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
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
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.LdapProfileType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class LdapServer extends JSEMPObject implements com.dorlavan.im.objects.router.LdapServer
{
    /**
     * Built once at class load by InitializeMeta; getMetadata returns this same object, and the
     * create and summary paths pass it to nb.getDN so DNs are derived from the same attribute
     * definitions.
     */
    public static ManagedObjectMetadata                           Meta                          = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // A single name-binding row, registered below with the router LdapServer interface; its
        // last two entries are null.
        final Object nb[][] =
        {
                {"CurrentData-LdapServer", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
        };
        
        meta.add( com.dorlavan.im.objects.router.LdapServer.class, nb);
        meta.add(newAttributeMetadata(AttributeId.ldapServerId, 2));
        meta.add(newAttributeMetadata(AttributeId.index, 3));
        
        // A sample host is set only to obtain the schema type of the ldap-host element
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewAuthentication().addNewLdapProfile().addNewLdapServer().setLdapHost("ldap://a.com");
        
        // xgetLdapHost returns the typed XmlBeans value rather than a plain String, which is the
        // only way to reach its SchemaType; that type is then attached to the ldapUri attribute
        // metadata.
        SchemaType st = doc.getRpc().getAuthentication().getLdapProfile().getLdapServer().xgetLdapHost().schemaType();
        AttributeMetadata amd = newAttributeMetadata(AttributeId.ldapUri, 7, st);
        meta.add(amd);
        
        meta.add(newAttributeMetadata(AttributeId.adminNumConnections, 2));
        meta.add(newAttributeMetadata(AttributeId.adminLastErr, 2));
        meta.add(newAttributeMetadata(AttributeId.adminLastErrTime, 2));
        meta.add(newAttributeMetadata(AttributeId.bindNumConnections, 2));
        meta.add(newAttributeMetadata(AttributeId.bindLastErr, 2));
        meta.add(newAttributeMetadata(AttributeId.bindLastErrTime, 2));
        meta.add(newAttributeMetadata(AttributeId.profileName, 2));

        return meta;
    }
    
    /**
     * The adapter is kept by the superclass and used by every request method as m_protocolAdapter.
     */
    public LdapServer(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    /**
     * The new server's parent is the superior object instance, whose RDN value must be the profile
     * name String. The index and ldapUri values are cast to Integer and String, so a value of
     * another type raises ClassCastException before anything is sent.
     */
    public DistinguishedName performRequest(IMCreateRequest imCreateRequest, NameBinding nb) throws IMException
    {
        RpcDocument requestDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        DistinguishedName profileDN = imCreateRequest.getSuperiorObjectInstance();
        String profileName = (String)profileDN.getRDNValue();
        
        int index = ((Integer)imCreateRequest.getAttributeList().get(AttributeId.index).getAttrValue()).intValue();
        String ldapuri = (String)imCreateRequest.getAttributeList().get(AttributeId.ldapUri).getAttrValue();
        
        // The profile element must be created first with addNewRpc, because the next line
        // navigates to it with getters and adds the ldap-server child there.
        requestDocument.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
        requestDocument.getRpc().getAuthentication().getLdapProfile().addNewLdapServer().setLdapHost(ldapuri);
        
        // Any exception from setting the index is rethrown as InvalidAttributeValueException
        // carrying the index attribute id and value, so the caller learns which attribute was
        // rejected and no request is sent.
        try
        {
            requestDocument.getRpc().getAuthentication().getLdapProfile().getLdapServer().setServerIndex(index);
        }
        catch (Exception e)
        {
            throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.index.getAttributeName() + "=" + index, e, AttributeId.index, Integer.valueOf(index));
        }
        
        // The returned DN is computed locally from the superior DN and the create attributes
        // through the name binding; it is not read back from the reply.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(requestDocument));
        return nb.getDN(imCreateRequest.getSuperiorObjectInstance(), imCreateRequest.getAttributeList(), Meta);
    }

    /**
     * The server DN's parent is the profile, and the index comes from decoding the server DN
     * through the name binding, so a DN the binding cannot decode fails before any document is
     * built.
     */
    public void performRequest(IMDeleteRequest imDeleteRequest, NameBinding nb) throws IMException
    {
        RpcDocument requestDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        DistinguishedName dn = imDeleteRequest.getManagedObjectInstance();
        
        DistinguishedName profileDN = dn.getParent();
        String profileName = (String)profileDN.getRDNValue();
        
        AttributeList al = nb.reverseDN(dn);
        Integer index = (Integer) al.get(AttributeId.index).getAttrValue();
        
        requestDocument.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
        // The ldap-server element is nested under the no element and carries only the index, with
        // no host, so the request names which server to remove.
        requestDocument.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewLdapServer().setServerIndex(index);
        
        // The DN is passed along with the request so the adapter can report it with a delete
        // failure.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(requestDocument), dn);     
    }

    /**
     * Only replacement of ldapUri is handled; other replaced attributes and other kinds of
     * modification are ignored, and when ldapUri is not replaced nothing is sent at all.
     */
    public void performRequest(IMSetRequest imSetRequest, NameBinding nb) throws IMException
    {
        DistinguishedName dn = imSetRequest.getManagedObjectInstance();
        
        DistinguishedName profileDN = dn.getParent();
        String profileName = (String)profileDN.getRDNValue();
        
        // Decoding the DN again yields the index that selects which server in the profile gets the
        // new host.
        AttributeList al = nb.reverseDN(imSetRequest.getManagedObjectInstance());
        Integer index = (Integer) al.get(AttributeId.index).getAttrValue();
        
        RpcDocument requestDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        requestDocument.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
        
        AttributeList replaceAttributes = imSetRequest.getModificationList().getReplaceAttributes();
        Attribute ldapUriAttr = replaceAttributes.get(AttributeId.ldapUri);
        
        // Without this check a set that replaces only other attributes would still go out as an
        // empty profile request; here it is dropped silently instead.
        if(ldapUriAttr != null)
        {
            requestDocument.getRpc().getAuthentication().getLdapProfile().addNewLdapServer().setLdapHost((String) ldapUriAttr.getAttrValue());
            requestDocument.getRpc().getAuthentication().getLdapProfile().getLdapServer().setServerIndex(index);
            
            // The attribute id and new value travel with the request so the adapter can report
            // which change failed.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.ldapUri, ldapUriAttr.getAttrValue());
        }
    }

    /**
     * Unlike the other methods, the request DN here is the profile itself rather than a server, so
     * its own RDN gives the profile name. Every server in the reply is appended to retList in
     * reply order; for example, three servers add three entries.
     */
    protected void getObjectSummaries(IMGetRequest imGetRequest, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName profileDn = imGetRequest.getManagedObjectInstance();
        String profileName = (String)profileDn.getRDNValue();  
        
        RpcDocument requestDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        // No detail element is added here, in contrast with getObject, so this is the plain show
        // of the profile.
        requestDocument.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(requestDocument));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
               
        // Only the first profile in the reply is read. When the reply has no profile or no
        // ldap-servers element, retList is left unchanged and no exception is thrown, so an empty
        // profile yields an empty list.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        
        if(numProfiles > 0)
        {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
            if(profileType.isSetLdapServers())
            {
                int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                if(numServers > 0)
                {
                    for(int i=0; i < numServers; ++i)
                    {
                        AttributeList attrList = new AttributeList();
                        
                        // Host and index are copied as given; the index is boxed to Integer, the
                        // type the other methods cast it back to.
                        attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                        attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
                        
                        // Each optional counter or timestamp that the reply omits is stored as
                        // NullAttributeValue.onlyInstance, so every entry carries the same
                        // attribute set; the two last-error strings are added without an isSet
                        // check.
                        if(profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
                        {
                            attrList.add(AttributeId.adminNumConnections, profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections());
                        }
                        else
                        {
                            attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
                        }
                        
                        attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());

                        if(profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
                        {
                            attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
                        }
                        else
                        {
                            attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);                            
                        }
                        
                        if(profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
                        {
                            attrList.add(AttributeId.bindNumConnections, profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections());
                        }
                        else
                        {
                            attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
                        }
                        
                        attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
                        
                        if(profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
                        {
                            attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
                        }
                        else
                        {
                            attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);                            
                        }
                        
                        // The profile name is taken from the reply rather than from the request
                        // DN, though both should name the same profile.
                        attrList.add(AttributeId.profileName, profileType.getProfileName());
                        
                        // The server DN is derived from the profile DN and this attribute list,
                        // which already holds the index, together with Meta.
                        DistinguishedName dn = nb.getDN(profileDn, attrList, Meta);
                        
                        // The first AVA of the new RDN is added as well, so the naming attribute
                        // appears among the returned attributes; getObject does not add it.
                        attrList.add(dn.getRDN().getAVA(0));
                        
                        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                    }
                }
            }
        }
    }

    /**
     * Asks for the detailed view of the parent profile and scans its servers for the index decoded
     * from the requested DN, appending at most one entry to retList.
     */
    protected void getObject(IMGetRequest imGetRequest, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = imGetRequest.getManagedObjectInstance();
        
        DistinguishedName profileDN = dn.getParent();
        String profileName = (String)profileDN.getRDNValue();  
        
        AttributeList al = nb.reverseDN(imGetRequest.getManagedObjectInstance());
        Integer index = (Integer) al.get(AttributeId.index).getAttrValue();
        
        RpcDocument requestDocument = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        requestDocument.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
        // The empty detail element is the only difference from the summary query's request.
        requestDocument.getRpc().getShow().getLdapProfile().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(requestDocument));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
               
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        
        if(numProfiles > 0)
        {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
            if(profileType.isSetLdapServers())
            {
                int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                if(numServers > 0)
                {
                    for(int i=0; i < numServers; ++i)
                    {
                        // Indexes are compared as ints. For example, a DN decoding to index 3
                        // against reply servers with indices 1 and 3 matches the second entry, and
                        // the method returns right after adding it.
                        if(profileType.getLdapServers().getLdapServerArray(i).getIndex() == index.intValue())
                        {
                           AttributeList attrList = new AttributeList();
                            
                            attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                            attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
                            
                            if(profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
                            {
                                attrList.add(AttributeId.adminNumConnections, profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections());
                            }
                            else
                            {
                                attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
                            }
                            
                            attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
    
                            if(profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
                            {
                                attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
                            }
                            else
                            {
                                attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);                            
                            }
                            
                            if(profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
                            {
                                attrList.add(AttributeId.bindNumConnections, profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections());
                            }
                            else
                            {
                                attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
                            }
                            
                            attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
                            
                            if(profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
                            {
                                attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
                            }
                            else
                            {
                                attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);                            
                            }
                            
                            attrList.add(AttributeId.profileName, profileType.getProfileName());
                            
                            // The request DN is reused as is, rather than recomputed through the
                            // name binding.
                            retList.add(new ManagedObjectDetails(nb, dn, attrList));
                            return;
                        }
                    }
                }
            }
         }
        
        // Reached when the reply has no profile, no ldap-servers element, or no server whose index
        // matches, so a missing server surfaces as an exception here, unlike the summary path.
        throw new NoSuchObjectInstanceException("Ldap Server doesn't exist",com.dorlavan.im.objects.router.LdapServer.class, imGetRequest.getManagedObjectInstance());	    
    }    
}
