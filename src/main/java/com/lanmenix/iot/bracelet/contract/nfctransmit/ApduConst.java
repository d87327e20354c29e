/*
 * Static lookup tables for NFC transit cards, all filled by static initializers once when the
 * class loads. aidCityNames maps an applet AID to a city name, aliasAids maps a card code to an
 * AID, and operationCommands maps an operation key to one of five ten-entry arrays of hex APDU
 * strings for reading records. Every AID key in aidCityNames also appears as a value in aliasAids,
 * so a card code can reach a city name through two lookups. All maps match keys as exact strings,
 * so case and spelling must agree.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ApduConst {
    /**
     * Filled at the end of the second static block. get returns the stored array itself, so
     * writing into its elements changes it for every later caller; an unknown key gives null.
     */
    public static final HashMap<String, String[]> operationCommands = new HashMap<>();
    // AID -> city name
    public static final HashMap<String, String> aidCityNames = new HashMap<>();
    /**
     * Declared blank final here and assigned in the second static block; Java requires exactly one
     * assignment during class initialization.
     */
    public static final String[] c400Commands;
    static {
        // Keys are upper-case hex AIDs of differing lengths and HashMap lookup is case-sensitive,
        // so a lower-case AID gets null unless it is normalized first.
        aidCityNames.put("A0000006320101050113581058000000", "shenzhen");
        aidCityNames.put("A00000063201010510009156000014A1", "beijing");
        aidCityNames.put("A00000004644574F50504F53484149", "shanghai");
        aidCityNames.put("4351515041592E5359533331", "chongqing");
        aidCityNames.put("A00000063201010504678810FFFFFFFF", "wulumuqi");
        aidCityNames.put("A0000006320101054842534A5A", "shijiazhuang");
        aidCityNames.put("A0000053425748544B", "wuhan");
        aidCityNames.put("A0000006320101054758474D4B", "guangxi");
        aidCityNames.put("A0000006320101055358434154", "xian");
        aidCityNames.put("A0000053425A5A4854", "zhengzhou");
        aidCityNames.put("A0000000032300869807010000000000", "hefei");
        aidCityNames.put("A0000000032660869807010000000000", "qingdao");
        aidCityNames.put("A0000000033150869807010000000000", "ningbo");
        aidCityNames.put("A0000000031500869807010000000000", "haerbin");
        aidCityNames.put("A0000000033610869807010000000000", "xiamen");
        aidCityNames.put("A000000632010105484E594B54", "hainan");
        aidCityNames.put("A0000006320101054A4C4A4C54", "jiling");
        // This AID is the value of two aliasAids keys, kw_changsha and kw_changsha_union.
        aidCityNames.put("A000000632010105535A4B5700000731", "changsha");
        aidCityNames.put("A00000063201010502697010FFFFFFFF", "guizhou");
    }

    public static final String[] c417Commands;

    /**
     * This array and commands8400 are package-private, unlike the other three; outside this
     * package they are reachable only through operationCommands.
     */
    static final String[] d400Commands;

    static final String[] commands8400;

    public static final String[] commands0400;

    static {
        // READ RECORD commands for records 1 to 10
        c400Commands = new String[]{
                "00B201C400",
                "00B202C400",
                "00B203C400",
                "00B204C400",
                "00B205C400",
                "00B206C400",
                "00B207C400",
                "00B208C400",
                "00B209C400",
                "00B20AC400"
        };
        // Each array holds ten commands that differ only in the third byte, 01 through 0A. The
        // fourth byte is fixed within an array and is what tells the five arrays apart, so index i
        // holds the command for record i+1; for example c417Commands[9] is "00B20AC417".
        c417Commands = new String[]{
                "00B201C417",
                "00B202C417",
                "00B203C417",
                "00B204C417",
                "00B205C417",
                "00B206C417",
                "00B207C417",
                "00B208C417",
                "00B209C417",
                "00B20AC417"
        };
        d400Commands = new String[]{
                "00B201D400",
                "00B202D400",
                "00B203D400",
                "00B204D400",
                "00B205D400",
                "00B206D400",
                "00B207D400",
                "00B208D400",
                "00B209D400",
                "00B20AD400"
        };
        commands8400 = new String[]{
                "00B2018400",
                "00B2028400",
                "00B2038400",
                "00B2048400",
                "00B2058400",
                "00B2068400",
                "00B2078400",
                "00B2088400",
                "00B2098400",
                "00B20A8400"
        };
        commands0400 = new String[]{
                "00B2010400",
                "00B2020400",
                "00B2030400",
                "00B2040400",
                "00B2050400",
                "00B2060400",
                "00B2070400",
                "00B2080400",
                "00B2090400",
                "00B20A0400"
        };
        // These puts have to follow the array assignments, because a blank final static cannot be
        // read by simple name before it is definitely assigned. The C417 key is spelled
        // OP_TRANS_TRANS_C417 and lookups must use it exactly. Example:
        // operationCommands.get("OP_TRANS_D400")[2] gives "00B203D400".
        operationCommands.put("OP_TRANS_C400", c400Commands);
        operationCommands.put("OP_TRANS_TRANS_C417", c417Commands);
        operationCommands.put("OP_TRANS_D400", d400Commands);
        operationCommands.put("OP_TRANS_8400", commands8400);
        operationCommands.put("OP_TRANS_0400", commands0400);
    }

    // card code -> AID
    private static final ConcurrentHashMap<String, String> aliasAids;

    static {
        // ConcurrentHashMap rejects null keys and values, so a put with either throws
        // NullPointerException during class initialization and the class fails to load. Keys mix
        // numeric codes with prefixed names such as kw_, vfc_, fdw_, ls_ and lnt_, and a later put
        // with an existing key would silently replace the earlier value.
        aliasAids = new ConcurrentHashMap<>();
        aliasAids.put("0755", "535A542E57414C4C45542E454E56");
        aliasAids.put("9005", "A00000063201010510009156000014A1"); //北京
        // This key and the twenty after it, 21 in all, map to one shared AID, so going back from
        // that AID to a card code cannot give a single answer; that AID has no entry in
        // aidCityNames.
        aliasAids.put("90002", "5943542E555345525800022058100000");
        aliasAids.put("2020", "5943542E555345525800022058100000");
        aliasAids.put("2757", "5943542E555345525800022058100000");
        aliasAids.put("2756", "5943542E555345525800022058100000");
        aliasAids.put("2660", "5943542E555345525800022058100000");
        aliasAids.put("2750", "5943542E555345525800022058100000");
        aliasAids.put("2758", "5943542E555345525800022058100000");
        aliasAids.put("2760", "5943542E555345525800022058100000");
        aliasAids.put("2769", "5943542E555345525800022058100000");
        aliasAids.put("2752", "5943542E555345525800022058100000");
        aliasAids.put("2759", "5943542E555345525800022058100000");
        aliasAids.put("2754", "5943542E555345525800022058100000");
        aliasAids.put("2751", "5943542E555345525800022058100000");
        aliasAids.put("2762", "5943542E555345525800022058100000");
        aliasAids.put("2662", "5943542E555345525800022058100000");
        aliasAids.put("2763", "5943542E555345525800022058100000");
        aliasAids.put("2668", "5943542E555345525800022058100000");
        aliasAids.put("2753", "5943542E555345525800022058100000");
        aliasAids.put("2768", "5943542E555345525800022058100000");
        aliasAids.put("2663", "5943542E555345525800022058100000");
        aliasAids.put("2766", "5943542E555345525800022058100000");
        aliasAids.put("1512", "A000000632010105215053555A484F55");
        aliasAids.put("kw_chongqing", "4351515041592E5359533331"); ///<重庆
        // Among the _union keys, those for shenyang, wuxi, hebei, zhuhai, ganzhou and yantai point
        // to AIDs that have no entry in aidCityNames.
        aliasAids.put("vfc_wulumuqi_union", "A00000063201010504678810FFFFFFFF");
        aliasAids.put("vfc_shijiazhuang_union", "A0000006320101054842534A5A");///<石家庄
        aliasAids.put("0027", "A0000053425748544B"); ///<武汉
        aliasAids.put("vfc_guangxi_union", "A0000006320101054758474D4B");///<广西
        aliasAids.put("vfc_xian_union", "A0000006320101055358434154");
        aliasAids.put("0371", "A0000053425A5A4854");///<郑州
        aliasAids.put("1551", "A0000000032300869807010000000000"); //<合肥
        aliasAids.put("0532", "A0000000032660869807010000000000"); ///<青岛
        aliasAids.put("0574", "A0000000033150869807010000000000"); ///<宁波
        aliasAids.put("0451", "A0000000031500869807010000000000"); ///< 哈尔滨
        aliasAids.put("0592", "A0000000033610869807010000000000"); ///<厦门
        aliasAids.put("vfc_hainan_union", "A000000632010105484E594B54");  ///<海南
        aliasAids.put("vfc_jilin_union", "A0000006320101054A4C4A4C54");
        aliasAids.put("fdw_shanghai", "A00000004644574F50504F53484149"); ///<上海
        aliasAids.put("fdw_shanghai_mot", "A0000006320101060200290046445774"); ///<上海
        aliasAids.put("vfc_taicang", "5A4A422E5359532E4444463031"); ///<太仓
        aliasAids.put("1576", "A0000000033180869807010000000000");
        aliasAids.put("0411", "A000000632010105116044414C49414E");
        aliasAids.put("vfc_shenyang_union", "A0000006320101055359534A54");//沈阳
        aliasAids.put("vfc_wuxi_union", "A00000063201010501273020FFFFFFFF");//无锡
        // kw_changsha two lines below carries the same AID, the one that aidCityNames names
        // changsha.
        aliasAids.put("kw_changsha_union", "A000000632010105535A4B5700000731");//长沙
        aliasAids.put("kw_lanzhou", "A000000632010105535A4B5700000931");//兰州
        aliasAids.put("kw_changsha", "A000000632010105535A4B5700000731");//长沙
        aliasAids.put("kw_nanjing", "A0000006320101053000300100083010");//南京
        aliasAids.put("kw_xining", "A000000632010105535A4B5700008100"); //西宁
        aliasAids.put("vfc_jinhua", "6A682ECAD0C3F1BFA8");//金华
        aliasAids.put("kw_nanchang", "315041592E5359532E44444630310791"); //南昌
        aliasAids.put("vfc_guizhou", "A00000063201010502697010FFFFFFFF"); //贵州
        aliasAids.put("vfc_weifang", "A000000003869807004580"); //潍坊
        aliasAids.put("vfc_hebei_union", "A0000006320101054842594B54");
        aliasAids.put("1022", "A00000063201010511215449414E4A49");
        // The same AID is the shenzhen key of aidCityNames, so kw_shenzhen_union reaches shenzhen
        // through both maps.
        aliasAids.put("kw_shenzhen_union","A0000006320101050113581058000000");//深圳
        aliasAids.put("0719", "A000000632010105442053484959414E");
        aliasAids.put("vfc_zhuhai_union","A00000063201010501355850FFFFFFFF"); // 珠海
        aliasAids.put("vfc_ganzhou_union","A00000063201010503684280FFFFFFFF"); // 赣州
        aliasAids.put("vfc_yantai_union","315041592E5359532E4444463033"); // 烟台
        // 江苏地区
        aliasAids.put("kw_suqian","A0000006320101053000300101433180"); // 宿迁
        // None of the Jiangsu AIDs, nor those from 0575 to the end, appear in aidCityNames, so
        // these codes resolve to an AID but not to a city name.
        aliasAids.put("kw_taizhou","A0000006320101053000300101303160"); // 泰州
        aliasAids.put("kw_zhenjiang","A0000006320101053000300101023140"); // 镇江
        aliasAids.put("kw_yangzhou","A0000006320101053000300101013120"); // 扬州
        aliasAids.put("kw_yancheng","A0000006320101053000300101443110"); //  盐城
        aliasAids.put("kw_lianyungang","A0000006320101053000300101473070"); // 连云港
        aliasAids.put("kw_nantong","A0000006320101053000300101413060"); // 南通
        aliasAids.put("kw_changzhou","A0000006320101053000300101403040"); // 常州
        aliasAids.put("kw_xuzhou","A0000006320101053000300101463030"); // 徐州
        aliasAids.put("0575","A00000063201010531205348414F5849");
        aliasAids.put("ls_yulin","A00000063201010501078060FF000000");
        aliasAids.put("ls_hangzhou_mot","A00000063201010501663310FF000000");
        aliasAids.put("lnt_yct_mot","A0000006320101055800022058100101");
        aliasAids.put("lnt_foshan_mot","A0000006320101055800027758800101"); // 佛山
        aliasAids.put("lnt_jiangmen_mot","A0000006320101055800028058900101"); // 江门
        aliasAids.put("lnt_maoming_mot","A0000006320101055800028159200101"); // 茂名
        aliasAids.put("lnt_shanwei_mot","A0000006320101055800028559700101"); // 汕尾
        aliasAids.put("lnt_heyuan_mot","A0000006320101055800028659800101"); // 河源
        aliasAids.put("lnt_shaoguan_mot","A0000006320101055800028858200101"); // 韶关
        aliasAids.put("lnt_jieyang_mot","A0000006320101055800028960500101"); // 揭阳
        aliasAids.put("lnt_yangjiang_mot","A0000006320101055800029059900101"); // 阳江
        aliasAids.put("lnt_chaozhou_mot","A0000006320101055800029160400101"); // 潮州
        aliasAids.put("lnt_yunfu_mot","A0000006320101055800029260600101"); // 云浮
    }

}
