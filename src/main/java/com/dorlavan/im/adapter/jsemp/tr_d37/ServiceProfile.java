/*
 * Adapts one service-wide profile object to SEMP RPC documents built with the sempSchemaTrD37
 * XMLBeans classes. The static Meta object is built once at class load and lists the attributes,
 * their threshold defaults, their set-to-default dependencies and the eight shutdown actions.
 * performRequest first sends replacements through replaceConfigAttrs and then resets through
 * setToDefaultConfigAttrs, while performAction sends one shutdown or no-shutdown document.
 * getObject sends a single show-service request and turns the reply into one attribute list. The
 * class declares no instance fields: each call builds fresh documents and sends them through the
 * inherited m_protocolAdapter, so calls share only that adapter and the static metadata.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Service-wide settings mapped to SEMP requests built with the sempSchemaTrD37 classes. There are
 * four connection-threshold groups (service, SMF, REST outgoing, SSL), each with a set and clear
 * value and a set and clear percentage. Admin states are changed through actions rather than
 * through replace.
 */
public class ServiceProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ServiceProfile {

    /**
     * Built once when the class loads and shared by every instance. getMetadata returns this same
     * object.
     */
    public static ManagedObjectMetadata Meta = ServiceProfile.InitializeMeta();

    /**
     * Builds the attribute and action metadata. The throwaway documents built here are used only
     * to read schema types and are never sent.
     */
    private static ManagedObjectMetadata InitializeMeta() {

        // A single variable is reused for all sixteen threshold entries. Each entry must receive
        // its three addDependency calls before meta.add and before the variable is reassigned to
        // the next attribute, so keep that order when editing a block.
        AttributeMetadata attrMeta;

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // serviceProfileId is the only attribute registered with a string default. getObject never
        // adds it to the list it returns, and replaceConfigAttrs never reads it.
        meta.add(newAttributeMetadata(AttributeId.serviceProfileId, 0, "0"));
        // The max-connections attributes carry no default and no dependencies. replaceConfigAttrs
        // reads none of them, so they travel only in the get direction, filled by getObject from
        // the reply's Services element.
        meta.add(newAttributeMetadata(AttributeId.maxConnections, 2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsSmf, 2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsWeb, 2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsRestIncoming, 2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing, 2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsSsl, 2));
        meta.add(newAttributeMetadata(AttributeId.maxConnectionsMqtt, 2));
        // Build throwaway documents only to obtain the schema types of the threshold values
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // In XMLBeans the xget accessor of an element that has not been set returns null. The set
        // value and set percentage are filled with 2 first so that the two schemaType() calls
        // below have an element to read. Without these setters, both lines would throw
        // NullPointerException.
        document.addNewRpc().addNewService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
        // This get chain walks the elements created by the addNew chain in the previous statement,
        // so it must stay after it. Run first, getRpc() would return null and the chain would
        // throw NullPointerException.
        document.getRpc().getService().getEvent().getConnections().getThresholds().setSetPercentage(2);
        // schemaType() gives the XMLBeans type of the set element. newAttributeMetadata takes it
        // as its last argument next to the Long default, so the metadata carries the schema's
        // value type for that threshold.
        SchemaType schemaType = document.getRpc().getService().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
        SchemaType schemaType2 = document.getRpc().getService().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
        // The set and clear values of a group share the schema type of the set-value element. The
        // two percentages share the type of the set-percentage element. The values registered are
        // 4800 and 3600 for set and clear, and 80 and 60 for the percentages, so in each pair the
        // set figure is above the clear figure.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 38,new Long(4800),schemaType);
        // The four threshold attributes of a group each list the other three as SET_TO_DEFAULT
        // dependencies. This matches setToDefaultConfigAttrs, which resets a whole group with a
        // single "no thresholds" command rather than one threshold at a time. Keep the four lists
        // symmetric when adding a group.
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 38,new Long(3600),schemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        meta.add(attrMeta);
        // The percentage entries take schemaType2, read from the set-percentage element. The
        // percentages and the absolute values of one group may therefore carry different schema
        // types, even though both kinds of default are passed as Long.
        attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 38,new Long(80),schemaType2);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 38,new Long(60),schemaType2);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
        meta.add(attrMeta);


        // Same pattern for the SMF group, whose elements sit under service/smf/event. A new
        // document is started so the paths read below refer only to this group.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // setSetValue and setSetPercentage fill the SMF thresholds element so that the xget calls
        // below have set elements to read, for the same reason as in the service block. The path
        // here, service/smf/event/connections/thresholds, is the one replaceConfigAttrs and
        // setToDefaultConfigAttrs build for this group.
        document.addNewRpc().addNewService().addNewSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
        document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setSetPercentage(2);
        schemaType = document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
        schemaType2 = document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 38,new Long(4800),schemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 38,new Long(3600),schemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 38,new Long(80),schemaType2);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 38,new Long(60),schemaType2);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
        meta.add(attrMeta);


        // REST outgoing group. Its path has an extra outgoing level between event and connections.
        // There is no threshold group for REST incoming.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The REST outgoing path is service/rest/event/outgoing/connections/thresholds.
        // replaceConfigAttrs and setToDefaultConfigAttrs build the same path with getOutgoing in
        // the same place, so a change here has to be matched in both.
        document.addNewRpc().addNewService().addNewRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(2);
        document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setSetPercentage(2);
        schemaType = document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().xgetSetValue().schemaType();
        schemaType2 = document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().xgetSetPercentage().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingSetValue, 38,new Long(4800),schemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingClearValue, 38,new Long(3600),schemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingSetPercentage, 38,new Long(80),schemaType2);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingClearPercentage, 38,new Long(60),schemaType2);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
        meta.add(attrMeta);

        // These admin states are reported by getObject. They change only through the shutdown and
        // no-shutdown actions listed below.
        meta.add(newAttributeMetadata(AttributeId.restIncomingAdminState, 2));
        meta.add(newAttributeMetadata(AttributeId.restOutgoingAdminState, 2));
        meta.add(newAttributeMetadata(AttributeId.msgBackboneAdminState, 2));
        // In getObject, mqttAdminState is read from the reply's MqttIncomingAdminState element and
        // msgBackboneAdminState from its MsgBackbone element. For these two, the attribute names
        // and the reply element names differ.
        meta.add(newAttributeMetadata(AttributeId.mqttAdminState, 2));

        // SSL group, with elements under service/ssl/event.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // Adding a fifth group takes a metadata block here, a percentage block and a value block
        // in replaceConfigAttrs, and a reset block in setToDefaultConfigAttrs. It also takes four
        // null placeholders and a named branch in getObject, all with matching paths and ids.
        document.addNewRpc().addNewService().addNewSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
        document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setSetPercentage(2);
        schemaType = document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
        schemaType2 = document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.connectionsSslSetValue, 38,new Long(4800),schemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsSslClearValue, 38,new Long(3600),schemaType);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsSslSetPercentage, 38,new Long(80),schemaType2);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionsSslClearPercentage, 38,new Long(60),schemaType2);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
        attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
        meta.add(attrMeta);

        // These names must match exactly the strings compared in performAction. The comparison
        // there uses equals, so case matters.
        meta.add(new ActionMetadata("shutdownRestIncoming"));
        // The actions come in shutdown and noShutdown pairs for REST incoming, REST outgoing,
        // message backbone and MQTT. SMF and SSL have threshold groups but no actions here, and
        // REST incoming has an action pair but no thresholds.
        meta.add(new ActionMetadata("noShutdownRestIncoming"));
        meta.add(new ActionMetadata("shutdownRestOutgoing"));
        meta.add(new ActionMetadata("noShutdownRestOutgoing"));
        meta.add(new ActionMetadata("shutdownMessageBackbone"));
        meta.add(new ActionMetadata("noShutdownMessageBackbone"));
        meta.add(new ActionMetadata("shutdownMQTT"));
        meta.add(new ActionMetadata("noShutdownMQTT"));

        // The initializer of Meta is the only caller of this method in the class, so this metadata
        // is built once per class load and every instance shares it.
        return meta;
    }

    /**
     * The adapter is handed to the superclass. Every send in this class goes through the inherited
     * m_protocolAdapter, and no method here replaces it.
     */
    public ServiceProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        // Returns the shared static object itself rather than one built per call. Because Meta is
        // public, static and not final, code that adds to it or reassigns it changes what every
        // instance returns here.
        return Meta;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // Replacements are sent before resets. When one request both replaces and resets
        // thresholds of the same group, the reset command goes out last.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        // replaceConfigAttrs returns without sending anything when attrs is null, so a request
        // that carries only resets goes straight to the next step.
        replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
        // Neither call is wrapped in a catch, so if a replace command throws, no reset command is
        // sent for this request. Example: a request that replaces connectionsSmfSetValue and
        // resets connectionsSslSetValue sends the SMF value command first and the SSL reset
        // second.
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList().getSetToDefaultAttributes());
    }

    /**
     * Only threshold attributes are read from the replace list. Each group is checked on its own
     * and sent as separate commands. If a send throws, the groups after it are not sent, and the
     * commands already sent are not undone here. A null list sends nothing.
     */
    protected void replaceConfigAttrs(DistinguishedName dn,AttributeList replaceAttrs) throws IMException {
        // Every branch below assigns a new document before using it. No document is sent twice,
        // and elements from an earlier group's command cannot appear in a later one.
        RpcDocument document = null;

        if(replaceAttrs != null) {
            // A replace list carrying all sixteen threshold attributes with values produces eight
            // commands: one percentage command and one value command per group, in the order
            // service, SMF, REST outgoing, SSL.
            Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
            Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
            // When both the set and clear figures of a pair are given, they go out in one command
            // so the device receives them together. Only the set id and set value are handed to
            // sendSet. Exactly one of the three branches runs for each pair. An attribute present
            // with a null value counts as absent.
            if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) &&
                (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null)) {
                // The attribute values must be Long. Any other type throws ClassCastException
                // before a document is built for this pair.
                Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
                Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
                // Worked case for this branch: connectionsSetPercentage 85 and
                // connectionsClearPercentage 65 both present give one document. Its
                // service/event/connections/thresholds element holds set-percentage 85 and
                // clear-percentage 65, and sendSet receives connectionsSetPercentage with 85.
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                // Only rpc and service are created here. The next line adds event, connections and
                // thresholds under that service, and the line after it reaches them through get
                // calls, which need that element chain to exist already.
                document.addNewRpc().addNewService();
                // Narrowing from long to int keeps only the low 32 bits. For example, 4294967377L
                // becomes 81 and 2147483648L becomes -2147483648, with no error raised.
                document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage((int)(long)connectionsSP);
                document.getRpc().getService().getEvent().getConnections().getThresholds().setClearPercentage((int)(long)connectionsCP);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage,connectionsSP);
            } else if ((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null)) {
                // Reached when the set percentage has a value and the clear percentage is absent
                // or null. The document then carries only the set-percentage element. Example: 85
                // alone sends one command holding just 85.
                Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService();
                document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage((int)(long)connectionsSP);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage,connectionsSP);
            } else if ((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null)) {
                // Reached only when the set percentage is absent or null and the clear percentage
                // has a value. In this branch sendSet gets the clear id,
                // connectionsClearPercentage, with the clear value.
                Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService();
                document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage((int)(long)connectionsCP);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage,connectionsCP);
            }

            // The value pair of the same group goes out as its own command, after the percentage
            // pair. A request carrying both pairs therefore produces two commands for this group.
            Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
            Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
            // Worked case: connectionsSetValue 5000 with connectionsClearValue absent skips this
            // branch and takes the next one. That branch sends a document with only set-value 5000
            // and hands sendSet connectionsSetValue with 5000.
            if ((connectionsSVAttr != null) && (connectionsSVAttr.getAttrValue() != null) &&
                (connectionsCVAttr != null) && (connectionsCVAttr.getAttrValue() != null)) {
                Long connectionsSV = (Long)connectionsSVAttr.getAttrValue();
                Long connectionsCV = (Long)connectionsCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService();
                // intValue() narrows in the same way as the cast above. Values outside the int
                // range wrap silently.
                document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
                document.getRpc().getService().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue,connectionsSV);
            } else if ((connectionsSVAttr != null) && (connectionsSVAttr.getAttrValue() != null)) {
                Long connectionsSV = (Long)connectionsSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService();
                document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue,connectionsSV);
            } else if ((connectionsCVAttr != null) && (connectionsCVAttr.getAttrValue() != null)) {
                Long connectionsCV = (Long)connectionsCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService();
                document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearValue,connectionsCV);
            }

            // SMF percentage pair. Same three-way choice as the service-level pair, with elements
            // rooted at service/smf.
            Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
            Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
            if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null) &&
                (connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null)) {
                Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();
                Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                // The smf element is created here and reached through getSmf() on the next lines,
                // so both SMF thresholds go into one element chain within this document.
                document.addNewRpc().addNewService().addNewSmf();
                document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
                // Worked case: SMF set percentage 90 and clear percentage 70 give one document
                // under service/smf holding both, and sendSet receives connectionsSmfSetPercentage
                // with 90.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage,connectionsSmfSP);
            } else if ((connectionsSmfSPAttr != null) && (connectionsSmfSPAttr.getAttrValue() != null)) {
                Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSmf();
                document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage,connectionsSmfSP);
            } else if ((connectionsSmfCPAttr != null) && (connectionsSmfCPAttr.getAttrValue() != null)) {
                Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSmf();
                document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage,connectionsSmfCP);
            }

            // SMF value pair, sent after the SMF percentage pair.
            Attribute connectionsSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
            Attribute connectionsSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
            if ((connectionsSmfSVAttr != null) && (connectionsSmfSVAttr.getAttrValue() != null) &&
                (connectionsSmfCVAttr != null) && (connectionsSmfCVAttr.getAttrValue() != null)) {
                Long connectionsSmfSV = (Long)connectionsSmfSVAttr.getAttrValue();
                Long connectionsSmfCV = (Long)connectionsSmfCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSmf();
                document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
                document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue,connectionsSmfSV);
            } else if ((connectionsSmfSVAttr != null) && (connectionsSmfSVAttr.getAttrValue() != null)) {
                // The locals in the two single-value branches reuse the service-level names
                // connectionsSV and connectionsCV but hold SMF values. Their scope is the branch,
                // so they clash with nothing.
                Long connectionsSV = (Long)connectionsSmfSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSmf();
                document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue,connectionsSV);
            } else if ((connectionsSmfCVAttr != null) && (connectionsSmfCVAttr.getAttrValue() != null)) {
                Long connectionsCV = (Long)connectionsSmfCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSmf();
                document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearValue,connectionsCV);
            }

            // REST outgoing percentage pair. The elements sit under
            // rest/event/outgoing/connections.
            Attribute connectionsRestOutgoingSPAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingSetPercentage);
            Attribute connectionsRestOutgoingCPAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingClearPercentage);
            // These thresholds sit under rest/event/outgoing, while the REST outgoing shutdown in
            // performAction sits under rest/outgoing with no event level. The two paths are not
            // interchangeable.
            if ((connectionsRestOutgoingSPAttr != null) && (connectionsRestOutgoingSPAttr.getAttrValue() != null) &&
              (connectionsRestOutgoingCPAttr != null) && (connectionsRestOutgoingCPAttr.getAttrValue() != null)) {
                Long connectionsRestOutgoingSP = (Long)connectionsRestOutgoingSPAttr.getAttrValue();
                Long connectionsRestOutgoingCP = (Long)connectionsRestOutgoingCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewRest();
                document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestOutgoingSP.intValue());
                document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setClearPercentage(connectionsRestOutgoingCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetPercentage,connectionsRestOutgoingSP);
            } else if ((connectionsRestOutgoingSPAttr != null) && (connectionsRestOutgoingSPAttr.getAttrValue() != null)) {
                Long connectionsRestOutgoingSP = (Long)connectionsRestOutgoingSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewRest();
                document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestOutgoingSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetPercentage,connectionsRestOutgoingSP);
            } else if ((connectionsRestOutgoingCPAttr != null) && (connectionsRestOutgoingCPAttr.getAttrValue() != null)) {
                Long connectionsRestOutgoingCP = (Long)connectionsRestOutgoingCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewRest();
                document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestOutgoingCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingClearPercentage,connectionsRestOutgoingCP);
            }

            // REST outgoing value pair, sent after its percentage pair.
            Attribute connectionsRestOutgoingSVAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingSetValue);
            Attribute connectionsRestOutgoingCVAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingClearValue);
            if ((connectionsRestOutgoingSVAttr != null) && (connectionsRestOutgoingSVAttr.getAttrValue() != null) &&
             (connectionsRestOutgoingCVAttr != null) && (connectionsRestOutgoingCVAttr.getAttrValue() != null)) {
                Long connectionsRestOutgoingSV = (Long)connectionsRestOutgoingSVAttr.getAttrValue();
                Long connectionsRestOutgoingCV = (Long)connectionsRestOutgoingCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewRest();
                document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(connectionsRestOutgoingSV.intValue());
                document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setClearValue(connectionsRestOutgoingCV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetValue,connectionsRestOutgoingSV);
            } else if ((connectionsRestOutgoingSVAttr != null) && (connectionsRestOutgoingSVAttr.getAttrValue() != null)) {
                Long connectionsSV = (Long)connectionsRestOutgoingSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewRest();
                document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetValue,connectionsSV);
            } else if ((connectionsRestOutgoingCVAttr != null) && (connectionsRestOutgoingCVAttr.getAttrValue() != null)) {
                Long connectionsCV = (Long)connectionsRestOutgoingCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewRest();
                document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingClearValue,connectionsCV);
            }

            // SSL percentage pair, rooted at service/ssl.
            Attribute connectionsSslSPAttr = replaceAttrs.get(AttributeId.connectionsSslSetPercentage);
            Attribute connectionsSslCPAttr = replaceAttrs.get(AttributeId.connectionsSslClearPercentage);
            // Same three-way choice for SSL. Sending stops at the first sendSet that throws, so
            // SSL commands go out only after every earlier group in this method has been sent
            // without an exception.
            if ((connectionsSslSPAttr != null) && (connectionsSslSPAttr.getAttrValue() != null) &&
                (connectionsSslCPAttr != null) && (connectionsSslCPAttr.getAttrValue() != null)) {
                Long connectionsSslSP = (Long)connectionsSslSPAttr.getAttrValue();
                Long connectionsSslCP = (Long)connectionsSslCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSsl();
                document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSslSP.intValue());
                document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setClearPercentage(connectionsSslCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetPercentage,connectionsSslSP);
            } else if ((connectionsSslSPAttr != null) && (connectionsSslSPAttr.getAttrValue() != null)) {
                Long connectionsSslSP = (Long)connectionsSslSPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSsl();
                document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSslSP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetPercentage,connectionsSslSP);
            } else if ((connectionsSslCPAttr != null) && (connectionsSslCPAttr.getAttrValue() != null)) {
                Long connectionsSslCP = (Long)connectionsSslCPAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSsl();
                document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsSslCP.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslClearPercentage,connectionsSslCP);
            }

            // SSL value pair, the last command that can be sent for a replace.
            Attribute connectionsSslSVAttr = replaceAttrs.get(AttributeId.connectionsSslSetValue);
            Attribute connectionsSslCVAttr = replaceAttrs.get(AttributeId.connectionsSslClearValue);
            if ((connectionsSslSVAttr != null) && (connectionsSslSVAttr.getAttrValue() != null) &&
             (connectionsSslCVAttr != null) && (connectionsSslCVAttr.getAttrValue() != null)) {
                Long connectionsSslSV = (Long)connectionsSslSVAttr.getAttrValue();
                Long connectionsSslCV = (Long)connectionsSslCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSsl();
                document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSslSV.intValue());
                document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setClearValue(connectionsSslCV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetValue,connectionsSslSV);
            } else if ((connectionsSslSVAttr != null) && (connectionsSslSVAttr.getAttrValue() != null)) {
                Long connectionsSV = (Long)connectionsSslSVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSsl();
                document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetValue,connectionsSV);
            } else if ((connectionsSslCVAttr != null) && (connectionsSslCVAttr.getAttrValue() != null)) {
                Long connectionsCV = (Long)connectionsSslCVAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSsl();
                document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslClearValue,connectionsCV);
            }
        }
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // A fresh document is built for each call, and only the branch that matches the action
        // name fills it.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // Each action maps to either a shutdown element or a no/shutdown element under its
        // service. A name that matches no branch sends nothing and raises no error.
        if(action.getName().equals("shutdownRestIncoming")) {
            // The REST incoming shutdown sits under service/rest/incoming. This class builds no
            // threshold path under incoming.
            document.addNewRpc().addNewService().addNewRest().addNewIncoming().addNewShutdown();
            // In every branch, the string passed to sendAction equals the matched action name.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestIncoming");
        } else if(action.getName().equals("noShutdownRestIncoming")) {
            // The noShutdown forms add a No element above Shutdown. Apart from that, the path
            // matches the paired shutdown branch.
            document.addNewRpc().addNewService().addNewRest().addNewIncoming().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownRestIncoming");
        } else if(action.getName().equals("shutdownRestOutgoing")) {
            document.addNewRpc().addNewService().addNewRest().addNewOutgoing().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownRestOutgoing");
        } else if(action.getName().equals("noShutdownRestOutgoing")) {
            document.addNewRpc().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownRestOutgoing");
        } else if(action.getName().equals("noShutdownMessageBackbone")) {
            document.addNewRpc().addNewService().addNewMsgBackbone().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownMessageBackbone");
        } else if(action.getName().equals("shutdownMessageBackbone")) {
            document.addNewRpc().addNewService().addNewMsgBackbone().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownMessageBackbone");
        } else if(action.getName().equals("shutdownMQTT")) {
            // The MQTT pair sits directly under service/mqtt, with no event level in the path.
            document.addNewRpc().addNewService().addNewMqtt().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownMQTT");
        } else if(action.getName().equals("noShutdownMQTT")) {
            document.addNewRpc().addNewService().addNewMqtt().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownMQTT");
        }

        // Always returns null, whether or not an action was sent.
        return null;
    }

    // Resets the connection thresholds to their defaults by sending "no" commands
    public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
        // A null set of ids sends nothing. Each group that is named produces its own command, in
        // the fixed order service, SMF, REST outgoing, SSL.
        if(attrIds != null) {
            // Worked case: attrIds holding connectionsSmfSetValue and
            // connectionsSslClearPercentage send only the SMF reset, because the SSL
            // clear-percentage id alone matches none of the four tests. A Set holds no duplicates,
            // so each group is reset at most once per call.
            if(attrIds.contains(AttributeId.connectionsSetValue)) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                // Here the No element sits between connections and thresholds, so the whole
                // thresholds element is placed under No. The action documents instead place No
                // directly above Shutdown.
                document.addNewRpc().addNewService().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
                // Only the SetValue id of each group is checked here. A set-to-default that names
                // only the clear value or a percentage id of a group sends nothing from this
                // method. When the SetValue id is present, the one command covers all four
                // thresholds of that group.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
            }
            if(attrIds.contains(AttributeId.connectionsSmfSetValue)) {
                // The SMF reset path is service/smf/event/connections/no/thresholds. It mirrors
                // the path replaceConfigAttrs uses for SMF values, with No inserted above
                // thresholds.
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSmf().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
            }
            // The REST outgoing reset keeps the outgoing level between event and connections, as
            // on the replace path.
            if(attrIds.contains(AttributeId.connectionsRestOutgoingSetValue)) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewRest().addNewEvent().addNewOutgoing().addNewConnections().addNewNo().addNewThresholds();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetValue, "");
            }
            if(attrIds.contains(AttributeId.connectionsSslSetValue)) {
                // The SSL reset is the last command this method can send.
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewService().addNewSsl().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetValue, "");
            }
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // The DN comes from the request, not from nb. Both are stored together in the details
        // entry appended at the end.
        DistinguishedName dn = request.getManagedObjectInstance();

        // Make sure that the DN is the default one
        validateDefaultDN(dn, nb);

        // add the basic attribute values
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // One show-service request with no filter returns everything this method reports, so each
        // call sends exactly one request.
        document.addNewRpc().addNewShow().addNewService();
        // sendGet returns the parsed response. The cast on the next line assumes its document is
        // an RpcReplyDocument and throws ClassCastException for any other type.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // The get chain expects rpc-reply, rpc, show and service elements in the reply. XMLBeans
        // getters return null for missing elements, so a reply without one of them ends in
        // NullPointerException rather than an empty result.
        RpcReplyDocument.RpcReply.Rpc.Show.Service serviceProfile = replyDocument.getRpcReply().getRpc().getShow().getService();

        // A new list is built on each call, so results from earlier calls never mix into this one.
        AttributeList attrs = new AttributeList();
        // Every attribute is first listed with a null value, so each one appears in the result
        // even when the reply omits its element. The values read from the reply are added
        // afterwards.
        attrs.add(AttributeId.maxConnections,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxConnectionsSmf,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxConnectionsWeb,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxConnectionsRestIncoming,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxConnectionsRestOutgoing,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.maxConnectionsSsl,NullAttributeValue.onlyInstance);

        attrs.add(AttributeId.connectionsSetValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsClearValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSetPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsClearPercentage,NullAttributeValue.onlyInstance);

        attrs.add(AttributeId.connectionsSmfSetValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfClearValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfSetPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSmfClearPercentage,NullAttributeValue.onlyInstance);

        attrs.add(AttributeId.connectionsRestOutgoingSetValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestOutgoingClearValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestOutgoingSetPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsRestOutgoingClearPercentage,NullAttributeValue.onlyInstance);

        attrs.add(AttributeId.connectionsSslSetValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSslClearValue,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSslSetPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.connectionsSslClearPercentage,NullAttributeValue.onlyInstance);

        // The admin-state placeholders are added here too, so each call adds an entry for all four
        // ids before any admin-state element of the reply is read.
        attrs.add(AttributeId.restIncomingAdminState,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.restOutgoingAdminState,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.mqttAdminState,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.msgBackboneAdminState,NullAttributeValue.onlyInstance);

        // An element contributes a value only when the reply sets it. The value is widened to Long
        // to match the Long type used on the replace path.
        if(serviceProfile.getServices().isSetMaxConnections()) {
            // Worked case: a reply with max connections 9000 adds maxConnections with Long 9000
            // after its null placeholder. A reply without the element leaves only the placeholder.
            attrs.add(AttributeId.maxConnections, Long.valueOf(serviceProfile.getServices().getMaxConnections()));
        }
        if(serviceProfile.getServices().isSetMaxConnectionsServiceSmf()) {
            attrs.add(AttributeId.maxConnectionsSmf, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceSmf()));
        }
        if(serviceProfile.getServices().isSetMaxConnectionsServiceWeb()) {
            attrs.add(AttributeId.maxConnectionsWeb, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceWeb()));
        }
        // maxConnectionsMqtt has no null placeholder above, so it appears in the list only when
        // the reply sets this element.
        if(serviceProfile.getServices().isSetMaxConnectionsServiceMqtt()) {
            attrs.add(AttributeId.maxConnectionsMqtt, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceMqtt()));
        }
        if(serviceProfile.getServices().isSetMaxConnectionsServiceRestIncoming()) {
            // Worked case: a reply that sets only the REST incoming maximum, say 200, adds Long
            // 200 for maxConnectionsRestIncoming. The other max-connections ids keep only their
            // placeholders.
            attrs.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceRestIncoming()));
        }
        if(serviceProfile.getServices().isSetMaxConnectionsServiceRestOutgoing()) {
            attrs.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceRestOutgoing()));
        }
        if(serviceProfile.getServices().isSetMaxConnectionsServiceSsl()) {
            attrs.add(AttributeId.maxConnectionsSsl, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceSsl()));
        }
        if(serviceProfile.getServices().isSetRestIncomingAdminState()) {
            // Admin-state values are added as the schema getter returns them, with no conversion
            // to Long, unlike the numeric attributes.
            attrs.add(AttributeId.restIncomingAdminState, serviceProfile.getServices().getRestIncomingAdminState());
        }
        if(serviceProfile.getServices().isSetRestOutgoingAdminState()) {
            attrs.add(AttributeId.restOutgoingAdminState, serviceProfile.getServices().getRestOutgoingAdminState());
        }
        if(serviceProfile.getServices().isSetMqttIncomingAdminState()) {
            // mqttAdminState is filled from the MqttIncomingAdminState element.
            attrs.add(AttributeId.mqttAdminState, serviceProfile.getServices().getMqttIncomingAdminState());
        }
        if(serviceProfile.getServices().isSetMsgBackbone()) {
            attrs.add(AttributeId.msgBackboneAdminState, serviceProfile.getServices().getMsgBackbone());
        }

        // Thresholds arrive as a list of named entries. Names are compared ignoring case. Entries
        // whose name matches none of the four groups are skipped.
        if(serviceProfile.getServices().isSetEventConfiguration()) {
            // The array size is read once before the loop, and entries are read by index from 0 to
            // num minus 1.
            int num = serviceProfile.getServices().getEventConfiguration().sizeOfEventThresholdsArray();
            for(int i=0;i<num;i++) {
                EventThresholds t = serviceProfile.getServices().getEventConfiguration().getEventThresholdsArray(i);
                // Worked case: an entry named SSL-Connections matches the last branch because of
                // equalsIgnoreCase. An entry named connections-service-rest-incoming matches no
                // branch and is skipped.
                if(t.getName().equalsIgnoreCase("connections-service")) {
                    // A set percentage in the reply selects the percentage pair; otherwise the
                    // value pair is read. Only one of the two pairs of a group gets a value from
                    // the reply. The other pair keeps the null entry added above.
                    if(t.isSetSetPercentage()) {
                        // Worked case: a connections-service entry with set percentage 85 and
                        // clear percentage 65 adds 85 and 65 as Long to the two percentage ids.
                        // connectionsSetValue and connectionsClearValue then keep only their null
                        // placeholders.
                        attrs.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if(t.getName().equalsIgnoreCase("connections-service-smf")) {
                    // connections-service-smf feeds the four Smf ids with the same choice between
                    // the percentage pair and the value pair.
                    if(t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsSmfSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsSmfClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if(t.getName().equalsIgnoreCase("connections-service-rest-outgoing")) {
                    // connections-service-rest-outgoing feeds the RestOutgoing ids. The name
                    // matched for the SSL group below, ssl-connections, puts its words in a
                    // different order from the other three names.
                    if(t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsRestOutgoingSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsRestOutgoingClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        attrs.add(AttributeId.connectionsRestOutgoingSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsRestOutgoingClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                } else if(t.getName().equalsIgnoreCase("ssl-connections")) {
                    if(t.isSetSetPercentage()) {
                        attrs.add(AttributeId.connectionsSslSetPercentage, Long.valueOf(t.getSetPercentage()));
                        attrs.add(AttributeId.connectionsSslClearPercentage, Long.valueOf(t.getClearPercentage()));
                    } else {
                        // If the reply lists two entries with the same group name, the loop adds
                        // values for both, in reply order.
                        attrs.add(AttributeId.connectionsSslSetValue, Long.valueOf(t.getSetValue().longValue()));
                        attrs.add(AttributeId.connectionsSslClearValue, Long.valueOf(t.getClearValue().longValue()));
                    }
                }
            }
        }

        // Exactly one details entry is appended per call, under the name binding and DN passed in.
        retList.add(new ManagedObjectDetails(nb,dn,attrs));
    }
}
