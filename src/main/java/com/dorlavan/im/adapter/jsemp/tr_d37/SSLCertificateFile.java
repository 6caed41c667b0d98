/*
 * Reads the router's SSL certificate files over SEMP and turns each one into a managed object.
 * getObjectSummaries sends one "show ssl certificate-files" request, optionally narrowed to a file
 * name taken from the request filter, and lists every returned file with its name, certificate and
 * private key. getObject asks for the detailed form for the file named in the requested DN. It
 * keeps only the entry whose name matches exactly, and adds the password and certificate-chain
 * attributes. Both methods send through the shared protocol adapter and build each DN or result
 * through the name binding with the static Meta.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.CertificateChainType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class SSLCertificateFile extends JSEMPObject implements com.dorlavan.im.objects.router.SSLCertificateFile
{
    public SSLCertificateFile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }


    /**
     * Built once when the class loads and shared by every instance; getMetadata returns it, and
     * getObjectSummaries passes it to nb.getDN so the DN is built from the attributes it declares.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.sslCertificateFileId  ,0));
        meta.add(newAttributeMetadata(AttributeId.fileName              ,2));
        meta.add(newAttributeMetadata(AttributeId.certificate           ,2));
        meta.add(newAttributeMetadata(AttributeId.privateKey            ,2));
        meta.add(newAttributeMetadata(AttributeId.privateKeyPassword    ,2));
        meta.add(newAttributeMetadata(AttributeId.certificateContent    ,2));
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates   ,2));

        return meta;
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        // The filter may carry no file name, so the value may be null.
        String fileName = (String)getAttributeFromFilter(request, AttributeId.fileName);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCertificateFiles();

        // A null or empty name leaves the filename element unset, so the router is asked for every
        // file; for example, a filter of "" lists all files rather than none.
        if(null != fileName && fileName.length() > 0)
            document.getRpc().getShow().getSsl().getCertificateFiles().setFilename(fileName);        

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // When the reply holds zero files the loop never runs and retList is left as it was;
        // unlike getObject, no exception is thrown.
        int numFiles = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().sizeOfCertificateFileArray();

        for(int i=0; i<numFiles; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ssl.CertificateFiles.CertificateFile fileInfo = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().getCertificateFileArray(i);
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.fileName, fileInfo.getFilename());
            attrs.add(AttributeId.certificate, fileInfo.getCertificate());
            attrs.add(AttributeId.privateKey, fileInfo.getPrivateKey());
            // Each summary's DN is derived from the requested instance plus this file's
            // attributes, so it depends on fileName being added first.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }
    
    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        // The file name is recovered from the requested DN through the name binding, not from a
        // filter.
        String fileName = (String)nb.reverseDN(dn).get(AttributeId.fileName).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCertificateFiles();
        
        document.getRpc().getShow().getSsl().getCertificateFiles().setFilename(fileName);
        // The detail element asks for the detailed form, which carries the password and
        // certificate-chain fields read below.
        document.getRpc().getShow().getSsl().getCertificateFiles().addNewDetail();


        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        int numFiles = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().sizeOfCertificateFileArray();

        for(int i=0; i<numFiles; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ssl.CertificateFiles.CertificateFile fileInfo = replyDocument.getRpcReply().getRpc().getShow().getSsl().getCertificateFiles().getCertificateFileArray(i);
            // The reply may list several files, so the comparison is exact and case-sensitive; the
            // first matching entry is used.
            if(fileName.equals(fileInfo.getFilename())) {
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.fileName, fileInfo.getFilename());
                attrs.add(AttributeId.certificate, fileInfo.getCertificate());
                attrs.add(AttributeId.privateKey, fileInfo.getPrivateKey());
                // A file without a password still gets the attribute, as NullAttributeValue, so
                // callers always see all seven attributes.
                if(fileInfo.isSetPrivateKeyPassword())
                    attrs.add(AttributeId.privateKeyPassword, fileInfo.getPrivateKeyPassword());
                else
                    attrs.add(AttributeId.privateKeyPassword, NullAttributeValue.onlyInstance);

                // Both chain attributes are seeded as null first, so they exist even when the
                // reply has no chain; the adds below supply real values when it does.
                attrs.add(AttributeId.certificateContent,   NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.chainedCertificates,  NullAttributeValue.onlyInstance);
                if(fileInfo.isSetCertificateChain()) {
                    if(fileInfo.getCertificateChain().isSetCertificateContent()) {
                        attrs.add(AttributeId.certificateContent, fileInfo.getCertificateChain().getCertificateContent());
                    }
                    // A chain element with no chained entries yields an empty set rather than
                    // null; LinkedHashSet keeps the reply's order and drops entries that are
                    // equal.
                    LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                    attrs.add(AttributeId.chainedCertificates, certificates);
                    int num = fileInfo.getCertificateChain().sizeOfChainedCertificateArray();
                    if(num > 0) {
                        for(int j=0;j<num;j++) {
                            CertificateChainType.ChainedCertificate cert = fileInfo.getCertificateChain().getChainedCertificateArray(j);
                            // The chain depth is narrowed to int; for example, depth 2 with its
                            // PEM content becomes ChainedCertificate(2, content).
                            certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));
                        }
                    }
                }
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                // Returns after the first match, so at most one object is added per call.
                return;
            }
        }
        // Reached when no returned entry has the requested name, including when the reply holds
        // zero files.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }

}
