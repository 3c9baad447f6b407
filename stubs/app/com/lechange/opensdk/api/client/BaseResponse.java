// Stand-in for the camera SDK's response base (com.lechange.opensdk.api.client.BaseResponse): the
// cloud's HTTP code (200 when it answered), the API result code ("0" = done, else the reason, e.g.
// OP1003 wrong parameter, OP1009 operation refused), its message and the raw JSON body.
package com.lechange.opensdk.api.client;

public class BaseResponse {

    private int code;
    private String apiRetCode;
    private String apiRetMsg;
    private String body;

    /** Filled in by LCOpenSDK_Api.request. */
    public void setResult(int code, String apiRetCode, String apiRetMsg, String body) {
        this.code = code;
        this.apiRetCode = apiRetCode;
        this.apiRetMsg = apiRetMsg;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetMsg() {
        return apiRetMsg;
    }

    public String getBody() {
        return body;
    }
}
