/*
 * Result payload reported to the sink as JSON. Serialising it with toJson first finishes the SDK
 * activities through PayManager.instance, so every report also closes them.
 */
package app.pay.boc;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.StringWriter;

public class PayPayload {
    // 序列化后的JSON键名为a、b、c
    @SerializedName("a")
    public String mode; // 模式
    @SerializedName("b")
    public String status; // 状态码
    @SerializedName("c")
    public String channel; // 渠道

    public String toJson() {
        // 释放Activity
        PayManager.instance.dismissActivities();
        Gson jsonMapper = new Gson();
        StringWriter w = new StringWriter();
        try {
            // Fields map to the keys a, b and c. For example, mode null, status 1000 and channel
            // Polymeric give {"b":"1000","c":"Polymeric"}, because Gson skips null fields by
            // default.
            jsonMapper.toJson(this, PayPayload.class, jsonMapper.newJsonWriter(w));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return w.toString();
    }
}
