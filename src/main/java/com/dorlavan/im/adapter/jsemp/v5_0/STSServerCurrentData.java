/*
 * Reads the STS server's statistics counters as a managed object. getObject sends show >
 * sts-server > stats and copies five counters from the reply's stats element into attributes of a
 * single object for the requested DN.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class STSServerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData 
{
	/**
	 * Shared metadata listing the unused currentDataId key and the five counters; getMetadata
	 * returns it for every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add( newAttributeMetadata( AttributeId.currentDataId, 0, "0" ) ); // unused key
		meta.add( newAttributeMetadata( AttributeId.stsRequests, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.stsRequestsValidated, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.stsRequestsRejected, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.stsServerUnavail, 2 ) );	
		meta.add( newAttributeMetadata( AttributeId.stsErrors, 2 ) );		

		return meta;
	}
	
	


	public STSServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	
	@Override
	protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException 
	{
		// The DN is checked against the name binding before the request is sent.
		validateDefaultDN( request.getManagedObjectInstance(), nb );
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList attrList = new AttributeList();
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The stats child makes the reply carry the stats element read below, rather than the
		// sts-server element that STSServer reads.
		document.addNewRpc().addNewShow().addNewStsServer().addNewStats();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ) );
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// Counters are added in the same order as the metadata, and no field is checked for
		// presence, so each one must be in the reply.
		attrList.add( AttributeId.stsRequests, replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServerStats().getRequests() );
		attrList.add( AttributeId.stsRequestsValidated, replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServerStats().getRequestsValidated() );
		attrList.add( AttributeId.stsRequestsRejected, replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServerStats().getRequestsRejected() );
		attrList.add( AttributeId.stsServerUnavail, replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServerStats().getServerUnavailable() );
		attrList.add( AttributeId.stsErrors,replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServerStats().getErrors() );
		retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
	}

	
}
