/*
 * Reports the LDAP statistics for one server of an LDAP profile as a current-data managed object.
 * getObject walks up the requested DN to find the server index (the parent) and the profile name
 * (the grandparent). It sends one SEMP show request for that profile's stats and server index,
 * then scans the reply for a server with the same index. When one is found, the admin, bind and
 * referral counters from the profile's stats element are copied into an attribute list under the
 * ids registered in Meta; otherwise the request fails with NoSuchObjectInstanceException. Meta is
 * built once at class initialization and shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.LdapProfileType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Supplies the metadata and the get handler for per-server LDAP current data; the SEMP adapter it
 * sends through is handed to the CurrentData base class.
 */
public class LdapServerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Static metadata shared by all instances and returned by getMetadata; it is built by
	 * InitializeMeta during class initialization, so the ids listed there are the full set of
	 * attributes this object declares.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta(); 
	
	/**
	 * Registers the id attribute and three parallel groups of 22 counters (admin, bind, referral)
	 * with the same suffixes in the same order; getObject fills these same ids, so a counter added
	 * here must also be filled there from the matching stats branch.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// The id attribute passes a third argument, the default "0", unlike the counters below,
		// which pass only the id and the value 2.
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.currentDataId , 0, "0"));
		
		// Admin counters; the 22 suffixes in this group repeat, in the same order, in the bind and
		// referral groups below.
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminOk, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminEncodeErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminOutOfMemory, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminServerDown, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminDecodeErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminNoSuchObj, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminTimeout, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminFilterErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminMultiEntries, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminInvalidSyntax, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminReferral, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminInvalidCredential, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminStartTlsFailed, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminLocalErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminOperationErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminProtocolErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminParamErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminPeerDisconnect, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminNotSupported, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.adminOther, 2));
		
		// Bind counters, with the same suffixes and order as the admin group.
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindOk, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindEncodeErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindOutOfMemory, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindServerDown, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindDecodeErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindNoSuchObj, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindTimeout, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindFilterErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindMultiEntries, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindInvalidSyntax, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindReferral, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindInvalidCredential, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindStartTlsFailed, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindLocalErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindOperationErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindProtocolErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindParamErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindPeerDisconnect, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindNotSupported, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.bindOther, 2));
		
		// Referral counters, with the same suffixes and order again.
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralOk, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralEncodeErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralOutOfMemory, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralServerDown, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralDecodeErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralNoSuchObj, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralTimeout, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralFilterErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralMultiEntries, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralInvalidSyntax, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralReferral, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralInvalidCredential, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralStartTlsFailed, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralLocalErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralOperationErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralProtocolErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralParamErr, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralPeerDisconnect, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralNotSupported, 2));
		meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.referralOther, 2));
		
		return meta;
	}
	
	/**
	 * The adapter is kept by the base class and used later as m_protocolAdapter to send the SEMP
	 * request.
	 */
	public LdapServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	/**
	 * Returns the shared static metadata, not a per-instance copy.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Expects a DN three levels deep: the current-data entry, its parent (the LDAP server, which
	 * carries an index attribute) and its grandparent (the LDAP profile, whose RDN value is the
	 * profile name). Adds at most one ManagedObjectDetails to retList, then either returns or
	 * throws.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException 
	{
		// The DN is checked against the name binding before any parent lookups, so a malformed
		// instance fails here rather than during the walk up the tree.
		this.validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		
		DistinguishedName ldapServerDn = dn.getParent();
		// The server's own name binding is looked up from the global manager so that reverseDN can
		// split the server DN into its naming attributes.
		NameBinding ldapServerNB = IMManager.onlyInstance.getNameBinding(ldapServerDn);
		AttributeList dnAttrs = ldapServerNB.reverseDN(ldapServerDn);		
		// The index attribute must be present and hold an Integer; it is both sent as the server
		// index and compared with each server in the reply.
		Integer index = (Integer)dnAttrs.get(com.dorlavan.im.attribute.AttributeId.index).getAttrValue();
		
		DistinguishedName ldapProfileDn = ldapServerDn.getParent();				
		// The profile's RDN value is cast to String and sent as the profile name.
		String profileName = (String)ldapProfileDn.getRDNValue();
		
		// Request shape: show, then ldap-profile named by profileName, with a stats element and
		// the server index; the same ldap-profile element is fetched again through
		// getRpc().getShow() for the second and third settings.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
		document.getRpc().getShow().getLdapProfile().addNewStats();
		document.getRpc().getShow().getLdapProfile().setServerIndex(index);
		
		// Sends a read through the adapter and casts the reply document to the schema's rpc-reply
		// type.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// An empty profile array, for example when no profile has that name, skips straight to the
		// exception at the end.
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		if (numProfiles > 0) {
			// Only the first profile in the reply is examined.
			LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
			int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
			if (numServers > 0) {
				// Only report stats if the requested server index is present in the reply
				for (int i = 0; i < numServers; i++) {
					// Example: for index 2, a reply listing servers with indexes 1 and then 2
					// matches at i = 1; if the reply lists only index 1, the loop ends without a
					// match and the method throws.
					if (profileType.getLdapServers().getLdapServerArray(i).getIndex() == index.intValue()) {
						// The counters are read from the stats element of the profile, not from
						// the matched server entry; the matched entry only decides whether they
						// are reported.
						AttributeList attrList = new AttributeList();
						
						// Each counter is read with its schema getter and stored under the admin
						// id that has the matching suffix.
						attrList.add(AttributeId.adminOk, profileType.getStats().getAdminStats().getOk());
						attrList.add(AttributeId.adminEncodeErr, profileType.getStats().getAdminStats().getEncodingError());
						attrList.add(AttributeId.adminOutOfMemory, profileType.getStats().getAdminStats().getOutOfMemory());
						attrList.add(AttributeId.adminServerDown, profileType.getStats().getAdminStats().getServerDown());
						attrList.add(AttributeId.adminDecodeErr, profileType.getStats().getAdminStats().getDecodingError());
						attrList.add(AttributeId.adminNoSuchObj, profileType.getStats().getAdminStats().getNoSuchObject());
						attrList.add(AttributeId.adminTimeout, profileType.getStats().getAdminStats().getTimeout());
						attrList.add(AttributeId.adminFilterErr, profileType.getStats().getAdminStats().getFilterError());
						attrList.add(AttributeId.adminMultiEntries, profileType.getStats().getAdminStats().getMultipleEntries());
						attrList.add(AttributeId.adminInvalidSyntax, profileType.getStats().getAdminStats().getInvalidSyntax());
						attrList.add(AttributeId.adminReferral, profileType.getStats().getAdminStats().getReferral());
						attrList.add(AttributeId.adminReferralLimitExceed, profileType.getStats().getAdminStats().getReferralLimitExceeded());
						attrList.add(AttributeId.adminInvalidCredential, profileType.getStats().getAdminStats().getInvalidCredentials());
						attrList.add(AttributeId.adminStartTlsFailed, profileType.getStats().getAdminStats().getStartTlsFailed());
						attrList.add(AttributeId.adminLocalErr, profileType.getStats().getAdminStats().getLocalError());
						attrList.add(AttributeId.adminOperationErr, profileType.getStats().getAdminStats().getOperationsError());
						attrList.add(AttributeId.adminAuthMethodNotSupport, profileType.getStats().getAdminStats().getAuthMethodNotSupported());
						attrList.add(AttributeId.adminProtocolErr, profileType.getStats().getAdminStats().getProtocolError());
						attrList.add(AttributeId.adminParamErr, profileType.getStats().getAdminStats().getParameterError());
						// peer-disconnect is optional in the reply, so when it is absent the null
						// attribute value is stored instead of reading it; the same check repeats
						// for the bind and referral groups.
						if (profileType.getStats().getAdminStats().isSetPeerDisconnect()) {
							attrList.add(AttributeId.adminPeerDisconnect, profileType.getStats().getAdminStats().getPeerDisconnect());
						} else {
							attrList.add(AttributeId.adminPeerDisconnect, NullAttributeValue.onlyInstance);
						}
						attrList.add(AttributeId.adminNotSupported, profileType.getStats().getAdminStats().getNotSupported());
						attrList.add(AttributeId.adminOther, profileType.getStats().getAdminStats().getOther());
						
						// Bind counters, mapped the same way from the bind stats element.
						attrList.add(AttributeId.bindOk, profileType.getStats().getBindStats().getOk());
						attrList.add(AttributeId.bindEncodeErr, profileType.getStats().getBindStats().getEncodingError());
						attrList.add(AttributeId.bindOutOfMemory, profileType.getStats().getBindStats().getOutOfMemory());
						attrList.add(AttributeId.bindServerDown, profileType.getStats().getBindStats().getServerDown());
						attrList.add(AttributeId.bindDecodeErr, profileType.getStats().getBindStats().getDecodingError());
						attrList.add(AttributeId.bindNoSuchObj, profileType.getStats().getBindStats().getNoSuchObject());
						attrList.add(AttributeId.bindTimeout, profileType.getStats().getBindStats().getTimeout());
						attrList.add(AttributeId.bindFilterErr, profileType.getStats().getBindStats().getFilterError());
						attrList.add(AttributeId.bindMultiEntries, profileType.getStats().getBindStats().getMultipleEntries());
						attrList.add(AttributeId.bindInvalidSyntax, profileType.getStats().getBindStats().getInvalidSyntax());
						attrList.add(AttributeId.bindReferral, profileType.getStats().getBindStats().getReferral());
						attrList.add(AttributeId.bindReferralLimitExceed, profileType.getStats().getBindStats().getReferralLimitExceeded());
						attrList.add(AttributeId.bindInvalidCredential, profileType.getStats().getBindStats().getInvalidCredentials());
						attrList.add(AttributeId.bindStartTlsFailed, profileType.getStats().getBindStats().getStartTlsFailed());
						attrList.add(AttributeId.bindLocalErr, profileType.getStats().getBindStats().getLocalError());
						attrList.add(AttributeId.bindOperationErr, profileType.getStats().getBindStats().getOperationsError());
						attrList.add(AttributeId.bindAuthMethodNotSupport, profileType.getStats().getBindStats().getAuthMethodNotSupported());
						attrList.add(AttributeId.bindProtocolErr, profileType.getStats().getBindStats().getProtocolError());
						attrList.add(AttributeId.bindParamErr, profileType.getStats().getBindStats().getParameterError());
						if (profileType.getStats().getBindStats().isSetPeerDisconnect()) {
							attrList.add(AttributeId.bindPeerDisconnect, profileType.getStats().getBindStats().getPeerDisconnect());
						} else {
							attrList.add(AttributeId.bindPeerDisconnect, NullAttributeValue.onlyInstance);
						}
						attrList.add(AttributeId.bindNotSupported, profileType.getStats().getBindStats().getNotSupported());
						attrList.add(AttributeId.bindOther, profileType.getStats().getBindStats().getOther());
						
						// Referral counters, mapped the same way from the referral stats element.
						attrList.add(AttributeId.referralOk, profileType.getStats().getReferralStats().getOk());
						attrList.add(AttributeId.referralEncodeErr, profileType.getStats().getReferralStats().getEncodingError());
						attrList.add(AttributeId.referralOutOfMemory, profileType.getStats().getReferralStats().getOutOfMemory());
						attrList.add(AttributeId.referralServerDown, profileType.getStats().getReferralStats().getServerDown());
						attrList.add(AttributeId.referralDecodeErr, profileType.getStats().getReferralStats().getDecodingError());
						attrList.add(AttributeId.referralNoSuchObj, profileType.getStats().getReferralStats().getNoSuchObject());
						attrList.add(AttributeId.referralTimeout, profileType.getStats().getReferralStats().getTimeout());
						attrList.add(AttributeId.referralFilterErr, profileType.getStats().getReferralStats().getFilterError());
						attrList.add(AttributeId.referralMultiEntries, profileType.getStats().getReferralStats().getMultipleEntries());
						attrList.add(AttributeId.referralInvalidSyntax, profileType.getStats().getReferralStats().getInvalidSyntax());
						attrList.add(AttributeId.referralReferral, profileType.getStats().getReferralStats().getReferral());
						attrList.add(AttributeId.referralReferralLimitExceed, profileType.getStats().getReferralStats().getReferralLimitExceeded());
						attrList.add(AttributeId.referralInvalidCredential, profileType.getStats().getReferralStats().getInvalidCredentials());
						attrList.add(AttributeId.referralStartTlsFailed, profileType.getStats().getReferralStats().getStartTlsFailed());
						attrList.add(AttributeId.referralLocalErr, profileType.getStats().getReferralStats().getLocalError());
						attrList.add(AttributeId.referralOperationErr, profileType.getStats().getReferralStats().getOperationsError());
						attrList.add(AttributeId.referralAuthMethodNotSupport, profileType.getStats().getReferralStats().getAuthMethodNotSupported());
						attrList.add(AttributeId.referralProtocolErr, profileType.getStats().getReferralStats().getProtocolError());
						attrList.add(AttributeId.referralParamErr, profileType.getStats().getReferralStats().getParameterError());
						if (profileType.getStats().getReferralStats().isSetPeerDisconnect()) {
							attrList.add(AttributeId.referralPeerDisconnect, profileType.getStats().getReferralStats().getPeerDisconnect());
						} else {
							attrList.add(AttributeId.referralPeerDisconnect, NullAttributeValue.onlyInstance);
						}
						attrList.add(AttributeId.referralNotSupported, profileType.getStats().getReferralStats().getNotSupported());
						attrList.add(AttributeId.referralOther, profileType.getStats().getReferralStats().getOther());
						
						// The details carry the request's name binding and the original
						// current-data DN, not the server DN.
						retList.add(new ManagedObjectDetails(nb, dn, attrList));
						// Returning here ends the loop at the first server whose index matches, so
						// duplicate indexes in the reply still yield a single result.
						return;
					}
				}
			}
		}
		
		// Reached when the reply has no profile, no servers, or no server with the requested
		// index; the exception names the common CurrentData interface and the requested DN.
		throw new NoSuchObjectInstanceException("LdapServerCurrentData doesn't exist",
				com.dorlavan.im.objects.common.CurrentData.class, dn);
	}
}
