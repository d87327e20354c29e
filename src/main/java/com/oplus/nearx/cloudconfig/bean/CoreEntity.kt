package com.oplus.nearx.cloudconfig.bean

/**
 * One row of a key/value (type 1) config's table: its columns data1 to data19, which a config
 * entity's fields take by @FieldIndex.
 */
class CoreEntity(
    var data1: String = "", var data2: String = "", var data3: String = "",
    var data4: String = "", var data5: String = "", var data6: String = "",
    var data7: String = "", var data8: String = "", var data9: String = "",
    var data10: String = "", var data11: String = "", var data12: String = "",
    var data13: String = "", var data14: String = "", var data15: String = "",
    var data16: String = "", var data17: String = "", var data18: String = "",
    var data19: String = ""
)
