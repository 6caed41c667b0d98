/*
 * Manages the router's single SSL configuration object through SEMP: it reads the server
 * certificate, the TLS session timeout and the allowed TLS versions, sets the timeout and the TLS
 * 1.0 allowance, and clears SSL statistics. getObjectSummaries and getObject each send a
 * server-certificate show request and then call addTlsSessionTimeoutAttribute and
 * addTlsVersionAttribute, which each send a request of their own, so one get costs three round
 * trips. getObject uses the detailed view and also fills in the certificate chain. performRequest
 * may send up to two set requests, one for the timeout and one for TLS 1.0, each in its own
 * document. The static Meta ties the object to CurrentData and declares the clearStats action.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.CertificateChainType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class SSLConfig extends JSEMPObject implements
		com.dorlavan.im.objects.router.SSLConfig {

	/**
	 * Shared by every instance and returned by getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// One name-binding row: a label, the parent class CurrentData, the parent's id attribute,
		// and two null entries.
		Object[][] nbMappings = new Object[][] { { "CurrentData-SSLConfig",
				com.dorlavan.im.objects.common.CurrentData.class,
				AttributeId.currentDataId,
				null,
				null }
		};

		meta.add(com.dorlavan.im.objects.router.SSLConfig.class, nbMappings);

		// The id attribute is registered with the extra value "0".
		meta.add(newAttributeMetadata(AttributeId.sslConfigId,
				0, "0"));
		meta.add(newAttributeMetadata(AttributeId.fileName,
				2));
		meta.add(newAttributeMetadata(AttributeId.configurationTime,
				2));
		meta.add(newAttributeMetadata(AttributeId.certificateContent,
				2));
		meta.add(newAttributeMetadata(AttributeId.chainedCertificates,
				2));
		meta.add(newAttributeMetadata(AttributeId.tlsTimeout,
				38));
		meta.add(newAttributeMetadata(AttributeId.tlsVersion,
				2));
		meta.add(newAttributeMetadata(AttributeId.allowTlsOnePointZero,
				6));

		// performAction accepts only this action name.
		meta.add(new ActionMetadata("clearStats"));

		return meta;
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	protected SSLConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		// Any other action name throws UnsupportedOperationException; a successful clearStats
		// returns null.
		if (action.getName().equals("clearStats")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			document.addNewRpc().addNewClear().addNewStats().addNewSsl();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
			
			return null;
		} else {
			throw new UnsupportedOperationException(action.getName());
		}
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The summary request has no detail element, so the chain attributes are left out here.
		document.addNewRpc().addNewShow().addNewSsl().addNewServerCertificate();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		RpcReplyDocument.RpcReply.Rpc.Show.Ssl.ServerCertificate serverCertificate = replyDocument.getRpcReply().getRpc().getShow().getSsl().getServerCertificate();
		
		// Get the server certificate details
		AttributeList attrList = new AttributeList();
		// An absent filename is reported as the null value, so the attribute is always present.
		if (serverCertificate.isSetFilename()) {
			attrList.add(AttributeId.fileName, serverCertificate.getFilename());
		} else {
			attrList.add(AttributeId.fileName, NullAttributeValue.onlyInstance);
		}
		if (serverCertificate.isSetConfigurationTime()) {
			// If converting the time throws, the attribute becomes the null value and the summary
			// still completes; getObject has no such guard.
			try { 
				attrList.add(AttributeId.configurationTime, serverCertificate.getConfigurationTime().getTime());
			} catch (Exception e) {
				attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
			}
		} else {
			attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
		}

		// Each helper sends its own show request and appends its attributes, timeout first and TLS
		// versions second.
		this.addTlsSessionTimeoutAttribute(attrList);
		this.addTlsVersionAttribute(attrList);
		
		// The DN is built from the parent instance and these attributes, using Meta.
		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	/**
	 * Fills tlsVersion and allowTlsOnePointZero from a show allow-tls-version request;
	 * allowTlsOnePointZero is always added, and it is false when the element is absent or the
	 * version list is empty.
	 */
	private void addTlsVersionAttribute(AttributeList attrList) throws IMException {
		// Get the Allowed TLS versions
		boolean allowTlsOnePointZero = false;
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewSsl().addNewAllowTlsVersion();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		if (replyDocument.getRpcReply().getRpc().getShow().getSsl().isSetAllowTlsVersion()) {
			RpcReplyDocument.RpcReply.Rpc.Show.Ssl.AllowTlsVersion allowTlsVersion = replyDocument.getRpcReply().getRpc().getShow().getSsl().getAllowTlsVersion();
			// The versions are joined with ", ", so ["1.0", "1.1", "1.2"] gives "1.0, 1.1, 1.2".
			attrList.add(AttributeId.tlsVersion, StringUtils.join(allowTlsVersion.getVersionArray(), ", "));
			if (allowTlsVersion.getVersionArray().length > 0) {
				// Only the first listed version is checked: ["1.0", "1.2"] gives true, while
				// ["1.1", "1.0"] gives false.
				allowTlsOnePointZero = allowTlsVersion.getVersionArray()[0].equals("1.0");
			}
		} else {
			attrList.add(AttributeId.tlsVersion, NullAttributeValue.onlyInstance);
		}

		attrList.add(AttributeId.allowTlsOnePointZero, Boolean.valueOf(allowTlsOnePointZero));
	}

	/**
	 * Stores the session timeout as a Long; if the reply has no timeout element the value is 0.
	 */
	private void addTlsSessionTimeoutAttribute(AttributeList attrList) throws IMException {
		// Get the TLS Timeout value
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewShow().addNewSsl().addNewTlsSessionTimeout();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		RpcReplyDocument.RpcReply.Rpc.Show.Ssl.TlsSessionTimeout timeout = replyDocument.getRpcReply().getRpc().getShow().getSsl().getTlsSessionTimeout();
		long timeoutValue = 0;
		if (timeout != null) {
			timeoutValue = timeout.getTlsSessionTimeout();
		}
		attrList.add(AttributeId.tlsTimeout, Long.valueOf(timeoutValue));
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		// The detail element asks for the certificate chain read below.
		document.addNewRpc().addNewShow().addNewSsl().addNewServerCertificate().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		RpcReplyDocument.RpcReply.Rpc.Show.Ssl.ServerCertificate serverCertificate = replyDocument.getRpcReply().getRpc().getShow().getSsl().getServerCertificate();
		
		// Get the server certificate details
		AttributeList attrList = new AttributeList();
		if (serverCertificate.isSetFilename()) {
			attrList.add(AttributeId.fileName, serverCertificate.getFilename());
		} else {
			attrList.add(AttributeId.fileName, NullAttributeValue.onlyInstance);
		}
		if (serverCertificate.isSetConfigurationTime()) {
			attrList.add(AttributeId.configurationTime, serverCertificate.getConfigurationTime().getTime());
		} else {
			attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
		}

		// Null defaults come first so that both chain attributes always exist; a chain in the
		// reply adds them again with reply values.
		attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
		if (serverCertificate.isSetCertificateChain()) {
			if (serverCertificate.getCertificateChain().isSetCertificateContent()) {
				attrList.add(AttributeId.certificateContent, serverCertificate.getCertificateChain().getCertificateContent());
			}

			// A LinkedHashSet keeps the chained certificates in reply order.
			LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
			attrList.add(AttributeId.chainedCertificates, certificates);
			
			int num = serverCertificate.getCertificateChain().sizeOfChainedCertificateArray();
			if (num > 0) {
				for (int i=0; i<num; i++) {
					CertificateChainType.ChainedCertificate cert = serverCertificate.getCertificateChain().getChainedCertificateArray(i);
					// Each entry pairs its chain depth, converted to an int, with its content.
					certificates.add(new ChainedCertificate(
							cert.getChainDepth().intValue(), 
							cert.getCertificateContent()));
				}
			}
		}

		this.addTlsSessionTimeoutAttribute(attrList);
		this.addTlsVersionAttribute(attrList);

		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		 // The replace and set-to-default lists from the same request drive both settings below.
		 AttributeList replaceAttrs =
		 request.getModificationList().getReplaceAttributes();

		 Set<?> setToDefaultIds =
		 request.getModificationList().getSetToDefaultAttributes();
		 // Set-to-default wins over a replace value for the timeout: when both are present, only
		 // the "no tls-session-timeout" form is sent.
		 if (setToDefaultIds.contains(AttributeId.tlsTimeout)) {
			 document.addNewRpc().addNewSsl().addNewNo().addNewTlsSessionTimeout();
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					 AttributeId.tlsTimeout, "");
		 } else if (null != replaceAttrs.get(AttributeId.tlsTimeout)) {
			 Attribute attrib = replaceAttrs.get(AttributeId.tlsTimeout);
			 // The replace value must be a Long; it is sent as int seconds, so 3600L becomes 3600.
			 document.addNewRpc().addNewSsl().addNewTlsSessionTimeout().setSeconds(((Long) attrib.getAttrValue()).intValue());
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					 AttributeId.tlsTimeout, attrib.getAttrValue());
		 }
		 
		// A fresh document keeps the TLS 1.0 request apart from the timeout request already sent.
		document = IM_SEMPProtocolTRAdapterd36.newDocument();
		if (null != replaceAttrs.get(AttributeId.allowTlsOnePointZero)) {
			Attribute attrib = replaceAttrs
					.get(AttributeId.allowTlsOnePointZero);
			// True sends allow-tls-version-1.0, and false sends its "no" form; when the attribute
			// is not in the replace list, nothing is sent.
			if ((Boolean) attrib.getAttrValue()) {
				document.addNewRpc().addNewSsl().addNewAllowTlsVersion10();
			} else {
				document.addNewRpc().addNewSsl().addNewNo().addNewAllowTlsVersion10();
			}
			try {
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.allowTlsOnePointZero, attrib.getAttrValue());
			} catch (ProcessingFailureException e) {
			}
		}
	}

}
