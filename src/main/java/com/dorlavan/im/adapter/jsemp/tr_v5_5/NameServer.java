/*
 * Exposes the name servers in an RPC configuration as managed objects, each named by its IP
 * address. Requests go out through the protocol adapter inherited from JSEMPObject, and names are
 * derived with the static Meta table. Create and delete send documents carrying an address taken
 * from a DN. Both get paths send the same show request and walk the returned name-server array.
 * Summaries return every entry that has an address, while getObject returns only the entry whose
 * address matches the requested DN and throws when none does.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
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

/* Object access functions for NameServer */
public class NameServer extends JSEMPObject  implements com.dorlavan.im.objects.router.NameServer {

    /**
     * Builds the two-entry attribute table once for the static Meta field. The ipAddress pattern
     * facet is taken from the XML schema type of the ipAddr element.
     */
    private static ManagedObjectMetadata InitializeMeta() {

    	ManagedObjectMetadata meta = new ManagedObjectMetadata();
    	meta.add(newAttributeMetadata(AttributeId.nameServerId, 2));
    	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
    	// The document exists only so the ipAddr node is present and its schema type can be read.
    	// It is never sent.
    	doc.addNewRpc().addNewNameServer().setIpAddr("1.1.1.1");
    	SchemaType st = doc.getRpc().getNameServer().xgetIpAddr().schemaType();
    	AttributeMetadata a = newAttributeMetadata(AttributeId.ipAddress, 3);
    	if ( st.getPatterns() != null && st.getPatterns().length > 0 )
    		a.getFacetMetadata().add(9, st.getPatterns()[0]);
    	meta.add(a);

    	return meta;
    }

    public static ManagedObjectMetadata Meta = InitializeMeta();

    public NameServer(IM_SEMPProtocolAdapter protocolAdapter) {
    	super(protocolAdapter);
    }


    public ManagedObjectMetadata getMetadata() {
    	return Meta;
    }

    public DistinguishedName performRequest(
		     IMCreateRequest request, NameBinding nb) throws IMException {

	// The new object's address is the RDN value of the derived DN, cast to String.
	DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	doc.addNewRpc().addNewNameServer().setIpAddr((String)dn.getRDNValue());

	m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

	return dn;


    }

    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException{

	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	doc.addNewRpc().addNewNo().addNewNameServer();

		// With no instance in the request, the delete document names no address. With an instance,
		// the address is read from its DN, and the same possibly-null instance is still passed to
		// sendDelete.
		if (request.getManagedObjectInstance() != null){
		String ipAddr = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
		doc.getRpc().getNo().getNameServer().setIpAddr(ipAddr);
	}


	m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc),request.getManagedObjectInstance());
    }

    protected void getObjectSummaries(
	       IMGetRequest request, NameBinding nb,
	       List<ManagedObjectDetails> retList) throws IMException {

	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	doc.addNewRpc().addNewShow().addNewNameServer();
	    
	SEMPProtocolResponse r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

	RpcReplyDocument reply = (RpcReplyDocument)r.getDocument();

	// The array length is read once. The array itself is fetched again from the reply on each
	// pass.
	int len = reply.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray().length;

	for (int i=0; i < len; i++) {
	    // Entries without an address are skipped. For example, three entries where the middle one
	    // lacks an address yield two summaries.
	    if (reply.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray()[i].isSetIpAddress()) {

			AttributeList attrList = new AttributeList();
			attrList.add(AttributeId.ipAddress, reply.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).getIpAddress());


			// The DN is derived with the request's instance as the superior, and the address
			// serves as the naming attribute.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

			attrList.add(dn.getRDN().getAVA(0)); // Append the RDN nb attribute to the list.

			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}            
	}
    }

    protected void getObject(
		     IMGetRequest request, NameBinding nb,
		     List<ManagedObjectDetails> retList) throws IMException {

	RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	doc.addNewRpc().addNewShow().addNewNameServer();
	    
	SEMPProtocolResponse r = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

	RpcReplyDocument reply = (RpcReplyDocument)r.getDocument();

	int len = reply.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray().length;

	// An empty name-server list fails at once, before any address comparison is made.
	if (len == 0) throw new NoSuchObjectInstanceException("Name Server doesn't exist",
							  com.dorlavan.im.objects.router.NameServer.class, 
							  request.getManagedObjectInstance());

	for (int i=0; i < len; i++) {
	    if (reply.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).isSetIpAddress()) {

		String origIpAddress = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
		String rcvdIpAddress =  reply.getRpcReply().getRpc().getShow().getNameServer().getNameServers().getNameServerArray(i).getIpAddress();


		// The comparison is an exact string match. The first matching entry is returned at once,
		// so duplicate addresses in the reply produce a single result.
		if (origIpAddress.equals(rcvdIpAddress)) {
		    AttributeList attrList = new AttributeList();
		    attrList.add(AttributeId.ipAddress, rcvdIpAddress);               
		    attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0)); // Append the RDN nb attribute to the list.


		    retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
		    return;
		}
	    }            
	}
	    
	     // Reached when entries exist but none both has an address and matches the requested one.
	     throw new NoSuchObjectInstanceException("Name Server doesn't exist",
						     com.dorlavan.im.objects.router.NameServer.class,
						     request.getManagedObjectInstance());
    }
}
