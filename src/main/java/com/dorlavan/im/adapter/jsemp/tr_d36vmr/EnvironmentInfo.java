/*
 * Reads the router's environment sensors for a single managed object. getObject checks the
 * requested name against the name binding and sends a show-environment RPC through the protocol
 * adapter. It then walks the reply's mainboard and slot sections: each reading becomes a
 * SensorInfo, and slot readings are grouped under one SlotSensorInfo per slot. Both collections
 * are returned as attributes of one ManagedObjectDetails appended to the caller's list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class EnvironmentInfo extends JSEMPObject implements
        com.dorlavan.im.objects.router.EnvironmentInfo {
    /**
     * Built once at class load and returned by every instance through getMetadata.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Only the identifier attribute is registered with a third argument, the string "0"; the
        // two sensor collections use the two-argument form.
        meta.add(newAttributeMetadata(AttributeId.environmentInfoId,
                0, "0"));
        meta.add(newAttributeMetadata(AttributeId.mainboardSensors,
                2));
        meta.add(newAttributeMetadata(AttributeId.slotSensors,
                2));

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
        // Runs before the RPC is built, so if it rejects the name it does so before the router is
        // queried.
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The request carries only the empty show/environment element; all selection of data
        // happens on the reply below.
        document.addNewRpc().addNewShow().addNewEnvironment();

        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        AttributeList attrList = new AttributeList();

        // Insertion-ordered sets keep sensors in the order the reply lists them.
        LinkedHashSet<SensorInfo> sensors = new LinkedHashSet<SensorInfo>();
        LinkedHashSet<SlotSensorInfo> slotSensors = new LinkedHashSet<SlotSensorInfo>();

        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Mainboard mainBoard = replyDocument.getRpcReply()
                .getRpc().getShow().getEnvironment().getMainboard();
        // An absent mainboard section leaves this set empty rather than dropping the attribute,
        // since both attributes are added unconditionally at the end.
        if (mainBoard != null) {
            for (int i = 0; i < mainBoard.getSensors().sizeOfSensorArray(); i++) {
                // The sensor type is turned into its string form; value, unit and status are then
                // copied from the same array entry.
                SensorInfo sensorInfo = new SensorInfo(
                        mainBoard.getSensors().getSensorArray(i).getType()
                                .toString(), mainBoard.getSensors()
                                .getSensorArray(i).getName());
                sensorInfo.setValue(mainBoard.getSensors().getSensorArray(i)
                        .getValue());
                sensorInfo.setUnit(mainBoard.getSensors().getSensorArray(i)
                        .getUnit());
                sensorInfo.setStatus(mainBoard.getSensors().getSensorArray(i)
                        .getStatus());
                sensors.add(sensorInfo);
            }
        }
        RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots slots = replyDocument.getRpcReply().getRpc()
                .getShow().getEnvironment().getSlots();
        if (slots != null) {
            for (int i = 0; i < slots.sizeOfSlotArray(); i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Environment.Slots.Slot slotInfo = slots.getSlotArray(i);
                // Slots with no sensors element, or an empty one, are skipped, so a reply with
                // slots 1 and 3 where only slot 3 reports sensors yields one SlotSensorInfo.
                if (slotInfo.isSetSensors()
                        && slotInfo.getSensors().sizeOfSensorArray() > 0) {
                    SlotSensorInfo slotSensor = new SlotSensorInfo(
                            slotInfo.getSlotNumber());
                    // Card type is optional in the reply and only copied when present.
                    if (slotInfo.isSetCardType())
                        slotSensor.setCardType(slotInfo.getCardType());
                    LinkedHashSet<SensorInfo> sensorInfos = new LinkedHashSet<SensorInfo>();
                    // The set is handed to the slot entry before the loop below fills it.
                    slotSensor.setSensors(sensorInfos);
                    for (int j = 0; j < slotInfo.getSensors()
                            .sizeOfSensorArray(); j++) {
                        SensorInfo sensorInfo = new SensorInfo(slotInfo
                                .getSensors().getSensorArray(j).getType()
                                .toString(), slotInfo.getSensors()
                                .getSensorArray(j).getName());
                        sensorInfo.setValue(slotInfo.getSensors()
                                .getSensorArray(j).getValue());
                        sensorInfo.setUnit(slotInfo.getSensors()
                                .getSensorArray(j).getUnit());
                        sensorInfo.setStatus(slotInfo.getSensors()
                                .getSensorArray(j).getStatus());
                        sensorInfos.add(sensorInfo);
                    }
                    slotSensors.add(slotSensor);
                }
            }
        }

        // Both attributes are always added, possibly as empty sets, and the object is reported
        // under the requested name.
        attrList.add(AttributeId.mainboardSensors, sensors);
        attrList.add(AttributeId.slotSensors, slotSensors);

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
