/*
 * Reads the router's environment sensor readings over SEMP and exposes them as one implicit
 * managed object. getObject checks the requested DN against the name binding and sends a single
 * show environment request. It then copies each mainboard sensor into a SensorInfo, and each slot
 * that reports sensors into a SlotSensorInfo with its own sensor set. The two sets become the
 * mainboardSensors and slotSensors attributes of the single ManagedObjectDetails appended to the
 * caller's list. The static Meta table is shared by all instances and gives the object the fixed
 * identifier "0".
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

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
import java.util.Set;

import org.apache.xmlbeans.XmlObject;

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

public class EnvironmentInfo extends JSEMPObject 
	implements com.dorlavan.im.objects.router.EnvironmentInfo
{
    /**
     * These are the wrapper tags that XmlBeans toString can put around an element's text;
     * getObject cuts them off the slot card type.
     */
    private static String XML_FRAGMENT_START = "<xml-fragment>";
    private static String XML_FRAGMENT_END = "</xml-fragment>";
    public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
	    ManagedObjectMetadata meta = new ManagedObjectMetadata();
	    // this is an implicit object. it will have "0" as its 
	    // identifier
	    
	    meta.add( newAttributeMetadata(
		          AttributeId.environmentInfoId, 
		          0,
		          "0" ));
	    
		// The sensor attributes get no default here; getObject fills both with sets built from the
		// reply.
		meta.add( newAttributeMetadata(
					AttributeId.mainboardSensors, 
					2 ));	    
		
		meta.add( newAttributeMetadata(
					AttributeId.slotSensors, 
					2 ));	    
		
		return meta;
	}		

	
	/**
	 * The constructor is protected, so only this package and subclasses can create instances.
	 */
	protected EnvironmentInfo(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	/**
	 * Any request filter is ignored: the one environment object is always fetched whole, and dn
	 * and nb go to validateDefaultDN before anything is sent.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
        throws IMException 
    {
		DistinguishedName dn = request.getManagedObjectInstance();		

        validateDefaultDN(dn, nb);
        
        // newDocument supplies the adapter's request document, and the add calls build rpc, show
        // and environment with no further parameters.
        RpcDocument document = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        document.addNewRpc().addNewShow().addNewEnvironment();
		
        // The reply document is cast straight to RpcReplyDocument, so a reply of any other type
        // raises ClassCastException.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        AttributeList attrList = new AttributeList();
        // LinkedHashSet keeps sensors in reply order and drops any entry that equals an earlier
        // one under SensorInfo's equals.
        Set<SensorInfo> sensors = new LinkedHashSet<SensorInfo>();
        Set<SlotSensorInfo> slotSensors = new LinkedHashSet<SlotSensorInfo>();
        
        // The chain expects the reply to hold environment and mainboard elements; XmlBeans returns
        // null for an absent element, which would end in a NullPointerException.
        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getMainboard();

        // Each mainboard sensor's type (converted with toString), name, value, unit and status are
        // copied one to one.
        for(int i=0; i< mainBoard.getSensors().sizeOfSensorArray(); i++)
		{
            SensorInfo sensorInfo = new SensorInfo(mainBoard.getSensors().getSensorArray(i).getType().toString(), mainBoard.getSensors().getSensorArray(i).getName());
            sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i).getValue());
            sensorInfo.setUnit(mainBoard.getSensors().getSensorArray(i).getUnit());
            sensorInfo.setStatus(mainBoard.getSensors().getSensorArray(i).getStatus());
            sensors.add(sensorInfo);
		}
       
        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots = replyDocument.getRpcReply().getRpc().getShow().getEnvironment().getSlots();
        
        // Slots with no sensors element, or an empty one, are skipped, so slotSensors holds only
        // slots that report at least one sensor.
        for (int i = 0; i< slots.sizeOfSlotArray() ; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(i);
            
            if( slotInfo.isSetSensors() && slotInfo.getSensors().sizeOfSensorArray() > 0 )
            {
                SlotSensorInfo slotSensor = new SlotSensorInfo(slotInfo.getSlotNumber());
                // The card type is set only when the slot has one; otherwise the SlotSensorInfo
                // keeps whatever default it has.
                if( slotInfo.isSetCardType() )
                {
                    if( slotInfo.getCardType() instanceof XmlObject )
                    {
                        // strip the xml-fragment wrapper from the card type text
                        String str = slotInfo.getCardType().toString();
                        // For example, "<xml-fragment>X</xml-fragment>" gives start 0 and end 15,
                        // so substring(14, 15) leaves "X".
                        int start = str.indexOf(XML_FRAGMENT_START);
                        int end = str.indexOf(XML_FRAGMENT_END);
                        // If either tag is missing, the toString text is stored unchanged.
                        if( start >= 0 && end > 0 )
                        {
                            str = str.substring(start+XML_FRAGMENT_START.length(), end);
                        }
                        slotSensor.setCardType(str);
                    }
                    else
                    {
                        // A card type that is not an XmlObject is stored through plain toString.
                        slotSensor.setCardType(slotInfo.getCardType().toString());
                    }
                    
                }
                Set<SensorInfo> sensorInfos = new LinkedHashSet<SensorInfo>();
                slotSensor.setSensors(sensorInfos);
                
                // Each slot's sensors are read field by field in the same way as the mainboard
                // sensors, and kept in reply order.
                for(int j=0; j< slotInfo.getSensors().sizeOfSensorArray(); j++)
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
        

        // Both attributes are always added; when the reply lists no sensors they are empty sets.
        attrList.add(AttributeId.mainboardSensors, sensors);
        attrList.add(AttributeId.slotSensors, slotSensors);

        // Exactly one result is appended, and it carries the requested dn unchanged.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
 
	}
		
}
