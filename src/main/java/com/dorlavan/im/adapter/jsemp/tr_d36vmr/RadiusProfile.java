/*
 * Adapts a router RADIUS profile managed object to SEMP RPC documents. Each create, delete, set,
 * get or action request becomes one or more XMLBeans RpcDocument requests sent through the
 * inherited m_protocolAdapter. The static Meta, built once when the class loads, holds the name
 * binding under a RADIUS server superior, the attributes and the three actions, and it is passed
 * to nameBinding.getDN whenever a distinguished name is built. Create sends a bare create RPC and
 * then reuses replaceProfileAttrs, the same path a set request takes, so retransmit and timeout go
 * out as separate later RPCs. Reads send a show RPC and map each returned profile's shutdown,
 * retransmit, timeout and trimmed name into an attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.IntegerAttributeDNGenerator;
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

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RadiusProfileType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class RadiusProfile extends JSEMPObject implements com.dorlavan.im.objects.router.RadiusProfile
{
    /**
     * Shared by every instance and returned by getMetadata; the create and read paths also hand it
     * to getDN, so changes to the binding rows or attribute ids here change how names are built.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * @return ManagedObjectMetadata for RadiusProfile
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // One name-binding row: the binding name, the superior class RadiusServer, the superior's
        // id attribute, an Integer whose role ManagedObjectMetadata defines, and a generator that
        // builds the child's name from the index attribute.
        Object[][] nbMappings =
        {{ "RadiusServer-RadiusProfile", com.dorlavan.im.objects.router.RadiusServer.class, AttributeId.radiusServerId, new Integer(5), new IntegerAttributeDNGenerator(
                AttributeId.index)

         }
        };

        meta.add(com.dorlavan.im.objects.router.RadiusProfile.class, nbMappings);

        // radiusProfileId
        meta.add(newAttributeMetadata(AttributeId.radiusProfileId, 0));

        final RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Initialize the document so that we can extract the XMLBean schema type
        // programmatically
        
        doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(" ");

        // Reading the schema type of the profile-name element lets the name attribute's metadata
        // carry the XML schema constraints along with the regex added below.
        SchemaType nameSchemaType = doc.getRpc().getAuthentication().getRadiusProfile().xgetProfileName()
                .schemaType();

        // name
        AttributeMetadata attr1 = newAttributeMetadata(AttributeId.name, 3, nameSchemaType);
        // The regex accepts 1 to 32 letters, digits or underscores, so "corp_vpn1" matches, while
        // "corp-vpn" (hyphen) or a 33-character name does not.
        attr1.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add(attr1);

        // adminStatus
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));

        // retransmit
        attr1 = newAttributeMetadata(AttributeId.retransmit, 7, new Integer(3));
        attr1.getFacetMetadata().add(7, new Integer(1));
        attr1.getFacetMetadata().add(4, new Integer(10));
        meta.add(attr1);

        // timeout
        attr1 = newAttributeMetadata(AttributeId.timeout, 7, new Integer(5));
        attr1.getFacetMetadata().add(7, new Integer(1));
        attr1.getFacetMetadata().add(4, new Integer(10));
        meta.add(attr1);

        // These action names must match exactly, with case, the strings compared in performAction,
        // including the capital C of "ClearStats".
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("ClearStats"));

        return meta;
    }

    /**
     * Construct.
     * 
     * @param protocolAdapter
     */
    public RadiusProfile(IM_SEMPProtocolTRAdapterd36vmr protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Takes the profile name from the instance RDN and builds one RPC per action. Shutdown and
     * noShutdown go under authentication/radius-profile, while ClearStats goes under
     * clear/radius-profile/stats. Any other name throws UnsupportedOperationException instead of
     * an IMException, and a handled action returns null.
     */
    public Object performAction(IMAction action, NameBinding nameBinding) throws IMException
    {
        final DistinguishedName dn = action.getManagedObjectInstance();
        // The cast expects a String RDN value; any other type throws ClassCastException before an
        // RPC is built.
        final String ProfileName = (String) dn.getRDNValue();

        if (action.getName().equals("shutdown"))
        {
            final RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(ProfileName);
            doc.getRpc().getAuthentication().getRadiusProfile().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");
        }
        else if (action.getName().equals("noShutdown"))
        {
            final RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(ProfileName);
            doc.getRpc().getAuthentication().getRadiusProfile().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
        }
        else if (action.getName().equals("ClearStats"))
        {
            final RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewClear().addNewRadiusProfile().setProfileName(ProfileName);
            doc.getRpc().getClear().getRadiusProfile().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ClearStats");
        }
        else
        {
            // Should not reach here
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

    /**
     * The DN is worked out from the superior instance and the request attributes before anything
     * is sent, so a naming failure leaves nothing created on the router.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nameBinding) throws IMException
    {
        final DistinguishedName dn = nameBinding.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

        final AttributeList attrList = request.getAttributeList();
        final String name = (String) attrList.get(AttributeId.name).getAttrValue();
  
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewAuthentication().addNewCreate().addNewRadiusProfile().setProfileName(name);
        // The create RPC carries only the profile name. If the later retransmit or timeout set
        // throws, the profile already exists on the router, but the caller gets the exception and
        // no DN.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        // Now that the profile is created, we need to handle the non-create attributes
        replaceProfileAttrs(name, dn, request.getAttributeList());

        return dn;
    }

    /**
     * Delete is written as a no radius-profile element under authentication, named by the instance
     * RDN value, and the instance DN is also passed to sendDelete.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nameBinding) throws IMException
    {
        // Delete the Profile RadiusProfile
        final RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        final String name = (String) request.getManagedObjectInstance().getRDNValue();
        doc.addNewRpc().addNewAuthentication().addNewNo().addNewRadiusProfile().setProfileName(name);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
    }

    /**
     * Only the replace attributes of the modification list are read here, and they go through the
     * same helper that create uses.
     */
    public void performRequest(IMSetRequest request, NameBinding nameBinding) throws IMException
    {
        final String name = (String) request.getManagedObjectInstance().getRDNValue();
        final AttributeList attrs = request.getModificationList().getReplaceAttributes();

        replaceProfileAttrs(name, request.getManagedObjectInstance(), attrs);
    }

    // called by performRequest(IMCreateRequest...) for create as well as by performRequest(IMSetRequest...)
    public void replaceProfileAttrs(String name, DistinguishedName dn, AttributeList attrs) throws IMException
    {
        Attribute attr = attrs.get(AttributeId.retransmit);
        if (attr != null)
        {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(name);
            // The value is cast to Integer and unboxed, so a value of another type throws
            // ClassCastException and a null value throws NullPointerException.
            doc.getRpc().getAuthentication().getRadiusProfile().addNewRetransmit().setAttempts((Integer) attr.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.retransmit, attr.getAttrValue());
        }

        attr = attrs.get(AttributeId.timeout);
        if (attr != null)
        {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(name);
            doc.getRpc().getAuthentication().getRadiusProfile().addNewTimeout().setDuration((Integer) attr.getAttrValue());
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.timeout, attr.getAttrValue());
        }
    }

    /**
     * When getName(request) returns null, it queries with "*" through sendGet(..., false);
     * otherwise it uses the one-argument sendGet with that name. Each profile in the reply adds
     * one ManagedObjectDetails whose DN is rebuilt from the reply's attributes under the request
     * instance.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nameBinding, List<ManagedObjectDetails> retList)
            throws IMException
    {
        SEMPProtocolResponse response = null;
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Request a SEMP Query to retrieve the RadiusProfile Profiles
        String ProfileName = getName(request);
        if (ProfileName == null)
        {
            doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName("*");
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
        }
        else
        {
            doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(ProfileName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        }
   
        RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();

        // When the reply lists zero profiles, the loop does not run and retList stays unchanged,
        // with no error raised.
        int numProfiles = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
        for (int i = 0; i < numProfiles; i++)
        {
            RadiusProfileType retProfile = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(i);

            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.adminStatus, retProfile.getShutdown());
            attrList.add(AttributeId.retransmit, Integer.valueOf(retProfile.getRetransmit()));
            attrList.add(AttributeId.timeout, Integer.valueOf(retProfile.getTimeout()));

            // The name is trimmed before the DN is built, so a reply value of " vpn1 " gives the
            // same name and DN as "vpn1".
            String retProfileName = retProfile.getProfileName().trim();
            attrList.add(AttributeId.name, retProfileName);

            DistinguishedName dn = nameBinding.getDN(request.getManagedObjectInstance(), attrList, Meta);
            retList.add(new ManagedObjectDetails(nameBinding, dn, attrList));
        }
    }

    /**
     * Queries only the profile named by the instance RDN. It throws NoSuchObjectInstanceException
     * when the reply lists none or when the first listed profile's trimmed name differs. Otherwise
     * it returns the request's own DN with name, adminStatus, retransmit and timeout. Any profiles
     * after the first are ignored.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nameBinding, List<ManagedObjectDetails> retList)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        // Request a SEMP Query to retrieve this RadiusProfile Profile
        String ProfileName = (String) dn.getRDNValue();

        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(ProfileName);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();

        if (replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray() == 0)
        {
            throw new NoSuchObjectInstanceException("Radius Profile doesn't exist", com.dorlavan.im.objects.router.RadiusProfile.class, dn);
        }

        RadiusProfileType retProfile = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);

        String retProfileName = retProfile.getProfileName().trim();

        // Verify that the returned profile is the requested one
        if (!ProfileName.equals(retProfileName))
        {
            throw new NoSuchObjectInstanceException("Radius Profile doesn't exist: " + retProfileName, com.dorlavan.im.objects.router.RadiusProfile.class, dn);
        }

        attrList.add(AttributeId.name, retProfileName);

        attrList.add(AttributeId.adminStatus, retProfile.getShutdown());
        attrList.add(AttributeId.retransmit, Integer.valueOf(retProfile.getRetransmit()));
        attrList.add(AttributeId.timeout, Integer.valueOf(retProfile.getTimeout()));
    
        retList.add(new ManagedObjectDetails(nameBinding, dn, attrList));
    }
}
