package com.calrovia.weidong.lswebview.webview.base;

/**
 * js给originAPP传递的实体对象的基类
 * 1.该类用于标识用于js与java通信传递的bean
 * 2.用于校验解析json生成的对象是否有效
 */
public abstract class JsEntity {


    /**
     * 该js请求的数据是否无效
     *
     * @return true:无效
     */
    public abstract boolean isInvalid();


}
