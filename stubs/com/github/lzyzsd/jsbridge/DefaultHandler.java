package com.github.lzyzsd.jsbridge;

/** Stand-in for the JS-bridge library (not served by any registry here): takes the page messages that no named handler takes, and does nothing with them. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
