/*
 * Downloads one config item over HTTP and checks its signature before passing it on. fetchConfig
 * first writes the response body to a temp file. verifyConfigFile then parses that file's binary
 * layout and checks the content bytes with ECDSA against publicKey. On success it rewrites only
 * the content to a second file keyed by the embedded content hash. Both steps report progress and
 * exceptions to the optional stat and turn caught failures into a null path, so execute returns a
 * SourceDownRet instead of throwing on them.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.baselib.utils.SecurityUtils
import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.fileToSink
import com.oplus.nearx.cloudconfig.bean.fileToSource
import com.oplus.nearx.cloudconfig.bean.sinkToBuffer
import com.oplus.nearx.cloudconfig.bean.sourceToBuffer
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.LogUtils
import com.oplus.nearx.net.ICloudHttpClient
import com.oplus.nearx.net.IRequest
import java.io.File

class NetSourceDownCloudTask(
    private val dirConfig: DirConfig,
    private val client: ICloudHttpClient,
    private val stat: TaskStat?,
    private val configItem: UpdateConfigItem,
    private val publicKey: String,
    private val retryTimeOut: Int
) : ICloudStepTask {

    companion object

    /**
     * runLogic delegates to this executor, which is bound to this task and built once on first
     * access.
     */
    private val logic by lazy { object : RealExecutor<UpdateConfigItem, SourceDownRet>(this@NetSourceDownCloudTask) {} }

    override fun execute() = fetchConfig()

    /**
     * A null config_code renders as the text "null" through the template; verifyConfigFile uses
     * this value as the directory key for the verified file.
     */
    override fun configCodeText() = "${configItem.config_code}"

    fun runLogic(): SourceDownRet = logic.process()

    private fun fetchConfig(): SourceDownRet {
        val tempFile = downloadFile()
        val verifyResult = verifyConfigFile(tempFile)
        // Missing item fields fall back to an empty code, type 0 and version -1, so the result
        // always carries a ConfigData.
        return SourceDownRet(
            verifyResult.first,
            verifyResult.second,
            ConfigData(configItem.config_code ?: "", configItem.type ?: 0, configItem.version ?: -1)
        )
    }

    /**
     * Returns the temp file path on an HTTP success, or null when the item has no url, the
     * response is unsuccessful, or any exception is thrown (it is passed to stat).
     */
    private fun downloadFile(): String? {
        try {
            val configUrl = configItem.url
            if (configUrl != null) {
                LogUtils.logDebug(logTag, "开始下载 : ${configItem.url}")
                stat?.onStep(0)
                // The second timeout argument is retryTimeOut capped at 30000: for example, 45000
                // becomes 30000 while 20000 is kept.
                val request = IRequest.Builder().url(configUrl).setTimeout(
                    10000, if (retryTimeOut > 30000) 30000 else retryTimeOut, -1
                ).build()
                LogUtils.logDebug(logTag, "构建Requset 请求体: url: ${request.url()} header:${request.header()} configs:${request.configs()}，准备发送请求 ")
                val response = client.sendRequest(request)
                LogUtils.logDebug(logTag, "请求完成，返回值 : 请求状态码 : ${response.code()} 错误信息 : ${response.message()} 下载数据: ${response.body()?.size ?: 0}")
                if (response.isSuccess()) {
                    // The temp file is keyed by config code and version; a null body writes
                    // nothing, but the path is still returned.
                    val tempConfigFile =  dirConfig.filePath(configItem.config_code ?: "", configItem.version ?: -1, fileName = "temp_file")
                    val file = File(tempConfigFile)
                    file.fileToSink().sinkToBuffer().use { bufferedSink ->
                        response.body()?.let { bufferedSink.write(it) }
                        bufferedSink.flush()
                    }
                    LogUtils.logDebug(logTag, "下载成功！！")
                    return tempConfigFile
                } else {
                    LogUtils.logDebug(logTag, "下载失败！！")
                    return null
                }
            } else {
                return null
            }
        } catch (e: Exception) {
            stat?.onException(e)
            return null
        }
    }

    private val logTag = "NetSourceDownCloudTask"

    /**
     * Returns (true, path of the content file) only when the signature check passes; a null
     * tempFile, a failed check or any exception gives (false, null).
     */
    private fun verifyConfigFile(tempFile: String?): Pair<Boolean, String?> {
        try {
            tempFile?.let {
                stat?.onStep(1)
                val bufferedSource = File(it).fileToSource().sourceToBuffer()
                val contentHash: Int
                val content: ByteArray
                val signature: ByteArray
                // Read order: two skipped shorts, an int spec size, a short header size, that many
                // header bytes, an int content hash, one skipped byte, the content, and all
                // remaining bytes as the signature; the source is closed even if a read throws,
                // and that exception reaches the outer catch.
                try {
                    // the two leading shorts are skipped
                    bufferedSource.readShort()
                    bufferedSource.readShort()
                    val specSize = bufferedSource.readInt()
                    val headerSize = bufferedSource.readShort()
                    bufferedSource.readByteArray(headerSize.toLong())
                    contentHash = bufferedSource.readInt()
                    bufferedSource.readByte()
                    // content length is the spec size minus the fields read after it
                    content = bufferedSource.readByteArray((specSize - 2 - headerSize - 4 - 1).toLong())
                    signature = bufferedSource.readByteArray()
                } finally {
                    bufferedSource.close()
                }
                // Only the content bytes are passed to the check, so the header and hash are not
                // covered by it.
                val verifyResult = SecurityUtils.ECDSA.verify(content, signature, publicKey)
                if (verifyResult) {
                    // The verified content is stored under the config code with the content hash
                    // in the version slot, and the downloaded file is deleted afterwards.
                    val configFile =  dirConfig.filePath(configCodeText(), contentHash, fileName = "temp_config")
                    File(configFile).fileToSink().sinkToBuffer().use { configSink ->
                        configSink.write(content)
                        configSink.flush()
                    }
                    File(it).delete()
                    return Pair(true, configFile)
                } else {
                    // A signature failure is reported as step -101 plus an exception.
                    stat?.onStep(-101)
                    stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                    return Pair(false, null)
                }
            }
            return Pair(false, null)
        } catch (r: Exception) {
            stat?.onException(r)
            return Pair(false, null)
        }
    }

}
