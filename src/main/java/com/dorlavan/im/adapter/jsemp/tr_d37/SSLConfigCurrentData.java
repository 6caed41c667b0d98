/*
 * Reads router-wide SSL connection counters over SEMP and returns them as one managed-object entry
 * of Long attributes. InitializeMeta builds the shared attribute metadata once, and getMetadata
 * hands out that same object. getObject first validates the requested DN against the name binding,
 * then builds a show/stats/ssl RPC document and sends it through the adapter passed to the
 * constructor. It maps each counter in the reply to an attribute and appends one
 * ManagedObjectDetails to the caller's list. An IMException from validation or the send reaches
 * the caller before anything is appended.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Exposes router-wide SSL statistics as a single current-data object. Each get sends one
 * show/stats/ssl SEMP request and copies every counter from the reply into an attribute.
 */
public class SSLConfigCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once when the class loads and shared by every instance. getMetadata returns this same
     * object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Registers currentDataId plus the 21 counter attributes. getObject fills each of those
     * counters, so a counter added here also needs a matching add in getObject.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // currentDataId is the only attribute registered with a default value, "0".
        meta.add(CurrentData.newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeIncomingConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeIncomingSmfConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeIncomingWebConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeIncomingRestConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeIncomingMqttConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeOutgoingConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeOutgoingSmfConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeOutgoingRestConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.activeTcpConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.tooManyConnections, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.connectionAccepted, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.connectionRejected, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.connectionRejectedPeerCertificateVerificationFailed, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.connectionRejectedUnsupportedCipherSuite, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.connectionRejectedSslNotOperational, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.connectionRejectedOtherFailure, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.outgoingConnectionEstablished, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.outgoingConnectionFailed, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.outgoingConnectionFailedPeerCertificateVerificationFailed, 2));
        meta.add(CurrentData.newAttributeMetadata(AttributeId.outgoingConnectionFailedOtherFailure, 2));
        return meta;
    }

    /**
     * The adapter goes to CurrentData, and getObject later sends its request through it as the
     * inherited m_protocolAdapter.
     */
    public SSLConfigCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Every instance returns the single static Meta, so a change made through one caller is seen
     * by all.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * The name binding nb serves twice: it checks the requested DN, and it is stored in the
     * returned details together with that DN.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException {

        // Runs before the request document is built, so a DN it rejects never causes SEMP traffic.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        // The DN is read again after validation, so the entry is keyed by the same instance that
        // passed the check.
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // The document comes from the adapter class's factory for this schema, so the reply is
        // expected in the matching sempSchemaTrD37 types.
        sempSchemaTrD37.RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The ssl element carries no filter, so the reply covers the whole router.
        document.addNewRpc().addNewShow().addNewStats().addNewSsl();

        // The send takes one argument here, while SequencedTopic's listing passes an extra false.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // The cast needs the adapter to return a sempSchemaTrD37 reply document. Any other
        // document type fails here with a ClassCastException.
        sempSchemaTrD37.RpcReplyDocument replyDocument = (sempSchemaTrD37.RpcReplyDocument) response.getDocument();
        // No getter in this chain is guarded by an isSet check, so the reply must contain the full
        // show/stats/ssl path.
        RpcReplyDocument.RpcReply.Rpc.Show.Stats.Ssl stats = replyDocument.getRpcReply().getRpc().getShow().getStats().getSsl();
        // A new list is built on each call, so attributes never carry over between gets.
        AttributeList attrList = new AttributeList();
        // Every counter is wrapped as a Long, whatever primitive type the schema getter returns.
        attrList.add(AttributeId.activeConnections, Long.valueOf(stats.getActiveConnections()));
        // The counters are added in the same order they are registered in InitializeMeta.
        attrList.add(AttributeId.activeIncomingConnections, Long.valueOf(stats.getActiveIncomingConnections()));
        attrList.add(AttributeId.activeIncomingSmfConnections, Long.valueOf(stats.getActiveIncomingSmfConnections()));
        // The schema names this counter web-transport, while the attribute is
        // activeIncomingWebConnections.
        attrList.add(AttributeId.activeIncomingWebConnections, Long.valueOf(stats.getActiveIncomingWebTransportConnections()));
        attrList.add(AttributeId.activeIncomingRestConnections, Long.valueOf(stats.getActiveIncomingRestConnections()));
        attrList.add(AttributeId.activeIncomingMqttConnections, Long.valueOf(stats.getActiveIncomingMqttConnections()));
        attrList.add(AttributeId.activeOutgoingConnections, Long.valueOf(stats.getActiveOutgoingConnections()));
        attrList.add(AttributeId.activeOutgoingSmfConnections, Long.valueOf(stats.getActiveOutgoingSmfConnections()));
        attrList.add(AttributeId.activeOutgoingRestConnections, Long.valueOf(stats.getActiveOutgoingRestConnections()));
        attrList.add(AttributeId.activeTcpConnections, Long.valueOf(stats.getActiveTcpConnections()));
        attrList.add(AttributeId.tooManyConnections, Long.valueOf(stats.getTooManyConnections()));
        attrList.add(AttributeId.connectionAccepted, Long.valueOf(stats.getConnectionAccepted()));
        attrList.add(AttributeId.connectionRejected, Long.valueOf(stats.getConnectionRejected()));
        attrList.add(AttributeId.connectionRejectedPeerCertificateVerificationFailed, Long.valueOf(stats.getConnectionRejectedPeerCertificateVerificationFailed()));
        attrList.add(AttributeId.connectionRejectedUnsupportedCipherSuite, Long.valueOf(stats.getConnectionRejectedUnsupportedCipherSuite()));
        attrList.add(AttributeId.connectionRejectedSslNotOperational, Long.valueOf(stats.getConnectionRejectedSslNotOperational()));
        attrList.add(AttributeId.connectionRejectedOtherFailure, Long.valueOf(stats.getConnectionRejectedOtherFailure()));
        attrList.add(AttributeId.outgoingConnectionEstablished, Long.valueOf(stats.getOutgoingConnectionEstablished()));
        attrList.add(AttributeId.outgoingConnectionFailed, Long.valueOf(stats.getOutgoingConnectionFailed()));
        attrList.add(AttributeId.outgoingConnectionFailedPeerCertificateVerificationFailed, Long.valueOf(stats.getOutgoingConnectionFailedPeerCertificateVerificationFailed()));
        // The last counter completes the 21 attributes. currentDataId is not added here and keeps
        // only its registered default.
        attrList.add(AttributeId.outgoingConnectionFailedOtherFailure, Long.valueOf(stats.getOutgoingConnectionFailedOtherFailure()));
        // Exactly one entry is added per call, keyed by the requested DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
