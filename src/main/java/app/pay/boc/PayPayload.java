package app.pay.boc;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;

public class PayPayload {
    // 字段名即序列化后的JSON键名
    public String a; // 模式
    public String b; // 状态码
    public String c; // 渠道

    public String toJson() {
        // 释放Activity
        PayManager.instance.dismissActivities();
        Gson jsonMapper = new Gson();
        StringWriter w = new StringWriter();
        try {
            jsonMapper.toJson(this, PayPayload.class, jsonMapper.newJsonWriter(w));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return w.toString();
    }
}
