package com.dorlavan.im.objects.router;

/**
 * The rest-error-response-log object represents 
 * rest client error responses for REST Message Backbone delivery.
 */
public interface RestErrorResponseLog extends Log
{

}
