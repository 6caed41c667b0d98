/*
 * Reads a router's environment sensors by sending a SEMP show-environment request and turning the
 * reply into two sensor attribute sets. The metadata is built once into the static Meta and
 * returned by getMetadata. getObject checks the DN and sends the request through the protocol
 * adapter. It then copies the mainboard sensors and the per-slot sensors into sets and appends one
 * ManagedObjectDetails to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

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

import sempSchemaTrD34.RpcDocument;
import sempSchemaTrD34.RpcReplyDocument;

public class EnvironmentInfo extends JSEMPObject implements com.dorlavan.im.objects.router.EnvironmentInfo {

	/**
	 * Built once when the class loads and shared by every instance through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta(); 
	
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata result = new ManagedObjectMetadata();
		result.add(newAttributeMetadata(AttributeId.environmentInfoId, 0,"0"));
		result.add(newAttributeMetadata(AttributeId.mainboardSensors, 2));
		result.add(newAttributeMetadata(AttributeId.slotSensors, 2));
		return result;
	}

	/**
	 * Create a new EnvironmentInfo
	 * @param protocolAdapter
	 */
	protected EnvironmentInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	

	
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// This runs before the request is built, so if it throws for a DN, no SEMP request is
		// sent.
		validateDefaultDN(dn, nb);
		
		RpcDocument requestDoc = IM_SEMPProtocolTRAdapterd34.newDocument();		
		// The request body is only the nested rpc/show/environment elements, with no arguments, so
		// the router reports its whole environment.
		requestDoc.addNewRpc().addNewShow().addNewEnvironment();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(requestDoc));
		// The cast relies on the adapter returning the reply as the same schema's
		// RpcReplyDocument.
		RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

		AttributeList list = new AttributeList();
		
		// Linked sets keep sensors and slots in the order the reply lists them.
		LinkedHashSet<SensorInfo> mainBoardSensors = new LinkedHashSet<SensorInfo>();
		LinkedHashSet<SlotSensorInfo> slotSensors = new LinkedHashSet<SlotSensorInfo>();
		
		{	// get the mainboard section
			RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoardInfo = replyDoc.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();
			// Each reply sensor gives its type (converted to a string), name, value, unit and
			// status to a new SensorInfo.
			for (int s = 0; s < mainBoardInfo.getSensors().sizeOfSensorArray(); s++) {
				SensorInfo sensorInfo = new SensorInfo(mainBoardInfo.getSensors().getSensorArray(s).getType().toString(),
						mainBoardInfo.getSensors().getSensorArray(s).getName());
				sensorInfo.setValue(mainBoardInfo.getSensors().getSensorArray(s).getValue());
				sensorInfo.setUnit(mainBoardInfo.getSensors().getSensorArray(s).getUnit());
				sensorInfo.setStatus(mainBoardInfo.getSensors().getSensorArray(s).getStatus());
				mainBoardSensors.add(sensorInfo);
			}
		}
		
		{	// get the slot sensors sections
			RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots = replyDoc.getRpcReply().getRpc().getShow().getEnvironment().getSlots();
			for (int s = 0; s < slots.sizeOfSlotArray(); s++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(s);
				// A slot with no sensors element, or an empty one, is dropped. For example, a
				// reply with four slots where only slots 1 and 3 report sensors gives two entries.
				if (slotInfo.isSetSensors() && slotInfo.getSensors().sizeOfSensorArray() > 0 ) {
					SlotSensorInfo slot = new SlotSensorInfo(slotInfo.getSlotNumber());
					// The card type is copied only when the reply has it.
					if (slotInfo.isSetCardType()) slot.setCardType(slotInfo.getCardType());
					LinkedHashSet<SensorInfo> cardSensors = new LinkedHashSet<SensorInfo>();
					slot.setSensors(cardSensors); 
					for (int c = 0; c < slotInfo.getSensors().sizeOfSensorArray(); c++) {
						SensorInfo sensorInfo = new SensorInfo(slotInfo.getSensors().getSensorArray(c).getType().toString(),
								slotInfo.getSensors().getSensorArray(c).getName());
						sensorInfo.setValue(slotInfo.getSensors().getSensorArray(c).getValue());
						sensorInfo.setUnit(slotInfo.getSensors().getSensorArray(c).getUnit());
						sensorInfo.setStatus(slotInfo.getSensors().getSensorArray(c).getStatus());
						cardSensors.add(sensorInfo);
					}
					slotSensors.add(slot);
				}
			}
		}
		
		// Both attributes are always added, even when their sets are empty.
		list.add(AttributeId.mainboardSensors, mainBoardSensors);
		list.add(AttributeId.slotSensors, slotSensors);
		// Each call appends exactly one details entry, bound to the validated DN.
		retList.add(new ManagedObjectDetails(nb, dn, list));		
	}


}
