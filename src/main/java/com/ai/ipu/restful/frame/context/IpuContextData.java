/*
 * Per-user context kept as a JSON-backed map, plus a dirty flag that callers set after changing
 * it.
 */
package com.ai.ipu.restful.frame.context;

import com.ai.ipu.data.impl.JsonMap;

/**
 * <pre>
 * Description
 *  用户上下文信息，toString为其JSON；修改后置为dirty，请求处理完毕后存入session
 * </pre>
 */
public class IpuContextData extends JsonMap {

    private static final long serialVersionUID = 1L;

    /**
     * Because the field is transient, the flag is never serialized and reads false after
     * deserialization.
     */
    private transient boolean dirty;

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
