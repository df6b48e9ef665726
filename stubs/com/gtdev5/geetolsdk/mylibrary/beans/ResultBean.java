// Stand-in for the backend SDK's plain answer: success flag, code, message and the answer's data; the other answers extend it.
package com.gtdev5.geetolsdk.mylibrary.beans;

import com.google.gson.JsonElement;

public class ResultBean {
    public boolean issucc;
    public String code;
    public String msg;
    public JsonElement data;

    public boolean getIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
