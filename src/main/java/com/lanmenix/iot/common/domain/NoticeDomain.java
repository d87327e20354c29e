/*
 * Holds one set of notification settings: an overall switch, many boolean toggles that all start
 * false, a call delay that starts at 3, a start and end hour and minute window that starts as
 * 00:00 to 23:59, and a private sync flag. The @Parcel annotation pairs it with
 * NoticeDomain$$Parcelable. That wrapper builds an instance with the no-argument constructor,
 * reads and writes the public fields directly, and reaches needSyncServer only by reflection. The
 * accessors only assign or return plain values, so any int, including negative or out-of-range
 * ones, is stored and parcelled exactly as given.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.config.IConfig;

import org.parceler.Parcel;

/**
 * The companion NoticeDomain$$Parcelable creates instances with the implicit no-argument
 * constructor, so a constructor with parameters and no no-argument one would stop that companion's
 * read from compiling.
 */
@Parcel
public class NoticeDomain implements IConfig {
    /**
     * The field is public so the parcel wrapper can assign it directly. A new field must be added
     * to both read and write in the wrapper at the same position, or every value after it shifts.
     */
    public boolean onOff;
    public boolean CallonOff;
    public boolean MsgonOff;
    public boolean sina;
    public boolean EmailonOff;
    public boolean WxonOff;
    public boolean QQonOff;
    public boolean QQ1onOff;
    public boolean QQ2onOff;
    public boolean QQ3onOff;
    public boolean WeiboonOff;
    public boolean FacebookonOff;
    public boolean TwitteronOff;
    public boolean WhatsapponOff;
    public boolean MessengeronOff;
    public boolean InstagramonOff;
    public boolean LinkedinonOff;
    public boolean CalendaronOff;
    //普通小通知
    public boolean pokemanonOff;
    public boolean vKontakteOnOff;  //vk
    public boolean lineOnOff; //Line
    public boolean line1OnOff;
    public boolean line2OnOff;  //第二个Line
    public boolean viberOnOff;
    public boolean kakaoTalkOnOff;
    public boolean skype;
    public boolean skype1OnOff;
    public boolean skype2OnOff;
    public boolean gmailOnOff;
    public boolean outLookOnOff;
    public boolean snapchatOnOff;
    public boolean appleMusicOnOff;
    public boolean googleMapsOnOff;
    public boolean likeeOnOff;
    public boolean monoOnOff;
    public boolean odnoklassnikiOnOff;
    public boolean privat24OnOff;
    public boolean youTubeOnOff;
    public boolean youTubeMusicOnOff;
    public boolean zoomOnOff;
    public boolean telegramOnOff;
    public boolean tiktokOnOff; //tiktok
    public boolean teamTalkOnOff;
    //拒接
    public int callDelay = 3; //电话拒接延时时间。

    /**
     * This is the only private field. Outside code reaches it through isNeedSyncServer and
     * setNeedSyncServer, and the wrapper reaches it by reflection on its exact name. Renaming it
     * therefore breaks parcelling at run time rather than at compile time.
     */
    private boolean needSyncServer; //需要同步到服务器
    //勿扰模式
    public int startHour = 0;
    public int startMinute = 0;
    public int endHour = 23;
    public int endMinute = 59;

    /**
     * These ten toggles are parcelled like the ones above but are left out of toString.
     */
    public boolean yubo;
    public boolean Truecaller;
    public boolean Paytm;
    public boolean imo;
    public boolean MicrosoftTeams;
    public boolean zalo;
    public boolean dingding;
    public boolean wework;
    public boolean meituan;
    public boolean alipay;

    /**
     * This getter is the only way for code outside this class and the wrapper to read the private
     * flag.
     */
    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    /**
     * This plain assignment has no side effect; changing other settings never sets this flag by
     * itself.
     */
    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    /**
     * Each accessor from here on reads or assigns one public field with no other effect, so
     * callers may equally use the field directly.
     */
    public boolean isYubo() {
        return yubo;
    }

    public void setYubo(boolean yubo) {
        this.yubo = yubo;
    }

    public boolean isTruecaller() {
        return Truecaller;
    }

    /**
     * Here and in the other setters whose field name starts with a capital letter, the lower-case
     * parameter differs from the field name, so the assignment needs no this qualifier.
     */
    public void setTruecaller(boolean truecaller) {
        Truecaller = truecaller;
    }

