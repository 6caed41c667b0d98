/*
 * Models the router's single SSL configuration: server certificate, TLS session timeout and
 * allowed TLS versions, plus a clearStats action and writes of the timeout and the TLS 1.0 switch.
 * A read sends three separate SEMP show requests. The first asks for the server certificate, in
 * its detailed form only in getObject. The other two go through addTlsSessionTimeoutAttribute and
 * addTlsVersionAttribute, which append to the same AttributeList and so must run after the
 * certificate attributes are filled in. performRequest sends the timeout change and the TLS 1.0
 * change as separate requests, in that order, through the shared protocol adapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.CertificateChainType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class SSLConfig extends JSEMPObject implements com.dorlavan.im.objects.router.SSLConfig
{
    /**
     * Shared static metadata; it binds this object under CurrentData and gives sslConfigId the
     * default "0", and it also registers the clearStats action that performAction accepts.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // One name-binding row: a label, the parent class, the parent's id attribute and two null
        // entries, passed together to meta.add below.
        Object [][] nbMappings =
            {
            { "CurrentData-SSLConfig" , com.dorlavan.im.objects.common.CurrentData.class    ,AttributeId.currentDataId , null, null}
            };

        meta.add(com.dorlavan.im.objects.router.SSLConfig.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.sslConfigId           ,0, "0"));
        meta.add(newAttributeMetadata(AttributeId.fileName              ,2));
        meta.add(newAttributeMetadata(AttributeId.configurationTime    ,2));
        meta.add(newAttributeMetadata(AttributeId.certificateContent   ,2));
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates  ,2));

        meta.add(newAttributeMetadata(AttributeId.tlsTimeout            ,38));

        meta.add(newAttributeMetadata(AttributeId.tlsVersion            ,2));
        meta.add(newAttributeMetadata(AttributeId.allowTlsOnePointZero  ,6));            
        // This name must match the string tested in performAction, or the declared action would be
        // rejected there.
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
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // Only clearStats is handled; any other name throws the unchecked
        // UnsupportedOperationException rather than an IMException.
        if (action.getName().equals("clearStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClear().addNewStats().addNewSsl();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
            // don't return anything
            return null;
        }
        else {
            // Thrown for every action name other than clearStats.
            throw new UnsupportedOperationException(action.getName());
        }
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Without the detail element the reply carries no certificate chain, so summaries never
        // include certificateContent or chainedCertificates.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewServerCertificate();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.Ssl.ServerCertificate serverCertificate = replyDocument.getRpcReply().getRpc().getShow().getSsl().getServerCertificate();
        
        AttributeList attrList = new AttributeList();
        if(serverCertificate.isSetFilename())
            attrList.add(AttributeId.fileName, serverCertificate.getFilename());
        else
            attrList.add(AttributeId.fileName, NullAttributeValue.onlyInstance);
        if(serverCertificate.isSetConfigurationTime()) {
            // Any exception while converting the configuration time is swallowed and the attribute
            // becomes null, so a bad timestamp does not fail the whole summary.
            try {
                attrList.add(AttributeId.configurationTime, serverCertificate.getConfigurationTime().getTime());
            }
            catch(Exception e) {
                attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
            }
        }
        else{
            attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
        }

        // Each helper sends its own request, so one summary costs three round trips, and any of
        // them can throw an IMException.
        addTlsSessionTimeoutAttribute(attrList);

        addTlsVersionAttribute(attrList);
        
        // The DN is computed from the request and the collected attributes.
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }


    /**
     * Adds tlsVersion as the reply's versions joined with ", " and sets allowTlsOnePointZero from
     * the first entry only. For example, ["1.0", "1.1", "1.2"] gives "1.0, 1.1, 1.2" and true, and
     * an empty array gives "" and false. When the reply has no allow-tls-version element,
     * tlsVersion is null and the flag stays false.
     */
    private void addTlsVersionAttribute(AttributeList attrList) throws IMException
    {
        boolean allowTlsOnePointZero = false;
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewAllowTlsVersion();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        if(replyDocument.getRpcReply().getRpc().getShow().getSsl().isSetAllowTlsVersion()) {
            RpcReplyDocument.RpcReply.Rpc.Show.Ssl.AllowTlsVersion allowTlsVersion = replyDocument.getRpcReply().getRpc().getShow().getSsl().getAllowTlsVersion();
            attrList.add(AttributeId.tlsVersion, StringUtils.join(allowTlsVersion.getVersionArray(), ", "));
            if(allowTlsVersion.getVersionArray().length > 0)
                allowTlsOnePointZero = allowTlsVersion.getVersionArray()[0].equals("1.0");                
        }
        else {
            attrList.add(AttributeId.tlsVersion ,NullAttributeValue.onlyInstance);
        }
        attrList.add(AttributeId.allowTlsOnePointZero, allowTlsOnePointZero);
    }


    /**
     * Adds tlsTimeout as a long and uses 0 when the reply has no timeout element; the Long type
     * matches the cast made when the value is written back in performRequest.
     */
    private void addTlsSessionTimeoutAttribute(AttributeList attrList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewTlsSessionTimeout();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.Ssl.TlsSessionTimeout timeout = replyDocument.getRpcReply().getRpc().getShow().getSsl().getTlsSessionTimeout();
        long timeoutValue = 0L;
        if(timeout != null)
            timeoutValue = timeout.getTlsSessionTimeout();
        attrList.add(AttributeId.tlsTimeout, timeoutValue);
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // Here the detail element is requested, so the reply can include the certificate chain
        // read below.
        document.addNewRpc().addNewShow().addNewSsl().addNewServerCertificate().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.Ssl.ServerCertificate serverCertificate = replyDocument.getRpcReply().getRpc().getShow().getSsl().getServerCertificate();
        
        AttributeList attrList = new AttributeList();
        if(serverCertificate.isSetFilename())
            attrList.add(AttributeId.fileName, serverCertificate.getFilename());
        else
            attrList.add(AttributeId.fileName, NullAttributeValue.onlyInstance);
        // Unlike getObjectSummaries, there is no catch here, so an exception while converting the
        // time reaches the caller.
        if(serverCertificate.isSetConfigurationTime())
            attrList.add(AttributeId.configurationTime, serverCertificate.getConfigurationTime().getTime());
        else
            attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);

            
        // The chain attributes are seeded as null so they exist even without a chain; an empty
        // chain gives an empty set.
        attrList.add(AttributeId.certificateContent,    NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.chainedCertificates,   NullAttributeValue.onlyInstance);
        if(serverCertificate.isSetCertificateChain()) {
            if(serverCertificate.getCertificateChain().isSetCertificateContent()) {
                attrList.add(AttributeId.certificateContent, serverCertificate.getCertificateChain().getCertificateContent());
            }
            Set<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
            attrList.add(AttributeId.chainedCertificates, certificates);
            int num = serverCertificate.getCertificateChain().sizeOfChainedCertificateArray();
            if(num > 0) {
                for(int i=0;i<num;i++) {
                    CertificateChainType.ChainedCertificate cert = serverCertificate.getCertificateChain().getChainedCertificateArray(i);
                    // Each entry keeps the reply's order; for example, depth 1 becomes
                    // ChainedCertificate(1, content).
                    certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));
                }
            }
        }

        addTlsSessionTimeoutAttribute(attrList);
        
        addTlsVersionAttribute(attrList);

        // The DN comes straight from the request rather than being rebuilt from the attributes.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        Attribute attrib;

        // Replacement values and the set of attributes to reset to their defaults both come from
        // the request's modification list.
        AttributeList updAttrs = request.getModificationList().getReplaceAttributes();
        Set<?> dflts = request.getModificationList().getSetToDefaultAttributes();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        // A reset of tlsTimeout takes precedence over a replacement value; it sends the "no" form
        // and reports "" as the value that was set.
        if (dflts.contains(AttributeId.tlsTimeout)) {
            document.addNewRpc().addNewSsl().addNewNo().addNewTlsSessionTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tlsTimeout, "");
        } else if(null != updAttrs.get(AttributeId.tlsTimeout)) {
            attrib = updAttrs.get(AttributeId.tlsTimeout);
            // The value must be a Long and is narrowed to int seconds; for example, 300L is sent
            // as 300.
            document.addNewRpc().addNewSsl().addNewTlsSessionTimeout().setSeconds(((Long)attrib.getAttrValue()).intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tlsTimeout, attrib.getAttrValue());                
        }

        // A fresh document keeps the TLS 1.0 request from carrying the timeout command built
        // above.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();

        // allowTlsOnePointZero has no reset-to-default branch. A value of true sends
        // allow-tls-version-1.0, and false sends its "no" form.
        if(null != updAttrs.get(AttributeId.allowTlsOnePointZero)) {
            attrib = updAttrs.get(AttributeId.allowTlsOnePointZero);
            if((Boolean)attrib.getAttrValue()) {
                document.addNewRpc().addNewSsl().addNewAllowTlsVersion10();                    
            }
            else {
                document.addNewRpc().addNewSsl().addNewNo().addNewAllowTlsVersion10();
            }
            // Only ProcessingFailureException is swallowed, and any other IMException still
            // propagates. A timeout change already sent above is not undone.
            try{
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowTlsOnePointZero, attrib.getAttrValue());
            }
            catch(ProcessingFailureException e){
                // failures of this request are ignored
            }
        }
    }
}
