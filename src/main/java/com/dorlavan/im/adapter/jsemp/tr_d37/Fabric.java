/*
 * Exposes the fabric equipment holders of a network element as managed objects by querying the
 * element over SEMP. The static metadata starts from the equipment-holder base metadata and adds a
 * fabric name binding, fabric attributes, a "fabric" type facet and the POST attributes.
 * getObjectSummaries sends a hardware-details request and yields one DN per fabric entry, numbered
 * from 1. getObject sends the same request again, maps the 1-based id back to an array position,
 * fills the fabric attributes, then calls getPost, which sends a separate hardware-POST request
 * for description and POST status. Each call makes its own round trip, and nothing is cached
 * between them.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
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

public class Fabric extends EquipmentHolder {

	/**
	 * Built once at class load; getMetadata returns it, and getObjectSummaries passes it to getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	protected static final String FabricHolderType = "fabric";

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata base_meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());
		// Derived class overrides "equipment-holder"
		Object[][] nbMappings = { { "Slot-Fabric", com.dorlavan.im.objects.router.EquipmentHolder.class,
				AttributeId.equipmentHolderId, null, null } };
		// The binding's instance key is equipmentHolderId, which getObjectSummaries sets and
		// getObject reads back as the RDN value.
		base_meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

		// new attributes
		base_meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
		base_meta.add(newAttributeMetadata(AttributeId.fabricProdId, 2));

		// override equipment-holder-type
		AttributeMetadata equipmentHolderType = base_meta.getAttributeMetadata(AttributeId.equipmentHolderType);
		// Inserts "fabric" at position 0 of the facet list, ahead of any values from the base
		// metadata; getObject reports this same constant as the holder type.
		equipmentHolderType.getFacetMetadata().add(0, FabricHolderType);

		// get post attributes
		base_meta.add(newAttributeMetadata(AttributeId.description, 2));
		base_meta.add(newAttributeMetadata(AttributeId.postStatus, 2));

		return base_meta;
	}

	public Fabric(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// 1. Ask the network element for the info
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// Only the fabric array of the details reply is used, to count entries here and to look
		// one up in getObject.
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// 2. Create the distinguished name and attributes
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
		for (int i = 0; i < numOfFabric; i++) {

			AttributeList attrList = new AttributeList();
			// The id is boxed as Integer because getObject casts the RDN value back to Integer;
			// another type there would fail that cast.
			attrList.add(AttributeId.equipmentHolderId, new Integer(i + 1));

			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

			// 3. Return the name and attributes
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}

	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		AttributeList attrList = new AttributeList();

		// 1. populate the new attributes.
		// The type and holder status is always correct.

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Type and holder status are set before the fabric is looked up and do not depend on the
		// reply.
		attrList.add(AttributeId.equipmentHolderType, FabricHolderType);
		attrList.add(AttributeId.holderStatus, "acceptable");

		// Turns the 1-based id into an array index: id 2 gives index 1, and id 0 gives -1, which
		// the bounds check rejects.
		int fabricIndex = ((Integer) request.getManagedObjectInstance().getRDNValue()).intValue() - 1;

		int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray().length;
		if (fabricIndex >= 0 && fabricIndex < fabricArraySize) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware()
					.getFabricArray(fabricIndex);
			// The fabric number is stored as a Long.
			attrList.add(AttributeId.fabricNum, Long.valueOf(fabric.getFabricNumber()));

			// A missing product id is stored as NullAttributeValue rather than left out, so the
			// attribute is always present.
			if (fabric.isSetFabricProductId()) {
				attrList.add(AttributeId.fabricProdId, fabric.getFabricProductId());
			} else {
				attrList.add(AttributeId.fabricProdId, NullAttributeValue.onlyInstance);
			}

		} else {
			throw new NoSuchObjectInstanceException("Fabric doesn't exist", com.dorlavan.im.objects.router.EquipmentHolder.class,
					request.getManagedObjectInstance());
		}

		// 2. populate post attributes.
		getPost(request, nb, attrList);

		// 3. add the object
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}

	/**
	 * Uses the same 1-based to 0-based mapping as getObject, but against the fabric array of the
	 * POST reply, whose length is checked on its own, so it can throw even after getObject found
	 * the fabric. It adds to the caller's list in place.
	 */
	protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {
		// 1. Ask the network element for the info
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewPost();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// 2. Set the values of the attributes
		int fabricIndex = ((Integer) request.getManagedObjectInstance().getRDNValue()).intValue() - 1;
		int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getFabricArray().length;
		if (fabricIndex >= 0 && fabricIndex < fabricArraySize) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric fabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost()
					.getFabricArray(fabricIndex);
			// A missing description or POST status is stored as NullAttributeValue, so both
			// attributes are always present when the fabric exists.
			if (fabric.isSetDescription()) {
				attrList.add(AttributeId.description, fabric.getDescription());
			} else {
				attrList.add(AttributeId.description, NullAttributeValue.onlyInstance);
			}
			if (fabric.isSetPostStatus()) {
				attrList.add(AttributeId.postStatus, fabric.getPostStatus());
			} else {
				attrList.add(AttributeId.postStatus, NullAttributeValue.onlyInstance);
			}
		} else {
			// The message carries the 0-based index, so a missing id 1 is reported as index 0.
			throw new NoSuchObjectInstanceException("Fabric doesn't exist at index " + fabricIndex,
					com.dorlavan.im.objects.router.EquipmentHolder.class, request.getManagedObjectInstance());
		}
	}
}
