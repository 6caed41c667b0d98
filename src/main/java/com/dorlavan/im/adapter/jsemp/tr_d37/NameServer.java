/*
 * Maps the router's DNS name servers onto the managed-object model by building SEMP RPC documents
 * and sending them through the protocol adapter inherited from JSEMPObject. Create derives the DN
 * from the request's attributes and sends the DN's RDN value as the server's IP address. Delete
 * reads the IP address back out of the DN and sends it inside a "no" element. Both reads send the
 * same show-dns query and walk the returned name-server array: summaries turn every entry into a
 * managed object, while the single read keeps only the entry whose address equals the requested
 * one.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class NameServer extends JSEMPObject implements com.dorlavan.im.objects.router.NameServer
{
   /**
    * Built once when the class loads and shared by all instances; every nb.getDN call in this
    * class is given this metadata.
    */
   public static ManagedObjectMetadata Meta = InitializeMeta();

   private static ManagedObjectMetadata InitializeMeta()
   {
      ManagedObjectMetadata meta = new ManagedObjectMetadata();
      meta.add(newAttributeMetadata(AttributeId.nameServerId,2));

      // This create document is built only to reach the XmlBeans schema type of the ipAddr
      // element; it is never sent, so the address set on it has no effect elsewhere.
      RpcDocument createDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
      createDoc.addNewRpc().addNewDns().addNewNameServer().setIpAddr("1.1.1.1");
      SchemaType schemaType = createDoc.getRpc().getDns().getNameServer().xgetIpAddr().schemaType();

      AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.ipAddress, 3);

      // Only the first schema pattern, if any, is copied onto the ipAddress attribute's facets;
      // when the schema declares no pattern the attribute gets no facet.
      if (schemaType.getPatterns() != null && schemaType.getPatterns().length > 0)
      {
         attrMeta.getFacetMetadata().add(9, schemaType.getPatterns()[0]);
      }

      meta.add(attrMeta);

      meta.add(newAttributeMetadata(AttributeId.operationalStatus,2));

      return meta;
   }

   public NameServer(IM_SEMPProtocolAdapter protocolAdapter)
   {
      super(protocolAdapter);
   }

   @Override
   public ManagedObjectMetadata getMetadata()
   {
      return Meta;
   }

   // SEMP over TR D37
   @Override
   public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
   {
      // The DN is computed first because its RDN value is the address sent below; the String cast
      // assumes that RDN holds the IP address as a string.
      DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

      RpcDocument createDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
      createDoc.addNewRpc().addNewDns().addNewNameServer().setIpAddr((String) dn.getRDNValue());
      // If sendCreate throws, the exception propagates and no DN is returned.
      m_protocolAdapter.sendCreate(new SEMPProtocolRequest(createDoc));
      return dn;
   }

   // SEMP over TR D37
   @Override
   public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
   {
      RpcDocument deleteDoc = IM_SEMPProtocolTRAdapterd37.newDocument();
      // The nameServer element must be created here, because the getter chain below returns the
      // existing element and would give null if it were absent.
      deleteDoc.addNewRpc().addNewDns().addNewNo().addNewNameServer();
      // The address comes from the managed instance's DN, decoded through the name binding, not
      // from any attribute list in the request.
      String ipAddr = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
      deleteDoc.getRpc().getDns().getNo().getNameServer().setIpAddr(ipAddr);

      m_protocolAdapter.sendDelete(new SEMPProtocolRequest(deleteDoc), request.getManagedObjectInstance());
   }

   // SEMP over TR D37
   @Override
   protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
   {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
      doc.addNewRpc().addNewShow().addNewDns();
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
      RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

      // An empty array gives no summaries and no exception, unlike getObject.
      int numServers = replyDoc.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray().length;
      for(int i = 0; i < numServers; i++)
      {
         RpcReplyDocument.RpcReply.Rpc.Show.Dns.NameServers.NameServer nameServerInfo = replyDoc.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray(i);
         AttributeList attrList = new AttributeList();
         attrList.add(AttributeId.ipAddress, nameServerInfo.getIpAddress());
         attrList.add(AttributeId.operationalStatus, nameServerInfo.getOperationalStatus());

         // Each DN is derived from the reported address and status; the RDN's first AVA is then
         // added so every summary also carries its naming attribute value.
         DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
         attrList.add(dn.getRDN().getAVA(0));
         retList.add(new ManagedObjectDetails(nb, dn, attrList));
      }
   }

   // SEMP over TR D37
   @Override
   protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
   {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
      doc.addNewRpc().addNewShow().addNewDns();
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
      RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

      int numServers = replyDoc.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray().length;
      // An empty reply fails at once, before the DN is decoded.
      if (numServers == 0)
      {
         throw new NoSuchObjectInstanceException("Name Server doesn't exist", com.dorlavan.im.objects.router.NameServer.class, request.getManagedObjectInstance());
      }

      // Matching uses exact string equality against this DN-derived address.
      String origIpAddress = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
      String rcvdIpAddress;

      // Go through all name servers to find one matching this dn
      for(int i = 0; i < numServers; i++)
      {
         RpcReplyDocument.RpcReply.Rpc.Show.Dns.NameServers.NameServer nameServerInfo = replyDoc.getRpcReply().getRpc().getShow().getDns().getNameServers().getNameServerArray(i);
         rcvdIpAddress = nameServerInfo.getIpAddress();

         if (!origIpAddress.equals(rcvdIpAddress))
         {
            continue;
         }

         AttributeList attrList = new AttributeList();
         attrList.add(AttributeId.ipAddress, rcvdIpAddress);
         attrList.add(AttributeId.operationalStatus, nameServerInfo.getOperationalStatus());

         // The requested DN is reused rather than recomputed, and only the first matching entry is
         // returned.
         retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
         return;
      }

      // Reached when the reply lists servers but none has the requested address.
      throw new NoSuchObjectInstanceException("Name Server doesn't exist", com.dorlavan.im.objects.router.NameServer.class, request.getManagedObjectInstance());
   }
}
