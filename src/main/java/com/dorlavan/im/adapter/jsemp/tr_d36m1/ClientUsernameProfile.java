/*
 * Reports system-wide client username counts: total, maximum total, configured and dynamic. It
 * sends one show client-username RPC for every name and reads the counters from the reply's
 * usernames section. A counter the reply omits is left as the null marker.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ClientUsernameProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientUsernameProfile {
	
	/** ManagedObjectMetadata for this class */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.clientUsernameProfileId, 0,"0"));
		meta.add(newAttributeMetadata(AttributeId.numTotalClientUsernames,2));
		meta.add(newAttributeMetadata(AttributeId.maxNumTotalClientUsernames,2));
		meta.add(newAttributeMetadata(AttributeId.numConfiguredClientUsernames,2));
		meta.add(newAttributeMetadata(AttributeId.numDynamicClientUsernames,2));
		return meta;
	}
	
    public ClientUsernameProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The wildcard name covers every client username on the system rather than one entry.
		document.addNewRpc().addNewShow().addNewClientUsername().setName("*");
		// Use the count to get the number of client usernames on this system.
		document.getRpc().getShow().getClientUsername().addNewCount();
		// Asking for a single element keeps the listing short; only the totals section of the
		// reply is used.
		document.getRpc().getShow().getClientUsername().setNumElements(1L);

		SEMPProtocolResponse response =
			m_protocolAdapter.sendGet(
					new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument =
			(RpcReplyDocument)response.getDocument();
		AttributeList attrs = new AttributeList();
		// The totals sit on the usernames container itself, not on any listed username entry.
		RpcReplyDocument.RpcReply.Rpc.Show.ClientUsername.ClientUsernames usernames =
			replyDocument.getRpcReply().getRpc().getShow().getClientUsername().getClientUsernames();

	
    	// Each attribute first gets the null marker, so every attribute has an entry even when the
    	// reply omits the value. The same ids are then added again with reply values where
    	// present.
    	attrs.add(AttributeId.numTotalClientUsernames,NullAttributeValue.onlyInstance);
    	attrs.add(AttributeId.maxNumTotalClientUsernames,NullAttributeValue.onlyInstance);
    	attrs.add(AttributeId.numConfiguredClientUsernames,NullAttributeValue.onlyInstance);
    	attrs.add(AttributeId.numDynamicClientUsernames,NullAttributeValue.onlyInstance);

    	// The total and dynamic counts are added as returned, while the maximum and configured
    	// counts are boxed with Long.valueOf.
    	if (usernames.isSetNumTotalClientUsernames())
    		attrs.add(AttributeId.numTotalClientUsernames,usernames.getNumTotalClientUsernames());
    	if (usernames.isSetMaxNumTotalClientUsernames())
    		attrs.add(AttributeId.maxNumTotalClientUsernames,Long.valueOf(usernames.getMaxNumTotalClientUsernames()));
    	if (usernames.isSetNumConfiguredClientUsernames())
    		attrs.add(AttributeId.numConfiguredClientUsernames,Long.valueOf(usernames.getNumConfiguredClientUsernames()));
    	if (usernames.isSetNumDynamicClientUsernames())
    		attrs.add(AttributeId.numDynamicClientUsernames,usernames.getNumDynamicClientUsernames());

		// There is no not-found case: one entry is always returned under the requested DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
