package com.welvador.net.api;

/**
 * Callback object passed along with a network request.
 */
public interface RequestCallback {
}
