// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.Env

interface IConfigParserRegister {
    fun registerParser(parser: ConfigParser?, apiEnv: Env, logger: Logger, vararg clazz: Class<*>)
}
