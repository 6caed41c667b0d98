/*
 * Fetches live traffic statistics for one service from the device and reports them as a single
 * current-data managed object. The shared static metadata declares a currentDataId attribute and
 * sixteen statistic attributes: in and out rates over one and sixty seconds, plus control, data
 * and total message and byte counts. getObject takes the service name from the parent DN and sends
 * a stats query through the protocol adapter. It copies the reply's counters into an attribute
 * list and appends one ManagedObjectDetails to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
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

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class ServiceCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Built once when the class initialises and shared by every instance; getMetadata hands back
     * this same object rather than a new one per call.
     */
    public static ManagedObjectMetadata Meta =  InitializeMeta();

    /**
     * Registers the id attribute and then the statistic attributes. Every statistic id added here
     * is also set by getObject whenever the reply contains a router entry.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

        // The sixteen statistic ids are listed in the same order getObject fills them: rates
        // first, then control, data and total counters, each as in-messages, in-bytes,
        // out-messages, out-bytes.
        meta.add(newAttributeMetadata(AttributeId.tmaRateInOneSec, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaRateInSixtySec, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaRateOutOneSec, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaRateOutSixtySec, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaCtrlInMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaCtrlInBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaCtrlOutMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaCtrlOutBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaDataInMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaDataInBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaDataOutMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaDataOutBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaTotalInMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaTotalInBytes, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaTotalOutMsgs, 2));
        meta.add(newAttributeMetadata(AttributeId.tmaTotalOutBytes, 2));

        return meta;
    }

    /**
     * The adapter goes to the base class. getObject later sends its device request through
     * m_protocolAdapter.
     */
    public ServiceCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }


    /**
     * Answers a get for one instance. It validates the DN, resolves the service name from the
     * parent, queries the device, and builds the attribute list from whichever router entry the
     * reply holds. Exactly one entry is always added to retList, even if no statistics were found.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Runs before the parent lookup and the device request, because both depend on the DN
        // having the shape nb expects.
        validateDefaultDN(request.getManagedObjectInstance(), nb); // ensure DN is ok

        DistinguishedName dn = request.getManagedObjectInstance();
        // The statistics object sits under the service, so the service name is read from the
        // parent DN rather than from this object's own RDN.
        DistinguishedName parentDN = dn.getParent();
        // The parent's name binding turns the parent DN back into attributes. The name attribute
        // is cast to String, so a parent whose name is not a String fails here with a
        // ClassCastException. For example, a parent named "svcA" makes the request ask for service
        // "svcA".
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
        String name = (String) parentNB.reverseDN(parentDN).get(AttributeId.name).getAttrValue();

        AttributeList attrList = new AttributeList();

        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        // Builds the rpc/show/rv/service chain and puts the resolved name on the service element,
        // so the device returns data for that one service only.
        document.addNewRpc().addNewShow().addNewRv().addNewService().setService(name);
        // Walks back down to the service element created on the previous line and adds a stats
        // child, which makes the reply include the counters. It must follow that line because each
        // getter returns the element created there.
        document.getRpc().getShow().getRv().getService().addNewStats();

        // The reply is cast to the v1.3 reply type; any other document type would throw a
        // ClassCastException here.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // The primary virtual router entry wins whenever one exists, and the backup entry is read
        // only when there is no primary. Only the first router entry and its first service entry
        // are read; getServiceArray(0) is not length-checked. If neither array has entries,
        // attrList stays empty and the object is still reported with no statistics.
        if (replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray().length>0){
            // The one-second ids take the device's current per-second rates, and the sixty-second
            // ids take its per-minute averages.
            attrList.add(AttributeId.tmaRateInOneSec, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getCurrentIngressRatePerSecond());
            attrList.add(AttributeId.tmaRateInSixtySec, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getAverageIngressRatePerMinute());
            attrList.add(AttributeId.tmaRateOutOneSec, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getCurrentEgressRatePerSecond());
            attrList.add(AttributeId.tmaRateOutSixtySec, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getAverageEgressRatePerMinute());
            // For the control, data and total groups, "In" ids map to the device's received
            // counters and "Out" ids map to its sent counters.
            attrList.add(AttributeId.tmaCtrlInMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvControlMessagesReceived());
            attrList.add(AttributeId.tmaCtrlInBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvControlBytesReceived());
            attrList.add(AttributeId.tmaCtrlOutMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvControlMessagesSent());
            attrList.add(AttributeId.tmaCtrlOutBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvControlBytesSent());
            attrList.add(AttributeId.tmaDataInMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvDataMessagesReceived());
            attrList.add(AttributeId.tmaDataInBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvDataBytesReceived());
            attrList.add(AttributeId.tmaDataOutMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvDataMessagesSent());
            attrList.add(AttributeId.tmaDataOutBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvDataBytesSent());
            attrList.add(AttributeId.tmaTotalInMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvTotalMessagesReceived());
            attrList.add(AttributeId.tmaTotalInBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvTotalBytesReceived());
            attrList.add(AttributeId.tmaTotalOutMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvTotalMessagesSent());
            attrList.add(AttributeId.tmaTotalOutBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getPrimaryVirtualRouterArray(0).getServiceArray(0).getStats().getRvTotalBytesSent());
        }
        else if (replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray().length>0)
        {
            // Same mapping as the primary branch, read from the first backup virtual router entry
            // instead.
            attrList.add(AttributeId.tmaRateInOneSec, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getCurrentIngressRatePerSecond());
            attrList.add(AttributeId.tmaRateInSixtySec, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getAverageIngressRatePerMinute());
            attrList.add(AttributeId.tmaRateOutOneSec, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getCurrentEgressRatePerSecond());
            attrList.add(AttributeId.tmaRateOutSixtySec, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getAverageEgressRatePerMinute());
            attrList.add(AttributeId.tmaCtrlInMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvControlMessagesReceived());
            attrList.add(AttributeId.tmaCtrlInBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvControlBytesReceived());
            attrList.add(AttributeId.tmaCtrlOutMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvControlMessagesSent());
            attrList.add(AttributeId.tmaCtrlOutBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvControlBytesSent());
            attrList.add(AttributeId.tmaDataInMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvDataMessagesReceived());
            attrList.add(AttributeId.tmaDataInBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvDataBytesReceived());
            attrList.add(AttributeId.tmaDataOutMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvDataMessagesSent());
            attrList.add(AttributeId.tmaDataOutBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvDataBytesSent());
            attrList.add(AttributeId.tmaTotalInMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvTotalMessagesReceived());
            attrList.add(AttributeId.tmaTotalInBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvTotalBytesReceived());
            attrList.add(AttributeId.tmaTotalOutMsgs, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvTotalMessagesSent());
            attrList.add(AttributeId.tmaTotalOutBytes, replyDocument.getRpcReply().getRpc().getShow().getRv().getService().getBackupVirtualRouterArray(0).getServiceArray(0).getStats().getRvTotalBytesSent());
        }

        // add details to list
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
