package com.dramevia.wk.callback;

/**
 * 该接口仅仅指定全局类型而已，不添加任何实现方法
 */
public interface BaseMarker {
}
