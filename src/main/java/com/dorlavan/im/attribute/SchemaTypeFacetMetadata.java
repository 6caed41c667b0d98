package com.dorlavan.im.attribute;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlDouble;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlString;

/*
 * This class is for mapping an XmlBeans data type to an AttributeFacet held in the AttributeMetadata record. 
 */
public class SchemaTypeFacetMetadata extends AttributeFacetMetadata {
     
    /**
     * Built once at class load. Keys are XmlBeans facet codes passed to SchemaType.getFacet, and
     * values are the AttributeFacet codes passed to add.
     */
    protected static final HashMap<Integer, Integer> schemaTypeMap = initializeSchemaMap();
    
    // Mapping from XmlBeans schema facet to our AttributeMetadata AttributeFacet value.
    private static HashMap<Integer, Integer> initializeSchemaMap() {
        HashMap<Integer, Integer> retMap = new HashMap <Integer, Integer>(); 
        
        retMap.put(new Integer(8), new Integer(1));
        
        retMap.put(new Integer(0), new Integer(2));
        retMap.put(new Integer(6), new Integer(3));
        retMap.put(new Integer(5), new Integer(4));

        retMap.put(new Integer(2), new Integer(5));
        retMap.put(new Integer(3), new Integer(6));
        retMap.put(new Integer(4), new Integer(7));
        retMap.put(new Integer(1), new Integer(8));
        retMap.put(new Integer(7), new Integer(10));
         
        return retMap;
    }
    
    // Constructor for facets based on the SchemaType class interface
    public SchemaTypeFacetMetadata(SchemaType schemaType) {
        // Iterate through our map to build up the facet list from the schemaType
        Iterator<Integer> it = schemaTypeMap.keySet().iterator();
        // HashMap gives no iteration order, so facets are added in no fixed sequence. Each key
        // appears once, so no facet is added twice.
        while (it.hasNext()) {
            Integer facet = it.next();
            // Get the facet from the XmlBeans schema parser
            XmlAnySimpleType simpleType = schemaType.getFacet(facet);
            if (simpleType != null) {  // non-null value, so try and extract the value of the facet stored as a simpleType
                Object facetValue;
                // Convert to the correct Java data type
                if (simpleType instanceof XmlBoolean) {
                    facetValue = new Boolean(((XmlBoolean) simpleType).getBooleanValue());
                } else if (simpleType instanceof XmlDouble) {
                    facetValue = new Double(((XmlDouble) simpleType).getDoubleValue());
                } else if (simpleType instanceof XmlFloat) {
                    facetValue = new Float(((XmlFloat) simpleType).getFloatValue());
                } else if (simpleType instanceof XmlInt) {
                    facetValue = new Integer(((XmlInt) simpleType).getIntValue());
                } else if (simpleType instanceof XmlInteger) {
                    facetValue = ((XmlInteger) simpleType).getBigIntegerValue();
                } else {
                    // Facets of any other type, such as strings or decimals, are skipped rather
                    // than added as null.
                    facetValue = null;
                }
                if (facetValue != null)
                    add(schemaTypeMap.get(facet).intValue(), facetValue);
            }           
        }
        
        // Extract enumerations here and if present, save the values as a string array in the metadata facet.
        XmlAnySimpleType[] enums = schemaType.getEnumerationValues();
        // Each enumeration value is stored in its string form, whatever its schema type.
        // An empty array adds nothing. The strings are stored under facet 0, which no value in the
        // map produces.
        if (enums != null && enums.length > 0) {
            String[] enumStrs = new String[enums.length];
            for (int i=0; i < enums.length; i++) {
                enumStrs[i] = enums[i].getStringValue();
            }
            add(0, enumStrs);
        }
    }
}
