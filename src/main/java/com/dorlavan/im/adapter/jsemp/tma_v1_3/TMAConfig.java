/*
 * Describes and reads the TMA RV configuration object. Its metadata names the id attribute, which
 * defaults to "0", and the primary and backup listen ports. getObject sends one show rv config
 * request through the protocol adapter. It copies the configuration status and both ports from the
 * reply into a single ManagedObjectDetails for the requested name.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class TMAConfig extends JSEMPObject implements
		com.dorlavan.im.objects.tma.TMAConfig 
{
	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata Meta = new ManagedObjectMetadata();
		Meta.add(newAttributeMetadata(AttributeId.tmaConfigId,
				0, "0"));
		Meta.add(newAttributeMetadata(AttributeId.primaryListenPort,
				2));
		Meta.add(newAttributeMetadata(AttributeId.backupListenPort,
				2));
		return Meta;
	}

	public TMAConfig(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();		
		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		// Builds the request as rpc, show, rv, config; the reply is read back along the same path.
		document.addNewRpc().addNewShow().addNewRv().addNewConfig();

		SEMPProtocolResponse response = 
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		// The cast expects the adapter to return a parsed reply of the TMA v1.3 schema; any other
		// document type throws ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument(); 
		
		// this just parses out the status from the reply
		String configStatus = replyDocument.getRpcReply().getRpc().getShow().getRv().getConfig().getRvConfigurationStatus();
		// Adds the status under configStatus next to the two ports; the id attribute is not set
		// here.
		attrList.add(AttributeId.configStatus, configStatus);
		
		// listen ports
		int primaryListenPort = replyDocument.getRpcReply().getRpc().getShow().getRv().getConfig().getPrimaryRvListenPort();
		attrList.add(AttributeId.primaryListenPort, primaryListenPort);
	
		int backupListenPort = replyDocument.getRpcReply().getRpc().getShow().getRv().getConfig().getBackupRvListenPort();
		attrList.add(AttributeId.backupListenPort, backupListenPort);
		
		// Exactly one result is appended, named by the DN taken from the request rather than from
		// the reply.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
