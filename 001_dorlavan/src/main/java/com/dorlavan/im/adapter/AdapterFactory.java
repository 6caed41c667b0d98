/*
 * Maps adapter categories and AdapterVersion values to adapter name strings, and turns such a name
 * into a new adapter instance. Callers first get a name from getAdapterNames or getAdapterName,
 * then pass it with an AttributeList to createAdapter. Both maps are filled once, in the private
 * constructor of the single shared instance, and no method here changes them afterwards.
 */
package com.dorlavan.im.adapter;

import com.dorlavan.im.adapter.jsemp.tma_v1_3.TMAAdapterv1_3;
import com.dorlavan.im.adapter.jsemp.tr_d34.TRAdapterd34;
import com.dorlavan.im.adapter.jsemp.tr_d35.TRAdapterd35;
import com.dorlavan.im.adapter.jsemp.tr_d35m1.TRAdapterd35m1;
import com.dorlavan.im.adapter.jsemp.tr_v5_4.TRAdapterv5_4;
import com.dorlavan.im.adapter.jsemp.tr_v5_5.TRAdapterv5_5;
import com.dorlavan.im.adapter.jsemp.tr_v6_0.TRAdapterv6_0;
import com.dorlavan.im.adapter.jsemp.tr_v6_1.TRAdapterv6_1;
import com.dorlavan.im.adapter.jsemp.tr_v6_2.TRAdapterv6_2;
import com.dorlavan.im.adapter.jsemp.v5_0.Adapterv5_0;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.AdapterVersion;

import java.util.HashMap;

public class AdapterFactory {
	/**
	 * Created when the class loads; since the constructor is private, this is the only instance.
	 */
	public static final AdapterFactory onlyInstance = new AdapterFactory();
	
	public enum AdapterType { ROUTER, TMA }
	private HashMap<String, String[]> adapterNames;
	private HashMap<String, String> adapterVersions;

	private AdapterFactory() {
		// getAdapterNames hands out this array itself, not a copy, so its order is the order
		// callers see.
		String[] routerAdapterNames = { 
				"TRAdapterd35m1",
				"TRAdapterd35",
				"TRAdapterd34",
				"TRAdapterv6_2",
				"TRAdapterv6_1",
				"TRAdapterv6_0",
				"TRAdapterv5_5",
				"TRAdapterv5_4",
				"Adapterv5_0"
		};
		
		String[] tmaAdapterNames = {
				"TMAAdapterv1_3"
		};

		// Keys are the enum constants' toString values, which is also how getAdapterNames looks
		// them up.
		adapterNames = new HashMap<String, String[]>();
		adapterNames.put(AdapterType.ROUTER.toString(), routerAdapterNames);
		adapterNames.put(AdapterType.TMA.toString(), tmaAdapterNames);
		
		// Each version maps to the exact string that createAdapter recognises. A version left out
		// here makes getAdapterName return null.
		adapterVersions = new HashMap<String, String>();
		adapterVersions.put(AdapterVersion.TRAdapterd35m1.toString(), "TRAdapterd35m1");
		adapterVersions.put(AdapterVersion.TRAdapterd35.toString(), "TRAdapterd35");
		adapterVersions.put(AdapterVersion.TRAdapterd34.toString(), "TRAdapterd34");
		adapterVersions.put(AdapterVersion.TRAdapterv6_2.toString(), "TRAdapterv6_2");
		adapterVersions.put(AdapterVersion.TRAdapterv6_1.toString(), "TRAdapterv6_1");
		adapterVersions.put(AdapterVersion.TRAdapterv6_0.toString(), "TRAdapterv6_0");
		adapterVersions.put(AdapterVersion.TRAdapterv5_5.toString(), "TRAdapterv5_5");
		adapterVersions.put(AdapterVersion.TRAdapterv5_4.toString(), "TRAdapterv5_4");
		adapterVersions.put(AdapterVersion.Adapterv5_0.toString(), "Adapterv5_0");
		adapterVersions.put(AdapterVersion.TMAAdapterv1_3.toString(), "TMAAdapterv1_3");
	}
	
	/**
	 * Both enum constants are registered, so a non-null type always finds an array. A null type
	 * throws NullPointerException from toString.
	 */
	public String[] getAdapterNames(AdapterType type) {
		return adapterNames.get(type.toString());
	}
	
	public String getAdapterName(AdapterVersion version) {
		return adapterVersions.get(version.toString());
	}
	
	/**
	 * Names are compared exactly and case-sensitively, so "TRAdapterv6_1" builds new
	 * TRAdapterv6_1(attrList) but "tradapterv6_1" does not match. A null name throws
	 * NullPointerException.
	 */
	public Adapter createAdapter(String adapterName, AttributeList attrList) {
		if (adapterName.equals("TRAdapterd35m1"))
			return new TRAdapterd35m1(attrList);
		else if (adapterName.equals("TRAdapterd35"))
			return new TRAdapterd35(attrList);
		else if (adapterName.equals("TRAdapterd34"))
			return new TRAdapterd34(attrList);
		else if (adapterName.equals("TRAdapterv6_2"))
			return new TRAdapterv6_2(attrList);
		else if (adapterName.equals("TRAdapterv6_1"))
			return new TRAdapterv6_1(attrList);
		else if (adapterName.equals("TRAdapterv6_0"))
			return new TRAdapterv6_0(attrList);
		else if (adapterName.equals("TRAdapterv5_5"))
			return new TRAdapterv5_5(attrList);
		else if (adapterName.equals("TRAdapterv5_4"))
			return new TRAdapterv5_4(attrList);
		else if (adapterName.equals("Adapterv5_0"))
			return new Adapterv5_0(attrList);
		else if (adapterName.equals("TMAAdapterv1_3"))
			return new TMAAdapterv1_3(attrList);

		// Any unmatched name, such as "TRAdapterv7_0", ends up here with the name in the message.
		throw new UnsupportedOperationException(
				"Adapter not supported: " + adapterName);
	}
}
