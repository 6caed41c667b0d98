/*
 * Models the router's STS server as a managed object with one url attribute, a ClearSTSServerStats
 * action and a CurrentData child bound through its name-binding table. Sets, actions and reads are
 * each built as a SEMP RPC document and sent through the inherited protocol adapter. getObject
 * reports a missing server as NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class STSServer extends JSEMPObject implements com.dorlavan.im.objects.router.STSServer 
{
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// One row binds the child name CurrentData-STSServer to the common CurrentData type keyed
		// by currentDataId; the two trailing entries are null.
		Object[][] nbMappings = new Object[][] {
			      {"CurrentData-STSServer",	com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }};

		meta.add( com.dorlavan.im.objects.router.STSServer.class, nbMappings );
		
		meta.add( newAttributeMetadata( AttributeId.stsServerId, 0, "0" ) );  // unused key
		meta.add( newAttributeMetadata( AttributeId.url, 70 ) );
		
		// The action name here must match the string performAction compares against, or the action
		// is rejected.
		meta.add( new ActionMetadata( "ClearSTSServerStats" ) );

		return meta;
	}
	
	public STSServer(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException 
	{

        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

        request.getModificationList().getReplaceAttributes();
        Attribute urlAttr = request.getModificationList().getReplaceAttributes().get( AttributeId.url );


		// Only a replace of url triggers traffic; a request without it sends nothing.
		// NullAttributeValue clears the URL with the negated command, and any other value must be
		// a String.
		if ( urlAttr != null ) {			
			if(urlAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)) {        		
				document.addNewRpc().addNewAuthentication().addNewStsServer().addNewNo().addNewUrl();
			} else{
	    		document.addNewRpc().addNewAuthentication().addNewStsServer().addNewUrl().setServerUrl((String)urlAttr.getAttrValue());
			}			
			
			// The value recorded with the set is the attribute's own value, which is
			// NullAttributeValue in the clearing case.
			m_protocolAdapter.sendSet( new SEMPProtocolRequest( document ), AttributeId.url, urlAttr.getAttrValue() );
		}

	}
	
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// The clear resets the server's statistics and returns null; any other action name throws
		// UnsupportedOperationException carrying that name.
		if ( action.getName().equals( "ClearSTSServerStats" ) ) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewClear().addNewStsServer().addNewStats();
			m_protocolAdapter.sendAction( new SEMPProtocolRequest( document ), "ClearSTSServerStats" );
			return null;
		}
		else {
			throw new UnsupportedOperationException( action.getName() );
		}
	}
	
	@Override
	protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException 
	{
		validateDefaultDN( request.getManagedObjectInstance(), nb );

		DistinguishedName dn = request.getManagedObjectInstance();
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewStsServer();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document ) );
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// A reply without the inner sts-server element is reported as a missing instance for the
		// requested DN.
		if ( replyDocument.getRpcReply().getRpc().getShow().getStsServer().isSetStsServer() == false )
			throw new NoSuchObjectInstanceException( "STS Server doesn't exist", com.dorlavan.im.objects.router.STSServer.class, request.getManagedObjectInstance() );
		
		AttributeList attrList = new AttributeList();
		String url = replyDocument.getRpcReply().getRpc().getShow().getStsServer().getStsServer().getUrl();
		// An empty URL string is reported as NullAttributeValue, matching how performRequest
		// treats NullAttributeValue as clearing the URL.
		if(url.length() == 0) {
			attrList.add( AttributeId.url, NullAttributeValue.onlyInstance );			
		} else{
			attrList.add( AttributeId.url, url );
		}
		
		retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
	}

}
