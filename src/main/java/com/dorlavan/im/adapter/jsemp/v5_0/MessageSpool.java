/*
 * Adapts the router's message spool to an XML RPC management protocol. A static metadata table,
 * built once at class load and shared by every instance, declares the spool's attributes, one
 * child name binding and three actions. The instance methods turn set, action and get requests
 * into RpcDocument requests and send them through the inherited protocol adapter. A get issues one
 * show-detail request and maps each reply field to an attribute, putting a null marker in place of
 * any optional field the reply leaves out. A set applies the disk choice and array WWN in an order
 * that depends on the new disk setting, then the max-usage value, then a reset of max usage to its
 * default if one was asked for.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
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

import java.math.BigInteger;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Managed-object adapter for the message spool; all three request kinds reach the router through
 * m_protocolAdapter, and getMetadata exposes the shared static table.
 */
public class MessageSpool extends JSEMPObject implements com.dorlavan.im.objects.router.MessageSpool {
	
	/**
	 * Shared by every instance and returned unchanged by getMetadata; it is assigned only by the
	 * static initializer below.
	 */
	public static ManagedObjectMetadata Meta;
	
	static {
		// Runs once when the class is loaded, so any exception thrown while building the XML
		// scratch documents inside InitializeMeta would fail class initialisation.
		Meta = InitializeMeta();
	}
	
