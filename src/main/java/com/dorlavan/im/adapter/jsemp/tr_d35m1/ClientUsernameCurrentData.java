/*
 * Reads the two denied-login counters of one client username from the router and returns them as a
 * single current-data object under the requested DN. getObject validates the DN and takes the
 * username and VPN name from the parent DN. It then sends a SEMP show client-username request with
 * stats through the inherited m_protocolAdapter. Each counter maps to a Long, or to
 * NullAttributeValue when the reply leaves it out. A reply that lists no username raises
 * NoSuchObjectInstanceException. The metadata is built once at class load and shared by every
 * instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.ClientUsernameType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 *  Implements the JSEMP (TR-D35M1) specific transactions for the collection of
 *  {@link com.dorlavan.im.objects.common.CurrentData} objects.
 */

public class ClientUsernameCurrentData extends CurrentData
	implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 *  Meta data about this object class.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
  
	/**
	 *  Initialize the meta data for this object class.  This is called only once when the class
	 *  is initially loaded into the JVM.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// A single-instance object whose id attribute defaults to "0".
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.currentDataId,
		                              0,
		                              "0"));
		meta.add(newAttributeMetadata(AttributeId.deniedLoginAuthorizationFailure,
		                              2));
		meta.add(newAttributeMetadata(AttributeId.deniedLoginClientUsernameShutdown,
		                              2));

		return meta;
	}

	/**
	 *  Creates a new instance of this class.
	 *
	 *  @param protocolAdapter to be used by the object to communicate with JSEMP
	 */
	public ClientUsernameCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		// The adapter goes to the superclass, and getObject sends its request through the
		// inherited m_protocolAdapter.
		super(protocolAdapter);
	}

//////////////////////////////////////////////////////////////////////////////////
//
//       Overridden methods
//
//////////////////////////////////////////////////////////////////////////////////

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		// Every instance returns the same static metadata, built once at class load.
		return Meta;
	}

	/**
	 * Get details for a specific object instance.
	 *
	 * @param request identifies the single object instance
	 * @param nb corresponding with managed object
	 * @param retList List to be updated with managed object and its attribute/attribute values.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// The instance DN is checked against the name binding before any SEMP request is built.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		// The same DN is used both in the not-found exception and for the returned entry.
		DistinguishedName dn = request.getManagedObjectInstance();
		// The parent DN is the client username. Its name and message VPN name select the username
		// to query.
		DistinguishedName parentDN = dn.getParent();
		// The parent's name binding comes from the single IMManager instance and is needed to turn
		// the parent DN back into its naming attributes.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		
		// reverseDN runs twice on the same parent DN, once for the name and once for the VPN.
		String userName = (String)parentNB.reverseDN(parentDN).get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)parentNB.reverseDN(parentDN).get(AttributeId.msgVpn).getAttrValue();
		// The msgVpn attribute is a DN, and its RDN value is the VPN name.
		String vpnName = (String)vpnDn.getRDNValue();

		AttributeList attrList = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// addNewRpc, addNewShow and addNewClientUsername must run first, because the next lines
		// reach the element through getRpc().getShow().getClientUsername().
		document.addNewRpc().addNewShow().addNewClientUsername().setName(userName);
		document.getRpc().getShow().getClientUsername().setVpnName(vpnName);
		document.getRpc().getShow().getClientUsername().addNewStats();
		// An exception from sending leaves the method before the reply is read or retList is
		// changed.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// An empty username list in the reply means the parent username does not exist in that
		// VPN.
		if (replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().sizeOfClientUsernameArray() == 0) {
			throw new NoSuchObjectInstanceException("ClientUsernameCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}
		
		// Only the first returned username is read, because the request names exactly one username
		// within one VPN.
		ClientUsernameType usernameType = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames().getClientUsernameArray(0);

		// A counter missing from the reply is reported as NullAttributeValue. Both counters are
		// therefore always present in the result.
		if (usernameType.isSetDeniedLoginAuthorizationFailed()) {
			// Counters are boxed as Long values. An unset counter becomes NullAttributeValue
			// rather than 0.
			attrList.add(AttributeId.deniedLoginAuthorizationFailure, Long.valueOf(usernameType.getDeniedLoginAuthorizationFailed()));
		} else {
			attrList.add(AttributeId.deniedLoginAuthorizationFailure, NullAttributeValue.onlyInstance);
		}
		if (usernameType.isSetDeniedLoginClientUsernameShutdown()) {
			attrList.add(AttributeId.deniedLoginClientUsernameShutdown, Long.valueOf(usernameType.getDeniedLoginClientUsernameShutdown()));
		} else {
			attrList.add(AttributeId.deniedLoginClientUsernameShutdown, NullAttributeValue.onlyInstance);
		}

		// The single entry uses the requested DN as given, not a DN rebuilt from the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
