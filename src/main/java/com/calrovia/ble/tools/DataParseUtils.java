/*
 * Turns raw packets from Bluetooth scales and trackers into bean objects, and adds helpers for
 * scan records, battery bytes and firmware upgrade files. parseInObject and
 * parseDeviceSettingForA6 pick a private parser from a PacketProfile. Each parser reads fixed
 * offsets first, then walks a running index through optional fields whose presence is set by flag
 * bits, so the fields must be read in the order of their bits. Byte slices are cut and converted
 * with DataUtils helpers, and the broadcast and device ids are copied from the LsDeviceInfo onto
 * the result. The upgrade helpers derive a mode, a check model and a percentage from file names
 * and counts.
 */
package com.calrovia.ble.tools;

import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.NewMeasureData;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.WeightScaleTarget;
import com.calrovia.ble.bean.WeightScaleUnit;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.protocol.DeviceProtocol;

/**
 * Every member is static, and no per-call state is kept between parses.
 */
public class DataParseUtils {
	private static DeviceProtocol lsDeviceProperty =DeviceProtocol.getInstance();
	/**
	 * The three update modes are distinct single bits (1, 2, 4); getUpdateModelFromUpgradeFileName
	 * returns one of them or 0.
	 */
	protected static final int UPDATE_MODEL_BOOTLOADER = 1;//升级模式 bl
	protected static final int UPDATE_MODEL_SOFT_DEVICE = 2;//升级模式 sd
	protected static final int UPDATE_MODEL_APPLICATION = 4;//升级模式 ls
	/**
	 * Returns null for any packet type other than the two handled here.
	 */
	public  static Object parseInObject(PacketProfile packetType,HandlerMessage message){
     Object returnObject=null;
     switch (packetType) {
		case NEW_MEASURE_DATA:
			returnObject=parsingNewMeasureData(message);
			break;
		case DEVICE_A6_WEIGHT_DATA:
			// The A6 weight path casts message.getData() to a hex String and decodes it to bytes
			// before parsing.
			returnObject=parseWeightDataForA6(DataUtils.hexStringToBytes((String) message.getData()),message.getLsDevice());
			break;
		default:
			break;
		}
	 return returnObject;
	}

    /**
     * 解析初始化参数：MTU、从机延迟、超时时间及是否设置UTC、时区、时间戳<br>
     * @param datas
     * @return
     */
    public static WeightInitForA6 parseWeightInitForA6(byte[] datas){
        // Byte 2 is a flag byte: bits 0 to 2 say which one-byte connection values follow, and bits
        // 3 to 5 are plain settings flags with no payload. Example: 0x05 sets MTU and timeout, so
        // MTU is read from byte 3 and timeout from byte 4, and slave latency is skipped.
        boolean hasMtu = (datas[2]&0x01)==0x01?true:false;
        boolean hasSlaveLatency=((datas[2]>>1)&0x01)==0x01?true:false;
        boolean hasSupervisoryTimeOut = ((datas[2]>>2)&0x01)==0x01?true:false;
        boolean isSettingUtc = ((datas[2]>>3)&0x01)==0x01?true:false;
        boolean isSettingTimeZone = ((datas[2]>>4)&0x01)==0x01?true:false;
        boolean isSettingTimeStamp = ((datas[2]>>5)&0x01)==0x01?true:false;
        // index points at the last byte consumed, and each present field pre-increments it, so the
        // three checks below must follow the bit order.
        int index=2;
        WeightInitForA6 weightInit= new WeightInitForA6();
        if(hasMtu){
           int mtu = datas[++index]&0xFF;
            weightInit.setMtu(mtu);
        }
        if(hasSlaveLatency){
            int slaveLatency = datas[++index]&0xFF;
            weightInit.setSlaveLatency(slaveLatency);
        }
        if(hasSupervisoryTimeOut){
            int SupervisoryTimeOut = datas[++index]&0xFF;
            weightInit.setSupervisoryTimeOut(SupervisoryTimeOut);
        }
        weightInit.setSettingUtc(isSettingUtc);
        weightInit.setSettingTimeZone(isSettingTimeZone);
        weightInit.setSettingTimeStamp(isSettingTimeStamp);
        return weightInit;
    }

