/*
 * Serializes device descriptions (ATIotInfo with its attribute list) to JSON and frames each JSON
 * text with a text header: the marker "AA01", a 4-hex-digit length and the hex of
 * ByteUtils.get_crc32. toJsonObject builds the JSON, toJsonData frames one device, and toJsonBytes
 * concatenates several frames. createJsonFile writes one frame to a timestamped file under the
 * directory from FileManagerUtils.createPortraitUrl. isFahrenheit and toTemperatureValue read
 * temperature strings whose unit, if any, is the last three UTF-8 bytes.
 */
package com.calrovia.plugin.ble.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.plugin.ble.data.tracker.iot.ATIotAtts;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotAttsCategory;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotConfigSetting;
import com.calrovia.plugin.ble.data.tracker.iot.ATIotInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Relative to the storage root chosen by createPortraitUrl; the field is mutable, so changing
	 * it moves where later files go.
	 */
	public static String jsonFilePath = "calrovia/json";

	// 文件头
	public static final String DEVICE_INFO = "AA01";

	/**
	 * 创建json文件
	 */
	public static File createJsonFile(Context context, String mac, ATIotConfigSetting configSetting) {
		// configSetting and mac are dereferenced outside any try and must be non-null; a null
		// getIotInfo() makes toJsonObject return null.
		JSONObject jsonObj = toJsonObject(configSetting.getIotInfo());
		if (jsonObj == null) {
			Log.e("LS-BLE", "failed to create json file.exception");
			return null;
		}
		String data = jsonObj.toString();
		// 数据长度
		String dataLenth = ByteUtils.byte2hexString(ByteUtils.toUint16Bytes((short) ByteUtils.str2Bytes(data).length, ByteOrder.BIG_ENDIAN));
		// 数据校验码
		String dataCrc = ByteUtils.byte2hexString(ByteUtils.get_crc32(ByteUtils.str2Bytes(data)));
		String path = FileManagerUtils.createPortraitUrl(context, jsonFilePath);
		Date d = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = df.format(d);
		// The name is the MAC without colons, a dash, a 14-digit local timestamp and ".json"; two
		// calls for one MAC in the same second reuse the file, and the second call overwrites it.
		File file = new File(path + "/" + mac.replace(":", "") + "-" + fileName + ".json");

		OutputStreamWriter os = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fo = new FileOutputStream(file);
			// The writer uses the platform default charset; the file starts with the marker and
			// hex fields as text, followed by the JSON.
			os = new OutputStreamWriter(fo);
			os.write(DEVICE_INFO);
			os.write(dataLenth);
			os.write(dataCrc);
			os.write(data);
			os.flush();
			os.close();

		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ignored) {
				}
			}
		}

		// The File is returned even when writing failed; the error is only printed.
		return file;
	}

	/**
	 * json格式转换
	 */
	public static JSONObject toJsonObject(ATIotInfo iotMsg) {
		if (iotMsg == null) {
			return null;
		}
		System.err.println("iotMsg >> " + iotMsg.toString());
		try {
			JSONArray devAttsArr = new JSONArray();
			// getDevAtts() must not be null. Each attribute gets six common keys, then extra keys
			// chosen by its category; other categories get none.
			for (ATIotAtts devAtts : iotMsg.getDevAtts()) {
				JSONObject attsValObj = new JSONObject();

				attsValObj.put("attId", devAtts.getAttId());
				attsValObj.put("attType", devAtts.getAttsCategory().getValue());
				attsValObj.put("attDesc", devAtts.getAttDesc());
				attsValObj.put("attVal", devAtts.getAttVal());
				attsValObj.put("descColor", devAtts.getDescColor());
				attsValObj.put("attValColor", devAtts.getAttValColor());

				JSONArray setInfos = new JSONArray();
				if (devAtts.getAttsCategory() == ATIotAttsCategory.Array) {
					// Attribute id 13 holds temperatures: its strings become integers under
					// "attArryVal" with attUnit, e.g. "98°F" becomes 98. Other Array attributes
					// keep raw strings under "attSetInfos".
					if (devAtts.getAttId() == 13) {
						for (String setInfo : devAtts.getAttSetInfos()) {
							setInfos.put(toTemperatureValue(setInfo));
						}
						attsValObj.put("attArryVal", setInfos);
						attsValObj.put("attUnit", devAtts.getAttUnit());
					} else {
						for (String setInfo : devAtts.getAttSetInfos()) {
							setInfos.put(setInfo);
						}
						attsValObj.put("attSetInfos", setInfos);
					}
				} else if (devAtts.getAttsCategory() == ATIotAttsCategory.Set) {
					attsValObj.put("attMinVal", devAtts.getAttMinVal());
					attsValObj.put("attMaxVal", devAtts.getAttMaxVal());
					attsValObj.put("attStepVal", devAtts.getAttStepVal());
					attsValObj.put("attUnit", devAtts.getAttUnit());
				} else if (devAtts.getAttsCategory() == ATIotAttsCategory.Text) {
					attsValObj.put("attTextVal", devAtts.getAttTextVal());
				}

				devAttsArr.put(attsValObj);
			}

			// devClass 设备类型
			// devID 设备ID
			// devIconID 设备图标
			// devAtts 详细内容

			JSONObject dataObj = new JSONObject();
			dataObj.put("devSerial", iotMsg.getDevSerial());
			dataObj.put("devClass", iotMsg.getDevClass());
			// 网络字节序 大尾
			byte[] orgBytes = ByteUtils.hexStringToBytes(iotMsg.getDevID());
			ByteBuffer dataBuf = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
			for (byte b : orgBytes) {
				dataBuf.put((byte) ByteUtils.toUnsignedInt(b));
			}
			byte[] devID = dataBuf.array();
			JSONArray arr = new JSONArray();
			// Bytes are added as signed Java values, so 0xAB appears as -85 in the JSON.
			for (byte devByte : devID) {
				arr.put(devByte);
			}
			dataObj.put("devID", arr);
			dataObj.put("devIconID", iotMsg.getDevIconID());
			dataObj.put("devAtts", devAttsArr);

			return dataObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] toJsonData(ATIotInfo iotMsg) {
		try {
			// A null result from toJsonObject makes toString throw; the catch turns that into
			// null.
			byte[] body = ByteUtils.str2Bytes(toJsonObject(iotMsg).toString());
			// The header is text: "AA01", the body length as 4 uppercase hex digits (300 bytes
			// gives "012C") and the CRC bytes in hex. It is converted to bytes and followed by the
			// JSON body.
			String info = String.format("%s%s%s", DEVICE_INFO, String.format("%04X", body.length), ByteUtils.byte2hexString(ByteUtils.get_crc32(body)));
			byte[] header = ByteUtils.str2Bytes(info);
			ByteBuffer data = ByteBuffer.allocate(header.length + body.length).order(ByteOrder.BIG_ENDIAN);
			data.put(header);
			data.put(body);
			return data.array();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static byte[] toJsonBytes(List<ATIotInfo> iotMsgList) {
		if (iotMsgList == null || iotMsgList.size() <= 0) {
			return null;
		}

		int iotMsgSize = iotMsgList.size();
		// A single item returns toJsonData directly, so the result may be null.
		if (iotMsgSize == 1) {
			return toJsonData(iotMsgList.get(0));
		}

		int datalength = 0;

		List<byte[]> jsonBytesList = new ArrayList<byte[]>();

		// Items that fail are logged and left out, so the result can hold fewer frames than the
		// list, or be an empty array if all fail.
		for (ATIotInfo atIotInfo : iotMsgList) {
			byte[] itemBytes = toJsonData(atIotInfo);
			if (itemBytes != null) {
				jsonBytesList.add(itemBytes);
				datalength += itemBytes.length;
			} else {
				Log.e("LS-BLE", "failed to convert item to jsonBytes >>" + atIotInfo.toString());
			}
		}

		// Frames are joined with no separator; each is delimited only by its own length field.
		ByteBuffer buffer = ByteBuffer.allocate(datalength);

		for (byte[] bs : jsonBytesList) {
			buffer.put(bs);
		}
		return buffer.array();
	}

	/**
	 * 判断json格式中的温度值 是否为华氏度
	 */
	public static boolean isFahrenheit(String value) {
		try {
			if (value == null || value.length() == 0) {
				return false;
			}
			// Upper-casing lets "°f" match as well as "°F".
			String temperature = value.toUpperCase();
			byte[] values = temperature.getBytes(Charset.forName("UTF-8"));
			// Fewer than 3 bytes cannot hold either 3-byte suffix.
			if (values.length < 3) {
				return false;
			}
			// ℉
			if (ByteUtils.toUnsignedInt(values[values.length - 1]) == 0x89 && ByteUtils.toUnsignedInt(values[values.length - 2]) == 0x84
					&& ByteUtils.toUnsignedInt(values[values.length - 3]) == 0xE2) {
				return true;
			}
			// °F
			if (ByteUtils.toUnsignedInt(values[values.length - 1]) == 0x46 && ByteUtils.toUnsignedInt(values[values.length - 2]) == 0xB0
					&& ByteUtils.toUnsignedInt(values[values.length - 3]) == 0xC2) {
				return true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取json格式中的温度值
	 */
	public static int toTemperatureValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			String temperature = value.toUpperCase();
			byte[] values = temperature.getBytes(Charset.forName("UTF-8"));
			// Under 3 bytes, or ending in a digit, there is no unit, so the whole string is parsed, e.g. "37".
			if (values.length < 3 || Character.isDigit(temperature.charAt(temperature.length() - 1))) {
				return Integer.parseInt(temperature, 10);
			}

			// 去掉末尾3个字节的单位
			byte[] data = new byte[values.length - 3];
			System.arraycopy(values, 0, data, 0, data.length);
			temperature = ByteUtils.bytes2utf8String(data);
			if (temperature != null) {
				return Integer.parseInt(temperature, 10);
			} else {
				return 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Parse failures also return 0, so the result cannot tell a zero reading from bad input.
		return 0;
	}

}
