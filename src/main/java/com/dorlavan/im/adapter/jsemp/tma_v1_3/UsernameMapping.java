/*
 * Translates create, delete, set and get requests for a username mapping into SEMP RPC documents
 * and sends them through the protocol adapter; a mapping is keyed by a username and a service id
 * and points at an ACL profile. Every operation builds a fresh RpcDocument and picks one of four
 * shapes for its profile-mapping element: the default element when both keys are empty, username
 * only, service only, or both. Create sends the create RPC and then reuses
 * replaceUsernameMappingAttrs to apply the profile, so a mapping with a profile takes two
 * requests. Set applies replaced attributes before set-to-default ones. Reads turn each
 * ProfileMapping2 entry of the show reply into an attribute list whose profile is rebuilt as an
 * ACLProfile DN.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.router.ACLProfile;
import com.dorlavan.im.objects.router.Router;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;
import sempTMASchemaV1_3.RpcReplyDocument.RpcReply.Rpc.Show.ProfileMapping.ProfileMappings.ProfileMapping2;

public class UsernameMapping extends JSEMPObject implements com.dorlavan.im.objects.tma.UsernameMapping {
    
    /**
     * Shared, class-wide metadata built once during class initialization; getMetadata returns it,
     * and it is passed to nb.getDN whenever a mapping DN is derived from attributes.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add( newAttributeMetadata(AttributeId.usernameMappingId, 0));
        meta.add( newAttributeMetadata(AttributeId.username, 3, ""));  // Default to "" for the "default" username mapping.
        meta.add( newAttributeMetadata(AttributeId.serviceId, 3, "")); // Default to "" for the "default" username mapping.
        // The profile is registered with NullAttributeValue.onlyInstance in the same argument
        // position where username and serviceId take their empty-string default.
        meta.add( newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance ));
        return meta;
    }
    
    public UsernameMapping(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    /**
     * Derives the new mapping's DN before anything is sent and returns that same DN; it is not
     * read back from the router.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        
        AttributeList attrs = request.getAttributeList();
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), attrs, Meta);
        
        // Issue a create request
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        
        //
        // Get the username that will be used to create the new username mapping.
        //
        Attribute usernameAttr = attrs.get(AttributeId.username);
        // A missing attribute leaves the value null, and the branches below treat null and ""
        // alike, so omitting an attribute is the same as giving it empty.
        String username = null;
        if (usernameAttr != null) {
            username = (String)usernameAttr.getAttrValue();
        } 
        
        //
        // Get the serviceId that will be used to create the new username mapping.
        //
        Attribute serviceIdAttr = attrs.get(AttributeId.serviceId);
        String serviceId = null;
        if (serviceIdAttr != null) {
            serviceId = (String)serviceIdAttr.getAttrValue();
        } 
                
        //
        // Decide whether to send the CLI command for a default (empty) username and service
        // or for a username or for a serviceId or for a username and a serviceid.
        //
        if ((username == null || username.equals("")) && (serviceId == null || serviceId.equals(""))) {
            // Both keys absent or empty, for example username "" and serviceId null, select the
            // default mapping instead of a username or service element.
            document.addNewRpc().addNewCreate().addNewProfileMapping().addNewDefault();
        }
        else if (serviceId == null || serviceId.equals("")) {
            document.addNewRpc().addNewCreate().addNewProfileMapping().setUsername(username);
        }
        else if (username == null || username.equals("")) {
            // The service id travels as a string attribute but must parse as a long: "42" becomes
            // 42L, and a non-numeric value throws NumberFormatException before the create is sent.
            document.addNewRpc().addNewCreate().addNewProfileMapping().setService(Long.parseLong(serviceId));
        }
        else {
            document.addNewRpc().addNewCreate().addNewProfileMapping().setUsername(username);
            // Reaches the element created on the line above through getters rather than adding a
            // second profile-mapping element, so both keys end up in one element.
            document.getRpc().getCreate().getProfileMapping().setService(Long.parseLong(serviceId));
        }
        
        // Send the request to create the username mapping.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        //
        // Set all the attributes of the newley created object.
        //
        replaceUsernameMappingAttrs(username, serviceId, dn, attrs);
        // Before this return, replaceUsernameMappingAttrs has sent a separate set request for the
        // profile; it sends nothing when the create attributes carry no profile.
        return dn;
    }
    
    /**
     * Sends a "no profile-mapping" RPC, with the keys taken from the instance DN rather than from
     * request attributes.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();

        // Both values are compared with equals and no null check, so the DN must carry both keys,
        // with empty strings marking the default mapping.
        String username = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.username);
        String serviceId = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.serviceId);
        
        //
        // Decide whether to send the CLI command for a default (empty) username and service
        // or for a username or for a serviceId or for a username and a serviceid.
        //
        if (username.equals("") && serviceId.equals("")) {
           document.addNewRpc().addNewNo().addNewProfileMapping().addNewDefault();
        }
        else if (serviceId.equals("")) {
           document.addNewRpc().addNewNo().addNewProfileMapping().setUsername(username);
        }
        else if (username.equals("")) {
            document.addNewRpc().addNewNo().addNewProfileMapping().setService(Long.parseLong(serviceId));
        }
        else {
            document.addNewRpc().addNewNo().addNewProfileMapping().setUsername(username);
            document.getRpc().getNo().getProfileMapping().setService(Long.parseLong(serviceId));
        }
        
        // The instance DN is passed along with the request, unlike sendCreate.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document) ,request.getManagedObjectInstance());
    }

    /**
     * Uses the keys from the instance DN; a set request changes only the profile, since neither
     * helper touches any other attribute.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        String username = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.username);
        String serviceId = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.serviceId);
        
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        // Replaced values are sent first, so if the profile appears both as replaced and as
        // set-to-default, the clearing request is sent last.
        replaceUsernameMappingAttrs(username, serviceId, request.getManagedObjectInstance(), attrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultUsernameMappingAttrs(username, serviceId, request.getManagedObjectInstance(), attrIds);
    }
    
    /**
     * Public helper used by create and set; it sends exactly one request when the list holds a
     * profile attribute and none otherwise.
     */
    public void replaceUsernameMappingAttrs(String username, String serviceId, DistinguishedName dn, AttributeList attrs) throws IMException {

        // Null keys are normalized to "" so the branch choice matches create, where null and empty
        // are equivalent.
        if (username == null)
            username = "";
        if (serviceId == null)
            serviceId = "";
        
        Attribute profileAttr = attrs.get(AttributeId.profile);
        if (profileAttr != null) {

            RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
            
            //
            // Decide whether to send the CLI command for a default (empty) username and service
            // or for a username or for a serviceId or for a username and a serviceid.
            //
            if (username.equals("") && serviceId.equals("")) {
               // With no create or no wrapper, the profile-mapping element sits directly under the
               // RPC, which makes this a configuration change on an existing mapping.
               document.addNewRpc().addNewProfileMapping().addNewDefault();
            }
            else if (serviceId.equals("") && !username.equals("")) {
               document.addNewRpc().addNewProfileMapping().setUsername(username);
            }
            else if (username.equals("") && !serviceId.equals("")) {
                document.addNewRpc().addNewProfileMapping().setService(Long.parseLong(serviceId));
            }
            else {
                document.addNewRpc().addNewProfileMapping().setUsername(username);
                document.getRpc().getProfileMapping().setService(Long.parseLong(serviceId));
            }

            //
            // Get the profile DN.
            //
            DistinguishedName profileDN = (DistinguishedName) profileAttr.getAttrValue(); 
            // Runs before anything is sent; it receives the profile DN, the mapping DN, the Router
            // and ACLProfile classes and the attribute id.
            validateDN(profileDN, dn, 
                       Router.class, 
                       ACLProfile.class,
                       AttributeId.profile);
            // The router is addressed by profile name only, so just the last RDN value of the
            // profile DN is used: a DN ending in name=gold sends "gold".
            String profileName = (String)profileDN.getRDNValue();
            document.getRpc().getProfileMapping().addNewAclProfile().setName(profileName);
            // The attribute id and the new DN are passed with the request alongside the document.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
        }
    }
    
    /**
     * Unlike replaceUsernameMappingAttrs, this does not turn null keys into "", so both keys must
     * be non-null strings; performRequest for set supplies them from the DN.
     */
    public void setToDefaultUsernameMappingAttrs(String username, String serviceId, DistinguishedName dn, Set<?> attrIds) throws IMException {

        if (attrIds.contains(AttributeId.profile)) {
         
            RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
            
            //
            // Decide whether to send the CLI command for a default (empty) username and service
            // or for a username or for a serviceId or for a username and a serviceid.
            //
            if (username.equals("") && serviceId.equals("")) {
               document.addNewRpc().addNewProfileMapping().addNewDefault();
            }
            else if (serviceId.equals("") && !username.equals("")) {
               document.addNewRpc().addNewProfileMapping().setUsername(username);
            }
            else if (username.equals("") && !serviceId.equals("")) {
                document.addNewRpc().addNewProfileMapping().setService(Long.parseLong(serviceId));
            }
            else {
                document.addNewRpc().addNewProfileMapping().setUsername(username);
                document.getRpc().getProfileMapping().setService(Long.parseLong(serviceId));
            }
            
            // Clear the ACL profile with a "no acl-profile" element.
            document.getRpc().getProfileMapping().addNewNo().addNewAclProfile();
            // Passes "" as the new profile value that goes with the cleared acl-profile element.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
        }
    }

    /**
     * Lists mappings, narrowing the show command by any username or service id filter in the
     * request; a filter that is absent comes back as null and means no filtering on that key.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        //
        // Construct the show command with the options specified in the filters.
        //        
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();

        //
        // Get the username filter
        //
        String username = (String)getAttributeFromFilter(request, AttributeId.username);
        
        //
        // Get the serviceId
        //
        String serviceId = (String)getAttributeFromFilter(request, AttributeId.serviceId);
        
        //
        // Based on the filters, send a different "show" command to the router.
        //
        SEMPProtocolResponse response = null;
        if (username == null && serviceId == null) {
            // The three branches where a key is unfiltered call the sendGet overload with false;
            // the branches with both keys given use the one-argument form.
            document.addNewRpc().addNewShow().addNewProfileMapping();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
        }
        else if (serviceId == null) {
            document.addNewRpc().addNewShow().addNewProfileMapping().setUsername(username);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
        }
        else if (username == null) {
            document.addNewRpc().addNewShow().addNewProfileMapping().setService(Long.parseLong(serviceId));
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
        }
        else if (username.equals("") && serviceId.equals("")) {
            // Once both filters are present, "" stands for the default mapping, as in create;
            // username "" with serviceId "" asks for the default mapping only.
            document.addNewRpc().addNewShow().addNewProfileMapping().addNewDefault();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
         }
         else if (serviceId.equals("") && !username.equals("")) {
            document.addNewRpc().addNewShow().addNewProfileMapping().setUsername(username);
            // Username given with an empty service id adds the default element next to the
            // username, as getObject does for the same keys.
            document.getRpc().getShow().getProfileMapping().addNewDefault();
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
         }
         else if (username.equals("") && !serviceId.equals("")) {
             document.addNewRpc().addNewShow().addNewProfileMapping().setService(Long.parseLong(serviceId));
             document.getRpc().getShow().getProfileMapping().addNewDefault();
             response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
         }
         else {
             document.addNewRpc().addNewShow().addNewProfileMapping().setUsername(username);
             // Both keys non-empty send username and service with no default element.
             document.getRpc().getShow().getProfileMapping().setService(Long.parseLong(serviceId));
             response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
         }

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // An empty reply adds nothing to retList and raises no error, unlike getObject.
        int numMappings = replyDocument.getRpcReply().getRpc().getShow().getProfileMapping().getProfileMappings().sizeOfProfileMappingArray();
        if (numMappings > 0) {
            for (int i = 0; i < numMappings; i++) {
                AttributeList attrList = new AttributeList();
                ProfileMapping2 mapping = replyDocument.getRpcReply().getRpc().getShow().getProfileMapping().getProfileMappings().getProfileMappingArray(i);
                attrList.add(AttributeId.username, mapping.getUsername());
                attrList.add(AttributeId.serviceId, mapping.getService());
                String profile = mapping.getAclProfile(); 
                // The profile DN is built under the request's instance, which is the superior
                // here, since the mapping DNs below are derived from it too.
                DistinguishedName profileDN = createDN(request.getManagedObjectInstance(), ACLProfile.class, AttributeId.name, profile);
                attrList.add(AttributeId.profile, profileDN);
                // The mapping DN is derived from the reply values through the name binding and
                // Meta, the same way create derives it from request attributes.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // Adds the first AVA of the derived RDN so each returned list also holds its
                // naming attribute, not just the three reply fields.
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
    }

    /**
     * Fetches one mapping addressed by its DN; an empty reply throws
     * NoSuchObjectInstanceException, and when several entries come back only the first is used.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {
        
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        // As in delete, both keys must be present in the DN as non-null strings, with "" marking
        // the default mapping.
        String username = (String)getDNAttribute(dn, nb, AttributeId.username);
        String serviceId = (String)getDNAttribute(dn, nb, AttributeId.serviceId);
        
        //
        // Construct the show command with the options specified in the DN.
        //        
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        if (username.equals("") && serviceId.equals("")) {
           document.addNewRpc().addNewShow().addNewProfileMapping().addNewDefault();
        }
        else if (serviceId.equals("") && !username.equals("")) {
           document.addNewRpc().addNewShow().addNewProfileMapping().setUsername(username);
           document.getRpc().getShow().getProfileMapping().addNewDefault();
        }
        else if (username.equals("") && !serviceId.equals("")) {
            document.addNewRpc().addNewShow().addNewProfileMapping().setService(Long.parseLong(serviceId));
            document.getRpc().getShow().getProfileMapping().addNewDefault();
        }
        else {
            // With both keys non-empty no default element is added, matching the last branch of
            // getObjectSummaries.
            document.addNewRpc().addNewShow().addNewProfileMapping().setUsername(username);
            document.getRpc().getShow().getProfileMapping().setService(Long.parseLong(serviceId));
        }
        
        // Send the show command to the router.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getProfileMapping().getProfileMappings().sizeOfProfileMappingArray() == 0) {
            throw new NoSuchObjectInstanceException("Username Mapping doesn't exist", com.dorlavan.im.objects.tma.UsernameMapping.class, dn);
        }
        ProfileMapping2 mapping = replyDocument.getRpcReply().getRpc().getShow().getProfileMapping().getProfileMappings().getProfileMappingArray(0);
        attrList.add(AttributeId.username, mapping.getUsername());
        attrList.add(AttributeId.serviceId, mapping.getService());
        String profile = mapping.getAclProfile(); 
        // Here the request instance is the mapping itself, so the ACLProfile DN is built under its
        // parent to match the summaries path, where the instance is already the superior.
        DistinguishedName profileDN = createDN(dn.getParent(), ACLProfile.class, AttributeId.name, profile);
        attrList.add(AttributeId.profile, profileDN);
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
