/*
 * Parcelable record of a user account with a nested course record. Each class's writeToParcel and
 * its protected Parcel constructor must handle the same fields in the same order, since a Parcel
 * stores values by position only. The CREATOR objects call those constructors. funCount,
 * followCount, signature, email, title, introduction, org and addr are not written, so after a
 * round trip they come back as null or zero.
 */
package com.nortevan.rainbow2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unused" ,"RedundantSuppression"})
public class UserAccount implements Parcelable {

    /**
     * access_token
     */
    public String accessToken;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 用户头像
     */
    public String avatar;
    /**
     * 用户id
     */
    public long passportId;
    public int gender;
    /**
     * 粉丝数
     */
    public long funCount;
    /**
     * 关注数
     */
    public long followCount;
    public int ranking;
    /**
     * 签名
     */
    public String signature;
    /**
     * 邮箱
     */
    public String email;
    public boolean login;
    /**
     * 生日
     */
    public String birthdate;
    /**
     * 头衔
     */
    public String title;
    /**
     * 介绍
     */
    public String introduction;
    /**
     * 所在机构
     */
    public String org;
    /**
     * 所在城市
     */
    public String addr;

    /**
     * 信用分
     */
    public int score;

    public CourseInfoBean courseInfo;

    // The no-argument constructor leaves every field at its default, so callers fill the fields
    // directly.
    public UserAccount() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order: accessToken, nickName, avatar, passportId, gender,
        // ranking, login, birthdate, score, courseInfo. The reading constructor below follows the
        // same sequence, so a new field must be added at the same spot in both.
        dest.writeString(this.accessToken);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeLong(this.passportId);
        dest.writeInt(this.gender);
        dest.writeInt(this.ranking);
        // login is stored as one byte, 1 for true and 0 for false, and is read back as true for
        // any nonzero byte.
        dest.writeByte(this.login ? (byte) 1 : (byte) 0);
        dest.writeString(this.birthdate);
        dest.writeInt(this.score);
        // writeParcelable records the concrete class name before the object, or writes a null
        // marker when courseInfo is null, so a missing course comes back as null.
        dest.writeParcelable(this.courseInfo, flags);
    }

    protected UserAccount(Parcel in) {
        this.accessToken = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.passportId = in.readLong();
        this.gender = in.readInt();
        this.ranking = in.readInt();
        this.login = in.readByte() != 0;
        this.birthdate = in.readString();
        this.score = in.readInt();
        // The CourseInfoBean class loader is passed so that the class name stored by
        // writeParcelable can be resolved back to that type.
        this.courseInfo = in.readParcelable(CourseInfoBean.class.getClassLoader());
    }

    // Android looks up this static field by the name CREATOR to rebuild instances; newArray only
    // allocates an array of nulls.
    public static final Parcelable.Creator<UserAccount> CREATOR = new Parcelable.Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel source) {
            return new UserAccount(source);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };

    // Static nested Parcelable for course details. It writes courseMessage, coursePrice,
    // courseOrg, courseId, cardId, chapterId, noPay and existCourse, which is not the declaration
    // order, and its reading constructor repeats that exact sequence.
    public static class CourseInfoBean implements Parcelable {
        public int cardId;
        public boolean noPay;
        public String courseMessage;
        public String coursePrice;
        public String courseOrg;
        public int chapterId;
        public int courseId;
        public boolean existCourse;

        public CourseInfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.courseMessage);
            dest.writeString(this.coursePrice);
            dest.writeString(this.courseOrg);
            dest.writeInt(this.courseId);
            dest.writeInt(this.cardId);
            dest.writeInt(this.chapterId);
            dest.writeByte(this.noPay ? (byte) 1 : (byte) 0);
            dest.writeByte(this.existCourse ? (byte) 1 : (byte) 0);
        }

        protected CourseInfoBean(Parcel in) {
            this.courseMessage = in.readString();
            this.coursePrice = in.readString();
            this.courseOrg = in.readString();
            this.courseId = in.readInt();
            this.cardId = in.readInt();
            this.chapterId = in.readInt();
            this.noPay = in.readByte() != 0;
            this.existCourse = in.readByte() != 0;
        }

        public static final Parcelable.Creator<CourseInfoBean> CREATOR = new Parcelable.Creator<CourseInfoBean>() {
            @Override
            public CourseInfoBean createFromParcel(Parcel source) {
                return new CourseInfoBean(source);
            }

            @Override
            public CourseInfoBean[] newArray(int size) {
                return new CourseInfoBean[size];
            }
        };
    }

}
