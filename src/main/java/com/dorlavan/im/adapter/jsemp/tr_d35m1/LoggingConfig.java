/*
 * Maps the router's logging configuration onto a managed object whose one settable attribute is
 * the millisecond timestamp flag. Both request paths build a fresh RpcDocument with
 * IM_SEMPProtocolTRAdapterd35m1.newDocument() and pass it to m_protocolAdapter. A set sends one
 * set request, and only when the flag is in the replace list. A get sends one show request and
 * turns the reply into a single ManagedObjectDetails entry. The metadata is built once, when the
 * class loads, and all instances share it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

public class LoggingConfig extends JSEMPObject
        implements
            com.dorlavan.im.objects.router.LoggingConfig {

    //	------------------------------------------------------------
    //  Constructor

    public LoggingConfig(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    //	------------------------------------------------------------
    //  Static methods

    public static ManagedObjectMetadata   Meta          = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.loggingConfigId, 0, "0"));
        
        AttributeMetadata millisecondTimestampEnabledMeta 
            = newAttributeMetadata(AttributeId.millisecondTimestampEnabled,
                    6,
                    new Boolean(false));
        meta.add(millisecondTimestampEnabledMeta);
        
        return meta;
    }

    //	------------------------------------------------------------
    //  Public methods

    // management object methods
    @Override
    public ManagedObjectMetadata getMetadata() { return Meta; }

    @Override
    public void performRequest(IMSetRequest sReq, NameBinding nb) throws IMException {
        
        // Only the replace list is read. If the list is null, or the flag is absent or has a null
        // value, nothing is sent to the router.
        AttributeList replaceAttrList = sReq.getModificationList().getReplaceAttributes();
        boolean millisecondTimestampEnabled;
        RpcDocument document = null;
        
        if (replaceAttrList != null) {
            // Check for changes to the millisecond timestamp setting
            Attribute newAttr = replaceAttrList.get(AttributeId.millisecondTimestampEnabled);
            if (newAttr != null                         // if the attribute is in the replaceList and ...
                    && newAttr.getAttrValue() != null) {    // its not null then we need to apply this change
                millisecondTimestampEnabled = (Boolean) newAttr.getAttrValue();
                document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
                // A true value builds the plain millisecond-timestamp element, and a false value
                // puts the same element under a no element, so each set sends exactly one of the
                // two forms.
                if (millisecondTimestampEnabled) {
                    document.addNewRpc().addNewLogging().addNewMillisecondTimestamp();
                } else {
                    document.addNewRpc().addNewLogging().addNewNo().addNewMillisecondTimestamp();
                }
                
                // The value is passed as text made by string concatenation, so a true flag is sent
                // along as "true".
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.millisecondTimestampEnabled, millisecondTimestampEnabled + "");
            }
        }
    }

    @Override
    public void getObject(IMGetRequest sReq, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = sReq.getManagedObjectInstance();
        // The DN must be the default instance for nb. The check runs before any request goes to
        // the router.
        validateDefaultDN(dn, nb);

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewLogging().addNewConfig();
        SEMPProtocolResponse protocolResponse = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));
        // The response document is cast to RpcReplyDocument, so the adapter's reply to this show
        // logging config request must have that type.
        RpcReplyDocument rd = (RpcReplyDocument) protocolResponse
        		.getDocument();
        
        AttributeList attrs = new AttributeList();
        // The flag gets a null value first and keeps it when the reply has no config element. When
        // config is set, the reply's value is added after it as a Boolean.
        attrs.add(AttributeId.millisecondTimestampEnabled, NullAttributeValue.onlyInstance);
        if (rd.getRpcReply().getRpc().getShow().getLogging().isSetConfig()) {
            attrs.add(AttributeId.millisecondTimestampEnabled, 
            		Boolean.valueOf(rd.getRpcReply().getRpc().getShow().getLogging().getConfig().getMillisecondTimestampEnabled()));
        }
        // Exactly one entry is appended to retList per call. It carries the validated DN from the
        // request.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
        
    }
}
