package com.ixdatix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A study video as the service lists it: its stream, semester and subject, its title, description
 * and YouTube link, who uploaded it and whether it is the student's favourite ("0" when not).
 * Parcelable, so that a list of them can travel in an intent.
 */
public class StudyBean implements Parcelable {

    private String video_id, streem_id, sem, sub_id, sub_name, title, desc, url, create_by, fav;

    public static final Creator<StudyBean> CREATOR = new Creator<StudyBean>() {
        @Override
        public StudyBean createFromParcel(Parcel in) {
            StudyBean bean = new StudyBean();
            String[] fields = in.createStringArray();
            bean.video_id = fields[0];
            bean.streem_id = fields[1];
            bean.sem = fields[2];
            bean.sub_id = fields[3];
            bean.sub_name = fields[4];
            bean.title = fields[5];
            bean.desc = fields[6];
            bean.url = fields[7];
            bean.create_by = fields[8];
            bean.fav = fields[9];
            return bean;
        }

        @Override
        public StudyBean[] newArray(int size) {
            return new StudyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{video_id, streem_id, sem, sub_id, sub_name, title, desc, url, create_by, fav});
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getStreem_id() {
        return streem_id;
    }

    public String getSem() {
        return sem;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_by() {
        return create_by;
    }

    public String getFav() {
        return fav;
    }
}
