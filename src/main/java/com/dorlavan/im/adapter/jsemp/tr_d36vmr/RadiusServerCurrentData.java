/*
 * Reads the live request counters of one RADIUS server for a managed-object get request. The
 * requested DN is walked upward: its parent is the RADIUS server, which supplies the index, and
 * the grandparent is the profile, which supplies the name. A SEMP show radius-profile stats RPC is
 * then sent for that profile, and the reply is scanned for the server whose index matches. The
 * static metadata declares the id attribute and five counters. On a match, the counters are
 * appended to the caller's list; otherwise a no-such-instance error is raised.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RadiusProfileType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class RadiusServerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once when the class loads and shared by every instance through getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Only the id attribute carries a default value, "0"; the five counters below do not.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

        meta.add(newAttributeMetadata(AttributeId.rsReqAccepted, 2));
        meta.add(newAttributeMetadata(AttributeId.rsReqError, 2));
        meta.add(newAttributeMetadata(AttributeId.rsReqRejected, 2));
        meta.add(newAttributeMetadata(AttributeId.rsReqSrvrUnavail, 2));
        meta.add(newAttributeMetadata(AttributeId.rsReqTimedOut, 2));
        
        return meta;
    }

	public RadiusServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() { return Meta; }

    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    	
    	// Validation runs before the DN is walked or the device is queried.
    	validateDefaultDN(request.getManagedObjectInstance(), nb);
    	
    	DistinguishedName dn = request.getManagedObjectInstance();
    	DistinguishedName radiusServerDn = dn.getParent();
    	NameBinding radiusServerNB = IMManager.onlyInstance.getNameBinding(radiusServerDn);
    	// Reversing the server's name binding turns its DN back into key attributes, which is
    	// where the server index comes from.
    	AttributeList dnAttrs = radiusServerNB.reverseDN(radiusServerDn);
    	// The cast assumes the index attribute holds an Integer.
    	Integer index = (Integer) dnAttrs.get(AttributeId.index).getAttrValue();
    	DistinguishedName radiusProfileDn = radiusServerDn.getParent();
    	String profileName = (String)radiusProfileDn.getRDNValue();
    	

    	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Both the profile name and the stats element go into one show request, so the reply
        // should describe only that profile.
        document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);
        document.getRpc().getShow().getRadiusProfile().addNewStats();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        // Only the first returned profile is examined.
        int numProfiles  = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
        
        if (numProfiles > 0) {
        	RadiusProfileType profileType = 
        			replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);
        	int numServers = profileType.sizeOfRadiusServerArray();
        	
        	if (numServers > 0) {
        		// The scan matches by the device-reported index, not by array position. For
        		// example, a DN index of 2 matches an entry with getIndex() equal to 2 even if
        		// that entry sits at position 0. The first match wins.
        		for (int i = 0; i < numServers; i++) {
        			if (profileType.getRadiusServerArray(i).getIndex() == index.intValue()) {
     		            AttributeList attrList = new AttributeList();
     		            attrList.add(AttributeId.rsReqAccepted,profileType.getRadiusServerArray(i).getRequestsAccepted());
			            attrList.add(AttributeId.rsReqError,profileType.getRadiusServerArray(i).getErrors()); 
			            attrList.add(AttributeId.rsReqRejected,profileType.getRadiusServerArray(i).getRequestsRejected()); 
			            attrList.add(AttributeId.rsReqSrvrUnavail,profileType.getRadiusServerArray(i).getServerUnavailable()); 
			            attrList.add(AttributeId.rsReqTimedOut,profileType.getRadiusServerArray(i).getTimeouts());
			            
			            retList.add(new ManagedObjectDetails(nb, dn, attrList));
			            
			            // Returning here skips the throw below.
			            return;
        			}        			
        		}
        	}        	
        }
        
        // The code reaches this line when the reply has no profile, the profile has no servers, or
        // no server index matches.
        throw new NoSuchObjectInstanceException("RadiusServerCurrentData doesn't exist",
                com.dorlavan.im.objects.common.CurrentData.class, dn);
    }

}
