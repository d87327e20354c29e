/*
 * Keeps a per-user, per-device list of workout detail entities as a JSON string in shared
 * preferences, and copies GPS and pace data from a stored entity into a history record whose start
 * time falls within one minute of a given time. The storage key is built from the current user id,
 * the device mac and the suffix "watch_gps_data", so each user and device pair has its own list.
 * pairGpsWithHistoryIfPresent reads that list through loadSportDetailEntities, looks for the first
 * match and fills the history from it. The stored JSON changes only when saveSportDetailEntities
 * writes a list back.
 */
package com.lanmenix.link.location.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.UpLoadItemsEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GpsUti {

    public static boolean pairGpsWithHistoryIfPresent(long startTime,
                                         SportHistoryDetailDomain history, String
                                             mac){
        boolean isUpdate=false;
        // The list comes fresh from preferences on each call; with nothing stored it is an empty
        // list, and the loop does not run.
        List<SportDetailEntity> sportDetailEntities = loadSportDetailEntities(mac);
        Iterator<SportDetailEntity> iterator = sportDetailEntities.iterator();
        while (iterator.hasNext()){
            SportDetailEntity next =  iterator.next();
            if (next==null){
                continue;
            }
            SportHistoryDetailDomain detailDomain = next.getDetailDomain();
            String startTimestamp=detailDomain.getStartTime();
            // appStartTime stays 0 when the start time string is empty or fails to parse, so such
            // an entry only matches a startTime within 60 s of the epoch.
            long appStartTime=0;
            if (!TextUtils.isEmpty(startTimestamp)){
                // The pattern is parsed in the device's default time zone, so both times must
                // refer to the same zone for the difference to make sense.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    appStartTime = sdf.parse(startTimestamp).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                LogUtil.debugAndSave("appStartTime="+appStartTime+"  "+startTimestamp+"startTime"+startTime+"  "+(next.getUpLoadItemsEntity().getLatlngs()==null?0:next.getUpLoadItemsEntity().getLatlngs().size()), LogPath.sportDir);
            }
            // The window is 60000 ms, one minute either side; for example 12:00:00 against
            // 12:00:45 gives 45000 and matches, 12:01:30 gives 90000 and does not.
            boolean in = Math.abs(appStartTime - startTime) < 60000;
            LogUtil.debugAndSave("时间差是否少于10s="+in+"   mac="+mac+"   "+next.getDetailDomain().getSourceMac(), LogPath.sportDir);
            // Both the time window and a case-insensitive mac match are required; mac must be
            // non-null here or equalsIgnoreCase throws.
            if (in&&mac.equalsIgnoreCase(next.getDetailDomain().getSourceMac())){
                fillDomainFromEntity(next,history);
                isUpdate=true;
                // Only the first match is used; removing it affects the list loaded above, not the
                // stored JSON.
                iterator.remove();
                break;
            }
        }
        return isUpdate;
    }

    private static void fillDomainFromEntity(SportDetailEntity gpsEntity,SportHistoryDetailDomain
        historyDetailDomain){
        if (gpsEntity!=null){
            UpLoadItemsEntity upLoadItemsEntity = gpsEntity.getUpLoadItemsEntity();
            // Only a non-empty list overwrites the history's GPS field, so an empty or null list
            // leaves whatever the history already had.
            if (upLoadItemsEntity.getLatlngs()!=null&&upLoadItemsEntity.getLatlngs().size()>0){
                historyDetailDomain.setGps(GsonUtil.toJson(upLoadItemsEntity.getLatlngs()));
            }
            if (upLoadItemsEntity.getPaces()!=null&&upLoadItemsEntity.getPaces().size()>0){
                historyDetailDomain.setPaces(GsonUtil.toJson(upLoadItemsEntity
                    .getPaces()));
            }
        }

    }

    public static List<SportDetailEntity> loadSportDetailEntities(String
        mac){
        // Key example: user id 42 and mac AA:BB give "42-AA:BB-watch_gps_data"; the default ""
        // yields an empty list instead of a parse.
        String content =
            SPUtils.get(buildStorageKeyPrefix(mac) + "watch_gps_data", "");
        List<SportDetailEntity> gpsEntityList=new ArrayList<>();
        if (content.length()>0){
            gpsEntityList= GsonUtil.fromJsonList(content, SportDetailEntity.class);
        }
        return gpsEntityList;
    }

    public static void saveSportDetailEntities(List<SportDetailEntity>
        gpsEntityList,String mac){
        // Writes the whole list as one JSON string, replacing the previous list for this user and
        // mac.
        SPUtils.put(buildStorageKeyPrefix(mac) +"watch_gps_data", GsonUtil
            .toJson(gpsEntityList));
    }

    public static String buildStorageKeyPrefix(String mac) {
        // The trailing dash lets callers append a suffix directly, as both load and save do.
        return  BusImpl.getInstance().getUserId() +"-"+mac+"-";
    }

}
