/*
 * Keeps a local database of URL cache configs in step with a remotely fetched config list, and
 * requests the cache files that go with each config. initConnect must run before any other call,
 * since it sets the context, both database helpers and the config controller that the later
 * methods read. It then fetches the list, and the callback passes that list to checkConfigUpdate.
 * checkConfigUpdate matches entries to stored rows by URI, then inserts, updates or deletes rows
 * and requests files. matchConfigByUrl answers lookups from the stored rows.
 */
package com.heytap.webview.extension.cache

import android.content.Context

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.FileService
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.retry.CustomRetryPolicy

import java.io.File

object CloudConnectClient{
    private lateinit var cloudConfig: CloudConfigCtrl
    lateinit var mcontext: Context
    private  lateinit var mDbhelper: CacheInfoDBHelper
    private lateinit var mDbhelperforSearch : CacheInfoDBHelper
    @Throws(Throwable::class)
    fun initConnect(context: Context,webCacheConfig: WebConfigToCloud) {

        mcontext = context
        // Both helpers open the same database name; the second one is read only by
        // matchConfigByUrl.
        mDbhelper = CacheInfoDBHelper(mcontext, "cache_config_database")
        mDbhelperforSearch = CacheInfoDBHelper(mcontext, "cache_config_database")

        val builder = CloudConfigCtrl.Builder()
            .setProductId(webCacheConfig.productId)
            .setEnv(webCacheConfig.env)
            .setAreaCode(webCacheConfig.areaCode)
            .setLogLevel(webCacheConfig.getlogLevel())
            .setConfigClasses(WebUrlConfigDataService::class.java)
            .setRetryPolicy(CustomRetryPolicy(3, 30))
            .a(InitConnectCallback())

        cloudConfig = builder.build(mcontext)

        // Passing true lets the first sync request files that are missing or whose config changed.
        downloadUrlConfig(true)
    }
    private fun downloadUrlConfig(needDownload : Boolean) {
        LogUtil.d("WebExtCache", "拉取云控配置表")
        cloudConfig.b(WebUrlConfigDataService::class.java)?.urlconfigList()
            ?.b(Scheduler.a.a())
            ?.b {
                checkConfigUpdate(it, needDownload = needDownload)
            }
    }

    /**
     * Entries absent from the database are inserted and changed ones are updated. Stored rows
     * whose URI is not in the new list are deleted along with their cache. With needDownload
     * false, only the database is synced and no files are requested.
     */
    internal fun checkConfigUpdate(newconfiglist: List<WebUrlConfigEntity>, needDownload: Boolean){
        LogUtil.d("WebExtCache", "检查配置变更")
        val oldlist = mDbhelper.queryAllConfig()
        for(newConfig in newconfiglist){
            // Allows only one download request per entry, e.g. a missing file whose fields also
            // changed is requested once, not twice.
            var needDownloadFile = false
            //此情况距离为，配置表读取没问题但是新文件没有下载下来
            if(!File(WebExtCacheManager.getCacheFilePath() +
                    "/" +
                    newConfig.getConfigId() +
                    "_"+
                    newConfig.getVersionId()
                ).exists()){
                LogUtil.d("WebExtCache", "本地没有资源")
                if(needDownload){
                    needDownloadFile = true
                    downloadUrlCacheFile(newConfig)
                }
            }

            //从内存中匹配合理的urlconfig
            var noMatch = true
            for(oldconfig in oldlist){
                if(newConfig.getUri().equals(oldconfig.getUri())){
                    //uri相同，判断是否需要更新
                    noMatch = false
                    //匹配字段是否发生变更
                    val Fields = WebUrlConfigEntity::class.java.declaredFields
                    // Compares every declared field by reflection; the first difference updates
                    // the row and stops the scan.
                    for (field in Fields) {
                        field.isAccessible = true
                        if (!field[newConfig].equals(field[oldconfig])) {
                            LogUtil.d("WebExtCache", "配置发生变化")
                            //字段发生了改变
                            mDbhelper.updateByConfig(newConfig)
                            if(!needDownloadFile && needDownload){
                                downloadUrlCacheFile(newConfig)
                                needDownloadFile = true
                            }
                            break
                        }
                    }
                    //check完毕后从原列表中移除元素
                    oldlist.remove(oldconfig)
                    break
                }
            }

            //判断该新增配置
            if(noMatch){
                LogUtil.d("WebExtCache", "新增配置")
                mDbhelper.insertConfig(newConfig)
                if(!needDownloadFile && needDownload){
                    downloadUrlCacheFile(newConfig)
                    needDownloadFile = true
                }
            }
        }

        //判断需要删除的配置
        for(oldconfig in oldlist){
            LogUtil.d("WebExtCache", "废弃配置，删除对应的本地资源")
            mDbhelper.deleteByConfig(oldconfig)
            WebExtCacheManager.cleanOldCache(oldconfig)
        }
    }

    private fun downloadUrlCacheFile(urlconfig: WebUrlConfigEntity): Boolean{
        LogUtil.d("WebExtCache", "下载文件开始，" + urlconfig.getConfigId())
        val file = cloudConfig.b(FileService::class.java).a(urlconfig.getConfigId())
            ?.b {
                WebExtCacheManager.saveCacheFileToLocal(
                    urlconfig,
                    it
                )
            }
        return true
    }

    /**
     * Serializes lookups on this object's monitor.
     */
    @Synchronized
    @Throws(IllegalAccessException::class)
    fun matchConfigByUrl(uri: String): WebUrlConfigEntity? {
        return mDbhelperforSearch.queryByUrl(uri)
    }
}
