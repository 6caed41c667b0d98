/*
 * Maps the router's single compression configuration onto a managed object over SEMP. getObject
 * sends a show-compression RPC and turns the reply into the mode, work-queue depth and
 * error-counter attributes. performRequest turns a replaced compressMode into a compression-mode
 * RPC, and performAction sends a clear-compression-stats RPC. Every request is a fresh RpcDocument
 * from IM_SEMPProtocolTRAdapterd35m1.newDocument, sent through the inherited m_protocolAdapter.
 * The static Meta declares the same attributes and the one action, so the names in the metadata
 * and in the handlers must agree.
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
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Compression configuration object.
 *   Get operations: GetRequest for single-instance (All attributes must be returned)
 *   Modify: compression mode
 * 	 Actions: clearStats
 * SEMP Support: <show><compression>
 */
public class CompressionConfig extends JSEMPObject implements com.dorlavan.im.objects.router.CompressionConfig {
	    // Compression mode tokens
	    
	    private static final String OPTIMIZE_FOR_SIZE = "optimize-for-size";
	    /**
	     * These tokens serve both as the allowed values for compressMode and as the values
	     * compared in replaceConfigAttrs. Both uses depend on the same strings.
	     */
	    private static final String OPTIMIZE_FOR_SPEED = "optimize-for-speed";

		//
		// Metadata impl
		//
		public static ManagedObjectMetadata Meta = InitializeMeta();

