/*
 * Exposes router disks as managed objects by sending SEMP "show hardware" requests through the
 * protocol adapter and reading the disk entries in the reply. A listing call turns every disk into
 * one entry holding its disk number, serial and model, and builds each DN from the requested
 * instance through the name binding. A single-object call asks for hardware details and returns
 * the disk whose number matches the one in the requested DN. If no disk matches, it throws
 * NoSuchObjectInstanceException. The metadata is one static object shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class Disk extends JSEMPObject implements
		com.dorlavan.im.objects.router.Disk {
	
	/**
	 * Built once when the class loads, and every instance returns this same object from
	 * getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();	
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// diskId is registered here, but neither method below puts it in the attribute lists; only
		// the other three attributes are filled from replies.
		meta.add(newAttributeMetadata(AttributeId.diskId, 0));
		
		meta.add(newAttributeMetadata(AttributeId.diskNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.serialNumber, 2));
		meta.add(newAttributeMetadata(AttributeId.deviceModel, 2));
		
		return meta;
	}
	
	public Disk(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The request holds only rpc, show and hardware with no filter, so every disk in the reply
		// is returned.
		document.addNewRpc().addNewShow().addNewHardware();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
				
		// The reply path is read without presence checks; an empty disk array gives no entries and
		// no error.
		int numOfDisks = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().sizeOfDiskArray();
		if (numOfDisks > 0)
		{
			for (int i=0; i < numOfDisks; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Disks.Disk diskInfo =
					replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray(i);
				
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.diskNumber, new Integer(diskInfo.getDiskNumber()));
				attrs.add(AttributeId.serialNumber, diskInfo.getSerial());
				attrs.add(AttributeId.deviceModel, diskInfo.getDeviceModel());
	
				// Each DN comes from the requested instance plus this disk's attributes and Meta,
				// so it depends on the disk number being set in attrs first.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
		
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
	    
		DistinguishedName dn = request.getManagedObjectInstance();
	    // The disk number is read back from the requested DN; the cast needs the binding to hold
	    // that value as an Integer.
	    int diskId = ((Integer)getDNAttribute(dn, nb, AttributeId.diskNumber)).intValue();
	    
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Unlike the listing request, this one adds a details element under hardware.
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
				
		int numOfDisks = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().sizeOfDiskArray();
		if (numOfDisks > 0)
		{
			for (int i=0; i < numOfDisks; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Disks.Disk diskInfo =
						replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray(i);
				
				// The first disk whose number matches wins, and the requested DN is reused rather
				// than rebuilt.
				if (diskInfo.getDiskNumber() == diskId)
				{
					AttributeList attrs = new AttributeList();
					attrs.add(AttributeId.diskNumber, new Integer(diskInfo.getDiskNumber()));
					attrs.add(AttributeId.serialNumber, diskInfo.getSerial());
					attrs.add(AttributeId.deviceModel, diskInfo.getDeviceModel());
					retList.add(new ManagedObjectDetails(nb, dn, attrs));
					return;
				}
			}
		}
		
		// Reached when no disk number matches, including when the disk array is empty.
		throw new NoSuchObjectInstanceException("Disk doesn't exist", com.dorlavan.im.objects.router.Disk.class, dn);
	}

}
