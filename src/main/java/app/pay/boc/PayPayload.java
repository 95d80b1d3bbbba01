package app.pay.boc;

import c.d.b.k;
import c.d.b.r;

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
        k jsonMapper = new k();
        StringWriter w = new StringWriter();
        try {
            jsonMapper.f(this, PayPayload.class, jsonMapper.e(w));
        } catch (IOException e) {
            throw new r(e);
        }
        return w.toString();
    }
}
