/*
 * Experiments with the XMLBeans-generated SolStatsType and emits the skeleton of a Java parser
 * class. main first creates an empty stats document and prints DOM node names. It then writes a
 * package line and an empty MessageVPNBridgeStatsSEMPParser class extending SEMPSAXParser to a
 * file. The statistics table is a fixed lookup pairing hyphenated names with attribute
 * identifiers.
 */
package com.dorlavan.im.tests;

import com.dorlavan.im.attribute.AttributeId;

import java.io.File;
import java.io.FileWriter;

import sempSchemaTrV6_1.SolStatsType;

public class SchemaTest {

  /**
   * Each row holds two cells, a hyphenated String name and the AttributeId it maps to, grouped
   * into ingress counters and egress counters. Cells are typed Object, so readers must cast them.
   */
  private static final Object[][] STATS_ATTRS_MAP = { 
    /*  Stats-specific attributes.
     */

    /* Ingress statistics.  */
    {"total-client-messages-received", AttributeId.totalClientMsgsRecvd}, 
    {"client-control-messages-received", AttributeId.clientCtrlMsgsRecvd}, 
    {"client-persistent-messages-received", AttributeId.persistentMsgsRecvd}, 
    {"client-non-persistent-messages-received", AttributeId.nonPersistentMsgsRecvd},
    {"client-direct-messages-received", AttributeId.directMsgsRecvd}, 
    {"average-ingress-rate-per-minute", AttributeId.avgIngressRatePerMin}, 
    {"average-ingress-byte-rate-per-minute", AttributeId.avgIngressByteRatePerMin}, 
    {"total-ingress-discards", AttributeId.inDscrdTotal}, 
    {"no-subscription-match", AttributeId.inDscrdNoSubscrptnMatch}, 
    {"topic-parse-error", AttributeId.inDscrdTopicParseErr}, 
    {"parse-error", AttributeId.inDscrdParseErr}, 
    {"msg-too-big", AttributeId.inDscrdMsgTooBig}, 
    {"ttl-exceeded", AttributeId.inDscrdTtlExceeded}, 
    {"publish-topic-acl", AttributeId.deniedPublishTopicACL}, 
    {"msg-spool-discards", AttributeId.inDscrdMsgSpool},

    /* Egress statistics.  */
    {"total-client-messages-sent", AttributeId.totalClientMsgsSent}, 
    {"client-control-messages-sent", AttributeId.clientCtrlMsgsSent}, 
    {"client-persistent-messages-sent", AttributeId.persistentMsgsSent}, 
    {"client-non-persistent-messages-sent", AttributeId.nonPersistentMsgsSent},
    {"client-direct-messages-sent", AttributeId.directMsgsSent}, 
    {"average-egress-rate-per-minute", AttributeId.avgEgressRatePerMin}, 
    {"average-egress-byte-rate-per-minute", AttributeId.avgEgressByteRatePerMin}, 
    {"total-egress-discards", AttributeId.egDscrdTotal}, 
    {"transmit-congestion", AttributeId.egDscrdCongestn}, 
    {"compression-congestion", AttributeId.egDscrdCompressionCongestn}, 
    {"message-spool-congestion", AttributeId.egDscrdMsgSpoolCongestn}, 
    {"msg-spool-egress-discards", AttributeId.egDscrdMsgSpool},
  };
  
  public static void main(String[] args)
  {
    
    SolStatsType statsType = SolStatsType.Factory.newInstance();
    System.out.println(statsType.getDomNode().getNodeName());
    // The value is set before calling xgetTotalClientBytesReceived because XMLBeans returns null
    // from an xget accessor for an element that is not present, which would make the next line
    // throw.
    statsType.setTotalClientBytesReceived(0L);
    System.out.println(statsType.xgetTotalClientBytesReceived().getDomNode().getNodeName());
    
    String packageName = "com.dorlavan.im.adapter.jsemp.tr_v6_1";
    FileWriter out = null;
    try
    {
      // The output directory is the first command-line argument, or a fixed default path when none
      // is given; an existing file of the same name is overwritten.
      out = new FileWriter(new File(args.length > 0 ? args[0] : "c:\\temp", "MessageVPNBridgeStatsSEMPParser"));
      out.write("package " +  packageName +";\n");
      out.write(
          "public class "+  "MessageVPNBridgeStatsSEMPParser" + 
          " extends SEMPSAXParser implements SEMPParser {\n");
      
      out.write("}\n");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // out stays null if the FileWriter constructor failed, so closing is skipped; any error from
      // close itself is ignored.
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (Exception e)
        {
        }
      }
    }
  }
}
