/*
 * Fetches the current queue statistics of one neighbor with a single SEMP show request and turns
 * them into a flat attribute list; the neighbor is identified by the IP address and port held in
 * its parent's distinguished name. A static metadata table declares the 121 attributes the object
 * exposes: one id attribute plus thirty for each of four transmit connections. getObject validates
 * the requested name and reads the neighbor's address from the parent name binding. It then builds
 * the request and sends it through the protocol adapter. Next it fills every queue attribute with
 * a null placeholder and adds whatever line-card queue entries the reply carries. Queue position
 * selects the connection and each entry's priority label selects the attribute set; a reply with
 * no neighbor or no line-card queue element ends in NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Extends the same-package CurrentData class and also implements the interface of the same simple
 * name from the common objects package. The interface has to be written fully qualified because
 * the unqualified name already resolves to the class in this package. Instances keep no state of
 * their own here: the attribute layout lives in the static Meta, and each query result is built
 * fresh inside getObject.
 */
public class CSPFNeighborCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once when the class is initialized and shared by every instance through getMetadata.
	 * It holds the id attribute and 120 queue attributes in a fixed order. For each connection
	 * there are six groups: message length, work-unit length, high water mark, maximum, discards
	 * and delivered. Each group holds P1 to P4 followed by the cQ P1 variant.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Adds 121 entries: the id first, then thirty per connection for connections 1 to 4 in turn.
	 * The second argument is 0 for the id and 2 for every queue attribute, and only the id also
	 * gets a third, string argument. The ids declared here and the ids getObject fills are two
	 * separate hand-written lists, so an attribute added or removed in one place has to be matched
	 * in the other to keep them in step.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// A new table is created locally and only published through the return value, so the
		// static field is assigned once the whole list is in place.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The id attribute is the only one with a default string, and getObject never puts it into
		// the attribute list it returns.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgLengthP4, 2));
		// Each group of five ends with the cQ variant, which exists only as P1; getObject fills it
		// from the queue entry whose priority label is C-1.
		meta.add(newAttributeMetadata(AttributeId.cQTxConn1MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WULengthP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn1WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUHighWaterMarkP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn1WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1WUMaximumP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn1WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1MsgDiscardsP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn1MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn1DeliveredMsgsP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn1DeliveredMsgsP1, 2));

		// Connection 2 repeats the connection 1 layout exactly, and getObject fills it from the
		// second queue in the reply, at array index 1.
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgLengthP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn2MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WULengthP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn2WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUHighWaterMarkP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn2WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2WUMaximumP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn2WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2MsgDiscardsP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn2MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn2DeliveredMsgsP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn2DeliveredMsgsP1, 2));


		// Connection 3, filled from the queue at index 2 of the reply's line-card queue array.
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgLengthP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn3MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WULengthP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn3WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUHighWaterMarkP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn3WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3WUMaximumP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn3WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3MsgDiscardsP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn3MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn3DeliveredMsgsP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn3DeliveredMsgsP1, 2));

		// Connection 4, filled from the queue at index 3; the table declares no attributes for a
		// fifth or later queue.
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgLengthP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn4MsgLengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WULengthP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn4WULengthP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUHighWaterMarkP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn4WUHighWaterMarkP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4WUMaximumP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn4WUMaximumP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4MsgDiscardsP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn4MsgDiscardsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP1, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP2, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP3, 2));
		meta.add(newAttributeMetadata(AttributeId.qTxConn4DeliveredMsgsP4, 2));
		meta.add(newAttributeMetadata(AttributeId.cQTxConn4DeliveredMsgsP1, 2));

		
		// No code here changes the table after this point, and every later read of it goes through
		// getMetadata.
		return meta;
	}
	
	/**
	 * The adapter is the only constructor input and is passed straight up; the request in
	 * getObject is sent through m_protocolAdapter rather than through any reference kept in this
	 * class.
	 */
	public CSPFNeighborCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
	{
		// Passes the adapter to the parent class, and this class does nothing else at
		// construction.
		super(protocolAdapter);
	}
	
	/**
	 * Returns the shared static table, so every instance reports the same attribute set whichever
	 * neighbor it describes.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Answers a get for one neighbor by turning a single SEMP show reply into one
	 * ManagedObjectDetails appended to retList. The steps run in order: check the name, read the
	 * address from the parent, send the request, check the reply has a neighbor, pre-fill
	 * placeholders, then add the values found. Every path that does not reach the final add throws
	 * NoSuchObjectInstanceException, so retList gains either exactly one entry or none.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Runs first, so whatever checks it makes on the requested name and binding apply before
		// the parent lookup and before any request goes out.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		// The same requested name is used three times: to find the parent, in the exception
		// messages, and as the name of the returned details.
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// Get the parent dn and name binding.
		DistinguishedName parentDN = dn.getParent();
		// The address is read from the parent name rather than from the requested one, so the
		// parent's own name binding is fetched from the IMManager singleton to decode it.
		NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDN);
		
		// Get the attributes from the parent dn. The parent has the attributes
		// we need (currently).
		AttributeList dnAttrs = parentNB.reverseDN(parentDN);
		// The cast assumes the parent binding yields a String for ipAddress; a value of another
		// type raises ClassCastException here, before any request is built.
		String neighIPAddr = (String) dnAttrs.get(AttributeId.ipAddress).getAttrValue();
		// Likewise cast to Integer; it is unboxed with intValue when the port is set on the
		// request, so a null port value fails there with NullPointerException.
		Integer neighPort = (Integer) dnAttrs.get(AttributeId.port).getAttrValue();
		
		// Make the SEMP request.
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// One chain creates the rpc, show, cspf and neighbor elements and sets the IP address on
		// the new neighbor element; the next lines navigate back to that same element to add the
		// rest.
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setIpAddr(neighIPAddr);
		// Sets the port on the neighbor element created above, using the integer unboxed from the
		// parent's port attribute.
		document.getRpc().getShow().getCspf().getNeighbor().setPort(neighPort.intValue());
		// The dataplane, stats and queues children are added with no content. Of the reply, the
		// code below reads only the neighbor list and the line-card queue section of its first
		// neighbor.
		document.getRpc().getShow().getCspf().getNeighbor().addNewDataplane();
		document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
		document.getRpc().getShow().getCspf().getNeighbor().addNewQueues();
		// The request wraps the whole document and is sent as a get through the adapter held by
		// the parent class; the response object is used directly below.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
				document));
		// The response document is cast to the 5.0 reply type, matching the 5.0 request document
		// built above.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// An empty neighbor list is taken to mean that no neighbor with this address and port
		// exists, and the instance is reported missing before any attribute is built.
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors()
						.sizeOfNeighborArray() == 0) {
			// The message is built from the class's simple name, giving CSPFNeighborCurrentData
			// doesn't exist. The reported type is the common CurrentData interface, and the
			// requested name is attached.
			throw new NoSuchObjectInstanceException(CSPFNeighborCurrentData.class.getSimpleName()
					+ " doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}

		// Get the current data into local store so we can set attributes
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument
				.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors()
				.getNeighborArray(0);

		// Add the return attributes
		AttributeList attrList = new AttributeList();

		// Every queue attribute first gets the shared null value, so an attribute the reply does
		// not report still appears in the result as a null rather than being absent. The ids are
		// added again further down with reply values when a matching queue entry exists. The
		// pre-fill covers 120 ids: six fields per priority, five priorities per connection (P1 to
		// P4 plus the cQ P1 form), four connections.
		attrList.add(AttributeId.qTxConn1MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1DeliveredMsgsP1, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn1MsgLengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WULengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUHighWaterMarkP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUMaximumP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgDiscardsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1DeliveredMsgsP2, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn1MsgLengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WULengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUHighWaterMarkP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUMaximumP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgDiscardsP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1DeliveredMsgsP3, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn1MsgLengthP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WULengthP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUHighWaterMarkP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1WUMaximumP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1MsgDiscardsP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn1DeliveredMsgsP4, NullAttributeValue.onlyInstance);
		

		// The cQ ids for each connection exist only as P1 and take their values from the C-1 entry
		// of that connection's queue.
		attrList.add(AttributeId.cQTxConn1MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn1WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn1WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn1WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn1MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn1DeliveredMsgsP1, NullAttributeValue.onlyInstance);


		
		// Connection 2 placeholders, in the same per-priority order as connection 1.
		attrList.add(AttributeId.qTxConn2MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2DeliveredMsgsP1, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn2MsgLengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WULengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUHighWaterMarkP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUMaximumP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgDiscardsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2DeliveredMsgsP2, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn2MsgLengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WULengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUHighWaterMarkP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUMaximumP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgDiscardsP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2DeliveredMsgsP3, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn2MsgLengthP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WULengthP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUHighWaterMarkP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2WUMaximumP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2MsgDiscardsP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn2DeliveredMsgsP4, NullAttributeValue.onlyInstance);
		
		attrList.add(AttributeId.cQTxConn2MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn2WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn2WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn2WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn2MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn2DeliveredMsgsP1, NullAttributeValue.onlyInstance);


		
		//TX CONNECTION 3
		attrList.add(AttributeId.qTxConn3MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3DeliveredMsgsP1, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn3MsgLengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WULengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUHighWaterMarkP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUMaximumP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgDiscardsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3DeliveredMsgsP2, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn3MsgLengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WULengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUHighWaterMarkP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUMaximumP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgDiscardsP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3DeliveredMsgsP3, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn3MsgLengthP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WULengthP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUHighWaterMarkP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3WUMaximumP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3MsgDiscardsP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn3DeliveredMsgsP4, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.cQTxConn3MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn3WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn3WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn3WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn3MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn3DeliveredMsgsP1, NullAttributeValue.onlyInstance);


		//TX CONNECTION 4
		attrList.add(AttributeId.qTxConn4MsgLengthP1, NullAttributeValue.onlyInstance);
		// Connection 4 placeholders; these stay null when the reply carries fewer than four
		// line-card queues.
		attrList.add(AttributeId.qTxConn4WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4DeliveredMsgsP1, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn4MsgLengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WULengthP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUHighWaterMarkP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUMaximumP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgDiscardsP2, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4DeliveredMsgsP2, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn4MsgLengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WULengthP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUHighWaterMarkP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUMaximumP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgDiscardsP3, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4DeliveredMsgsP3, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.qTxConn4MsgLengthP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WULengthP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUHighWaterMarkP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4WUMaximumP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4MsgDiscardsP4, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.qTxConn4DeliveredMsgsP4, NullAttributeValue.onlyInstance);

		// The last six placeholders; after this line the list holds all 120 queue ids and no id
		// attribute.
		attrList.add(AttributeId.cQTxConn4MsgLengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn4WULengthP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn4WUHighWaterMarkP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn4WUMaximumP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn4MsgDiscardsP1, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.cQTxConn4DeliveredMsgsP1, NullAttributeValue.onlyInstance);
		 	
		// Only the line-card queue section is read. If the reply has a neighbor but lacks this
		// section, control falls through to the final throw, so such a neighbor is reported
		// missing just like an empty neighbor list.
		if (neighborInfo.isSetDataQueuesLineCard()) {
			// Queue position, not any field of the queue, selects the connection: index 0 maps to
			// connection 1 and index 3 to connection 4. Queues at index 4 and above match no
			// branch and are ignored. With fewer than four queues, the later connections keep
			// their null placeholders.
			for (int i = 0; i < neighborInfo.getDataQueuesLineCard().sizeOfQueueArray(); i++) {
				// Adding one turns the zero-based index into the connection number; for example i
				// = 2 gives 3, so that queue fills the qTxConn3 and cQTxConn3 attributes.
				if ((i + 1) == 1) {
					// Tx Queue 1
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.DataQueuesLineCard.Queue queueStats = neighborInfo
							.getDataQueuesLineCard().getQueueArray(i);
					
					// Walks every entry of this queue, matching each by its priority label rather
					// than its position, so the order of entries in the reply does not change
					// which ids they fill.
					for (int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						
						// The match ignores case, so d-1 and D-1 are treated alike. D-1 to D-4 map
						// to the P1 to P4 ids and C-1 maps to the cQ P1 ids. Any other label is
						// skipped and leaves its six placeholders untouched.
						if (priority.equalsIgnoreCase("D-1")) {
							
							// Each of the entry's six fields is added under the matching id. For
							// example, an entry in the first queue with priority D-1 and a message
							// length of 5 adds 5 under qTxConn1MsgLengthP1, the id that was given
							// a null placeholder earlier.
							attrList.add(AttributeId.qTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

							
						} else if (priority.equalsIgnoreCase("D-2")) {
							
							// Same six fields for priority D-2, added under the P2 ids of
							// connection 1.
							attrList.add(AttributeId.qTxConn1MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						
						} else if (priority.equalsIgnoreCase("D-3")) {
							
							// Priority D-3 feeds the P3 ids of connection 1.
							attrList.add(AttributeId.qTxConn1MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						} else if (priority.equalsIgnoreCase("D-4")) {
							
							// Priority D-4 feeds the P4 ids, the last of the D labels checked.
							attrList.add(AttributeId.qTxConn1MsgLengthP4, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn1WULengthP4, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn1WUHighWaterMarkP4, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn1WUMaximumP4, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn1MsgDiscardsP4, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn1DeliveredMsgsP4, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						} else if (priority.equalsIgnoreCase("C-1")) {
							
							// The C-1 entry feeds the cQ ids, the only ones whose suffix does not
							// come from a D label number.
							attrList.add(AttributeId.cQTxConn1MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.cQTxConn1WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.cQTxConn1WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.cQTxConn1WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.cQTxConn1MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.cQTxConn1DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						}
					}
				} else if ((i + 1) == 2) {
					// Tx Queue 2
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.DataQueuesLineCard.Queue queueStats = neighborInfo
							.getDataQueuesLineCard().getQueueArray(i);
					
					// Second queue, index 1, with the same label matching as the first queue but
					// adding to the connection 2 ids.
					for (int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						
						if (priority.equalsIgnoreCase("D-1")) {
							
							attrList.add(AttributeId.qTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						
						} else if (priority.equalsIgnoreCase("D-2")) {
							
							attrList.add(AttributeId.qTxConn2MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						
						} else if (priority.equalsIgnoreCase("D-3")) {
							
							attrList.add(AttributeId.qTxConn2MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						} else if (priority.equalsIgnoreCase("D-4")) {
							
							attrList.add(AttributeId.qTxConn2MsgLengthP4, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn2WULengthP4, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn2WUHighWaterMarkP4, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn2WUMaximumP4, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn2MsgDiscardsP4, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn2DeliveredMsgsP4, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						} else if (priority.equalsIgnoreCase("C-1")) {
							
							// C-1 of the second queue goes to the cQTxConn2 ids.
							attrList.add(AttributeId.cQTxConn2MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.cQTxConn2WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.cQTxConn2WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.cQTxConn2WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.cQTxConn2MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.cQTxConn2DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						}

					}
				} else if ((i + 1) == 3) {
					// Tx Queue 3
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.DataQueuesLineCard.Queue queueStats = neighborInfo
							.getDataQueuesLineCard().getQueueArray(i);
					
					// Third queue, index 2; labels map to the connection 3 ids exactly as for the
					// first two queues.
					for (int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						
						if (priority.equalsIgnoreCase("D-1")) {
							
							attrList.add(AttributeId.qTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						
						} else if (priority.equalsIgnoreCase("D-2")) {
							
							attrList.add(AttributeId.qTxConn3MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						
						} else if (priority.equalsIgnoreCase("D-3")) {
							
							attrList.add(AttributeId.qTxConn3MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						} else if (priority.equalsIgnoreCase("D-4")) {
							
							attrList.add(AttributeId.qTxConn3MsgLengthP4, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn3WULengthP4, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn3WUHighWaterMarkP4, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn3WUMaximumP4, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn3MsgDiscardsP4, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn3DeliveredMsgsP4, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						} else if (priority.equalsIgnoreCase("C-1")) {
							
							// C-1 of the third queue goes to the cQTxConn3 ids.
							attrList.add(AttributeId.cQTxConn3MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.cQTxConn3WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.cQTxConn3WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.cQTxConn3WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.cQTxConn3MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.cQTxConn3DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						}
					}
					
				} else if ((i + 1) == 4) {
					// Tx Queue 4
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2.DataQueuesLineCard.Queue queueStats = neighborInfo
							.getDataQueuesLineCard().getQueueArray(i);
					
					// Fourth queue, index 3, the last position that is read.
					for (int j = 0; j < queueStats.sizeOfQueueEntryArray(); j++) {
						String priority = queueStats.getQueueEntryArray(j).getPriority();
						
						if (priority.equalsIgnoreCase("D-1")) {
							
							attrList.add(AttributeId.qTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						
						} else if (priority.equalsIgnoreCase("D-2")) {
							
							attrList.add(AttributeId.qTxConn4MsgLengthP2, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP2, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP2, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP2, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP2, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP2, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						
						} else if (priority.equalsIgnoreCase("D-3")) {
							
							attrList.add(AttributeId.qTxConn4MsgLengthP3, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP3, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP3, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP3, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP3, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP3, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						} else if (priority.equalsIgnoreCase("D-4")) {
							
							attrList.add(AttributeId.qTxConn4MsgLengthP4, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.qTxConn4WULengthP4, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.qTxConn4WUHighWaterMarkP4, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.qTxConn4WUMaximumP4, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.qTxConn4MsgDiscardsP4, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.qTxConn4DeliveredMsgsP4, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						} else if (priority.equalsIgnoreCase("C-1")) {
							
							// C-1 of the fourth queue goes to the cQTxConn4 ids; this is the final
							// branch, after which the loops move on to the next entry or queue.
							attrList.add(AttributeId.cQTxConn4MsgLengthP1, queueStats.getQueueEntryArray(j).getLengthMsgs());
							attrList.add(AttributeId.cQTxConn4WULengthP1, queueStats.getQueueEntryArray(j).getLengthWorkUnits());
							attrList.add(AttributeId.cQTxConn4WUHighWaterMarkP1, queueStats.getQueueEntryArray(j).getHighWaterMarkWorkUnits());
							attrList.add(AttributeId.cQTxConn4WUMaximumP1, queueStats.getQueueEntryArray(j).getMaxWorkUnits());
							attrList.add(AttributeId.cQTxConn4MsgDiscardsP1, queueStats.getQueueEntryArray(j).getDiscardsMsgs());
							attrList.add(AttributeId.cQTxConn4DeliveredMsgsP1, queueStats.getQueueEntryArray(j).getDeliveredMsgs());

						}

					}
				}
			}
			// Reached whenever the line-card section exists, even if it holds no queues, in which
			// case all 120 queue attributes stay null. The result is tied to the requested name
			// and its own binding nb, not to the parent's name and binding used to read the
			// address.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			// Returning here skips the throw below, which is therefore reached only when the
			// line-card queue section is absent.
			return;
		}// TX CONN STATS
		// Same exception type and message as the empty-neighbor case above, so a caller cannot
		// tell from the exception which of the two conditions caused it.
		throw new NoSuchObjectInstanceException(CSPFNeighborCurrentData.class.getSimpleName()
				+ " doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
	}

}
