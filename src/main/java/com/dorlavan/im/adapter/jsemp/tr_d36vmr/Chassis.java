/*
 * Reports the device's chassis as one equipment holder over SEMP. Static metadata extends the base
 * holder metadata with a name binding and hardware attributes, and adds the chassis value to the
 * holder-type facets. A get sends a "show hardware details" RPC and copies the mainboard fields
 * and CPU list into an attribute list. It then calls getPost, which sends a second "show hardware
 * post" RPC, before memory is added and one details entry is returned.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.impl.Cpu;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class Chassis extends EquipmentHolder {

	/**
	 * Built once when the class loads; getMetadata returns this same instance for every Chassis
	 * object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Used both as a facet value in the metadata and as the equipmentHolderType reported in
	 * results, so the two always match.
	 */
	protected static final String ChassisHolderType = "chassis";

	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());

		// A single binding row: a name, the router EquipmentHolder class, the id attribute, and
		// two null entries.
		Object[][] nbMappings = {

		{ "Fabric-Chassis",
		  com.dorlavan.im.objects.router.EquipmentHolder.class,
		  AttributeId.equipmentHolderId,
		  null,
		  null },

		};

		meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

		// Every added hardware attribute is registered with the same second argument, 2.
		meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.revisionNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.boardSerialNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.boardPartNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.biosVersion, 2));
		meta.add(newAttributeMetadata(AttributeId.cpu1Version, 2));
		meta.add(newAttributeMetadata(AttributeId.cpu2Version, 2));
		meta.add(newAttributeMetadata(AttributeId.cpus, 2));
		meta.add(newAttributeMetadata(AttributeId.memory, 2));
		meta.add(newAttributeMetadata(AttributeId.postStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.postOverallStatus, 2));

		AttributeMetadata smeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
		// Inserted at index 0, so the chassis value comes before any facet values inherited from
		// the base metadata.
		smeta.getFacetMetadata().add(0, Chassis.ChassisHolderType);

		return meta;

	}

	@Override
	public ManagedObjectMetadata getMetadata() {

		return Meta;

	}

	public Chassis(IM_SEMPProtocolAdapter protocolAdapter) {

		super(protocolAdapter);

	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// The instance is checked against the binding before any RPC is sent.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		attrList.add(AttributeId.equipmentHolderType, ChassisHolderType);
		// Fixed value, not read from the reply.
		attrList.add(AttributeId.holderStatus, "acceptable");
		attrList.add(AttributeId.productNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware().getChassisProductNumber());
		attrList.add(AttributeId.revisionNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisRevision());
		attrList.add(AttributeId.serialNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisSerial());
		attrList.add(AttributeId.boardSerialNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardSerial());
		attrList.add(AttributeId.boardPartNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardPartnumber());
		attrList.add(AttributeId.biosVersion, replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBiosVersion());
		attrList.add(AttributeId.cpu1Version, replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu1Version());
		attrList.add(AttributeId.cpu2Version, replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu2Version());
		// LinkedHashSet keeps the reply order, and each Cpu gets its position: three cpu elements
		// give indexes 0, 1 and 2. If the reply has no cpus element, an empty set is still added.
		Set<Cpu> cpus = new LinkedHashSet<Cpu>();
		if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus() != null)
		{
			int num=replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus().sizeOfCpuArray();	
			for (int i=0;i<num;i++) {
				cpus.add(new Cpu(replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus().getCpuArray(i), i));
			}
		}
		attrList.add(AttributeId.cpus, cpus);
		// A second device round trip. Its POST attributes land in the same list between cpus and
		// memory, so the list order follows these calls.
		getPost(request, nb, attrList);
		attrList.add(AttributeId.memory, replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getMemory());

		// Exactly one entry is appended per call, keyed by the binding and the requested instance.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));

	}
	
	/**
	 * Adds the two POST attributes to the caller's list rather than returning them. It repeats the
	 * DN check so it can also be called on its own.
	 */
	protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {

		validateDefaultDN(request.getManagedObjectInstance(), nb);
		

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewPost();
		

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// Overall status comes from the post element itself, while postStatus comes from its
		// platform child.
		attrList.add(AttributeId.postOverallStatus, replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getOverallStatus());
		attrList.add(AttributeId.postStatus, replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getPlatform().getPostStatus());
	}
	

}
