/*
 * Reads a device's environment sensor readings over SEMP and turns them into one managed-object
 * record. The static metadata declares an id attribute with default "0" and two collection
 * attributes, one for mainboard sensors and one for slot sensors. getObject checks the requested
 * DN, sends a show-environment get through the shared protocol adapter, and copies the reply's
 * mainboard sensors and per-slot sensors into insertion-ordered sets. It then adds a single
 * ManagedObjectDetails carrying both sets to the caller's result list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

public class EnvironmentInfo extends JSEMPObject implements com.dorlavan.im.objects.router.EnvironmentInfo
{
	/**
	 * Built once when the class initializes; getMetadata hands out this same shared instance on
	 * every call.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.environmentInfoId, 0, "0"));
		AttributeMetadata attrMeta;

		attrMeta = newAttributeMetadata(AttributeId.mainboardSensors, 2);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.slotSensors, 2);
		meta.add(attrMeta);
		return meta;
	}

	protected EnvironmentInfo(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	 public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		// The DN is checked against the name binding before anything is sent, so the device is not
		// queried for an instance that fails this check.
		validateDefaultDN(dn, nb);

		// send request
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// Builds the rpc/show/environment request; the reply is read back along the matching
		// rpc-reply/rpc/show/environment path below.
		document.addNewRpc().addNewShow().addNewEnvironment();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The cast expects the adapter to return a reply document of this schema; any other
		// document type throws ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// extract data
		// -- extract environment information
		AttributeList attrList = new AttributeList();

		// LinkedHashSet keeps sensors in reply order, and entries that are equal under
		// SensorInfo's equals are stored only once.
		LinkedHashSet<SensorInfo> sensors = new LinkedHashSet<SensorInfo>();

		// -- extract mainboard sensor information
		RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();

		  // Each sensor's type (as a string), name, value, unit and status are copied into a
		  // SensorInfo.
		  for (int i = 0; i < mainBoard.getSensors().sizeOfSensorArray(); i++)
		  {
			  SensorInfo sensorInfo = new SensorInfo(mainBoard.getSensors().getSensorArray(i).getType().toString(), mainBoard.getSensors().getSensorArray(i).getName());
			  sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i).getValue());
			  sensorInfo.setUnit(mainBoard.getSensors().getSensorArray(i).getUnit());
			  sensorInfo.setStatus(mainBoard.getSensors().getSensorArray(i).getStatus());

			  sensors.add(sensorInfo);
		  }


		LinkedHashSet<SlotSensorInfo> slotSensors = new LinkedHashSet<SlotSensorInfo>();

			  // -- extract slot sensor information
		  RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getSlots();

		  for (int i = 0; i < slots.sizeOfSlotArray(); i++)
		  {
			  RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(i);

			  // A slot is skipped when it has no sensors element or an empty one. For example, of
			  // three slots where one lacks sensors and one has zero sensors, only one
			  // SlotSensorInfo is produced.
			  if (slotInfo.isSetSensors() == false)
			  {
				  continue;
			  }

			  if (slotInfo.getSensors().sizeOfSensorArray() > 0)
			  {
				  SlotSensorInfo slotSensor = new SlotSensorInfo(slotInfo.getSlotNumber());

				  // Card type is optional in the reply and is only set when present.
				  if (slotInfo.isSetCardType())
				  {
					  slotSensor.setCardType(slotInfo.getCardType());
				  }

				  LinkedHashSet<SensorInfo> sensorInfos = new LinkedHashSet<SensorInfo>();
				  slotSensor.setSensors(sensorInfos);

				  for (int j = 0; j < slotInfo.getSensors().sizeOfSensorArray(); j++)
				  {
					  SensorInfo sensorInfo = new SensorInfo(slotInfo.getSensors().getSensorArray(j).getType().toString(), slotInfo.getSensors().getSensorArray(j).getName());
					  sensorInfo.setValue(slotInfo.getSensors().getSensorArray(j).getValue());
					  sensorInfo.setUnit(slotInfo.getSensors().getSensorArray(j).getUnit());
					  sensorInfo.setStatus(slotInfo.getSensors().getSensorArray(j).getStatus());

					  sensorInfos.add(sensorInfo);
				  }

				  slotSensors.add(slotSensor);
			  }
		  }

		// Both attributes are added even when their sets are empty, so callers see empty
		// collections rather than missing attributes.
		attrList.add(AttributeId.mainboardSensors, sensors);
		attrList.add(AttributeId.slotSensors, slotSensors);

		// Each call appends exactly one record, addressed by the validated DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
