package app.core.json;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /**
     * Turns module data (parsed JSON, a JSON string, or already the class) into cls; null data or
     * JSON that does not fit cls gives null.
     */
    public static <T> T getInfoFlowEntity(Object data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        if (cls.isInstance(data)) {
            return cls.cast(data);
        }
        try {
            String json = data instanceof String ? (String) data : JSON.toJSONString(data);
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
