/*
 * Presents the router's global routing-module settings as a read-only managed object. A class-wide
 * metadata table, built once when the class loads, lists the id attribute and six settings.
 * getObject checks the requested name and sends one show-hardware SEMP request through the shared
 * protocol adapter. It then copies six fields of the reply's content-routing-blade config into
 * attributes, each boxed as a Long, and adds a single details entry to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class GlobalRoutingModuleConfig extends JSEMPObject implements com.dorlavan.im.objects.router.GlobalRoutingModuleConfig {

	/**
	 * Shared by every instance and returned by getMetadata, so any change to it is seen by all of
	 * them.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Only the id attribute is given a default value, the string "0"; the six settings below
		// have none.
		meta.add(newAttributeMetadata(AttributeId.globalRoutingModuleCfgId, 0, "0"));
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.nonFatalErrMax, 2);
		
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.nonFatalErrThreshIntvl, 2);
		
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.recoveriesMax, 2);
		
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.recoveriesThreshIntvl, 2);
		
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.msgLatencyMax, 2));
		meta.add(newAttributeMetadata(AttributeId.dmaTimeout, 2));

		return meta;
	}

	public GlobalRoutingModuleConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		validateDefaultDN(request.getManagedObjectInstance(), nb);

		AttributeList attrList = new AttributeList();
		
		// build request
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		document.addNewRpc().addNewShow().addNewHardware();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// The reply's field names differ from the attribute ids: DMA timeout, max doc latency, max
		// errors, errors interval, max recoveries and recoveries interval map, in that order, to
		// dmaTimeout, msgLatencyMax, nonFatalErrMax, nonFatalErrThreshIntvl, recoveriesMax and
		// recoveriesThreshIntvl.
		attrList.add(AttributeId.dmaTimeout, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getDmaTimeout()));
		attrList.add(AttributeId.msgLatencyMax, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxDocLatency()));
		attrList.add(AttributeId.nonFatalErrMax, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxErrors()));
		attrList.add(AttributeId.nonFatalErrThreshIntvl, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getErrorsInterval()));
		attrList.add(AttributeId.recoveriesMax, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getMaxRecoveries()));
		attrList.add(AttributeId.recoveriesThreshIntvl, new Long(replyDocument.getRpcReply().getRpc().getShow().getHardware().getContentRoutingBladeConfig().getRecoveriesInterval()));
		
		// The instance name from the request is echoed back together with the name binding, so one
		// call adds exactly one entry.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
}
