/*
 * Reads SSL certificate files from the router over SEMP and turns each one into managed object
 * details. getObjectSummaries sends a show request, narrowed by a file name from the request
 * filter when one is given, and reports file name, certificate and private key for every file
 * listed. getObject takes the file name from the requested DN and asks for detail. For the
 * matching entry it fills the full attribute set, including password and certificate chain, or
 * throws NoSuchObjectInstanceException. The static Meta declares the attributes and is also passed
 * to getDN to build each summary's DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.CertificateChainType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * JSEMPObject for SSL certificate file objects.
 *
 */
public class SSLCertificateFile extends JSEMPObject implements com.dorlavan.im.objects.router.SSLCertificateFile {

	/**
	 * Built once when the class loads; getObjectSummaries hands it to getDN so each DN is derived
	 * from the attributes declared here.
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

	public SSLCertificateFile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        // The filter may carry no file name, in which case the value is null and every file is
        // listed.
        String fileName = (String)getAttributeFromFilter(request, AttributeId.fileName);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Builds the rpc/show/ssl/certificate-files path; the getter chains below read this same
        // path back from the document and the reply.
        document.addNewRpc().addNewShow().addNewSsl().addNewCertificateFiles();

        // Only a non-empty name narrows the query, so a filter of "" lists every file just as a
        // missing one does.
        if(fileName != null && fileName.length() > 0)
            document.getRpc().getShow().getSsl().getCertificateFiles().setFilename(fileName);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // A reply with zero entries leaves retList unchanged rather than raising an error.
        int numFiles = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().sizeOfCertificateFileArray();
        for(int i=0; i < numFiles; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Ssl.CertificateFiles.CertificateFile fileInfo =
                    replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().getCertificateFileArray(i);

            // Summaries carry only these three attributes; password and chain data are filled in
            // by getObject alone.
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.fileName, fileInfo.getFilename());
            attrs.add(AttributeId.certificate, fileInfo.getCertificate());
            attrs.add(AttributeId.privateKey, fileInfo.getPrivateKey());

            // Each DN is built from the requested parent instance plus this entry's attributes, as
            // the metadata describes.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }        
    }

	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
		throws IMException 
	{
        DistinguishedName dn = request.getManagedObjectInstance();
        // reverseDN splits the requested DN back into attributes, and the file name among them is
        // the key used for the query and the match below.
        String fileName = (String)nb.reverseDN(dn).get(AttributeId.fileName).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCertificateFiles();

        document.getRpc().getShow().getSsl().getCertificateFiles().setFilename(fileName);

        // The detail element asks for the extra fields read below, such as the password flag and
        // the certificate chain.
        document.getRpc().getShow().getSsl().getCertificateFiles().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        int numFiles = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().sizeOfCertificateFileArray();
        for(int i=0; i < numFiles; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Ssl.CertificateFiles.CertificateFile fileInfo =
                    replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().getCertificateFileArray(i);

            // The reply may list entries other than the requested one, so only an exact,
            // case-sensitive name match is used.
            if(fileName.equals(fileInfo.getFilename()))
            {
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.fileName, fileInfo.getFilename());
                attrs.add(AttributeId.certificate, fileInfo.getCertificate());
                attrs.add(AttributeId.privateKey, fileInfo.getPrivateKey());

                // A missing password is reported as NullAttributeValue so the attribute is always
                // present in the result.
                if(fileInfo.isSetPrivateKeyPassword())
                    attrs.add(AttributeId.privateKeyPassword, fileInfo.getPrivateKeyPassword());
                else
                    attrs.add(AttributeId.privateKeyPassword, NullAttributeValue.onlyInstance);

                // Both chain attributes start as NullAttributeValue, and the block below adds
                // reply values only when the reply carries a chain.
                attrs.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);

                if(fileInfo.isSetCertificateChain())
                {
                    if(fileInfo.getCertificateChain().isSetCertificateContent())
                        attrs.add(AttributeId.certificateContent, fileInfo.getCertificateChain().getCertificateContent());

                    // The set is added to the list before it is filled. LinkedHashSet keeps reply
                    // order and drops entries that ChainedCertificate's equals treats as
                    // duplicates.
                    LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                    attrs.add(AttributeId.chainedCertificates, certificates);

                    int num = fileInfo.getCertificateChain().sizeOfChainedCertificateArray();
                    
                    if (num > 0)
                    {
                        for (int j=0; j < num; j++) 
                        {
                            CertificateChainType.ChainedCertificate cert = fileInfo.getCertificateChain().getChainedCertificateArray(j);
                            // Each entry pairs its chain depth, narrowed to int, with its content;
                            // for example, depth 1 becomes ChainedCertificate(1, content).
                            certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(),
                            cert.getCertificateContent()));
                        }
                    }
                }

                retList.add(new ManagedObjectDetails(nb, dn, attrs));

                // Returns at the first match, so at most one object is added per call.
                return;
            }
        }

        // Reached when no reply entry has the requested name, including when the reply is empty.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}
}
