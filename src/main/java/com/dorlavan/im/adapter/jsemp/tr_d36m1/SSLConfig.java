/*
 * Exposes the router's SSL server-certificate settings as one managed object, read and written
 * over SEMP. Each read sends a server-certificate show request, then two more through
 * addTlsSessionTimeoutAttribute and addTlsVersionAttribute, so one get costs three round trips.
 * getObject also asks for detail so it can add the certificate chain. performRequest turns set
 * requests on the TLS session timeout and the TLS 1.0 allowance into SEMP ssl commands, and
 * performAction handles clearStats. The static Meta holds the attributes, a name binding under
 * CurrentData and the action, and it is used again when the summary DN is built.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ChainedCertificate;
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

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import sempSchemaTrD36m1.CertificateChainType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class SSLConfig extends JSEMPObject implements com.dorlavan.im.objects.router.SSLConfig
{
    
        public static ManagedObjectMetadata Meta = InitializeMeta();
        
        private static ManagedObjectMetadata InitializeMeta()
        {
            ManagedObjectMetadata meta = new ManagedObjectMetadata();

            // Default instance value for sslConfigId; the shown code reads and writes one
            // configuration without selecting an instance.
            final String DEFAULT_INST = "0";

    		// A single binding row places this class under CurrentData, keyed by currentDataId,
    		// with the last two entries left null.
    		Object nbInfo[][] = new Object[][]{
    				{"CurrentData-SSLConfig", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}};
    		meta.add(com.dorlavan.im.objects.router.SSLConfig.class, nbInfo);
    		

            meta.add(newAttributeMetadata(AttributeId.sslConfigId, 0, DEFAULT_INST));
            meta.add(newAttributeMetadata(AttributeId.fileName, 2));
            meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
            meta.add(newAttributeMetadata(AttributeId.certificateContent, 2));
            meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));
            meta.add(newAttributeMetadata(AttributeId.tlsTimeout, 38));
            meta.add(newAttributeMetadata(AttributeId.tlsVersion, 2));
            meta.add(newAttributeMetadata(AttributeId.allowTlsOnePointZero, 6));

            // clearStats is the only action declared, and it matches the one name performAction
            // accepts.
            meta.add(new ActionMetadata("clearStats"));

    		return meta;		
        }

        protected SSLConfig(IM_SEMPProtocolAdapter protocolAdapter) {
            super(protocolAdapter);
        }

        public ManagedObjectMetadata getMetadata() {
            return Meta;
        }
        
        public Object performAction(IMAction action, NameBinding nb) throws IMException
        {
        // The action name must match exactly; any other name falls through to
        // UnsupportedOperationException.
        if(action.getName().equals("clearStats")) {
        	
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // Sends a clear stats ssl command; the reply content is not read and the action
            // returns null.
            document.addNewRpc().addNewClear().addNewStats().addNewSsl();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
            return null;
        		
        }

        throw new UnsupportedOperationException(action.getName());
        }

        
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewServerCertificate();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        RpcReplyDocument.RpcReply.Rpc.Show.Ssl.ServerCertificate serverCertificate =
        		replyDocument.getRpcReply().getRpc().getShow().getSsl().getServerCertificate();

        AttributeList attrList = new AttributeList();
        // fileName is always present, as NullAttributeValue when the router reports no file.
        if(serverCertificate.isSetFilename())
            attrList.add(AttributeId.fileName,  serverCertificate.getFilename());
        else
            attrList.add(AttributeId.fileName, NullAttributeValue.onlyInstance);

        if(serverCertificate.isSetConfigurationTime())
        {
            // If reading the time throws, the attribute becomes NullAttributeValue instead of
            // failing the whole summary.
            try
            {
                attrList.add(AttributeId.configurationTime, serverCertificate.getConfigurationTime().getTime());
            }
            catch(Exception e)
            {
                attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
            }
        }
        else
        	attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
        
        // Each helper sends its own show request and appends its attributes to the same list.
        addTlsSessionTimeoutAttribute(attrList);
        addTlsVersionAttribute(attrList);
        
        // The DN comes from the requested instance plus the collected attributes, as Meta
        // describes.
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	private void addTlsVersionAttribute(AttributeList attrList) throws IMException {
		// Stays false when the reply has no allow-tls-version element or lists no versions.
		boolean allowTlsOnePointZero = false;
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewAllowTlsVersion();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
		if (replyDocument.getRpcReply().getRpc().getShow().getSsl().isSetAllowTlsVersion())
        {
        	RpcReplyDocument.RpcReply.Rpc.Show.Ssl.AllowTlsVersion allowTlsVersion = 
        		replyDocument.getRpcReply().getRpc().getShow().getSsl().getAllowTlsVersion();
        	// Versions are joined in reply order; for example, ["1.0", "1.1"] becomes "1.0, 1.1".
        	attrList.add(AttributeId.tlsVersion, StringUtils.join(allowTlsVersion.getVersionArray(), ", "));
        	// Only the first listed version is compared: ["1.0", "1.1"] gives true, and ["1.1",
        	// "1.2"] gives false.
        	if (allowTlsVersion.getVersionArray().length > 0)
        		allowTlsOnePointZero = allowTlsVersion.getVersionArray()[0].equals("1.0");
        }
        else
        {
        	attrList.add(AttributeId.tlsVersion, NullAttributeValue.onlyInstance);
        }

		// Always added, unlike tlsVersion, which can be NullAttributeValue.
		attrList.add(AttributeId.allowTlsOnePointZero, allowTlsOnePointZero);
	}

	private void addTlsSessionTimeoutAttribute(AttributeList attrList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewTlsSessionTimeout();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        RpcReplyDocument.RpcReply.Rpc.Show.Ssl.TlsSessionTimeout timeout = 
        		replyDocument.getRpcReply().getRpc().getShow().getSsl().getTlsSessionTimeout();

        // A missing timeout element is reported as 0 rather than as a null attribute.
        long timeoutValue = 0;
        if (timeout != null)
        	timeoutValue = timeout.getTlsSessionTimeout();
		attrList.add(AttributeId.tlsTimeout, timeoutValue);
	}

	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // The DN is taken straight from the request, with no lookup by name as in the
        // certificate-file reads.
        DistinguishedName dn = request.getManagedObjectInstance();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Detail asks the router to include the certificate chain read below.
        document.addNewRpc().addNewShow().addNewSsl().addNewServerCertificate().addNewDetail();
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        
        RpcReplyDocument.RpcReply.Rpc.Show.Ssl.ServerCertificate serverCertificate =
                replyDocument.getRpcReply().getRpc().getShow().getSsl().getServerCertificate();
        
        AttributeList attrList = new AttributeList();
        if(serverCertificate.isSetFilename())
            attrList.add(AttributeId.fileName, serverCertificate.getFilename());
        else
            attrList.add(AttributeId.fileName, NullAttributeValue.onlyInstance);
        
        if(serverCertificate.isSetConfigurationTime())
            attrList.add(AttributeId.configurationTime,  serverCertificate.getConfigurationTime().getTime());
        else
            attrList.add(AttributeId.configurationTime,  NullAttributeValue.onlyInstance);
        
        // Both chain attributes start as NullAttributeValue, and the block below adds reply values
        // only when a chain is present.
        attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
        if(serverCertificate.isSetCertificateChain())
        {
            if(serverCertificate.getCertificateChain().isSetCertificateContent())
                attrList.add(AttributeId.certificateContent, serverCertificate.getCertificateChain().getCertificateContent());
            // Added before it is filled; LinkedHashSet keeps reply order and drops duplicate
            // entries.
            LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
            attrList.add(AttributeId.chainedCertificates, certificates);
            int num = serverCertificate.getCertificateChain().sizeOfChainedCertificateArray();
            if (num > 0)
            {
                for (int i=0; i < num; i++) 
                {
                    CertificateChainType.ChainedCertificate cert = serverCertificate.getCertificateChain().getChainedCertificateArray(i);
                    certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(),
                    cert.getCertificateContent()));
                }
            }
        }
        // The TLS attributes are appended after the certificate ones, which costs two more
        // requests.
        addTlsSessionTimeoutAttribute(attrList);
        addTlsVersionAttribute(attrList);
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        Set<?> setToDefaultIds = request.getModificationList().getSetToDefaultAttributes();
        
        // Set-to-default takes priority: when tlsTimeout appears in both lists, only the no
        // tls-session-timeout command is sent.
        if (setToDefaultIds.contains(AttributeId.tlsTimeout)) {
            document.addNewRpc().addNewSsl().addNewNo().addNewTlsSessionTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tlsTimeout, "");
        } else if (null != replaceAttrs.get(AttributeId.tlsTimeout)) {
            Attribute attrib = replaceAttrs.get(AttributeId.tlsTimeout);
            // The value must be a Long and is narrowed to int seconds; for example, 300L becomes
            // 300.
            document.addNewRpc().addNewSsl().addNewTlsSessionTimeout().setSeconds(((Long) attrib.getAttrValue()).intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tlsTimeout, attrib.getAttrValue());
        }

        // A new document is needed because the first one may already hold an rpc element, and the
        // TLS 1.0 change goes out as a separate request.
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // True sends allow-tls-version-1.0 and false sends its no form.
        if (null != replaceAttrs.get(AttributeId.allowTlsOnePointZero)) {
            Attribute attrib = replaceAttrs.get(AttributeId.allowTlsOnePointZero);
            if ((Boolean)attrib.getAttrValue()) {
            	document.addNewRpc().addNewSsl().addNewAllowTlsVersion10();
            } else {
            	document.addNewRpc().addNewSsl().addNewNo().addNewAllowTlsVersion10();
            }
            // Only ProcessingFailureException is caught here, so other IMExceptions from sendSet
            // still reach the caller.
            try {
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTlsOnePointZero, attrib.getAttrValue());
            } catch (ProcessingFailureException pfe) {
            	// A failure to change this setting is ignored.
            }
        }
	}
}
