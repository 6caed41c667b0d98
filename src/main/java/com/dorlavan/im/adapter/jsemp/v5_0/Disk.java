/*
 * Exposes the appliance's disks as managed objects. Listing sends one show-hardware request and
 * numbers the disks from 1 in reply order. A single lookup checks that the number is 1 or 2, sends
 * a hardware-details request, and reads that disk's serial number by zero-based index. Both
 * methods append their results to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class Disk extends JSEMPObject implements com.dorlavan.im.objects.router.Disk
{
	/**
	 * Built once at class load and shared by every instance; getMetadata returns it, and it is
	 * passed to nb.getDN when DNs are formed.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.diskId,					0));
		meta.add(newAttributeMetadata(AttributeId.diskNumber,				2));
		meta.add(newAttributeMetadata(AttributeId.serialNumber,				2));

		return meta;
	}	

	public Disk(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Yields one summary per disk element in the reply, each holding only its diskNumber; a reply
	 * with two disks gives numbers 1 and 2.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		
		document.addNewRpc().addNewShow().addNewHardware();

		// send request to appliance
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		int numOfDisks = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray().length;

		if(numOfDisks > 0)
		{
			for (int i = 0; i < numOfDisks; i++)
			{
				AttributeList attrs = new AttributeList();
				// Numbers are one-based positions in the reply's disk array, not values read from
				// the reply.
				attrs.add(AttributeId.diskNumber, new Integer(i+1));
				
				// The DN is derived only from diskNumber, and the same attribute list becomes the
				// summary's attributes.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
	}

	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		// diskNumber is read back from the DN and cast to Integer, matching how it is stored
		// during listing.
		int diskId = ((Integer)this.getDNAttribute(dn, nb, AttributeId.diskNumber)).intValue();

		// Only numbers 1 and 2 are accepted; any other number raises NoSuchObjectInstanceException
		// before a request is sent.
		if((diskId != 1) && (diskId != 2))
		{
			throw new NoSuchObjectInstanceException("Disk doesn't exist", 
				com.dorlavan.im.objects.router.Disk.class, dn);
		}

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

		// send request to appliance
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		attrList.add(AttributeId.diskNumber, new Integer(diskId));

		// The one-based number is turned back into an array index, so disk 2 reads
		// getDiskArray(1); the serial is trimmed of surrounding whitespace.
		attrList.add(AttributeId.serialNumber, replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().getDiskArray(diskId-1).getSerial().trim());
		
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
