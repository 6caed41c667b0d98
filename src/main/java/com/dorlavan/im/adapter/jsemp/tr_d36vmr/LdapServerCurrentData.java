/*
 * Serves read-only LDAP statistics counters for one server of an LDAP profile as a managed object.
 * The static metadata declares a current-data id plus twenty-two admin, twenty-two bind and
 * twenty-two referral counters, and getObject fills those same counters when a request arrives.
 * getObject takes the server index from the parent DN and the profile name from the grandparent
 * DN. It sends a SEMP show request for that profile's stats through the inherited protocol adapter
 * and maps the reply's admin, bind and referral stats onto attributes. No state is kept between
 * calls except the shared static metadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.LdapProfileType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Exposes the statistics through the common CurrentData interface. The adapter field, DN
 * validation and the metadata helper used here come from the local CurrentData base class.
 */
public class LdapServerCurrentData
	extends CurrentData
	implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once at class load and shared by every instance; getMetadata returns this same object,
	 * so any change to it is seen by all instances.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	// Initialize meta data
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Holds the id attribute with default "0", then 66 counters that all take the same second
		// argument 2. The names and order match the attributes getObject adds, so add any new
		// counter in both places.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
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
	
	/**
	 * The adapter is handed to the base class; getObject sends its request through the inherited
	 * m_protocolAdapter.
	 */
	public LdapServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Resolves one server's counters and appends exactly one ManagedObjectDetails to retList. It
	 * throws NoSuchObjectInstanceException when the reply has no profile, no servers, or no server
	 * whose index matches the DN, and then leaves retList unchanged.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// Validation runs before the DN is walked upward, so the parent and grandparent lookups
		// below work on a DN already checked against the binding.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		// The current-data object sits under its LDAP server, which sits under its LDAP profile.
		// The parent DN carries the server index, and the grandparent's RDN value is the profile
		// name.
		DistinguishedName ldapServerDn = dn.getParent();
		NameBinding ldapServerNB = IMManager.onlyInstance.getNameBinding(ldapServerDn);
		// The server's own name binding is looked up from the IMManager singleton, and reverseDN
		// turns the server DN back into its naming attributes. The index value is cast to Integer,
		// so a value of any other type fails with ClassCastException.
		AttributeList dnAttrs = ldapServerNB.reverseDN(ldapServerDn);
		Integer index = (Integer)dnAttrs.get(AttributeId.index).getAttrValue();
		DistinguishedName ldapProfileDn = ldapServerDn.getParent();
		// The profile RDN value is cast the same way and must be a String.
		String profileName = (String)ldapProfileDn.getRDNValue();
		
		// One request asks for the profile's stats narrowed to this server index. For example,
		// profile "p1" with index 2 builds a single show ldap-profile rpc carrying profile name
		// p1, a stats element and server index 2.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
		// Both lines fetch the ldap-profile element through the getters again instead of keeping a
		// reference from the builder chain; each getter returns the element created above.
		document.getRpc().getShow().getLdapProfile().addNewStats();
		document.getRpc().getShow().getLdapProfile().setServerIndex(index);
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		// The reply is cast to RpcReplyDocument, so the adapter must return this schema's reply
		// root for this request.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// A reply with zero profiles skips every block below and reaches the not-found exception
		// at the end.
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		
		if (numProfiles > 0)
		{
			// Only the first profile in the reply is read, because the request named a single
			// profile.
			LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
			int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
			if (numServers>0)
			{
				// find the one that we really need
				for (int i=0; i<numServers; i++)
				{
					// Compares the DN's server index with each returned server. For example,
					// servers with indexes 1 and 2 and a DN index of 2 match at i = 1. The matched
					// entry only confirms the server is present, since every counter below is read
					// from the profile's stats element.
					if ( profileType.getLdapServers().getLdapServerArray(i).getIndex() == index.intValue())
					{
						// get attribute list
						AttributeList attrList = new AttributeList();
						// Counters are copied in the same admin, bind, referral order as the
						// metadata, twenty-two per group.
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
						// Peer-disconnect is the only counter here tested with isSet. When the
						// reply omits it, the attribute is still added with the shared null value,
						// so all 66 counters are always present in the result.
						if (profileType.getStats().getAdminStats().isSetPeerDisconnect())
							attrList.add(AttributeId.adminPeerDisconnect, profileType.getStats().getAdminStats().getPeerDisconnect());
						else
							attrList.add(AttributeId.adminPeerDisconnect, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.adminNotSupported, profileType.getStats().getAdminStats().getNotSupported());
						attrList.add(AttributeId.adminOther, profileType.getStats().getAdminStats().getOther());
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
						// Same handling of an absent peer-disconnect value for the bind group.
						if (profileType.getStats().getBindStats().isSetPeerDisconnect())
							attrList.add(AttributeId.bindPeerDisconnect, profileType.getStats().getBindStats().getPeerDisconnect());
						else
							attrList.add(AttributeId.bindPeerDisconnect, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.bindNotSupported, profileType.getStats().getBindStats().getNotSupported());
						attrList.add(AttributeId.bindOther, profileType.getStats().getBindStats().getOther());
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
						// Same handling of an absent peer-disconnect value for the referral group.
						if (profileType.getStats().getReferralStats().isSetPeerDisconnect())
							attrList.add(AttributeId.referralPeerDisconnect, profileType.getStats().getReferralStats().getPeerDisconnect());
						else
							attrList.add(AttributeId.referralPeerDisconnect, NullAttributeValue.onlyInstance);
						attrList.add(AttributeId.referralNotSupported, profileType.getStats().getReferralStats().getNotSupported());
						attrList.add(AttributeId.referralOther, profileType.getStats().getReferralStats().getOther());
						// The result is reported under the requested DN and the caller's name
						// binding, not the server's.
						retList.add(new ManagedObjectDetails(nb, dn, attrList));
						// Returns on the first match, so a repeated index later in the reply is
						// never read.
						return;
					}
						
				}					
			}
		}
		// Reached when there is no profile, no server, or no matching index. The exception names
		// the common CurrentData interface as the object type, not this class.
		throw new NoSuchObjectInstanceException("LdapServerCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);	
	}
	
}
