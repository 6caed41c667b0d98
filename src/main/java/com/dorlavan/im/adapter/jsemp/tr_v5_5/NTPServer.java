/*
 * Exposes one NTP server entry as a managed object by turning create, delete and get requests into
 * RPC XML documents sent through the protocol adapter inherited from JSEMPObject. The static Meta
 * table is built once when the class loads, and both create and the summary read use it to derive
 * distinguished names. Create takes the server address from the new DN's RDN value. Both get paths
 * send the same show request and read the single ntp-server element of the reply. getObject also
 * checks that element against the requested DN's address, fills every statistic the reply omits
 * with the null attribute value, and throws when nothing matches.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/* Object access functions for NTPServer */
public class NTPServer extends JSEMPObject  implements com.dorlavan.im.objects.router.NTPServer {

    /**
     * Builds the attribute table for this object type and runs once through the static Meta
     * initializer. The ipAddress entry is the only one that carries a facet, which is copied from
     * the XML schema rather than written by hand.
     */
    private static ManagedObjectMetadata InitializeMeta() {

	ManagedObjectMetadata meta = new ManagedObjectMetadata();
	meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));
	// This throwaway document is never sent. The address is set so that the ipAddr element exists
	// and xgetIpAddr returns a node whose XMLBeans schema type can be read.
	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	doc.addNewRpc().addNewNtpServer().setIpAddr("1.1.1.1"); //sample value
	SchemaType st = doc.getRpc().getNtpServer().xgetIpAddr().schemaType();
	AttributeMetadata a = newAttributeMetadata(AttributeId.ipAddress, 3);
	// Only the first schema pattern is copied, under facet code 9. If the schema type declares no
	// patterns, ipAddress gets no facet at all.
	if ( st.getPatterns() != null && st.getPatterns().length > 0 )
		a.getFacetMetadata().add(9, st.getPatterns()[0]);
	meta.add(a);
	meta.add(newAttributeMetadata(AttributeId.reachable, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpRemote, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpRefid, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpSt, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpT, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpWhen, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpPoll, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpReach, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpDelay, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpOffset, 2));
	meta.add(newAttributeMetadata(AttributeId.ntpJitter, 2));

	return meta;
    }

    /**
     * This table is static and public, so every instance shares it. nb.getDN receives it during
     * create and during the summary read.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    public NTPServer(IM_SEMPProtocolAdapter protocolAdapter) {
    	super(protocolAdapter);
    }


    public ManagedObjectMetadata getMetadata() {
    	return Meta;
    }

    public DistinguishedName performRequest(
    	    IMCreateRequest request, NameBinding nb) throws IMException {

    	// The DN is derived from the superior object and the requested attributes. Its RDN value
    	// is then cast to String and becomes the address, so a non-String RDN value fails here
    	// with a ClassCastException before anything is sent.
    	DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	doc.addNewRpc().addNewNtpServer().setIpAddr((String)dn.getRDNValue());

	// The DN is returned only after sendCreate returns normally. If sendCreate throws an
	// IMException, the caller gets no DN.
	m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

	return dn;


    }

    public void performRequest(
        IMDeleteRequest request, NameBinding nb)
        throws IMException {

	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	// The delete document carries no address. The managed object instance goes to sendDelete as a
	// separate argument.
	doc.addNewRpc().addNewNo().addNewNtpServer();

	m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
    }

    protected void getObjectSummaries(
        IMGetRequest request, NameBinding nb,
        List<ManagedObjectDetails> retList) throws IMException {

	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	doc.addNewRpc().addNewShow().addNewNtpServer();
	    
	// The reply is cast to RpcReplyDocument and read down the rpc/show/ntp-server path, so its
	// shape has to match that path.
	SEMPProtocolResponse r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

	RpcReplyDocument reply = (RpcReplyDocument)r.getDocument();


	// When the reply has no ntp-server entry, retList is left unchanged. A summary read therefore
	// yields zero results instead of throwing.
	if (reply.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer() ) {

	    AttributeList attrList = new AttributeList();
	    // Summaries carry only the address and the reachable flag. The timing statistics are
	    // filled in by getObject alone.
	    attrList.add(AttributeId.ipAddress, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
	    attrList.add(AttributeId.reachable, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable());


	    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

	    // Adds the naming attribute from the derived RDN, so each summary also lists the attribute
	    // its DN is built on.
	    attrList.add(dn.getRDN().getAVA(0)); // Append the RDN nb attribute to the list.

	    retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
    }

    protected void getObject(
	       IMGetRequest request, NameBinding nb,
	       List<ManagedObjectDetails> retList) throws IMException {

	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	doc.addNewRpc().addNewShow().addNewNtpServer();
	    
	SEMPProtocolResponse r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

	    RpcReplyDocument reply = (RpcReplyDocument)r.getDocument();


	if (reply.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer() ) {

	    String origIpAddress = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
	    String rcvdIpAddress =  reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress();

	    if (!origIpAddress.equals(rcvdIpAddress))
		throw new NoSuchObjectInstanceException("NTP Server doesn't exist",
							com.dorlavan.im.objects.router.NTPServer.class,
							request.getManagedObjectInstance());

	    AttributeList attrList = new AttributeList();
	    attrList.add(AttributeId.ipAddress, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
	    attrList.add(AttributeId.reachable, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable());
	    // Each of the ten optional statistics, from remote through jitter, gets an entry either
	    // way. An absent field maps to NullAttributeValue.onlyInstance, so callers always see the
	    // same set of attribute ids.
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRemote())
		  attrList.add(AttributeId.ntpRemote, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRemote());
	    else
		  attrList.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRefid())
		  attrList.add(AttributeId.ntpRefid, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRefid());
	    else
		  attrList.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetSt())
		  attrList.add(AttributeId.ntpSt, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getSt());
	    else
		  attrList.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetT())
		  attrList.add(AttributeId.ntpT, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getT());
	    else
		  attrList.add(AttributeId.ntpT, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetWhen())
		  attrList.add(AttributeId.ntpWhen, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getWhen());
	    else
		  attrList.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetPoll())
		  attrList.add(AttributeId.ntpPoll, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getPoll());
	    else
		  attrList.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetReach())
		  attrList.add(AttributeId.ntpReach, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReach());
	    else
		  attrList.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetDelay())
		  attrList.add(AttributeId.ntpDelay, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getDelay());
	    else
		  attrList.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetOffset())
		  attrList.add(AttributeId.ntpOffset, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getOffset());
	    else
		  attrList.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance );
	    if (reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetJitter())
		  attrList.add(AttributeId.ntpJitter, reply.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getJitter());
	    else
		  attrList.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance );


	    // Reuses the requested DN instead of deriving a new one, because the address check above
	    // has already tied the reply to that DN.
	    attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0)); // Append the RDN nb attribute to the list.

	    retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));

	}
	else {
	     // A reply with no ntp-server entry means the requested object does not exist.
	     throw new NoSuchObjectInstanceException("NTP Server doesn't exist",
						     com.dorlavan.im.objects.router.NTPServer.class,
						     request.getManagedObjectInstance());
	}
    }

}
