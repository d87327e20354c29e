package com.oplus.nearx.cloudconfig.bean

/**
 * One row of a key/value (type 1) config's table: its columns data1 to data19, which a config
 * entity's fields take by @FieldIndex.
 */
class CoreEntity(
    var data1: String? = null, var data2: String? = null, var data3: String? = null,
    var data4: String? = null, var data5: String? = null, var data6: String? = null,
    var data7: String? = null, var data8: String? = null, var data9: String? = null,
    var data10: String? = null, var data11: String? = null, var data12: String? = null,
    var data13: String? = null, var data14: String? = null, var data15: String? = null,
    var data16: String? = null, var data17: String? = null, var data18: String? = null,
    var data19: String? = null
)
