/*
 * Exposes the appliance's disks as managed objects by sending SEMP show-hardware requests and
 * turning the replies into attribute lists. getObjectSummaries counts the disks in a plain
 * hardware reply and adds one summary per disk, numbered from 1, with a DN built by the name
 * binding under the requested instance. getObject reads the disk number back from the request DN,
 * accepts only 1 or 2, asks for hardware details and returns that disk's number and serial. The
 * shared static Meta, built once by InitializeMeta, is what getMetadata hands out and what the DN
 * construction is given.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

/**
 * Management Adapter Class for managing Disk belonging to a Solace appliance.
 */
public class Disk extends JSEMPObject implements com.dorlavan.im.objects.router.Disk {
	
	
	/*
	-----------------------------------------------------------------------------
	Class components
	-----------------------------------------------------------------------------
	*/	
	public static ManagedObjectMetadata Meta = InitializeMeta();


	/*
	-----------------------------------------------------------------------------
	Constructor
	-----------------------------------------------------------------------------
	*/	
	public Disk(IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter) {
		super(protocolAdapter);
	}

	
	/*
	-----------------------------------------------------------------------------
	Public methods
	-----------------------------------------------------------------------------
	*/
	/* (non-Javadoc)
	 * @see com.dorlavan.im.objects.ManagedObject#getMetadata()
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	
	/*
	-----------------------------------------------------------------------------
	Protected methods
	-----------------------------------------------------------------------------
	*/
	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	@SuppressWarnings("deprecation")
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// The hardware request carries no details element, because this reply is used only to
		// count disks.
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
	    RpcDocument.Rpc.Show show = rpc.addNewShow();
	    show.addNewHardware();
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    	// With zero disks in the reply the loop below never runs, and nothing is added to retList.
    	int numOfDisks = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray().length;
	    if(numOfDisks > 0) {
	    	for (int i = 0; i < numOfDisks; i++) {
	    		// Create the attributes list.
				AttributeList attrs = new AttributeList();
		        // Numbers are 1-based, so reply position 0 becomes diskNumber 1; getObject undoes
		        // this with diskId-1.
		        attrs.add(AttributeId.diskNumber, new Integer(i+1));
		        
		        // Construct a Distinguished Name to identify the object instance
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

				// Summaries carry only diskNumber; the serial is read only by getObject.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
	    	}
	    }
	}
	
	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
	    // The instance should be available in the Distinguished name of the request.
	    DistinguishedName dn = request.getManagedObjectInstance();

	    // Create a return attribute list.
	    AttributeList attrList = new AttributeList();
	    
	    // Determine disk Id
	    int diskId = (Integer)getDNAttribute(dn, nb, AttributeId.diskNumber);
	    // Any number other than 1 or 2, for example 3, is rejected here, before any request is
	    // sent to the appliance.
	    if(diskId != 1 && diskId != 2) {
	    	throw new NoSuchObjectInstanceException("Disk doesn't exist", com.dorlavan.im.objects.router.Disk.class, dn);
	    }
	    
		RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
		RpcDocument.Rpc rpc = document.addNewRpc();
	    RpcDocument.Rpc.Show show = rpc.addNewShow();
	    RpcDocument.Rpc.Show.Hardware hardware = show.addNewHardware();
	    // Unlike the summary request, this one adds a details element to the hardware show, and
	    // the serial number is read from that reply.
	    hardware.addNewDetails();
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    	// diskNumber is added back from the DN so the returned object carries its identifying
    	// attribute.
    	attrList.add(AttributeId.diskNumber, new Integer(diskId));
    	// The disk number maps to array position diskId-1, so disk 2 reads element 1; the serial
    	// is trimmed of surrounding whitespace.
    	attrList.add(AttributeId.serialNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray(diskId-1).getSerial().trim());

		// Add the object to results
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}	
	
	
	/*
	-----------------------------------------------------------------------------
	Private methods
	-----------------------------------------------------------------------------
	*/
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Create meta information specific to this object
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// Attributes
		meta.add(newAttributeMetadata(AttributeId.diskId, 0));
		// diskId is described in the metadata, but neither get method fills it; objects are
		// identified by diskNumber instead.
		meta.add(newAttributeMetadata(AttributeId.diskNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
		
		// Return the object
		return meta;
	}
}
