/*
 * Reads the router's environment sensors over SEMP and turns them into one managed-object record.
 * getObject checks the DN, sends a "show environment" get, then walks the optional mainboard and
 * slots sections of the reply, building a set of mainboard sensors and a set of per-slot sensor
 * groups. Both sets are stored under their attribute ids in the record appended to retList. The
 * metadata, built once and shared by all instances, declares the id attribute and the two sensor
 * attributes.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * 
 * IM Adapter for all SolOS Server Environment Information. The SEMP protocol is
 * used to retrieve all Environment information about the SolOS server.
 * 
 * 
 */

public class EnvironmentInfo
	extends JSEMPObject
	implements com.dorlavan.im.objects.router.EnvironmentInfo {

    /**
     * Created once when the class loads and returned by getMetadata for every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.environmentInfoId,0,"0"));
		meta.add(newAttributeMetadata(AttributeId.mainboardSensors,2));
		meta.add(newAttributeMetadata(AttributeId.slotSensors,2));

		return meta;
	}

	protected EnvironmentInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
                             List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        // The DN is checked against the name binding before any SEMP request is built or sent.
        validateDefaultDN(dn, nb);
	
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    	// The request body is just an empty show/environment element, and the reply nests its data
    	// under rpc-reply, rpc, show, environment.
    	document.addNewRpc().addNewShow().addNewEnvironment();
		
	   	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	   	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

    	AttributeList attrList = new AttributeList();
        // Both are LinkedHashSets, so entries keep the order the reply lists them in, and an entry
        // equal to one already added is dropped under set rules.
        LinkedHashSet<SensorInfo> sensors = new LinkedHashSet<SensorInfo>();
        LinkedHashSet<SlotSensorInfo> slotSensors = new LinkedHashSet<SlotSensorInfo>();

        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();

	    // When the reply has no mainboard section, the mainboard attribute is still added, as an
	    // empty set.
	    if (mainBoard != null) {
	    	for (int i = 0; i < mainBoard.getSensors().sizeOfSensorArray(); i++) {
                // Each sensor is built from its type text and name, and value, unit and status are
                // copied onto it afterwards.
                SensorInfo sensorInfo = new SensorInfo(mainBoard.getSensors().getSensorArray(i).getType().toString(),
	    			mainBoard.getSensors().getSensorArray(i).getName());
                sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i).getValue());
                sensorInfo.setUnit(mainBoard.getSensors().getSensorArray(i).getUnit());
                sensorInfo.setStatus(mainBoard.getSensors().getSensorArray(i).getStatus());
                sensors.add(sensorInfo);
            }
	    }

        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getSlots();
        if (slots != null) {
	        for (int i = 0; i < slots.sizeOfSlotArray(); i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(i);
	        	// Slots with no sensors element, or with zero sensors, produce no entry, so a
	        	// reply with three slots where one lacks sensors yields two SlotSensorInfo
	        	// entries.
	        	if (slotInfo.isSetSensors() && slotInfo.getSensors().sizeOfSensorArray() > 0) {
                    SlotSensorInfo slotSensor = new SlotSensorInfo(slotInfo.getSlotNumber());
                    // The card type is set only when the reply carries one.
                    if (slotInfo.isSetCardType()) {
                        slotSensor.setCardType(slotInfo.getCardType());
                    }
                    LinkedHashSet<SensorInfo> sensorInfos = new LinkedHashSet<SensorInfo>();
                    slotSensor.setSensors(sensorInfos);
	                for (int j = 0; j < slotInfo.getSensors().sizeOfSensorArray(); j++) {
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
        // Both sensor attributes are always added, even when empty; environmentInfoId is not set
        // here.
        attrList.add(AttributeId.mainboardSensors, sensors);
        attrList.add(AttributeId.slotSensors, slotSensors);
	    // Each call appends exactly one record, tied to the validated DN and name binding.
	    retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
