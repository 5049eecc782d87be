// Stand-in for NoHttp's CacheMode: the stand-in keeps no cache, so every request goes to the network.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
