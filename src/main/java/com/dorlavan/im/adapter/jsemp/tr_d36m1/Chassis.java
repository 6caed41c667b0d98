/*
 * Describes a chassis as a managed object and reads it from a device over SEMP. A static metadata
 * object adds hardware and POST attributes to the equipment-holder base. getObject sends a
 * hardware-details request and then, through getPost, a hardware-POST request. The reply values go
 * into one AttributeList, which is returned as a single ManagedObjectDetails for the requested
 * instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/* Name binding: Fabric-Chassis
 * 
 */
public class Chassis extends EquipmentHolder {

	/**
	 * Built once when the class is initialised and shared by every Chassis instance through
	 * getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * The literal is a compile-time constant, so InitializeMeta can read it during static
	 * initialisation even though Meta is declared first.
	 */
	protected static final String ChassisHolderType = "chassis";

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());

		Object[][] nbMappings = { { "Fabric-Chassis",
				com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null } };

		meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);
		
		// Registers each attribute that getObject or getPost fills, so the metadata matches the
		// list they return.
		meta.add(newAttributeMetadata(AttributeId.productNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.revisionNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.boardSerialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.boardPartNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.biosVersion, 2));
        meta.add(newAttributeMetadata(AttributeId.cpu1Version, 2));
        meta.add(newAttributeMetadata(AttributeId.cpu2Version, 2));
        meta.add(newAttributeMetadata(AttributeId.cpus, 2));
        meta.add(newAttributeMetadata(AttributeId.postStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.postOverallStatus, 2));
        
		AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);

		// Puts "chassis" at index 0 of the facet values for equipmentHolderType, which is the same
		// value getObject reports for that attribute.
		attrMeta.getFacetMetadata().add(0, ChassisHolderType);

		return meta;
	}

	public Chassis(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		// Checks the requested instance against the name binding before any request is sent.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		AttributeList attrList = new AttributeList();

		// Hardware details
		{
			sempSchemaTrD36m1.RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// Builds the rpc/show/hardware/details request; the reply is read through the matching
			// getRpcReply().getRpc().getShow().getHardware() path.
			document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

			SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

			// The holder type and status are fixed values here and are not read from the reply.
			attrList.add(AttributeId.equipmentHolderType, ChassisHolderType);
			attrList.add(AttributeId.holderStatus, "acceptable");

			attrList.add(AttributeId.productNumber,
					replyDocument.getRpcReply().getRpc().getShow().getHardware().getChassisProductNumber());
			attrList.add(AttributeId.revisionNumber,
					replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisRevision());
			attrList.add(AttributeId.serialNumber,
					replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisSerial());
			attrList.add(AttributeId.boardSerialNumber,
				    replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardSerial());
	        attrList.add(AttributeId.boardPartNumber,
				    replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardPartnumber());
	        attrList.add(AttributeId.biosVersion,
				    replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBiosVersion());
	        attrList.add(AttributeId.cpu1Version,
				    replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu1Version());
	        attrList.add(AttributeId.cpu2Version,
				    replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu2Version());
	        
			// A LinkedHashSet keeps the CPUs in reply order.
			Set<com.dorlavan.im.attribute.impl.Cpu> cpus = new LinkedHashSet<com.dorlavan.im.attribute.impl.Cpu>();

			// Only the cpus element is checked here; when it is absent, an empty set is still
			// stored under AttributeId.cpus.
			if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus()!=null)
			{
				int num = replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus().sizeOfCpuArray();
				// Each Cpu gets its array position, so a reply with two cpu elements gives
				// Cpu(element 0, 0) and Cpu(element 1, 1).
				for (int i = 0; i < num; i++) {
					cpus.add(new com.dorlavan.im.attribute.impl.Cpu(replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard()
						.getCpus().getCpuArray(i), i));
				}
			}

			attrList.add(AttributeId.cpus, cpus);
		}
		
		// POST results
		{
			// Sends a second request, so one getObject call costs two SEMP round trips.
			getPost(request, nb,attrList);
		}

		// Adds exactly one entry to the caller's list.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}
	
	/**
	 * Adds postOverallStatus and postStatus to the caller's attrList, which it changes in place,
	 * and runs the same DN check as getObject, so it can also be called on its own.
	 */
	protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		sempSchemaTrD36m1.RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Asks for rpc/show/hardware/post instead of details.
		document.addNewRpc().addNewShow().addNewHardware().addNewPost();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		attrList.add(AttributeId.postOverallStatus, replyDocument.getRpcReply().getRpc()
				.getShow().getHardware().getPost().getOverallStatus());
		// postStatus comes from the platform element under post, while postOverallStatus is read
		// directly from post.
		attrList.add(AttributeId.postStatus, replyDocument.getRpcReply().getRpc()
				.getShow().getHardware().getPost().getPlatform().getPostStatus());
	}
	
}
