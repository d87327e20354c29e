/*
 * Immutable complex number for the FFT code: the fields are set only in the constructors, and add,
 * subtract and multiply each return a new instance, so operands never change. abs gives the
 * magnitude used to rank frequency bins.
 */
package com.lanmenix.iot.lamp.main.musicRhythm.fft;

//创建一个Complex类。用于FFT计算
public class Complex {
    private double real;
    private double image;

    public Complex() {
        this(0, 0);
    }

    public Complex(double real, double image) {
        this.real = real;
        this.image = image;
    }

    public double getReal() {
        return real;
    }

    public double getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "Complex{" +
                "real=" + real +
                ", image=" + image +
                '}';
    }

    public Complex add(Complex z) {
        return new Complex(getReal() + z.getReal(), getImage() + z.getImage());
    }

    /**
     * (a+bi)(c+di) = (ac−bd) + (ad+bc)i; for example (1+2i)(3+4i) = (3−8) + (4+6)i = −5+10i.
     */
    public Complex multiply(Complex z) {
        return new Complex(getReal() * z.getReal() - getImage() * z.getImage(), getReal() * z.getImage() + getImage() * z.getReal());
    }

    public Complex subtract(Complex z) {
        return new Complex(getReal() - z.getReal(), getImage() - z.getImage());
    }

    public final double abs() {
        return Math.sqrt(getReal() * getReal() + getImage() * getImage());
    }

}
