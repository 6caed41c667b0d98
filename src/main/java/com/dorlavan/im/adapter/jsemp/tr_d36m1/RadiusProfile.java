/*
 * Maps the RADIUS profile managed object onto SEMP RPC documents for one router schema. Static
 * metadata describes its name binding, key, attributes and three actions. Each request handler
 * builds an RpcDocument through the adapter's newDocument factory and hands it to the shared
 * protocol adapter. Create and set both send attribute changes through replaceProfileAttrs, which
 * issues one set per changed attribute. Reads send a show RPC and turn each returned
 * RadiusProfileType into an AttributeList and a DN from the name binding, with the profile name
 * from the instance's RDN value identifying the profile in every document.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RadiusProfileType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class RadiusProfile extends JSEMPObject implements com.dorlavan.im.objects.router.RadiusProfile {
    /**
     * Built once at class load by InitializeMeta and shared by every instance through getMetadata;
     * it is also passed as the metadata argument to each nb.getDN call below.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Name Bindings
        Object[][] nbMappings = new Object[][] { 
                { "RadiusServer-RadiusProfile", com.dorlavan.im.objects.router.RadiusServer.class,
                        AttributeId.radiusServerId, new Integer(5),
                        new IntegerAttributeDNGenerator(AttributeId.index) }, };
        // Registers the binding table under the router-level RadiusProfile interface; its one
        // entry pairs RadiusServer.class and radiusServerId with a DN generator over the index
        // attribute.
        meta.add(com.dorlavan.im.objects.router.RadiusProfile.class, nbMappings);

        // Attribute Metadata: Keys
        meta.add(newAttributeMetadata(AttributeId.radiusProfileId, 0));

        // Attribute Metadata: Normal Attributes
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // This document is never sent: it is filled in so that xgetProfileName() on the next line
        // returns an element whose XMLBeans schema type can be attached to the name attribute's
        // metadata.
        document.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(" ");
        SchemaType nameType = document.getRpc().getAuthentication().getRadiusProfile().xgetProfileName().schemaType();
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        // The pattern allows letters, digits and underscore, one to 32 characters; for example
        // my_prof1 matches, while my-prof or a 33-character name does not.
        attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_]{1,32}");
        meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
        
        // Retransmit and timeout are built the same way, each an integer attribute with an extra
        // Integer argument and two numeric facets holding 1 and 10.
        attrMeta = newAttributeMetadata(AttributeId.retransmit, 7, new Integer(3));
        attrMeta.getFacetMetadata().add(7, new Integer(1));
        attrMeta.getFacetMetadata().add(4, new Integer(10));
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.timeout, 7, new Integer(5));
        attrMeta.getFacetMetadata().add(7, new Integer(1));
        attrMeta.getFacetMetadata().add(4, new Integer(10));
        meta.add(attrMeta);

        // Action Metadata
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        // The capital C in ClearStats matters: performAction dispatches with case-sensitive
        // equals, so these metadata names and the strings compared there must stay identical.
        meta.add(new ActionMetadata("ClearStats"));

        return meta;
    }

    public RadiusProfile(IM_SEMPProtocolTRAdapterd36m1 protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        DistinguishedName dn = action.getManagedObjectInstance();
        // The target instance's RDN value is the profile name; the cast assumes that value is a
        // String.
        String name = (String) dn.getRDNValue();

        if (action.getName().equals("shutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(name);
            // Adding the empty shutdown element under the named profile makes this a shutdown
            // command; noShutdown wraps the same element in a no element instead.
            document.getRpc().getAuthentication().getRadiusProfile().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        }
        else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(name);
            document.getRpc().getAuthentication().getRadiusProfile().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        }
        else if (action.getName().equals("ClearStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Clearing stats goes under the clear branch of the RPC rather than authentication,
            // unlike the two admin-state actions.
            document.addNewRpc().addNewClear().addNewRadiusProfile().setProfileName(name);
            document.getRpc().getClear().getRadiusProfile().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "ClearStats");
        }
        else {
            // Any other action name is rejected with the name as the message; each supported
            // action returns null.
            throw new UnsupportedOperationException(action.getName());
        }

        return null;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        // The DN is derived from the superior instance and the request attributes before any RPC
        // is sent; the name attribute read next must be present in the list.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        
        // Send the SEMP Over IM request
        // Create RadiusProfile
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewAuthentication().addNewCreate().addNewRadiusProfile().setProfileName(name);
        // The create RPC carries only the name; retransmit and timeout follow as separate set
        // RPCs, so an IMException from one of those arrives after the profile already exists on
        // the device.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // Use our replaceProfileAttrs method for the rest of the provisioning
        replaceProfileAttrs(name, dn, request.getAttributeList());
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // Send the SEMP Over IM request
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewAuthentication().addNewNo().addNewRadiusProfile()
                .setProfileName((String) request.getManagedObjectInstance().getRDNValue());

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        String name = (String) request.getManagedObjectInstance().getRDNValue();
        // Only REPLACE modifications are read, and replaceProfileAttrs looks only at retransmit
        // and timeout, so other attributes such as name or adminStatus in the list have no effect
        // here.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceProfileAttrs(name, request.getManagedObjectInstance(), attrs);
    }

    // Defined here as function so it can be called from either create or set
    public void replaceProfileAttrs(String name, DistinguishedName dn, AttributeList attrs) throws IMException {
        // Each present attribute becomes its own RPC and sendSet call, retransmit before timeout;
        // a list with neither sends nothing. The value is cast to Integer, so the attribute must
        // hold one.
        Attribute attr= attrs.get(AttributeId.retransmit);
        if (attr != null) {
            // Send the SEMP Over IM request
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(name);
            document.getRpc().getAuthentication().getRadiusProfile().addNewRetransmit().setAttempts((Integer) attr.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retransmit, attr.getAttrValue());
        }
        attr= attrs.get(AttributeId.timeout);
        if (attr != null) {
            // Send the SEMP Over IM request
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(name);
            // Same pattern as retransmit, writing the value into the timeout element's duration.
            document.getRpc().getAuthentication().getRadiusProfile().addNewTimeout().setDuration((Integer) attr.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timeout, attr.getAttrValue());
        }
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Send the SEMP Over IM request
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // getName is inherited; a null result means no single profile was asked for, so the show
        // uses the profile name * and the sendGet overload with a false flag.
        String profileName = getName(request);
        SEMPProtocolResponse response = null;
        if (profileName == null) {
            document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName("*");
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        }
        else {
            document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }

        // Both branches assign response, so this cast reads the reply to whichever show was sent.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Create an attribute list for each RadiusProfile
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile()
                .sizeOfRadiusProfileArray();

        // One ManagedObjectDetails is appended per returned profile; an empty reply leaves retList
        // unchanged.
        for (int i = 0; i < numProfiles; i++) {
            RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile()
                    .getRadiusProfileArray(i);
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.adminStatus, profileType.getShutdown());
            attrList.add(AttributeId.retransmit, Integer.valueOf(profileType.getRetransmit()));
            attrList.add(AttributeId.timeout, Integer.valueOf(profileType.getTimeout()));

            // The reply's profile name is trimmed and added before nb.getDN, because the DN is
            // derived from this attribute list under the request's instance.
            String name = profileType.getProfileName().trim();
            attrList.add(AttributeId.name, name);
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();
        String profileName = (String) dn.getRDNValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);

        // Send the SEMP Over IM request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty profile array in the reply means the device has no such profile.
        if (replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray() == 0) {
            throw new NoSuchObjectInstanceException("Radius Profile doesn't exist",
                    com.dorlavan.im.objects.router.RadiusProfile.class, dn);
        }

        RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile()
                .getRadiusProfileArray(0);

        String retProfileName = profileType.getProfileName().trim();
        // The first returned profile must carry exactly the requested name after trimming; any
        // other name is also reported as a missing instance, with the returned name in the
        // message.
        if (!profileName.equals(retProfileName)) {
            throw new NoSuchObjectInstanceException("Radius Profile doesn't exist: " + retProfileName,
                    com.dorlavan.im.objects.router.RadiusProfile.class, dn);
        }

        attrList.add(AttributeId.name, retProfileName);
        attrList.add(AttributeId.adminStatus, profileType.getShutdown());
        attrList.add(AttributeId.retransmit, Integer.valueOf(profileType.getRetransmit()));
        attrList.add(AttributeId.timeout, Integer.valueOf(profileType.getTimeout()));
        // The details reuse the requested DN rather than deriving a new one from the reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

    }
}
