/*
 * Exposes the STS client settings of a 5.0 router as a managed object with a timeout attribute
 * plus last response code and time. performRequest turns a set request into SEMP authentication >
 * sts-server commands, and getObject reads the show > sts-server reply into an attribute list.
 * Both send through the inherited protocol adapter.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Calendar;
import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class STSClient extends JSEMPObject implements com.dorlavan.im.objects.router.STSClient 
{

	/**
	 * Built once at class load and returned by getMetadata for every instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
	
		meta.add( newAttributeMetadata( AttributeId.stsClientId, 0, "0" ) ); // unused key
		
		AttributeMetadata attrMeta = newAttributeMetadata( AttributeId.timeout, 38 );
		meta.add( attrMeta );
		
		meta.add( newAttributeMetadata( AttributeId.lastResponseCode, 2 ) );
		
		meta.add( newAttributeMetadata( AttributeId.lastResponseTime, 2 ) );
		
		return meta;
	}
	
	
	public STSClient(IM_SEMPProtocolAdapterv5_0 protocolAdapter) 
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	@Override
	public void performRequest( IMSetRequest request, NameBinding nb ) throws IMException
	{
		// Replace and set-to-default are checked independently, so one request can send both
		// commands, the replace first.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		
		Attribute timeoutAttr = attrs.get( AttributeId.timeout );
		if ( timeoutAttr != null ) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			// The timeout value must be an Integer; the cast fails otherwise.
			document.addNewRpc().addNewAuthentication().addNewStsServer().addNewTimeout().setServerTimeout((Integer)timeoutAttr.getAttrValue() );		
			m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.timeout, timeoutAttr.getAttrValue() );
		}
		if (request.getModificationList().getSetToDefaultAttributes().contains( AttributeId.timeout ) ) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			// Resetting to default sends the negated timeout command, recorded with an empty
			// string as the set value.
			document.addNewRpc().addNewAuthentication().addNewStsServer().addNewNo().addNewTimeout();
			m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.timeout, "" );
		}
		
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException 
	{
		// Checks the requested DN against the name binding before any SEMP traffic.
		validateDefaultDN( request.getManagedObjectInstance(), nb );
		DistinguishedName dn = request.getManagedObjectInstance();
		
		AttributeList attrs = new AttributeList();
		
		// doesn't do anything with the client id right now
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		
		document.addNewRpc().addNewShow().addNewStsServer();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ) );		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// The timeout is read unconditionally from show > sts-server > sts-server, unlike the two
		// optional fields below.
		int timeout = replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServer().getTimeout();

		attrs.add( AttributeId.timeout, new Integer( timeout ) );
		// An absent last response code is reported as NullAttributeValue rather than left out, so
		// the list always holds all three attributes.
		if (replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServer().isSetLastResponseCode()) {
			int lastResponseCode = replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServer().getLastResponseCode();
			attrs.add( AttributeId.lastResponseCode, new Integer( lastResponseCode ) );
		} else {
			attrs.add( AttributeId.lastResponseCode, NullAttributeValue.onlyInstance );
		}

		// The reply's last request time fills the lastResponseTime attribute; a null time becomes
		// NullAttributeValue, and a present one is converted to a Date via getTime.
		Calendar cal = replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServer().getLastRequestTime();
		
		if ( cal == null ){
			attrs.add( AttributeId.lastResponseTime, NullAttributeValue.onlyInstance );
		} else {
			attrs.add( AttributeId.lastResponseTime, replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServer().getLastRequestTime().getTime());
		}
		
		retList.add( new ManagedObjectDetails( nb, dn, attrs ) );
	}

	
}
