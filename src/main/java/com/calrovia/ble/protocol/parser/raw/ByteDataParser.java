/*
 * Decodes fields out of a hex string according to a DataPattern. parseAs reads one tagged field,
 * parseLoopperFrom reads the repeated block into rows, and parseLooperStructure reads one loop
 * structure. All of them go through parseStructure, which slices the text with toStructureData and
 * dispatches on the parse type to a converter that returns text. Positions and lengths count
 * characters of the hex string, so one byte is two characters. A converter that throws yields an
 * empty string; a slice that cannot be taken, or an unmatched type, yields null.
 */
package com.calrovia.ble.protocol.parser.raw;

import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ByteDataParser {

    public static final String SEPARATOR_TIME_COLON = ":";// 时间分隔符 冒号“:”
    public static final String SEPARATOR_TEXT_SEMICOLON = ";";// 数据块分隔符 分号“;”
    public static final String SEPARATOR_TEXT_COMMA = ",";// 数据块分隔符 逗号“,”
    /**
     * Multiplier that toUtcDelta applies to the raw value.
     */
    public static final int BASE_UTC_DELTA = 5;// 时间偏移 - 系数
    /**
     * Added by toBatteryVoltage after the raw value is divided by 100.
     */
    public static final float BASE_BATTERY_VOLTAGE = 1.6f;// 电池电压 - 基数

    public static final int PARSE_TYPE_ERROR = -1;// 解析参数错误
    public static final int PARSE_TYPE_NORMAL = 0;// 正常格式
    public static final int PARSE_TYPE_TO_ASCII = 1;// 十六进制转Ascii字符
    public static final int PARSE_TYPE_TO_INTEGER = 2;// 十六进制转整型
    public static final int PARSE_TYPE_TO_TIME_HM = 3;// 十六进制转时间时分 hh:mm
    public static final int PARSE_TYPE_TO_FLOAT = 4;// 十六进制指数位值转基数位的长整型长度
    public static final int PARSE_TYPE_TO_S_FLOAT = 5;// 十六进制指数位值转基数位的短整型长度
    public static final int PARSE_TYPE_TO_STATUS_COLLECTION = 6;// 运动状态集合段 ,
    // 高三位、中二位、低三位，以分隔符连接
    public static final int PARSE_TYPE_TO_SLEEP_STATUS = 7;// 睡眠状态集合段 ,
    // 低七位数值与高一位标志，以分隔符连接
    public static final int PARSE_TYPE_TO_BATTERY_VOLTAGE = 8;// 十六进制转为电池电压值
    public static final int PARSE_TYPE_TO_DATA_WITH_NEXT_TYPE = 9;// 十六进制转为需要下一次类型转成2进制
    public static final int PARSE_TYPE_TO_BYTE = 10;// 十六进制转为有符号BYTE
    public static final int PARSE_TYPE_TO_DELTA_UTC = 11;// 十六进制转为时间偏移值
    public static final int PARSE_TYPE_TO_MAC = 12;// 十六进制转为MAC
    public static final int PARSE_TYPE_TO_MEASUREMENT_STATUS = 13;// 十六进制转为measurementStatus
    /**
     * With this type, parseStructure uses the structure's spare type instead, which
     * DataPattern.changeParseType sets.
     */
    public static final int PARSE_TYPE_CHANGABLE = 14;// 十六进制根据上一次解码类型动态转换

    /**
     * Decodes one front or below field by tag at its absolute start index; returns null when the
     * text or the pattern is null.
     */
    public static String parseAs(String originValue, DataPattern dataPattern, String key) {
        String result = null;
        if (originValue != null && dataPattern != null) {
            DataStructureSingle structure = dataPattern.getStructure(key);
            int startIndex = dataPattern.getStructureStartIndex(key);
            result = parseStructure(originValue, startIndex, structure);
        }
        return result;
    }

    /**
     * Returns one row per loop iteration and one column per loop structure. The result is null
     * when either input is null or when the looper parse type is neither of the two known values.
     */
    public static String[][] parseLoopperFrom(String originValue, DataPattern dataPattern) {
        if (originValue != null && dataPattern != null) {
            List<DataStructure> loopStructures = dataPattern.getLoopperStructures();
            int loopperParseType = dataPattern.getLooperParseType();
            int progress = 0;// 下标位移
            int loopProgress = 0;// 循环进度
            int loopTimes = dataPattern.getLoopTimes();// 循环次数
            int loopXStartIndex = dataPattern.getLoopStartIndex();// 循环段起始下标
            int sLen = loopStructures.size();// 单元块个数
            String[][] result = null;
            // Run-length mode fills only column 0. Structure 0 must decode to "value,flag". Flag 0
            // stores one row; flag 1 reads a count from structure 1 and repeats the value that
            // many times. Example: with loopTimes 5, the sequence "12,0", then "7,1" with count 3,
            // then "9,0" gives rows 12, 7, 7, 7, 9.
            if (loopperParseType == DataPattern.LOOPER_PARSE_TYPE_UPZIPPING) {// 解压缩
                result = new String[loopTimes][sLen];
                int lx = 0;
                int duration = 0;
                do {
                    DataStructureSingle structure = (DataStructureSingle) loopStructures.get(0);
                    String structureValue = parseStructure(originValue, loopXStartIndex + progress, structure);
                    // A value without a comma ends decoding early, and the remaining rows stay
                    // null.
                    if (structureValue != null && structureValue.length() > 0
                            && structureValue.indexOf(SEPARATOR_TEXT_COMMA) != -1) {
                        String singleValue = structureValue.substring(0, structureValue.indexOf(SEPARATOR_TEXT_COMMA));
                        int duplicateFlag = Integer.parseInt(structureValue.substring(structureValue.indexOf(SEPARATOR_TEXT_COMMA) + 1));
                        progress += structure.getLength();
                        if ( duplicateFlag == 0 ) {// 取第1块
                        	if ( lx < result.length ) {
                        		result[ lx ][ 0 ] = singleValue;
                        	}
                        	++lx;
                        	duration = 1;
                        }
                        else if ( duplicateFlag == 1 ) {// 取第2,3块
                        	// 获取复数
                        	DataStructureSingle duplicateStructure = (DataStructureSingle) loopStructures.get(1);
                        	// The count goes through Integer.parseInt, so structure 1 must decode
                        	// to decimal text, for example with PARSE_TYPE_TO_INTEGER.
                        	String duplicateValue = parseStructure(originValue, loopXStartIndex + progress, duplicateStructure);
                        	if (duplicateValue != null && duplicateValue.length() > 0) {
                        		duration = Integer.parseInt(duplicateValue);
                        		progress += duplicateStructure.getLength();
                        		// Repeats are clipped at the row count even when the count runs
                        		// past loopTimes.
                        		for ( int dx = 0; dx < duration && lx < result.length; ++dx ) {
                            		result[ lx ][ 0 ] = singleValue;
                        			++lx;
                        		}
                        	}
                        }
                        // 其他标志或复数缺失时沿用上一次的块数
                        loopProgress += duration;
                    } else {
                        break;
                    }
                } while (loopTimes - loopProgress > 0);
            } else if (loopperParseType == DataPattern.LOOPER_PARSE_TYPE_NORMAL) {// 常规获取
                // A loop count of -1 or less means the loop repeats until the text ends; trailing
                // characters that cannot fill a whole iteration are dropped. Example: text length
                // 50, loop start 10 and loop length 8 give 5 rows, with 2 characters left over.
                if ( loopTimes <= DataPattern.LOOP_TIMES_TO_END_OF_PATTERN ) {
					int loopTotalLengthPerSetteled = dataPattern.getLoopLength();
                    loopTimes = ( originValue.length() - loopXStartIndex ) / loopTotalLengthPerSetteled;
				}
                result = new String[loopTimes][sLen];
                for (int i = 0; i < loopTimes; i++) {// 遍历循环次数, 遍历时才存初始下标
                    for (int j = 0; j < sLen; j++) {// 遍历循环块个数
                        DataStructureSingle structure = (DataStructureSingle) loopStructures.get(j);
                        // progress is never reset, so each row continues where the previous row
                        // ended.
                        result[i][j] = parseStructure(originValue, loopXStartIndex + progress, structure);
                        progress += structure.getLength();
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Parse single structure in a looper area.
     * @param originValue The origin byte data.
     * @param dataPattern The pattern of data.
     * @param sequence Sequence of the structure in the looper.
     */
    public static String parseLooperStructure(String originValue, DataPattern dataPattern, int sequence) {
        String result = null;
        try {
        	// Any exception here is printed and the method returns null.
        	DataStructureSingle structure = (DataStructureSingle) dataPattern.getLoopperStructures().get(sequence);
            // The position comes from the pattern's looper index for this sequence plus the loop
            // start.
            int startIndex = dataPattern.getLooperStructureIndex(sequence);
            if (structure != null) {
                result = parseStructure(originValue, startIndex, structure);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String parseStructure(String originValue, int startIndex, DataStructureSingle structure) {
        String transferedData = null;
        int length = structure.getLength();
        // A negative length produces endIndex -1, which makes toStructureData take everything from
        // startIndex to the end of the text.
        boolean lengthError = length < 0;
        int endIndex = lengthError ? -1 : startIndex + length;
        int parseType = structure.getParseType();
        if (parseType == PARSE_TYPE_CHANGABLE) {
            parseType = structure.getSpareType();
        }
        StringBuilder originData = toStructureData(originValue, startIndex, endIndex);
        // An empty slice returns null, as does a type with no case here, including
        // PARSE_TYPE_ERROR.
        if (originData != null && originData.toString() != null && originData.toString().length() > 0) {
            switch (parseType) {
                case PARSE_TYPE_NORMAL:
                    transferedData = originData.toString();
                    break;
                case PARSE_TYPE_TO_ASCII:
                    transferedData = toASCII(originData);
                    break;
                case PARSE_TYPE_TO_INTEGER:
                    transferedData = toInteger(originData);
                    break;
                case PARSE_TYPE_TO_TIME_HM:
                    transferedData = toTime(originData, SEPARATOR_TIME_COLON);
                    break;
                case PARSE_TYPE_TO_FLOAT:
                    transferedData = toFloat(originData);
                    break;
                case PARSE_TYPE_TO_S_FLOAT:
                    transferedData = toSFloat(originData);
                    break;
                case PARSE_TYPE_TO_STATUS_COLLECTION:
                    transferedData = toStatusCollection(originData, SEPARATOR_TEXT_COMMA);
                    break;
                case PARSE_TYPE_TO_SLEEP_STATUS:
                    transferedData = toSleepStatus(originData, SEPARATOR_TEXT_COMMA);
                    break;
                case PARSE_TYPE_TO_BATTERY_VOLTAGE:
                    transferedData = toBatteryVoltage(originData);
                    break;
                case PARSE_TYPE_TO_DATA_WITH_NEXT_TYPE:
                    transferedData = toDataWithNextType(originData, SEPARATOR_TEXT_COMMA);
                    break;
                case PARSE_TYPE_TO_BYTE:
                    transferedData = toByte(originData);
                    break;
                case PARSE_TYPE_TO_DELTA_UTC:
                    transferedData = toUtcDelta(originData);
                    break;
                case PARSE_TYPE_TO_MAC:
                    transferedData = toMac(originData);
                    break;
                case PARSE_TYPE_TO_MEASUREMENT_STATUS:
                    transferedData = toMeasurementStatus(originData);
                    break;
            }
        }

        return transferedData;
    }

    private static StringBuilder toStructureData(String originValue, int startIndex, int endIndex) {
        if (originValue != null && originValue.length() > 0) {
            // If the start lies at or past the end of the text, the call is logged and returns
            // null.
            if (startIndex >= originValue.length()) {
                String errorDesc = "unparse data=" + originValue + "; start index=" + startIndex + "; end index=" + endIndex;
                BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.App_Message, false,errorDesc, null);
                return null;
            }
            if (endIndex < 0) {
                return new StringBuilder(originValue.substring(startIndex));
            }
            // If the end runs past the text, the call is logged as a warning and the shorter tail
            // is still returned.
            if (endIndex > originValue.length()) {
                String errorDesc = "warning,unparse data=" + originValue + "; start index=" + startIndex + "; end index=" + endIndex ;
                BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.App_Message, false, errorDesc, null);
                return new StringBuilder(originValue.subSequence(startIndex, originValue.length()));
            } else {
                return new StringBuilder(originValue.subSequence(startIndex, endIndex));
            }

        }
        String errorDesc = "unparse data=" + originValue + "; start index=" + startIndex + "; end index=" + endIndex;
        BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.App_Message, false, errorDesc, null);
        return null;
    }

    /**
     * @param originData 需要转化的字符串
     * @return 转化为Ascii值并且连在一起
     */
    private static String toASCII(StringBuilder originData) {
        String value = "";
        try {
            StringBuilder sb = new StringBuilder();
            if (originData != null) {
                // Each two characters become one char; "4142" gives "AB". With odd-length input
                // the last substring throws and the whole result is "".
                for (int first = 0, last = 2; first < originData.length(); first = last, last = last + 2) {
                    String span = originData.substring(first, last);
                    if (span != null && span != "" && span != " ")
                        sb.append((char) Integer.parseInt(span, 16));
                }
            }
            value = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param originData 需要转化的字符串
     * @return 转化为整形值
     */
    private static String toInteger(StringBuilder originData) {
        String value = "";
        try {
            // The value is read as unsigned: "FF" gives "255". Values above 0x7FFFFFFFFFFFFFFF
            // throw and give "".
            value = String.valueOf(Long.parseLong(originData.toString(), 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param originData      需要转化的字符串
     * @param timeSeparator 时分间的连接符
     * @return 转为 hh:mm 或 hh:mm:ss
     */
    private static String toTime(StringBuilder originData, String timeSeparator) {
        String ret = "";
        if (originData != null) {
            try {
                // The first byte is the hour, the second the minute and an optional third the
                // second, each padded to two digits: "173B1E" gives "23:59:30". If only the
                // seconds fail to parse, "hh:mm" is still returned.
                String hour = String.valueOf(Integer.parseInt(originData.substring(0, 2), 16));
                String minute = String.valueOf(Integer.parseInt(originData.substring(2, 4), 16));
                ret = hour.length() == 1 ? "0" + hour : hour;
                ret += (timeSeparator + (minute.length() == 1 ? "0" + minute : minute));
                if (originData.length() >= 6) {
                    String second = String.valueOf(Integer.parseInt(originData.substring(4, 6), 16));
                    ret += (timeSeparator + (second.length() == 1 ? "0" + second : second));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * @param originData 需要转化的字符串
     * @return 指数位10进制正值转化为基数位的浮点数
     */
    private static String toFloat(StringBuilder originData) {
        String value = "";
        try {
            // The first byte is a signed power of ten and the rest is the mantissa; the scale is
            // the absolute exponent. Example: "FE04D2" gives 1234 × 10^-2 = "12.34"; "02000F"
            // gives "1500.00".
            int base = Integer.parseInt(originData.substring(2), 16);
            int index = (byte) Integer.parseInt(originData.substring(0, 2), 16);
            value = BigDecimal.valueOf(base * Math.pow(10, index)).setScale(Math.abs(index), RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param originData 需要转化的字符串
     * @return 指数位进制正值转化为基数位的浮点数
     */
    private static String toSFloat(StringBuilder originData) {
        String value = "";
        try {
            int base = Integer.parseInt(originData.substring(1), 16);
            // The first hex digit is a 4-bit signed exponent, so 8 to F mean -8 to -1. Example:
            // "F07B" gives 123 × 10^-1 = "12.3".
            int index = Integer.parseInt(originData.substring(0, 1), 16);
            if (index > 7) {
                index -= 16;
            }
            value = BigDecimal.valueOf(base * Math.pow(10, index)).setScale(Math.abs(index), RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param originData 需要转化的字符串
     * @return 运动状态集合段，以分隔符连接
     */
    private static String toStatusCollection(StringBuilder originData, String rankSeparator) {
        String value = "";
        try {
            // Splits bits 7-5, 4-3 and 2-0. Example: "6B" (0110 1011) gives "3,1,3".
            byte originValue = (byte) Integer.parseInt(originData.toString(), 16);
            int level = (originValue & 0xE0) >>> 5;
            int intensity = (originValue & 0x18) >>> 3;
            int type = (originValue & 0x07);
            value = level + rankSeparator + intensity + rankSeparator + type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param originData 需要转化的字符串
     * @return 睡眠状态集合段：低7位数值与高1位标志，以分隔符连接
     */
    private static String toSleepStatus(StringBuilder originData, String bitSug) {
        String value = "";
        try {
            // The low 7 bits come first, then bit 7. Example: "85" gives "5,1".
            byte originValue = (byte) Integer.parseInt(originData.toString(), 16);
            int duration = originValue & 0x7f;
            int isKeep = (originValue & 0x80) >> 7;
            value = duration + bitSug + isKeep;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String toDataWithNextType(StringBuilder originData, String rankSeparator) {
        String value = "";
        try {
            // Produces the "value,flag" text that run-length loop decoding in parseLoopperFrom
            // expects, with bit 7 as the flag. Example: "83" gives "3,1".
            byte originValue = (byte) Integer.parseInt(originData.toString(), 16);
            int parseType = (originValue & 0x80) >> 7;
            int parseValue = (originValue & 0x7f);
            value = parseValue + rankSeparator + parseType;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String toMeasurementStatus(StringBuilder originData) {
        String value = "";
        try {
            // Fields taken from bit 0, bits 1-3, bit 4, bit 5 and bits 6-7. Example: "B5" gives
            // "1,2,1,1,2".
            int originValue = Integer.parseInt(originData.toString(), 16);
            int isNewbie = (originValue & 0x01);// isNewbie
            int alertCode = (originValue >>> 1) & 0x07;// alertCode
            int measurementCode = (originValue >>> 4) & 0x01; // measurementStatus
            int attachedCode = (originValue >>> 5) & 0x01;// hasAttached
            int signal = (originValue >>> 6) & 0x03;// signalStrength:重用
            value = isNewbie + SEPARATOR_TEXT_COMMA + alertCode + SEPARATOR_TEXT_COMMA + measurementCode + SEPARATOR_TEXT_COMMA + attachedCode + SEPARATOR_TEXT_COMMA + signal;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String toBatteryVoltage(StringBuilder originData) {
        String value = "";
        try {
            int originValue = Integer.parseInt(originData.toString(), 16);
            // The float base is widened to double, so the text is close to but not exactly round:
            // "32" gives 0.5 + 1.6f, near 2.1.
            value = originValue / 100.0 + BASE_BATTERY_VOLTAGE + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    private static String toByte(StringBuilder originData) {
        String value = "";
        try {
            // Keeps the low byte as a signed value: "FE" gives "-2".
            byte originValue = (byte) Integer.parseInt(originData.toString(), 16);
            value = originValue + "";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }


    private static String toUtcDelta(StringBuilder originData) {
        String value = "";
        try {
            int originValue = Integer.parseInt(originData.toString(), 16);
            // The raw value is multiplied by BASE_UTC_DELTA: "0C" gives "60".
            value = originValue * BASE_UTC_DELTA + "";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String toMac(StringBuilder originData){
        String value = "";
        try {
            StringBuilder sb = new StringBuilder();
            int length = originData.length();
            // Character pairs are joined with colons: "A1B2C3" gives "A1:B2:C3". With odd-length
            // input subSequence throws and the result is "".
            for(int i=0; i<length; i=i+2){
                sb.append(originData.subSequence(i, i+2));
                if(i < length - 2){
                    sb.append(':');
                }
            }
            value = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
