/*
 * Reads the statistics of one LDAP profile from a SEMP device and turns them into a managed-object
 * attribute list. A static metadata table names the attributes this object exposes, and
 * getMetadata hands that shared table to callers. getObject checks the requested DN and takes the
 * profile name from the DN's parent. It then sends a show ldap-profile stats RPC through the
 * protocol adapter and copies the counters of the first returned profile into an AttributeList,
 * which it appends to the caller's result list. The admin, bind and referral statistics each feed
 * two attribute groups, a primary one and a secondary one, read from the same reply elements; when
 * the reply holds no profile, the method throws instead of adding anything.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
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

import sempSchemaTrD36m1.LdapProfileType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Serves the current statistics of a single LDAP profile. The protocol adapter goes to the
 * superclass constructor, and getObject later reaches it as the inherited m_protocolAdapter to
 * send its SEMP request.
 */
public class LdapProfileCurrentData extends
		CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once when the class is loaded and shared by every instance through getMetadata. The
	 * field is public, static and not final, so any code that reassigns it changes the metadata
	 * that all instances report from then on.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers 133 entries: currentDataId first, then six groups of 22 counters (admin, bind,
	 * referral, secondary admin, secondary bind and secondary referral). Each group runs in the
	 * same order, Ok through Other. getObject fills its AttributeList in this same group and
	 * counter order, so a counter added to one method lines up with the other only if it is added
	 * at the matching place in both.
	 */
	private static ManagedObjectMetadata InitializeMeta() {

		// A fresh metadata object that is filled below and returned. Only the static initializer
		// calls this method, so the result becomes the single shared Meta.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The id attribute is the only entry registered with the arguments 0 and "0"; every
		// counter below passes 2 and no third argument.
		meta.add(newAttributeMetadata(AttributeId.currentDataId,
				0, "0"));
		// Admin group, 22 counters. PeerDisconnect is registered like the others even though
		// getObject may give it a null value when the device leaves that counter out.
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
		// Bind group; it uses the same 22 suffixes in the same order as the admin group above.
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
		// Referral group, again 22 counters in the shared order. ReferralReferral and
		// ReferralReferralLimitExceed come from the common suffixes Referral and
		// ReferralLimitExceed.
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
		// The three secondary groups start here and repeat the admin, bind and referral layout,
		// which brings the count to 6 × 22 = 132 counters plus the id entry.
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminOk, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminOther, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindOk, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindOther, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralOk, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralOther, 2));

		// The metadata is complete at this point and is not changed again by this class after it
		// is assigned to Meta.
		return meta;
	}

	/**
	 * Only forwards the adapter to the superclass. All device traffic for this object goes through
	 * that adapter in getObject.
	 */
	public LdapProfileCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static instance itself, not a copy, so a caller that changes it affects
	 * every LdapProfileCurrentData.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Answers a get for one instance. On success it appends exactly one ManagedObjectDetails to
	 * retList; when the device reports no matching profile, it throws and leaves retList
	 * unchanged. The caller owns retList, and this method only adds to it.
	 */
	@Override
	protected void getObject(IMGetRequest req, NameBinding nb,
			final List<ManagedObjectDetails> retList) throws IMException {
		
		// Runs before any DN parsing or device request. If it throws, nothing is sent to the
		// device and retList is untouched.
		validateDefaultDN(req.getManagedObjectInstance(), nb);
		
		DistinguishedName dn = req.getManagedObjectInstance();
		// The instance DN sits under the profile's DN, so the parent's RDN value names the profile
		// to query.
		DistinguishedName ldapProfileDn = dn.getParent();
		// The RDN value is cast straight to String; a non-String value stops the method with a
		// ClassCastException before any request is built. For example, a parent RDN value of
		// "corp" makes the request select the profile named corp.
		String profileName = (String) ldapProfileDn.getRDNValue();
		
    	// The empty request document comes from the d36m1 adapter's factory, which ties this
    	// request to the matching schema classes imported above.
    	RpcDocument reqDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	// Each addNew call creates a child element and returns it, so this one chain builds
    	// rpc/show/ldap-profile and sets the profile-name on the innermost element.
    	reqDoc.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
    	// Walks back down to the ldap-profile element just created and adds an empty stats child
    	// to it. The code below reads getStats() from the returned profile, so it relies on the
    	// reply carrying that element.
    	reqDoc.getRpc().getShow().getLdapProfile().addNewStats();
    	
    	// Sends the request as a get through the adapter. Nothing below runs until a response
    	// object is returned.
    	SEMPProtocolResponse resp = m_protocolAdapter.sendGet (new SEMPProtocolRequest(reqDoc));
    	// The cast assumes the response document is an rpc-reply; any other document type fails
    	// here with a ClassCastException.
    	RpcReplyDocument replyDoc = (RpcReplyDocument) resp.getDocument(); 
    	
		// Counts the profile entries in the reply. The chain assumes the reply contains rpc-reply,
		// rpc, show and ldap-profile elements.
		int numProfiles = replyDoc.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		// A count of zero means the device has no profile by that name, which leads to the
		// exception in the else branch.
		if(numProfiles > 0) {
			// Only the first entry is used. If the reply held three profiles, only index 0 would
			// be reported and the others would be ignored.
			LdapProfileType profileType = replyDoc.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);

			// Filled in the same group and counter order as InitializeMeta, except that no
			// currentDataId value is added: admin, bind and referral, then the three secondary
			// groups, 132 values in all.
			AttributeList attrList = new AttributeList();

			// Each admin counter is copied straight from the admin-stats element, walking
			// profileType.getStats().getAdminStats() again on every line instead of holding the
			// element in a local.
			attrList.add(AttributeId.adminOk,profileType.getStats().getAdminStats().getOk());
			attrList.add(AttributeId.adminEncodeErr,profileType.getStats().getAdminStats().getEncodingError());
			attrList.add(AttributeId.adminOutOfMemory,profileType.getStats().getAdminStats().getOutOfMemory());
			attrList.add(AttributeId.adminServerDown,profileType.getStats().getAdminStats().getServerDown());
			attrList.add(AttributeId.adminDecodeErr,profileType.getStats().getAdminStats().getDecodingError());
			attrList.add(AttributeId.adminNoSuchObj,profileType.getStats().getAdminStats().getNoSuchObject());
			attrList.add(AttributeId.adminTimeout,profileType.getStats().getAdminStats().getTimeout());
			attrList.add(AttributeId.adminFilterErr,profileType.getStats().getAdminStats().getFilterError());
			attrList.add(AttributeId.adminMultiEntries,profileType.getStats().getAdminStats().getMultipleEntries());
			attrList.add(AttributeId.adminInvalidSyntax,profileType.getStats().getAdminStats().getInvalidSyntax());
			attrList.add(AttributeId.adminReferral,profileType.getStats().getAdminStats().getReferral());
			attrList.add(AttributeId.adminReferralLimitExceed,profileType.getStats().getAdminStats().getReferralLimitExceeded());
			attrList.add(AttributeId.adminInvalidCredential,profileType.getStats().getAdminStats().getInvalidCredentials());
			attrList.add(AttributeId.adminStartTlsFailed,profileType.getStats().getAdminStats().getStartTlsFailed());
			attrList.add(AttributeId.adminLocalErr,profileType.getStats().getAdminStats().getLocalError());
			attrList.add(AttributeId.adminOperationErr,profileType.getStats().getAdminStats().getOperationsError());
			attrList.add(AttributeId.adminAuthMethodNotSupport,profileType.getStats().getAdminStats().getAuthMethodNotSupported());
			attrList.add(AttributeId.adminProtocolErr,profileType.getStats().getAdminStats().getProtocolError());
			attrList.add(AttributeId.adminParamErr,profileType.getStats().getAdminStats().getParameterError());
			// Peer-disconnect is the one counter tested for presence before it is read. When the
			// element is absent, the attribute still appears in the list but holds the shared null
			// value. For example, a reply without it gives adminPeerDisconnect that null value
			// while the other 21 admin counters keep their reported numbers.
			if(profileType.getStats().getAdminStats().isSetPeerDisconnect()) {
				attrList.add(AttributeId.adminPeerDisconnect,profileType.getStats().getAdminStats().getPeerDisconnect());
			}
			else {
				// Adding the null value, instead of skipping the attribute, keeps every registered
				// counter present in the result.
				attrList.add(AttributeId.adminPeerDisconnect,NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.adminNotSupported,profileType.getStats().getAdminStats().getNotSupported());
			attrList.add(AttributeId.adminOther,profileType.getStats().getAdminStats().getOther());
			// Bind counters follow the same 22-entry pattern from the bind-stats element, with the
			// same optional peer-disconnect handling further down.
			attrList.add(AttributeId.bindOk,profileType.getStats().getBindStats().getOk());
			attrList.add(AttributeId.bindEncodeErr,profileType.getStats().getBindStats().getEncodingError());
			attrList.add(AttributeId.bindOutOfMemory,profileType.getStats().getBindStats().getOutOfMemory());
			attrList.add(AttributeId.bindServerDown,profileType.getStats().getBindStats().getServerDown());
			attrList.add(AttributeId.bindDecodeErr,profileType.getStats().getBindStats().getDecodingError());
			attrList.add(AttributeId.bindNoSuchObj,profileType.getStats().getBindStats().getNoSuchObject());
			attrList.add(AttributeId.bindTimeout,profileType.getStats().getBindStats().getTimeout());
			attrList.add(AttributeId.bindFilterErr,profileType.getStats().getBindStats().getFilterError());
			attrList.add(AttributeId.bindMultiEntries,profileType.getStats().getBindStats().getMultipleEntries());
			attrList.add(AttributeId.bindInvalidSyntax,profileType.getStats().getBindStats().getInvalidSyntax());
			attrList.add(AttributeId.bindReferral,profileType.getStats().getBindStats().getReferral());
			attrList.add(AttributeId.bindReferralLimitExceed,profileType.getStats().getBindStats().getReferralLimitExceeded());
			attrList.add(AttributeId.bindInvalidCredential,profileType.getStats().getBindStats().getInvalidCredentials());
			attrList.add(AttributeId.bindStartTlsFailed,profileType.getStats().getBindStats().getStartTlsFailed());
			attrList.add(AttributeId.bindLocalErr,profileType.getStats().getBindStats().getLocalError());
			attrList.add(AttributeId.bindOperationErr,profileType.getStats().getBindStats().getOperationsError());
			attrList.add(AttributeId.bindAuthMethodNotSupport,profileType.getStats().getBindStats().getAuthMethodNotSupported());
			attrList.add(AttributeId.bindProtocolErr,profileType.getStats().getBindStats().getProtocolError());
			attrList.add(AttributeId.bindParamErr,profileType.getStats().getBindStats().getParameterError());
			// Same presence test as for admin. A missing bind peer-disconnect yields the shared
			// null value, not zero.
			if(profileType.getStats().getBindStats().isSetPeerDisconnect()) {
				attrList.add(AttributeId.bindPeerDisconnect,profileType.getStats().getBindStats().getPeerDisconnect());
			}
			else {
				attrList.add(AttributeId.bindPeerDisconnect,NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.bindNotSupported,profileType.getStats().getBindStats().getNotSupported());
			attrList.add(AttributeId.bindOther,profileType.getStats().getBindStats().getOther());
			// Referral counters from the referral-stats element, in the same order and with the
			// same peer-disconnect rule.
			attrList.add(AttributeId.referralOk,profileType.getStats().getReferralStats().getOk());
			attrList.add(AttributeId.referralEncodeErr,profileType.getStats().getReferralStats().getEncodingError());
			attrList.add(AttributeId.referralOutOfMemory,profileType.getStats().getReferralStats().getOutOfMemory());
			attrList.add(AttributeId.referralServerDown,profileType.getStats().getReferralStats().getServerDown());
			attrList.add(AttributeId.referralDecodeErr,profileType.getStats().getReferralStats().getDecodingError());
			attrList.add(AttributeId.referralNoSuchObj,profileType.getStats().getReferralStats().getNoSuchObject());
			attrList.add(AttributeId.referralTimeout,profileType.getStats().getReferralStats().getTimeout());
			attrList.add(AttributeId.referralFilterErr,profileType.getStats().getReferralStats().getFilterError());
			attrList.add(AttributeId.referralMultiEntries,profileType.getStats().getReferralStats().getMultipleEntries());
			attrList.add(AttributeId.referralInvalidSyntax,profileType.getStats().getReferralStats().getInvalidSyntax());
			attrList.add(AttributeId.referralReferral,profileType.getStats().getReferralStats().getReferral());
			attrList.add(AttributeId.referralReferralLimitExceed,profileType.getStats().getReferralStats().getReferralLimitExceeded());
			attrList.add(AttributeId.referralInvalidCredential,profileType.getStats().getReferralStats().getInvalidCredentials());
			attrList.add(AttributeId.referralStartTlsFailed,profileType.getStats().getReferralStats().getStartTlsFailed());
			attrList.add(AttributeId.referralLocalErr,profileType.getStats().getReferralStats().getLocalError());
			attrList.add(AttributeId.referralOperationErr,profileType.getStats().getReferralStats().getOperationsError());
			attrList.add(AttributeId.referralAuthMethodNotSupport,profileType.getStats().getReferralStats().getAuthMethodNotSupported());
			attrList.add(AttributeId.referralProtocolErr,profileType.getStats().getReferralStats().getProtocolError());
			attrList.add(AttributeId.referralParamErr,profileType.getStats().getReferralStats().getParameterError());
			// Same presence test for the referral peer-disconnect counter.
			if(profileType.getStats().getReferralStats().isSetPeerDisconnect()) {
				attrList.add(AttributeId.referralPeerDisconnect,profileType.getStats().getReferralStats().getPeerDisconnect());
			}
			else {
				attrList.add(AttributeId.referralPeerDisconnect,NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.referralNotSupported,profileType.getStats().getReferralStats().getNotSupported());
			attrList.add(AttributeId.referralOther,profileType.getStats().getReferralStats().getOther());

			//secondary statistics data

			attrList.add(AttributeId.secondaryAdminOk,profileType.getStats().getAdminStats().getOk());
			// The secondary admin counters, starting with secondaryAdminOk just above, are read
			// from getAdminStats(), the same element the primary admin group used. Each secondary
			// admin attribute therefore carries the same value as its primary counterpart; for
			// example, an admin ok count of 7 yields 7 for both adminOk and secondaryAdminOk.
			attrList.add(AttributeId.secondaryAdminEncodeErr,profileType.getStats().getAdminStats().getEncodingError());
			attrList.add(AttributeId.secondaryAdminOutOfMemory,profileType.getStats().getAdminStats().getOutOfMemory());
			attrList.add(AttributeId.secondaryAdminServerDown,profileType.getStats().getAdminStats().getServerDown());
			attrList.add(AttributeId.secondaryAdminDecodeErr,profileType.getStats().getAdminStats().getDecodingError());
			attrList.add(AttributeId.secondaryAdminNoSuchObj,profileType.getStats().getAdminStats().getNoSuchObject());
			attrList.add(AttributeId.secondaryAdminTimeout,profileType.getStats().getAdminStats().getTimeout());
			attrList.add(AttributeId.secondaryAdminFilterErr,profileType.getStats().getAdminStats().getFilterError());
			attrList.add(AttributeId.secondaryAdminMultiEntries,profileType.getStats().getAdminStats().getMultipleEntries());
			attrList.add(AttributeId.secondaryAdminInvalidSyntax,profileType.getStats().getAdminStats().getInvalidSyntax());
			attrList.add(AttributeId.secondaryAdminReferral,profileType.getStats().getAdminStats().getReferral());
			attrList.add(AttributeId.secondaryAdminReferralLimitExceed,profileType.getStats().getAdminStats().getReferralLimitExceeded());
			attrList.add(AttributeId.secondaryAdminInvalidCredential,profileType.getStats().getAdminStats().getInvalidCredentials());
			attrList.add(AttributeId.secondaryAdminStartTlsFailed,profileType.getStats().getAdminStats().getStartTlsFailed());
			attrList.add(AttributeId.secondaryAdminLocalErr,profileType.getStats().getAdminStats().getLocalError());
			attrList.add(AttributeId.secondaryAdminOperationErr,profileType.getStats().getAdminStats().getOperationsError());
			attrList.add(AttributeId.secondaryAdminAuthMethodNotSupport,profileType.getStats().getAdminStats().getAuthMethodNotSupported());
			attrList.add(AttributeId.secondaryAdminProtocolErr,profileType.getStats().getAdminStats().getProtocolError());
			attrList.add(AttributeId.secondaryAdminParamErr,profileType.getStats().getAdminStats().getParameterError());
			// The secondary group repeats the presence test on the same admin element, so
			// adminPeerDisconnect and secondaryAdminPeerDisconnect are either both numbers or both
			// the null value.
			if(profileType.getStats().getAdminStats().isSetPeerDisconnect()) {
				attrList.add(AttributeId.secondaryAdminPeerDisconnect,profileType.getStats().getAdminStats().getPeerDisconnect());
			}
			else {
				attrList.add(AttributeId.secondaryAdminPeerDisconnect,NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.secondaryAdminNotSupported,profileType.getStats().getAdminStats().getNotSupported());
			attrList.add(AttributeId.secondaryAdminOther,profileType.getStats().getAdminStats().getOther());

			// Secondary bind counters are read from getBindStats(), the element behind the primary
			// bind group, so their values match the bind attributes one for one.
			attrList.add(AttributeId.secondaryBindOk,profileType.getStats().getBindStats().getOk());
			attrList.add(AttributeId.secondaryBindEncodeErr,profileType.getStats().getBindStats().getEncodingError());
			attrList.add(AttributeId.secondaryBindOutOfMemory,profileType.getStats().getBindStats().getOutOfMemory());
			attrList.add(AttributeId.secondaryBindServerDown,profileType.getStats().getBindStats().getServerDown());
			attrList.add(AttributeId.secondaryBindDecodeErr,profileType.getStats().getBindStats().getDecodingError());
			attrList.add(AttributeId.secondaryBindNoSuchObj,profileType.getStats().getBindStats().getNoSuchObject());
			attrList.add(AttributeId.secondaryBindTimeout,profileType.getStats().getBindStats().getTimeout());
			attrList.add(AttributeId.secondaryBindFilterErr,profileType.getStats().getBindStats().getFilterError());
			attrList.add(AttributeId.secondaryBindMultiEntries,profileType.getStats().getBindStats().getMultipleEntries());
			attrList.add(AttributeId.secondaryBindInvalidSyntax,profileType.getStats().getBindStats().getInvalidSyntax());
			attrList.add(AttributeId.secondaryBindReferral,profileType.getStats().getBindStats().getReferral());
			attrList.add(AttributeId.secondaryBindReferralLimitExceed,profileType.getStats().getBindStats().getReferralLimitExceeded());
			attrList.add(AttributeId.secondaryBindInvalidCredential,profileType.getStats().getBindStats().getInvalidCredentials());
			attrList.add(AttributeId.secondaryBindStartTlsFailed,profileType.getStats().getBindStats().getStartTlsFailed());
			attrList.add(AttributeId.secondaryBindLocalErr,profileType.getStats().getBindStats().getLocalError());
			attrList.add(AttributeId.secondaryBindOperationErr,profileType.getStats().getBindStats().getOperationsError());
			attrList.add(AttributeId.secondaryBindAuthMethodNotSupport,profileType.getStats().getBindStats().getAuthMethodNotSupported());
			attrList.add(AttributeId.secondaryBindProtocolErr,profileType.getStats().getBindStats().getProtocolError());
			attrList.add(AttributeId.secondaryBindParamErr,profileType.getStats().getBindStats().getParameterError());
			// Same presence test on the bind element used above, so the primary and secondary bind
			// peer-disconnect attributes always agree.
			if(profileType.getStats().getBindStats().isSetPeerDisconnect()) {
				attrList.add(AttributeId.secondaryBindPeerDisconnect,profileType.getStats().getBindStats().getPeerDisconnect());
			}
			else {
				attrList.add(AttributeId.secondaryBindPeerDisconnect,NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.secondaryBindNotSupported,profileType.getStats().getBindStats().getNotSupported());
			attrList.add(AttributeId.secondaryBindOther,profileType.getStats().getBindStats().getOther());

			// Secondary referral counters come from getReferralStats(), the same element as the
			// primary referral group, and repeat its values.
			attrList.add(AttributeId.secondaryReferralOk,profileType.getStats().getReferralStats().getOk());
			attrList.add(AttributeId.secondaryReferralEncodeErr,profileType.getStats().getReferralStats().getEncodingError());
			attrList.add(AttributeId.secondaryReferralOutOfMemory,profileType.getStats().getReferralStats().getOutOfMemory());
			attrList.add(AttributeId.secondaryReferralServerDown,profileType.getStats().getReferralStats().getServerDown());
			attrList.add(AttributeId.secondaryReferralDecodeErr,profileType.getStats().getReferralStats().getDecodingError());
			attrList.add(AttributeId.secondaryReferralNoSuchObj,profileType.getStats().getReferralStats().getNoSuchObject());
			attrList.add(AttributeId.secondaryReferralTimeout,profileType.getStats().getReferralStats().getTimeout());
			attrList.add(AttributeId.secondaryReferralFilterErr,profileType.getStats().getReferralStats().getFilterError());
			attrList.add(AttributeId.secondaryReferralMultiEntries,profileType.getStats().getReferralStats().getMultipleEntries());
			attrList.add(AttributeId.secondaryReferralInvalidSyntax,profileType.getStats().getReferralStats().getInvalidSyntax());
			attrList.add(AttributeId.secondaryReferralReferral,profileType.getStats().getReferralStats().getReferral());
			attrList.add(AttributeId.secondaryReferralReferralLimitExceed,profileType.getStats().getReferralStats().getReferralLimitExceeded());
			attrList.add(AttributeId.secondaryReferralInvalidCredential,profileType.getStats().getReferralStats().getInvalidCredentials());
			attrList.add(AttributeId.secondaryReferralStartTlsFailed,profileType.getStats().getReferralStats().getStartTlsFailed());
			attrList.add(AttributeId.secondaryReferralLocalErr,profileType.getStats().getReferralStats().getLocalError());
			attrList.add(AttributeId.secondaryReferralOperationErr,profileType.getStats().getReferralStats().getOperationsError());
			attrList.add(AttributeId.secondaryReferralAuthMethodNotSupport,profileType.getStats().getReferralStats().getAuthMethodNotSupported());
			attrList.add(AttributeId.secondaryReferralProtocolErr,profileType.getStats().getReferralStats().getProtocolError());
			attrList.add(AttributeId.secondaryReferralParamErr,profileType.getStats().getReferralStats().getParameterError());
			// Same presence test on the referral element, keeping secondaryReferralPeerDisconnect
			// in step with referralPeerDisconnect.
			if(profileType.getStats().getReferralStats().isSetPeerDisconnect()) {
				attrList.add(AttributeId.secondaryReferralPeerDisconnect,profileType.getStats().getReferralStats().getPeerDisconnect());
			}
			else {
				attrList.add(AttributeId.secondaryReferralPeerDisconnect,NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.secondaryReferralNotSupported,profileType.getStats().getReferralStats().getNotSupported());
			attrList.add(AttributeId.secondaryReferralOther,profileType.getStats().getReferralStats().getOther());
			
			// The entry carries the caller's name binding and the requested instance DN, not the
			// parent profile DN used to build the request.
			retList.add (new ManagedObjectDetails(nb, dn, attrList));
		}
		else {
			// Reached only when the reply lists no profile. The exception names the common
			// CurrentData interface as the object type and carries the requested instance DN.
			throw new NoSuchObjectInstanceException("LdapProfileCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class, dn);
		}}
	
}
