/*
 * Fetches the router's environment sensor readings over SEMP and presents them as one managed
 * object with two attributes: the mainboard sensors and the per-slot sensors. getObject checks the
 * requested DN, builds a show-environment RPC, and sends it through the adapter held by
 * JSEMPObject. It then walks the reply's mainboard sensor array and slot array, turning each entry
 * into SensorInfo or SlotSensorInfo values kept in insertion-ordered sets. Both sets go into a
 * single ManagedObjectDetails that is appended to the caller's list. The metadata is built once,
 * when the class is initialized, and is shared by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Managed Object implementation of IMEnvironmentInfo
 * 
 */

public class EnvironmentInfo extends JSEMPObject implements com.dorlavan.im.objects.router.EnvironmentInfo {

	/**
	 * Marker searched for in the card type's string form; only the text between this marker and
	 * the end marker is kept.
	 */
	private static String XML_FRAGMENT_START = "<xml-fragment>";
	
	private static String XML_FRAGMENT_END = "</xml-fragment>";
	
	/**
	 * Meta object initialization
	 * @return Metadata for the environment info object
	 */
	
	private static ManagedObjectMetadata InitializeMeta() {
	    
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// The key attribute gets "0" as its value argument; getObject never reads this key from
		// the request and instead checks the DN with validateDefaultDN.
		meta.add(newAttributeMetadata(AttributeId.environmentInfoId, 0, "0"));
		
		meta.add(newAttributeMetadata( AttributeId.mainboardSensors, 2 ));
		meta.add(newAttributeMetadata( AttributeId.slotSensors, 2 ));
		
		return meta;
	}
	
	/**
	 * The metadata for the EnvironmentInfo object.
	 * 
	 */
    public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Protected constructor for the object
	 */
	protected EnvironmentInfo(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

    /**
     * Returns the metadata for this object.
     * @return Metadata
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    /**
     * Get a single environmentInfo object.
     * @param request The IMRequest
     * @param nb The NameBinding to use.
     * @param retList The return value list.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The DN is checked against the name binding before any request is built or sent.
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        RpcDocument.Rpc.Show show = document.addNewRpc().addNewShow();
        // An empty environment element under show makes the RPC ask for the environment report.
        show.addNewEnvironment();

        
        // issue the request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        // The cast relies on the adapter returning a reply document of this schema version for
        // this request.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        AttributeList attrList = new AttributeList();
        
        // LinkedHashSet keeps the reply's order; sensors that compare equal collapse into one
        // entry.
        LinkedHashSet<SensorInfo> sensors = new LinkedHashSet<SensorInfo>();
        LinkedHashSet<SlotSensorInfo>slotSensors = new LinkedHashSet<SlotSensorInfo>();
        
        // The mainboard element is used without a presence check, unlike the slot fields below.
        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();
        
        // Each sensor's type is converted to text with toString and passed to the constructor
        // along with its name; value, unit and status are then copied over.
        for ( int i =0; i < mainBoard.getSensors().sizeOfSensorArray(); i++ ) {
            SensorInfo sensorInfo = new SensorInfo(mainBoard.getSensors().getSensorArray(i).getType().toString(), mainBoard.getSensors().getSensorArray(i).getName());
            sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i).getValue());
            sensorInfo.setUnit( mainBoard.getSensors().getSensorArray(i).getUnit() );
            sensorInfo.setStatus( mainBoard.getSensors().getSensorArray(i).getStatus() );
            sensors.add(sensorInfo);
        }

        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getSlots();
        for ( int i =0; i < slots.sizeOfSlotArray(); i++ ) {
            RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(i);
            // Slots without a sensors element, or with an empty sensor array, are skipped, so
            // slotSensors only holds slots that report at least one sensor.
            if ( slotInfo.isSetSensors() ) {
                if ( slotInfo.getSensors().sizeOfSensorArray() > 0 ) {
                    SlotSensorInfo slotSensor = new SlotSensorInfo(slotInfo.getSlotNumber());
                    if ( slotInfo.isSetCardType() ) {
                        // The XML string form of the card type can be wrapped in fragment tags,
                        // for example "<xml-fragment>abc</xml-fragment>", which is trimmed to
                        // "abc". If either marker is missing, the whole string is kept.
                        if ( slotInfo.getCardType() instanceof XmlObject ) {
                            String str = slotInfo.getCardType().toString();
                            int start = str.indexOf( XML_FRAGMENT_START );
                            int end = str.indexOf(XML_FRAGMENT_END);
                            if (start >= 0 && end > 0) {
                                str =  str.substring(start+XML_FRAGMENT_START.length(), end);
                            }
                            slotSensor.setCardType(str);
                        } else {
                            // Card types that are not XmlObject instances are stored using their
                            // plain toString text.
                            slotSensor.setCardType( slotInfo.getCardType().toString());
                        }
                    }
                    LinkedHashSet<SensorInfo> sensorInfos = new LinkedHashSet<SensorInfo>();
                    // The empty set is attached to the slot first and then filled in the loop
                    // below through the same reference.
                    slotSensor.setSensors(sensorInfos);
                    for ( int j =0; j < slotInfo.getSensors().sizeOfSensorArray(); j++) {
                        SensorInfo sensorInfo = new SensorInfo(slotInfo.getSensors().getSensorArray(j).getType().toString(), slotInfo.getSensors().getSensorArray(j).getName());
                        sensorInfo.setValue(slotInfo.getSensors().getSensorArray(j).getValue());
                        sensorInfo.setUnit( slotInfo.getSensors().getSensorArray(j).getUnit() );
                        sensorInfo.setStatus( slotInfo.getSensors().getSensorArray(j).getStatus() );
                        sensorInfos.add(sensorInfo);
                    }
                    slotSensors.add(slotSensor);
                }
            }
        }
        
        // Both attributes are always added, even when a set is empty.
        attrList.add(AttributeId.mainboardSensors, sensors);
        attrList.add(AttributeId.slotSensors, slotSensors);


        // Exactly one entry is returned, named by the request's own DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
        
        
    }

}
