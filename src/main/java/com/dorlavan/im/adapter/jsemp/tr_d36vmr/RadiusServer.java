/*
 * Maps a RADIUS server entry, a child of a RADIUS profile, onto SEMP RPCs. Each request that
 * targets a server takes the profile name from the parent RDN and the server index from the
 * instance DN through nameBinding.reverseDN, then builds an authentication/radius-profile RPC.
 * Create and set write ip-port, server index and shared secret in one radius-server element,
 * matching the metadata in which ipPort and password each name the other as a REPLACE dependency.
 * Reads send a show of the parent profile and take servers from its server array; a single-object
 * get matches them by index.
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
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RADIUSSERVERINDEXPARAM;
import sempSchemaTrD36vmr.RadiusProfileType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class RadiusServer extends JSEMPObject implements com.dorlavan.im.objects.router.RadiusServer
{
    /**
     * Built once when the class loads, returned by getMetadata, and passed to getDN by create and
     * summary listing to build server names.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Meta Data
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The only binding row places RadiusServer under CurrentData, with the last two columns
        // left null.
        Object[][] nbMappings =
        { { "CurrentData-RadiusServer", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }
        };

        meta.add(com.dorlavan.im.objects.router.RadiusServer.class, nbMappings);

        // RadiusServer Id
        meta.add(newAttributeMetadata(AttributeId.radiusServerId, 2));

        // Index
        meta.add(newAttributeMetadata(AttributeId.index, 3));

        final RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Initialize the document so that we can extract the XMLBean schema type
        // programmatically

        doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().addNewRadiusServer().setIpPort("1.1.1.1:11");
        

        // The same throwaway document is reused below to reach the shared-secret element, so the
        // ip-port placeholder set just above must stay in place first.
        SchemaType type = doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().xgetIpPort().schemaType();
        AttributeMetadata attr1 = newAttributeMetadata(AttributeId.ipPort, 7,
                type);
        attr1.addDependency(ModifyOperator.REPLACE, AttributeId.password);
        meta.add(attr1);

        // SharedSecretKey aka Password
        doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setSharedSecretKey("a");
       
       

        type = doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().xgetSharedSecretKey().schemaType();
        
        attr1 = newAttributeMetadata(AttributeId.password, 5,
                type);
        attr1.addDependency(ModifyOperator.REPLACE, AttributeId.ipPort);
        meta.add(attr1);

        // Profile Name of parent
        meta.add(newAttributeMetadata(AttributeId.profileName, 2));

        return meta;
    }

    /**
     * Construct.
     * 
     * @param protocolAdapter
     */
    public RadiusServer(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nameBinding) throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        DistinguishedName dn = request.getSuperiorObjectInstance();
        String ProfileName = (String) dn.getRDNValue();
     
        // Index, ipPort and password are each read from the request attributes and cast without a
        // check, so a value of the wrong type throws ClassCastException.
        int Index = ((Integer) request.getAttributeList().get(AttributeId.index).getAttrValue()).intValue();
        String IpPort = ((String) request.getAttributeList().get(AttributeId.ipPort).getAttrValue());
        String SharedSecret = ((String) request.getAttributeList().get(AttributeId.password).getAttrValue());
      
        doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(ProfileName);
        doc.getRpc().getAuthentication().getRadiusProfile().addNewRadiusServer().setIpPort(IpPort);
        try
        {
            // forInt maps the integer index to the schema enumeration. Any exception while
            // converting or setting it is wrapped as InvalidAttributeValueException that names the
            // index attribute and the value given.
            doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(Index));
        }
        catch (Exception e)
        {
            throw new InvalidAttributeValueException("Invalid attribute: " + AttributeId.index.getAttributeName() + "=" + Index, e,
                    AttributeId.index, Integer.valueOf(Index));
        }
        doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setSharedSecretKey(SharedSecret);
        
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        // The DN is built only after the create RPC returns, so a naming failure here is raised
        // after the server has been sent to the router.
        return nameBinding.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nameBinding) throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        final DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName ProfileDN = dn.getParent();
        String ProfileName = (String) ProfileDN.getRDNValue();
        AttributeList dnAttrs = nameBinding.reverseDN(dn);
        Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
        
        doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(ProfileName);
        doc.getRpc().getAuthentication().getRadiusProfile().addNewNo().addNewRadiusServer().setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index.intValue()));
                
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
    }

    /**
     * Handle a set Request
     * 
     * @param request
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nameBinding) throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        final DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName ProfileDN = dn.getParent();
        String ProfileName = (String) ProfileDN.getRDNValue();

        // reverseDN turns the instance DN back into attributes so the index can be recovered; for
        // example, a DN whose RDN holds index 2 gives index=2.
        AttributeList dnAttrs = nameBinding.reverseDN(request.getManagedObjectInstance());
        Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
        doc.addNewRpc().addNewAuthentication().addNewRadiusProfile().setProfileName(ProfileName);

        Attribute ipPortAttr = null, passwordAttr = null;
        final AttributeList attrs = request.getModificationList().getReplaceAttributes();

        ipPortAttr = attrs.get(AttributeId.ipPort);
        passwordAttr = attrs.get(AttributeId.password);
        
        if (ipPortAttr != null)
        {
            doc.getRpc().getAuthentication().getRadiusProfile().addNewRadiusServer().setIpPort((String)ipPortAttr.getAttrValue());
            doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setServerIndex(RADIUSSERVERINDEXPARAM.Enum.forInt(index.intValue()));
            doc.getRpc().getAuthentication().getRadiusProfile().getRadiusServer().setSharedSecretKey((String)passwordAttr.getAttrValue());
        }

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.password, passwordAttr == null ? null : passwordAttr.getAttrValue());
    }

    /**
     * Lists the servers of the parent RadiusProfile.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nameBinding, List<ManagedObjectDetails> retList)
            throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        
        // Request a SEMP Query to retrieve the RadiusProfile and its servers
        DistinguishedName profileDn = request.getManagedObjectInstance();
        String ProfileName = (String) profileDn.getRDNValue();
        doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(ProfileName);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();

        int numProfiles = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();

        if (numProfiles > 0)
        {
            RadiusProfileType retProfile = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);
            int numServers = retProfile.sizeOfRadiusServerArray();

            if (numServers > 0)
            {
                for (int i = 0; i < numServers; i++)
                {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.ipPort, retProfile.getRadiusServerArray(i).getIpPort());
                    attrList.add(AttributeId.index, new Integer(retProfile.getRadiusServerArray(i).getIndex()));
                    // The profile name is copied from the reply as is, without the trim that
                    // RadiusProfile applies.
                    attrList.add(AttributeId.profileName, retProfile.getProfileName());

                    // getDN runs before the RDN value is appended below, so the list it receives
                    // holds only ipPort, index and profileName.
                    DistinguishedName dn = nameBinding.getDN(profileDn, attrList, Meta);
                    // Add "index" which is the uniquifier for the RadiusServer's name
                    attrList.add(dn.getRDN().getAVA(0));

                    retList.add(new ManagedObjectDetails(nameBinding, dn, attrList));
                }
            }
        }
    }

    /**
     * Looks up the requested server by its index in the parent RadiusProfile.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nameBinding, List<ManagedObjectDetails> retList)
            throws IMException
    {
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        final DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName ProfileDN = dn.getParent();
        String ProfileName = (String) ProfileDN.getRDNValue();

        AttributeList dnAttrs = nameBinding.reverseDN(request.getManagedObjectInstance());
        Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
        doc.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(ProfileName);
        doc.getRpc().getShow().getRadiusProfile().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();

        int numProfiles = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();

        if (numProfiles > 0)
        {
            RadiusProfileType retProfile = replyDoc.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);
            int numServers = retProfile.sizeOfRadiusServerArray();

            if (numServers > 0)
            {
                for (int i = 0; i < numServers; i++)
                {
                    if (retProfile.getRadiusServerArray(i).getIndex() == index.intValue())
                    {
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.ipPort, retProfile.getRadiusServerArray(i).getIpPort());
                        attrList.add(AttributeId.index, new Integer(retProfile.getRadiusServerArray(i).getIndex()));
                        attrList.add(AttributeId.profileName, retProfile.getProfileName());
                        retList.add(new ManagedObjectDetails(nameBinding, dn, attrList));
                        return;
                    }
                }
            }
        }

        // Reached when the reply has no profile, the profile has no servers, or no server index
        // matches, so all three cases report the object as missing.
        throw new NoSuchObjectInstanceException("Radius Server doesn't exist", com.dorlavan.im.objects.router.RadiusServer.class, request.getManagedObjectInstance());
    }

}
