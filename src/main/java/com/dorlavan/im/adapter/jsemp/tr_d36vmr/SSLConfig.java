/*
 * Represents the router's SSL server configuration as a single managed object. A read merges
 * several separate SEMP show requests sent through the protocol adapter: one for the server
 * certificate (with detail in getObject), one for the TLS session timeout and one for the allowed
 * TLS versions. These results go into one attribute list. performRequest writes the timeout and
 * the TLS 1.0 allowance as separate set RPCs, and performAction supports one action, clearStats,
 * which sends a clear/stats/ssl RPC. Meta also declares a CurrentData child binding beneath this
 * object.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.CertificateChainType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class SSLConfig extends JSEMPObject implements com.dorlavan.im.objects.router.SSLConfig
{
	/**
	 * Shared by getMetadata and by getObjectSummaries, which passes it to nb.getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// One name-binding row that places a CurrentData child, named "CurrentData-SSLConfig" and
		// keyed by currentDataId, under this class; the last two columns are left null.
		Object nbEntries[][] = { 
			{"CurrentData-SSLConfig", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
		};
		meta.add(com.dorlavan.im.objects.router.SSLConfig.class, nbEntries);
		meta.add(newAttributeMetadata(AttributeId.sslConfigId, 0, "0"));  	// key
		meta.add(newAttributeMetadata(AttributeId.fileName, 2));    		// non key
		meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
		meta.add(newAttributeMetadata(AttributeId.certificateContent, 2));
		meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));
		meta.add(newAttributeMetadata(AttributeId.tlsTimeout, 38));
		meta.add(newAttributeMetadata(AttributeId.tlsVersion, 2));
		meta.add(newAttributeMetadata(AttributeId.allowTlsOnePointZero, 6));

		meta.add(new ActionMetadata("clearStats"));
		return meta;
	}

	protected SSLConfig(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
	    return Meta;
	}
	
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException 
	{
    	// clearStats returns null because the action yields no value; any other action name throws
    	// UnsupportedOperationException.
    	if (action.getName().equals("clearStats"))
    	{
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    		document.addNewRpc().addNewClear().addNewStats().addNewSsl();
    		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
    		return null;
    	}

    	throw new UnsupportedOperationException(action.getName());
	}
	
	/**
	 * Seems we only have one of these... Not a whole lot to display
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request,NameBinding nb,List<ManagedObjectDetails> retList) throws IMException 
	{
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewSsl().addNewServerCertificate();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		RpcReplyDocument.RpcReply.Rpc.Show.Ssl.ServerCertificate serverCertificate = replyDocument.getRpcReply().getRpc().getShow().getSsl().getServerCertificate();

		AttributeList attrList = new AttributeList();
		// Each isSet check turns a field missing from the reply into NullAttributeValue, so the
		// attribute is always present in the list.
		if (serverCertificate.isSetFilename())
		{
			attrList.add(AttributeId.fileName, serverCertificate.getFilename());
		}
		else
		{
			attrList.add(AttributeId.fileName, NullAttributeValue.onlyInstance);
		}
		if (serverCertificate.isSetConfigurationTime())
		{

			// Any exception from converting the configuration time is caught and reported as a
			// null value here, whereas getObject lets the same conversion propagate.
			try {
				attrList.add(AttributeId.configurationTime, serverCertificate.getConfigurationTime().getTime());
			} catch (Exception e) {
				attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
			}
		}
		else
		{
			attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
		}

		// Each helper sends its own request, so one summary costs three round trips to the device.
		addTlsSessionTimeoutAttribute(attrList);

		addTlsVersionAttribute(attrList);
		
		// No filter is applied, so this always adds exactly one entry.
		DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	private void addTlsVersionAttribute(AttributeList attrList) throws IMException {

		boolean allowTlsOnePointZero = false;
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewSsl().addNewAllowTlsVersion();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().getSsl().isSetAllowTlsVersion()) {
			RpcReplyDocument.RpcReply.Rpc.Show.Ssl.AllowTlsVersion allowTlsVersion = replyDocument.getRpcReply().getRpc().getShow().getSsl().getAllowTlsVersion();

			// Versions are joined with a comma and space: a reply of "1.0","1.1","1.2" gives "1.0,
			// 1.1, 1.2" and sets allowTlsOnePointZero true, while "1.2","1.0" gives false.
			attrList.add(AttributeId.tlsVersion, StringUtils.join(allowTlsVersion.getVersionArray(), ", "));

			if (allowTlsVersion.getVersionArray().length > 0) {
				// Only the first listed version is checked
				allowTlsOnePointZero = allowTlsVersion.getVersionArray()[0].equals("1.0");
			}
		} else {
			attrList.add(AttributeId.tlsVersion, NullAttributeValue.onlyInstance);
		}
		// Always added; it stays false when the allowed-version element is absent or lists no
		// versions.
		attrList.add(AttributeId.allowTlsOnePointZero, allowTlsOnePointZero);	
	}

	private void addTlsSessionTimeoutAttribute(AttributeList attrList) throws IMException {
		RpcDocument document;
		SEMPProtocolResponse response;
		RpcReplyDocument replyDocument;
		long timeout;
		// Try to avoid NullPointer Exceptions...
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewSsl().addNewTlsSessionTimeout();

		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument) response.getDocument();

		RpcReplyDocument.RpcReply.Rpc.Show.Ssl.TlsSessionTimeout aTlsSessionTimeout =
				replyDocument.getRpcReply().getRpc().getShow().getSsl().getTlsSessionTimeout();
		// Defaults to 0 when the reply has no timeout element, and is stored as a long.
		timeout = 0;
		if (aTlsSessionTimeout != null) {
			timeout = aTlsSessionTimeout.getTlsSessionTimeout();
		}

		attrList.add(AttributeId.tlsTimeout, timeout);
	}

	/**
	 * Seems we only have one of these... Not a whole lot to display
	 */			
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException 
	{
    	DistinguishedName dn = request.getManagedObjectInstance();
		
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The detail element is needed for the reply to carry the certificate chain read below.
		document.addNewRpc().addNewShow().addNewSsl().addNewServerCertificate().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		RpcReplyDocument.RpcReply.Rpc.Show.Ssl.ServerCertificate serverCertificate = replyDocument.getRpcReply().getRpc().getShow().getSsl().getServerCertificate();
		
		AttributeList attrList = new AttributeList();
		if (serverCertificate.isSetFilename())
		{
			attrList.add(AttributeId.fileName, serverCertificate.getFilename());
		}
		else
		{
			attrList.add(AttributeId.fileName, NullAttributeValue.onlyInstance);
		}
		if (serverCertificate.isSetConfigurationTime())
		{
			attrList.add(AttributeId.configurationTime, serverCertificate.getConfigurationTime().getTime());
		}
		else
		{
			attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
		}

		// Placeholders so both attributes exist even without a chain; the branch below adds real
		// values when a chain is present.
		attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
		
		if (serverCertificate.isSetCertificateChain())
		{
			if (serverCertificate.getCertificateChain().isSetCertificateContent())
			{
				attrList.add(AttributeId.certificateContent, serverCertificate.getCertificateChain().getCertificateContent());
			}
			
			LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>(); 
			attrList.add(AttributeId.chainedCertificates, certificates);
			
			int num = serverCertificate.getCertificateChain().sizeOfChainedCertificateArray();
			if (num > 0)
			{
				for(int i=0; i<num; i++)
				{
					CertificateChainType.ChainedCertificate cert = serverCertificate.getCertificateChain().getChainedCertificateArray(i);
					certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));
				}
			}
		}

		// Timeout and TLS attributes are appended after the certificate attributes, each through
		// its own request.
		addTlsSessionTimeoutAttribute(attrList);
		addTlsVersionAttribute(attrList);

		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
	/**
	 * Modify
	 */					
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

		Set setToDefaultIds = request.getModificationList().getSetToDefaultAttributes();

		// A set-to-default request takes precedence over a replace value for the timeout; it sends
		// the "no" form with an empty string as the recorded value.
		if (setToDefaultIds.contains(AttributeId.tlsTimeout)) {
			// Set to default
			document.addNewRpc().addNewSsl().addNewNo().addNewTlsSessionTimeout();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tlsTimeout, "");
		} else if (null != replaceAttrs.get(AttributeId.tlsTimeout)) {
			Attribute attrib = replaceAttrs.get(AttributeId.tlsTimeout);
			// The replace value is expected to be a Long and is narrowed with intValue, so values
			// outside the int range do not survive unchanged.
			document.addNewRpc().addNewSsl().addNewTlsSessionTimeout().setSeconds(((Long)attrib.getAttrValue()).intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tlsTimeout, attrib.getAttrValue());
		}		

		// A new document keeps the TLS 1.0 request separate from the timeout request sent above.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		if (null != replaceAttrs.get(AttributeId.allowTlsOnePointZero)) {
			Attribute attrib = replaceAttrs.get(AttributeId.allowTlsOnePointZero);

			// The value is cast to Boolean: true sends the allow-tls-version-1.0 element and false
			// sends its "no" form.
			if ((((Boolean)attrib.getAttrValue()).booleanValue() == true)) {
				document.addNewRpc().addNewSsl().addNewAllowTlsVersion10();
			} else {
				document.addNewRpc().addNewSsl().addNewNo().addNewAllowTlsVersion10();
			}

			try {
				// Only ProcessingFailureException is swallowed; any other IMException from sendSet
				// still propagates to the caller.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTlsOnePointZero, attrib.getAttrValue());
			} catch (ProcessingFailureException e) {
				// Processing failures for this option are ignored
			}
		}

	}	
}
