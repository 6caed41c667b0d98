/*
 * Supplies the shared metadata for JMS destination objects: a name typed by the SEMP JNDI topic
 * name schema, a physicalName and a msgVpnName.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.RpcDocument;

public abstract class JMSDestination extends JSEMPObject
                            implements com.dorlavan.im.objects.router.JMSDestination
{
	public static final String PHYSICAL_NAME = "physical-name";

    /**
     * getMetadata returns this same shared instance for every instance.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta ()
    {
        return getBaseMetadata();
    }

    /**
     * Builds a new ManagedObjectMetadata on each call, so a subclass can extend its own copy
     * without changing Meta.
     */
    protected static ManagedObjectMetadata getBaseMetadata()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Setting a name creates the Name element so that xgetName can return its schema type; the
        // document is never sent.
        document.addNewRpc().addNewJndi().addNewTopic().setName(" ");
        SchemaType schemaType = document.getRpc().getJndi().getTopic()
                                            .xgetName().schemaType();

        meta.add(newAttributeMetadata(AttributeId.name,
        		                      3,
        		                      schemaType));
        meta.add(newAttributeMetadata(AttributeId.physicalName,
                71, ""));

        meta.add(newAttributeMetadata(AttributeId.msgVpnName,
                                   2));

        return meta;
    }

    public JMSDestination(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
}