    public boolean isPaytm() {
        return Paytm;
    }

    public void setPaytm(boolean paytm) {
        Paytm = paytm;
    }

    public boolean isImo() {
        return imo;
    }

    public void setImo(boolean imo) {
        this.imo = imo;
    }

    public boolean isMicrosoftTeams() {
        return MicrosoftTeams;
    }

    public void setMicrosoftTeams(boolean microsoftTeams) {
        MicrosoftTeams = microsoftTeams;
    }

    public boolean isZalo() {
        return zalo;
    }

    public void setZalo(boolean zalo) {
        this.zalo = zalo;
    }

    public boolean isDingding() {
        return dingding;
    }

    public void setDingding(boolean dingding) {
        this.dingding = dingding;
    }

    public boolean isWework() {
        return wework;
    }

    public void setWework(boolean wework) {
        this.wework = wework;
    }

    public boolean isMeituan() {
        return meituan;
    }

    public void setMeituan(boolean meituan) {
        this.meituan = meituan;
    }

    public boolean isAlipay() {
        return alipay;
    }

    public void setAlipay(boolean alipay) {
        this.alipay = alipay;
    }

    /**
     * Boolean getters use the is prefix followed by the field name, keeping the field name's first
     * letter unchanged where it is already lower case.
     */
    public boolean isTeamTalkOnOff() {
        return teamTalkOnOff;
    }

    public void setTeamTalkOnOff(boolean teamTalkOnOff) {
        this.teamTalkOnOff = teamTalkOnOff;
    }

    public boolean isAppleMusicOnOff() {
        return appleMusicOnOff;
    }

    public void setAppleMusicOnOff(boolean appleMusicOnOff) {
        this.appleMusicOnOff = appleMusicOnOff;
    }

    public boolean isGoogleMapsOnOff() {
        return googleMapsOnOff;
    }

    public void setGoogleMapsOnOff(boolean googleMapsOnOff) {
        this.googleMapsOnOff = googleMapsOnOff;
    }

    public boolean isLikeeOnOff() {
        return likeeOnOff;
    }

    public void setLikeeOnOff(boolean likeeOnOff) {
        this.likeeOnOff = likeeOnOff;
    }

    public boolean isMonoOnOff() {
        return monoOnOff;
    }

    public void setMonoOnOff(boolean monoOnOff) {
        this.monoOnOff = monoOnOff;
    }

    public boolean isOdnoklassnikiOnOff() {
        return odnoklassnikiOnOff;
    }

    public void setOdnoklassnikiOnOff(boolean odnoklassnikiOnOff) {
        this.odnoklassnikiOnOff = odnoklassnikiOnOff;
    }

    public boolean isPrivat24OnOff() {
        return privat24OnOff;
    }

    public void setPrivat24OnOff(boolean privat24OnOff) {
        this.privat24OnOff = privat24OnOff;
    }

    public boolean isYouTubeOnOff() {
        return youTubeOnOff;
    }

    public void setYouTubeOnOff(boolean youTubeOnOff) {
        this.youTubeOnOff = youTubeOnOff;
    }

    public boolean isYouTubeMusicOnOff() {
        return youTubeMusicOnOff;
    }

    public void setYouTubeMusicOnOff(boolean youTubeMusicOnOff) {
        this.youTubeMusicOnOff = youTubeMusicOnOff;
    }

    public boolean isZoomOnOff() {
        return zoomOnOff;
    }

    public void setZoomOnOff(boolean zoomOnOff) {
        this.zoomOnOff = zoomOnOff;
    }

    public boolean isTelegramOnOff() {
        return telegramOnOff;
    }

    public void setTelegramOnOff(boolean telegramOnOff) {
        this.telegramOnOff = telegramOnOff;
    }

    public boolean isTiktokOnOff() {
        return tiktokOnOff;
    }

    public void setTiktokOnOff(boolean tiktokOnOff) {
        this.tiktokOnOff = tiktokOnOff;
    }

    public boolean isPokemanonOff() {
        return pokemanonOff;
    }

    public void setPokemanonOff(boolean pokemanonOff) {
        this.pokemanonOff = pokemanonOff;
    }

    /**
     * Reads the overall switch. The other toggles are stored independently and are neither cleared
     * nor consulted when it changes.
     */
    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public boolean isCallonOff() {
        return CallonOff;
    }

    public void setCallonOff(boolean callonOff) {
        CallonOff = callonOff;
    }

