package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**This class models the logging configuration of the router (the millisecond timestamp setting)
 */
public class LoggingConfig extends JSEMPObject implements com.dorlavan.im.objects.router.LoggingConfig {
	static public ManagedObjectMetadata Meta = InitializeMeta();

	static private ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		AttributeMetadata attrMeta;
		//Logging Config Id
		attrMeta = newAttributeMetadata(AttributeId.loggingConfigId , 0, "0");
        meta.add(attrMeta);
		
		//MilliTimeStampEnabled
        attrMeta = newAttributeMetadata(AttributeId.millisecondTimestampEnabled , 6, new Boolean(false));
        // False is only the metadata default. getObject reports null, not false, when the reply
        // lacks the config element.
        meta.add(attrMeta);
        
		return meta;
	}
	
	public LoggingConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() { 
        return Meta;
    }
    
    /**
     * Performs a modification request to the millisecond timestamp setting
     * @param 		request modification request for the millisecond timestamp setting
     * @param 		nb		the name binding associated with this class
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    	// Only replace attributes are examined. Other kinds of modification in the request are
    	// ignored.
    	AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
    	RpcDocument document = null;
    	
    	if (replaceAttrs != null) {
    		Attribute milliTimestampAttr = replaceAttrs.get(AttributeId.millisecondTimestampEnabled);
    		// If the attribute is absent or its value is null, nothing is sent and the call does
    		// nothing.
    		if (milliTimestampAttr != null && milliTimestampAttr.getAttrValue() != null) {
    			// The value must be a Boolean, otherwise the cast throws ClassCastException.
    			boolean milliTimestampValue = ((Boolean)milliTimestampAttr.getAttrValue()).booleanValue();
        		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        		if (milliTimestampValue) {
        			document.addNewRpc().addNewLogging().addNewMillisecondTimestamp();
        		} else {
        			// False is sent as the negated ("no") form of the same command.
        			document.addNewRpc().addNewLogging().addNewNo().addNewMillisecondTimestamp();
        		}
        		// The new value goes along as the text "true" or "false", together with the
        		// attribute id.
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.millisecondTimestampEnabled , milliTimestampValue + "");
    		}
    	}
    }
	
	/**
     * Retrieves the router logging configuration
     * @param 		request the retrieve request
     * @param 		nb the NB of the ManagedObjectClass being retrieved
     * @param 		retList the list of objects that is to be retrieved and returned from the SEMP method
     */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException  {
		DistinguishedName dn = request.getManagedObjectInstance();
		validateDefaultDN(dn, nb);
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	document.addNewRpc().addNewShow().addNewLogging().addNewConfig();
    	
    	SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    	RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    	AttributeList attrs = new AttributeList();
    	// The null placeholder means the attribute is reported even when the reply has no config
    	// element. When config is present, the real value is added after it under the same id.
    	attrs.add(AttributeId.millisecondTimestampEnabled,  NullAttributeValue.onlyInstance);
    	if (replyDocument.getRpcReply().getRpc().getShow().getLogging().isSetConfig()) {
    		attrs.add(AttributeId.millisecondTimestampEnabled,  Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getLogging().getConfig() .getMillisecondTimestampEnabled()));
    	}
    	retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
