/*
 * Reports the RADIUS request counters of one server within a RADIUS profile, read live from the
 * router over SEMP. The object's DN sits two levels below the profile. Its parent names the server
 * by index, and its grandparent's RDN value is the profile name. getObject derives both values
 * from the DN and sends one show request for that profile's stats. It then fills the attributes
 * listed in Meta from the reply entry whose index matches.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaV5_0.RadiusProfileType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class RadiusServerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    
    public RadiusServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    
    /**
     * Built once at class load and shared by every instance; getMetadata returns this same object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    private static ManagedObjectMetadata InitializeMeta()
    {   
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        
        // Only currentDataId is given a default value, "0"; the five counters below are declared
        // without one.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0,"0"));
        meta.add(newAttributeMetadata(AttributeId.rsReqAccepted, 2));
        meta.add(newAttributeMetadata(AttributeId.rsReqError, 2));
        meta.add(newAttributeMetadata(AttributeId.rsReqRejected, 2));
        meta.add(newAttributeMetadata(AttributeId.rsReqSrvrUnavail, 2));
        meta.add(newAttributeMetadata(AttributeId.rsReqTimedOut, 2));
        
        
        return meta;
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        
	    // Runs before the DN is taken apart, so a DN that fails validation never reaches the SEMP
	    // request.
	    validateDefaultDN(request.getManagedObjectInstance(), nb);
	        
	    DistinguishedName dn = request.getManagedObjectInstance();
	    DistinguishedName radiusServerDn = dn.getParent(); 
	    NameBinding radiusServerNB = IMManager.onlyInstance.getNameBinding(radiusServerDn);
	    // The parent's own name binding turns its DN back into attribute values, and the server
	    // index is read from them; the cast assumes that attribute holds an Integer.
	    AttributeList dnAttrs = radiusServerNB.reverseDN(radiusServerDn);
	        
	    Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
	    DistinguishedName radiusProfileDn = radiusServerDn.getParent();    
	    // The grandparent's RDN value is used as the profile name. For example, profile "p1" with
	    // server index 2 gives a request for "p1" and a search for index 2.
	    String profileName = (String) radiusProfileDn.getRDNValue(); 
	    
	    RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);
        // Adds an empty stats child to the radius-profile element set up on the previous line; the
        // document is sent only once both are in place.
        document.getRpc().getShow().getRadiusProfile().addNewStats();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray(); 
        if(numProfiles > 0){
            // Only the first profile in the reply is examined.
            RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);
            int numServers = profileType.sizeOfRadiusServerArray();
            if(numServers > 0){
                for(int i = 0; i < numServers; ++i)
                {
                    // Servers are matched by their index field, not by array position; the first
                    // match fills all five counters and returns at once.
                    if(profileType.getRadiusServerArray(i).getIndex() == index.intValue()){
                        AttributeList attrList = new AttributeList();
                        attrList.add(AttributeId.rsReqAccepted, profileType.getRadiusServerArray(i).getRequestsAccepted());
                        attrList.add(AttributeId.rsReqError, profileType.getRadiusServerArray(i).getErrors());
                        attrList.add(AttributeId.rsReqRejected, profileType.getRadiusServerArray(i).getRequestsRejected());
                        attrList.add(AttributeId.rsReqSrvrUnavail, profileType.getRadiusServerArray(i).getServerUnavailable());
                        attrList.add(AttributeId.rsReqTimedOut, profileType.getRadiusServerArray(i).getTimeouts());

                        retList.add(new ManagedObjectDetails(nb, dn, attrList));
                        return;
                    }
                } 
            }
        }
        // Reached when the reply has no profile, the profile has no servers, or no server has the
        // wanted index.
        throw new NoSuchObjectInstanceException("RadiusServerCurrent doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
    }
}
