/*
 * Exposes one router-wide set of routing error, recovery, latency and DMA timeout settings as a
 * managed object read over SEMP. The static metadata lists seven attributes. getObject validates
 * the requested instance and sends a show-hardware RPC through the protocol adapter handed to the
 * constructor. It then copies six content-routing blade config values from the reply into one
 * result entry.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class GlobalRoutingModuleConfig extends JSEMPObject implements  com.dorlavan.im.objects.router.GlobalRoutingModuleConfig {

	/**
	 * Built once when the class loads and returned by every instance's getMetadata, so changes
	 * here affect all instances.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata Meta = new ManagedObjectMetadata();
		
	    // Only the id entry gets a default string, and getObject never fills the id from the
	    // reply.
	    Meta.add(newAttributeMetadata(AttributeId.globalRoutingModuleCfgId, 0, "0"));
		Meta.add(newAttributeMetadata(AttributeId.nonFatalErrMax, 2));
		Meta.add(newAttributeMetadata(AttributeId.nonFatalErrThreshIntvl, 2));
		Meta.add(newAttributeMetadata(AttributeId.recoveriesMax, 2));
		Meta.add(newAttributeMetadata(AttributeId.recoveriesThreshIntvl, 2));
		Meta.add(newAttributeMetadata(AttributeId.msgLatencyMax, 2));
		Meta.add(newAttributeMetadata(AttributeId.dmaTimeout, 2));
		
		return Meta;
	}

	public GlobalRoutingModuleConfig(IM_SEMPProtocolAdapter protocol) 
	{
		super(protocol);
	}

	public ManagedObjectMetadata getMetadata() 
	{ 
		return Meta; 
	}

	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> returnList) 
	throws IMException
	{
		 validateDefaultDN(request.getManagedObjectInstance(), nb);
		 
		 AttributeList attrList = new AttributeList();
		 RpcDocument doc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		 // Builds the nested rpc, show and hardware elements, which together ask the router for
		 // its hardware details.
		 doc.addNewRpc().addNewShow().addNewHardware();
		 SEMPProtocolResponse sempresp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		 // The cast needs the adapter to return an RpcReplyDocument, or it throws a
		 // ClassCastException.
		 RpcReplyDocument rpcReplyDoc = (RpcReplyDocument)sempresp.getDocument();		 
		 
		 // The reply's field names differ from the attribute ids: MaxDocLatency becomes
		 // msgLatencyMax and ErrorsInterval becomes nonFatalErrThreshIntvl, and each value is
		 // boxed as a Long.
		 attrList.add(AttributeId.dmaTimeout, new Long(rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getDmaTimeout()));
		 attrList.add(AttributeId.msgLatencyMax, new Long(rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxDocLatency()));
		 attrList.add(AttributeId.nonFatalErrMax, new Long(rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxErrors()));
		 attrList.add(AttributeId.nonFatalErrThreshIntvl, new Long(rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getErrorsInterval()));
		 attrList.add(AttributeId.recoveriesMax, new Long(rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxRecoveries()));
		 attrList.add(AttributeId.recoveriesThreshIntvl, new Long(rpcReplyDoc.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getRecoveriesInterval()));
		// Adds exactly one entry per call, keyed by the requested instance name and name binding.
		returnList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
}
