package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 *  Implements the JSEMP (TR-D36) specific transactions for the collection of
 *  {@link com.dorlavan.im.objects.router.ClientUsernameProfile} objects.
 *
 */
public class ClientUsernameProfile extends JSEMPObject
	implements com.dorlavan.im.objects.router.ClientUsernameProfile {
  /**
   *  Meta data about this object class.
   */
  static public ManagedObjectMetadata Meta = InitializeMeta();
  
  /**
   *  Initialize the meta data for this object class.  This is called only once when the class
   *  is initially loaded into the JVM.
   */
	private static ManagedObjectMetadata InitializeMeta() {
		// A single-instance object whose id attribute defaults to "0". Every other attribute is a
		// router-wide username total.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

	    meta.add(newAttributeMetadata(AttributeId.clientUsernameProfileId,
	                                  0,
	                                  "0"));
	    meta.add(newAttributeMetadata(AttributeId.numTotalClientUsernames, 2));
	    meta.add(newAttributeMetadata(AttributeId.maxNumTotalClientUsernames, 2));
	    meta.add(newAttributeMetadata(AttributeId.numConfiguredClientUsernames, 2));
	    meta.add(newAttributeMetadata(AttributeId.numDynamicClientUsernames, 2));

	    return meta;
	}

	/**
	 *  Creates a new instance of this class.
	 *
	 *  @param protocolAdapter to be used by the object to communicate with JSEMP
	 */
	public ClientUsernameProfile(IM_SEMPProtocolAdapter protocolAdapter) {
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
		DistinguishedName dn = request.getManagedObjectInstance();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The "*" name matches every username, and a count of 1 keeps the listed entries to one.
		// Only the totals on ClientUsernames are read, not the listed usernames.
		document.addNewRpc().addNewShow().addNewClientUsername().setName("*");
		document.getRpc().getShow().getClientUsername().addNewCount();
		document.getRpc().getShow().getClientUsername().setNumElements(1L);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		AttributeList attrs = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.ClientUsername.ClientUsernames usernames = replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames();

		// Each attribute is first set to NullAttributeValue so it is reported even when the reply
		// omits it. The add below supplies the reply's value when present.
		attrs.add(AttributeId.numTotalClientUsernames, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxNumTotalClientUsernames, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numConfiguredClientUsernames, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.numDynamicClientUsernames, NullAttributeValue.onlyInstance);

		if (usernames.isSetNumTotalClientUsernames()) {
			attrs.add(AttributeId.numTotalClientUsernames, Long.valueOf(usernames.getNumTotalClientUsernames()));
		}

		if (usernames.isSetMaxNumTotalClientUsernames()) {
			attrs.add(AttributeId.maxNumTotalClientUsernames, Long.valueOf(usernames.getMaxNumTotalClientUsernames()));
		}

		if (usernames.isSetNumConfiguredClientUsernames()) {
			attrs.add(AttributeId.numConfiguredClientUsernames, Long.valueOf(usernames.getNumConfiguredClientUsernames()));
		}

		if (usernames.isSetNumDynamicClientUsernames()) {
			attrs.add(AttributeId.numDynamicClientUsernames, Long.valueOf(usernames.getNumDynamicClientUsernames()));
		}

		// No existence check is made. The requested DN is always returned with one entry.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