    public boolean isMsgonOff() {
        return MsgonOff;
    }

    public void setMsgonOff(boolean msgonOff) {
        MsgonOff = msgonOff;
    }

    public boolean isSina() {
        return sina;
    }

    public void setSina(boolean sina) {
        this.sina = sina;
    }

    public boolean isEmailonOff() {
        return EmailonOff;
    }

    public void setEmailonOff(boolean emailonOff) {
        EmailonOff = emailonOff;
    }

    public boolean isWxonOff() {
        return WxonOff;
    }

    public void setWxonOff(boolean wxonOff) {
        WxonOff = wxonOff;
    }

    public boolean isQQonOff() {
        return QQonOff;
    }

    public void setQQonOff(boolean QQonOff) {
        this.QQonOff = QQonOff;
    }

    public boolean isWeiboonOff() {
        return WeiboonOff;
    }

    public void setWeiboonOff(boolean weiboonOff) {
        WeiboonOff = weiboonOff;
    }

    public boolean isFacebookonOff() {
        return FacebookonOff;
    }

    public void setFacebookonOff(boolean facebookonOff) {
        FacebookonOff = facebookonOff;
    }

    public boolean isTwitteronOff() {
        return TwitteronOff;
    }

    public void setTwitteronOff(boolean twitteronOff) {
        TwitteronOff = twitteronOff;
    }

    public boolean isWhatsapponOff() {
        return WhatsapponOff;
    }

    public void setWhatsapponOff(boolean whatsapponOff) {
        WhatsapponOff = whatsapponOff;
    }

    public boolean isMessengeronOff() {
        return MessengeronOff;
    }

    public void setMessengeronOff(boolean messengeronOff) {
        MessengeronOff = messengeronOff;
    }

    public boolean isInstagramonOff() {
        return InstagramonOff;
    }

    public void setInstagramonOff(boolean instagramonOff) {
        InstagramonOff = instagramonOff;
    }

    public boolean isLinkedinonOff() {
        return LinkedinonOff;
    }

    public void setLinkedinonOff(boolean linkedinonOff) {
        LinkedinonOff = linkedinonOff;
    }

    public boolean isCalendaronOff() {
        return CalendaronOff;
    }

    public void setCalendaronOff(boolean calendaronOff) {
        CalendaronOff = calendaronOff;
    }

    public boolean isvKontakteOnOff() {
        return vKontakteOnOff;
    }

    public void setvKontakteOnOff(boolean vKontakteOnOff) {
        this.vKontakteOnOff = vKontakteOnOff;
    }

    public boolean isLineOnOff() {
        return lineOnOff;
    }

    public void setLineOnOff(boolean lineOnOff) {
        this.lineOnOff = lineOnOff;
    }

    public boolean isViberOnOff() {
        return viberOnOff;
    }

    public void setViberOnOff(boolean viberOnOff) {
        this.viberOnOff = viberOnOff;
    }

    public boolean isKakaoTalkOnOff() {
        return kakaoTalkOnOff;
    }

    public void setKakaoTalkOnOff(boolean kakaoTalkOnOff) {
        this.kakaoTalkOnOff = kakaoTalkOnOff;
    }

    public boolean isSkype() {
        return skype;
    }

    public void setSkype(boolean skype) {
        this.skype = skype;
    }

    public boolean isGmailOnOff() {
        return gmailOnOff;
    }

    public void setGmailOnOff(boolean gmailOnOff) {
        this.gmailOnOff = gmailOnOff;
    }

    public boolean isOutLookOnOff() {
        return outLookOnOff;
    }

    public void setOutLookOnOff(boolean outLookOnOff) {
        this.outLookOnOff = outLookOnOff;
    }

    public boolean isSnapchatOnOff() {
        return snapchatOnOff;
    }

    public void setSnapchatOnOff(boolean snapchatOnOff) {
        this.snapchatOnOff = snapchatOnOff;
    }

    /**
     * Returns the raw stored int; no unit conversion happens here.
     */
    public int getCallDelay() {
        return callDelay;
    }

    /**
     * Accepts any int, including zero or a negative value, and the wrapper parcels it unchanged.
     */
    public void setCallDelay(int callDelay) {
        this.callDelay = callDelay;
    }

    public int getStartHour() {
        return startHour;
    }

