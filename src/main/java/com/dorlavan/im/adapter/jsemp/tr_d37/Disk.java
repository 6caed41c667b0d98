/*
 * Reads disk information from the router with a SEMP "show hardware" request and turns each
 * reported disk into a ManagedObjectDetails holding its disk number, serial number and device
 * model. getObjectSummaries lists every disk in the reply. getObject reads the disk number from
 * the requested DN, sends the same request with a details element added, and returns only the
 * matching disk or throws NoSuchObjectInstanceException. Both methods send through the protocol
 * adapter inherited from JSEMPObject and cast its reply document to RpcReplyDocument.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class Disk extends JSEMPObject implements com.dorlavan.im.objects.router.Disk {

	/**
	 * Built once when the class loads and shared by all instances; getMetadata returns it and
	 * getObjectSummaries passes it to the name binding when it builds each DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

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
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		// The request is rpc/show/hardware with no details element.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewHardware();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// This count drives the loop, so a reply with zero disks leaves retList unchanged.
		int numOfDisks = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().sizeOfDiskArray();

		if (numOfDisks > 0) {
			for (int i = 0; i < numOfDisks; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Disks.Disk diskInfo = replyDocument.getRpcReply().getRpc()
						.getShow().getHardware().getDisks().getDiskArray(i);

				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.diskNumber, new Integer(diskInfo.getDiskNumber()));
				attrs.add(AttributeId.serialNumber, diskInfo.getSerial());
				attrs.add(AttributeId.deviceModel, diskInfo.getDeviceModel());

				// Each disk's DN is built by the name binding from the requested instance, this
				// disk's attributes and Meta.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();

		// The (Integer) cast unboxes the DN value; an attribute of any other type would throw
		// ClassCastException here.
		int diskId = (Integer) getDNAttribute(dn, nb, AttributeId.diskNumber);

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewHardware().addNewDetails();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int numOfDisks = replyDocument.getRpcReply().getRpc().getShow().getHardware().getDisks().sizeOfDiskArray();

		if (numOfDisks > 0) {
			for (int i = 0; i < numOfDisks; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Disks.Disk diskInfo = replyDocument.getRpcReply().getRpc()
						.getShow().getHardware().getDisks().getDiskArray(i);

				// Only the first disk whose number equals the DN value is added before returning,
				// so a repeated number still gives one entry.
				if (diskInfo.getDiskNumber() == diskId) {
					AttributeList attrs = new AttributeList();
					attrs.add(AttributeId.diskNumber, new Integer(diskInfo.getDiskNumber()));
					attrs.add(AttributeId.serialNumber, diskInfo.getSerial());
					attrs.add(AttributeId.deviceModel, diskInfo.getDeviceModel());

					retList.add(new ManagedObjectDetails(nb, dn, attrs));
					return;
				}

			}
		}

		// Reached when no disk matched, which includes a reply that lists no disks at all.
		throw new NoSuchObjectInstanceException("Disk doesn't exist", com.dorlavan.im.objects.router.Disk.class, dn);

	}

}
