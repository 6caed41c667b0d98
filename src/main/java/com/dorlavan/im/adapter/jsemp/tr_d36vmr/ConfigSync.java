/*
 * Exposes a router config-sync object over SEMP by turning management calls into RPC documents
 * built with IM_SEMPProtocolTRAdapterd36vmr.newDocument() and sent through the inherited
 * m_protocolAdapter. The static metadata lists the TCP client-profile, status and certificate
 * attributes and five actions. performAction maps shutdown, noShutdown, assertMaster, resyncSlave
 * and resyncMaster onto config or admin RPCs. performRequest turns replace and set-to-default
 * modifications into one SEMP set per attribute. getObject sends one show config-sync RPC and
 * copies the status, client and authentication parts of the reply into a single
 * ManagedObjectDetails entry.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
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

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status.Authentication;

public class ConfigSync extends JSEMPObject implements
        com.dorlavan.im.objects.router.ConfigSync {
	

    public static final String TYPE_ROUTER = "router";
    /**
     * performAction compares the type parameter to this case-insensitively. Any other value,
     * including "router" or no type at all, selects the router branch, except in resyncSlave,
     * which rejects it.
     */
    public static final String TYPE_MSGVPN = "msgvpn";
    
    /**
     * Built once when the class loads and returned by getMetadata for every instance, so all
     * instances share one metadata object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    /**
     * The rpc document below is scratch work and is never sent. Each numeric leaf is created on it
     * only so that its xget accessor yields a typed value whose SchemaType can be handed to the
     * attribute metadata. The getX chains need the matching addNew call to have run first, so the
     * order of these blocks matters.
     */
    static private ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // configSyncId is registered with the string default "0" and no schema type.
        meta.add(newAttributeMetadata(AttributeId.configSyncId,
                0, "0"));

        // add number metadata
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The 256 written here only brings the element into being so it can be read back. The
        // default registered for tcpMss is the 1460 below.
        rpc.addNewRpc().addNewConfigSync().addNewClientProfile().addNewTcp()
                .addNewMss().setByteCount(256);

        SchemaType schemaType = rpc.getRpc().getConfigSync()
                .getClientProfile().getTcp().getMss().xgetByteCount()
                .schemaType();
        // The default value and the schema type of the scratch MSS element are stored together
        // under tcpMss.
        AttributeMetadata attrMeta = newAttributeMetadata(
                AttributeId.tcpMss, 39, new Integer(
                        1460), schemaType);
        meta.add(attrMeta);

        // The keepalive node is created once here. The idle and interval blocks reach it through
        // getKeepalive, so they work on this same node.
        rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .addNewKeepalive().addNewCount().setNum(5);
        schemaType = rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .getKeepalive().getCount().xgetNum().schemaType();

        // keepAliveCount defaults to 5, the same number placed in the scratch element.
        meta.add(newAttributeMetadata(AttributeId.keepAliveCount,
                39, new Integer(
                        5), schemaType));

        // Idle is added under the keepalive node made above, so this block must stay after the
        // count block.
        rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .getKeepalive().addNewIdle().setSeconds(3);
        schemaType = rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .getKeepalive().getIdle().xgetSeconds().schemaType();

        // keepAliveIdle defaults to 3.
        meta.add(newAttributeMetadata(AttributeId.keepAliveIdle,
                39, new Integer(
                        3), schemaType));

        // Interval reuses the same keepalive node, with a default of 1.
        rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .getKeepalive().addNewInterval().setSeconds(1);
        schemaType = rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .getKeepalive().getInterval().xgetSeconds().schemaType();

        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,
                39, new Integer(
                        1), schemaType));

        // initialCwnd is read from the initial-cwnd numMss leaf and defaults to 2.
        rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .addNewInitialCwnd().setNumMss(2);
        schemaType = rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .getInitialCwnd().xgetNumMss().schemaType();

        meta.add(newAttributeMetadata(AttributeId.initialCwnd,
                39, new Integer(
                        2), schemaType));

        // maxWndSize uses the max-wnd kilobyte leaf and defaults to 256.
        rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .addNewMaxWnd().setNumKiloBytes(256);
        schemaType = rpc.getRpc().getConfigSync().getClientProfile().getTcp()
                .getMaxWnd().xgetNumKiloBytes().schemaType();

        meta.add(newAttributeMetadata(AttributeId.maxWndSize,
                39, new Integer(
                        256), schemaType));

        // add status metadata
        meta.add(newAttributeMetadata(AttributeId.adminStatus,
                2));

        // The status and client attributes carry no default or schema type. Their values come only
        // from the show reply in getObject.
        meta.add(newAttributeMetadata(AttributeId.operationalStatus,
                2));

        meta.add(newAttributeMetadata(AttributeId.operStatusDownReason,
                2));

        meta.add(newAttributeMetadata(AttributeId.clientName,
                2));
        meta.add(newAttributeMetadata(AttributeId.connectionState,
                2));
        meta.add(newAttributeMetadata(AttributeId.lastFailReason,
                2));

        // add the certificate chain validation metadata
        rpc.getRpc().getConfigSync().addNewAuthentication()
                .addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(3);

        // The authentication and client-certificate nodes were created on the scratch document
        // just above. The placeholder depth of 3 is also the registered default.
        schemaType = rpc.getRpc().getConfigSync().getAuthentication().getClientCertificate().
                getMaxCertificateChainDepth().xgetMaxDepth().schemaType();

        meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth,
                38, new Integer(3), schemaType));
        
        // validateCertificateDate is boolean with default true and no schema type, because nothing
        // is built on the scratch document for it.
        meta.add(newAttributeMetadata(AttributeId.validateCertificateDate,
                6, new Boolean(true)));
        

        // ---------------------------------------------------------------------
        // Add actions
        // ---------------------------------------------------------------------
        // add a few action metadatas
        meta.add(new ActionMetadata("noShutdown"));
        // shutdown and noShutdown declare no parameters, and performAction reads none for them.
        meta.add(new ActionMetadata("shutdown"));

        // add assertMaster
        ActionMetadata actionMeta = new ActionMetadata("assertMaster");
       
        // assertMaster takes a type and a name parameter. The two resync actions declare the same
        // pair with the same flags, and performAction reads them the same way in all three.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        		AttributeId.type, true, false ));
        
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        		AttributeId.name, false, false ));
        
        
        meta.add(actionMeta);
        
        // add resyncSlave
        actionMeta = new ActionMetadata("resyncSlave");
        
        // Same parameter pair as assertMaster, so callers pass type and name the same way.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        		AttributeId.type, true, false ));
        
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        		AttributeId.name, false, false ));
        
        
        meta.add(actionMeta);
        
        // add resync master
        actionMeta = new ActionMetadata("resyncMaster");
        
        // resyncMaster parameters, matching the other two admin actions.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        		AttributeId.type, true, false ));
        
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
        		AttributeId.name, false, false ));
        meta.add(actionMeta);
        
        // Returned once into the static Meta field.
        return meta;
    }

    /**
     * Passes the adapter to JSEMPObject. The inherited m_protocolAdapter sends every request built
     * in this class.
     */
    public ConfigSync(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        // Always the shared static Meta, not per-instance metadata.
        return Meta;
    }

    /**
     * Dispatches on the exact, case-sensitive action name. Each branch builds one fresh RPC
     * document and makes one sendAction call labelled with the action name. The method returns
     * null after a successful send and throws UnsupportedOperationException for a name it does not
     * know.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {

        if (action.getName().equals("noShutdown")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // noShutdown is expressed as the negated form, config-sync / no / shutdown.
            doc.addNewRpc().addNewConfigSync().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
                    "noShutdown");
        } else if (action.getName().equals("shutdown")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // shutdown is the plain config-sync / shutdown element with no children.
            doc.addNewRpc().addNewConfigSync().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
                    "shutdown");
        } else if (action.getName().equals("assertMaster")){
        	  RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
              // The master and resync actions sit under admin / config-sync, unlike shutdown,
              // which sits directly under config-sync.
              doc.addNewRpc().addNewAdmin().addNewConfigSync().addNewAssertMaster();
              
              String type = null;
              String name = null;
              // Both parameters are optional, and a missing one leaves its local null. Present
              // values are cast to String, so a non-String value throws ClassCastException before
              // anything is sent.
              AttributeList paramList = action.getParameterList();
              
              Attribute at = paramList.get(AttributeId.type);
              Attribute nameAt = paramList.get(AttributeId.name);
              if (at != null ) {
              		type = (String) at.getAttrValue();
              }
              
              if (nameAt != null) {
            	  name = (String) nameAt.getAttrValue();
              }
              
              // Worked cases: type "MsgVpn" with name "a" sets vpnName "a". Type "msgvpn" with an
              // empty or missing name sets vpnName "*". A null type or "router" adds the router
              // element instead.
              if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN)) {
            	  
            	  if (name != null && name.length() > 0) {
            		  // Any non-empty name is passed through as given, with no further checks.
            		  doc.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName(name);
            		  
            	  } else {
            		  doc.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName("*");
            	  }
            	    
              } else {
            	  // Router scope is the fallback for every type other than msgvpn, including a
            	  // missing type parameter.
            	  doc.getRpc().getAdmin().getConfigSync().getAssertMaster().addNewRouter();
              }

              // Sent only after the scope element has been chosen, so every assertMaster request
              // carries either a vpnName or a router child.
              m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
                      "assertMaster");
              
        } else if (action.getName().equals("resyncSlave")) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // Parameter handling matches assertMaster, but the target element is resync-slave.
            doc.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncSlave();
            
            String type = null;
            String name = null;
            AttributeList paramList = action.getParameterList();
            
            Attribute at = paramList.get(AttributeId.type);
            Attribute nameAt = paramList.get(AttributeId.name);
            if (at != null ) {
            		type = (String) at.getAttrValue();
            }
            
            if (nameAt != null) {
          	  name = (String) nameAt.getAttrValue();
            }
            
            if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN)) {
            	  
          	  if (name != null && name.length() > 0) {
          		  doc.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName(name);
          		  
          	  } else {
          		  doc.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName("*");
          	  }
          	    
            } else {
          	 // Router scope is refused here, before sendAction, so no request goes out when the
          	 // type is not msgvpn.
          	 throw new UnsupportedOperationException("Resync Slave is not supported by Router table");
        
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
                    "resyncSlave");
        } else if (action.getName().equals("resyncMaster")) {
        	
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // resyncMaster mirrors assertMaster: a msgvpn type gives vpnName (name or "*"), and
            // anything else gives the router element.
            doc.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncMaster();
	            
	        String type = null;
	        String name = null;
	        AttributeList paramList = action.getParameterList();
	        
	        Attribute at = paramList.get(AttributeId.type);
	        Attribute nameAt = paramList.get(AttributeId.name);
	        if (at != null ) {
	        		type = (String) at.getAttrValue();
	        }
	        
	        if (nameAt != null) {
	      	  name = (String) nameAt.getAttrValue();
	        }
	        
	        if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN)) {
	        	  
	      	  if (name != null && name.length() > 0) {
	      		  doc.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName(name);
	      		  
	      	  } else {
	      		  doc.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName("*");
	      	  }
	      	    
	        } else {
	      	  doc.getRpc().getAdmin().getConfigSync().getResyncMaster().addNewRouter();
	        }
	          
	        m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
	                "resyncMaster");
	    } else {
            // The unknown action name becomes the exception message.
            throw new UnsupportedOperationException(action.getName());
        }

        // No action produces a result object.
        return null;

    }

    /**
     * Replace attributes are handled first, then set-to-default ones, each in the fixed order
     * written below. Every matching attribute gets its own document and its own sendSet call, so
     * one modification list can cause several SEMP requests. An id present in both groups is sent
     * as a replace and then as a reset. Attributes not named below, such as the status ones, are
     * ignored, and either group may be null.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {

        // apply the replacement actions
        AttributeList replaceAttrs = request.getModificationList()
                .getReplaceAttributes();

        Set<?> attrIds = request.getModificationList()
                .getSetToDefaultAttributes();

        // Reassigned for every attribute, so no document is ever shared between two sends.
        RpcDocument doc = null;

        if (replaceAttrs != null) {
            Attribute tcpMssAtt = replaceAttrs.get(AttributeId.tcpMss);
            if (tcpMssAtt != null) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                // The value must be an Integer. Any other type throws ClassCastException, and a
                // null value throws NullPointerException when unboxed.
                int mss = ((Integer) tcpMssAtt.getAttrValue()).intValue();
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewMss().setByteCount(mss);

                // sendSet receives the attribute id and the new value along with the request
                // document.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.tcpMss, ((Integer) tcpMssAtt
                                .getAttrValue()).intValue());
            }

            Attribute keepAliveCountAtt = replaceAttrs
                    .get(AttributeId.keepAliveCount);
            if (keepAliveCountAtt != null) {
                // The client-profile node is created separately and then reached through
                // getClientProfile to add the tcp subtree.
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                int keepAliveCount = ((Integer) keepAliveCountAtt
                        .getAttrValue()).intValue();
                // Only the count leaf is placed under keepalive, so the idle and interval settings
                // are left out of this request.
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewKeepalive().addNewCount().setNum(keepAliveCount);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.keepAliveCount,
                        ((Integer) keepAliveCountAtt.getAttrValue())
                                .intValue());
            }

            Attribute keepAliveIdleAtt = replaceAttrs
                    .get(AttributeId.keepAliveIdle);
            if (keepAliveIdleAtt != null) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                int keepAliveIdle = ((Integer) keepAliveIdleAtt.getAttrValue())
                        .intValue();
                // Idle goes in its own request, separate from count and interval.
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewKeepalive().addNewIdle()
                        .setSeconds(keepAliveIdle);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.keepAliveIdle,
                        ((Integer) keepAliveIdleAtt.getAttrValue())
                                .intValue());
            }

            Attribute keepAliveIntervalAtt = replaceAttrs
                    .get(AttributeId.keepAliveInterval);
            if (keepAliveIntervalAtt != null) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                int keepAliveInterval = ((Integer) keepAliveIntervalAtt
                        .getAttrValue()).intValue();
                // Interval is written as seconds under tcp / keepalive.
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewKeepalive().addNewInterval()
                        .setSeconds(keepAliveInterval);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.keepAliveInterval,
                        ((Integer) keepAliveIntervalAtt.getAttrValue())
                                .intValue());
            }

            Attribute initialCwndAtt = replaceAttrs
                    .get(AttributeId.initialCwnd);
            if (initialCwndAtt != null) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                int numMss = ((Integer) initialCwndAtt.getAttrValue())
                        .intValue();
                // The initialCwnd attribute maps to the initial-cwnd numMss leaf.
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewInitialCwnd().setNumMss(numMss);

                // Here the attribute value is passed through as read, not as an unboxed int.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.initialCwnd, initialCwndAtt
                                .getAttrValue());
            }

            Attribute maxWndSizeAtt = replaceAttrs.get(AttributeId.maxWndSize);
            if (maxWndSizeAtt != null) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                int maxWndSize = ((Integer) maxWndSizeAtt.getAttrValue())
                        .intValue();
                // maxWndSize maps to the max-wnd kilobyte leaf.
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewMaxWnd().setNumKiloBytes(maxWndSize);

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.maxWndSize, maxWndSizeAtt.getAttrValue());
            }
            
            // Certificate settings sit under config-sync / authentication / client-certificate,
            // not under client-profile.
            Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
            if (maxChainDepthAttr != null) {
            	
            	Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                ClientCertificate authenticationInfo = 
                		doc.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
                // maxChainDepth is an Integer object handed to setMaxDepth, then passed to sendSet
                // as the new value.
                authenticationInfo.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.maxCertificateChainDepth, maxChainDepth);
            }
            
            Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate);
            if (validateCertDateAttr != null) {
            	
            	// A Boolean is expected. The if below unboxes it, so a null value throws
            	// NullPointerException.
            	Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                ClientCertificate authenticationInfo = 
                		doc.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
                // true sends the validate-certificate-date element, and false sends its negated
                // form under no.
                if (validateCertDate) {
                	authenticationInfo.addNewValidateCertificateDate();
                } else {
                	authenticationInfo.addNewNo().addNewValidateCertificateDate();
                }
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.validateCertificateDate, validateCertDate);
            }
            
        }

        // Each reset sends the negated (no) element for the attribute, paired with an empty-string
        // value in sendSet.
        if (attrIds != null) {

            if (attrIds.contains(AttributeId.tcpMss)) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                // For tcpMss, the no node sits directly under tcp.
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewNo().addNewMss();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.tcpMss, "");
            }

            if (attrIds.contains(AttributeId.keepAliveCount)) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                // For the keepalive leaves, the no node sits under keepalive, not under tcp.
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewKeepalive().addNewNo().addNewCount();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.keepAliveCount, "");
            }

            if (attrIds.contains(AttributeId.keepAliveIdle)) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewKeepalive().addNewNo().addNewIdle();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.keepAliveIdle, "");
            }

            if (attrIds.contains(AttributeId.keepAliveInterval)) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewKeepalive().addNewNo().addNewInterval();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.keepAliveInterval, "");
            }

            if (attrIds.contains(AttributeId.initialCwnd)) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                // The negated initial-cwnd and max-wnd elements sit directly under tcp, as MSS
                // does.
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewNo().addNewInitialCwnd();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.initialCwnd, "");
            }

            if (attrIds.contains(AttributeId.maxWndSize)) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                doc.addNewRpc().addNewConfigSync().addNewClientProfile();
                doc.getRpc().getConfigSync().getClientProfile().addNewTcp()
                        .addNewNo().addNewMaxWnd();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.maxWndSize, "");
            }
            
            if (attrIds.contains(AttributeId.maxCertificateChainDepth)) {
                doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                ClientCertificate authenticationInfo = 
                		doc.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
                // The negated chain-depth element sits under client-certificate.
                authenticationInfo.addNewNo().addNewMaxCertificateChainDepth();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
                        AttributeId.maxCertificateChainDepth, "");
            }
            
            if (attrIds.contains(AttributeId.validateCertificateDate)) {
            	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            	ClientCertificate authenticationInfo = 
            			doc.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
            	// Resetting validateCertificateDate sends the positive element, the same request
            	// as replacing it with true, which matches the default true in Meta.
            	authenticationInfo.addNewValidateCertificateDate();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            			AttributeId.validateCertificateDate, "");
            }
        }
    }

    /**
     * Sends one show config-sync request and reads its status block. The TCP attributes are first
     * added as NullAttributeValue placeholders and then added again with the reply value when the
     * reply sets that element. One entry is appended to retList.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        doc.addNewRpc().addNewShow().addNewConfigSync();
        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(doc));

        // The response document is cast to the reply type. Any other document type throws
        // ClassCastException.
        RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status cfgInfo = replyDoc
                .getRpcReply().getRpc().getShow().getConfigSync().getStatus();

        AttributeList attrList = new AttributeList();
        // The admin and operational status values are converted to strings with toString, while
        // the down reason is added as returned.
        attrList.add(AttributeId.adminStatus, cfgInfo.getAdminStatus()
                .toString());
        attrList.add(AttributeId.operationalStatus, cfgInfo.getOperStatus()
                .toString());
        attrList.add(AttributeId.operStatusDownReason, cfgInfo
                .getOperStatusDownReason());

        // Placeholders make each TCP attribute appear even when the reply leaves it out. The
        // checks below add the real value only when the matching element is set.
        attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveCount,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveIdle,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveInterval,
                NullAttributeValue.onlyInstance);
        attrList
                .add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);

        RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status.ClientProfile profile = cfgInfo
                .getClientProfile();
        if (profile.getTcp().isSetMss())
            attrList.add(AttributeId.tcpMss, new Integer(profile.getTcp()
                    .getMss()));

        // A set keepalive element provides count, idle and interval together, all three read from
        // the same node.
        if (profile.getTcp().isSetKeepalive()) {
            attrList.add(AttributeId.keepAliveCount, new Integer(profile
                    .getTcp().getKeepalive().getCount()));
            attrList.add(AttributeId.keepAliveIdle, new Integer(profile
                    .getTcp().getKeepalive().getIdle()));
            attrList.add(AttributeId.keepAliveInterval, new Integer(
                    profile.getTcp().getKeepalive().getInterval()));
        }

        // The reply exposes these as initial-congestion-window and maximum-window-in-KB, names
        // that differ from the set-side elements.
        if (profile.getTcp().isSetInitialCongestionWindow())
            attrList.add(AttributeId.initialCwnd, new Integer(profile
                    .getTcp().getInitialCongestionWindow()));

        if (profile.getTcp().isSetMaximumTcpWindowSizeInKB())
            attrList.add(AttributeId.maxWndSize, new Integer(profile
                    .getTcp().getMaximumTcpWindowSizeInKB()));
        // Client name, connection state and last fail reason come from the client block with no
        // presence check.
        attrList.add(AttributeId.clientName, cfgInfo.getClient()
                .getName());
        attrList.add(AttributeId.connectionState, cfgInfo
                .getClient().getConnectionState());
        attrList.add(AttributeId.lastFailReason, cfgInfo.getClient()
                .getLastFailReason());
        
        // Authentication is read again from the full reply path. It is the same status block held
        // in cfgInfo.
        Authentication authenticationInfo = replyDoc.getRpcReply()
            .getRpc().getShow().getConfigSync().getStatus().getAuthentication();
        
        // The certificate attributes are added only when both authentication and
        // client-certificate exist. Unlike the TCP ones they get no placeholder, so otherwise they
        // are absent.
        if (authenticationInfo != null && authenticationInfo.getClientCertificate() != null ) {
        	attrList.add(AttributeId.maxCertificateChainDepth,Integer.valueOf(authenticationInfo.getClientCertificate().getMaxCertificateChainDepth()));
        	attrList.add(AttributeId.validateCertificateDate,Boolean.valueOf(authenticationInfo.getClientCertificate().getValidateCertificateDate()));
        }
        
        // The returned entry is keyed by the caller's name binding and the requested distinguished
        // name.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
