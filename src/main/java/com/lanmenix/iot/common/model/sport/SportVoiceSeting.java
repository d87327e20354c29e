/*
 * Holds voice prompt options for sport sessions, with defaults set in the constructor and each
 * field read and written through its own accessor without range checks.
 */
package com.lanmenix.iot.common.model.sport;

public class SportVoiceSeting {


  /**
   * The accessors are isVoiceOpen and setVoiceOpen, so JavaBeans naming gives the property name
   * voiceOpen.
   */
  private boolean isVoiceOpen;

  private int voiceFrequencyIndex;

  private int voiceFrequencyUnit;

  private int voiceSex;

  /**
   * Defaults are voice on, frequency index 1, unit 0 and sex 0, and a new instance keeps them
   * until setters run.
   */
  public SportVoiceSeting() {
    isVoiceOpen = true;
    voiceFrequencyIndex = 1;
    voiceFrequencyUnit = 0;
    voiceSex = 0;
  }




  public boolean isVoiceOpen() {
    return isVoiceOpen;
  }

  public void setVoiceOpen(boolean voiceOpen) {
    isVoiceOpen = voiceOpen;
  }

  public int getVoiceFrequencyIndex() {
    return voiceFrequencyIndex;
  }

  public void setVoiceFrequencyIndex(int voiceFrequencyIndex) {
    this.voiceFrequencyIndex = voiceFrequencyIndex;
  }

  public int getVoiceFrequencyUnit() {
    return voiceFrequencyUnit;
  }

  public void setVoiceFrequencyUnit(int voiceFrequencyUnit) {
    this.voiceFrequencyUnit = voiceFrequencyUnit;
  }

  public int getVoiceSex() {
    return voiceSex;
  }

  public void setVoiceSex(int voiceSex) {
    this.voiceSex = voiceSex;
  }

}
