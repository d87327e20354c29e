/*
 * Static helpers for the watch protocol: a little-endian 16-bit read, a conversion of weather data
 * into the protobuf weather result, and a table-free bitwise CRC with a bit-reflection helper used
 * for reflected input and output.
 */
package app.request.dispatch;

import com.ralvalia.ble.common.model.entity.WeatherInfo;
import com.ralvalia.watch.protocol.pb.entity.PBWeather;
import protocol.client.crypto.cipher.CrcParams;

import java.util.List;

public class ProtocolUtils {
    /**
     * Reads the first two bytes as an unsigned little-endian value; masking with 255 stops sign
     * extension, so {0x34, 0x12} gives 0x1234 (4660). Arrays shorter than two bytes throw.
     */
    public static int readUInt16LE(byte[] data) {
        return (data[0] & 255) | ((data[1] & 255) << 8);
    }

    /**
     * Copies deviation and daylight, then the optional section and daily weather, into one
     * WeatherInfo entry under the top-level city name; weatherDetail must not be null.
     */
    public static PBWeather.WeatherGetInfoResult toWeatherResult(WeatherInfo weatherInfo) {
        PBWeather.WeatherInfo.Builder infoBuilder = PBWeather.WeatherInfo.newBuilder();
        WeatherInfo.WeatherDetail weatherDetail = weatherInfo.getWeatherDetail();
        infoBuilder.setDeviation(weatherDetail.getDeviation());
        infoBuilder.setDaylight(weatherDetail.getDaylight());
        WeatherInfo.WeatherDetail.SectionWeather sectionWeather = weatherDetail.getSectionWeather();
        if (sectionWeather != null) {
            PBWeather.SectionWeatherSet.Builder sectionBuilder = PBWeather.SectionWeatherSet.newBuilder();
            sectionBuilder.setInterval(sectionWeather.getInterval());
            sectionBuilder.setStartTime(sectionWeather.getStartTime());
            sectionBuilder.setCityName(sectionWeather.getCityName());
            List<WeatherInfo.WeatherDetail.SectionWeather.SectionItem> items = sectionWeather.getItems();
            // At most 24 section items are sent; the rest are dropped.
            for (int i = 0; i < items.size() && i < 24; i++) {
                WeatherInfo.WeatherDetail.SectionWeather.SectionItem sectionItem = items.get(i);
                // Sunrise and sunset times are narrowed to int here.
                sectionBuilder.addItem(PBWeather.SectionWeatherItem.newBuilder().setTemperature(sectionItem.getTemperature()).setHumidity(sectionItem.getHumidity()).setUv(sectionItem.getUv()).setWindSpeed(sectionItem.getWindSpeed()).setSunriseTime((int) sectionItem.getSunriseTime()).setSunsetTime((int) sectionItem.getSunsetTime()).setType(sectionItem.getType()));
            }
            infoBuilder.setDetailWeather(sectionBuilder);
        }
        WeatherInfo.WeatherDetail.DailyWeather dailyWeather = weatherDetail.getDailyWeather();
        if (dailyWeather != null) {
            PBWeather.DailyWeatherSet.Builder dailyBuilder = PBWeather.DailyWeatherSet.newBuilder();
            dailyBuilder.setFirstDateTime(dailyWeather.getFirstDateTime());
            dailyBuilder.setCityName(dailyWeather.getCityName());
            List<WeatherInfo.WeatherDetail.DailyWeather.DailyItem> dailyItems = dailyWeather.getItems();
            // i <= 6 caps daily items at seven, indices 0 to 6.
            for (int i = 0; i < dailyItems.size() && i <= 6; i++) {
                WeatherInfo.WeatherDetail.DailyWeather.DailyItem dailyItem = dailyItems.get(i);
                dailyBuilder.addItem(PBWeather.DailyWeatherItem.newBuilder().setDate(dailyItem.getDate()).setType(dailyItem.getType()).setMaxTemperature(dailyItem.getMaxTemperature()).setMinTemperature(dailyItem.getMinTemperature()));
            }
            infoBuilder.setSimpleWeather(dailyBuilder);
        }
        PBWeather.WeatherGetInfoResult.Builder resultBuilder = PBWeather.WeatherGetInfoResult.newBuilder();
        resultBuilder.setCityName(weatherInfo.getCityName());
        resultBuilder.addInfos(infoBuilder);
        return resultBuilder.build();
    }

    // Bitwise CRC over data, using the model's width, polynomial, start value, reflection and final xor.
    public static long computeCrc(CrcParams model, byte[] data) {
        int width = model.width;
        long crc = model.init;
        long polynomial = model.poly;
        // Mask of the low width bits, built without 1L << width so width 64 still works; for width
        // 16 it is 0x8000 | 0x7FFF = 0xFFFF.
        long mask = (1L << (width - 1)) | ((1L << (width - 1)) - 1);

        for (int index = 0; index < data.length; ++index) {
            long byt = data[index] & 0xFF;
            if (model.reflectIn) {
                byt = reverseBits(byt, 8);
            }
            // Each input byte is aligned with the top 8 bits of the register, so width must be at
            // least 8.
            crc ^= byt << (width - 8);
            for (int bit = 0; bit < 8; ++bit) {
                // MSB-first step: with the top bit set, shift and xor the polynomial. The register
                // is not masked here, so bits pushed above width pile up.
                if ((crc & (1L << (width - 1))) != 0) {
                    crc = (crc << 1) ^ polynomial;
                } else {
                    crc <<= 1;
                }
            }
        }

        if (model.reflectOut) {
            crc = reverseBits(crc, width);
        }

        crc ^= model.xorOut;
        // Drops every bit above width, including those shifted up during the loop.
        crc &= mask;

        return crc;
    }

    /**
     * Reverses (reflects) the lowest bits of a value.
     *
     * @param data     Source value
     * @param numBits  The number of low bits to reflect.
     * @return The source value with its lowest numBits bits reversed.
     *         Bits above numBits are kept as they are.
     */
    public static long reverseBits(long data, int numBits) {

        int i;
        long tmp = data;

        // Reads come from the unchanged data while writes go to tmp, so a mirrored bit never
        // overwrites one still to be read; 0b0001 with numBits 4 becomes 0b1000.
        for (i = 0; i < numBits; i++) {
            long bitMask = 1L << (numBits - i - 1);
            if ((data & (1L << i)) != 0)
                tmp = tmp | bitMask;
            else
                tmp = (tmp & (~bitMask));

        }
        return tmp;
    }
}
