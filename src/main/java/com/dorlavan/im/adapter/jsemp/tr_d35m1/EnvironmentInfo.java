/*
 * Reads the router's environment report over SEMP and turns it into one managed object holding
 * mainboard and per-slot sensor readings. getObject checks the requested DN and sends an empty
 * show-environment RPC through the protocol adapter's sendGet. It then walks the reply's mainboard
 * sensors and slots, building SensorInfo and SlotSensorInfo sets, and appends a single
 * ManagedObjectDetails to the caller's list. Meta is built once at class load and shared by every
 * instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SensorInfo;
import com.dorlavan.im.attribute.impl.SlotSensorInfo;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Part of the IMAdapter for SEMP Top-Level Adapter
 *
 */
public class EnvironmentInfo 
extends JSEMPObject
implements com.dorlavan.im.objects.router.EnvironmentInfo {
	/**
	 * Built once during static initialisation; getMetadata hands back this same object to every
	 * caller.
	 */
	public static ManagedObjectMetadata Meta=InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Declares three attributes: the identifier, which is given the extra value "0", and the
		// two sensor collections that getObject fills.
		meta.add(newAttributeMetadata(AttributeId.environmentInfoId, 0,"0"));
		meta.add(newAttributeMetadata(AttributeId.mainboardSensors, 2));
		meta.add(newAttributeMetadata(AttributeId.slotSensors, 2));
		return meta;
	}

	protected EnvironmentInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
	 */

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Validate that the request is for the only supported DN
		DistinguishedName dn = request.getManagedObjectInstance();
		// The DN check happens before the request document is built, so validation precedes any
		// traffic to the router.
		validateDefaultDN(dn, nb);
		// Empty show command
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The environment element has no child elements, so the query has no filter and asks for
		// the whole environment report.
		document.addNewRpc().addNewShow().addNewEnvironment();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The cast assumes the adapter returns a reply of this schema's type; any other document
		// type would raise ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		AttributeList attrList = new AttributeList();
		// LinkedHashSet keeps the sensors in the order the reply lists them.
		LinkedHashSet<SensorInfo> sensors = new LinkedHashSet<SensorInfo>();
		LinkedHashSet<SlotSensorInfo> slotSensors = new LinkedHashSet<SlotSensorInfo>();
		RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();
		for (int i=0; i<mainBoard.getSensors().sizeOfSensorArray(); i++) {
			// Each sensor is built from its type, as a string, and its name; value, unit and
			// status are copied over unchanged.
			SensorInfo sensorInfo = new SensorInfo(mainBoard.getSensors().getSensorArray(i).getType().toString(), mainBoard.getSensors().getSensorArray(i).getName());
			sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i).getValue());
			sensorInfo.setUnit(mainBoard.getSensors().getSensorArray(i).getUnit());
			sensorInfo.setStatus(mainBoard.getSensors().getSensorArray(i).getStatus());
			sensors.add(sensorInfo);
		}
		RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getSlots();
		for (int i=0; i<slots.sizeOfSlotArray(); i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(i);
			// Slots without a sensors element, or with an empty one, are skipped. For example, a
			// reply with slot 1 (no sensors) and slot 2 (three sensors) yields one entry, for slot
			// 2.
			if (slotInfo.isSetSensors() && slotInfo.getSensors().sizeOfSensorArray() > 0) {
				SlotSensorInfo slotSensor = new SlotSensorInfo(slotInfo.getSlotNumber());
				// Card type is optional in the reply and is left unset on the SlotSensorInfo when
				// absent.
				if (slotInfo.isSetCardType()) {
					slotSensor.setCardType(slotInfo.getCardType());
				}
				LinkedHashSet<SensorInfo> sensorInfos = new LinkedHashSet<SensorInfo>();
				slotSensor.setSensors(sensorInfos);
				for (int j=0; j<slotInfo.getSensors().sizeOfSensorArray(); j++) {
					SensorInfo sensorInfo = new SensorInfo(slotInfo.getSensors().getSensorArray(j).getType().toString(), slotInfo.getSensors().getSensorArray(j).getName());
					sensorInfo.setValue(slotInfo.getSensors().getSensorArray(j).getValue());
					sensorInfo.setUnit(slotInfo.getSensors().getSensorArray(j).getUnit());
					sensorInfo.setStatus(slotInfo.getSensors().getSensorArray(j).getStatus());
					sensorInfos.add(sensorInfo);
				}
				slotSensors.add(slotSensor);
			}
		}

		// Both attributes are added even when their sets are empty; the identifier attribute is
		// not set here.
		attrList.add(AttributeId.mainboardSensors, sensors);
		attrList.add(AttributeId.slotSensors, slotSensors);

		// Each call appends exactly one result for the validated DN.
		retList.add(new ManagedObjectDetails(nb,dn,attrList));

	}

}
