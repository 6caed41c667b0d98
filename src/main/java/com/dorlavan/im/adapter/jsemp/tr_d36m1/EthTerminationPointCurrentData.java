/*
 * Fetches the current Ethernet counters of one physical interface through a SEMP request and
 * returns them as a single managed object. Meta lists the object's counter attributes, and
 * getMetadata hands that shared list to callers. getObject takes the interface id from the parent
 * of the requested name and sends one "show interface detail" RPC through the adapter passed to
 * the constructor. It turns an empty interface list in the reply into a not-found error. Otherwise
 * every counter starts as a null value and is replaced by whatever the device reports in five
 * statistic groups.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * One managed-object type over the SEMP adapter; its attribute set comes from Meta and its only
 * query path is getObject, which the superclass calls with a request, its name binding and an
 * output list.
 */
public class EthTerminationPointCurrentData extends CurrentData 
implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once when the class is loaded by InitializeMeta and shared by every instance;
     * getMetadata returns this same object, so changes made through it are seen by all instances.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    /*
<currentData>									<ethTerminationPointCurrentData>

    <rxGoodFrms></rxGoodFrms>							<rxGoodFrms>
    <rxBcastFrms></rxBcastFrms>							<rxBcastFrms>
	<rxMcastFrms></rxMcastFrms>							<rxMcastFrms>
	<rx64BFrms></rx64BFrms>								<rx64BFrms>
	<rx65To127BFrms></rx65To127BFrms>					<rx65To127BFrms>
	<rx128To255BFrms></rx128To255BFrms>					<rx128To255BFrms>
	<rx256To511BFrms></rx256To511BFrms>					<rx256To511BFrms>
	<rx512To1023BFrms></rx512To1023BFrms>				<rx512To1023BFrms>
	<rx1024To1518BFrms></rx1024To1518BFrms>				<rx1024To1518BFrms>
	<rxJumboFrms></rxJumboFrms>							<rxJumboFrms>					
	<rxOversizeFrms></rxOversizeFrms>					<rxOversizeFrms>
	<rxUndersizeFrms></rxUndersizeFrms>					<rxUndersizeFrms>
	<rxFragments></rxFragments>							<rxFragments>
	<rxJabbers></rxJabbers>								<rxJabbers>
	<rxTooLongJabbers></rxTooLongJabbers>				<rxTooLongJabbers>
	<rxOutOfRangeLen></rxOutOfRangeLen>					<rxOutOfRangeLen>
	<rxFrmTooLongErrors></rxFrmTooLongErrors>			<rxFrmTooLongErrors>
	<rxMacCtrlFrms></rxMacCtrlFrms>						<rxMacCtrlFrms>
	<rxUnSuppOpCodes></rxUnSuppOpCodes>					<rxUnsuppOpCodes>
	<rxGoodVlanFrms></rxGoodVlanFrms>					<rxGoodVlanFrms>
	<rxSaErrFrms></rxSaErrFrms>							<rxSaErrFrms>
	<rxDataErrFrms></rxDataErrFrms>						<rxDataErrFrms>
	<rxMcastDrops></rxMcastDrops>						<rxMcastDrops>
	<rxBcastDrops></rxBcastDrops>						<rxBcastDrops>
	<rxFilterDrops></rxFilterDrops>						<rxFilterDrops>
	<rxBadFrms></rxBadFrms>								<rxBadFrms>
	<rxCrcErrFrms></rxCrcErrFrms>						<rxCrcErrFrms>
	<rxRuntErrs></rxRuntErrs>							<rxRuntErrs>
	<rxAlignErrFrms></rxAlignErrFrms>					<rxAlignErrFrms>
	<rxTailDroppedFrms></rxTailDroppedFrms>				<rxTailDroppedFrms>
	<rxDefDroppedFrms></rxDefDroppedFrms>				<rxDefDroppedFrms>
	<rxBcastDroppedFrms></rxBcastDroppedFrms>			<rxBCastDroppedFrms>
	<rxMcastDroppedFrms></rxMcastDroppedFrms>			<rxMCastDroppedFrms>
	<rxMplsDroppedFrms></rxMplsDroppedFrms>				<rxMPlsDroppedFrms>
	<rxVlanSvlanEtherDroppedFrms></rxVlanSvlanEtherDroppedFrms> <rxVlanSvlanEtherDroppedFrms>
	<rxVlanCtrlDroppedFrms></rxVlanCtrlDroppedFrms>		<rxVlanCtrlDroppedFrms>
	<rxMacDroppedFrms></rxMacDroppedFrms>				<rxMacDroppedFrms>
	<rxDscpIpDroppedFrms></rxDscpIpDroppedFrms>			<rxDscpIpDroppedFrms>
	<rxDropCtrlEofs></rxDropCtrlEofs>					<rxDropCtrlEofs>
	<rxIllegalTypeLenFrms></rxIllegalTypeLenFrms>		<rxIllegalTypeLenFrms>
	<rxDip2Errs></rxDip2Errs>							<rxDip2Errs>
	<txGoodFrms></txGoodFrms>							<txGoodFrms>
	<txBcastFrms></txBcastFrms>							<txBcastFrms>
	<txMcastFrms></txMcastFrms>							<txMcastFrms>
	<txMacCtrlFrms></txMacCtrlFrms>						<txMacCtrlFrms>
	<txVlanFrms></txVlanFrms>							<txVlanFrms>
	<tx64BFrms></tx64BFrms>								<tx64BFrms>
	<tx65To127BFrms></tx65To127BFrms>					<tx65To127BFrms>
	<tx128To255BFrms></tx128To255BFrms>					<tx128To255BFrms>
	<tx256To511BFrms></tx256To511BFrms>					<tx256To511BFrms>
	<tx512To1023BFrms></tx512To1023BFrms>				<tx512To1023BFrms>
	<tx1024To1518BFrms></tx1024To1518BFrms>				<tx1024To1518BFrms>
	<txOver1518BFrms></txOver1518BFrms>					<txOver1518BFrms>
	<txErrFrms></txErrFrms>								<txErrFrms>
	<txMcastFilterDrops></txMcastFilterDrops>			<txMcastFilterDrops>
	<txBcastFilterDrops></txBcastFilterDrops>			<txBcastFilterDrops>
	<txTooLongFrms></txTooLongFrms>						<txTooLongFrms>
	<txDroppedFrms></txDroppedFrms>						<txDroppedFrms>
	<txJumboFrms></txJumboFrms>							<txJumboFrms>
	<txCrcErrFrms></txCrcErrFrms>						<txCrcErrFrms>
	<txDip4Errs></txDip4Errs>							<txDip4Errs>
	<txProtoViolationErrs></txProtoViolationErrs>		<txProtoViolationErrs>
	<txAbortEops></txAbortEops>							<txAbortEops>

    */    
	
    private static ManagedObjectMetadata InitializeMeta()
    {
    	// Builds the attribute metadata in the same order as the counters are defaulted and filled
    	// in getObject: currentDataId first, then 41 receive counters and 22 transmit counters, 64
    	// entries in all.
    	ManagedObjectMetadata meta;
    	
    	meta = new ManagedObjectMetadata();
    	// currentDataId is the only entry given a third argument, the string "0", and a second
    	// argument of 0; every counter entry below passes 2 and no third argument.
    	meta.add( newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
    	meta.add( newAttributeMetadata(AttributeId.rxGoodFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxBcastFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxMcastFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rx64BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rx65To127BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rx128To255BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rx256To511BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rx512To1023BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rx1024To1518BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxJumboFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxOversizeFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxUndersizeFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxFragments, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxJabbers, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxTooLongJabbers, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxOutOfRangeLen, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxFrmTooLongErrors, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxMacCtrlFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxUnSuppOpCodes, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxGoodVlanFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxSaErrFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxDataErrFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxMcastDrops, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxBcastDrops, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxFilterDrops, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxBadFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxCrcErrFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxRuntErrs, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxAlignErrFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxTailDroppedFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxDefDroppedFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxBCastDroppedFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxMCastDroppedFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxMPlsDroppedFrms, 2));
    	// The rx entries from rxTailDroppedFrms through rxIllegalTypeLenFrms match the receive
    	// drop-control group read in getObject. This one is spelled rxVlanSvlanEtherDroppedFrms in
    	// both places.
    	meta.add( newAttributeMetadata(AttributeId.rxVlanSvlanEtherDroppedFrms, 2)); 
    	meta.add( newAttributeMetadata(AttributeId.rxVlanCtrlDroppedFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxMacDroppedFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxDscpIpDroppedFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxDropCtrlEofs, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxIllegalTypeLenFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.rxDip2Errs, 2));
    	// Transmit counters start here; txDip4Errs, txProtoViolationErrs and txAbortEops at the
    	// end are the three filled from the transmit CoSpi group rather than the transmit MAC
    	// group.
    	meta.add( newAttributeMetadata(AttributeId.txGoodFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txBcastFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txMcastFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txMacCtrlFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txVlanFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.tx64BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.tx65To127BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.tx128To255BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.tx256To511BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.tx512To1023BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.tx1024To1518BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txOver1518BFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txErrFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txMcastFilterDrops, 2));
    	meta.add( newAttributeMetadata(AttributeId.txBcastFilterDrops, 2));
    	meta.add( newAttributeMetadata(AttributeId.txTooLongFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txDroppedFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txJumboFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txCrcErrFrms, 2));
    	meta.add( newAttributeMetadata(AttributeId.txDip4Errs, 2));
    	meta.add( newAttributeMetadata(AttributeId.txProtoViolationErrs, 2));
    	meta.add( newAttributeMetadata(AttributeId.txAbortEops, 2));
    	return meta;
    }
    
    /**
     * Hands the protocol adapter to the CurrentData superclass; getObject later sends its request
     * through m_protocolAdapter, inherited from that superclass.
     */
    public EthTerminationPointCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    /**
     * Returns the shared static Meta rather than a per-instance copy.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

	/**
	 * Answers a get for one instance: validates the requested name against the binding, queries
	 * the device for the interface named by the parent RDN, and appends exactly one
	 * ManagedObjectDetails to retList. If the reply lists no interface, it throws
	 * NoSuchObjectInstanceException instead and retList is left untouched.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		// The name check runs before any request is built, so a name that fails it never causes
		// device traffic.
		validateDefaultDN(request.getManagedObjectInstance(), nb);

		DistinguishedName dn = request.getManagedObjectInstance();
		// The counters object sits below an interface entry, so the interface id is the RDN value
		// of the parent, not of the requested name itself. For example, if the parent's RDN value
		// is "eth0", then "eth0" is the interface requested.
		DistinguishedName ethDn = dn.getParent();
		// The cast requires the parent RDN value to be a String; any other value type fails here
		// with a ClassCastException.
		String interfaceId = (String)ethDn.getRDNValue();
		
		// The empty request document comes from the static factory on the d36m1 TR adapter class,
		// so it matches the sempSchemaTrD36m1 schema imported above.
		RpcDocument document = 
			IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Creates the rpc, show and interface elements in one chain; the getters on the next two
		// lines rely on these elements already existing.
		document.addNewRpc().addNewShow().addNewInterface();
		document.getRpc().getShow().getInterface().setPhyInterface(interfaceId);
		// Adds an empty detail element under interface, asking for the detailed form of the
		// interface listing, whose statistic groups are read below.
		document.getRpc().getShow().getInterface().addNewDetail();
	
		// A blocking round trip through the adapter; any IMException it raises propagates out of
		// getObject unchanged.
		SEMPProtocolResponse response = 
			m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );
		// The response document must be an RpcReplyDocument of the same schema; any other document
		// type fails this cast.
		RpcReplyDocument replyDocument = 
			(RpcReplyDocument)response.getDocument();

		AttributeList attrList = 
			new AttributeList();

		// The reply must contain the full rpc-reply, rpc, show, interface and interfaces path.
		// Only an empty interface list at the end of that path is turned into the not-found
		// exception.
		if ( (replyDocument.getRpcReply().getRpc().getShow().getInterface().
				getInterfaces().sizeOfInterfaceArray() == 0 ) )
		{
			// The exception names the common CurrentData interface class and the full requested
			// name, not the parent interface name.
			NoSuchObjectInstanceException ex = new NoSuchObjectInstanceException("EthTerminationPointCurrentData doesn't exist", 
					com.dorlavan.im.objects.common.CurrentData.class, 
					dn);
			throw ex;
		}

		// Only the first interface entry is read; any further entries in the reply are ignored.
		RpcReplyDocument.RpcReply.Rpc.Show.Interface.Interfaces.Interface2 ifInfo =
			replyDocument.getRpcReply().getRpc().getShow().getInterface().getInterfaces().getInterfaceArray(0);
		
		// default every attribute to null up front; reported values overwrite them below
		attrList.add( AttributeId.rxGoodFrms, NullAttributeValue.onlyInstance);
		// Defaults are added in the same order as the entries in Meta, 63 counters in all, but
		// currentDataId is not added to attrList. If a statistic group or a single counter is
		// absent from the reply, that attribute keeps the null value.
		attrList.add( AttributeId.rxBcastFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxMcastFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rx64BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rx65To127BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rx128To255BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rx256To511BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rx512To1023BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rx1024To1518BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxJumboFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxOversizeFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxUndersizeFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxFragments, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxJabbers, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxTooLongJabbers, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxOutOfRangeLen, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxFrmTooLongErrors, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxMacCtrlFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxUnSuppOpCodes, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxGoodVlanFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxSaErrFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxDataErrFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxMcastDrops, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxBcastDrops, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxFilterDrops, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxBadFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxCrcErrFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxRuntErrs, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxAlignErrFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxTailDroppedFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxDefDroppedFrms, NullAttributeValue.onlyInstance);
		// Attribute ids here use the capitalised spellings rxBCastDroppedFrms, rxMCastDroppedFrms
		// and rxMPlsDroppedFrms, while the reply getters below use Bcast, Mcast and Mpls. Each id
		// is paired with its getter by hand.
		attrList.add( AttributeId.rxBCastDroppedFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxMCastDroppedFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxMPlsDroppedFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxVlanSvlanEtherDroppedFrms, NullAttributeValue.onlyInstance); 
		attrList.add( AttributeId.rxVlanCtrlDroppedFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxMacDroppedFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxDscpIpDroppedFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxDropCtrlEofs, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxIllegalTypeLenFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.rxDip2Errs, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txGoodFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txBcastFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txMcastFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txMacCtrlFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txVlanFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.tx64BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.tx65To127BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.tx128To255BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.tx256To511BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.tx512To1023BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.tx1024To1518BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txOver1518BFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txErrFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txMcastFilterDrops, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txBcastFilterDrops, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txTooLongFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txDroppedFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txJumboFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txCrcErrFrms, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txDip4Errs, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txProtoViolationErrs, NullAttributeValue.onlyInstance);
		attrList.add( AttributeId.txAbortEops, NullAttributeValue.onlyInstance);

		// Each of the five statistic groups is tested with isSet before its fields are read, and
		// each field is tested again on its own. A group missing from the reply leaves all its
		// counters null. For example, an rxMacStats group holding only rxGoodFrms sets that one
		// value, and the other 28 counters of this group stay null.
		if ( ifInfo.isSetRxMacStats() )
		{
			// This receive MAC group supplies 29 counters, from rxGoodFrms through rxAlignErrFrms.
			if ( ifInfo.getRxMacStats().isSetRxGoodFrms() )
				attrList.add( AttributeId.rxGoodFrms, ifInfo.getRxMacStats().getRxGoodFrms() );
			if ( ifInfo.getRxMacStats().isSetRxBcastFrms() )
				attrList.add( AttributeId.rxBcastFrms, ifInfo.getRxMacStats().getRxBcastFrms() );
			if ( ifInfo.getRxMacStats().isSetRxMcastFrms() )
				attrList.add( AttributeId.rxMcastFrms, ifInfo.getRxMacStats().getRxMcastFrms() );
			if ( ifInfo.getRxMacStats().isSetRx64BFrms() )
				attrList.add( AttributeId.rx64BFrms, ifInfo.getRxMacStats().getRx64BFrms() );
			if ( ifInfo.getRxMacStats().isSetRx65To127BFrms() )
				attrList.add( AttributeId.rx65To127BFrms, ifInfo.getRxMacStats().getRx65To127BFrms() );
			if ( ifInfo.getRxMacStats().isSetRx128To255BFrms() )
				attrList.add( AttributeId.rx128To255BFrms, ifInfo.getRxMacStats().getRx128To255BFrms() );
			if ( ifInfo.getRxMacStats().isSetRx256To511BFrms() )
				attrList.add( AttributeId.rx256To511BFrms, ifInfo.getRxMacStats().getRx256To511BFrms() );
			if ( ifInfo.getRxMacStats().isSetRx512To1023BFrms() )
				attrList.add( AttributeId.rx512To1023BFrms, ifInfo.getRxMacStats().getRx512To1023BFrms() );
			if ( ifInfo.getRxMacStats().isSetRx1024To1518BFrms() )
				attrList.add( AttributeId.rx1024To1518BFrms, ifInfo.getRxMacStats().getRx1024To1518BFrms() );
			if ( ifInfo.getRxMacStats().isSetRxJumboFrms() )
				attrList.add( AttributeId.rxJumboFrms, ifInfo.getRxMacStats().getRxJumboFrms() );
			if ( ifInfo.getRxMacStats().isSetRxOversizeFrms() )
				attrList.add( AttributeId.rxOversizeFrms, ifInfo.getRxMacStats().getRxOversizeFrms() );
			if ( ifInfo.getRxMacStats().isSetRxUndersizeFrms() )
				attrList.add( AttributeId.rxUndersizeFrms, ifInfo.getRxMacStats().getRxUndersizeFrms() );
			if ( ifInfo.getRxMacStats().isSetRxFragments() )
				attrList.add( AttributeId.rxFragments, ifInfo.getRxMacStats().getRxFragments() );
			if ( ifInfo.getRxMacStats().isSetRxJabbers() )
				attrList.add( AttributeId.rxJabbers, ifInfo.getRxMacStats().getRxJabbers() );
			if ( ifInfo.getRxMacStats().isSetRxTooLongJabbers() )
				attrList.add( AttributeId.rxTooLongJabbers, ifInfo.getRxMacStats().getRxTooLongJabbers() );
			if ( ifInfo.getRxMacStats().isSetRxOutOfRangeLen() )
				attrList.add( AttributeId.rxOutOfRangeLen, ifInfo.getRxMacStats().getRxOutOfRangeLen() );
			// The reply field is named RxFrmTooLongErrs while the attribute id is
			// rxFrmTooLongErrors; the pairing is made only on this line.
			if ( ifInfo.getRxMacStats().isSetRxFrmTooLongErrs() )
				attrList.add( AttributeId.rxFrmTooLongErrors, ifInfo.getRxMacStats().getRxFrmTooLongErrs() );
			if ( ifInfo.getRxMacStats().isSetRxMacCtrlFrms() )
				attrList.add( AttributeId.rxMacCtrlFrms, ifInfo.getRxMacStats().getRxMacCtrlFrms() );
			// The reply uses the spelling RxUnsuppOpCodes and the attribute id uses
			// rxUnSuppOpCodes; the pairing is made only here.
			if ( ifInfo.getRxMacStats().isSetRxUnsuppOpCodes() )
				attrList.add( AttributeId.rxUnSuppOpCodes, ifInfo.getRxMacStats().getRxUnsuppOpCodes() );
			if ( ifInfo.getRxMacStats().isSetRxGoodVlanFrms() )
				attrList.add( AttributeId.rxGoodVlanFrms, ifInfo.getRxMacStats().getRxGoodVlanFrms() );
			if ( ifInfo.getRxMacStats().isSetRxSaErrFrms() )
				attrList.add( AttributeId.rxSaErrFrms, ifInfo.getRxMacStats().getRxSaErrFrms() );
			if ( ifInfo.getRxMacStats().isSetRxDataErrFrms() )
				attrList.add( AttributeId.rxDataErrFrms, ifInfo.getRxMacStats().getRxDataErrFrms() );
			if ( ifInfo.getRxMacStats().isSetRxMcastDrops() )
				attrList.add( AttributeId.rxMcastDrops, ifInfo.getRxMacStats().getRxMcastDrops() );
			if ( ifInfo.getRxMacStats().isSetRxBcastDrops() )
				attrList.add( AttributeId.rxBcastDrops, ifInfo.getRxMacStats().getRxBcastDrops() );
			if ( ifInfo.getRxMacStats().isSetRxFilterDrops() )
				attrList.add( AttributeId.rxFilterDrops, ifInfo.getRxMacStats().getRxFilterDrops() );
			if ( ifInfo.getRxMacStats().isSetRxBadFrms() )
				attrList.add( AttributeId.rxBadFrms, ifInfo.getRxMacStats().getRxBadFrms() );
			if ( ifInfo.getRxMacStats().isSetRxCrcErrFrms() )
				attrList.add( AttributeId.rxCrcErrFrms, ifInfo.getRxMacStats().getRxCrcErrFrms() );
			if ( ifInfo.getRxMacStats().isSetRxRuntErrs() )
				attrList.add( AttributeId.rxRuntErrs, ifInfo.getRxMacStats().getRxRuntErrs() );
			if ( ifInfo.getRxMacStats().isSetRxAlignErrFrms() )
				attrList.add( AttributeId.rxAlignErrFrms, ifInfo.getRxMacStats().getRxAlignErrFrms() );
		}
		// The receive drop-control group supplies 11 counters, from rxTailDroppedFrms through
		// rxIllegalTypeLenFrms.
		if ( ifInfo.isSetRxMacDropCtlStats() )
		{
			if ( ifInfo.getRxMacDropCtlStats().isSetRxTailDroppedFrms() )
				attrList.add( AttributeId.rxTailDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxTailDroppedFrms() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxDefDroppedFrms() )
				attrList.add( AttributeId.rxDefDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxDefDroppedFrms() );
			// This reply getter feeds the attribute id rxBCastDroppedFrms; the next two lines pair
			// Mcast and Mpls getters with rxMCastDroppedFrms and rxMPlsDroppedFrms in the same
			// way.
			if ( ifInfo.getRxMacDropCtlStats().isSetRxBcastDroppedFrms() )
				attrList.add( AttributeId.rxBCastDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxBcastDroppedFrms() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxMcastDroppedFrms() )
				attrList.add( AttributeId.rxMCastDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxMcastDroppedFrms() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxMplsDroppedFrms() )
				attrList.add( AttributeId.rxMPlsDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxMplsDroppedFrms() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxVlanSvlanEtherDroppedFrms() )
				attrList.add( AttributeId.rxVlanSvlanEtherDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxVlanSvlanEtherDroppedFrms() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxVlanCtrlDroppedFrms() )
				attrList.add( AttributeId.rxVlanCtrlDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxVlanCtrlDroppedFrms() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxMacDroppedFrms() )
				attrList.add( AttributeId.rxMacDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxMacDroppedFrms() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxDscpIpDroppedFrms() )
				attrList.add( AttributeId.rxDscpIpDroppedFrms, ifInfo.getRxMacDropCtlStats().getRxDscpIpDroppedFrms() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxDropCtrlEofs() )
				attrList.add( AttributeId.rxDropCtrlEofs, ifInfo.getRxMacDropCtlStats().getRxDropCtrlEofs() );
			if ( ifInfo.getRxMacDropCtlStats().isSetRxIllegalTypeLenFrms() )
				attrList.add( AttributeId.rxIllegalTypeLenFrms, ifInfo.getRxMacDropCtlStats().getRxIllegalTypeLenFrms() );
		}
		// The receive CoSpi group contributes a single counter, rxDip2Errs; other fields it may
		// hold are not read.
		if ( ifInfo.isSetRxCoSpiStats() )
		{
			if ( ifInfo.getRxCoSpiStats().isSetRxDip2Errs() )
				attrList.add( AttributeId.rxDip2Errs, ifInfo.getRxCoSpiStats().getRxDip2Errs() );
		}
		// The transmit MAC group supplies 19 counters, from txGoodFrms through txCrcErrFrms.
		// txDip4Errs, txProtoViolationErrs and txAbortEops are not read from it.
		if ( ifInfo.isSetTxMacStats() )
		{
			if ( ifInfo.getTxMacStats().isSetTxGoodFrms() )
				attrList.add( AttributeId.txGoodFrms, ifInfo.getTxMacStats().getTxGoodFrms() );
			if ( ifInfo.getTxMacStats().isSetTxBcastFrms() )
				attrList.add( AttributeId.txBcastFrms, ifInfo.getTxMacStats().getTxBcastFrms() );
			if ( ifInfo.getTxMacStats().isSetTxMcastFrms() )
				attrList.add( AttributeId.txMcastFrms, ifInfo.getTxMacStats().getTxMcastFrms() );
			if ( ifInfo.getTxMacStats().isSetTxMacCtrlFrms() )
				attrList.add( AttributeId.txMacCtrlFrms, ifInfo.getTxMacStats().getTxMacCtrlFrms() );
			if ( ifInfo.getTxMacStats().isSetTxVlanFrms() )
				attrList.add( AttributeId.txVlanFrms, ifInfo.getTxMacStats().getTxVlanFrms() );
			if ( ifInfo.getTxMacStats().isSetTx64BFrms() )
				attrList.add( AttributeId.tx64BFrms, ifInfo.getTxMacStats().getTx64BFrms() );
			if ( ifInfo.getTxMacStats().isSetTx65To127BFrms() )
				attrList.add( AttributeId.tx65To127BFrms, ifInfo.getTxMacStats().getTx65To127BFrms() );
			if ( ifInfo.getTxMacStats().isSetTx128To255BFrms() )
				attrList.add( AttributeId.tx128To255BFrms, ifInfo.getTxMacStats().getTx128To255BFrms() );
			if ( ifInfo.getTxMacStats().isSetTx256To511BFrms() )
				attrList.add( AttributeId.tx256To511BFrms, ifInfo.getTxMacStats().getTx256To511BFrms() );
			if ( ifInfo.getTxMacStats().isSetTx512To1023BFrms() )
				attrList.add( AttributeId.tx512To1023BFrms, ifInfo.getTxMacStats().getTx512To1023BFrms() );
			if ( ifInfo.getTxMacStats().isSetTx1024To1518BFrms() )
				attrList.add( AttributeId.tx1024To1518BFrms, ifInfo.getTxMacStats().getTx1024To1518BFrms() );
			// txOver1518BFrms is read only from the transmit side; the receive side has no
			// counterpart in this mapping and uses rxJumboFrms and rxOversizeFrms instead.
			if ( ifInfo.getTxMacStats().isSetTxOver1518BFrms() )
				attrList.add( AttributeId.txOver1518BFrms, ifInfo.getTxMacStats().getTxOver1518BFrms() );
			if ( ifInfo.getTxMacStats().isSetTxErrFrms() )
				attrList.add( AttributeId.txErrFrms, ifInfo.getTxMacStats().getTxErrFrms() );
			if ( ifInfo.getTxMacStats().isSetTxMcastFilterDrops() )
				attrList.add( AttributeId.txMcastFilterDrops, ifInfo.getTxMacStats().getTxMcastFilterDrops() );
			if ( ifInfo.getTxMacStats().isSetTxBcastFilterDrops() )
				attrList.add( AttributeId.txBcastFilterDrops, ifInfo.getTxMacStats().getTxBcastFilterDrops() );
			if ( ifInfo.getTxMacStats().isSetTxTooLongFrms() )
				attrList.add( AttributeId.txTooLongFrms, ifInfo.getTxMacStats().getTxTooLongFrms() );
			if ( ifInfo.getTxMacStats().isSetTxDroppedFrms() )
				attrList.add( AttributeId.txDroppedFrms, ifInfo.getTxMacStats().getTxDroppedFrms() );
			if ( ifInfo.getTxMacStats().isSetTxJumboFrms() )
				attrList.add( AttributeId.txJumboFrms, ifInfo.getTxMacStats().getTxJumboFrms() );
			if ( ifInfo.getTxMacStats().isSetTxCrcErrFrms() )
				attrList.add( AttributeId.txCrcErrFrms, ifInfo.getTxMacStats().getTxCrcErrFrms() );
		}
		// The transmit CoSpi group supplies the last three counters: txDip4Errs,
		// txProtoViolationErrs and txAbortEops.
		if ( ifInfo.isSetTxCoSpiStats() )
		{
			if ( ifInfo.getTxCoSpiStats().isSetTxDip4Errs() )
				attrList.add( AttributeId.txDip4Errs, ifInfo.getTxCoSpiStats().getTxDip4Errs() );
			if ( ifInfo.getTxCoSpiStats().isSetTxProtoViolationErrs() )
				attrList.add( AttributeId.txProtoViolationErrs, ifInfo.getTxCoSpiStats().getTxProtoViolationErrs() );
			if ( ifInfo.getTxCoSpiStats().isSetTxAbortEops() )
				attrList.add( AttributeId.txAbortEops, ifInfo.getTxCoSpiStats().getTxAbortEops() );
		}
		
		// The result pairs the caller's name binding with the full requested name, not the parent
		// interface name, together with the 63 counters, each holding either a reported value or
		// the null placeholder.
		retList.add( new ManagedObjectDetails(nb, dn, attrList ));
		
	}
	
}
