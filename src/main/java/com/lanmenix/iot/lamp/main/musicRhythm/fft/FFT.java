/*
 * Turns a block of 16-bit audio samples into its spectrum and reports the strongest frequency.
 * findDominantFrequency wraps the samples as complex numbers with a zero imaginary part and calls
 * fft. fft splits even and odd samples recursively while the length stays even, and uses the
 * direct O(n²) dft once it reaches an odd length. Only the lower half of the resulting magnitudes
 * is searched for the peak.
 */
package com.lanmenix.iot.lamp.main.musicRhythm.fft;

import com.lanmenix.iot.common.log.LogUtil;

/**
 * FFT算法实现类(傅里叶变化算法）
 * <p>
 * multiply --> 乘法
 * add -->  加法
 * subtract -->  减法
 * abs -->  绝对值（摸）
 * fft --> 快速傅里叶
 * dft --> 离散傅里叶(算法时间复杂度太高O(n^2)）
 * findDominantFrequency -->  获取传入数据的主导频率
 */

public class FFT {

    private static String sourceText = "";
    private static String targetText = "";

    //快速傅里叶算法(傅里叶变化算法）
    public Complex[] fft(Complex[] x) {
        int n = x.length;

        // base case
        if (n == 1) return new Complex[]{x[0]};

        // radix 2 Cooley-Tukey FFT
        if (n % 2 != 0) {
            // Odd lengths are transformed directly; for example, a length of 6 splits into two
            // halves of 3, and each half goes here.
            return dft(x);
        }

        // fft of even terms
        Complex[] q = new Complex[n / 2];
        for (int k = 0; k < n / 2; k++) q[k] = x[2 * k];
        // Every length gives back a new array, so refilling q with the odd terms below cannot
        // disturb q0.
        Complex[] q0 = fft(q);

        // fft of odd terms
        for (int k = 0; k < n / 2; k++) q[k] = x[2 * k + 1];
        Complex[] q1 = fft(q);

        // combine
        Complex[] y = new Complex[n];
        for (int k = 0; k < n / 2; k++) {
            // Twiddle factor e^(−2πik/n); y[k] and y[k+n/2] use the same product with opposite
            // signs.
            double kth = -2 * k * Math.PI / n;
            Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
            y[k] = q0[k].add(wk.multiply(q1[k]));
            y[k + n / 2] = q0[k].subtract(wk.multiply(q1[k]));
        }
        return y;
    }

    //离散傅里叶(时间复杂度O(n^2)，用于长度为奇数的数据）
    public Complex[] dft(Complex[] x) {
        int n = x.length;

        // base case
        if (n == 1) {
            return x;
        }

        Complex[] y = new Complex[n];

        for (int i = 0; i < n; i++) {
            y[i] = new Complex(0, 0);

            for (int j = 0; j < n; j++) {
                double angle = -2 * Math.PI * i * j / n;
                Complex wk = new Complex(Math.cos(angle), Math.sin(angle));
                y[i] = y[i].add(x[j].multiply(wk));
            }
        }
        return y;
    }

    /**
     * 在录音的数据中，获取主频率（用于判断音乐节奏，快、中、慢以及分类）
     *
     * @param audioSamples 音频数据
     * @param audioRate    录音采样频率
     * @param size         用于变化的数据片头长度
     */
    public double findDominantFrequency(short[] audioSamples, int audioRate, int size) {
        // size must not exceed the sample count; only the first size samples are transformed.
        if (audioSamples.length < size) {
            throw new RuntimeException("Data length lower than " + size);
        }
        Complex[] buf = new Complex[size];
        for (int i = 0; i < size; i++) {
            buf[i] = new Complex(audioSamples[i], 0);
        }

        // 快速傅里叶变换
        Complex[] complex = fft(buf);
        // 计算频域幅值
        double[] abs = new double[size / 2];
        for (int i = 0; i < abs.length; i++) {
            abs[i] = complex[i].abs();
        }
        // 计算第一主频位置
        int dominantFrequency = 0;
        // Bin 0 starts as the best, so ties keep the lowest index and an all-silent block reports
        // 0 Hz.
        for (int i = 1; i < abs.length; i++) {
            if (abs[i] > abs[dominantFrequency]) {
                dominantFrequency = i;
            }
        }
        // Bin index times bin width: with size 1024 at 16000 Hz, bin 32 gives 32 × 16000 / 1024 =
        // 500 Hz.
        double frequency = (double) dominantFrequency * audioRate / size;
        LogUtil.verbose("FFT", "fre:" + frequency);
        return frequency;
    }
}
