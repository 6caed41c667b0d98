/*
 * Reports system-wide REST delivery point totals: how many delivery points, REST consumers,
 * outgoing consumer connections and queue bindings are configured and how many are up. getObject
 * sends one wildcard SEMP show request covering every message VPN and every delivery point, then
 * reads only the totals block from the reply. All eight attributes are seeded with a null value
 * first, so the returned ManagedObjectDetails carries the full set whether or not the reply
 * includes totals. The metadata is built once and shared by every instance, and declares the same
 * eight attributes plus the id.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;

public class RestProfile extends JSEMPObject implements com.dorlavan.im.objects.router.RestProfile
{


	public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The id attribute takes an extra default argument that the eight totals do not.
        meta.add(newAttributeMetadata(AttributeId.restProfileId, 0, "0"));
        // Here, we are only implementing the total count stats for the RestProfile class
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


    public RestProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // The DN is neither parsed nor validated here, because the query does not depend on it; it
        // is only echoed back in the result.
        DistinguishedName dn = request.getManagedObjectInstance();

        //Create the document to send

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The wildcard VPN and delivery-point names make the request span every delivery point in
        // every VPN. The getters on the following lines depend on this chain having created the
        // rpc, show and message-vpn elements first.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        // A count request with a single element is asked for; below, only the aggregated totals
        // are read from the reply.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        sempSchemaTrD36.RpcReplyDocument _doc = (sempSchemaTrD36.RpcReplyDocument) response.getDocument();
        sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = _doc.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();

        AttributeList attrs = new AttributeList();
        // Seeding every total with the shared null value means a reply without a totals block
        // still yields all eight attributes, each null, instead of omitting them.
        attrs.add(AttributeId.totalRdpsUp,                        NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRdpConfigured,                 NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerUp,                NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerConfigured,        NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp,   NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalQueueBindingsUp,               NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.totalQueueBindingsConfigured,                NullAttributeValue.onlyInstance);
        // When the reply has totals, each of the eight ids is added a second time with its
        // reported count converted to a boxed long. When it has none, the null seeds are what the
        // caller receives.
        if (rdps.isSetTotals()) {
        	// Then pull all the totals out and add them over the null values
        	sempSchemaTrD36.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();

            attrs.add(AttributeId.totalRdpsUp,                       Long.valueOf(totals.getTotalRestDeliveryPointsUp().longValue()));
            attrs.add(AttributeId.totalRdpConfigured,                Long.valueOf(totals.getTotalRestDeliveryPointsConfigured().longValue()));
            attrs.add(AttributeId.totalRestConsumerUp,               Long.valueOf(totals.getTotalRestConsumersUp().longValue()));
            attrs.add(AttributeId.totalRestConsumerConfigured,       Long.valueOf(totals.getTotalRestConsumersConfigured().longValue()));
            attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, Long.valueOf(totals.getTotalRestConsumerOutgoingConnectionsUp().longValue()));
            attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured,Long.valueOf(totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue()));
            attrs.add(AttributeId.totalQueueBindingsUp,              Long.valueOf(totals.getTotalQueueBindingsUp().longValue()));
            attrs.add(AttributeId.totalQueueBindingsConfigured,      Long.valueOf(totals.getTotalQueueBindingsConfigured().longValue()));
        }

        // Each call appends one entry, carrying the requested DN and either all eight counts or
        // all nulls.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
