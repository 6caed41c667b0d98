/*
 * Answers a get request for the router's environment readings with one managed object. getObject
 * validates the distinguished name, sends a single show-environment RPC through the protocol
 * adapter, and walks the reply. Readings from the mainboard and from each populated slot are
 * copied into SensorInfo and SlotSensorInfo sets. Those sets become the mainboardSensors and
 * slotSensors attributes of the single result, whose layout is described by the shared static
 * Meta.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class EnvironmentInfo extends JSEMPObject implements com.dorlavan.im.objects.router.EnvironmentInfo {

	/**
	 * Built once when the class loads and returned by getMetadata for every instance;
	 * environmentInfoId carries the default "0", and the two sensor attributes have no default.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata 
	InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.environmentInfoId,0, "0")); 
		meta.add(newAttributeMetadata(AttributeId.mainboardSensors,2));
		meta.add(newAttributeMetadata(AttributeId.slotSensors,2));
		return meta;		
	}

	
    protected EnvironmentInfo(IM_SEMPProtocolAdapter protocolAdapter) {
	    super(protocolAdapter);
    }
 
    @Override public ManagedObjectMetadata getMetadata() {
	    return Meta;
    }
    
	@Override protected void
	getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Validate instance dn
		DistinguishedName dn = request.getManagedObjectInstance();
		// The name is checked against the binding first, before any request is built or sent to
		// the router.
		validateDefaultDN(dn,nb);
			
		// create document with rpc command.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();			
		// The only command sent; both mainboard and slot data come from this one reply.
		document.addNewRpc().addNewShow().addNewEnvironment();
				
		// send document to router, receive response
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The cast assumes the adapter returns an RpcReplyDocument for this request.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		
		// fill attributes
		AttributeList attrList = new AttributeList();
		// Insertion-ordered sets keep sensors in reply order while dropping entries that
		// SensorInfo's equality treats as duplicates.
		LinkedHashSet<SensorInfo>sensors = new LinkedHashSet<SensorInfo>();
		LinkedHashSet<SlotSensorInfo>slotSensors = new LinkedHashSet<SlotSensorInfo>();
		
		RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard = 
			replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();

		// A reply without a mainboard element leaves the set empty, but the attribute is still
		// reported.
		if(mainBoard!=null) {
			for (int i=0;i<mainBoard.getSensors().sizeOfSensorArray();i++) {
				SensorInfo sensorInfo = new SensorInfo(mainBoard.getSensors().getSensorArray(i).getType().toString(), 
						  mainBoard.getSensors().getSensorArray(i).getName());
				sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i).getValue());
				sensorInfo.setUnit(mainBoard.getSensors().getSensorArray(i).getUnit());
				sensorInfo.setStatus(mainBoard.getSensors().getSensorArray(i).getStatus());
				sensors.add(sensorInfo);
			}	
		}
		
		RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots =
			replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getSlots();

		if(slots!=null)
		{
			for (int i=0;i<slots.sizeOfSlotArray();i++) {
				SlotSensorInfo slotSensor;
				RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(i);
				// Slots lacking a sensors element, or with an empty sensor list, are skipped
				// entirely; e.g. slots 1 and 2 where only slot 1 has sensors yield one
				// SlotSensorInfo.
				if(slotInfo.isSetSensors() && (slotInfo.getSensors().sizeOfSensorArray() > 0)){
					slotSensor = new SlotSensorInfo(slotInfo.getSlotNumber());
					// Card type is optional in the reply and only copied when present.
					if(slotInfo.isSetCardType()) {
						slotSensor.setCardType(slotInfo.getCardType());
					}
						
					LinkedHashSet<SensorInfo>sensorInfos = new LinkedHashSet<SensorInfo>();
					slotSensor.setSensors(sensorInfos);
					for (int j=0;j<slotInfo.getSensors().sizeOfSensorArray();j++) {
						SensorInfo sensorInfo = new SensorInfo(slotInfo.getSensors().getSensorArray(j).getType().toString(), 
								  slotInfo.getSensors().getSensorArray(j).getName());
						sensorInfo.setValue(slotInfo.getSensors().getSensorArray(j).getValue());
						sensorInfo.setUnit(slotInfo.getSensors().getSensorArray(j).getUnit());
						sensorInfo.setStatus(slotInfo.getSensors().getSensorArray(j).getStatus());
						sensorInfos.add(sensorInfo);
					}
					slotSensors.add(slotSensor);
				}				
			}	
		}
		
		
		// Both attributes are always added, even when their sets are empty.
		attrList.add(AttributeId.mainboardSensors,sensors);
		attrList.add(AttributeId.slotSensors,slotSensors);
		
		// Exactly one details entry is appended per call, keyed by the validated name.
		retList.add(new ManagedObjectDetails(nb,dn,attrList));
		
	} 
    
}
