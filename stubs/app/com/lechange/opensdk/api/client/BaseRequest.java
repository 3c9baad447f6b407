// Stand-in for the camera SDK's request base (com.lechange.opensdk.api.client.BaseRequest): each
// request bean extends it with its own public `data`; LCOpenSDK_Api.request answers it.
package com.lechange.opensdk.api.client;

public abstract class BaseRequest {
}
