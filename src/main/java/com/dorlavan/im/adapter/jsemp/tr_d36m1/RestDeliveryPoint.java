/*
 * Maps REST delivery point objects of the management interface onto SEMP RPC documents built from
 * the sempSchemaTrD36m1 types, and sends them through the shared protocol adapter. Each handler
 * gets the point's name and its message VPN, either from the create request's attributes or by
 * reversing the instance DN through the name binding. It then nests them as message VPN, REST and
 * delivery point, and sends a create, delete, set, action or get. Create and set both route
 * configuration through replaceAttributes. Reads issue show requests: summaries accept wildcard
 * patterns and paging state kept in a RestDeliveryPointPagingFilter, while a full get asks for
 * detail and checks that the reply names the requested point.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.RestDeliveryPointPagingFilter;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Stateless apart from the inherited protocol adapter: every request rebuilds its document from
 * the name binding and request, and all type information lives in the static Meta.
 */
public class RestDeliveryPoint extends JSEMPObject 
       implements com.dorlavan.im.objects.router.RestDeliveryPoint 
{

   /***********************************************************************
    * STATIC MEMBERS
    ***********************************************************************/    

   // public access to the meta data for the object
   public static ManagedObjectMetadata Meta = InitializeMeta();


   // construct the static metadata associated with this class
   private static ManagedObjectMetadata InitializeMeta() 
   {
      // Built once when the class loads, through the static Meta initializer, and shared by every
      // instance via getMetadata and the DN calls that pass Meta.
      ManagedObjectMetadata meta = new ManagedObjectMetadata();

      // Define the containers and associations for this object
      Object [][] nbMappings =  { 
      // NAME   DEST  NAMEBINDING name?  AUG KEY
      { "RestQueueBinding-RestDeliveryPoint",      com.dorlavan.im.objects.router.RestQueueBinding.class, 
                                    AttributeId.restQueueBindingId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
      { "RestConsumer-RestDeliveryPoint",          com.dorlavan.im.objects.router.RestConsumer.class,    
                                    AttributeId.restConsumerId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
      { "CurrentData-RestDeliveryPoint",           com.dorlavan.im.objects.common.CurrentData.class,     
                                    AttributeId.currentDataId, null, null }
      };
      

      // add the defined nameBindings for this object
      meta.add(com.dorlavan.im.objects.router.RestDeliveryPoint.class, nbMappings);

      // The numeric second argument is passed through unchanged to newAttributeMetadata for each
      // attribute below; only the name attribute also carries a schema type.
      meta.add(newAttributeMetadata(AttributeId.rdpId, 0));
    
      // A throwaway document is built only to reach the generated schema type of the delivery
      // point's name element; it is never sent.
      sempSchemaTrD36m1.RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
      RpcDocument.Rpc.MessageVpn.Rest.RestDeliveryPoint rpcRestDeliveryPoint;

      sempSchemaTrD36m1.RpcDocument.Rpc rpc = document.addNewRpc();
      rpcRestDeliveryPoint = rpc.addNewMessageVpn().addNewRest().addNewRestDeliveryPoint();
      // The name is set so that the name element exists, since xgetName on the next line has to
      // return a node whose type can be read.
      rpcRestDeliveryPoint.setName("a");

      // xgetName returns the XML node rather than its string value, and only that node exposes
      // schemaType().
      XmlObject validitySchema = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().xgetName();
      SchemaType st = validitySchema.schemaType();

      // The name attribute carries the schema type, so the metadata layer can check name values
      // against the same type the router schema declares for the element.
      AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name , 3, st);
      meta.add(attrMeta);
      
      meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
      // The profile attribute gets NullAttributeValue.onlyInstance as its default, which is the
      // same value getObject reports when the reply has no client profile.
      meta.add(newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance));

      // These status fields are only read back from show replies (the two getters fill them), and
      // replaceAttributes never sends them.
      meta.add(newAttributeMetadata(AttributeId.rdpEnabled, 2));
      meta.add(newAttributeMetadata(AttributeId.rdpOpStatus, 2));
      meta.add(newAttributeMetadata(AttributeId.lastFailureReason, 2));
      meta.add(newAttributeMetadata(AttributeId.lastFailureTime, 2));
      meta.add(newAttributeMetadata(AttributeId.clientName, 2));

      // The counter attributes are filled from the reply's number fields through longValue(), so
      // callers see them as long values, or NullAttributeValue when the reply omits them.
      meta.add(newAttributeMetadata(AttributeId.restConsumersUp, 2));
      meta.add(newAttributeMetadata(AttributeId.restConsumersConfigured, 2));
      meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsUp, 2));
      meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsConfigured, 2));
      meta.add(newAttributeMetadata(AttributeId.queueBindingsUp, 2));
      meta.add(newAttributeMetadata(AttributeId.queueBindingsConfigured, 2));
      meta.add(newAttributeMetadata(AttributeId.blockedConnsPercentage, 2));

      // Shutdown action
      meta.add(new ActionMetadata("shutdown"));
      // The action names registered here are the exact strings performAction compares against; any
      // other name is rejected there.
      meta.add(new ActionMetadata("noShutdown"));

      
      // paging filter
      meta.add(RestDeliveryPointPagingFilter.getMeatadata());

      // The same instance is kept in the public static Meta field, so changes made to it later are
      // seen by all instances.
      return(meta);
   }

   /**
    * Protected: instances are made by code in this package or subclasses with a configured
    * adapter, which is stored by the superclass as m_protocolAdapter.
    */
   protected RestDeliveryPoint(IM_SEMPProtocolAdapter protocolAdapter) 
   {
      super(protocolAdapter);
   }


   /***********************************************************************
    * INSTANCE MEMBERS
    ***********************************************************************/    

   // get the metadata for this object
   public ManagedObjectMetadata getMetadata() {
      // Returns the class-wide shared metadata, not a per-instance copy.
      return(Meta);
   }

   /**
    * Converts a named action on an existing point into a SEMP action request: the target instance
    * DN is reversed into its name and message VPN, and the matching shutdown or no-shutdown
    * element is added under the delivery point.
    */
   public Object performAction(IMAction action, NameBinding nb)
      throws IMException 
   {
      // determine the name of the object
      AttributeList attrList = nb.reverseDN(action.getManagedObjectInstance());
      // The reversed attribute list is expected to hold both name and msgVpn; if either is
      // missing, get returns null here and the call fails with a NullPointerException.
      String rdpName = (String)attrList.get(AttributeId.name).getAttrValue();
      DistinguishedName vpnDn = (DistinguishedName) attrList.get(AttributeId.msgVpn).getAttrValue();
      // The msgVpn attribute holds the VPN's DN, and its RDN value is the plain VPN name placed in
      // the SEMP document.
      String vpnName = (String) vpnDn.getRDNValue();

      // Action names are compared case-sensitively, so "Shutdown" would fall through to the
      // UnsupportedOperationException below.
      if (action.getName().equals("shutdown"))
      {
         RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
         RpcDocument.Rpc rpc = document.addNewRpc();
         
         rpc.addNewMessageVpn().setVpnName(vpnName);
         rpc.getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);

         // Adding an empty shutdown element under the named delivery point is the whole request,
         // giving roughly message-vpn/rest/rest-delivery-point(name)/shutdown.
         document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewShutdown();

         // send over the action
         m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");  
      }
      else if (action.getName().equals("noShutdown"))
      {
         RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
         RpcDocument.Rpc rpc = document.addNewRpc();
         
         rpc.addNewMessageVpn().setVpnName(vpnName);
         rpc.getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);

         // The negated form nests shutdown inside a "no" element under the same delivery point, in
         // the same way delete nests the delivery point inside "no".
         document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewShutdown();
         

         // send over the action
         m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");  
      }
      else
         throw new UnsupportedOperationException(action.getName());

      // Both actions return nothing to the caller, so null is returned whenever sendAction did not
      // throw.
      return null;
   }


   /**
    * Creates a point in two phases: a bare create naming the point in its VPN, then the remaining
    * configuration from the same attribute list through replaceAttributes.
    */
   public DistinguishedName performRequest (IMCreateRequest request, NameBinding nb) 
      throws IMException 
   {
      // The DN is computed from the superior instance and the supplied attributes before anything
      // is sent, so a request that cannot form a DN fails without touching the router.
      DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

      // Unlike the other handlers, create reads name and msgVpn straight from the request
      // attributes, because there is no instance DN to reverse yet.
      String rdpName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
      DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
      String vpnName = (String) vpnDn.getRDNValue();

      RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
      RpcDocument.Rpc rpc = document.addNewRpc();
      
      rpc.addNewMessageVpn().setVpnName(vpnName);
      // Here the create element wraps the delivery point (rest/create/rest-delivery-point),
      // whereas modifying calls put the delivery point directly under rest.
      rpc.getMessageVpn().addNewRest().addNewCreate().addNewRestDeliveryPoint().setName(rdpName);

      // send over the create request
      m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

      // apply the remaining configuration attributes of the create request
      replaceAttributes(rdpName, vpnName, dn, request.getAttributeList());

      // return the DN to the user
      return(dn);
   }

   /**
    * Deletes by reversing the instance DN into name and VPN and sending
    * rest/no/rest-delivery-point(name) inside the message VPN.
    */
   public void performRequest (IMDeleteRequest request, NameBinding nb) 
      throws IMException 
   {
      DistinguishedName dn = request.getManagedObjectInstance();
      AttributeList attrList = nb.reverseDN(dn);

      String rdpName = (String) attrList.get(AttributeId.name).getAttrValue();
      DistinguishedName vpnDn = (DistinguishedName) attrList.get(AttributeId.msgVpn).getAttrValue();
      String vpnName = (String) vpnDn.getRDNValue();

      RpcDocument document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
      RpcDocument.Rpc rpc = document.addNewRpc();

      rpc.addNewMessageVpn().setVpnName(vpnName);
      // The negating "no" element wraps the whole delivery point here, which removes it, rather
      // than a single property as in setToDefaultConfigAttrs.
      rpc.getMessageVpn().addNewRest().addNewNo().addNewRestDeliveryPoint().setName(rdpName);
    
      // send the SEMP over the wire
      m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
   }

   /**
    * Applies replacements first and set-to-default resets second, each sending its own SEMP
    * request, so an attribute present in both lists ends up reset.
    */
   public void performRequest (IMSetRequest request, NameBinding nb) 
      throws IMException 
   {
      DistinguishedName dn = request.getManagedObjectInstance();
      AttributeList attrList = nb.reverseDN(dn);
      
      String rdpName = (String) attrList.get(AttributeId.name).getAttrValue();
      DistinguishedName vpnDn = (DistinguishedName) attrList.get(AttributeId.msgVpn).getAttrValue();
      String vpnName = (String) vpnDn.getRDNValue();

      // The replace list may be null; replaceAttributes returns without sending anything in that
      // case.
      AttributeList replaceAttrList = request.getModificationList().getReplaceAttributes();      
      replaceAttributes(rdpName, vpnName, dn, replaceAttrList);

      // The set of attribute ids to reset is passed on unchecked, and setToDefaultConfigAttrs
      // calls contains on it, so it must not be null.
      Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();

      setToDefaultConfigAttrs(rdpName, vpnName, dn, attrIds);
   }

   /**
    * Sends one set request per supported attribute found in the list; only AttributeId.profile is
    * read, and any other attribute in the list produces no request.
    */
   public void replaceAttributes(String name, String vpnName, DistinguishedName dn, AttributeList replaceAttrList) throws IMException
   {
      // set any custom attributes
      if (replaceAttrList == null)
         return;
      

      // The document is created only inside a branch that actually has something to send.
      RpcDocument document = null;

      // client profile
      Attribute currentAttr = replaceAttrList.get(AttributeId.profile);
      // An absent profile entry means no change to the profile.
      if (currentAttr != null)
      {
         DistinguishedName profileDN = (DistinguishedName)currentAttr.getAttrValue();
         // Only accept DNs of client profiles created on the box
         validateDN (profileDN, dn, com.dorlavan.im.objects.router.Router.class,
                     com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);  
         // Before this lookup, validateDN has checked the profile DN; the name binding is then
         // fetched for that DN so it can be reversed into the profile's own name attribute.
         NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
         AttributeList profileAttrList = profileNB.reverseDN(profileDN);
         // Only the profile's name goes into SEMP; its VPN is taken to be the delivery point's
         // VPN, because the client-profile element under the delivery point carries just a name.
         String profileName = (String)profileAttrList.get(AttributeId.name).getAttrValue();
         document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
         RpcDocument.Rpc rpc = document.addNewRpc();
         
         rpc.addNewMessageVpn().setVpnName(vpnName);
         rpc.getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(name);
         rpc.getMessageVpn().getRest().getRestDeliveryPoint().addNewClientProfile().setName(profileName);
             
         
         // The attribute id and the profile DN travel with the request, so the adapter can
         // associate the sent change with the IM attribute and value.
         m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
      }
   }

   /**
    * Resets the listed configuration attributes to their defaults, one SEMP request each; as in
    * replaceAttributes, only the profile is handled, and ids not handled here are ignored.
    */
   protected void setToDefaultConfigAttrs(String name, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException
   {
      RpcDocument document = null;
      
      // With a non-empty set that lacks AttributeId.profile, nothing is sent at all.
      if (attrIds.contains(AttributeId.profile))
      {
         document= IM_SEMPProtocolTRAdapterd36m1.newDocument();
         RpcDocument.Rpc rpc = document.addNewRpc();
         
         rpc.addNewMessageVpn().setVpnName(vpnName);
         rpc.getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(name);
         // Negating the client-profile element under the named delivery point removes the profile
         // setting; no profile name is needed.
         rpc.getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewClientProfile();
         
         m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
      }
   }

   /**
    * Lists delivery points matching name and VPN patterns, adding one ManagedObjectDetails per
    * reply entry to retList. With a paging filter, the filter also carries the resume position
    * between calls and is updated in place after each page.
    */
   protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
   {
      String rdpName = null;
      String vpnName = null;

      // paging filter variables
      RestDeliveryPointPagingFilter pagingFilter = null;
      String rdpNameIdx = null;
      String vpnIdx = null;
      // A count of -1 means no page size, so no count element is added; 0 means the listing is
      // finished, and positive values limit the page.
      int count = -1;

      // check for paging
      if (request.getFilter() != null && request.getFilter() instanceof RestDeliveryPointPagingFilter)
      {
         // When paging, name and VPN patterns come from the filter itself, and ordinary attribute
         // filters on the request are not consulted.
         pagingFilter = (RestDeliveryPointPagingFilter)request.getFilter();
         rdpNameIdx = pagingFilter.getRdpNameIndex();
         vpnIdx = pagingFilter.getVpnIndex();
         count = pagingFilter.getCount();

         // set the vpnName and rdpName if we're paging.
         rdpName = pagingFilter.getNamePattern();
         vpnName = pagingFilter.getVpnPattern();
        
      }
      else
      {
         // get the filter for the rdp name
         rdpName = (String)getAttributeFromFilter(request, AttributeId.name);

         // get the filter for the msgVpn
         ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
         // A VPN filter is used only when it names exactly one DN; none or several leave vpnName
         // null, which becomes the wildcard below.
         if (msgVpnDns != null && msgVpnDns.size() == 1)
         {
            DistinguishedName vpndn = msgVpnDns.get(0);
            vpnName = (String) vpndn.getRDNValue();  
         } 
         
      }

      // A count of 0 returns before any request is built, so retList is left unchanged; this is
      // the state the end-of-data branch at the bottom leaves behind.
      if (count == 0) 
        return;

      
      // Empty or missing patterns become "*", so a request without filters lists every delivery
      // point in every VPN.
      sempSchemaTrD36m1.RpcDocument reqDocument= IM_SEMPProtocolTRAdapterd36m1.newDocument();
     
      // set up the name patterns for the specified attributes
      if (vpnName != null && vpnName.length() > 0)
         reqDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
      else
         reqDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");

      // Both the rest and rest-delivery-point elements are added under the show's message VPN to
      // select which kind of object is shown; the point's name pattern goes into rdpName on the
      // message VPN, not into the delivery-point element.
      reqDocument.getRpc().getShow().getMessageVpn().addNewRest();
      reqDocument.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
      
      // The name pattern is passed to the router as given, so it may hold the router's own
      // wildcards.
      if (rdpName != null && rdpName.length() != 0)
         reqDocument.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
      else
         reqDocument.getRpc().getShow().getMessageVpn().setRdpName("*");

      // The count element is added, and numElements set to the page size. For example, count 10
      // requests at most ten entries, and a longer listing is continued through the more-cookie.
      if (count > 0)
      {
         reqDocument.getRpc().getShow().getMessageVpn().addNewCount();
         reqDocument.getRpc().getShow().getMessageVpn().setNumElements(count);
      }

      // setup the paging filter
      if (rdpNameIdx != null && rdpNameIdx.length() > 0 &&
          vpnIdx != null   &&  vpnIdx.length() > 0)
      {
         // The resume point is given only when both the delivery point name and its VPN name are
         // known; with either missing, the listing starts from the beginning.
         reqDocument.getRpc().getShow().getMessageVpn().addNewFollowing();
         reqDocument.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIdx);
         reqDocument.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIdx);

      }
      
      // perform the look up in the vpn
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(reqDocument), false);
      // The false argument is passed through to sendGet on this bulk listing only; getObject calls
      // the one-argument form.
      RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

      // check if the bulk get returned nothing
      if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null)
         return;

      // A reply with a rest element but zero delivery points simply adds nothing.
      int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray();
      if (num > 0)
      {
         for (int i = 0; i < num; i++)
         {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(i);
            
            AttributeList attrList = new AttributeList();

            // The name is kept as the reply gives it, without comparing it to the pattern.
            attrList.add(AttributeId.name, rdpInfo.getName());

            String msgVpn = rdpInfo.getMessageVpn();
            // Each entry's VPN name is turned into a MessageVPN DN under the request's managed
            // object instance, since with wildcards the entries may belong to different VPNs.
            DistinguishedName msgVpnDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, msgVpn);
            attrList.add(AttributeId.msgVpn, msgVpnDn);

            // Fields missing from the reply become NullAttributeValue.onlyInstance instead of
            // being left out, so every summary carries the same set of attributes.
            attrList.add(AttributeId.rdpEnabled, rdpInfo.isSetEnabled() ? rdpInfo.getEnabled() : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.rdpOpStatus, rdpInfo.isSetOperatingStatus() ? rdpInfo.getOperatingStatus() : NullAttributeValue.onlyInstance);

            // Summaries fill only the counters and status; profile, client name and the
            // last-failure fields are filled only by getObject's detail request.
            attrList.add(AttributeId.restConsumersUp, rdpInfo.isSetConsumersUp() ? rdpInfo.getConsumersUp().longValue() : NullAttributeValue.onlyInstance );
            attrList.add(AttributeId.restConsumersConfigured, rdpInfo.isSetConsumers() ? rdpInfo.getConsumers().longValue() : NullAttributeValue.onlyInstance );
            attrList.add(AttributeId.restConsumerOutgoingConnsUp, rdpInfo.isSetConsumerOutConnectionsUp() ? rdpInfo.getConsumerOutConnectionsUp().longValue() : NullAttributeValue.onlyInstance );
            attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, rdpInfo.isSetConsumerOutConnections() ? rdpInfo.getConsumerOutConnections().longValue() : NullAttributeValue.onlyInstance );
            attrList.add(AttributeId.queueBindingsUp, rdpInfo.isSetQueueBindingsUp() ? rdpInfo.getQueueBindingsUp().longValue() : NullAttributeValue.onlyInstance );
            attrList.add(AttributeId.queueBindingsConfigured, rdpInfo.isSetQueueBindings() ? rdpInfo.getQueueBindings().longValue() : NullAttributeValue.onlyInstance );
            attrList.add(AttributeId.blockedConnsPercentage, rdpInfo.isSetBlockedConnsPercent() ? rdpInfo.getBlockedConnsPercent().longValue() : NullAttributeValue.onlyInstance );


            // The DN is derived from the name and msgVpn just added, through the same name binding
            // and Meta used by create.
            DistinguishedName dn =  nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

            // Add the identifiers to the returned list
            attrList.add(dn.getRDN().getAVA(0));
            
            // The added RDN value is the first AVA of the DN's RDN, so the identifier appears in
            // the attribute list next to the reply fields.
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
         }
      }
      
      // Paging state is updated only when the caller supplied a filter; an unpaged listing returns
      // the single reply it got.
      if (pagingFilter != null)
      {
         // A more-cookie means the router has further entries; its content is itself an RPC
         // document whose following names mark where the next page starts.
         if (replyDocument.getRpcReply().isSetMoreCookie())
         {         
            try 
            {
               // The cookie is reparsed from its text form; a malformed cookie is reported as a
               // ProcessingFailureException, and the filter keeps its old indices.
               reqDocument = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
               
               String n_rdpNameIdx = reqDocument.getRpc().getShow().getMessageVpn().getFollowingRdpName();
               String n_vpnIdx = reqDocument.getRpc().getShow().getMessageVpn().getFollowingVpnName();

               // Writing the indices back into the caller's filter is how the next call with the
               // same filter continues, through the following element added above.
               pagingFilter.setRdpNameIndex(n_rdpNameIdx);
               pagingFilter.setVpnIndex(n_vpnIdx);
               
            } 
            catch (XmlException e) 
            {
               throw new ProcessingFailureException("Cannot parse more cookies", e);
            }
         }
         else
         {
            // clear the paging indices, so its not called again.
            pagingFilter.setRdpNameIndex(null);
            // With both indices null, a later call sends no following element. For example, count
            // 10 on a last page becomes 0, and the next call returns at the count check without
            // sending; a count of -1 is left alone.
            pagingFilter.setVpnIndex(null);

            // also set the count to zero, since we reached the end.
            if (pagingFilter.getCount() > 0)
               pagingFilter.setCount(0);

         }
      }
      
   }


   /**
    * Get the full data from a managed object.
    * 
    * Values not set in the reply are mapped to NullAttributeValue.onlyInstance.
    */
   protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
   {
      // determine the name and vpn of the object
      DistinguishedName dn = request.getManagedObjectInstance();
      // The instance DN fixes one exact point, so no wildcards are used here, unlike the summary
      // listing.
      AttributeList dnAttrList = nb.reverseDN(dn);

      String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
      DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
      String vpnName = (String) vpnDn.getRDNValue();
      
      sempSchemaTrD36m1.RpcDocument reqDocument= IM_SEMPProtocolTRAdapterd36m1.newDocument();
      // The show targets one VPN and one point name, both taken from the reversed DN.
      reqDocument.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
      reqDocument.getRpc().getShow().getMessageVpn().addNewRest();
      reqDocument.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
      reqDocument.getRpc().getShow().getMessageVpn().setRdpName(rdpName);

      // The detail element asks for the fuller record, which carries the last-failure fields and
      // the client profile and client name mapped below.
      reqDocument.getRpc().getShow().getMessageVpn().addNewDetail();
    
      // perform the look up in the vpn
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(reqDocument));
      // This is the one-argument sendGet, unlike the bulk listing, which passes false.
      RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

      // No rest element, or an empty delivery point list, both mean the point is not there and
      // raise NoSuchObjectInstanceException for the requested DN.
      if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null ||
          replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() == 0)
      {
         throw new NoSuchObjectInstanceException("Rest Delivery Point doesn't exist", com.dorlavan.im.objects.router.RestDeliveryPoint.class, dn);
      }

      // turn into IM object
      AttributeList attrList = new AttributeList();

      // Only the first returned entry is examined; the name check below decides whether it is the
      // requested one.
      RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo 
         = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
           

      // if the return document does not match
      // the name and vpn names
      // then the existing node is not the requested node - throw an exception
      String retname       = rdpInfo.getName();
      String retvpnname    = rdpInfo.getMessageVpn();
      // The comparison is exact and case-sensitive for both names; any mismatch ends in the same
      // NoSuchObjectInstanceException as an empty reply.
      if (retname.equals(rdpName) && retvpnname.equals(vpnName))
      {
         // set the attributes mapping only if the return name and vpnnames match with the request.
         attrList.add(AttributeId.name, retname);
         // The VPN DN from the request is reused rather than building a new one from the reply,
         // because the names were just checked to be equal.
         attrList.add(AttributeId.msgVpn, vpnDn);
         attrList.add(AttributeId.rdpEnabled, rdpInfo.isSetEnabled() ? rdpInfo.getEnabled() : NullAttributeValue.onlyInstance);
         attrList.add(AttributeId.rdpOpStatus, rdpInfo.isSetOperatingStatus() ? rdpInfo.getOperatingStatus() : NullAttributeValue.onlyInstance);
         attrList.add(AttributeId.lastFailureReason, rdpInfo.isSetLastFailureReason() ? rdpInfo.getLastFailureReason() : NullAttributeValue.onlyInstance);
         attrList.add(AttributeId.lastFailureTime, rdpInfo.isSetLastFailureTime() ? rdpInfo.getLastFailureTime() : NullAttributeValue.onlyInstance);
      
         // The reply gives the profile only by name, so a ClientProfile DN is rebuilt from that
         // name plus this point's VPN DN.
         if (rdpInfo.isSetClientProfile())
         {
            AttributeList profileDnAttrList = new AttributeList();

            profileDnAttrList.add(AttributeId.name, rdpInfo.getClientProfile());
            profileDnAttrList.add(AttributeId.msgVpn, vpnDn);
            
            // The profile DN is created under the parent of this point's DN, with the profile name
            // and VPN as its naming attributes.
            DistinguishedName clientProfileDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);

            attrList.add(AttributeId.profile, clientProfileDn);
         }
         else
            attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);

         // The same isSet-or-NullAttributeValue rule applies to every optional field, so a missing
         // field is reported as null instead of being left out.
         attrList.add(AttributeId.clientName, rdpInfo.isSetClientName() ? rdpInfo.getClientName() : NullAttributeValue.onlyInstance);

         attrList.add(AttributeId.restConsumersUp, rdpInfo.isSetConsumersUp() ? rdpInfo.getConsumersUp().longValue() : NullAttributeValue.onlyInstance );
         attrList.add(AttributeId.restConsumersConfigured, rdpInfo.isSetConsumers() ? rdpInfo.getConsumers().longValue() : NullAttributeValue.onlyInstance );
         attrList.add(AttributeId.restConsumerOutgoingConnsUp, rdpInfo.isSetConsumerOutConnectionsUp() ? rdpInfo.getConsumerOutConnectionsUp().longValue() : NullAttributeValue.onlyInstance );
         attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, rdpInfo.isSetConsumerOutConnections() ? rdpInfo.getConsumerOutConnections().longValue() : NullAttributeValue.onlyInstance );
         attrList.add(AttributeId.queueBindingsUp, rdpInfo.isSetQueueBindingsUp() ? rdpInfo.getQueueBindingsUp().longValue() : NullAttributeValue.onlyInstance );
         attrList.add(AttributeId.queueBindingsConfigured, rdpInfo.isSetQueueBindings() ? rdpInfo.getQueueBindings().longValue() : NullAttributeValue.onlyInstance );
         attrList.add(AttributeId.blockedConnsPercentage, rdpInfo.isSetBlockedConnsPercent() ? rdpInfo.getBlockedConnsPercent().longValue() : NullAttributeValue.onlyInstance );

         // return the full data for this object - this was not a get-all for
         // object summaries so we retrieve the data in one shot.
         retList.add(new ManagedObjectDetails(nb, dn, attrList));
      }
      else
      {
         // Reached when the router returned a point whose name or VPN differs from the request,
         // and treated exactly like an absent point.
         throw new NoSuchObjectInstanceException("Rest Delivery Point doesn't exist", com.dorlavan.im.objects.router.RestDeliveryPoint.class, dn);
      }
                     
     
   }

}
