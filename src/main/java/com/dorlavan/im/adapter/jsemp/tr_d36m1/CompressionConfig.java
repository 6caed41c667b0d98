/*
 * Presents the router's compression setting and counters as one managed object over SEMP.
 * getObject sends a show compression request and maps the reply into mode, work-queue depths and
 * error counts. performRequest turns a replaced compressMode into a compression mode set request.
 * performAction sends a clear compression stats request for the clearStats action. The static
 * Meta, built once, declares the attributes, the two allowed mode strings and the action.
 */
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
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class CompressionConfig extends JSEMPObject implements
                com.dorlavan.im.objects.router.CompressionConfig {

        static public ManagedObjectMetadata Meta = InitializeMeta();

        private static ManagedObjectMetadata InitializeMeta() {
                ManagedObjectMetadata meta = new ManagedObjectMetadata();
            
                meta.add(newAttributeMetadata(AttributeId.compressConfigId, 0, "0"));
                
                AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.compressMode, 6);
                // These two facet strings are the same constants replaceConfigAttrs compares
                // against when it picks which mode element to build.
                String[] modeValues = {OPTIMIZE_FOR_SIZE, OPTIMIZE_FOR_SPEED};
                attrMeta.getFacetMetadata().add(0, modeValues);
                meta.add(attrMeta);
                
                meta.add(newAttributeMetadata(AttributeId.workQDepthCurr, 2));
                meta.add(newAttributeMetadata(AttributeId.workQDepthHwm, 2));
                meta.add(newAttributeMetadata(AttributeId.compressErrCount, 2));
                meta.add(newAttributeMetadata(AttributeId.uncompressErrCount, 2));
                
                // clearStats is the only action name performAction handles.
                meta.add(new ActionMetadata("clearStats"));

                return meta;
        }
        
        public ManagedObjectMetadata getMetadata() {
                return Meta;
        }

        public CompressionConfig(IM_SEMPProtocolAdapter protocolAdapter) {
                super(protocolAdapter);
        }
        
        /**
         * Returns null after sending the clear stats request. Any other action name throws
         * UnsupportedOperationException, which is unchecked rather than an IMException.
         */
        public Object performAction(IMAction action, NameBinding nb) throws IMException {
            
            if (action.getName().equals("clearStats")) {
                // Prepare request for clear statistics
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewClear().addNewCompression().addNewStats();
                m_protocolAdapter.sendAction(
                        new SEMPProtocolRequest(document), "clearStats");
                return null;
            }

            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }
        
        @Override
        public void performRequest(IMSetRequest request, NameBinding nb)
                        throws IMException {
          // Only replace-type modifications are applied; they are handed to replaceConfigAttrs
          // together with the target DN.
          AttributeList attrs = request.getModificationList().getReplaceAttributes();
        
          replaceConfigAttrs(request.getManagedObjectInstance(), attrs);  
        }
        
        private static final String OPTIMIZE_FOR_SIZE   = "optimize-for-size";
        private static final String OPTIMIZE_FOR_SPEED  = "optimize-for-speed";
        
        /**
         * Acts only on compressMode. Without that attribute no document is built and nothing is
         * sent, and any other attributes in the list are ignored. The dn argument is not read
         * here.
         */
        protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
            RpcDocument document = null;

            Attribute compressModeAttr = attrs.get(AttributeId.compressMode);
            if (compressModeAttr != null) {
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                // A value equal to optimize-for-size builds the size element; any other value,
                // including optimize-for-speed, builds the speed element.
                if (compressModeAttr.getAttrValue().equals(OPTIMIZE_FOR_SIZE)) {
                    document.addNewRpc().addNewCompression().addNewMode().addNewOptimizeForSize();
                }
                else {
                    document.addNewRpc().addNewCompression().addNewMode().addNewOptimizeForSpeed();
                }
                // The attribute id and the requested value travel with the request to sendSet.
                m_protocolAdapter.sendSet(
                        new SEMPProtocolRequest(document), 
                        AttributeId.compressMode, 
                        compressModeAttr.getAttrValue());                
            }
        }
            
        @Override
        public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
                        throws IMException {
            
            DistinguishedName dn = request.getManagedObjectInstance();
            // Runs before the SEMP get, so the DN is checked against nb ahead of any device
            // traffic.
            validateDefaultDN(dn, nb);

            // Prepare request for Compression Mode Details
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewShow().addNewCompression();
            
            // SEMP Get performed 
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(
                            new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
  
            AttributeList attrs = new AttributeList();
            
            RpcReplyDocument.RpcReply.Rpc.Show.Compression info = replyDocument.getRpcReply().getRpc().getShow().getCompression();
            
            attrs.add(AttributeId.compressMode, info.getCompressionMode());
            // The queue depths are wrapped as Integer, while the error counters below are wrapped
            // as Long.
            attrs.add(AttributeId.workQDepthCurr, Integer.valueOf(info.getWorkQueueDepthCurrent()));
            attrs.add(AttributeId.workQDepthHwm, Integer.valueOf(info.getWorkQueueDepthHwm()));
            
            // Both error counters are optional in the reply; a missing one is stored as
            // NullAttributeValue, so the list always holds all five reported attributes.
            if (info.isSetCompressErrorCount()) {
                attrs.add(AttributeId.compressErrCount, Long.valueOf(info.getCompressErrorCount()));
            }
            else {
                attrs.add(AttributeId.compressErrCount, NullAttributeValue.onlyInstance );
            }
            if (info.isSetDecompressErrorCount()) {
                attrs.add(AttributeId.uncompressErrCount, Long.valueOf(info.getDecompressErrorCount()));
            }
            else {
                attrs.add(AttributeId.uncompressErrCount, NullAttributeValue.onlyInstance );
            }
            
            // The single result is reported under the request DN as given.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
}
