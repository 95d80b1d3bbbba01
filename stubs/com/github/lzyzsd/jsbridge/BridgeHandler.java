package com.github.lzyzsd.jsbridge;

/** Stand-in for the JS-bridge library (not served by any registry here): a named page message's handler. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
