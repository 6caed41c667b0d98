package com.dorlavan.im.channel.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * JSEMP-specific HTTP Retry Handler
 */
public class JsempDefaultHttpMethodRetryHandler implements HttpRequestRetryHandler {
    private static final Log Trace = LogFactory.getLog(JsempDefaultHttpMethodRetryHandler.class);

    /** the number of times a method will be retried */
    private int retryCount = 3;

    /** the time to wait(in milliseconds) before retrying a request is failed */
    private int timeToWaitBeforeRetry = 1000;

    /**
     * These values replace the field defaults. executionCount above retryCount stops retries, so
     * with retryCount 3 the executions counted 1 to 3 may retry and 4 stops; a value of 0 disables
     * retrying.
     */
    public JsempDefaultHttpMethodRetryHandler(int retryCount, int timeToWaitBeforeRetry) {
	this.retryCount = retryCount;
	this.timeToWaitBeforeRetry = timeToWaitBeforeRetry;
    }

    /**
     * Logic to determine if a request should be retried
     */
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

	if (executionCount > retryCount) {

	    if (Trace.isDebugEnabled()) {
		Trace.debug(String.format("Retry count (%s) is reached. Abort retry", retryCount));
	    }

	    // Do not retry if over max retry count,
	    return false;
	}
	// These exception checks run before the idempotency check, so these failure types are never
	// retried, whatever the request.
	if (exception instanceof SSLException) {
	    // SSL handshake exception
	    if (Trace.isDebugEnabled()) {
		Trace.debug("Unrecognized SSL message. Abort retry");
	    }

	    return false;
	}
	// This also covers socket timeouts, because SocketTimeoutException extends
	// InterruptedIOException.
	if (exception instanceof InterruptedIOException) {
	    // Timeout
	    if (Trace.isDebugEnabled()) {
		Trace.debug("Timeout, InterruptedIOException. Abort retry");
	    }

	    return false;
	}
	if (exception instanceof UnknownHostException) {
	    // Unknown host
	    if (Trace.isDebugEnabled()) {
		Trace.debug("Unknown host. Abort retry");
	    }

	    return false;
	}
	if (exception instanceof ConnectException) {
	    // Connection refused
	    if (Trace.isDebugEnabled()) {
		Trace.debug("Connection refused. Abort retry");
	    }

	    return false;
	}
	HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
	// Requests that carry a body count as non-idempotent and are never retried. A request missing
	// from the context is null here and counts as idempotent.
	boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);

	if (idempotent) {
	    // Retry if the request is considered idempotent, putting thread to sleep,
	    // hope the failure resumes again

	    if (Trace.isDebugEnabled()) {
		Trace.info("Connection down.. retry started");
	    }
	    try {
		// The executing thread blocks for timeToWaitBeforeRetry milliseconds; an interrupt ends
		// the wait early, but the retry still goes ahead.
		Thread.sleep(timeToWaitBeforeRetry);
	    } catch (InterruptedException e) {
		if (Trace.isDebugEnabled()) {
		    Trace.debug("Thread interrupted while sleep");
		}
	    }
	    return true;
	}

	// Otherwise do not retry
	if (Trace.isDebugEnabled()) {
	    Trace.debug("Connection failure. Abort retry");
	}
	return false;
    }
}
