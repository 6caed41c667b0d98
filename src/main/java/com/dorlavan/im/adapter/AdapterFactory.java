/*
 * Builds protocol adapters by name: it maps an adapter type to a list of candidate names, or a
 * version value to one name, and then turns a name plus an attribute list into a new adapter.
 * Callers use the single shared instance in onlyInstance. They first look up a name with
 * getAdapterNames or getAdapterName, then pass it to createAdapter. Both maps are filled once in
 * the private constructor, and this class never changes them afterwards.
 */
package com.dorlavan.im.adapter;

import com.dorlavan.im.adapter.jsemp.tma_v1_3.TMAAdapterv1_3;
import com.dorlavan.im.adapter.jsemp.tr_d34.TRAdapterd34;
import com.dorlavan.im.adapter.jsemp.tr_d35.TRAdapterd35;
import com.dorlavan.im.adapter.jsemp.tr_d35m1.TRAdapterd35m1;
import com.dorlavan.im.adapter.jsemp.tr_d36.TRAdapterd36;
import com.dorlavan.im.adapter.jsemp.tr_d36m1.TRAdapterd36m1;
import com.dorlavan.im.adapter.jsemp.tr_d36vmr.TRAdapterd36vmr;
import com.dorlavan.im.adapter.jsemp.tr_d37.TRAdapterd37;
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
     * Created eagerly during class initialization, so both maps are filled before any caller can
     * reach the instance; the private constructor keeps it the only one.
     */
    public static final AdapterFactory onlyInstance = new AdapterFactory();

    /**
     * The constants' toString values, not the constants, are the keys of adapterNames.
     */
    public enum AdapterType {
        ROUTER,TMA
    }

    /**
     * Maps an AdapterType string to its adapter names; getAdapterNames hands out these arrays
     * themselves, not copies.
     */
    private HashMap<String,String[]> adapterNames;

    /**
     * Maps an AdapterVersion string to the exact name string that createAdapter compares against.
     */
    private HashMap<String,String>   adapterVersions;

    private AdapterFactory() {

        // Adapter names ordered from newer to older
        String[] adapterRouterNames = new String[] { "TRAdapterd37", "TRAdapterd36vmr", "TRAdapterd36m1", "TRAdapterd36", "TRAdapterd35m1", "TRAdapterd35",
                "TRAdapterd34", "TRAdapterv6_2", "TRAdapterv6_1", "TRAdapterv6_0", "TRAdapterv5_5",
                "TRAdapterv5_4", "Adapterv5_0" };
        // Only one TMA name is listed, so a TMA lookup always yields a one-element array.
        String[] adapterTMANames    = new String[] { "TMAAdapterv1_3" };

        adapterNames    = new HashMap<String,String[]>();
        // Keys go in through toString so that they match the toString lookup in getAdapterNames.
        adapterNames.put(AdapterType.ROUTER.toString(),adapterRouterNames);
        adapterNames.put(AdapterType.TMA.toString(),adapterTMANames);
        
        // Map enum values to adapter names
        adapterVersions = new HashMap<String,String>();
        // Each value must equal a branch string in createAdapter; otherwise a name found here
        // fails there with UnsupportedOperationException.
        adapterVersions.put(AdapterVersion.TRAdapterd37.toString(),    "TRAdapterd37" );
        adapterVersions.put(AdapterVersion.TRAdapterd36vmr.toString(), "TRAdapterd36vmr" );
        adapterVersions.put(AdapterVersion.TRAdapterd36m1.toString(),  "TRAdapterd36m1" );
        adapterVersions.put(AdapterVersion.TRAdapterd36.toString(),    "TRAdapterd36" );
        adapterVersions.put(AdapterVersion.TRAdapterd35m1.toString(),  "TRAdapterd35m1" );
        adapterVersions.put(AdapterVersion.TRAdapterd35.toString(),    "TRAdapterd35" );
        adapterVersions.put(AdapterVersion.TRAdapterd34.toString(),    "TRAdapterd34" );
        adapterVersions.put(AdapterVersion.TRAdapterv6_2.toString(),   "TRAdapterv6_2" );
        adapterVersions.put(AdapterVersion.TRAdapterv6_1.toString(),   "TRAdapterv6_1" );
        adapterVersions.put(AdapterVersion.TRAdapterv6_0.toString(),   "TRAdapterv6_0" );
        adapterVersions.put(AdapterVersion.TRAdapterv5_5.toString(),   "TRAdapterv5_5" );
        adapterVersions.put(AdapterVersion.TRAdapterv5_4.toString(),   "TRAdapterv5_4" );
        adapterVersions.put(AdapterVersion.Adapterv5_0.toString(),     "Adapterv5_0" );   
        adapterVersions.put(AdapterVersion.TMAAdapterv1_3.toString(),  "TMAAdapterv1_3" );   

    }

    /**
     * Returns the stored array itself, so writes into it change what later callers see. A null
     * type throws NullPointerException at toString.
     */
    public String[] getAdapterNames( AdapterType adapterType ) {
        return adapterNames.get(adapterType.toString());
    }

    /**
     * Returns null for a version with no entry. For example, AdapterVersion.TRAdapterd36 gives
     * "TRAdapterd36", and createAdapter turns that into a new TRAdapterd36.
     */
    public String getAdapterName( AdapterVersion adapterVersion ) {
        return adapterVersions.get(adapterVersion.toString());
    }

    /**
     * Matches the name case-sensitively through a chain of equals checks and builds a fresh
     * adapter on every call. A null name throws NullPointerException, and an unknown name throws
     * UnsupportedOperationException. A new adapter needs the same name in three places: the name
     * array, the version map and a branch here.
     */
    public Adapter createAdapter( String adapterName, AttributeList attributes ) {
        // Routers
        if      ( adapterName.equals("TRAdapterd37") ) 
            return new TRAdapterd37(attributes);
        else if ( adapterName.equals("TRAdapterd36vmr") ) 
            return new TRAdapterd36vmr(attributes);
        else if ( adapterName.equals("TRAdapterd36m1") ) 
            return new TRAdapterd36m1(attributes);
        else if ( adapterName.equals("TRAdapterd36") ) 
            return new TRAdapterd36(attributes);
        else if ( adapterName.equals("TRAdapterd35m1") ) 
            return new TRAdapterd35m1(attributes);
        else if ( adapterName.equals("TRAdapterd35") ) 
            return new TRAdapterd35(attributes);
        else if ( adapterName.equals("TRAdapterd34") ) 
            return new TRAdapterd34(attributes);
        else if ( adapterName.equals("TRAdapterv6_2") ) 
            return new TRAdapterv6_2(attributes);
        else if ( adapterName.equals("TRAdapterv6_1") ) 
            return new TRAdapterv6_1(attributes);
        else if ( adapterName.equals("TRAdapterv6_0") ) 
            return new TRAdapterv6_0(attributes);
        else if ( adapterName.equals("TRAdapterv5_5") ) 
            return new TRAdapterv5_5(attributes);
        else if ( adapterName.equals("TRAdapterv5_4") ) 
            return new TRAdapterv5_4(attributes);
        else if ( adapterName.equals("Adapterv5_0") ) 
            return new Adapterv5_0(attributes);
        // TMAs
        else if ( adapterName.equals("TMAAdapterv1_3") ) 
            return new TMAAdapterv1_3(attributes);
        else 
            throw new UnsupportedOperationException("Adapter not supported: "+adapterName);
    }
}