	/**
	 * Returns null for packet types not listed here.
	 */
	public static BaseDeviceProperty parseDeviceSettingForA6(PacketProfile packetType, byte[] datas, LsDeviceInfo lsDevice){
		BaseDeviceProperty returnObj = null;
		switch(packetType){
			case RECEIVE_USER_INFO_TO_WEIGHT_FOR_A6:
				returnObj = parseWeightUserInfoForA6(datas,lsDevice);
				break;
			case RECEIVE_TARGET_TO_WEIGHT_FOR_A6:
				returnObj = parseWeightTargetForA6(datas,lsDevice);
				break;
			case RECEIVE_UNIT_TO_WEIGHT_FOR_A6:
				returnObj = parseWeightUnitTypeForA6(datas,lsDevice);
				break;
		}
		return returnObj;
	}
	
	/**
	 * 解析用户信息 ---不包含体脂<br>
	 * @param datas
	 * @param deviceInfo
	 * @return
	 */
	private static WeightUserInfo parseWeightUserInfoForA6(byte[] datas,LsDeviceInfo deviceInfo){
		// userNumber and age are read as signed bytes, unlike activityLevel, which is masked with
		// 0xFF.
		int userNumber =datas[2];//用户体重代码
		// Any nonzero sex byte is treated as female.
		SexType sex = datas[3]==0?SexType.MALE:SexType.FEMALE;//性别
		int age = datas[4];//年龄
		// Height and weight are two-byte values in hundredths, e.g. 17550 becomes 175.5.
		float height = DataUtils.toShort(DataUtils.subByte(datas, 5, 7))/100f;//身高 精确到0.01
		boolean isAthlete = (datas[7]&0x01)==1?true:false;//运动员
		int activityLevel = datas[8]&0xFF;//运动强度
		float weight = DataUtils.toShort(DataUtils.subByte(datas, 9, 11))/100f;//体重 精确到0.01
		WeightUserInfo weightUserInfo= new WeightUserInfo();
		weightUserInfo.setProductUserNumber(userNumber);
		weightUserInfo.setSex(sex);
		weightUserInfo.setAge(age);
		weightUserInfo.setHeight(height);
		weightUserInfo.setAthlete(isAthlete);
		weightUserInfo.setAthleteActivityLevel(activityLevel);
		weightUserInfo.setWeight(weight);
		return weightUserInfo;
	}
	
	/**
	 * 解析目标体重 <br>
	 * @param datas
	 * @param deviceInfo
	 * @return
	 */
	private static WeightScaleTarget parseWeightTargetForA6(byte[] datas,LsDeviceInfo deviceInfo){
		int productUserNumber =datas[2];//用户体重代码
		int reserve = datas[3];//保留位
		// The goal weight is the raw four-byte integer at offsets 4 to 7 with no scaling; byte 3
		// is read but not used.
		int goalWeight = DataUtils.toInt(DataUtils.subByte(datas,4,8));//目标体重
		WeightScaleTarget weightTarget = new WeightScaleTarget(productUserNumber,goalWeight);
		// The broadcast id is copied from the device so the result can be matched to its scale.
		weightTarget.setBroadcastId(deviceInfo.getBroadcastID());
		return weightTarget;
	}

	/**
	 * 解析单位设置返回数据<br>
	 * @param datas
	 * @return
	 */
	private static WeightScaleUnit parseWeightUnitTypeForA6(byte[] datas,LsDeviceInfo deviceInfo){
		int unitValue = datas[2];
		// An unrecognised unit byte leaves the default of kilograms.
		UnitType unitType = UnitType.UNIT_KG;
		if(unitValue==UnitType.UNIT_KG.getCommand()){
			unitType = UnitType.UNIT_KG;
		}else if(unitValue==UnitType.UNIT_LB.getCommand()){
			unitType = UnitType.UNIT_LB;
		}else if(unitValue==UnitType.UNIT_ST.getCommand()){
			unitType = UnitType.UNIT_ST;
		}else if(unitValue==UnitType.UNIT_JIN.getCommand()){
			unitType = UnitType.UNIT_JIN;
		}
		WeightScaleUnit weightScaleUnit = new WeightScaleUnit(unitType);
		weightScaleUnit.setBroadcastId(deviceInfo.getBroadcastID());
		return weightScaleUnit;
	}



