/*
 * Answers a get request for the router's environment object by sending a SEMP show-environment RPC
 * and turning the reply's mainboard and per-slot sensor readings into attribute values. getObject
 * first checks that the requested DN is the default one. It then builds and sends the request
 * through the shared protocol adapter and walks the reply. Each call appends exactly one
 * ManagedObjectDetails to retList. The static Meta lists the three attributes the object exposes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class EnvironmentInfo extends JSEMPObject implements
		com.dorlavan.im.objects.router.EnvironmentInfo 
{
	/**
	 * Built once when the class loads and returned by every getMetadata call.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.environmentInfoId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.mainboardSensors, 2));
		meta.add(newAttributeMetadata(AttributeId.slotSensors, 2));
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

		// A non-default DN is rejected here, before any RPC is sent.
		DistinguishedName dn = request.getManagedObjectInstance();
		//First verify that it is the default DN
		validateDefaultDN(dn, nb);

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewEnvironment();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The cast relies on the adapter returning an RpcReplyDocument for a request built from
		// this RpcDocument.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		
		AttributeList attrList = new AttributeList();

		// LinkedHashSet keeps the sensors in the order the reply lists them.
		LinkedHashSet<SensorInfo> sensors = new LinkedHashSet<SensorInfo>();  
	    LinkedHashSet<SlotSensorInfo> slotSensors = new LinkedHashSet<SlotSensorInfo>(); 
	    
	   RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();
	   // If the reply has no mainboard element, the attribute is still reported below as an empty
	   // set.
	   if(mainBoard != null)
	   {
		   for (int i = 0; i < mainBoard.getSensors().sizeOfSensorArray(); i++)
		   {
			   // The sensor type is stored in its string form. Name, value, unit and status are
			   // copied unchanged from the same reply entry.
			   SensorInfo sensorInfo = new SensorInfo(mainBoard.getSensors().getSensorArray(i).getType().toString(), mainBoard.getSensors().getSensorArray(i).getName());
			   sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i).getValue());
			   sensorInfo.setUnit(mainBoard.getSensors().getSensorArray(i).getUnit());
			   sensorInfo.setStatus(mainBoard.getSensors().getSensorArray(i).getStatus());
			   sensors.add(sensorInfo);
		   }   
	   }
	   
	   RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getSlots();
	   if(slots != null)
	   {
	   
		   for (int i = 0; i < slots.sizeOfSlotArray(); i++)
		   {
			   
			   RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(i);

			   // Slots with no sensors element, or with zero sensors, are skipped. For example,
			   // three slots where one has no sensors yield two SlotSensorInfo entries.
			   if (slotInfo.isSetSensors() && slotInfo.getSensors().sizeOfSensorArray() > 0)
			   {
				   //set the slot number
				   SlotSensorInfo slotSensor = new SlotSensorInfo(slotInfo.getSlotNumber());
				   
				   // Card type is optional in the reply and is left unset when absent.
				   if (slotInfo.isSetCardType())
					   slotSensor.setCardType(slotInfo.getCardType());
				   
				   //Loop through the sensors and add them one by one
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
	   }
	   
	    // Both sensor attributes are always added, even when empty. environmentInfoId is not put
	    // in attrList.
	    attrList.add(AttributeId.mainboardSensors,sensors);
	    attrList.add(AttributeId.slotSensors,slotSensors);
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
		
	}

	
}
