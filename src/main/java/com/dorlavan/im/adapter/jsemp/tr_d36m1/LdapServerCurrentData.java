/*
 * Reads the live statistics counters of one LDAP server entry through SEMP and exposes them as a
 * managed object. A static metadata table is built once at class load: an id attribute, then 22
 * counters each for the admin, bind and referral groups. getObject works out the profile name and
 * server index from the request's DN and its ancestors. It then sends a show-ldap-profile stats
 * query through the inherited protocol adapter and scans the first returned profile for a server
 * with that index. On a match it returns one object carrying all the counters; otherwise it throws
 * NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36m1.LdapProfileType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class LdapServerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Shared metadata, built once when the class loads. Every instance returns this same object
	 * from getMetadata, so any change made to it is seen by all instances.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers the attribute metadata in a fixed order: the id first, then the admin, bind and
	 * referral counters. Each group has the same 22 counters in the same sequence, and getObject
	 * fills them in that sequence. A counter added here also needs a matching value added in
	 * getObject.
	 */
	static private ManagedObjectMetadata InitializeMeta () 
    { 
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // One local variable is reused for every entry. Each entry is added to meta right after it
        // is created, before the variable is overwritten.
        AttributeMetadata attrMeta;
        
        //add currentData id
        attrMeta = newAttributeMetadata(AttributeId.currentDataId , 0, "0");
        // Only the id entry is built with the three-argument form and a "0" default. Every counter
        // below uses the two-argument form with 2.
        meta.add(attrMeta);
        
        //adminOk attribute
        attrMeta = newAttributeMetadata(AttributeId.adminOk, 2);
        // Start of the admin group. It runs through adminOther and mirrors the getAdminStats reads
        // in getObject.
        meta.add(attrMeta);
        
        //adminEncodeErr attribute
        attrMeta = newAttributeMetadata(AttributeId.adminEncodeErr, 2);
        meta.add(attrMeta);
        
        //adminOutOfMemory attribute
        attrMeta = newAttributeMetadata(AttributeId.adminOutOfMemory, 2);
        meta.add(attrMeta);
        
        //adminServerDown attribute
        attrMeta = newAttributeMetadata(AttributeId.adminServerDown, 2);
        meta.add(attrMeta);
        
        //adminDecodeErr attribute
        attrMeta = newAttributeMetadata(AttributeId.adminDecodeErr, 2);
        meta.add(attrMeta);
        
        //adminNoSuchObj attribute
        attrMeta = newAttributeMetadata(AttributeId.adminNoSuchObj, 2);
        meta.add(attrMeta);
        
        //adminTimeout attribute
        attrMeta = newAttributeMetadata(AttributeId.adminTimeout, 2);
        meta.add(attrMeta);
        
        //adminFilterErr attribute
        attrMeta = newAttributeMetadata(AttributeId.adminFilterErr, 2);
        meta.add(attrMeta);
        
        //adminMultiEntries attribute
        attrMeta = newAttributeMetadata(AttributeId.adminMultiEntries, 2);
        meta.add(attrMeta);
        
        //adminInvalidSyntax attribute
        attrMeta = newAttributeMetadata(AttributeId.adminInvalidSyntax, 2);
        meta.add(attrMeta);

        //adminReferral attribute
        attrMeta = newAttributeMetadata(AttributeId.adminReferral, 2);
        meta.add(attrMeta);
        
        //adminReferralLimitExceed attribute
        attrMeta = newAttributeMetadata(AttributeId.adminReferralLimitExceed, 2);
        meta.add(attrMeta);

        //adminInvalidCredential attribute
        attrMeta = newAttributeMetadata(AttributeId.adminInvalidCredential, 2);
        meta.add(attrMeta);
        
        //adminStartTlsFailed attribute
        attrMeta = newAttributeMetadata(AttributeId.adminStartTlsFailed, 2);
        meta.add(attrMeta);
        
        //adminLocalErr attribute
        attrMeta = newAttributeMetadata(AttributeId.adminLocalErr, 2);
        meta.add(attrMeta);
        
        //adminOperationErr attribute
        attrMeta = newAttributeMetadata(AttributeId.adminOperationErr, 2);
        meta.add(attrMeta);
        
        //adminAuthMethodNotSupport attribute
        attrMeta = newAttributeMetadata(AttributeId.adminAuthMethodNotSupport, 2);
        meta.add(attrMeta);
        
        //adminProtocolErr attribute
        attrMeta = newAttributeMetadata(AttributeId.adminProtocolErr, 2);
        meta.add(attrMeta);

        //adminParamErr attribute
        attrMeta = newAttributeMetadata(AttributeId.adminParamErr, 2);
        meta.add(attrMeta);

        //adminPeerDisconnect attribute
        attrMeta = newAttributeMetadata(AttributeId.adminPeerDisconnect, 2);
        meta.add(attrMeta);

        //adminNotSupported attribute
        attrMeta = newAttributeMetadata(AttributeId.adminNotSupported, 2);
        meta.add(attrMeta);

        //adminOther attribute
        attrMeta = newAttributeMetadata(AttributeId.adminOther, 2);
        meta.add(attrMeta);

        //bindOk attribute
        attrMeta = newAttributeMetadata(AttributeId.bindOk, 2);
        // Start of the bind group, mirroring the getBindStats reads in getObject.
        meta.add(attrMeta);
        
        //bindEncodeErr attribute
        attrMeta = newAttributeMetadata(AttributeId.bindEncodeErr, 2);
        meta.add(attrMeta);
        
        //bindOutOfMemory attribute
        attrMeta = newAttributeMetadata(AttributeId.bindOutOfMemory, 2);
        meta.add(attrMeta);
        
        //bindServerDown attribute
        attrMeta = newAttributeMetadata(AttributeId.bindServerDown, 2);
        meta.add(attrMeta);
        
        //bindDecodeErr attribute
        attrMeta = newAttributeMetadata(AttributeId.bindDecodeErr, 2);
        meta.add(attrMeta);
        
        //bindNoSuchObj attribute
        attrMeta = newAttributeMetadata(AttributeId.bindNoSuchObj, 2);
        meta.add(attrMeta);
        
        //bindTimeout attribute
        attrMeta = newAttributeMetadata(AttributeId.bindTimeout, 2);
        meta.add(attrMeta);
        
        //bindFilterErr attribute
        attrMeta = newAttributeMetadata(AttributeId.bindFilterErr, 2);
        meta.add(attrMeta);
        
        //bindMultiEntries attribute
        attrMeta = newAttributeMetadata(AttributeId.bindMultiEntries, 2);
        meta.add(attrMeta);
        
        //bindInvalidSyntax attribute
        attrMeta = newAttributeMetadata(AttributeId.bindInvalidSyntax, 2);
        meta.add(attrMeta);

        //bindReferral attribute
        attrMeta = newAttributeMetadata(AttributeId.bindReferral, 2);
        meta.add(attrMeta);
        
        //bindReferralLimitExceed attribute
        attrMeta = newAttributeMetadata(AttributeId.bindReferralLimitExceed, 2);
        meta.add(attrMeta);

        //bindInvalidCredential attribute
        attrMeta = newAttributeMetadata(AttributeId.bindInvalidCredential, 2);
        meta.add(attrMeta);
        
        //bindStartTlsFailed attribute
        attrMeta = newAttributeMetadata(AttributeId.bindStartTlsFailed, 2);
        meta.add(attrMeta);
        
        //bindLocalErr attribute
        attrMeta = newAttributeMetadata(AttributeId.bindLocalErr, 2);
        meta.add(attrMeta);
        
        //bindOperationErr attribute
        attrMeta = newAttributeMetadata(AttributeId.bindOperationErr, 2);
        meta.add(attrMeta);
        
        //bindAuthMethodNotSupport attribute
        attrMeta = newAttributeMetadata(AttributeId.bindAuthMethodNotSupport, 2);
        meta.add(attrMeta);
        
        //bindProtocolErr attribute
        attrMeta = newAttributeMetadata(AttributeId.bindProtocolErr, 2);
        meta.add(attrMeta);

        //bindParamErr attribute
        attrMeta = newAttributeMetadata(AttributeId.bindParamErr, 2);
        meta.add(attrMeta);

        //bindPeerDisconnect attribute
        attrMeta = newAttributeMetadata(AttributeId.bindPeerDisconnect, 2);
        meta.add(attrMeta);

        //bindNotSupported attribute
        attrMeta = newAttributeMetadata(AttributeId.bindNotSupported, 2);
        meta.add(attrMeta);

        //bindOther attribute
        attrMeta = newAttributeMetadata(AttributeId.bindOther, 2);
        meta.add(attrMeta);

        //referralOk attribute
        attrMeta = newAttributeMetadata(AttributeId.referralOk, 2);
        // Start of the referral group, mirroring the getReferralStats reads in getObject.
        meta.add(attrMeta);
        
        //referralEncodeErr attribute
        attrMeta = newAttributeMetadata(AttributeId.referralEncodeErr, 2);
        meta.add(attrMeta);
        
        //referralOutOfMemory attribute
        attrMeta = newAttributeMetadata(AttributeId.referralOutOfMemory, 2);
        meta.add(attrMeta);
        
        //referralServerDown attribute
        attrMeta = newAttributeMetadata(AttributeId.referralServerDown, 2);
        meta.add(attrMeta);
        
        //referralDecodeErr attribute
        attrMeta = newAttributeMetadata(AttributeId.referralDecodeErr, 2);
        meta.add(attrMeta);
        
        //referralNoSuchObj attribute
        attrMeta = newAttributeMetadata(AttributeId.referralNoSuchObj, 2);
        meta.add(attrMeta);
        
        //referralTimeout attribute
        attrMeta = newAttributeMetadata(AttributeId.referralTimeout, 2);
        meta.add(attrMeta);
        
        //referralFilterErr attribute
        attrMeta = newAttributeMetadata(AttributeId.referralFilterErr, 2);
        meta.add(attrMeta);
        
        //referralMultiEntries attribute
        attrMeta = newAttributeMetadata(AttributeId.referralMultiEntries, 2);
        meta.add(attrMeta);
        
        //referralInvalidSyntax attribute
        attrMeta = newAttributeMetadata(AttributeId.referralInvalidSyntax, 2);
        meta.add(attrMeta);

        //referralReferral attribute
        attrMeta = newAttributeMetadata(AttributeId.referralReferral, 2);
        meta.add(attrMeta);
        
        //referralReferralLimitExceed attribute
        attrMeta = newAttributeMetadata(AttributeId.referralReferralLimitExceed, 2);
        meta.add(attrMeta);

        //referralInvalidCredential attribute
        attrMeta = newAttributeMetadata(AttributeId.referralInvalidCredential, 2);
        meta.add(attrMeta);
        
        //referralStartTlsFailed attribute
        attrMeta = newAttributeMetadata(AttributeId.referralStartTlsFailed, 2);
        meta.add(attrMeta);
        
        //referralLocalErr attribute
        attrMeta = newAttributeMetadata(AttributeId.referralLocalErr, 2);
        meta.add(attrMeta);
        
        //referralOperationErr attribute
        attrMeta = newAttributeMetadata(AttributeId.referralOperationErr, 2);
        meta.add(attrMeta);
        
        //referralAuthMethodNotSupport attribute
        attrMeta = newAttributeMetadata(AttributeId.referralAuthMethodNotSupport, 2);
        meta.add(attrMeta);
        
        //referralProtocolErr attribute
        attrMeta = newAttributeMetadata(AttributeId.referralProtocolErr, 2);
        meta.add(attrMeta);

        //referralParamErr attribute
        attrMeta = newAttributeMetadata(AttributeId.referralParamErr, 2);
        meta.add(attrMeta);

        //referralPeerDisconnect attribute
        attrMeta = newAttributeMetadata(AttributeId.referralPeerDisconnect, 2);
        meta.add(attrMeta);

        //referralNotSupported attribute
        attrMeta = newAttributeMetadata(AttributeId.referralNotSupported, 2);
        meta.add(attrMeta);

        //referralOther attribute
        attrMeta = newAttributeMetadata(AttributeId.referralOther, 2);
        meta.add(attrMeta);
        
        // The finished table is returned and assigned to the static Meta field. No further entries
        // are added to it after that.
        return meta;        
    }
	
	/**
	 * The adapter is handed to the superclass. getObject uses it as m_protocolAdapter to send its
	 * query, so it must be able to reach the router.
	 */
	public LdapServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static table rather than a per-instance copy.
	 */
	public ManagedObjectMetadata getMetadata() { 
        return Meta;
    }
	
	/**
	 * Builds the result for one get request. It walks up from the requested DN to the LDAP server
	 * DN and then to the profile DN. It sends one SEMP query and appends at most one
	 * ManagedObjectDetails to retList. Any failure from the adapter or from DN handling propagates
	 * as an exception, and nothing is added to retList.
	 */
	protected void getObject (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException  {
		// The request's DN is checked against the name binding before any of its parents are read.
		validateDefaultDN( request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		// The parent of the requested DN is the LDAP server instance. Its DN holds the server
		// index that is matched against the reply.
		DistinguishedName ldapServerDn = dn.getParent();
		// The parent's own name binding is looked up from the manager singleton. That binding
		// decides how the parent's DN is split back into attributes.
		NameBinding ldapServerNB = IMManager.onlyInstance.getNameBinding(ldapServerDn);
		//dn values for LdapServer class should be <profileName>/<index>
		AttributeList dnAttrs = ldapServerNB.reverseDN(ldapServerDn);
		// The index attribute is cast straight to Integer. A value of any other type fails here
		// with a ClassCastException before any query is sent.
		Integer index = (Integer) dnAttrs.get( AttributeId.index).getAttrValue();
		// The grandparent DN is the LDAP profile. Its RDN value is taken as the profile name. For
		// example, index 3 under a profile whose RDN value is "corp" yields a request for profile
		// "corp", server index 3.
		DistinguishedName ldapProfileDn = ldapServerDn.getParent();
		String profileName = (String) ldapProfileDn.getRDNValue();
		// A fresh request document is built for each call, so nothing is shared between requests.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	// Creates the rpc/show/ldap-profile path in one chain and names the profile.
    	document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
    	// Asks for the stats element. The counters read below all come from it.
    	document.getRpc().getShow().getLdapProfile().addNewStats();
    	document.getRpc().getShow().getLdapProfile().setServerIndex(index);
    	
    	// Sends the query as a get. The reply document is cast to RpcReplyDocument, so a reply of
    	// another type fails with a ClassCastException.
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	// Counts the profiles in the reply. Only the first one, at position 0, is examined.
    	int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		// If the reply has no profiles, control falls through to the exception at the end.
		if(numProfiles > 0) {
			LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
			// The server list of that profile is used only to check that the requested index is
			// present.
			int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
			if(numServers > 0) {
				// Linear scan over the returned servers. The first entry whose index equals the
				// requested one produces the result and ends the method.
				for(int i = 0; i < numServers; i++) {
					if(profileType.getLdapServers().getLdapServerArray(i).getIndex() == index) {
						// The counters are read from the profile's stats element, not from the
						// matched server entry. The loop only decides whether a result is produced
						// at all.
						AttributeList attrList = new AttributeList();
						// Admin counters are copied in the same order as in InitializeMeta. Each
						// is read through the full getter chain from profileType.
						attrList.add(AttributeId.adminOk, profileType.getStats() .getAdminStats() .getOk());
						attrList.add(AttributeId.adminEncodeErr, profileType.getStats() .getAdminStats() .getEncodingError());
						attrList.add(AttributeId.adminOutOfMemory, profileType.getStats() .getAdminStats() .getOutOfMemory());
						attrList.add(AttributeId.adminServerDown, profileType.getStats() .getAdminStats() .getServerDown());
						attrList.add(AttributeId.adminDecodeErr, profileType.getStats() .getAdminStats() .getDecodingError());
						attrList.add(AttributeId.adminNoSuchObj, profileType.getStats() .getAdminStats() .getNoSuchObject());
						attrList.add(AttributeId.adminTimeout, profileType.getStats() .getAdminStats() .getTimeout());
						attrList.add(AttributeId.adminFilterErr, profileType.getStats() .getAdminStats() .getFilterError());
						attrList.add(AttributeId.adminMultiEntries, profileType.getStats() .getAdminStats() .getMultipleEntries());
						attrList.add(AttributeId.adminInvalidSyntax, profileType.getStats() .getAdminStats() .getInvalidSyntax());
						attrList.add(AttributeId.adminReferral, profileType.getStats() .getAdminStats() .getReferral());
						attrList.add(AttributeId.adminReferralLimitExceed, profileType.getStats() .getAdminStats() .getReferralLimitExceeded());
						attrList.add(AttributeId.adminInvalidCredential, profileType.getStats() .getAdminStats() .getInvalidCredentials());
						attrList.add(AttributeId.adminStartTlsFailed, profileType.getStats() .getAdminStats() .getStartTlsFailed());
						attrList.add(AttributeId.adminLocalErr, profileType.getStats() .getAdminStats() .getLocalError());
						attrList.add(AttributeId.adminOperationErr, profileType.getStats() .getAdminStats() .getOperationsError());
						attrList.add(AttributeId.adminAuthMethodNotSupport, profileType.getStats() .getAdminStats() .getAuthMethodNotSupported());
						attrList.add(AttributeId.adminProtocolErr, profileType.getStats() .getAdminStats() .getProtocolError());
						attrList.add(AttributeId.adminParamErr, profileType.getStats() .getAdminStats() .getParameterError());
						// The peer-disconnect counter is optional in the reply. When it is not
						// set, the attribute is still added, but with the shared null value. This
						// way the returned list always has an entry for every counter.
						if	(profileType.getStats() .getAdminStats() .isSetPeerDisconnect()) {
							attrList.add(AttributeId.adminPeerDisconnect, profileType.getStats() .getAdminStats() .getPeerDisconnect());
						} else {
							attrList.add(AttributeId.adminPeerDisconnect, NullAttributeValue.onlyInstance);
						}
						attrList.add(AttributeId.adminNotSupported, profileType.getStats() .getAdminStats() .getNotSupported());
						attrList.add(AttributeId.adminOther, profileType.getStats() .getAdminStats() .getOther());

						// Bind counters follow the same pattern. The stats element is read from
						// getBindStats.
						attrList.add(AttributeId.bindOk, profileType.getStats() .getBindStats() .getOk());
						attrList.add(AttributeId.bindEncodeErr, profileType.getStats() .getBindStats() .getEncodingError());
						attrList.add(AttributeId.bindOutOfMemory, profileType.getStats() .getBindStats() .getOutOfMemory());
						attrList.add(AttributeId.bindServerDown, profileType.getStats() .getBindStats() .getServerDown());
						attrList.add(AttributeId.bindDecodeErr, profileType.getStats() .getBindStats() .getDecodingError());
						attrList.add(AttributeId.bindNoSuchObj, profileType.getStats() .getBindStats() .getNoSuchObject());
						attrList.add(AttributeId.bindTimeout, profileType.getStats() .getBindStats() .getTimeout());
						attrList.add(AttributeId.bindFilterErr, profileType.getStats() .getBindStats() .getFilterError());
						attrList.add(AttributeId.bindMultiEntries, profileType.getStats() .getBindStats() .getMultipleEntries());
						attrList.add(AttributeId.bindInvalidSyntax, profileType.getStats() .getBindStats() .getInvalidSyntax());
						attrList.add(AttributeId.bindReferral, profileType.getStats() .getBindStats() .getReferral());
						attrList.add(AttributeId.bindReferralLimitExceed, profileType.getStats() .getBindStats() .getReferralLimitExceeded());
						attrList.add(AttributeId.bindInvalidCredential, profileType.getStats() .getBindStats() .getInvalidCredentials());
						attrList.add(AttributeId.bindStartTlsFailed, profileType.getStats() .getBindStats() .getStartTlsFailed());
						attrList.add(AttributeId.bindLocalErr, profileType.getStats() .getBindStats() .getLocalError());
						attrList.add(AttributeId.bindOperationErr, profileType.getStats() .getBindStats() .getOperationsError());
						attrList.add(AttributeId.bindAuthMethodNotSupport, profileType.getStats() .getBindStats() .getAuthMethodNotSupported());
						attrList.add(AttributeId.bindProtocolErr, profileType.getStats() .getBindStats() .getProtocolError());
						attrList.add(AttributeId.bindParamErr, profileType.getStats() .getBindStats() .getParameterError());
						// Same optional handling for the bind peer-disconnect counter. An absent
						// element becomes the null value.
						if	(profileType.getStats() .getBindStats() .isSetPeerDisconnect()) {
							attrList.add(AttributeId.bindPeerDisconnect, profileType.getStats() .getBindStats() .getPeerDisconnect());
						} else {
							attrList.add(AttributeId.bindPeerDisconnect, NullAttributeValue.onlyInstance);
						}
						attrList.add(AttributeId.bindNotSupported, profileType.getStats() .getBindStats() .getNotSupported());
						attrList.add(AttributeId.bindOther, profileType.getStats() .getBindStats() .getOther());

						// Referral counters follow the same pattern. The stats element is read
						// from getReferralStats.
						attrList.add(AttributeId.referralOk, profileType.getStats() .getReferralStats() .getOk());
						attrList.add(AttributeId.referralEncodeErr, profileType.getStats() .getReferralStats() .getEncodingError());
						attrList.add(AttributeId.referralOutOfMemory, profileType.getStats() .getReferralStats() .getOutOfMemory());
						attrList.add(AttributeId.referralServerDown, profileType.getStats() .getReferralStats() .getServerDown());
						attrList.add(AttributeId.referralDecodeErr, profileType.getStats() .getReferralStats() .getDecodingError());
						attrList.add(AttributeId.referralNoSuchObj, profileType.getStats() .getReferralStats() .getNoSuchObject());
						attrList.add(AttributeId.referralTimeout, profileType.getStats() .getReferralStats() .getTimeout());
						attrList.add(AttributeId.referralFilterErr, profileType.getStats() .getReferralStats() .getFilterError());
						attrList.add(AttributeId.referralMultiEntries, profileType.getStats() .getReferralStats() .getMultipleEntries());
						attrList.add(AttributeId.referralInvalidSyntax, profileType.getStats() .getReferralStats() .getInvalidSyntax());
						attrList.add(AttributeId.referralReferral, profileType.getStats() .getReferralStats() .getReferral());
						attrList.add(AttributeId.referralReferralLimitExceed, profileType.getStats() .getReferralStats() .getReferralLimitExceeded());
						attrList.add(AttributeId.referralInvalidCredential, profileType.getStats() .getReferralStats() .getInvalidCredentials());
						attrList.add(AttributeId.referralStartTlsFailed, profileType.getStats() .getReferralStats() .getStartTlsFailed());
						attrList.add(AttributeId.referralLocalErr, profileType.getStats() .getReferralStats() .getLocalError());
						attrList.add(AttributeId.referralOperationErr, profileType.getStats() .getReferralStats() .getOperationsError());
						attrList.add(AttributeId.referralAuthMethodNotSupport, profileType.getStats() .getReferralStats() .getAuthMethodNotSupported());
						attrList.add(AttributeId.referralProtocolErr, profileType.getStats() .getReferralStats() .getProtocolError());
						attrList.add(AttributeId.referralParamErr, profileType.getStats() .getReferralStats() .getParameterError());
						// Same optional handling for the referral peer-disconnect counter.
						if	(profileType.getStats() .getReferralStats() .isSetPeerDisconnect()) {
							attrList.add(AttributeId.referralPeerDisconnect, profileType.getStats() .getReferralStats() .getPeerDisconnect());
						} else {
							attrList.add(AttributeId.referralPeerDisconnect, NullAttributeValue.onlyInstance);
						}
						attrList.add(AttributeId.referralNotSupported, profileType.getStats() .getReferralStats() .getNotSupported());
						attrList.add(AttributeId.referralOther, profileType.getStats() .getReferralStats() .getOther());
			    		// One object is reported under the request's own DN and the given name
			    		// binding. The immediate return keeps any later duplicate index in the
			    		// server list from adding a second entry.
			    		retList.add(new ManagedObjectDetails(nb, dn, attrList));
						return;			
					}			
				}
			}
		}
		// Reached when the reply has no profile, the profile lists no servers, or no server
		// matches the index. The exception names the common CurrentData interface rather than this
		// class.
		throw new NoSuchObjectInstanceException("LdapServerCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData .class, dn);
	}
}
