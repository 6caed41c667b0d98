/*
 * Describes client profiles on a SEMP endpoint and queries them by name through show
 * client-profile requests. The static metadata registers clientProfileId with second argument 0,
 * and registers the name, user-count and four queue-depth and four burst attributes with 2.
 * getObjectSummaries chooses between a request with no name and a named one. getObject always
 * sends a named request built from the RDN value of the requested DN and appends one record for
 * that DN.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempTMASchemaV1_3.RpcDocument;

public class ClientProfile
extends JSEMPObject
implements
com.dorlavan.im.objects.tma.ClientProfile
{

	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
	
		meta.add( newAttributeMetadata( AttributeId.clientProfileId, 0) );
		AttributeMetadata attrMeta = newAttributeMetadata( AttributeId.name, 2);
		meta.add( attrMeta);
		meta.add( newAttributeMetadata( AttributeId.numUsers, 2));
	    meta.add( newAttributeMetadata( AttributeId.qMaxDepthP1, 2));
	    meta.add( newAttributeMetadata( AttributeId.qMaxDepthP2, 2));
	    meta.add( newAttributeMetadata( AttributeId.qMaxDepthP3, 2));
	    meta.add( newAttributeMetadata( AttributeId.qMaxDepthP4, 2));
	    meta.add( newAttributeMetadata( AttributeId.qMinBurstP1, 2));
	    meta.add( newAttributeMetadata( AttributeId.qMinBurstP2, 2));
	    meta.add( newAttributeMetadata( AttributeId.qMinBurstP3, 2));
	    meta.add( newAttributeMetadata( AttributeId.qMinBurstP4, 2));
		return meta;
	}

	public ClientProfile( IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter) {
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		SEMPProtocolResponse response = null;

		// A null name from getName selects the request without a name, sent with the extra false
		// argument. Any other name is set on the client-profile element and sent with the
		// one-argument sendGet.
		String subProfileName = getName(request);
		if (subProfileName == null) {
			document.addNewRpc().addNewShow().addNewClientProfile();
			response = m_protocolAdapter.sendGet(
					new SEMPProtocolRequest(document), false);
		} else {
			document.addNewRpc().addNewShow().addNewClientProfile().setName(subProfileName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException
	{

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();
		SEMPProtocolResponse response;
		
		// The RDN value is cast to String, so the requested DN's RDN value must be a String.
		String profileName = (String) dn.getRDNValue();

			RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3
					.newDocument();
			document.addNewRpc().addNewShow().addNewClientProfile()
					.setName(profileName);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
					document));

		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
