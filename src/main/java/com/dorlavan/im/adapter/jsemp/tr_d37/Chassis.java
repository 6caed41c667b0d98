/*
 * Models a chassis as an equipment holder: static metadata registers its name binding, the
 * hardware and POST attributes it reports, and the chassis holder-type value. A get request
 * validates the default DN, then sends two SEMP show-hardware queries through the inherited
 * protocol adapter, one for details and one for POST. Both replies fill a single attribute list,
 * which becomes one details entry appended to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class Chassis extends EquipmentHolder {
    
    private static ManagedObjectMetadata InitializeMeta() {	
    	ManagedObjectMetadata meta = new ManagedObjectMetadata(EquipmentHolder.getBaseMeta());
    	
      	// One binding row maps the "Fabric-Chassis" name to the router EquipmentHolder class,
      	// keyed by equipmentHolderId; its last two entries are left null.
      	Object[][] nbMappings =
    	    {
    	     { "Fabric-Chassis", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null },
    	    };
    	meta.add(com.dorlavan.im.objects.router.EquipmentHolder.class, nbMappings);

    	// Each attribute that getObject and getPost fill is registered here, all with the same
    	// second argument.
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
        
        // The equipmentHolderType metadata must already exist in the base metadata passed in at
        // construction; "chassis" is inserted at index 0 of its facet list.
        AttributeMetadata  attrMeta = meta.getAttributeMetadata(AttributeId.equipmentHolderType);
        attrMeta.getFacetMetadata().add(0, ChassisHolderType);
        
        return meta;
    }
    
    /**
     * Built once at class initialisation and shared by every instance. It can use
     * ChassisHolderType although that is declared below, because a static final String set from a
     * literal is a compile-time constant and is inlined.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    protected static final String ChassisHolderType = "chassis";
    
    public Chassis (IM_SEMPProtocolAdapter protocolAdapter) {
    	super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // check that the default DN is used when the chassis is searched
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        AttributeList attrList = new AttributeList();

        // The request nests rpc, show, hardware and details, so the reply is read back along the
        // same path.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();	
		
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // The cast assumes the adapter returns an RpcReplyDocument; any other document type throws
        // ClassCastException.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        attrList.add(AttributeId.equipmentHolderType, ChassisHolderType);
        
        // The status is the fixed value "acceptable", whatever the reply contains.
        attrList.add(AttributeId.holderStatus,"acceptable");
        
        // The product number is read from the hardware element, while the fields below come from
        // its mainboard child.
        attrList.add(AttributeId.productNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getChassisProductNumber());
        
        attrList.add(AttributeId.revisionNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisRevision());
        
        attrList.add(AttributeId.serialNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getChassisSerial());

        attrList.add(AttributeId.boardSerialNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardSerial());
        
        attrList.add(AttributeId.boardPartNumber,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBoardPartnumber());
        
        attrList.add(AttributeId.biosVersion,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getBiosVersion());
        
        attrList.add(AttributeId.cpu1Version,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu1Version());
        
        attrList.add(AttributeId.cpu2Version,replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpu2Version());
        
        // A LinkedHashSet keeps the CPUs in reply order. If the cpus element is absent, an empty
        // set is still stored under AttributeId.cpus.
        Set<Cpu> cpus = new LinkedHashSet<Cpu>();
        
        if (replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus() != null) {
        	int num = replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus().sizeOfCpuArray();
        	for(int i = 0;i<num;i++) {
        		// Each Cpu is paired with its array index, so a reply with two cpu entries gives
        		// Cpu(entry0, 0) and Cpu(entry1, 1).
        		cpus.add(new Cpu(
        					replyDocument.getRpcReply().getRpc().getShow().getHardware().getMainboard().getCpus().getCpuArray(i),
        					i));
        	}
        }
        
        attrList.add(AttributeId.cpus,cpus);
        
        // This adds the POST attributes to the same list before it is wrapped, so the DN is
        // validated twice and two requests are sent for each object.
        getPost(request, nb, attrList);

        // Only one details entry is appended per call, built from the request's instance and this
        // binding.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
        
        
    }
    
    /**
     * Fills postOverallStatus and postStatus in the list it is given and adds nothing to any
     * result list. It can run on its own, since it repeats the DN check.
     */
    protected void getPost(IMGetRequest request, NameBinding nb, AttributeList attrList) throws IMException {
        // check that the default DN is used when the chassis is searched
        validateDefaultDN(request.getManagedObjectInstance(), nb);


        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        
		document.addNewRpc().addNewShow().addNewHardware().addNewPost();	
		
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        
        attrList.add(AttributeId.postOverallStatus,replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getOverallStatus());
        
        // The per-test status comes from the platform child of the post element, while the overall
        // status comes from post itself.
        attrList.add(AttributeId.postStatus,replyDocument.getRpcReply().getRpc().getShow().getHardware().getPost().getPlatform().getPostStatus());
    }

}
