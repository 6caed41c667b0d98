/*
 * Presents router disks as managed objects, read from a SEMP show-hardware request.
 * getObjectSummaries lists every disk in the reply and builds each DN from the requested instance,
 * the disk's attributes and the class metadata. getObject takes the disk number from the requested
 * DN, asks for hardware details, and returns the first disk with that number or throws
 * NoSuchObjectInstanceException. Both fill the same three attributes: number, serial and device
 * model. Results are appended to the caller's list instead of being returned.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class Disk extends JSEMPObject
    implements com.dorlavan.im.objects.router.Disk
{
    /**
     * Called once, by the initializer of Meta, so every Disk shares the metadata built here.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.diskId, 0));
        meta.add(newAttributeMetadata(AttributeId.diskNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.deviceModel, 2));
        
        return meta;
    }
    
    /**
     * Public and static; getMetadata returns this object and getObjectSummaries passes it to
     * nb.getDN.
     */
    public static com.dorlavan.im.objects.ManagedObjectMetadata Meta = InitializeMeta();
    
    public Disk(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Get the data we need from the router and add it to retList
    	RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36.newDocument();
    	// The request is built as rpc, show, hardware, and the reply is read back along the
    	// matching rpc-reply path.
    	RpcDocument.Rpc rpc = rpcDocument.addNewRpc();
    	RpcDocument.Rpc.Show show = rpc.addNewShow();
    	show.addNewHardware();
    	
        // Send SEMP request and get the response
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDocument));
        RpcReplyDocument rpcReplyDocument = (RpcReplyDocument)response.getDocument();

        // A reply whose hardware section lists no disks leaves retList unchanged.
        int numOfDisks = rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().sizeOfDiskArray();
		if (numOfDisks > 0)
		{
			for (int lc = 0; lc < numOfDisks; lc++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Disks.Disk disk = rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray(lc);
				AttributeList attrs = new AttributeList();

	            // Stored as a boxed Integer, which matches the Integer cast getObject applies when
	            // it reads the disk number back out of a DN.
	            attrs.add(AttributeId.diskNumber, new Integer(disk.getDiskNumber()));

	            attrs.add(AttributeId.serialNumber, disk.getSerial());
	            attrs.add(AttributeId.deviceModel, disk.getDeviceModel());
	            // The DN combines the requested parent instance with these attributes.
	            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
	            retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
    }

    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Get the DN from the request
        DistinguishedName dn = request.getManagedObjectInstance();
        // This number is the key matched against each disk in the reply; a DN holding 2 selects
        // the disk whose getDiskNumber returns 2.
        int diskId = ((Integer)getDNAttribute(dn, nb, AttributeId.diskNumber)).intValue();

        // get the data we need from the router and add it to retList
        RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd36.newDocument();
    	RpcDocument.Rpc rpc = rpcDocument.addNewRpc();
    	RpcDocument.Rpc.Show show = rpc.addNewShow();
    	
    	// Unlike the summary request this adds a details element under hardware, yet disks are
    	// read from the same reply path.
    	show.addNewHardware().addNewDetails();
    	
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDocument));
        RpcReplyDocument rpcReplyDocument = (RpcReplyDocument)response.getDocument();
        
        int numOfDisks = rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().sizeOfDiskArray();
		if (numOfDisks > 0)
		{
			for (int lc = 0; lc < numOfDisks; lc++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Disks.Disk disk = rpcReplyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray(lc);
				if (disk.getDiskNumber() == diskId)
				{
					AttributeList attrs = new AttributeList();

		            attrs.add(AttributeId.diskNumber, new Integer(disk.getDiskNumber()));
		            attrs.add(AttributeId.serialNumber, disk.getSerial());
		            attrs.add(AttributeId.deviceModel, disk.getDeviceModel());

		            // The requested DN is reused as it is rather than rebuilt from the attributes.
		            retList.add(new ManagedObjectDetails(nb, dn, attrs));
					// Stops at the first match, so a later disk with the same number is ignored.
					return;
				}
			}
		}		

        // if the object does not exist
		throw new NoSuchObjectInstanceException("Disk doesn't exist", com.dorlavan.im.objects.router.Disk.class, dn);
		
    }
    
}
