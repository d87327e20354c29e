/*
 * Reads a signed config package from an input stream, checks whether it is newer than the local
 * copy, verifies its ECDSA signature against publicKey and writes the payload to a temp file.
 * process turns the ConfigTrace from readConfigTrace into a SourceDownRet. When there is a trace,
 * the result is valid and carries the temp path and the id, type and version; when the trace is
 * null, the result is invalid with no data. readConfigTrace also records the parsed name in
 * configName and updates DirConfig's stored version. A non-null stream is closed by the finally
 * block.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.baselib.utils.SecurityUtils
import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.fileToSink
import com.oplus.nearx.cloudconfig.bean.inputStreamToSource
import com.oplus.nearx.cloudconfig.bean.sinkToBuffer
import com.oplus.nearx.cloudconfig.bean.sourceToBuffer
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.io.File
import java.io.InputStream
import kotlin.text.Charsets

class LocalSourceCloudTask(
    private val dirConfig: DirConfig,
    private val inputStream: InputStream,
    private val publicKey: String,
    private val newTrace: (String) -> ConfigTrace
) : ICloudStepTask {

    private var configName: String = ""

    private val logic by lazy {
        object : RealExecutor<InputStream, SourceDownRet>(this@LocalSourceCloudTask) {}
    }

    override fun execute(): Any? {
        return process()
    }

    fun getResult(): SourceDownRet? {
        return logic.process()
    }

    fun process(): SourceDownRet? {
        val readConfigTrace = readConfigTrace(inputStream)
        return when (readConfigTrace) {
            null -> {
                SourceDownRet(false, "", null)
            }
            else -> {
                SourceDownRet(
                    true, readConfigTrace.configPath,
                    ConfigData(
                        readConfigTrace.configId, readConfigTrace.configType,
                        readConfigTrace.configVersion
                    )
                )
            }
        }
    }


    private fun readConfigTrace(stream: InputStream?): ConfigTrace? {
        if (stream != null) {
            try {
                val buffer = stream.run {
                    this.inputStreamToSource().sourceToBuffer()
                }
                buffer.apply {
                    //type
                    readShort()
                    readShort()
                    // inputLength is treated as covering the header bytes after it: the name
                    // length, the name, the timestamp, the version and the signature.
                    val inputLength = readInt()
                    val nameLength = readShort()
                    val nameByte = readByteArray(nameLength.toLong())
                    val timeStamp = readInt()
                    val version = readByte()

                    // The signature length is what remains of inputLength; for inputLength 100 and
                    // nameLength 10 it is 100 - 2 - 10 - 4 - 1 = 83 bytes.
                    val headerLine =
                        inputLength - Short.SIZE_BYTES - nameLength - Int.SIZE_BYTES - Byte.SIZE_BYTES
                    val signByte = readByteArray(headerLine.toLong())
                    // Everything after the signature is the config payload, and this is the data
                    // the signature is checked against.
                    val configByte = readByteArray()
                    close()

                    configName = String(nameByte, Charsets.UTF_8)

                    if (dirConfig.isLocalLatest(configName, timeStamp)) {//判断是不是最新的
                        return null
                    }

                    val localTimeStamp = dirConfig.localTimeStampImpl(configName)
                    val path = dirConfig.filePath(configName, localTimeStamp, version.toInt())

                    // When a local file at the stored timestamp is at least as new, a trace is
                    // filled with that local copy's details, and null still tells process that no
                    // new data was read.
                    if (localTimeStamp >= timeStamp && File(path).exists()) {
                        //判断本地有没有最新的
                        newTrace(configName).apply {
                            configType = version.toInt()
                            configVersion = localTimeStamp
                            configPath = path
                        }
                        return null
                    }

                    //check sign
                    val securityUtils = SecurityUtils.ECDSA
                    // If the check fails, the package is dropped and nothing is written.
                    if (!securityUtils.verify(configByte, signByte, publicKey)) {
                        return null
                    }

                    //write encode file
                    val temp = dirConfig.filePath(configName, timeStamp, fileName = "temp_config")

                    val sink = File(temp).fileToSink().sinkToBuffer()
                    sink.write(configByte)
                    sink.flush()
                    sink.close()
                    // The trace points at the still-compressed temp file, and the package
                    // timestamp is kept as the config's version.
                    return newTrace(configName).apply {
                        configType = version.toInt()
                        configVersion = timeStamp
                        configPath = temp
                        // configId here is the id on the trace being built, and the stored version
                        // becomes the package timestamp.
                        dirConfig.updateConfigVersion(configId, timeStamp)
                    }
                }
            } catch (e: Exception) {
               // Any read, parse or write error gives null, and the finally block still closes the
               // stream.
               return null
            }finally {
                stream.close()
            }
        }
        stream?.close()
        return null
    }
}
