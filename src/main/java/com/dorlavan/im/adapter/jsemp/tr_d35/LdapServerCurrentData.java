/*
 * Reads the LDAP success and error counters of one LDAP server and returns them as a read-only
 * current-data object. getObject gets the server index from the parent DN's name binding and the
 * profile name from the grandparent DN's RDN. It sends one SEMP show request for that profile's
 * stats at that server index. It then copies the reply's admin, bind and referral counter groups
 * into an attribute list in the same order InitializeMeta registers them. When the reply has no
 * profile, or no server with the requested index, the call ends in NoSuchObjectInstanceException,
 * and each call works only on its own local values.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD35.LdapProfileType;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Extends the same-package CurrentData base and implements the common CurrentData interface;
 * validateDefaultDN and m_protocolAdapter, used in getObject, are inherited rather than declared
 * here.
 */
public class LdapServerCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {
	
	// ------------------------------------------------------------
	// Constructor

	public LdapServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		// The adapter goes to the superclass, and getObject later sends its show request through
		// the inherited m_protocolAdapter field.
		super(protocolAdapter);
	}

	// ------------------------------------------------------------
	// Static methods

	public static ManagedObjectMetadata           Meta               = InitializeMeta();

	/**
	 * Runs once during class initialization and fills the public static Meta field, so all
	 * instances share one metadata object. The list holds currentDataId (arguments 0 and "0") and
	 * then three groups of 22 counters each, admin, bind and referral, all registered with
	 * argument 2. Each group lists the same counter kinds in the same order that getObject adds
	 * them.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// currentDataId is the only entry given a default, and getObject never puts it in the
		// attribute list it returns.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// The admin group starts here, and the bind and referral groups below repeat the same 22
		// kinds in the same order, so a new kind has to be added to all three groups here and in
		// getObject.
		meta.add(newAttributeMetadata(AttributeId.adminOk, 2));
		meta.add(newAttributeMetadata(AttributeId.adminEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.adminServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.adminDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.adminTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.adminFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.adminInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.adminReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.adminReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.adminInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.adminStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.adminLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.adminProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminParamErr, 2));
		// Unlike its neighbours, this counter may be absent from the reply, and getObject then
		// reports it as NullAttributeValue; the same holds for the bind and referral
		// peerDisconnect entries.
		meta.add(newAttributeMetadata(AttributeId.adminPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.adminNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.adminOther, 2));
		meta.add(newAttributeMetadata(AttributeId.bindOk, 2));
		meta.add(newAttributeMetadata(AttributeId.bindEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.bindServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.bindDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.bindTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.bindFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.bindInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.bindReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.bindReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.bindInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.bindStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.bindLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.bindProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.bindNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.bindOther, 2));
		meta.add(newAttributeMetadata(AttributeId.referralOk, 2));
		meta.add(newAttributeMetadata(AttributeId.referralEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.referralServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.referralDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.referralTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.referralFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.referralInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.referralReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.referralReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.referralInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.referralStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.referralLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.referralProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.referralNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.referralOther, 2));
		return meta;
	}

	// ------------------------------------------------------------
	// Public methods

	// Management Object Methods
	@Override
	public ManagedObjectMetadata            getMetadata()      { return Meta; }

	// ------------------------------------------------------------

	@Override
	protected void getObject(IMGetRequest sReq, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		// Validate the requested dn - there is no instance DN for this object
		validateDefaultDN(sReq.getManagedObjectInstance(), nb);
		
		// The requested DN names the current-data object itself, its parent is the LDAP server and
		// the parent's parent is the LDAP profile, so the lookups below require exactly that
		// nesting.
		DistinguishedName	dn = sReq.getManagedObjectInstance();
		DistinguishedName ldapServerDN = dn.getParent();
		// The server's name binding is looked up from the global IMManager for the parent DN, and
		// reverseDN turns that DN back into its naming attributes, from which the index attribute
		// is taken.
		NameBinding ldapServerNB = IMManager.onlyInstance.getNameBinding(ldapServerDN);
		AttributeList ids = ldapServerNB.reverseDN(ldapServerDN);
		// The cast requires the index attribute to hold an Integer; it is unboxed later to compare
		// against each server entry in the reply.
		Integer ldapServerIdx = ((Integer)ids.get(AttributeId.index).getAttrValue());
		
		DistinguishedName ldapProfileDN = ldapServerDN.getParent();
		// The profile name is the raw RDN value of the grandparent DN, cast to String.
		String ldapProfileName = (String)ldapProfileDN.getRDNValue();
		
		// The profile name, the stats element and the server index all go onto the same
		// ldap-profile element, so a single request names both the profile and the server.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(ldapProfileName);
		document.getRpc().getShow().getLdapProfile().addNewStats();
		document.getRpc().getShow().getLdapProfile().setServerIndex(ldapServerIdx);
		
		SEMPProtocolResponse protocolResponse = m_protocolAdapter
		.sendGet(new SEMPProtocolRequest(document));
		
		// The reply is cast to the RpcReplyDocument type of the same sempSchemaTrD35 schema the
		// request was built from.
		RpcReplyDocument rd = (RpcReplyDocument) protocolResponse
    		.getDocument();
    	
    	// Only the first profile in the reply is used, and an empty profile array falls straight
    	// through to the exception at the end.
    	int count = rd.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
    	if (count > 0) {
    		LdapProfileType d33LdapProfileType = 
    			rd.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
    		
    		// The server array is scanned only to confirm that an entry with the requested index
    		// exists; the counters below are read from the profile's stats element, not from the
    		// matched server entry. For example, with server entries indexed 1 and 2 and a
    		// requested index of 2, the loop matches at i = 1, builds the list once and returns.
    		int sCnt = d33LdapProfileType.getLdapServers().sizeOfLdapServerArray();
    		if (sCnt > 0) {
    			for (int i = 0; i < sCnt; i++) {
    				if (d33LdapProfileType.getLdapServers().getLdapServerArray(i).getIndex() == ldapServerIdx.intValue()) {
    					// The list is filled admin first, then bind, then referral, in the order
    					// of the metadata, and every value is read through the same getStats()
    					// chain of the first profile.
    					AttributeList attrs = new AttributeList();
    					attrs.add(AttributeId.adminOk, d33LdapProfileType.getStats().getAdminStats().getOk());
    					attrs.add(AttributeId.adminEncodeErr, d33LdapProfileType.getStats().getAdminStats().getEncodingError());
    					attrs.add(AttributeId.adminOutOfMemory, d33LdapProfileType.getStats().getAdminStats().getOutOfMemory());
    					attrs.add(AttributeId.adminServerDown, d33LdapProfileType.getStats().getAdminStats().getServerDown());
    					attrs.add(AttributeId.adminDecodeErr, d33LdapProfileType.getStats().getAdminStats().getDecodingError());
    					attrs.add(AttributeId.adminNoSuchObj, d33LdapProfileType.getStats().getAdminStats().getNoSuchObject());
    					attrs.add(AttributeId.adminTimeout, d33LdapProfileType.getStats().getAdminStats().getTimeout());
    					attrs.add(AttributeId.adminFilterErr, d33LdapProfileType.getStats().getAdminStats().getFilterError());
    					attrs.add(AttributeId.adminMultiEntries, d33LdapProfileType.getStats().getAdminStats().getMultipleEntries());
    					attrs.add(AttributeId.adminInvalidSyntax, d33LdapProfileType.getStats().getAdminStats().getInvalidSyntax());
    					attrs.add(AttributeId.adminReferral, d33LdapProfileType.getStats().getAdminStats().getReferral());
    					attrs.add(AttributeId.adminReferralLimitExceed, d33LdapProfileType.getStats().getAdminStats().getReferralLimitExceeded());
    					attrs.add(AttributeId.adminInvalidCredential, d33LdapProfileType.getStats().getAdminStats().getInvalidCredentials());
    					attrs.add(AttributeId.adminStartTlsFailed, d33LdapProfileType.getStats().getAdminStats().getStartTlsFailed());
    					attrs.add(AttributeId.adminLocalErr, d33LdapProfileType.getStats().getAdminStats().getLocalError());
    					attrs.add(AttributeId.adminOperationErr, d33LdapProfileType.getStats().getAdminStats().getOperationsError());
    					attrs.add(AttributeId.adminAuthMethodNotSupport, d33LdapProfileType.getStats().getAdminStats().getAuthMethodNotSupported());
    					attrs.add(AttributeId.adminProtocolErr, d33LdapProfileType.getStats().getAdminStats().getProtocolError());
    					attrs.add(AttributeId.adminParamErr, d33LdapProfileType.getStats().getAdminStats().getParameterError());
    					// peerDisconnect is the one counter checked with isSet in each group, and
    					// when it is unset the attribute is still added with NullAttributeValue,
    					// so the list always holds all 22 admin entries.
    					if (d33LdapProfileType.getStats().getAdminStats().isSetPeerDisconnect()) {
    						attrs.add(AttributeId.adminPeerDisconnect, d33LdapProfileType.getStats().getAdminStats().getPeerDisconnect());
       					} else {
       						attrs.add(AttributeId.adminPeerDisconnect, NullAttributeValue.onlyInstance);
    					}
    					attrs.add(AttributeId.adminNotSupported, d33LdapProfileType.getStats().getAdminStats().getNotSupported());
    					attrs.add(AttributeId.adminOther, d33LdapProfileType.getStats().getAdminStats().getOther());
    					
    					// The bind group mirrors the admin group entry for entry, including the
    					// optional peerDisconnect handling.
    					attrs.add(AttributeId.bindOk, d33LdapProfileType.getStats().getBindStats().getOk());
    					attrs.add(AttributeId.bindEncodeErr, d33LdapProfileType.getStats().getBindStats().getEncodingError());
    					attrs.add(AttributeId.bindOutOfMemory, d33LdapProfileType.getStats().getBindStats().getOutOfMemory());
    					attrs.add(AttributeId.bindServerDown, d33LdapProfileType.getStats().getBindStats().getServerDown());
    					attrs.add(AttributeId.bindDecodeErr, d33LdapProfileType.getStats().getBindStats().getDecodingError());
    					attrs.add(AttributeId.bindNoSuchObj, d33LdapProfileType.getStats().getBindStats().getNoSuchObject());
    					attrs.add(AttributeId.bindTimeout, d33LdapProfileType.getStats().getBindStats().getTimeout());
    					attrs.add(AttributeId.bindFilterErr, d33LdapProfileType.getStats().getBindStats().getFilterError());
    					attrs.add(AttributeId.bindMultiEntries, d33LdapProfileType.getStats().getBindStats().getMultipleEntries());
    					attrs.add(AttributeId.bindInvalidSyntax, d33LdapProfileType.getStats().getBindStats().getInvalidSyntax());
    					attrs.add(AttributeId.bindReferral, d33LdapProfileType.getStats().getBindStats().getReferral());
    					attrs.add(AttributeId.bindReferralLimitExceed, d33LdapProfileType.getStats().getBindStats().getReferralLimitExceeded());
    					attrs.add(AttributeId.bindInvalidCredential, d33LdapProfileType.getStats().getBindStats().getInvalidCredentials());
    					attrs.add(AttributeId.bindStartTlsFailed, d33LdapProfileType.getStats().getBindStats().getStartTlsFailed());
    					attrs.add(AttributeId.bindLocalErr, d33LdapProfileType.getStats().getBindStats().getLocalError());
    					attrs.add(AttributeId.bindOperationErr, d33LdapProfileType.getStats().getBindStats().getOperationsError());
    					attrs.add(AttributeId.bindAuthMethodNotSupport, d33LdapProfileType.getStats().getBindStats().getAuthMethodNotSupported());
    					attrs.add(AttributeId.bindProtocolErr, d33LdapProfileType.getStats().getBindStats().getProtocolError());
    					attrs.add(AttributeId.bindParamErr, d33LdapProfileType.getStats().getBindStats().getParameterError());
    					if (d33LdapProfileType.getStats().getBindStats().isSetPeerDisconnect()) {
    						attrs.add(AttributeId.bindPeerDisconnect, d33LdapProfileType.getStats().getBindStats().getPeerDisconnect());
       					} else {
       						attrs.add(AttributeId.bindPeerDisconnect, NullAttributeValue.onlyInstance);
    					}
    					attrs.add(AttributeId.bindNotSupported, d33LdapProfileType.getStats().getBindStats().getNotSupported());
    					attrs.add(AttributeId.bindOther, d33LdapProfileType.getStats().getBindStats().getOther());
    					
    					// The referral group follows the same pattern, which completes all 66
    					// counters; currentDataId is not among them.
    					attrs.add(AttributeId.referralOk, d33LdapProfileType.getStats().getReferralStats().getOk());
    					attrs.add(AttributeId.referralEncodeErr, d33LdapProfileType.getStats().getReferralStats().getEncodingError());
    					attrs.add(AttributeId.referralOutOfMemory, d33LdapProfileType.getStats().getReferralStats().getOutOfMemory());
    					attrs.add(AttributeId.referralServerDown, d33LdapProfileType.getStats().getReferralStats().getServerDown());
    					attrs.add(AttributeId.referralDecodeErr, d33LdapProfileType.getStats().getReferralStats().getDecodingError());
    					attrs.add(AttributeId.referralNoSuchObj, d33LdapProfileType.getStats().getReferralStats().getNoSuchObject());
    					attrs.add(AttributeId.referralTimeout, d33LdapProfileType.getStats().getReferralStats().getTimeout());
    					attrs.add(AttributeId.referralFilterErr, d33LdapProfileType.getStats().getReferralStats().getFilterError());
    					attrs.add(AttributeId.referralMultiEntries, d33LdapProfileType.getStats().getReferralStats().getMultipleEntries());
    					attrs.add(AttributeId.referralInvalidSyntax, d33LdapProfileType.getStats().getReferralStats().getInvalidSyntax());
    					attrs.add(AttributeId.referralReferral, d33LdapProfileType.getStats().getReferralStats().getReferral());
    					attrs.add(AttributeId.referralReferralLimitExceed, d33LdapProfileType.getStats().getReferralStats().getReferralLimitExceeded());
    					attrs.add(AttributeId.referralInvalidCredential, d33LdapProfileType.getStats().getReferralStats().getInvalidCredentials());
    					attrs.add(AttributeId.referralStartTlsFailed, d33LdapProfileType.getStats().getReferralStats().getStartTlsFailed());
    					attrs.add(AttributeId.referralLocalErr, d33LdapProfileType.getStats().getReferralStats().getLocalError());
    					attrs.add(AttributeId.referralOperationErr, d33LdapProfileType.getStats().getReferralStats().getOperationsError());
    					attrs.add(AttributeId.referralAuthMethodNotSupport, d33LdapProfileType.getStats().getReferralStats().getAuthMethodNotSupported());
    					attrs.add(AttributeId.referralProtocolErr, d33LdapProfileType.getStats().getReferralStats().getProtocolError());
    					attrs.add(AttributeId.referralParamErr, d33LdapProfileType.getStats().getReferralStats().getParameterError());
    					if (d33LdapProfileType.getStats().getReferralStats().isSetPeerDisconnect()) {
    						attrs.add(AttributeId.referralPeerDisconnect, d33LdapProfileType.getStats().getReferralStats().getPeerDisconnect());
       					} else {
       						attrs.add(AttributeId.referralPeerDisconnect, NullAttributeValue.onlyInstance);
    					}
    					attrs.add(AttributeId.referralNotSupported, d33LdapProfileType.getStats().getReferralStats().getNotSupported());
    					attrs.add(AttributeId.referralOther, d33LdapProfileType.getStats().getReferralStats().getOther());
    					
    					// The entry carries the requested DN and the caller's name binding, and
    					// the return right after it means at most one entry is appended per call.
    					retList.add(new ManagedObjectDetails(nb, dn, attrs));
    					return;
    				}
    			}
    		}
    		
    		
    	}
    	// Could not find the specified object
    	throw new NoSuchObjectInstanceException("LdapServerCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		
	}

}
