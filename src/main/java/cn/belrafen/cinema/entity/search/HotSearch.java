/*
 * Holds a hot-search tab's title and its movie list; the tab is only Serializable, while each
 * movie also implements Parcelable with a hand-written field order.
 */
package cn.belrafen.cinema.entity.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A tab of hot searches.
 */
public class HotSearch implements Serializable {
    public String title;
    public List<TitleValueBean> title_value;

    /**
     * A movie of a hot search tab; the tab's page receives the entries as parcels.
     */
    public static class TitleValueBean implements Parcelable {
        public int movie_id;
        public String movie_name;
        public int movie_type;

        public static final Creator<TitleValueBean> CREATOR = new Creator<TitleValueBean>() {
            @Override
            public TitleValueBean createFromParcel(Parcel in) {
                // Builds the bean with its default constructor, then reads id, name and type in
                // exactly the order writeToParcel wrote them; a mismatch would put values in the
                // wrong fields.
                TitleValueBean bean = new TitleValueBean();
                bean.movie_id = in.readInt();
                bean.movie_name = in.readString();
                bean.movie_type = in.readInt();
                return bean;
            }

            @Override
            public TitleValueBean[] newArray(int size) {
                return new TitleValueBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This int, String, int order must stay in step with createFromParcel.
            dest.writeInt(movie_id);
            dest.writeString(movie_name);
            dest.writeInt(movie_type);
        }
    }
}
