/*
 * Reads the live request counters of one RADIUS server from a device and returns them as a single
 * managed object. getObject takes the server index from the parent DN and the profile name from
 * the grandparent DN, then sends a SEMP show request for that profile's stats. It scans the
 * returned servers for a matching index and returns its five counters, or throws
 * NoSuchObjectInstanceException if none match. Meta is built once at class load and shared by
 * every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD37.RadiusProfileType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class RadiusServerCurrentData extends CurrentData
    implements com.dorlavan.im.objects.common.CurrentData
{
   public static ManagedObjectMetadata Meta = InitializeMeta();
   private static ManagedObjectMetadata InitializeMeta()
   {
      ManagedObjectMetadata meta = new ManagedObjectMetadata();
      meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
      meta.add(newAttributeMetadata(AttributeId.rsReqAccepted, 2));
      meta.add(newAttributeMetadata(AttributeId.rsReqError, 2));
      meta.add(newAttributeMetadata(AttributeId.rsReqRejected, 2));
      meta.add(newAttributeMetadata(AttributeId.rsReqSrvrUnavail, 2));
      meta.add(newAttributeMetadata(AttributeId.rsReqTimedOut, 2));
      return meta;
   }

   public RadiusServerCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
   {
      super(protocolAdapter);
   }

   @Override
   public ManagedObjectMetadata getMetadata()
   {
      return Meta;
   }

   @Override
   protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
   {
      // The DN is checked against the name binding before its parents are walked below.
      validateDefaultDN(request.getManagedObjectInstance(), nb);
      DistinguishedName dn = request.getManagedObjectInstance();
      // The instance sits two levels under its profile: its parent is the RADIUS server entry and
      // that entry's parent is the profile.
      DistinguishedName radiusServerDn = dn.getParent();
      NameBinding radiusServerNB = IMManager.onlyInstance.getNameBinding(radiusServerDn);
      // reverseDN turns the server's RDN back into attributes, so the index comes from the DN
      // rather than from a device query.
      AttributeList dnAttrs = radiusServerNB.reverseDN(radiusServerDn);
      Integer index = (Integer)dnAttrs.get(AttributeId.index).getAttrValue();
      DistinguishedName radiusProfileDn = radiusServerDn.getParent();
      String profileName = (String)radiusProfileDn.getRDNValue();

      RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
      // Builds the chain rpc/show/radius-profile once; the next line reaches the same
      // radius-profile through getters, so it must run after this one.
      document.addNewRpc().addNewShow().addNewRadiusProfile().setProfileName(profileName);
      // Adding the empty stats element asks the device for counters instead of configuration.
      document.getRpc().getShow().getRadiusProfile().addNewStats();
      
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

      RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
      int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
      if (numProfiles > 0)
      {
         // Only the first profile in the reply is examined.
         RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(0);
         int numServers = profileType.sizeOfRadiusServerArray();
         if (numServers > 0)
         {
            for (int i=0; i<numServers; i++)
            {
               // The first server with an equal index wins, and the method stops at it.
               if (profileType.getRadiusServerArray(i).getIndex() == index)
               {
                  AttributeList attrList = new AttributeList();
                  attrList.add(AttributeId.rsReqAccepted, profileType.getRadiusServerArray(i).getRequestsAccepted());
                  attrList.add(AttributeId.rsReqError, profileType.getRadiusServerArray(i).getErrors());
                  attrList.add(AttributeId.rsReqRejected, profileType.getRadiusServerArray(i).getRequestsRejected());
                  attrList.add(AttributeId.rsReqSrvrUnavail, profileType.getRadiusServerArray(i).getServerUnavailable());
                  attrList.add(AttributeId.rsReqTimedOut, profileType.getRadiusServerArray(i).getTimeouts());
                  retList.add(new ManagedObjectDetails(nb, dn, attrList));
                  return;
               }
            }
         }
      }
      // Reached when the reply has no profile, the profile has no servers, or no server index
      // matches.
      throw new NoSuchObjectInstanceException("RadiusServerCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
   }   

}
