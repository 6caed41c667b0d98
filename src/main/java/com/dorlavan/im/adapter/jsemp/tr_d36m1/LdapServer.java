/*
 * Translates LDAP server entries under an LDAP profile into SEMP RPC documents for create, delete,
 * set and get, and turns show replies back into attribute lists. Every request method builds a
 * fresh RpcDocument from the adapter factory and nests the profile name taken from the RDN value
 * of the parent or superior DN. The server index comes from the create attributes or, for existing
 * servers, from the DN through nb.reverseDN. The static Meta, built once when the class loads, is
 * shared by all instances and is passed to the name binding whenever a DN is derived.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.LdapProfileType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class LdapServer extends JSEMPObject implements com.dorlavan.im.objects.router.LdapServer
{        
    /**
     * Filled by InitializeMeta when the class is initialized, so every instance and every nb.getDN
     * call in this class sees the same metadata object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();   
    
    private static ManagedObjectMetadata	InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // A single name-binding row that ties a CurrentData child class to
        // AttributeId.currentDataId, with its last two entries passed as null.
        Object[][] nbMappings = new Object[][]
             {
                {"CurrentData-LdapServer",  com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
             };
   
        meta.add(com.dorlavan.im.objects.router.LdapServer.class, nbMappings);
        
        meta.add(newAttributeMetadata(AttributeId.ldapServerId, 2));
        meta.add(newAttributeMetadata(AttributeId.index, 3));
        
        // Build a throwaway document only to obtain the schema type of the LDAP host element
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The host value is only a placeholder: the element has to exist so that xgetLdapHost
        // returns an object whose schemaType() can be read, and the document is never sent.
        document.addNewRpc().addNewAuthentication().addNewLdapProfile().addNewLdapServer().setLdapHost("ldap://a.com");
        SchemaType schemaType = document.getRpc().getAuthentication().getLdapProfile().getLdapServer().xgetLdapHost().schemaType();
        // ldapUri is the only attribute here that gets a schema type; each of the others is
        // registered with a number alone.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.ldapUri, 7, schemaType);
        meta.add(attrMeta);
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
     * Keeps no state of its own; the adapter is handed to JSEMPObject.
     */
    public LdapServer(IM_SEMPProtocolAdapter ProtocolAdapter)
    {
        super(ProtocolAdapter);
    }
    
    /**
     * Returns the shared static Meta, so every instance reports the same metadata object.
     */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Creates one server: the profile name is the RDN value of the superior DN, while the index
     * and URI come from the request attributes, which must hold an Integer and a String or the
     * casts throw ClassCastException.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest   request, NameBinding nb)
    throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        DistinguishedName profileDn = request.getSuperiorObjectInstance();
        String profileName = (String) profileDn.getRDNValue();
        int index = ((Integer)request.getAttributeList().get(AttributeId.index).getAttrValue()).intValue();
        String ldapUri = (String) request.getAttributeList().get(AttributeId.ldapUri).getAttrValue();
        
        // addNewRpc, addNewAuthentication and addNewLdapProfile create the nested elements that
        // the later getRpc().getAuthentication().getLdapProfile() calls reach, so this line must
        // run before the server element is added.
        document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);

        document.getRpc().getAuthentication().getLdapProfile().addNewLdapServer().setLdapHost(ldapUri);
        try 
        {
            // Any exception from setting the index is rethrown as InvalidAttributeValueException
            // naming the index attribute and value; for example, index 5 gives the message
            // "Invalid attribute: <index name>=5".
            document.getRpc().getAuthentication().getLdapProfile().getLdapServer().setServerIndex(index);
        } 
        catch (Exception e) 
        {
            throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.index.getAttributeName() + "=" + index, e, AttributeId.index,index);                        
        }
        // The create is sent only after the host and index are both in place; a failed index
        // setting throws before anything is sent.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        // The returned DN is derived locally from the superior DN and the request attributes
        // through the name binding and Meta, not read from any router reply.
        return nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);        
    }

    /**
     * Deletes a server by index alone: the document holds a no element with a server entry that
     * carries only the index, and no host.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName profileDn = dn.getParent();
        String profileName = (String) profileDn.getRDNValue();
        
        // The name binding must turn the DN back into attributes that include the index as an
        // Integer; a null value would make intValue below throw NullPointerException.
        AttributeList dnAttrs = nb.reverseDN(dn);
        Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
        
        document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);

        document.getRpc().getAuthentication().getLdapProfile().addNewNo().addNewLdapServer().setServerIndex(index.intValue());
        
        // The DN is passed along with the request, unlike in create and set.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);        
    }
    
    /**
     * Only a replaced ldapUri is acted on; other replace attributes are ignored, and with no
     * ldapUri replacement nothing is sent at all.
     */
    public void	performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName profileDn = dn.getParent();
        String profileName = (String) profileDn.getRDNValue();
        
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        document.addNewRpc().addNewAuthentication().addNewLdapProfile().setProfileName(profileName);
        
        AttributeList attrs = request.getModificationList().getReplaceAttributes();

        Attribute ldapUriAttr = attrs.get(AttributeId.ldapUri);
        if (ldapUriAttr != null)
        {
            document.getRpc().getAuthentication().getLdapProfile().addNewLdapServer().setLdapHost((String) ldapUriAttr.getAttrValue());
            // The index from the DN tells the router which server gets the new host; the Integer
            // is auto-unboxed, so a null index would throw NullPointerException.
            document.getRpc().getAuthentication().getLdapProfile().getLdapServer().setServerIndex(index);
            
            // The attribute id and its new value go along with the document, so the adapter knows
            // which attribute this set changes.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ldapUri, ldapUriAttr.getAttrValue());            
        }        
    }

    /**
     * Lists every server of one profile: here the request's instance DN is the profile DN itself,
     * not a server DN. A show request for that profile is sent, and only the first profile in the
     * reply is read. Optional counts and error times that are missing become
     * NullAttributeValue.onlyInstance, so each entry carries the same attribute keys, while the
     * last-error strings are copied without a presence check.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName profileDn = request.getManagedObjectInstance();
        String profileName = (String) profileDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // When the reply has no profile, or the profile has no servers, nothing is added to
        // retList and no exception is thrown, unlike in getObject.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        
        if (numProfiles > 0)
        {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
            
            if (profileType.isSetLdapServers())
            {
                int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                
                if (numServers > 0)
                {
                    for(int i=0; i<numServers; i++)
                    {
                        AttributeList attrList = new AttributeList();
             
                        attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                        // The reply's primitive int index is boxed so that it matches the Integer
                        // type the other methods cast index values to.
                        attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
                        if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
                        {
                            attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
                        }
                        else
                        {
                            attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
                        }
                        attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
                        if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
                        {
                            attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
                        }
                        else
                        {
                            attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
                        }
                        if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
                        {
                            attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
                        }
                        else
                        {
                            attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
                        }
                        attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
                        if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
                        {
                            attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
                        }
                        else
                        {
                            attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
                        }                        
                        // The profile name is taken from the reply, not from the request DN.
                        attrList.add(AttributeId.profileName, profileType.getProfileName());

                        // Each server's DN is derived from the profile DN and the attributes just
                        // built, and the first AVA of its RDN is then added to the list, so the
                        // list also carries the naming value.
                        DistinguishedName dn = nb.getDN(profileDn, attrList, Meta);
                        attrList.add(dn.getRDN().getAVA(0));
                        
                        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                    }
                }
            }
        }
    }

    /**
     * Fetches one server: it sends the same show request as the summary path, plus a detail
     * element, then scans the first profile's servers for the index recovered from the request DN.
     * The attribute list is built the same way as in getObjectSummaries, but no RDN AVA is added
     * and the request's own DN is reused.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName profileDn = dn.getParent();
        String profileName = (String) profileDn.getRDNValue();
        
        AttributeList dnAttrs = nb.reverseDN(request.getManagedObjectInstance());
        Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        
        document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
        // The detail element is what sets this request apart from the one in getObjectSummaries.
        document.getRpc().getShow().getLdapProfile().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        
        if (numProfiles > 0)
        {
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
            
            if (profileType.isSetLdapServers())
            {
                int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                
                if (numServers > 0)
                {
                    for(int i=0; i<numServers; i++)
                    {
                        // The reply's int index is compared with the unboxed DN index; for
                        // example, a DN whose index is 2 matches only the reply server whose index
                        // is 2.
                        if (profileType.getLdapServers().getLdapServerArray(i).getIndex() == index.intValue())
                        {
                            AttributeList attrList = new AttributeList();
                
                            attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                            attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
                            if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
                            {
                                attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
                            }
                            else
                            {
                                attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
                            }
                            attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
                            if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
                            {
                                attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
                            }
                            else
                            {
                                attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
                            }
                            if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
                            {
                                attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
                            }
                            else
                            {
                                attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
                            }
                            attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
                            if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
                            {
                                attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
                            }
                            else
                            {
                                attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
                            }                        
                            attrList.add(AttributeId.profileName, profileType.getProfileName());

                            retList.add(new ManagedObjectDetails(nb, dn, attrList));
                            // Returning at the first match means that, if two servers in the reply
                            // shared an index, only the earlier one would be reported.
                            return;
                        }
                    }
                }
            }
        }
        
        // Reached when the reply has no profile, no servers element, an empty server list, or no
        // server with the requested index.
        throw new NoSuchObjectInstanceException("Ldap Server doesn't exist", com.dorlavan.im.objects.router.LdapServer.class, request.getManagedObjectInstance());
    }
   
}
