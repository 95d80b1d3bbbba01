package com.github.lzyzsd.jsbridge;

/** Stand-in for the JS-bridge library (not served by any registry here): a handler's answer to the page, which no handler here gives. */
public interface CallBackFunction {
}