		/**
		 * Runs only through the Meta field initializer, so the metadata exists before any instance
		 * can answer getMetadata.
		 */
		private static ManagedObjectMetadata InitializeMeta() {
			ManagedObjectMetadata meta = new ManagedObjectMetadata();
	     	// There is a single instance, with id default "0". getObject checks requests against
	     	// the default DN.
	     	meta.add(newAttributeMetadata(AttributeId.compressConfigId, 0, "0"));
	     	AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.compressMode, 6);
	     	String[] modeValues = {OPTIMIZE_FOR_SIZE, OPTIMIZE_FOR_SPEED};
	     	// Limits compressMode to the two mode tokens. replaceConfigAttrs depends on this,
	     	// because it treats any other value as speed.
	     	attrMeta.getFacetMetadata().add(0, modeValues);
	     	meta.add(attrMeta);
	     	// The queue depths and error counters are only ever filled by getObject;
	     	// replaceConfigAttrs looks at compressMode alone, so replacing any of these sends
	     	// nothing.
	     	meta.add(newAttributeMetadata(AttributeId.workQDepthCurr, 2));
	     	meta.add(newAttributeMetadata(AttributeId.workQDepthHwm, 2));
	     	meta.add(newAttributeMetadata(AttributeId.compressErrCount, 2));
	     	meta.add(newAttributeMetadata(AttributeId.uncompressErrCount, 2));
	     	// clearStats is the only action registered, and it is the only name performAction
	     	// accepts.
	     	meta.add(new ActionMetadata("clearStats"));
			return meta;
		}
		/**
		 * The adapter is handed to the JSEMPObject base, and every send below goes through the
		 * inherited m_protocolAdapter.
		 */
		public CompressionConfig(IM_SEMPProtocolAdapter protocolAdapter) {
			super(protocolAdapter);
		}
		
	    @Override
	    public ManagedObjectMetadata getMetadata() {
	    	return Meta;
	    }

	    /**
	     * Actions =========================================================
	     */
	     @Override
	     public Object performAction(IMAction action, NameBinding nb)
	            throws IMException {
	        // Only clearStats is handled. The name must match the action registered in Meta.
	        if (action.getName().equals("clearStats")) {
	            // The chain rpc, clear, compression, stats builds the nested clear-stats request
	            // in one fresh document for each call.
	            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
	        	document.addNewRpc().addNewClear().addNewCompression().addNewStats();
	        // Send request
	            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
	            // The action has no result to return.
	            return null;
	        }
	        else {
	            // Any other name ends here before a document is built, so nothing is sent to the
	            // router.
	            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");              
	        }
	    }

	    /**
	     * Modify ===========================================================
	     */
	    @Override
	    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
			// replaceConfigAttrs searches this list for compressMode and ignores everything else
			// in it.
			AttributeList attrs = request.getModificationList().getReplaceAttributes();
			// Only the replace list of the modification is read. Any other kinds of change in the
			// request are not applied.
			replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
	    }

	    /** 
	     * Apply configuration changes.
	     */
	    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
	        
	        // The document stays null when compressMode is absent. In that case nothing is sent
	        // and the call does nothing.
	        RpcDocument document = null;
	        
	        // Update compression mode
	        Attribute compressModeAttr = attrs.get(AttributeId.compressMode);
	        // For example, a replace list holding compressMode = optimize-for-size builds rpc,
	        // compression, mode, optimize-for-size and sends it. A list without compressMode
	        // returns without sending a request.
	        if (compressModeAttr != null ) {
	            
	            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
	            // Any value other than optimize-for-size selects optimize-for-speed.
	            if (compressModeAttr.getAttrValue().equals(OPTIMIZE_FOR_SIZE)) {
	            	// The comparison matches only when the value equals the lower-case String
	            	// token exactly. sendSet is then given the attribute's own value, not the
	            	// token.
	            	document.addNewRpc().addNewCompression().addNewMode().addNewOptimizeForSize();
	            }
	            else {
	            	document.addNewRpc().addNewCompression().addNewMode().addNewOptimizeForSpeed();
	            }
	            
	            // Update attribute on router
	            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressMode, compressModeAttr.getAttrValue());
	        }	        
	    }

	    /**
	     * Non Metadata Operations =========================================
	     */
	    @Override
	    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {	        
	        // Validate the DN
	        DistinguishedName dn = request.getManagedObjectInstance();
	        // The DN is checked before any request reaches the router.
	        validateDefaultDN(dn, nb);

	        // Prepare request
	        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();  // <rpc/>
	        // A show element holding only compression asks for the whole compression summary; the
	        // reply is read from the matching rpc-reply, rpc, show, compression path.
	        document.addNewRpc().addNewShow().addNewCompression();

	        // Send request
	        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	        // The cast assumes the adapter returns an RpcReplyDocument of this schema; any other
	        // document type raises ClassCastException here.
	        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	        
	        // Add attributes to the returned object
	        AttributeList attrs = new AttributeList();
	        RpcReplyDocument.RpcReply.Rpc.Show.Compression info = replyDocument.getRpcReply().getRpc().getShow().getCompression();
	        // The mode string from the reply is passed through without mapping to the tokens
	        // above.
	        attrs.add(AttributeId.compressMode, info.getCompressionMode());
	        // Queue depths are boxed as Integer and error counters as Long, so consumers see
	        // different numeric types for these attributes.
	        attrs.add(AttributeId.workQDepthCurr, Integer.valueOf(info.getWorkQueueDepthCurrent()));
	        attrs.add(AttributeId.workQDepthHwm, Integer.valueOf(info.getWorkQueueDepthHwm()));
	        // The error counters are optional in the reply. When one is absent, a null value is
	        // added so that every counter attribute is always present.
	        if (info.isSetCompressErrorCount()) {
	            attrs.add(AttributeId.compressErrCount, Long.valueOf(info.getCompressErrorCount()));    
	        }
	        else {
	            // NullAttributeValue.onlyInstance is a static marker for a missing value, used in
	            // place of Java null.
	            attrs.add(AttributeId.compressErrCount, NullAttributeValue.onlyInstance);
	        }
	        if (info.isSetDecompressErrorCount()) {
	            attrs.add(AttributeId.uncompressErrCount, Long.valueOf(info.getDecompressErrorCount()));
	        }
	        else {
	            attrs.add(AttributeId.uncompressErrCount, NullAttributeValue.onlyInstance);
	        }
	        // Create the managed object and add it to the return list
	        retList.add(new ManagedObjectDetails(nb, dn, attrs));
	    }	
}
