/*
 * Exposes the SSL certificate files held on the router as managed objects by building SEMP
 * show/ssl/certificate-files RPC documents, sending them through the protocol adapter and turning
 * each returned certificate-file entry into an attribute list. getObjectSummaries lists files,
 * optionally narrowed to one filename taken from the request filter, and reports only name,
 * certificate and private key for each. getObject asks for detail on the one file named by the
 * request's distinguished name and adds the password and certificate-chain attributes. Both
 * methods read the shared static Meta, which the summary path also uses to build each entry's
 * distinguished name.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ChainedCertificate;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD36vmr.CertificateChainType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class SSLCertificateFile extends JSEMPObject implements com.dorlavan.im.objects.router.SSLCertificateFile
{
	/**
	 * Built once at class load; getMetadata returns it and getObjectSummaries passes it to
	 * nb.getDN, so the DN is derived against the same attribute set declared here.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.sslCertificateFileId, 0));
		meta.add(newAttributeMetadata(AttributeId.fileName, 2));
		meta.add(newAttributeMetadata(AttributeId.certificate, 2));
		meta.add(newAttributeMetadata(AttributeId.privateKey, 2));
		meta.add(newAttributeMetadata(AttributeId.privateKeyPassword, 2));
		meta.add(newAttributeMetadata(AttributeId.certificateContent, 2));
		meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));
		return meta;
	}

	public SSLCertificateFile(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
	    return Meta;
	}
	
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
    	// The filter value may be null; a null or empty name leaves the filename element unset, so
    	// the request is not narrowed to a single file.
    	String fileName = (String) getAttributeFromFilter(request, AttributeId.fileName);
    	
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewSsl().addNewCertificateFiles();
		if (fileName != null && fileName.length() > 0)
		{
			document.getRpc().getShow().getSsl().getCertificateFiles().setFilename(fileName);
		}
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// A count of zero adds nothing to retList and raises no error, so an empty listing is a
		// normal result.
		int numFiles = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().sizeOfCertificateFileArray();
		for(int i=0; i < numFiles; i++)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Ssl.CertificateFiles.CertificateFile fileInfo = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().getCertificateFileArray(i);
			
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.fileName, fileInfo.getFilename());
			attrs.add(AttributeId.certificate, fileInfo.getCertificate());
			attrs.add(AttributeId.privateKey, fileInfo.getPrivateKey());
			// The DN is built from the requested parent instance plus these three attributes, one
			// DN per returned file.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		// The file name is recovered by reversing the DN, so the DN is expected to carry a
		// fileName attribute.
		String fileName = (String) nb.reverseDN(dn).get(AttributeId.fileName).getAttrValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewSsl().addNewCertificateFiles();
		document.getRpc().getShow().getSsl().getCertificateFiles().setFilename(fileName);
		// The detail element asks for the extended fields read below, such as the key password and
		// the certificate chain.
		document.getRpc().getShow().getSsl().getCertificateFiles().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int numFiles = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().sizeOfCertificateFileArray();
		for(int i=0; i < numFiles; i++)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Ssl.CertificateFiles.CertificateFile fileInfo = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().getCertificateFileArray(i);
			// The reply may hold several entries; only an exact name match is used, and the method
			// returns after the first one.
			if (fileName.equals(fileInfo.getFilename()))
			{
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.fileName, fileInfo.getFilename());
				attrs.add(AttributeId.certificate, fileInfo.getCertificate());
				attrs.add(AttributeId.privateKey, fileInfo.getPrivateKey());

				if (fileInfo.isSetPrivateKeyPassword())
				{
					attrs.add(AttributeId.privateKeyPassword, fileInfo.getPrivateKeyPassword());
				}
				else
				{
					attrs.add(AttributeId.privateKeyPassword, NullAttributeValue.onlyInstance);					
				}
				// These placeholders make sure both attributes appear even when the reply carries
				// no chain; the branch below adds real values when one is present.
				attrs.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
				
				if (fileInfo.isSetCertificateChain())
				{
					if (fileInfo.getCertificateChain().isSetCertificateContent())
					{
						attrs.add(AttributeId.certificateContent, fileInfo.getCertificateChain().getCertificateContent());
					}
					
					// The set is added to attrs before it is filled, and the loop then fills it
					// through the same reference; LinkedHashSet keeps the reply's order of chained
					// certificates.
					LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>(); 
					attrs.add(AttributeId.chainedCertificates, certificates);
					
					int num = fileInfo.getCertificateChain().sizeOfChainedCertificateArray();
					if (num > 0)
					{
						for(int j=0; j<num; j++)
						{
							CertificateChainType.ChainedCertificate cert = fileInfo.getCertificateChain().getChainedCertificateArray(j);
							certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));
						}
					}
				}
				
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		
		// Reached when no entry matches the name, including when the reply holds no entries at
		// all.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}
}
