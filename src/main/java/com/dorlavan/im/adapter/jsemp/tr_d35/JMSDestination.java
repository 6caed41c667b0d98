/*
 * Supplies the shared metadata base for JMS destination objects over SEMP. getBaseMetadata builds
 * a fresh list with the name, physicalName and msgVpnName attributes, and the static Meta returned
 * by getMetadata is one such list built at class load. The class is abstract, so only subclasses
 * are instantiated, and it handles no requests itself.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35.RpcDocument;

public abstract class JMSDestination extends JSEMPObject implements com.dorlavan.im.objects.router.JMSDestination {
    /**
     * Meta holds only the base attributes shared by JMS destinations.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        return getBaseMetadata();
    }

    /**
     * Each call returns a new metadata object. A caller that adds attributes to its copy leaves
     * JMSDestination.Meta unchanged.
     */
    protected static ManagedObjectMetadata getBaseMetadata() {
        // A new ManagedObjectMetadata is created on every call, so callers never share one
        // instance through this method.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        RpcDocument document = null;

        document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The name is set only so the schema type of the JNDI topic name can be read and attached
        // to the name attribute.
        document.addNewRpc().addNewJndi().addNewTopic().setName(" ");
        SchemaType schemaType = document.getRpc().getJndi().getTopic().xgetName().schemaType();
        // name carries the JNDI topic name's schema type and no default, while physicalName
        // defaults to an empty string.
        meta.add(newAttributeMetadata(AttributeId.name, 3, schemaType));
        meta.add(newAttributeMetadata(AttributeId.physicalName, 71, ""));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

        return meta;
    }

    public JMSDestination(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    public static final String PHYSICAL_NAME = "physical-name";
}