	/**
	 * Builds the metadata in three parts: the child name binding, one metadata entry per attribute
	 * that getObject or performRequest handles, and the action descriptors. The action names added
	 * here are the same strings that performAction compares against.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Each row describes one child binding: a label, the child managed-object interface, the
		// attribute id that links it, and two further columns that are left null here.
		Object [][] nbMappings = {
				{"CurrentData-MessageSpool", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
		};
		meta.add(com.dorlavan.im.objects.router.MessageSpool.class, nbMappings);
		meta.add(newAttributeMetadata(AttributeId.messageSpoolId, 0, "0"));
		meta.add(newAttributeMetadata(AttributeId.configStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolWhileCharge, 2));
		meta.add(newAttributeMetadata(AttributeId.spoolWithoutFlash, 2));
		meta.add(newAttributeMetadata(AttributeId.useInternalDisk, 6, Boolean.FALSE));
		// A throwaway document is built only so the XMLBeans schema types of the wwn and size
		// elements can be read from real nodes. The literal values set into it merely populate
		// those elements and are never sent.
		RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
		RpcDocument.Rpc.MessageSpool.DiskArray1 arr = doc.addNewRpc().addNewMessageSpool().addNewDiskArray1();
		arr.setWwn("60:06:01:60:bf:51:12:00:9a:fb:40:97:83:3f:dc:11");
		// xgetWwn returns the typed XML node, and its schemaType is attached to the diskArrayWwn
		// metadata.
		SchemaType type = doc.getRpc().getMessageSpool().getDiskArray1().xgetWwn().schemaType();
		meta.add(newAttributeMetadata(AttributeId.diskArrayWwn, 70, type));
		doc.getRpc().getMessageSpool().addNewMaxSpoolUsage().setSize(10);
		// The size element's schema type is taken the same way and attached to the maxDiskUsage
		// metadata.
		type = doc.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
		meta.add(newAttributeMetadata(AttributeId.maxDiskUsage, 38, type));
		meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.datapathUp, 2));

		// The entries from here down are the optional status, entity, subscription and flow fields
		// that getObject fills from the reply or replaces with the null marker.
		meta.add(newAttributeMetadata(AttributeId.synchronizationStatus, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesMax, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesSubMax, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesEpMax, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesSub, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesQueue, 2)); 
		meta.add(newAttributeMetadata(AttributeId.msgSpoolEntitiesDte, 2)); 
		meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsMax, 2)); 
		meta.add(newAttributeMetadata(AttributeId.qTopicSubscriptionsUsed, 2)); 
		meta.add(newAttributeMetadata(AttributeId.flowAllowed, 2)); 
		meta.add(newAttributeMetadata(AttributeId.totalFlowCount, 2)); 
		meta.add(newAttributeMetadata(AttributeId.activeFlowCount, 2));
		meta.add(newAttributeMetadata(AttributeId.inactiveFlowCount, 2)); 
		meta.add(newAttributeMetadata(AttributeId.browserFlowCount, 2));
		
		// The first two actions take no parameters.
		ActionMetadata act = new ActionMetadata("ClearMessageSpoolStats");
		meta.add(act);
		
		act = new ActionMetadata("shutdownMessageSpool");

		meta.add(act);
		
		act = new ActionMetadata("noShutdownMessageSpool");
		// noShutdownMessageSpool declares a single backup parameter; performAction reads it to
		// choose between the backup and primary elements.
		act.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.backup, false));
		meta.add(act);
		
		return meta;
	}
	
	/**
	 * Construct an object with a semp adapter
	 * @param protocolAdapter
	 */
	public MessageSpool(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Only the replace list and the set-to-default set are read. Each change is sent as its own
	 * RpcDocument through sendSet, so a failure that interrupts this method leaves the earlier
	 * changes already sent.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		
		AttributeList attrList = request.getModificationList().getReplaceAttributes();
		
		Attribute diskArrayWwnAttr = attrList.get(AttributeId.diskArrayWwn);
		Attribute useInternalDiskAttr = attrList.get(AttributeId.useInternalDisk);
	
		// When a request changes both the disk choice and the WWN, their order matters: the WWN is
		// set before switching to the internal disk, and the internal disk is turned off before
		// the WWN is set.
		if( (diskArrayWwnAttr != null) && (useInternalDiskAttr != null) ){
			/*
			 * Both are set so we have to handle them both. 
			 */
			boolean useInternalDisk = (Boolean)useInternalDiskAttr.getAttrValue();
			if(useInternalDisk){
					// We will set the WWN first and then change the disk.
					RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
					
					// The null marker means clear the WWN: a no/disk-array element is sent instead
					// of a disk-array element carrying a wwn value.
					if(diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)){
						doc.addNewRpc().addNewMessageSpool().addNewNo().addNewDiskArray1();
					} else {
						doc.addNewRpc().addNewMessageSpool().addNewDiskArray1().setWwn((String)diskArrayWwnAttr.getAttrValue());
					}
						
					// Besides the document, sendSet receives the attribute id and the requested
					// value.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.diskArrayWwn, diskArrayWwnAttr.getAttrValue());
					
					// A fresh document is needed for the second command so that the WWN and
					// internal-disk changes go out as two separate requests.
					doc = IM_SEMPProtocolAdapterv5_0.newDocument(); 
	                doc.addNewRpc().addNewMessageSpool().addNewInternalDisk(); 
	                
		            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.useInternalDisk, useInternalDiskAttr.getAttrValue());
					
			} else {
				// We will set the disk first and then change the WWN
				RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
				
				// Here the new value is false, so no/internal-disk is sent before the WWN change.
				doc.addNewRpc().addNewMessageSpool().addNewNo().addNewInternalDisk();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.useInternalDisk, useInternalDiskAttr.getAttrValue());


