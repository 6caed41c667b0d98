/*
 * Reports the router chassis as a managed object. Its metadata extends the EquipmentHolder base
 * with a name binding and hardware attributes, and getObject fills those attributes from one SEMP
 * show hardware details request. The metadata is built once into the static Meta when the class is
 * initialised, and every instance returns it. getObject checks the DN first, sends the request
 * through the inherited m_protocolAdapter and appends one ManagedObjectDetails to the caller's
 * list.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

/**
 * Chassis
 * 
 */
public class Chassis extends EquipmentHolder {
	/**
	 * Assigned during class initialisation, so InitializeMeta runs once per class load and an
	 * exception inside it stops Chassis from loading.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * Used both as the facet inserted into the metadata and as the holder type reported by
	 * getObject, so the two always agree.
	 */
	protected static final String ChassisHolderType = "chassis";
	/**
	 * Starts from the EquipmentHolder base metadata and adds a Fabric-Chassis name binding keyed
	 * by equipmentHolderId, plus the hardware attributes.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMeta());
		// One binding row with a name, the bound class, the key attribute and two null entries.
		Object[][] nbMappings=     {{"Fabric-Chassis",com.dorlavan.im.objects.router.EquipmentHolder.class,AttributeId.equipmentHolderId,null,null}};
		meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class,nbMappings);
		// The eight hardware attributes added here are the eight reply values getObject adds after
		// its two fixed values.
		meta.add(newAttributeMetadata(AttributeId.productNumber  ,2));
		meta.add(newAttributeMetadata(AttributeId.revisionNumber ,2));
		meta.add(newAttributeMetadata(AttributeId.serialNumber   ,2));
		meta.add(newAttributeMetadata(AttributeId.boardSerialNumber   ,2));		
		meta.add(newAttributeMetadata(AttributeId.boardPartNumber   ,2));
		meta.add(newAttributeMetadata(AttributeId.biosVersion   ,2));
		meta.add(newAttributeMetadata(AttributeId.cpu1Version   ,2));
		meta.add(newAttributeMetadata(AttributeId.cpu2Version   ,2));
		// The base metadata must already define equipmentHolderType, or attrMeta is null and class
		// initialisation fails.
		AttributeMetadata attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
		// Inserting "chassis" at index 0 puts it first in the facet list.
		attrMeta.getFacetMetadata().add(0,ChassisHolderType);

		return meta;
	}


	/**
	 * Hands the adapter to EquipmentHolder; getObject sends its request through m_protocolAdapter.
	 */
	public Chassis(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata, so all Chassis instances report the same object.
	 */
	public ManagedObjectMetadata getMetadata() { return Meta; }

	
	protected void getObject(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException {
		// The DN is checked before any SEMP request is sent.
		validateDefaultDN(request.getManagedObjectInstance(),nb);
		AttributeList attrList = new AttributeList();
		
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		// The request path ends in hardware/details, while the reply is read back only down to the
		// hardware element, without a details level.
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
 		// Uses the one-argument sendGet.
 		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
 		// The cast expects the TMA v1.3 reply type; any other document type throws
 		// ClassCastException.
 		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
		
 		// Holder type and status are fixed values and are not read from the reply. Status is
 		// always "acceptable".
 		attrList.add(AttributeId.equipmentHolderType,ChassisHolderType);
 		attrList.add(AttributeId.holderStatus,"acceptable");

 		// The product number comes from the hardware element. Every other field comes from its
 		// mainboard child.
 		attrList.add(AttributeId.productNumber,
 				replyDocument.getRpcReply().getRpc().getShow().getHardware().getChassisProductNumber());
 		// Each value re-walks the whole reply path; if any getter in a chain throws, getObject
 		// stops before retList is touched.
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
 		// Appends exactly one entry, tied to the request's instance and the given name binding.
 		retList.add(new ManagedObjectDetails(nb,request.getManagedObjectInstance(),attrList));
	}

}
