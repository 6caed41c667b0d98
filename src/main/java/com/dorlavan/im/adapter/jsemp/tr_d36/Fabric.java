/*
 * Exposes each fabric module listed in the router's hardware details as an equipment-holder
 * managed object, named by its 1-based position in that list. Listing sends one
 * show-hardware-details request and builds one summary per fabric entry. Fetching one instance
 * sends the same request, reads the fabric number and product id at position RDN minus one, then
 * calls getPost. getPost sends a separate show-hardware-post request and adds description and POST
 * status from the same position in that reply. Fabrics in the two replies are matched only by
 * position, and either lookup throws NoSuchObjectInstanceException when the position is out of
 * range.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Provides object level access to the Fabric Modules in the router. Each
 * instance of this Managed Object represents one Fabric Module.
 */
public class Fabric extends EquipmentHolder {
	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns it and
	 * getObjectSummaries passes it to getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	protected static final String FabricHolderType = "fabric";

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(
				EquipmentHolder.getBaseMeta());

		// One binding row named "Slot-Fabric" places a fabric under the EquipmentHolder interface
		// and names it by equipmentHolderId, with no DN generator in the last column.
		Object[][] nbMappings = {

		{ "Slot-Fabric", com.dorlavan.im.objects.router.EquipmentHolder.class,
				AttributeId.equipmentHolderId, null, null }, };

		meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.fabricNum, 2));
		meta.add(newAttributeMetadata(AttributeId.fabricProdId, 2));

		// The equipmentHolderType metadata comes from the base metadata. Inserting "fabric" at
		// facet position 0 puts the same text that getObject reports through FabricHolderType
		// first among its facet values.
		AttributeMetadata attrMeta = meta
				.getAttributeMetadata(AttributeId.equipmentHolderType);
		attrMeta.getFacetMetadata().add(0, "fabric");

		meta.add(newAttributeMetadata(AttributeId.description, 2));
		meta.add(newAttributeMetadata(AttributeId.postStatus, 2));

		return meta;
	}

	public Fabric(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// get the number of fabrics and loop through them
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware()
				.getFabricArray().length;
		// Ids are positions, not fabric numbers: three fabric entries give ids 1, 2 and 3, and an
		// empty fabric array adds nothing to retList.
		for (int i = 0; i < numOfFabric; i++) {
			AttributeList attrList = new AttributeList();
			// add the equipmentHolderId as the 1-based fabric position
			attrList.add(AttributeId.equipmentHolderId, new Integer(i + 1));
			// The child DN combines the requested parent instance with the equipmentHolderId just
			// added.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
					attrList, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}

	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		attrList.add(AttributeId.equipmentHolderType, FabricHolderType);
		// holderStatus is set to "acceptable" whatever the reply contains.
		attrList.add(AttributeId.holderStatus, "acceptable");

		// The RDN must hold an Integer, or the cast throws ClassCastException; id 2 becomes array
		// index 1.
		int fabricIndex = ((Integer) request.getManagedObjectInstance()
				.getRDNValue()).intValue() - 1;

		int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow().getHardware()
				.getFabricArray().length;

		// Id 0 gives index -1 and an id above the fabric count gives an index past the end; both
		// fall to the exception branch.
		if (fabricIndex >= 0 && fabricIndex < fabricArraySize) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabric = replyDocument
					.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);

			attrList.add(AttributeId.fabricNum, Long.valueOf(fabric
					.getFabricNumber()));
			// The product id is optional in the reply; NullAttributeValue keeps the attribute
			// present but empty when it is absent.
			if (fabric.isSetFabricProductId()) {
				attrList.add(AttributeId.fabricProdId, fabric.getFabricProductId());
			} else {
				attrList.add(AttributeId.fabricProdId,
						NullAttributeValue.onlyInstance);
			}

			// getPost writes into this same attrList and can still throw if the POST reply lists
			// fewer fabrics than the details reply.
			getPost(request, nb, attrList);

		} else {
			throw new NoSuchObjectInstanceException("Fabric doesn't exist",
					com.dorlavan.im.objects.router.EquipmentHolder.class, request
							.getManagedObjectInstance());
		}

		// The requested DN is reused as is rather than rebuilt through the name binding.
		retList.add(new ManagedObjectDetails(nb, request
				.getManagedObjectInstance(), attrList));
	}

	/**
	 * Sends its own POST request and adds description and postStatus to attrList for the fabric at
	 * position RDN minus one, or throws if that position is missing.
	 */
	protected void getPost(IMGetRequest request, NameBinding nb,
			AttributeList attrList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

		document.addNewRpc().addNewShow().addNewHardware().addNewPost();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		int fabricIndex = ((Integer) request.getManagedObjectInstance()
				.getRDNValue()).intValue() - 1;

		// The bound comes from the POST reply's own fabric array, not from the hardware details
		// reply.
		int fabricArraySize = replyDocument.getRpcReply().getRpc().getShow().getHardware()
				.getPost().getFabricArray().length;

		if (fabricIndex >= 0 && fabricIndex < fabricArraySize) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Post.Fabric fabric = replyDocument
					.getRpcReply().getRpc().getShow().getHardware().getPost()
					.getFabricArray(fabricIndex);

			// Both fields are optional; a missing one is stored as NullAttributeValue so the
			// attribute is still listed.
			if (fabric.isSetDescription()) {
				attrList.add(AttributeId.description, fabric.getDescription());
			} else {
				attrList.add(AttributeId.description,
						NullAttributeValue.onlyInstance);
			}
			if (fabric.isSetPostStatus()) {
				attrList.add(AttributeId.postStatus, fabric.getPostStatus());
			} else {
				attrList.add(AttributeId.postStatus,
						NullAttributeValue.onlyInstance);
			}

		} else {
			throw new NoSuchObjectInstanceException("Fabric doesn't exist at index " + fabricIndex,
					com.dorlavan.im.objects.router.EquipmentHolder.class, request
							.getManagedObjectInstance());
		}
	}
}
