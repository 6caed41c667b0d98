/*
 * Reports router-wide REST totals as a single managed object: delivery points, REST consumers,
 * their outgoing connections and queue bindings, each counted as up and as configured. getObject
 * sends one SEMP request with wildcards for every message VPN and delivery point, asking only for
 * counts. It copies the totals block of the reply into the attributes declared in Meta. Each
 * attribute first gets a null value, so the result carries the full set even when the reply has no
 * totals. The requested DN is only echoed into the result and plays no part in the query.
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

/**
 * TR d36m1: RestProfile
 */
public class RestProfile extends JSEMPObject implements com.dorlavan.im.objects.router.RestProfile {
    /**
     * Created once at class load and returned by getMetadata to every caller.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {

        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.restProfileId, 0, "0"));

        meta.add(newAttributeMetadata(AttributeId.totalRdpsUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRdpConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.totalQueueBindingsUp, 2));
        meta.add(newAttributeMetadata(AttributeId.totalQueueBindingsConfigured, 2));

        return meta;
    }

    public RestProfile( IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata
    getMetadata() {
        return ( Meta);
    }


    protected void
    getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The "*" for both the VPN name and the delivery point name makes the request cover all
        // VPNs and all delivery points rather than one of each.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        // Count mode with a one-element limit keeps the reply small, because only the totals block
        // is read and not the per-delivery-point entries.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps =
                replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();

        // Placeholders for all eight counters, so a reply without totals still yields each
        // attribute, as a null value.
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.totalRdpsUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRdpConfigured, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerConfigured, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalQueueBindingsUp, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalQueueBindingsConfigured, NullAttributeValue.onlyInstance);

        // Totals are optional in the reply; when they are present, each counter is added again
        // after its placeholder, with its value narrowed to long via longValue().
        if(rdps.isSetTotals()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();
            attrs.add(AttributeId.totalRdpsUp, totals.getTotalRestDeliveryPointsUp().longValue());
            attrs.add(AttributeId.totalRdpConfigured, totals.getTotalRestDeliveryPointsConfigured().longValue());
            attrs.add(AttributeId.totalRestConsumerUp, totals.getTotalRestConsumersUp().longValue());
            attrs.add(AttributeId.totalRestConsumerConfigured, totals.getTotalRestConsumersConfigured().longValue());
            attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
            attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue());
            attrs.add(AttributeId.totalQueueBindingsUp, totals.getTotalQueueBindingsUp().longValue());
            attrs.add(AttributeId.totalQueueBindingsConfigured, totals.getTotalQueueBindingsConfigured().longValue());
        }

        // No existence check is made, so one result is added for any requested DN, with null
        // counters when the router returned no totals.
        retList.add(new ManagedObjectDetails(nb, dn,  attrs));
    }
}