				doc = IM_SEMPProtocolAdapterv5_0.newDocument();
				if(diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)){
					doc.addNewRpc().addNewMessageSpool().addNewNo().addNewDiskArray1();
				} else {
					doc.addNewRpc().addNewMessageSpool().addNewDiskArray1().setWwn((String)diskArrayWwnAttr.getAttrValue());
				}
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.diskArrayWwn, diskArrayWwnAttr.getAttrValue());
				
			}

		} else {
			// With at most one of the two attributes present, each is sent on its own and no
			// ordering is needed.
			if(diskArrayWwnAttr!=null){
				RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
				
				if(diskArrayWwnAttr.getAttrValue().equals(NullAttributeValue.onlyInstance)){
					doc.addNewRpc().addNewMessageSpool().addNewNo().addNewDiskArray1();
				} else {
					doc.addNewRpc().addNewMessageSpool().addNewDiskArray1().setWwn((String)diskArrayWwnAttr.getAttrValue());
				}

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.diskArrayWwn, diskArrayWwnAttr.getAttrValue());
				
			}
			
			if(useInternalDiskAttr!=null){
				RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();

				// True adds an internal-disk element and false adds a no/internal-disk element.
				boolean value = ((Boolean)useInternalDiskAttr.getAttrValue()).booleanValue();
				if(value) {
					doc.addNewRpc().addNewMessageSpool().addNewInternalDisk();
				} else {
					doc.addNewRpc().addNewMessageSpool().addNewNo().addNewInternalDisk();

				}
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.useInternalDisk, useInternalDiskAttr.getAttrValue());
				
			}
		}

		
		
		// Max usage is applied after the disk settings. A null value skips it, while a value that
		// is not a BigInteger would throw ClassCastException.
		Attribute maxSpoolAttr = attrList.get(AttributeId.maxDiskUsage);
		if (maxSpoolAttr != null &&	maxSpoolAttr.getAttrValue() != null) {
			
			// intValue keeps only the low 32 bits, so for example a BigInteger of 4294967301 (2^32
			// + 5) becomes 5.
			int maxSpoolValue = ((BigInteger)maxSpoolAttr.getAttrValue()).intValue();
				
			RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewMessageSpool().addNewMaxSpoolUsage().setSize(maxSpoolValue);
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxDiskUsage, maxSpoolAttr.getAttrValue());
			
		}
		
		// Set-to-default attributes are checked after every replace has been sent, so if
		// maxDiskUsage is both replaced and defaulted, the no/max-spool-usage request goes out
		// last and is the one applied.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		// Special handling for max-spool-usage
		if(attrIds.contains(AttributeId.maxDiskUsage)){
			
			RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			// Sends a no/max-spool-usage element to return the setting to its default; no other
			// attribute in the set-to-default list is acted on here.
			doc.addNewRpc().addNewMessageSpool().addNewNo().addNewMaxSpoolUsage();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.maxDiskUsage, "");
			
		}
		
	}
	
	/**
	 * Dispatches on the exact, case-sensitive action name, sends one request through sendAction
	 * and always returns null. Any other name throws UnsupportedOperationException before anything
	 * is sent.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)throws IMException {
		
		if(action.getName().equals("ClearMessageSpoolStats")){
			RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewClear().addNewMessageSpool().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "ClearMessageSpoolStats");
		} else if (action.getName().equals("shutdownMessageSpool")) {
			RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument(); 
			doc.addNewRpc().addNewMessageSpool().addNewShutdown(); 
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdownMessageSpool");
		} else if (action.getName().equals("noShutdownMessageSpool")) { 
			RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument(); 
            doc.addNewRpc().addNewMessageSpool().addNewNo().addNewShutdown(); 
            
            // The primary element is chosen when there is no parameter list, when the list has no
            // backup attribute, or when backup is false. Only a backup value of true selects the
            // backup element.
            AttributeList attrList = action.getParameterList();
            if (attrList != null) {
            	Attribute backupAttr = attrList.get(AttributeId.backup);
            	// The cast unboxes the value, so a backup attribute whose value is not a Boolean,
            	// or is null, throws here.
            	if (backupAttr != null && (Boolean) backupAttr.getAttrValue()) {
            		doc.getRpc().getMessageSpool().getNo().getShutdown().addNewBackup();
            	} else {
            		doc.getRpc().getMessageSpool().getNo().getShutdown().addNewPrimary();
            	}
            } else {
            	doc.getRpc().getMessageSpool().getNo().getShutdown().addNewPrimary();
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdownMessageSpool"); 
		} else {
			throw new UnsupportedOperationException(action.getName());
		}
		
		
		
		return null;
	}
	
	
	/**
	 * Validates the requested DN against the default for this binding, then sends one
	 * show/message-spool/detail request and adds exactly one ManagedObjectDetails to retList, or
	 * throws.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
	throws IMException {
		
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		DistinguishedName dn = request.getManagedObjectInstance();
		
		RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
		doc.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
		SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		// The reply is cast to the version-specific RpcReplyDocument, so the adapter must return
		// that document type.
		RpcReplyDocument replyDoc = (RpcReplyDocument)resp.getDocument();
		
		// A reply without a message-spool-info element is reported as a missing instance rather
		// than as an empty object.
		if (replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().isSetMessageSpoolInfo()) {
			 
			RpcReplyDocument.RpcReply.Rpc.Show.MessageSpool.
				MessageSpoolInfo msgSpoolInfo = 
				replyDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo();

			// allocate the attribute list
			AttributeList attrList = new AttributeList();
			
			// add the attribute
			attrList.add(AttributeId.configStatus, msgSpoolInfo.getConfigStatus());
			// The first eight attributes are copied without an isSet check, so they are taken as
			// always present in the reply.
			attrList.add(AttributeId.maxDiskUsage, msgSpoolInfo.getMaxDiskUsage());
			attrList.add(AttributeId.spoolWhileCharge, msgSpoolInfo.getSpoolWhileCharging());
			attrList.add(AttributeId.spoolWithoutFlash, msgSpoolInfo.getSpoolWithoutFlash());
			attrList.add(AttributeId.useInternalDisk, msgSpoolInfo.getUsingInternalDisk());			

			attrList.add(AttributeId.diskArrayWwn, msgSpoolInfo.getDiskArrayWwn());			
			attrList.add(AttributeId.operationalStatus, msgSpoolInfo.getOperationalStatus());			
			attrList.add(AttributeId.datapathUp, msgSpoolInfo.getDatapathUp());

			// Each optional field the reply omits is stored as NullAttributeValue.onlyInstance, so
			// the returned list holds an entry for every attribute id declared in the metadata.
			if(msgSpoolInfo.isSetSynchronizationStatus()) {
				attrList.add(AttributeId.synchronizationStatus, msgSpoolInfo.getSynchronizationStatus());			
			} else {
				attrList.add(AttributeId.synchronizationStatus, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetCvridConfigReady()) {
				attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, msgSpoolInfo.getCvridConfigReady());			
			} else {
				attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetCardReady()) {
				attrList.add(AttributeId.msgSpoolStatusAdmCardReady, msgSpoolInfo.getCardReady());			
			} else {
				attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetFlashModuleReady()) {
				attrList.add(AttributeId.msgSpoolStatusFlashReady, msgSpoolInfo.getFlashModuleReady());			
			} else {
				attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetPowerModuleReady()) {
				attrList.add(AttributeId.msgSpoolStatusPowerReady, msgSpoolInfo.getPowerModuleReady());			
			} else {
				attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetCardContentsReady()) {
				attrList.add(AttributeId.msgSpoolStatusAdmContentReady, msgSpoolInfo.getCardContentsReady());			
			} else {
				attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetLocalContentsKey()) {
				attrList.add(AttributeId.msgSpoolStLocalContentsKey, msgSpoolInfo.getLocalContentsKey());			
			} else {
				attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetMateContentsKey()) {
				attrList.add(AttributeId.msgSpoolStMateContentsKey, msgSpoolInfo.getMateContentsKey());			
			} else {
				attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetRouterSchemaMatch()) {
				attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, msgSpoolInfo.getRouterSchemaMatch());			
			} else {
				attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetDiskReady()) {
				attrList.add(AttributeId.msgSpoolStatusDiskReady, msgSpoolInfo.getDiskReady());			
			} else {
				attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetDiskContentsStatus()) {
				attrList.add(AttributeId.msgSpoolStatusDiskContent, msgSpoolInfo.getDiskContentsStatus());			
			} else {
				attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetDiskKeyPrimary()) {
				attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, msgSpoolInfo.getDiskKeyPrimary());			
			} else {
				attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetDiskKeyBackup()) {
				attrList.add(AttributeId.msgSpoolStDiskKeyBackup, msgSpoolInfo.getDiskKeyBackup());			
			} else {
				attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetMaxMessageSpoolEntities()) {
				// The numeric counts are boxed as Long before they are stored in the list.
				attrList.add(AttributeId.msgSpoolEntitiesMax, new Long(msgSpoolInfo.getMaxMessageSpoolEntities()));			
			} else {
				attrList.add(AttributeId.msgSpoolEntitiesMax, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetMessageSpoolEntitiesAllowedBySub()) {
				attrList.add(AttributeId.msgSpoolEntitiesSubMax, new Long(msgSpoolInfo.getMessageSpoolEntitiesAllowedBySub()));			
			} else {
				attrList.add(AttributeId.msgSpoolEntitiesSubMax, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetMessageSpoolEntitiesAllowedByQendpt()) {
				attrList.add(AttributeId.msgSpoolEntitiesEpMax, new Long(msgSpoolInfo.getMessageSpoolEntitiesAllowedByQendpt()));			
			} else {
				attrList.add(AttributeId.msgSpoolEntitiesEpMax, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetMessageSpoolEntitiesUsedBySub()) {
				attrList.add(AttributeId.msgSpoolEntitiesSub, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedBySub()));			
			} else {
				attrList.add(AttributeId.msgSpoolEntitiesSub, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetMessageSpoolEntitiesUsedByQueue()) {
				attrList.add(AttributeId.msgSpoolEntitiesQueue, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByQueue()));			
			} else {
				attrList.add(AttributeId.msgSpoolEntitiesQueue, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetMessageSpoolEntitiesUsedByDte()) {
				attrList.add(AttributeId.msgSpoolEntitiesDte, new Long(msgSpoolInfo.getMessageSpoolEntitiesUsedByDte()));			
			} else {
				attrList.add(AttributeId.msgSpoolEntitiesDte, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetMaxQueueTopicSubscriptions()) {
				attrList.add(AttributeId.qTopicSubscriptionsMax, new Long(msgSpoolInfo.getMaxQueueTopicSubscriptions()));			
			} else {
				attrList.add(AttributeId.qTopicSubscriptionsMax, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetQueueTopicSubscriptionsUsed()) {
				attrList.add(AttributeId.qTopicSubscriptionsUsed, new Long(msgSpoolInfo.getQueueTopicSubscriptionsUsed()));			
			} else {
				attrList.add(AttributeId.qTopicSubscriptionsUsed, NullAttributeValue.onlyInstance);			
			}
			if(msgSpoolInfo.isSetFlowsAllowed()) {
				attrList.add(AttributeId.flowAllowed, new Long(msgSpoolInfo.getFlowsAllowed()));			
			} else {
				attrList.add(AttributeId.flowAllowed, NullAttributeValue.onlyInstance);			
			}

			// -1 means no flow count was reported
			long totalFlows = -1;

			// totalFlows sums only the flow counts that were reported. For example, with active 3,
			// inactive absent and browser 2, it becomes 3 at the first check and then 5.
			if(msgSpoolInfo.isSetActiveFlowCount()){
				attrList.add(AttributeId.activeFlowCount, new Long(msgSpoolInfo.getActiveFlowCount()));
				if(totalFlows==-1) {
					totalFlows=msgSpoolInfo.getActiveFlowCount();
				} else {
					totalFlows+=msgSpoolInfo.getActiveFlowCount();
				}
			} else {
				attrList.add(AttributeId.activeFlowCount, NullAttributeValue.onlyInstance);
			}
			if(msgSpoolInfo.isSetInactiveFlowCount()){
				attrList.add(AttributeId.inactiveFlowCount, new Long(msgSpoolInfo.getInactiveFlowCount()));
				if(totalFlows==-1) {
					totalFlows=msgSpoolInfo.getInactiveFlowCount();
				} else {
					totalFlows+=msgSpoolInfo.getInactiveFlowCount();
				}
			} else {
				attrList.add(AttributeId.inactiveFlowCount, NullAttributeValue.onlyInstance);
			}
			if(msgSpoolInfo.isSetBrowserFlowCount()){
				attrList.add(AttributeId.browserFlowCount, new Long(msgSpoolInfo.getBrowserFlowCount()));
				if(totalFlows==-1) {
					totalFlows=msgSpoolInfo.getBrowserFlowCount();
				} else {
					totalFlows+=msgSpoolInfo.getBrowserFlowCount();
				}
			} else {
				attrList.add(AttributeId.browserFlowCount, NullAttributeValue.onlyInstance);
			}
			
			// If none of the three counts was reported, totalFlowCount is given the null marker
			// instead of a number.
			if(totalFlows==-1){
				attrList.add(AttributeId.totalFlowCount, NullAttributeValue.onlyInstance);
			} else {
				attrList.add(AttributeId.totalFlowCount, new Long(totalFlows));
			}

			// create the managed object
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			
		} else {
			// The exception carries the spool interface class and the requested DN.
			throw new NoSuchObjectInstanceException
				("Message Spool doesn't exist", 
					com.dorlavan.im.objects.router.MessageSpool.class, 
					request.getManagedObjectInstance());
		}
	}
	

}
