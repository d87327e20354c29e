/*
 * Holds process-wide settings as public static fields that any code can read or reassign at run
 * time: two boolean switches, both off by default, and the default config file path, domain API
 * directory and remote host.
 */
package com.calrovia.commonlogic.config;

public class Config {

    ////////////////////////////////////////////////////////////
    /// 数据校内部验证开关 
    ////////////////////////////////////////////////////////////
    public static boolean    ISCHECKDATAVALIDLY          = false;

    ////////////////////////////////////////////////////////////
    /// DAO默认外部域访问开关 
    ////////////////////////////////////////////////////////////
    public static boolean    ISOTHERDOMAIN               = false;

    public static String    CONFIG_XML_PATH     = "config/Default.xml";         //默认的数据分析参数配置文件路径，位于APK包中，用于基础参数配置以及应用运行时所属的分区。
    public static String    CONFIG_DOMIAN_PATH     = "";                        //分区的配置位置API目录，形式如 DOMAIN-SPO/ConfigAPI/。
    public static String    CONFIG_HOST     = "";                               //可配置的远程API服务器的地址。

}
