/*
 * Names eight service profile actions as string constants, in shutdown and no-shutdown pairs for
 * REST incoming, REST outgoing, message backbone and MQTT.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The service-profile managed object.
 */
public interface ServiceProfile extends ManagedObjectClass
{
    /**
     * In each pair, the no-shutdown value is the shutdown value with a leading no and its first
     * letter capitalized.
     */
    public static final String ShutdownRestIncomingActionName = "shutdownRestIncoming";
    public static final String NoShutdownRestIncomingActionName = "noShutdownRestIncoming";
    public static final String ShutdownRestOutgoingActionName = "shutdownRestOutgoing";
    public static final String NoShutdownRestOutgoingActionName = "noShutdownRestOutgoing";
    public static final String ShutdownMessageBackboneActionName = "shutdownMessageBackbone";
    public static final String NoShutdownMessageBackboneActionName = "noShutdownMessageBackbone";
    public static final String ShutdownMQTTActionName = "shutdownMQTT";
    public static final String NoShutdownMQTTActionName = "noShutdownMQTT";
}
