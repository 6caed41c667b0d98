/*
 * Reads the current Ethernet counters of one physical interface from a device over SEMP and
 * reports them as one managed-object instance. A static metadata table lists the attribute ids
 * this object exposes, and getMetadata hands out that shared table. getObject takes the requested
 * distinguished name and uses its parent's RDN value as the interface id. It builds a
 * show-interface-detail request, sends it through the protocol adapter inherited from CurrentData,
 * and maps the reply's counter groups onto an AttributeList. Every counter gets the null value
 * first, so counters the reply does not carry still appear in the result.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Extends the adapter-side CurrentData base class and also implements the common CurrentData
 * interface. The fully qualified name is needed because both types share the simple name.
 */
public class EthTerminationPointCurrentData extends CurrentData
	implements com.dorlavan.im.objects.common.CurrentData
{
	/**
	 * Built once when the class is loaded and shared by every instance. getMetadata returns this
	 * same object rather than a copy, so a change to it is seen wherever the metadata is used.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * Lists the attribute ids in the same order as the seeding block in getObject: currentDataId
	 * first, then the receive counters, then the transmit counters. Adding a counter here without
	 * adding it to getObject leaves it out of every returned AttributeList. Adding one there
	 * without adding it here returns a value the metadata does not describe.
	 */
	static private ManagedObjectMetadata InitializeMeta() 
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// currentDataId is the only entry given 0 and an extra string argument. It is described
		// here, but getObject adds no value for it.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// Every counter from here to the end of the table uses the same second argument, 2, and no
		// string argument.
		meta.add(newAttributeMetadata(AttributeId.rxGoodFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxBcastFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxMcastFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rx64BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rx65To127BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rx128To255BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rx256To511BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rx512To1023BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rx1024To1518BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxJumboFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxOversizeFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxUndersizeFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxFragments, 2));
		meta.add(newAttributeMetadata(AttributeId.rxJabbers, 2));
		meta.add(newAttributeMetadata(AttributeId.rxTooLongJabbers, 2));
		meta.add(newAttributeMetadata(AttributeId.rxOutOfRangeLen, 2));
		meta.add(newAttributeMetadata(AttributeId.rxFrmTooLongErrors, 2));
		meta.add(newAttributeMetadata(AttributeId.rxMacCtrlFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxUnSuppOpCodes, 2));
		meta.add(newAttributeMetadata(AttributeId.rxGoodVlanFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxSaErrFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxDataErrFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxMcastDrops, 2));
		meta.add(newAttributeMetadata(AttributeId.rxBcastDrops, 2));
		meta.add(newAttributeMetadata(AttributeId.rxFilterDrops, 2));
		meta.add(newAttributeMetadata(AttributeId.rxBadFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxCrcErrFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxRuntErrs, 2));
		meta.add(newAttributeMetadata(AttributeId.rxAlignErrFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxTailDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxDefDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxBCastDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxMCastDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxMPlsDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxVlanSvlanEtherDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxVlanCtrlDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxMacDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxDscpIpDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxDropCtrlEofs, 2));
		meta.add(newAttributeMetadata(AttributeId.rxIllegalTypeLenFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.rxDip2Errs, 2));
		// Transmit counters start here. Their order matches the transmit seeding block and the
		// transmit mapping in getObject.
		meta.add(newAttributeMetadata(AttributeId.txGoodFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txBcastFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txMcastFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txMacCtrlFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txVlanFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.tx64BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.tx65To127BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.tx128To255BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.tx256To511BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.tx512To1023BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.tx1024To1518BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txOver1518BFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txErrFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txMcastFilterDrops, 2));
		meta.add(newAttributeMetadata(AttributeId.txBcastFilterDrops, 2));
		meta.add(newAttributeMetadata(AttributeId.txTooLongFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txDroppedFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txJumboFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txCrcErrFrms, 2));
		meta.add(newAttributeMetadata(AttributeId.txDip4Errs, 2));
		meta.add(newAttributeMetadata(AttributeId.txProtoViolationErrs, 2));
		meta.add(newAttributeMetadata(AttributeId.txAbortEops, 2));
		return meta;
	}

	/**
	 * The adapter is handed to the base class, which supplies the m_protocolAdapter field that
	 * getObject sends through.
	 */
	public EthTerminationPointCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the static table, the same object for every instance, not a per-instance copy.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Handles one get request. On success it appends exactly one ManagedObjectDetails to retList.
	 * When the reply lists no interface it throws NoSuchObjectInstanceException and appends
	 * nothing. Exceptions from validation or from sendGet pass through unchanged and also leave
	 * retList untouched.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		// Runs before any device traffic, so a request this check rejects never reaches the
		// protocol adapter.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();
		// The interface id comes from the parent of the requested name, not from the name itself,
		// because the requested name is the current-data child under the interface. For example, a
		// parent RDN value of "3" makes the request ask for phy-interface 3. The cast on the next
		// line requires that value to be a String; any other type throws ClassCastException before
		// a request is built.
		DistinguishedName ethDn = dn.getParent();
		String interfaceId = (String) ethDn.getRDNValue();
		// A fresh request document is made on each call, so no request state is shared between
		// calls or threads through this class.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

		/*
		 * <rpc><show><interface><phy-interface>0</phy-interface>
		 * <detail></detail></interface></show></rpc>
		 */
		document.addNewRpc().addNewShow().addNewInterface();
		// The addNew chain above must run first, because it creates the rpc, show and interface
		// elements and these getters only navigate to existing ones. Without it the getters would
		// find no element to set the phy-interface text on.
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		// Adds the detail element with no content; only its presence is put into the request,
		// matching the sample XML above.
		document.getRpc().getShow().getInterface().addNewDetail();

		// A blocking call through the inherited adapter; the reply is read straight after it
		// returns, and any failure it raises ends getObject.
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));

		// The cast expects the adapter to answer a SEMP get with an RpcReplyDocument. Any other
		// document type ends in a ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// Filled only in the else branch. When the interface is missing, the exception is thrown
		// before anything is added to it.
		AttributeList attrList = new AttributeList();

		// An empty interface array in the reply is taken to mean that the requested interface does
		// not exist.
		if (replyDocument.getRpcReply().getRpc().getShow().getInterface()
				.getInterfaces().sizeOfInterfaceArray() == 0) {
			// The exception names the common CurrentData interface type and the full requested
			// name, not the parent interface name.
			throw new NoSuchObjectInstanceException(
					"EthTerminationPointCurrentData doesn't exist",
					com.dorlavan.im.objects.common.CurrentData.class,
					dn);
		} else {

			// Only the first interface entry is read. Any further entries in the reply are
			// ignored.
			RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo = replyDocument
					.getRpcReply().getRpc().getShow()
					.getInterface().getInterfaces().getInterfaceArray(0);

			// Seeds every counter with the shared null value before mapping. The adds below for
			// the same ids come later, so a counter is left with the null value only when its
			// group or its own element is missing from the reply. Keep this list in step with the
			// metadata table, or a counter will be described but never returned, or returned
			// without metadata.
			attrList.add(AttributeId.rxGoodFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxBcastFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxMcastFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rx64BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rx65To127BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rx128To255BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rx256To511BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rx512To1023BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rx1024To1518BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxJumboFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxOversizeFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxUndersizeFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxFragments, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxJabbers, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxTooLongJabbers, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxOutOfRangeLen, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxFrmTooLongErrors, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxMacCtrlFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxUnSuppOpCodes, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxGoodVlanFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxSaErrFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxDataErrFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxMcastDrops, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxBcastDrops, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxFilterDrops, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxBadFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxCrcErrFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxRuntErrs, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxAlignErrFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxTailDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxDefDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxBCastDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxMCastDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxMPlsDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxVlanSvlanEtherDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxVlanCtrlDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxMacDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxDscpIpDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxDropCtrlEofs, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxIllegalTypeLenFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rxDip2Errs, NullAttributeValue.onlyInstance);
			// Transmit seeds, in the same order as the transmit part of the metadata table.
			attrList.add(AttributeId.txGoodFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txBcastFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txMcastFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txMacCtrlFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txVlanFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tx64BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tx65To127BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tx128To255BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tx256To511BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tx512To1023BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.tx1024To1518BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txOver1518BFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txErrFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txMcastFilterDrops, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txBcastFilterDrops, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txTooLongFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txDroppedFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txJumboFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txCrcErrFrms, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txDip4Errs, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txProtoViolationErrs, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.txAbortEops, NullAttributeValue.onlyInstance);

			// Each counter group is optional in the reply. If the whole receive MAC group is
			// absent, none of its 29 inner checks run and all of its counters keep the null value.
			// Within a group, each element is checked on its own. For example, a reply with
			// rxGoodFrms but no rxBcastFrms gives a real value for the first and the null value
			// for the second.
			if (ifInfo.isSetRxMacStats()) {
				if (ifInfo.getRxMacStats().isSetRxGoodFrms()) {
					attrList.add(AttributeId.rxGoodFrms, ifInfo.getRxMacStats()
							.getRxGoodFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxBcastFrms()) {
					attrList.add(AttributeId.rxBcastFrms, ifInfo.getRxMacStats()
							.getRxBcastFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxMcastFrms()) {
					attrList.add(AttributeId.rxMcastFrms, ifInfo.getRxMacStats()
							.getRxMcastFrms());
				}
				if (ifInfo.getRxMacStats().isSetRx64BFrms()) {
					attrList.add(AttributeId.rx64BFrms, ifInfo.getRxMacStats()
							.getRx64BFrms());
				}
				if (ifInfo.getRxMacStats().isSetRx65To127BFrms()) {
					attrList.add(AttributeId.rx65To127BFrms, ifInfo.getRxMacStats()
							.getRx65To127BFrms());
				}
				if (ifInfo.getRxMacStats().isSetRx128To255BFrms()) {
					attrList.add(AttributeId.rx128To255BFrms, ifInfo.getRxMacStats()
							.getRx128To255BFrms());
				}
				if (ifInfo.getRxMacStats().isSetRx256To511BFrms()) {
					attrList.add(AttributeId.rx256To511BFrms, ifInfo.getRxMacStats()
							.getRx256To511BFrms());
				}
				if (ifInfo.getRxMacStats().isSetRx512To1023BFrms()) {
					attrList.add(AttributeId.rx512To1023BFrms, ifInfo.getRxMacStats()
							.getRx512To1023BFrms());
				}
				if (ifInfo.getRxMacStats().isSetRx1024To1518BFrms()) {
					attrList.add(AttributeId.rx1024To1518BFrms, ifInfo
							.getRxMacStats().getRx1024To1518BFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxJumboFrms()) {
					attrList.add(AttributeId.rxJumboFrms, ifInfo.getRxMacStats()
							.getRxJumboFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxOversizeFrms()) {
					attrList.add(AttributeId.rxOversizeFrms, ifInfo.getRxMacStats()
							.getRxOversizeFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxUndersizeFrms()) {
					attrList.add(AttributeId.rxUndersizeFrms, ifInfo
							.getRxMacStats().getRxUndersizeFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxFragments()) {
					attrList.add(AttributeId.rxFragments, ifInfo.getRxMacStats()
							.getRxFragments());
				}
				if (ifInfo.getRxMacStats().isSetRxJabbers()) {
					attrList.add(AttributeId.rxJabbers, ifInfo.getRxMacStats()
							.getRxJabbers());
				}
				if (ifInfo.getRxMacStats().isSetRxTooLongJabbers()) {
					attrList.add(AttributeId.rxTooLongJabbers, ifInfo
							.getRxMacStats().getRxTooLongJabbers());
				}
				if (ifInfo.getRxMacStats().isSetRxOutOfRangeLen()) {
					attrList.add(AttributeId.rxOutOfRangeLen, ifInfo
							.getRxMacStats().getRxOutOfRangeLen());
				}
				// Reply element names do not always match the attribute ids letter for letter.
				// Here FrmTooLongErrs feeds rxFrmTooLongErrors, and just below UnsuppOpCodes feeds
				// rxUnSuppOpCodes. Search for both spellings when changing a mapping.
				if (ifInfo.getRxMacStats().isSetRxFrmTooLongErrs()) {
					attrList.add(AttributeId.rxFrmTooLongErrors, ifInfo
							.getRxMacStats().getRxFrmTooLongErrs());
				}
				if (ifInfo.getRxMacStats().isSetRxMacCtrlFrms()) {
					attrList.add(AttributeId.rxMacCtrlFrms, ifInfo.getRxMacStats()
							.getRxMacCtrlFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxUnsuppOpCodes()) {
					attrList.add(AttributeId.rxUnSuppOpCodes, ifInfo
							.getRxMacStats().getRxUnsuppOpCodes());
				}
				if (ifInfo.getRxMacStats().isSetRxGoodVlanFrms()) {
					attrList.add(AttributeId.rxGoodVlanFrms, ifInfo
							.getRxMacStats().getRxGoodVlanFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxSaErrFrms()) {
					attrList.add(AttributeId.rxSaErrFrms, ifInfo.getRxMacStats()
							.getRxSaErrFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxDataErrFrms()) {
					attrList.add(AttributeId.rxDataErrFrms, ifInfo.getRxMacStats()
							.getRxDataErrFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxMcastDrops()) {
					attrList.add(AttributeId.rxMcastDrops, ifInfo.getRxMacStats()
							.getRxMcastDrops());
				}
				if (ifInfo.getRxMacStats().isSetRxBcastDrops()) {
					attrList.add(AttributeId.rxBcastDrops, ifInfo.getRxMacStats()
							.getRxBcastDrops());
				}
				if (ifInfo.getRxMacStats().isSetRxFilterDrops()) {
					attrList.add(AttributeId.rxFilterDrops, ifInfo.getRxMacStats()
							.getRxFilterDrops());
				}
				if (ifInfo.getRxMacStats().isSetRxBadFrms()) {
					attrList.add(AttributeId.rxBadFrms, ifInfo.getRxMacStats()
							.getRxBadFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxCrcErrFrms()) {
					attrList.add(AttributeId.rxCrcErrFrms, ifInfo.getRxMacStats()
							.getRxCrcErrFrms());
				}
				if (ifInfo.getRxMacStats().isSetRxRuntErrs()) {
					attrList.add(AttributeId.rxRuntErrs, ifInfo.getRxMacStats()
							.getRxRuntErrs());
				}
				if (ifInfo.getRxMacStats().isSetRxAlignErrFrms()) {
					attrList.add(AttributeId.rxAlignErrFrms, ifInfo.getRxMacStats()
							.getRxAlignErrFrms());
				}
			}
			// Second receive group. Its eleven counters, from rxTailDroppedFrms to
			// rxIllegalTypeLenFrms, are read only when this group is present and are otherwise
			// left at the null value.
			if (ifInfo.isSetRxMacDropCtlStats()) {
				if (ifInfo.getRxMacDropCtlStats().isSetRxTailDroppedFrms()) {
					attrList.add(AttributeId.rxTailDroppedFrms, ifInfo
							.getRxMacDropCtlStats().getRxTailDroppedFrms());
				}
				if (ifInfo.getRxMacDropCtlStats().isSetRxDefDroppedFrms()) {
					attrList.add(AttributeId.rxDefDroppedFrms, ifInfo
							.getRxMacDropCtlStats().getRxDefDroppedFrms());
				}
				// Bcast in the reply maps to the BCast spelling of the attribute id. The same
				// pattern holds for Mcast to MCast and Mpls to MPls in the next two checks.
				if (ifInfo.getRxMacDropCtlStats().isSetRxBcastDroppedFrms()) {
					attrList.add(AttributeId.rxBCastDroppedFrms, ifInfo
							.getRxMacDropCtlStats().getRxBcastDroppedFrms());
				}
				if (ifInfo.getRxMacDropCtlStats().isSetRxMcastDroppedFrms()) {
					attrList.add(AttributeId.rxMCastDroppedFrms, ifInfo
							.getRxMacDropCtlStats().getRxMcastDroppedFrms());
				}
				// The attribute id uses the MPls spelling while the reply element uses Mpls; keep
				// both when renaming.
				if (ifInfo.getRxMacDropCtlStats().isSetRxMplsDroppedFrms()) {
					attrList.add(AttributeId.rxMPlsDroppedFrms, ifInfo
							.getRxMacDropCtlStats().getRxMplsDroppedFrms());
				}
				// The check spans two lines only because of its length. It follows the same
				// test-then-add rule as the others.
				if (ifInfo.getRxMacDropCtlStats()
						.isSetRxVlanSvlanEtherDroppedFrms()) {
					attrList.add(AttributeId.rxVlanSvlanEtherDroppedFrms, ifInfo
							.getRxMacDropCtlStats()
							.getRxVlanSvlanEtherDroppedFrms());
				}
				if (ifInfo.getRxMacDropCtlStats().isSetRxVlanCtrlDroppedFrms()) {
					attrList.add(AttributeId.rxVlanCtrlDroppedFrms, ifInfo
							.getRxMacDropCtlStats()
							.getRxVlanCtrlDroppedFrms());
				}
				if (ifInfo.getRxMacDropCtlStats().isSetRxMacDroppedFrms()) {
					attrList.add(AttributeId.rxMacDroppedFrms, ifInfo
							.getRxMacDropCtlStats().getRxMacDroppedFrms());
				}
				if (ifInfo.getRxMacDropCtlStats().isSetRxDscpIpDroppedFrms()) {
					attrList.add(AttributeId.rxDscpIpDroppedFrms, ifInfo
							.getRxMacDropCtlStats()
							.getRxDscpIpDroppedFrms());
				}
				if (ifInfo.getRxMacDropCtlStats().isSetRxDropCtrlEofs()) {
					attrList.add(AttributeId.rxDropCtrlEofs, ifInfo
							.getRxMacDropCtlStats().getRxDropCtrlEofs());
				}
				if (ifInfo.getRxMacDropCtlStats().isSetRxIllegalTypeLenFrms()) {
					attrList.add(AttributeId.rxIllegalTypeLenFrms, ifInfo
							.getRxMacDropCtlStats()
							.getRxIllegalTypeLenFrms());
				}
			}
			// This group carries the single receive counter rxDip2Errs. When the group is absent,
			// that counter keeps the null value.
			if (ifInfo.isSetRxCoSpiStats()) {
				if (ifInfo.getRxCoSpiStats().isSetRxDip2Errs()) {
					attrList.add(AttributeId.rxDip2Errs, ifInfo.getRxCoSpiStats()
							.getRxDip2Errs());
				}
			}
			// Transmit MAC group, mapped the same way as the receive MAC group. Its 19 counters
			// run from txGoodFrms to txCrcErrFrms, and each one stays null unless its own element
			// is set.
			if (ifInfo.isSetTxMacStats()) {
				if (ifInfo.getTxMacStats().isSetTxGoodFrms()) {
					attrList.add(AttributeId.txGoodFrms, ifInfo.getTxMacStats()
							.getTxGoodFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxBcastFrms()) {
					attrList.add(AttributeId.txBcastFrms, ifInfo.getTxMacStats()
							.getTxBcastFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxMcastFrms()) {
					attrList.add(AttributeId.txMcastFrms, ifInfo.getTxMacStats()
							.getTxMcastFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxMacCtrlFrms()) {
					attrList.add(AttributeId.txMacCtrlFrms, ifInfo.getTxMacStats()
							.getTxMacCtrlFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxVlanFrms()) {
					attrList.add(AttributeId.txVlanFrms, ifInfo.getTxMacStats()
							.getTxVlanFrms());
				}
				if (ifInfo.getTxMacStats().isSetTx64BFrms()) {
					attrList.add(AttributeId.tx64BFrms, ifInfo.getTxMacStats()
							.getTx64BFrms());
				}
				if (ifInfo.getTxMacStats().isSetTx65To127BFrms()) {
					attrList.add(AttributeId.tx65To127BFrms, ifInfo.getTxMacStats()
							.getTx65To127BFrms());
				}
				if (ifInfo.getTxMacStats().isSetTx128To255BFrms()) {
					attrList.add(AttributeId.tx128To255BFrms, ifInfo.getTxMacStats()
							.getTx128To255BFrms());
				}
				if (ifInfo.getTxMacStats().isSetTx256To511BFrms()) {
					attrList.add(AttributeId.tx256To511BFrms, ifInfo.getTxMacStats()
							.getTx256To511BFrms());
				}
				if (ifInfo.getTxMacStats().isSetTx512To1023BFrms()) {
					attrList.add(AttributeId.tx512To1023BFrms, ifInfo.getTxMacStats()
							.getTx512To1023BFrms());
				}
				if (ifInfo.getTxMacStats().isSetTx1024To1518BFrms()) {
					attrList.add(AttributeId.tx1024To1518BFrms, ifInfo
							.getTxMacStats().getTx1024To1518BFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxOver1518BFrms()) {
					attrList.add(AttributeId.txOver1518BFrms, ifInfo.getTxMacStats()
							.getTxOver1518BFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxErrFrms()) {
					attrList.add(AttributeId.txErrFrms, ifInfo.getTxMacStats()
							.getTxErrFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxMcastFilterDrops()) {
					attrList.add(AttributeId.txMcastFilterDrops, ifInfo
							.getTxMacStats().getTxMcastFilterDrops());
				}
				if (ifInfo.getTxMacStats().isSetTxBcastFilterDrops()) {
					attrList.add(AttributeId.txBcastFilterDrops, ifInfo
							.getTxMacStats().getTxBcastFilterDrops());
				}
				if (ifInfo.getTxMacStats().isSetTxTooLongFrms()) {
					attrList.add(AttributeId.txTooLongFrms, ifInfo.getTxMacStats()
							.getTxTooLongFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxDroppedFrms()) {
					attrList.add(AttributeId.txDroppedFrms, ifInfo.getTxMacStats()
							.getTxDroppedFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxJumboFrms()) {
					attrList.add(AttributeId.txJumboFrms, ifInfo.getTxMacStats()
							.getTxJumboFrms());
				}
				if (ifInfo.getTxMacStats().isSetTxCrcErrFrms()) {
					attrList.add(AttributeId.txCrcErrFrms, ifInfo.getTxMacStats()
							.getTxCrcErrFrms());
				}
			}
			// Last group, with three counters: txDip4Errs, txProtoViolationErrs and txAbortEops.
			// All three stay at the null value when the group is missing.
			if (ifInfo.isSetTxCoSpiStats()) {
				if (ifInfo.getTxCoSpiStats().isSetTxDip4Errs()) {
					attrList.add(AttributeId.txDip4Errs, ifInfo.getTxCoSpiStats()
							.getTxDip4Errs());
				}
				if (ifInfo.getTxCoSpiStats().isSetTxProtoViolationErrs()) {
					attrList.add(AttributeId.txProtoViolationErrs, ifInfo
							.getTxCoSpiStats().getTxProtoViolationErrs());
				}
				if (ifInfo.getTxCoSpiStats().isSetTxAbortEops()) {
					attrList.add(AttributeId.txAbortEops, ifInfo.getTxCoSpiStats()
							.getTxAbortEops());
				}

			}

			// The result pairs the binding passed in with the requested name dn, not the parent
			// interface name, and carries the filled list. retList belongs to the caller; this
			// method only appends to it.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}
	

}
