/*
 * Reads disk entries from a SEMP show-hardware request and turns them into managed object details
 * for the IM layer. Both getObjectSummaries and getObject append to the caller's list rather than
 * returning one. Summaries list every disk and build each DN from the name binding, the requested
 * instance, the disk's attributes and the shared Meta. getObject reads the disk number out of the
 * requested DN, sends a request with the details element added, and returns the first disk whose
 * number matches, throwing NoSuchObjectInstanceException when none does.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class  Disk 
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.Disk
{
    /**
     * Built once when the class loads and shared by all instances; getMetadata returns it and
     * getObjectSummaries passes it to the name binding when building DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta(); 
    
    private static ManagedObjectMetadata InitializeMeta() 
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // diskId is registered here, but the attribute lists built in this class fill only
        // diskNumber, serialNumber and deviceModel.
        meta.add(newAttributeMetadata(AttributeId.diskId, 0));
        meta.add(newAttributeMetadata(AttributeId.diskNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
        meta.add(newAttributeMetadata(AttributeId.deviceModel, 2));
        return meta;
    }
    
    public Disk(IM_SEMPProtocolAdapter protocolAdapter) 
    {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata() 
    {
        return Disk.Meta;
    }
    
    /**
     * Get a summary of a list of disks 
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
        // This request adds no details element, unlike getObject's.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
     
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        int numOfDisks = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().sizeOfDiskArray();
        
        // An empty disk array adds nothing and throws nothing, unlike getObject, which throws when
        // no disk is found.
        if (numOfDisks > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Disks.Disk diskInfo; 
            AttributeList attrs;
            DistinguishedName dn;
            
            for(int i = 0 ; i < numOfDisks ; i++)
            {
                diskInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray(i);
                
                // Create an attribute list based on the retrieved data
                attrs = new AttributeList();
                // The disk number is boxed because AttributeList takes objects; the DN lookup in
                // getObject later casts it back to Integer.
                attrs.add(AttributeId.diskNumber, new Integer(diskInfo.getDiskNumber()));
                attrs.add(AttributeId.serialNumber, diskInfo.getSerial());
                attrs.add(AttributeId.deviceModel, diskInfo.getDeviceModel());
                
                // Each disk's DN is derived from its own attribute values, so disks differing in
                // number, serial or model get separate DNs.
                dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
    }
    
    /**
     * Get a disk
     */
    protected void getObject(IMGetRequest request, NameBinding nb,
        List<ManagedObjectDetails> retList) 
        throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The value is read from the DN's diskNumber attribute and must be an Integer or the cast
        // fails; the local is named diskId but is compared with getDiskNumber.
        int diskId = ((Integer) getDNAttribute(dn, nb, AttributeId.diskNumber)).intValue();

        // Send request to the router
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The details element is added here, so this request differs from the summary request.
        document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // Hand the protocol response to the response document
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // Extract all the current disk data for the specified disk
        int numOfDisks = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().sizeOfDiskArray();
        
        // We have the disk data.  
        if (numOfDisks > 0)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Disks.Disk diskInfo; 
            AttributeList attrs;
            for(int i = 0 ; i < numOfDisks ; i++)
            {
                diskInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray(i);
                // Linear scan for the first match: for a DN holding 2 and disks numbered 1, 2 and
                // 3, the second entry is added and the method returns. An empty array or no match
                // falls through to the exception below.
                if (diskInfo.getDiskNumber() == diskId)
                {
                    attrs = new AttributeList();
                    
                    // Create an attribute list based on the retrieved data
                    attrs.add(AttributeId.diskNumber, new Integer(diskInfo.getDiskNumber()));
                    attrs.add(AttributeId.serialNumber, diskInfo.getSerial());
                    attrs.add(AttributeId.deviceModel, diskInfo.getDeviceModel());
                    // The requested DN is reused as is rather than rebuilt from the disk's
                    // attributes.
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
    
                    // We're done
                    return;
                }    
            }
        }    
        
        // If we got here, then we didn't find the disk    
        throw new NoSuchObjectInstanceException(
            "Disk doesn't exist", com.dorlavan.im.objects.router.Disk.class, dn);
    }    
}
