/*
 * Sends a NoticeDomain through an Android Parcel by writing each of its fields explicitly, for use
 * with the Parceler library. writeToParcel passes the wrapped instance to write, and
 * CREATOR.createFromParcel rebuilds one through read and wraps it again; each call creates a new
 * IdentityCollection, so identity keys only mean something within that one parcel operation. write
 * emits an identity int and then, for an instance not seen before, every field in one fixed
 * sequence; read takes the identity int and then that same sequence. The two sequences must keep
 * exactly the same order and length. Booleans travel as int 1 or 0, and the five int fields travel
 * unchanged.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Both a Parcelable that the Android framework can write and recreate, and a ParcelWrapper whose
 * getParcel hands back the wrapped NoticeDomain.
 */
public class NoticeDomain$$Parcelable
    implements Parcelable, ParcelWrapper<NoticeDomain>
{

    /**
     * Keeps the given reference, not a copy, so any change made to that object before
     * writeToParcel runs is what gets written.
     */
    public NoticeDomain$$Parcelable(NoticeDomain noticedomain)
    {
        domain = noticedomain;
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, for this parcel.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the same instance that was passed to the constructor or that CREATOR rebuilt.
     */
    public NoticeDomain getParcel()
    {
        return domain;
    }

    /**
     * A new IdentityCollection on every call means identity keys start afresh for each write;
     * flags is handed on to write.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(domain, parcel, flags, new IdentityCollection());
    }

    /**
     * Set once in the constructor and never reassigned afterwards.
     */
    private NoticeDomain domain;
    /**
     * Android finds this public static CREATOR field by name to rebuild the wrapper from a Parcel.
     */
    public static final android.os.Parcelable.Creator<NoticeDomain$$Parcelable> CREATOR = new android.os.Parcelable.Creator<NoticeDomain$$Parcelable>() {

        // Reads with a new IdentityCollection, as writeToParcel writes with one, so keys from one
        // parcel operation are resolved within that same scope.
        public NoticeDomain$$Parcelable createFromParcel(Parcel parcel)
        {
            return new NoticeDomain$$Parcelable(NoticeDomain$$Parcelable.read(parcel, new IdentityCollection()));
        }

        // Returns an array of nulls of the requested size, as the Creator contract requires.
        public NoticeDomain$$Parcelable[] newArray(int size)
        {
            return new NoticeDomain$$Parcelable[size];
        }

    };



    /**
     * Rebuilds a NoticeDomain from the current parcel position. The first int is an identity key:
     * either it names an object already handled in this collection, or the field slots follow it.
     * Callers must pass one collection for the whole parcel so that back-references resolve.
     */
    public static NoticeDomain read(Parcel parcel, IdentityCollection identitycollection)
    {
        // This must be read before anything else, because write always emits the identity first.
        int identity = parcel.readInt();
        boolean flag = identitycollection.containsKey(identity);
        NoticeDomain noticedomain = null;
        // A known key means the object was already handled earlier in this same read, and write
        // put no field slots after a repeated key.
        if (flag)
        {
            // A key that is still only reserved belongs to an object whose fields are still being
            // filled in. Rather than hand out that half-built instance, reading stops with
            // ParcelerRuntimeException.
            if (identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            noticedomain = (NoticeDomain)identitycollection.get(identity);
        } else
        {
            // A slot is reserved and the empty object is stored in it before any field is read, so
            // the object is registered while its fields are still being decoded.
            int reservation = identitycollection.reserve();
            NoticeDomain newDomain = new NoticeDomain();
            identitycollection.put(reservation, newDomain);
            // Each boolean slot is true only for exactly 1: a parcelled 1 gives true, while 0, or
            // any other int such as 2, gives false. Fields are assigned in the sequence write
            // emits them, which is neither declaration order nor alphabetical. Moving a line here
            // without moving the matching slot in write shifts every value after it.
            newDomain.vKontakteOnOff = 1 == parcel.readInt();
            newDomain.QQ2onOff = 1 == parcel.readInt();
            newDomain.wework = 1 == parcel.readInt();
            newDomain.teamTalkOnOff = 1 == parcel.readInt();
            newDomain.telegramOnOff = 1 == parcel.readInt();
            newDomain.dingding = 1 == parcel.readInt();
            newDomain.QQonOff = 1 == parcel.readInt();
            newDomain.LinkedinonOff = 1 == parcel.readInt();
            newDomain.Paytm = 1 == parcel.readInt();
            newDomain.InstagramonOff = 1 == parcel.readInt();
            newDomain.youTubeOnOff = 1 == parcel.readInt();
            newDomain.QQ1onOff = 1 == parcel.readInt();
            newDomain.googleMapsOnOff = 1 == parcel.readInt();
            newDomain.line1OnOff = 1 == parcel.readInt();
            newDomain.CallonOff = 1 == parcel.readInt();
            newDomain.snapchatOnOff = 1 == parcel.readInt();
            newDomain.skype2OnOff = 1 == parcel.readInt();
            newDomain.odnoklassnikiOnOff = 1 == parcel.readInt();
            newDomain.youTubeMusicOnOff = 1 == parcel.readInt();
            newDomain.QQ3onOff = 1 == parcel.readInt();
            // needSyncServer is private, so it is set reflectively
            InjectionUtil.setField(NoticeDomain.class, newDomain, "needSyncServer", Boolean.valueOf(1 == parcel.readInt()));
            newDomain.MicrosoftTeams = 1 == parcel.readInt();
            newDomain.pokemanonOff = 1 == parcel.readInt();
            newDomain.sina = 1 == parcel.readInt();
            newDomain.outLookOnOff = 1 == parcel.readInt();
            newDomain.privat24OnOff = 1 == parcel.readInt();
            newDomain.monoOnOff = 1 == parcel.readInt();
            newDomain.WhatsapponOff = 1 == parcel.readInt();
            newDomain.imo = 1 == parcel.readInt();
            newDomain.yubo = 1 == parcel.readInt();
            newDomain.skype = 1 == parcel.readInt();
            newDomain.zalo = 1 == parcel.readInt();
            newDomain.gmailOnOff = 1 == parcel.readInt();
            newDomain.EmailonOff = 1 == parcel.readInt();
            newDomain.onOff = 1 == parcel.readInt();
            // endMinute is a plain int slot taken as written; unlike the boolean slots, it can
            // carry any value.
            newDomain.endMinute = parcel.readInt();
            newDomain.meituan = 1 == parcel.readInt();
            newDomain.kakaoTalkOnOff = 1 == parcel.readInt();
            newDomain.zoomOnOff = 1 == parcel.readInt();
            newDomain.alipay = 1 == parcel.readInt();
            newDomain.WeiboonOff = 1 == parcel.readInt();
            newDomain.likeeOnOff = 1 == parcel.readInt();
            newDomain.MessengeronOff = 1 == parcel.readInt();
            // The default of 3 from NoticeDomain's field initializer is overwritten here with
            // whatever int was parcelled.
            newDomain.callDelay = parcel.readInt();
            newDomain.TwitteronOff = 1 == parcel.readInt();
            newDomain.tiktokOnOff = 1 == parcel.readInt();
            newDomain.line2OnOff = 1 == parcel.readInt();
            newDomain.lineOnOff = 1 == parcel.readInt();
            newDomain.endHour = parcel.readInt();
            newDomain.CalendaronOff = 1 == parcel.readInt();
            newDomain.Truecaller = 1 == parcel.readInt();
            newDomain.MsgonOff = 1 == parcel.readInt();
            newDomain.FacebookonOff = 1 == parcel.readInt();
            // startHour is read unchecked between two boolean slots; an out-of-range hour such as
            // 25 comes back as 25.
            newDomain.startHour = parcel.readInt();
            newDomain.WxonOff = 1 == parcel.readInt();
            newDomain.skype1OnOff = 1 == parcel.readInt();
            newDomain.viberOnOff = 1 == parcel.readInt();
            newDomain.startMinute = parcel.readInt();
            newDomain.appleMusicOnOff = 1 == parcel.readInt();
            // The finished object is also stored under the identity read from the parcel. A later
            // back-reference with that key then takes the branch above and gets this same
            // instance.
            identitycollection.put(identity, newDomain);
            noticedomain = newDomain;
        }
        return noticedomain;
    }

    /**
     * Writes either a bare back-reference int, or a new identity followed by all the field slots.
     * flags is accepted, but the body never uses it.
     */
    public static void write(NoticeDomain noticedomain, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // getKey returns -1 for an instance not yet registered in this collection; any other value
        // means it was already written in this parcel operation.
        int identity = identitycollection.getKey(noticedomain);
        if (identity != -1)
        {
            // Only the identity is written. read sees a known key and returns the cached object
            // without reading any fields, so nothing else may follow here.
            parcel.writeInt(identity);
        } else
        {
            // put registers the instance and returns its new key. That key is written before the
            // fields so that read can take it as the first int.
            parcel.writeInt(identitycollection.put(noticedomain));
            // These locals each hold the 1 or 0 for one boolean slot just before it is written.
            int vKontakte;
            int qq2;
            int wework;
            int teamTalk;
            int telegram;
            int dingding;
            int qq;
            int linkedin;
            int paytm;
            int instagram;
            int youTube;
            int qq1;
            int googleMaps;
            int line1;
            int call;
            int snapchat;
            int skype2;
            int odnoklassniki;
            int youTubeMusic;
            int qq3;
            int needSyncServer;
            int microsoftTeams;
            int pokeman;
            int sina;
            // Every boolean becomes int 1 when true and 0 when false. The slot order from here to
            // the end must mirror read exactly.
            if (noticedomain.vKontakteOnOff)
                vKontakte = 1;
            else
                vKontakte = 0;
            parcel.writeInt(vKontakte);
            if (noticedomain.QQ2onOff)
                qq2 = 1;
            else
                qq2 = 0;
            parcel.writeInt(qq2);
            if (noticedomain.wework)
                wework = 1;
            else
                wework = 0;
            parcel.writeInt(wework);
            if (noticedomain.teamTalkOnOff)
                teamTalk = 1;
            else
                teamTalk = 0;
            parcel.writeInt(teamTalk);
            if (noticedomain.telegramOnOff)
                telegram = 1;
            else
                telegram = 0;
            parcel.writeInt(telegram);
            if (noticedomain.dingding)
                dingding = 1;
            else
                dingding = 0;
            parcel.writeInt(dingding);
            if (noticedomain.QQonOff)
                qq = 1;
            else
                qq = 0;
            parcel.writeInt(qq);
            if (noticedomain.LinkedinonOff)
                linkedin = 1;
            else
                linkedin = 0;
            parcel.writeInt(linkedin);
            if (noticedomain.Paytm)
                paytm = 1;
            else
                paytm = 0;
            parcel.writeInt(paytm);
            if (noticedomain.InstagramonOff)
                instagram = 1;
            else
                instagram = 0;
            parcel.writeInt(instagram);
            if (noticedomain.youTubeOnOff)
                youTube = 1;
            else
                youTube = 0;
            parcel.writeInt(youTube);
            if (noticedomain.QQ1onOff)
                qq1 = 1;
            else
                qq1 = 0;
            parcel.writeInt(qq1);
            if (noticedomain.googleMapsOnOff)
                googleMaps = 1;
            else
                googleMaps = 0;
            parcel.writeInt(googleMaps);
            if (noticedomain.line1OnOff)
                line1 = 1;
            else
                line1 = 0;
            parcel.writeInt(line1);
            if (noticedomain.CallonOff)
                call = 1;
            else
                call = 0;
            parcel.writeInt(call);
            if (noticedomain.snapchatOnOff)
                snapchat = 1;
            else
                snapchat = 0;
            parcel.writeInt(snapchat);
            if (noticedomain.skype2OnOff)
                skype2 = 1;
            else
                skype2 = 0;
            parcel.writeInt(skype2);
            if (noticedomain.odnoklassnikiOnOff)
                odnoklassniki = 1;
            else
                odnoklassniki = 0;
            parcel.writeInt(odnoklassniki);
            if (noticedomain.youTubeMusicOnOff)
                youTubeMusic = 1;
            else
                youTubeMusic = 0;
            parcel.writeInt(youTubeMusic);
            if (noticedomain.QQ3onOff)
                qq3 = 1;
            else
                qq3 = 0;
            parcel.writeInt(qq3);
            // needSyncServer is private, so it is read reflectively
            if (InjectionUtil.getField(boolean.class, NoticeDomain.class, noticedomain, "needSyncServer").booleanValue())
                needSyncServer = 1;
            else
                needSyncServer = 0;
            // Written in the slot where read makes its reflective setField call, so these two
            // steps must move together.
            parcel.writeInt(needSyncServer);
            if (noticedomain.MicrosoftTeams)
                microsoftTeams = 1;
            else
                microsoftTeams = 0;
            parcel.writeInt(microsoftTeams);
            if (noticedomain.pokemanonOff)
                pokeman = 1;
            else
                pokeman = 0;
            parcel.writeInt(pokeman);
            if (noticedomain.sina)
                sina = 1;
            else
                sina = 0;
            parcel.writeInt(sina);
            // From here on, the 1 or 0 is held in a char. Both branches overwrite the initial
            // value, and writeInt widens the char to int, so each slot holds the same 1 or 0 as
            // the int-typed slots above.
            char outLook = '\001';
            if (noticedomain.outLookOnOff)
                outLook = '\001';
            else
                outLook = '\0';
            parcel.writeInt(outLook);
            char privat24 = '\001';
            if (noticedomain.privat24OnOff)
                privat24 = '\001';
            else
                privat24 = '\0';
            parcel.writeInt(privat24);
            char mono = '\001';
            if (noticedomain.monoOnOff)
                mono = '\001';
            else
                mono = '\0';
            parcel.writeInt(mono);
            char whatsapp = '\001';
            if (noticedomain.WhatsapponOff)
                whatsapp = '\001';
            else
                whatsapp = '\0';
            parcel.writeInt(whatsapp);
            char imo = '\001';
            if (noticedomain.imo)
                imo = '\001';
            else
                imo = '\0';
            parcel.writeInt(imo);
            char yubo = '\001';
            if (noticedomain.yubo)
                yubo = '\001';
            else
                yubo = '\0';
            parcel.writeInt(yubo);
            char skype = '\001';
            if (noticedomain.skype)
                skype = '\001';
            else
                skype = '\0';
            parcel.writeInt(skype);
            char zalo = '\001';
            if (noticedomain.zalo)
                zalo = '\001';
            else
                zalo = '\0';
            parcel.writeInt(zalo);
            char gmail = '\001';
            if (noticedomain.gmailOnOff)
                gmail = '\001';
            else
                gmail = '\0';
            parcel.writeInt(gmail);
            char email = '\001';
            if (noticedomain.EmailonOff)
                email = '\001';
            else
                email = '\0';
            parcel.writeInt(email);
            char onOff = '\001';
            if (noticedomain.onOff)
                onOff = '\001';
            else
                onOff = '\0';
            parcel.writeInt(onOff);
            // endMinute is written unchanged in the middle of the sequence, between two boolean
            // slots, and read takes it at the matching position.
            parcel.writeInt(noticedomain.endMinute);
            char meituan = '\001';
            if (noticedomain.meituan)
                meituan = '\001';
            else
                meituan = '\0';
            parcel.writeInt(meituan);
            char kakaoTalk = '\001';
            if (noticedomain.kakaoTalkOnOff)
                kakaoTalk = '\001';
            else
                kakaoTalk = '\0';
            parcel.writeInt(kakaoTalk);
            char zoom = '\001';
            if (noticedomain.zoomOnOff)
                zoom = '\001';
            else
                zoom = '\0';
            parcel.writeInt(zoom);
            char alipay = '\001';
            if (noticedomain.alipay)
                alipay = '\001';
            else
                alipay = '\0';
            parcel.writeInt(alipay);
            char weibo = '\001';
            if (noticedomain.WeiboonOff)
                weibo = '\001';
            else
                weibo = '\0';
            parcel.writeInt(weibo);
            char likee = '\001';
            if (noticedomain.likeeOnOff)
                likee = '\001';
            else
                likee = '\0';
            parcel.writeInt(likee);
            char messenger = '\001';
            if (noticedomain.MessengeronOff)
                messenger = '\001';
            else
                messenger = '\0';
            parcel.writeInt(messenger);
            // callDelay goes out as the raw int, with no range check, in the slot read assigns
            // back to callDelay.
            parcel.writeInt(noticedomain.callDelay);
            char twitter = '\001';
            if (noticedomain.TwitteronOff)
                twitter = '\001';
            else
                twitter = '\0';
            parcel.writeInt(twitter);
            char tiktok = '\001';
            if (noticedomain.tiktokOnOff)
                tiktok = '\001';
            else
                tiktok = '\0';
            parcel.writeInt(tiktok);
            char line2 = '\001';
            if (noticedomain.line2OnOff)
                line2 = '\001';
            else
                line2 = '\0';
            parcel.writeInt(line2);
            char line = '\001';
            if (noticedomain.lineOnOff)
                line = '\001';
            else
                line = '\0';
            parcel.writeInt(line);
            parcel.writeInt(noticedomain.endHour);
            char calendar = '\001';
            if (noticedomain.CalendaronOff)
                calendar = '\001';
            else
                calendar = '\0';
            parcel.writeInt(calendar);
            char truecaller = '\001';
            if (noticedomain.Truecaller)
                truecaller = '\001';
            else
                truecaller = '\0';
            parcel.writeInt(truecaller);
            char msg = '\001';
            if (noticedomain.MsgonOff)
                msg = '\001';
            else
                msg = '\0';
            parcel.writeInt(msg);
            char facebook = '\001';
            if (noticedomain.FacebookonOff)
                facebook = '\001';
            else
                facebook = '\0';
            parcel.writeInt(facebook);
            // startHour is written unchanged here, and read takes it in the same position between
            // the same neighbouring slots.
            parcel.writeInt(noticedomain.startHour);
            char wx = '\001';
            if (noticedomain.WxonOff)
                wx = '\001';
            else
                wx = '\0';
            parcel.writeInt(wx);
            char skype1 = '\001';
            if (noticedomain.skype1OnOff)
                skype1 = '\001';
            else
                skype1 = '\0';
            parcel.writeInt(skype1);
            char viber = '\001';
            if (noticedomain.viberOnOff)
                viber = '\001';
            else
                viber = '\0';
            parcel.writeInt(viber);
            // startMinute is the last int field in the sequence, followed only by one more boolean
            // slot.
            parcel.writeInt(noticedomain.startMinute);
            char appleMusic = '\001';
            if (noticedomain.appleMusicOnOff)
                appleMusic = '\001';
            else
                appleMusic = '\0';
            // This is the last slot for a new instance, and read ends on the same field. No end
            // marker follows, so a slot-count mismatch between write and read goes unnoticed here
            // and misaligns any data that follows in the parcel.
            parcel.writeInt(appleMusic);
        }
    }

}