    /**
     * For example, setStartHour(25) stores 25, and the wrapper writes 25 back out, so any range
     * check has to happen in callers.
     */
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    /**
     * Minutes are stored as given; 60 is kept as 60, not carried into the hour.
     */
    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    /**
     * There is no comparison with startHour, so an end hour before the start hour is stored as is.
     */
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * The numbered variants below are separate fields, each parcelled in its own slot, so enabling
     * one leaves the others untouched.
     */
    public boolean isQQ1onOff() {
        return QQ1onOff;
    }

    public void setQQ1onOff(boolean QQ1onOff) {
        this.QQ1onOff = QQ1onOff;
    }

    public boolean isQQ2onOff() {
        return QQ2onOff;
    }

    public void setQQ2onOff(boolean QQ2onOff) {
        this.QQ2onOff = QQ2onOff;
    }

    public boolean isQQ3onOff() {
        return QQ3onOff;
    }

    public void setQQ3onOff(boolean QQ3onOff) {
        this.QQ3onOff = QQ3onOff;
    }

    public boolean isLine1OnOff() {
        return line1OnOff;
    }

    public void setLine1OnOff(boolean line1OnOff) {
        this.line1OnOff = line1OnOff;
    }

    public boolean isLine2OnOff() {
        return line2OnOff;
    }

    public void setLine2OnOff(boolean line2OnOff) {
        this.line2OnOff = line2OnOff;
    }

    public boolean isSkype1OnOff() {
        return skype1OnOff;
    }

    public void setSkype1OnOff(boolean skype1OnOff) {
        this.skype1OnOff = skype1OnOff;
    }

    public boolean isSkype2OnOff() {
        return skype2OnOff;
    }

    public void setSkype2OnOff(boolean skype2OnOff) {
        this.skype2OnOff = skype2OnOff;
    }

    /**
     * Builds a one-line dump of most fields, for logging. needSyncServer and the ten toggles
     * declared after the window fields are not printed, so two objects with identical output can
     * still differ.
     */
    @Override
    public String toString() {
        return "NoticeDomain{" +
                "onOff=" + onOff +
                ", CallonOff=" + CallonOff +
                ", MsgonOff=" + MsgonOff +
                ", sina=" + sina +
                ", EmailonOff=" + EmailonOff +
                ", WxonOff=" + WxonOff +
                ", QQonOff=" + QQonOff +
                ", QQ1onOff=" + QQ1onOff +
                ", QQ2onOff=" + QQ2onOff +
                ", QQ3onOff=" + QQ3onOff +
                ", WeiboonOff=" + WeiboonOff +
                ", FacebookonOff=" + FacebookonOff +
                ", TwitteronOff=" + TwitteronOff +
                ", WhatsapponOff=" + WhatsapponOff +
                ", MessengeronOff=" + MessengeronOff +
                ", InstagramonOff=" + InstagramonOff +
                ", LinkedinonOff=" + LinkedinonOff +
                ", CalendaronOff=" + CalendaronOff +
                ", pokemanonOff=" + pokemanonOff +
                ", vKontakteOnOff=" + vKontakteOnOff +
                ", lineOnOff=" + lineOnOff +
                ", line1OnOff=" + line1OnOff +
                ", line2OnOff=" + line2OnOff +
                ", viberOnOff=" + viberOnOff +
                ", kakaoTalkOnOff=" + kakaoTalkOnOff +
                ", skype=" + skype +
                ", skype1OnOff=" + skype1OnOff +
                ", skype2OnOff=" + skype2OnOff +
                ", gmailOnOff=" + gmailOnOff +
                ", outLookOnOff=" + outLookOnOff +
                ", snapchatOnOff=" + snapchatOnOff +
                ", appleMusicOnOff=" + appleMusicOnOff +
                ", googleMapsOnOff=" + googleMapsOnOff +
                ", likeeOnOff=" + likeeOnOff +
                ", monoOnOff=" + monoOnOff +
                ", odnoklassnikiOnOff=" + odnoklassnikiOnOff +
                ", privat24OnOff=" + privat24OnOff +
                ", youTubeOnOff=" + youTubeOnOff +
                ", youTubeMusicOnOff=" + youTubeMusicOnOff +
                ", zoomOnOff=" + zoomOnOff +
                ", telegramOnOff=" + telegramOnOff +
                ", tiktokOnOff=" + tiktokOnOff +
                ", teamTalkOnOff=" + teamTalkOnOff +
                ", callDelay=" + callDelay +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
