/*
 * Reads the router's SSL connection counters and returns them as one managed object. A static
 * metadata set declares an id attribute and twenty-one counters, and getMetadata hands out that
 * set. On each get, getObject checks the requested DN and sends one show-stats-ssl request through
 * the inherited m_protocolAdapter. It then copies the twenty-one counters from the reply into an
 * attribute list and adds a single details entry to the caller's list. The only shared state is
 * the static Meta and the adapter passed to the constructor.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Exposes the router's SSL connection statistics as one current-data object, filled from a single
 * stats request on each get.
 */
public class SSLConfigCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {
	
	/**
	 * Built once when the class loads; getMetadata returns this same shared instance on every
	 * call.
	 */
	public static ManagedObjectMetadata Meta= InitializeMeta();
	
	/**
	 * Holds twenty-two entries: the id attribute first, then the counters in the same order
	 * getObject adds them, so a new counter should be added in both places.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
    	// Only the id entry passes a third argument, "0", and it uses 0 where every counter entry
    	// passes 2.
    	meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
    	meta.add(newAttributeMetadata(AttributeId.activeConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeIncomingConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeIncomingSmfConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeIncomingWebConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeIncomingRestConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeIncomingMqttConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeOutgoingConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeOutgoingSmfConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeOutgoingRestConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.activeTcpConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.tooManyConnections, 2));
    	meta.add(newAttributeMetadata(AttributeId.connectionAccepted, 2));
    	meta.add(newAttributeMetadata(AttributeId.connectionRejected, 2));
    	meta.add(newAttributeMetadata(AttributeId.connectionRejectedPeerCertificateVerificationFailed, 2));
    	meta.add(newAttributeMetadata(AttributeId.connectionRejectedUnsupportedCipherSuite, 2));
    	meta.add(newAttributeMetadata(AttributeId.connectionRejectedSslNotOperational, 2));
    	meta.add(newAttributeMetadata(AttributeId.connectionRejectedOtherFailure, 2));
    	meta.add(newAttributeMetadata(AttributeId.outgoingConnectionEstablished, 2));
    	meta.add(newAttributeMetadata(AttributeId.outgoingConnectionFailed, 2));
    	meta.add(newAttributeMetadata(AttributeId.outgoingConnectionFailedPeerCertificateVerificationFailed, 2));
    	meta.add(newAttributeMetadata(AttributeId.outgoingConnectionFailedOtherFailure, 2));
    	return meta;
	}


	/**
	 * The adapter is handed to CurrentData, and getObject later sends its request through the
	 * inherited m_protocolAdapter.
	 */
	public SSLConfigCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

    /**
     * Every instance returns the same static object, so a change made to it through one instance
     * is seen by all.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }
    
	/**
	 * The result is appended to retList, and nothing is removed from it. Nothing is added until
	 * every counter has been read, so a failure in sending or parsing leaves the list unchanged.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// The requested instance is checked against this binding's default DN before any request
		// goes to the router.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		// The DN is read after validation and reused unchanged as the DN of the returned entry.
		DistinguishedName dn = request.getManagedObjectInstance();

		// A new document is built on each call, so calls share no request state.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	
    	// The reply nests the counters under rpc/show/stats/ssl, the same path read back below, so
    	// the two must change together.
    	document.addNewRpc().addNewShow().addNewStats().addNewSsl();

    	// A get rather than a set or action is sent, because this object only reads counters.
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    	
    	// The reply is cast to the d36m1 schema's reply type, and a response of any other type
    	// throws ClassCastException here.
    	RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    	// Each element along the chain is read directly with no isSet check, so the code expects
    	// the reply to contain the full rpc-reply/rpc/show/stats/ssl path.
    	RpcReplyDocument.RpcReply.Rpc.Show.Stats.Ssl stats = replyDocument.getRpcReply().getRpc().getShow().getStats().getSsl();

    	// A new list is built per call. It receives only the twenty-one counters, so currentDataId
    	// appears in the metadata but not in the returned attributes.
    	AttributeList attrList = new AttributeList();
		// Each counter is cast to long before it is stored, so every attribute in this list holds
		// a long value.
		attrList.add(AttributeId.activeConnections, (stats.getActiveConnections()));
		attrList.add(AttributeId.activeIncomingConnections, (stats.getActiveIncomingConnections()));
		attrList.add(AttributeId.activeIncomingSmfConnections, (stats.getActiveIncomingSmfConnections()));
		// The web attribute is filled from the schema's web-transport counter.
		attrList.add(AttributeId.activeIncomingWebConnections, (stats.getActiveIncomingWebTransportConnections()));
		attrList.add(AttributeId.activeIncomingRestConnections, (stats.getActiveIncomingRestConnections()));
		attrList.add(AttributeId.activeIncomingMqttConnections, (stats.getActiveIncomingMqttConnections()));
		attrList.add(AttributeId.activeOutgoingConnections, (stats.getActiveOutgoingConnections()));
		attrList.add(AttributeId.activeOutgoingSmfConnections, (stats.getActiveOutgoingSmfConnections()));
		attrList.add(AttributeId.activeOutgoingRestConnections, (stats.getActiveOutgoingRestConnections()));
		attrList.add(AttributeId.activeTcpConnections, (stats.getActiveTcpConnections()));
		attrList.add(AttributeId.tooManyConnections, (stats.getTooManyConnections()));
		attrList.add(AttributeId.connectionAccepted, (stats.getConnectionAccepted()));
		// The total of rejected connections is listed before its four specific reasons, and the
		// same pattern is used for outgoing failures below.
		attrList.add(AttributeId.connectionRejected, (stats.getConnectionRejected()));
		attrList.add(AttributeId.connectionRejectedPeerCertificateVerificationFailed, (stats.getConnectionRejectedPeerCertificateVerificationFailed()));
		attrList.add(AttributeId.connectionRejectedUnsupportedCipherSuite, (stats.getConnectionRejectedUnsupportedCipherSuite()));
		attrList.add(AttributeId.connectionRejectedSslNotOperational, (stats.getConnectionRejectedSslNotOperational()));
		attrList.add(AttributeId.connectionRejectedOtherFailure, (stats.getConnectionRejectedOtherFailure()));
		attrList.add(AttributeId.outgoingConnectionEstablished, (stats.getOutgoingConnectionEstablished()));
		attrList.add(AttributeId.outgoingConnectionFailed, (stats.getOutgoingConnectionFailed()));
		attrList.add(AttributeId.outgoingConnectionFailedPeerCertificateVerificationFailed, (stats.getOutgoingConnectionFailedPeerCertificateVerificationFailed()));
		// This is the last counter, and together with the adds above it matches the twenty-one
		// counter entries in the metadata one for one.
		attrList.add(AttributeId.outgoingConnectionFailedOtherFailure, (stats.getOutgoingConnectionFailedOtherFailure()));
    	
    	// Exactly one details entry is added per call, under the DN taken from the request.
    	retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