	private static NewMeasureData parsingNewMeasureData(HandlerMessage message){
		 // Null is returned for a missing message or data, and again below if the decoded packet
		 // is shorter than the 15-byte fixed header.
		 if(message==null||message.getData()==null){
			 return null;
		 }
		 String newParchetHexStr  =(String)message.getData();
		 NewMeasureData newMeasureData = new NewMeasureData();
		 newMeasureData.setDeviceId(message.getLsDevice().getDeviceId());
		 newMeasureData.setBroadcastId(message.getLsDevice().getBroadcastID());
		 byte[] data_packet_bytes = DataUtils.hexStringToBytes(newParchetHexStr);
		 if(data_packet_bytes==null||data_packet_bytes.length<15){
			 return null;
		 }
		 byte[] tempByte = new byte[4];
		 System.arraycopy(data_packet_bytes, 1, tempByte, 0, 4);
		 // Bytes 1 to 4 hold the size header; bytes 5-8 are the UTC, 9-10 the point interval,
		 // 11-12 the remaining packets and 13-14 the point count, and the points start at byte 15.
		 int header = DataUtils.toInt(tempByte);
         //数据长度解析 G-sensor 占0、1 位，心率占2、3 位，计步占4、5 位
         //0 不存在，1表示大小为1个字节，2表示大小为2个字节，3表示大小为3个字节
         //获取加速度传感器的测量数据大小
         int gSensorSize =  header&0x3;
         //心率
         int heartRateSize = (header>>2)&0x3;
         //计步
         int stepSize = (header>>4)&0x3;
         //获取UTC时间
         tempByte = new byte[4];
         System.arraycopy(data_packet_bytes, 5, tempByte, 0, 4);
         int utcLong = DataUtils.toInt(tempByte);
         //测量数据点时间间隔
         tempByte = new byte[2];
         System.arraycopy(data_packet_bytes, 9, tempByte, 0, 2);
         int deltaTimeStamp = DataUtils.toShort(tempByte);
         //获取剩余总包数
         tempByte = new byte[2];
         System.arraycopy(data_packet_bytes, 11, tempByte, 0, 2);
         int remainCount = DataUtils.toShort(tempByte);
         //获取测量点数
         tempByte = new byte[2];
         System.arraycopy(data_packet_bytes, 13, tempByte, 0, 2);
         int count= DataUtils.toShort(tempByte);
         int index = 15;
         if(gSensorSize > 0 || heartRateSize > 0 || stepSize > 0){
             // Each point holds three g-sensor axes plus heart rate and steps, e.g. sizes 2, 1 and
             // 2 give 2*3+1+2 = 9 bytes per point.
             int pointSize = gSensorSize*3 + heartRateSize + stepSize;
             // The loop stops after count points or when fewer than pointSize bytes remain, so a
             // truncated packet yields fewer points rather than an exception.
             for (int i=0; i < count && index + pointSize <= data_packet_bytes.length;i++ ){
                 int gSensor1 = 0;
                 int gSensor2 = 0;
                 int gSensor3 = 0;
                 if (gSensorSize > 0){
                     tempByte = new byte[4];
                     // Each value is copied into the low end of a zeroed 4-byte buffer, so toInt
                     // sees the unused leading bytes as zero; every field of the point uses this
                     // pattern.
                     System.arraycopy(data_packet_bytes, index, tempByte, (4-gSensorSize), gSensorSize);
                     gSensor1 = DataUtils.toInt(tempByte);
                     index += gSensorSize;

                     tempByte = new byte[4];
                     System.arraycopy(data_packet_bytes, index, tempByte, (4-gSensorSize), gSensorSize);
                     gSensor2 = DataUtils.toInt(tempByte);
                     index += gSensorSize;

                     tempByte = new byte[4];
                     System.arraycopy(data_packet_bytes, index, tempByte, (4-gSensorSize), gSensorSize);
                     gSensor3 = DataUtils.toInt(tempByte);
                     index += gSensorSize;
                 }
                //获取心率数据
                 int heatRateData = 0;
                 if (heartRateSize > 0){
                     tempByte = new byte[4];
                     System.arraycopy(data_packet_bytes, index, tempByte, (4-heartRateSize), heartRateSize);
                     heatRateData = DataUtils.toInt(tempByte);
                     index += heartRateSize;
                 }
                 //获取计步
                 int stepData =0;
                 if (stepSize > 0){
                     tempByte = new byte[4];
                     System.arraycopy(data_packet_bytes, index, tempByte, (4-stepSize), stepSize);
                     stepData = DataUtils.toInt(tempByte);
                     index += stepSize;
                 }

                 NewMeasureData.MeasureData _measureData = new NewMeasureData.MeasureData(gSensor1, gSensor2, gSensor3, heatRateData, stepData);
                 newMeasureData.addMeasureData(_measureData);
             }
         }

         // Sizes and header values are set even when no point was parsed, e.g. when all three
         // sizes are zero.
         newMeasureData.setgSensorSize(gSensorSize);
         newMeasureData.setHeartRateSize(heartRateSize);
         newMeasureData.setStepSize(stepSize);
         newMeasureData.setUtc(utcLong);
         newMeasureData.setDeltaUtc(deltaTimeStamp);
         newMeasureData.setRemainCount(remainCount);
		 return newMeasureData;
	}
	
private static WeightData_A3 parseWeightDataForA6(byte[] parchetsDatas,LsDeviceInfo deviceInfo){
		 WeightData_A3 weightData = new  WeightData_A3();
		 // Bytes 2-3 give the remaining count, bytes 4-7 a flag word and bytes 8-9 the weight. The
		 // low two flag bits are the unit, and the higher bits mark optional fields.
		 int remain_count = DataUtils.toShort(DataUtils.subByte(parchetsDatas, 2, 4));
		 int bonding = DataUtils.toInt(DataUtils.subByte(parchetsDatas, 4, 8));
		 int weight_unit = (bonding&0x3);//体重单位
		 UnitType unitType = UnitType.UNIT_KG;
		 UnitType[] unitTypes = UnitType.values();
		 // Matches the unit code against the UnitType commands and falls back to kilograms when
		 // none matches.
		 for(UnitType _unitType:unitTypes){
			 if(weight_unit==_unitType.getCommand()){
					 unitType = _unitType;
					 break;
			 }
		 }
		 boolean hasUserId = ((bonding>>2)&1)==0x1?true:false;//用户数据
		 boolean hasDeltaUtcTime=((bonding>>3)&1)==0x1?true:false;//UTC时间戳
		 boolean hasTimeZone=((bonding>>4)&1)==0x1?true:false;//时区
		  boolean hasDate=((bonding>>5)&1)==0x1?true:false;//精确时间
		  boolean hasBmi=((bonding>>6)&1)==0x1?true:false;//BMI
		  boolean hasBodyFatPercent=((bonding>>7)&1)==0x1?true:false;//脂肪率
		  boolean hasBurnCalorieRatio=((bonding>>8)&1)==0x1?true:false;//基础代谢
		  boolean hasBodyMuscleRatio=((bonding>>9)&1)==0x1?true:false;//肌肉率
		  boolean hasBodyMuscleRatio1=((bonding>>10)&1)==0x1?true:false;//肌肉率1
		  boolean hasPhysical_age_value=((bonding>>11)&1)==0x1?true:false;//去脂体重
		  boolean hasMuscleMass_value=((bonding>>12)&1)==0x1?true:false;//肌肉量
		  boolean hasBodyWaterRatio=((bonding>>13)&1)==0x1?true:false;//水份率
		  boolean hasImpedance=((bonding>>14)&1)==0x1?true:false;//阻抗
          //数据原始数据放大100倍
		  float weightValue =  (float) (DataUtils.toShort(DataUtils.subByte(parchetsDatas, 8, 10))*0.01);
		  weightData.setRemainCount(remain_count);
		  switch (weight_unit) {
			case 0://公斤
				weightData.setDeviceSelectedUnit("Kg");
				break;
			case 1://磅
				weightData.setDeviceSelectedUnit("LB");
				break;
			case 2://英石
				weightData.setDeviceSelectedUnit("St");
				break;
			case 3://斤
				weightData.setDeviceSelectedUnit("Jin");
				break;
		 }
		  // Going through the float's decimal string keeps its short form, e.g. 70.49f becomes
		  // 70.49 rather than the widened 70.48999786...
		  weightData.setWeight(Double.parseDouble(String.valueOf(weightValue)));
		  // index marks the last byte consumed, since the weight ends at byte 9. Each optional
		  // field starts at index+1 and advances index by its width, so the checks must follow the
		  // flag bit order. Example: with bits 2 and 3 set, the user id is at byte 10, the UTC at
		  // 11-14, and the next field at 15.
		  int index=9;
		  if(hasUserId){
			  weightData.setUserId(parchetsDatas[++index]&0xFF);
		  }
		  if(hasDeltaUtcTime){//utc时间戳
			  weightData.setUtc(DataUtils.toInt(DataUtils.subByte(parchetsDatas, index+1, index+5)));
			  index =index + 4;
		  }
		  if(hasTimeZone){
			  weightData.setTimeZone(parchetsDatas[++index]&0xFF);
		  }
		  if(hasDate){
			  // The date field is 7 bytes: a two-byte year, then one byte each for month, day,
			  // hour, minute and second.
			  int year = DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3));
			  int month = parchetsDatas[index+3]&0xFF;
			  int day = parchetsDatas[index+4]&0xFF;
			  int hour = parchetsDatas[index+5]&0xFF;
			  int min = parchetsDatas[index+6]&0xFF;
			  int second = parchetsDatas[index+7]&0xFF;
			  weightData.setDate(year, month, day, hour, min, second);
			  index = index+ 7;
		  }
		  if(hasBmi){
			  // Each two-byte value field is multiplied by 10 or by 100 before storing, depending
			  // on the field.
			  weightData.setBmi(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3))*10);
			  index =index + 2;
		  }
		  if(hasBodyFatPercent){
			  weightData.setBodyFatRatio(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3))*10);
			  index =index + 2;
		  }
		  if(hasBurnCalorieRatio){
			  weightData.setBasalMetabolism(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3))*10);
			  index =index + 2;
		  }
		  if(hasBodyMuscleRatio){
			  weightData.setMuscleMassRatio(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3))*10);
			  index =index + 2;
		  }
		  if(hasBodyMuscleRatio1){
			  weightData.setMuscleMassRatio(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3))*100);
			  index =index + 2;
		  }
		  if(hasPhysical_age_value){
			  weightData.setFatFreeMass(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3))*100);
			  index =index + 2;
		  }
		  if(hasMuscleMass_value){
			  weightData.setSoftLeanMass(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3))*100);
			  index =index + 2;
		  }
		  if(hasBodyWaterRatio){
			  weightData.setBodyWaterRatio(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3))*100);
			  index =index + 2;
		  }
		  if(hasImpedance){//阻抗
			  // Impedance is the last field, so index is not advanced after it.
			  weightData.setImpedance(DataUtils.toShort(DataUtils.subByte(parchetsDatas, index+1, index+3)));
		  }
		  // Ids come from the device info, not from the packet.
		  weightData.setBroadcastId(deviceInfo.getBroadcastID());
		  weightData.setDeviceId(deviceInfo.getDeviceId());
		  return weightData;
	}




    /** 解析电池电量，取数据的首字节 */
    public static int parseWeightScaleVoltage(byte[] datas) {
        // Returns the first byte as a signed value, or -1 when the array is null or empty.
        if(datas!=null&&datas.length>0){
            return datas[0];
        }
        return -1;
    }
	 
    /**
    *
    * 根据广播包内容解析出厂商自定义字段内容:
    * 格式为: 长度 FF XX XX (XX XX :代表厂商自定义内容)
    */
   public static String parseManufacturerData(byte[] deviceScanRecord){
       String manufacturerDataContents = "";
       try {
           int index= 0;
           // Scan records are length-type-data structures in which the length counts the type
           // byte, so the payload is fieldLen-1 bytes. Example: 03 FF 12 34 returns the hex of 12
           // 34. A zero length ends the walk.
           while(index < deviceScanRecord.length-2) {
               int fieldLen = deviceScanRecord[index++]&0xFF;
               //字段为空
               if(fieldLen==0){
                   break;
               }
               int fieldType =  deviceScanRecord[index++]&0xFF;// Field Type
               if(fieldType==0xFF){//Manufacturer data
             	  byte[] resultBytes =  DataUtils.subByte(deviceScanRecord, index,index+fieldLen-1);
            	  manufacturerDataContents = DataUtils.byte2hexString(resultBytes);
             	  return manufacturerDataContents;
               }
               // Skips the payload of a non-manufacturer field; its length and type bytes were
               // already consumed.
               index+=fieldLen-1;
           }   
       } catch (Exception e) {
       }
       // A null record or any exception during the walk leaves the empty string as the result.
       return manufacturerDataContents;
   }

    /**
     * 获取检验model的设备型号
     * @param deviceName
     * @return 检验model的设备型号
     */
    public static String getCheckModelFromUpgradeFileName(
            String deviceName) {
        String checkModel = null;
        // The check model is the text between the two-character prefix and the first underscore,
        // padded with spaces and cut to four characters. Example: "LSAB12_x" gives "AB12" and
        // "SDX_1" gives "X   ". Null, names of two or fewer characters, no underscore, or an
        // underscore at index 2 give null.
        if (deviceName != null && deviceName.length() > 2) {
            if (deviceName.indexOf("_") < 2) {
                return null;
            }
            checkModel = deviceName.substring(2, deviceName.indexOf("_"));
            if ("".equals(checkModel)) {
                return null;
            }
            checkModel += "    ";
            checkModel = checkModel.substring(0, 4);
        }
        return checkModel;
    }

    /**
     * 根据升级包总大小和已升级数量，返回升级进度按照精度为1%时的百分比
     *
     */
    public static int getProcessValue(int batchSize, int DfuCount) {
        // oneProcess is one percent of the batch, truncated. Example: a batch of 1000 with a count
        // of 995 gives 995/10 = 99. A count equal to the batch returns 100, a count above it
        // returns the initial 100, and an unfinished count is capped at 99.
        int oneProcess = batchSize / 100;
        int process = 100;
        if (batchSize == DfuCount) {//升级完成
            return 100;
        } else if (DfuCount <= batchSize) {
            if ((DfuCount % oneProcess) < oneProcess) {
                process = DfuCount / oneProcess;
                if (process == 100 || process > 100) {//未完成时进度最大为99
                    process = 99;
                }
                return process;
            } else {
                process = 0;
            }
        }
        return process;
    }

    /**
     * 根据升级包文件名称，返回升级模式
     *
     */
    public static int getUpdateModelFromUpgradeFileName(String upgradeFileName) {
        // The first two characters choose the mode, case-sensitively; names of two or fewer
        // characters or an unknown prefix give 0.
        int updateModel = 0;
        if (upgradeFileName != null && upgradeFileName.length() > 2) {
            String modelStr;
            modelStr = upgradeFileName.substring(0, 2);
            if ("LS".equals(modelStr)) {
                updateModel = UPDATE_MODEL_APPLICATION;
            } else if ("SD".equals(modelStr)) {
                updateModel = UPDATE_MODEL_SOFT_DEVICE;
            } else if ("BL".equals(modelStr)) {
                updateModel = UPDATE_MODEL_BOOTLOADER;
            }
        }
        return updateModel;
    }

    public static boolean isUpgradeModelDevice(String broadcastId){
        // True only for a broadcast id starting with "LsD"; null or empty ids give false.
        if(broadcastId==null||broadcastId.length()<=0){
            return false;
        }
             if(broadcastId.startsWith("LsD")||broadcastId.startsWith("LsDfu")){
                 return true;
             }
             return false;
    }

}
