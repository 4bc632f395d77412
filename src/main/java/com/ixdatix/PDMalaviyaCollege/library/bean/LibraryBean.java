/*
 * Holds one book record: id, title, cover image address, url and category. It is Parcelable so
 * that lists of books can pass between activities inside Intents and Bundles. The fields are
 * public and also have getters and setters.
 */
package com.ixdatix.PDMalaviyaCollege.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LibraryBean implements Parcelable {
    public String Book_Id;
    public String Book_title;
    public String Cover_Image;
    public String Url;
    public String book_category;



    public LibraryBean() {
    }

    /**
     * Reads the five strings in exactly the order that writeToParcel writes them. Reordering
     * either method alone would shift values into the wrong fields.
     */
    public LibraryBean(Parcel in) {
        Book_Id = in.readString();
        Book_title = in.readString();
        Cover_Image = in.readString();
        Url = in.readString();
        book_category = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single objects and arrays, such as a list
     * read back with getParcelableArrayList.
     */
    public static final Creator<LibraryBean> CREATOR = new Creator<LibraryBean>() {
        @Override
        public LibraryBean createFromParcel(Parcel in) {
            return new LibraryBean(in);
        }

        @Override
        public LibraryBean[] newArray(int size) {
            return new LibraryBean[size];
        }
    };

    public String getBook_category() {
        return book_category;
    }

    public void setBook_category(String book_category) {
        this.book_category = book_category;
    }

    public String getBook_Id() {
        return Book_Id;
    }

    public void setBook_Id(String book_Id) {
        Book_Id = book_Id;
    }

    public String getBook_title() {
        return Book_title;
    }

    public void setBook_title(String book_title) {
        Book_title = book_title;
    }

    public String getCover_Image() {
        return Cover_Image;
    }

    public void setCover_Image(String cover_Image) {
        Cover_Image = cover_Image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field for field, and null
        // strings are written and read back as null.
        dest.writeString(Book_Id);
        dest.writeString(Book_title);
        dest.writeString(Cover_Image);
        dest.writeString(Url);
        dest.writeString(book_category);
    }
}
