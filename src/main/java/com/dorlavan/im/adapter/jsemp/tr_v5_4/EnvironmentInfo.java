/*
 * Reads the router's environment sensor data and returns it as one managed object. getObject
 * checks the requested DN against the name binding, sends a show-environment request and walks the
 * reply. Mainboard sensors become a set of SensorInfo. Each slot that has at least one sensor
 * becomes a SlotSensorInfo carrying its own sensor set and, when the reply gives one, its card
 * type. The metadata's key attribute has the fixed default "0", and both sensor attributes are
 * filled in on each get.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import org.apache.xmlbeans.XmlObject;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

/**
 * This class represents MANO's implementation of EnvironmentInfo in the Router namespace.
 * 
 */
public class EnvironmentInfo extends JSEMPObject implements com.dorlavan.im.objects.router.EnvironmentInfo
{	
	/**
	 * Metadata for the attributes in this object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /**
     * Markers used to cut the wrapper element out of a card type's string form.
     */
    private static String XML_FRAGMENT_START = "<xml-fragment>";
    private static String XML_FRAGMENT_END = "</xml-fragment>";

	/**
	 * Initializes Meta
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
	    ManagedObjectMetadata meta;
	    
		meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.environmentInfoId, 0, "0"));   // Dummy key
		meta.add(newAttributeMetadata(AttributeId.mainboardSensors, 2));
		meta.add(newAttributeMetadata(AttributeId.slotSensors, 2));
		
		return meta;
	}

	protected EnvironmentInfo(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// The DN is checked before any request is built, so a bad DN causes no router call.
		this.validateDefaultDN(dn, nb);

		// Builds an rpc containing show/environment with no further arguments, which asks for the
		// whole environment report.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewEnvironment();

		// The reply document is cast to the release's reply type before its nested
		// show/environment elements are read.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));	
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		AttributeList attrList = new AttributeList();
		
        // Insertion-ordered sets keep sensors and slots in the order the reply lists them; entries
        // that SensorInfo.equals treats as equal are kept once.
        LinkedHashSet <SensorInfo> sensors = new LinkedHashSet<SensorInfo>();
        LinkedHashSet <SlotSensorInfo> slotSensors = new LinkedHashSet<SlotSensorInfo>();
		
		
		//Insert MainBoard Sensor Info
        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard =
            replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();
		// Each mainboard sensor is keyed by its type, as a string, and its name; value, unit and
		// status are copied unchanged.
		for (int i = 0; i < mainBoard.getSensors().sizeOfSensorArray(); i++) {
		    SensorInfo sensorInfo = new SensorInfo(
		            mainBoard.getSensors().getSensorArray(i).getType().toString(), 
		            mainBoard.getSensors().getSensorArray(i).getName());
		    sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i).getValue());
		    sensorInfo.setUnit(mainBoard.getSensors().getSensorArray(i).getUnit());
		    sensorInfo.setStatus(mainBoard.getSensors().getSensorArray(i).getStatus());
		    sensors.add(sensorInfo);
		}

		//Insert Slots Sensor Info
        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots =
            replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getSlots();
        for (int i = 0; i < slots.sizeOfSlotArray(); i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo =
                slots.getSlotArray(i);
            
            // A slot with no sensors element, or an empty one, is skipped, so it does not appear
            // in the slotSensors set at all.
            if (!slotInfo.isSetSensors() || slotInfo.getSensors().sizeOfSensorArray() <= 0)
                continue;
            
            // The slot is identified by the slot number the reply reports.
            SlotSensorInfo slotSensor = new SlotSensorInfo(slotInfo.getSlotNumber());

            // When no card type is set, setCardType is never called for this slot.
            if (slotInfo.isSetCardType()) 
            {
            		if (slotInfo.getCardType() instanceof XmlObject)
            		{
            			String str = slotInfo.getCardType().toString();
            			
            			// Strip the xml-fragment wrapper from the card type text
            			int start = str.indexOf(XML_FRAGMENT_START);
            			// Example: a string "<xml-fragment>X</xml-fragment>" yields "X", the text
            			// between the two markers.
            			int end = str.indexOf(XML_FRAGMENT_END);
            			// Both markers must be found; otherwise the full string is used unchanged.
            			if (start >= 0 && end > 0)
            				str = str.substring(start + XML_FRAGMENT_START.length(), end);
            			slotSensor.setCardType(str);
            		}
            		else 
            			slotSensor.setCardType(slotInfo.getCardType().toString());           
            }
                
            LinkedHashSet<SensorInfo> sensorInfos = new LinkedHashSet<SensorInfo>();
            slotSensor.setSensors(sensorInfos);
            
            // Slot sensors are converted the same way as mainboard sensors.
            for (int j = 0; j < slotInfo.getSensors().sizeOfSensorArray(); j++) // for each sensor
            {
                SensorInfo sensorInfo = new SensorInfo(
                    slotInfo.getSensors().getSensorArray(j).getType().toString(), 
                    slotInfo.getSensors().getSensorArray(j).getName());
                sensorInfo.setValue(slotInfo.getSensors().getSensorArray(j).getValue());
                sensorInfo.setUnit(slotInfo.getSensors().getSensorArray(j).getUnit());
                sensorInfo.setStatus(slotInfo.getSensors().getSensorArray(j).getStatus());
                sensorInfos.add(sensorInfo);
            }

            slotSensors.add(slotSensor);

        }
        
        // Both attributes are always added, as empty sets when the reply has no qualifying sensors
        // or slots.
        attrList.add(AttributeId.mainboardSensors, sensors);
        attrList.add(AttributeId.slotSensors, slotSensors);
        // Exactly one result is returned, under the DN from the request.
        retList.add( new ManagedObjectDetails(nb, dn, attrList) );
	}
}
