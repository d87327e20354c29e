package com.lanmenix.link.sport.odmframework;

import android.content.Context;

import com.prinono.app.comm.lib.model.Model;

/**
 * ODM框架的宿主
 */
public interface MainBoard extends ODMCard {

    /**
     * 项目启动
     * @param oc 项目环境配置
     */
     public void start(ODMConfig oc);

    /**
     * 注册一个模块
     * @param card 模块实现
     * @param id 模块ID
     * @return 注册的模块
     */
     public ODMCard regisete(ODMCard card, String id);

    /**
     * 初始化 上下文环境
     * @param context 上下文
     */
     public void init(Context context);

     /**
      * start() calls this right after regisete(), with the card and its mapping entry from the
      * config.
      */
     public ODMCard install(ODMCard odmCard, Model model);
}
