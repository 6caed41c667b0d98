/*
 * Reads and sets whether log timestamps include milliseconds, exposed as a single router
 * logging-config managed object. performRequest turns a replace of millisecondTimestampEnabled
 * into a SEMP logging command, in either its plain form or its "no" form. getObject reads the
 * setting back with a show logging config request. Metadata is built once into the static Meta
 * field.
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
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class LoggingConfig extends JSEMPObject implements com.dorlavan.im.objects.router.LoggingConfig
{
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.loggingConfigId, 0, "0"));

        AttributeMetadata attrMeta;
        // The timestamp attribute is declared with a Boolean default of false.
        attrMeta = newAttributeMetadata(com.dorlavan.im.attribute.AttributeId.millisecondTimestampEnabled, 6, new Boolean(false));
        meta.add(attrMeta);

        return meta;
    }

    public LoggingConfig(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException
    {
        // Only replace modifications are handled; a null replace list, a list without
        // millisecondTimestampEnabled, or a null value sends nothing.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        RpcDocument document = null;

        if (replaceAttrs != null) {
            Attribute attr = replaceAttrs.get(AttributeId.millisecondTimestampEnabled);
            if (attr != null && attr.getAttrValue() != null) {
                // The attribute value must be a Boolean, or this cast fails.
                boolean value = (Boolean)attr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                // true sends the logging millisecond-timestamp element, and false sends the same
                // element nested under no.
                if (value) {
                    document.addNewRpc().addNewLogging().addNewMillisecondTimestamp();
                } else {
                    document.addNewRpc().addNewLogging().addNewNo().addNewMillisecondTimestamp();
                }
                // The new value is passed as the string "true" or "false", together with the
                // attribute id.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.millisecondTimestampEnabled, value + "");
            }
        }
    }

    @Override
    public void getObject(IMGetRequest request,
                          NameBinding nb,
                          List<ManagedObjectDetails> retList)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The DN is validated before any SEMP traffic is sent.
        this.validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        document.addNewRpc().addNewShow().addNewLogging().addNewConfig();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        AttributeList attrs = new AttributeList();

        // A null placeholder is added first so the attribute appears even when the reply has no
        // config element; when config is set, the real value is then added under the same id.
        attrs.add(AttributeId.millisecondTimestampEnabled, NullAttributeValue.onlyInstance);

        if (replyDocument.getRpcReply().getRpc().getShow().getLogging().isSetConfig()) {
            attrs.add(AttributeId.millisecondTimestampEnabled,
                    Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getLogging().getConfig().getMillisecondTimestampEnabled()));
        }

        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
