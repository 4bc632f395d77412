/*
 * Keeps the app's local SQLite store: SQLiteOpenHelper runs onCreate to build the tables, and the
 * other methods insert, read and delete posts, saved contacts, news sources and magazines. Each
 * data method gets its own handle through getWritableDatabase or getReadableDatabase, so a caller
 * only has to construct the helper with a Context. Rows go in from raw strings or bean objects and
 * come back as bean lists or strings, read column by column by name. The contact calls share one
 * table and treat the mobile number as the duplicate key; the post, news and magazine calls each
 * touch only their own table.
 */
package com.ixdatix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixdatix.bean.MagazineBean;
import com.ixdatix.bean.NewsBean;
import com.ixdatix.bean.SDPBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataHelper extends SQLiteOpenHelper
{

    /**
     * Used only by the row-count log in selectPost.
     */
    private String TAG = "Sqlite";
    /**
     * The create statements for news and magazines spell these names out as literals, so renaming
     * either constant also needs the matching CREATE TABLE text changed.
     */
    private static final String TBL_NEWS = "tbl_news";
    private static final String TBL_MAGAZINE = "tbl_magazine";
    private static final String TBL_MY_CONTACTS = "tbl_my_contacts";

    public static final String DATABASE_NAME = "SOFT_SDP_HNScommunicator.db";
    /**
     * SQLiteOpenHelper runs onCreate only when the database file does not exist yet; raising this
     * number sends existing installs to onUpgrade instead.
     */
    private static final int DATABASE_VERSION = 1;

    private Context context;
    public DataHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs once, when the file is first created. The first four statements use IF NOT EXISTS and
     * the last three do not, so running the last three against a database that already holds those
     * tables would throw.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS contact_list (con_id INTEGER PRIMARY KEY AUTOINCREMENT, con_name TEXT,con_no TEXT)");
        // post_list has no key, so the same post_id can be stored more than once, and deletePost
        // then removes every copy.
        db.execSQL("CREATE TABLE IF NOT EXISTS post_list (post_id TEXT,title TEXT,desc TEXT ,type TEXT ,total_like TEXT,total_comment TEXT,last_comment TEXT,last_cooment_user TEXT,image TEXT,like TEXT ,post_by TEXT ,post_by1 TEXT ,post_date TEXT ,filelist TEXT,file_count TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS image_list (image TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS exam_test_que (exam_test_id INTEGER  ,que_id TEXT,que TEXT,image TEXT ,type TEXT,ans_a TEXT,ans_b TEXT ,ans_c TEXT,ans_d TEXT,right_ans TEXT,sright_ans TEXT,right_ans_mk TEXT,exam_test_status INTEGER DEFAULT 0,exam_test_skip INTEGER DEFAULT 0,exam_test_flag INTEGER DEFAULT 0)");

        // k_id is the generated key; id is a separate TEXT value that getLastContacts orders as a
        // number.
        db.execSQL("CREATE TABLE "+TBL_MY_CONTACTS+"(k_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,f_name TEXT,mobile_no TEXT )");
        // news_logo is INTEGER and is read back with getInt; insertNews never sets news_status, so
        // that column stays NULL.
        db.execSQL("create table tbl_news ( news_id INTEGER PRIMARY KEY AUTOINCREMENT , news_name VARCHAR , news_logo INTEGER , news_url VARCHAR, news_edition VARCHAR , news_status VARCHAR);");
        db.execSQL("create table tbl_magazine ( magz_id INTEGER PRIMARY KEY AUTOINCREMENT , magz_name VARCHAR , magz_logo INTEGER , magz_url VARCHAR, magz_edition VARCHAR , magz_status VARCHAR);");
    }

    /**
     * Stores one post from the given strings, all kept as TEXT, with no check for an existing
     * post_id.
     */
    public boolean insertPost(String post_id, String title,String desc,String type,String post_by,String post_by1,String post_date,String total_like,String total_comment, String last_comment,String last_cooment_user, String image,String like,String filelist, String file_count)
    {
        boolean isSucess = true;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("post_id",post_id);
        cv.put("title",title);
        cv.put("desc",desc);
        cv.put("type",type);
        cv.put("post_by",post_by);
        cv.put("post_by1",post_by1);
        cv.put("post_date",post_date);
        cv.put("total_like",total_like);
        cv.put("total_comment",total_comment);
        cv.put("last_comment",last_comment);
        cv.put("last_cooment_user",last_cooment_user);
        cv.put("image",image);
        cv.put("like",like);
        cv.put("filelist",filelist);
        cv.put("file_count",file_count);

        // insert returns the new rowid, or -1 when SQLite rejects the row; it reports the failure
        // this way rather than throwing, so -1 is the only failure signal here.
        long isInsert = db.insert("post_list", null, cv);
        if (isInsert == -1) {
            isSucess = false;
        } else {
            isSucess = true;
        }
        return isSucess;
    }

    /**
     * Reads every post into a bean, highest numeric post_id first. Each bean gets both the raw
     * filelist string and a list split from it.
     */
    public List<SDPBean> selectPost()
    {
        List<SDPBean> dataList = new ArrayList<SDPBean>();

        SQLiteDatabase db = this.getWritableDatabase();
        // post_id is TEXT, so it is sorted as a number: in descending order "10" comes before "9".
        String query = "Select *from post_list order by CAST(post_id AS INTEGER) desc";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.moveToFirst())
        {
            do
            {
                SDPBean bean = new SDPBean();
                bean.setPost_id(cursor.getString(cursor.getColumnIndex("post_id")));
                bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                bean.setType(cursor.getString(cursor.getColumnIndex("type")));
                bean.setPost_by(cursor.getString(cursor.getColumnIndex("post_by")));
                bean.setPost_by1(cursor.getString(cursor.getColumnIndex("post_by1")));
                bean.setPost_date(cursor.getString(cursor.getColumnIndex("post_date")));
                bean.setTotal_like(cursor.getString(cursor.getColumnIndex("total_like")));
                bean.setLike(cursor.getString(cursor.getColumnIndex("like")));
                bean.setTotal_comment(cursor.getString(cursor.getColumnIndex("total_comment")));
                bean.setLast_comment(cursor.getString(cursor.getColumnIndex("last_comment")));
                bean.setLast_cooment_user(cursor.getString(cursor.getColumnIndex("last_cooment_user")));
                bean.setFile_count(cursor.getString(cursor.getColumnIndex("file_count")));
                bean.setFile_list(cursor.getString(cursor.getColumnIndex("filelist")));
                bean.setImage(cursor.getString(cursor.getColumnIndex("image")));
                // "a,b" splits into two entries, while an empty filelist gives a one-element list
                // holding an empty string, not an empty list.
                bean.setFileList(Arrays.asList(cursor.getString(cursor.getColumnIndex("filelist")).split(",")));
                dataList.add(bean);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        Log.e(TAG, "---" + dataList.size());
        return dataList;
    }

    /**
     * Returns how many rows matched postId and were removed; 0 means none matched.
     */
    public int deletePost(String postId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("post_list","post_id=?", new String[] {
                postId });
    }

    //delete all posts
    public int deletePostAll()
    {
        // A null where clause removes every row, and the returned count is the number of posts
        // deleted.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("post_list",null,null);
    }

    /**
     * Inserts only when no row already has this mobile number, so repeated calls with the same
     * number keep a single row. checkContact closes its handle before returning, so a fresh one is
     * fetched for the insert. The insert result is not checked.
     */
    public void addMyContact(String id,String f_name,String mobile_no)
    {

        if(checkContact(mobile_no)<=0)
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("f_name", f_name);
            values.put("mobile_no", mobile_no);
            db.insert(TBL_MY_CONTACTS, null, values);
            db.close();
        }

    }

    /**
     * Counts rows with exactly this mobile number by running the query and reading the cursor's
     * row count. String.valueOf turns a null argument into the text "null", and that text is what
     * gets matched.
     */
    public int checkContact(String mobile_no)
    {
        String countQuery = "SELECT  * FROM " + TBL_MY_CONTACTS +" where mobile_no = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(mobile_no) });
        int cnt_id =cursor.getCount();
        cursor.close();
        db.close();
        return cnt_id;
    }

    /**
     * Returns the number of contacts removed; nothing else in the database is touched.
     */
    public int deleteContactAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TBL_MY_CONTACTS,null,null);
    }

    /**
     * Ordering casts f_name to REAL, and SQLite casts text that does not start with a number to 0,
     * so such names tie and keep no set order among themselves.
     */
    @SuppressWarnings("unused")
    public ArrayList<String> getMyContacts()
    {
        ArrayList<String> wordList;
        wordList = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " ORDER BY CAST(f_name AS REAL)";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding each distinct number to list
        if (cursor.moveToFirst())
        {
            do
            {
                // contains is a linear scan of the list, so n rows take up to n comparisons each;
                // rows with numbers A, B, A give [A, B], keeping the first place each number
                // appeared.
                if(!wordList.contains(cursor.getString(cursor.getColumnIndex("mobile_no"))))
                {
                    wordList.add(cursor.getString(cursor.getColumnIndex("mobile_no")));
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return wordList;
    }


    /**
     * Returns the id column, not the generated k_id.
     */
    public String getLastContacts()
    {
        String lastContact = "";
        // id is TEXT, so it is sorted as a number: "10" sorts after "9" and is taken as the last
        // one. moveToLast leaves one row, so the loop runs once. An empty table returns "".
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " order by CAST(id AS INTEGER)";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToLast())
        {
            do
            {
                lastContact = cursor.getString(cursor.getColumnIndex("id"));

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return lastContact;
    }

    /**
     * Adds one row per bean in list order, each with a new news_id, so inserting the same list
     * twice stores each source twice. An empty list inserts nothing but still opens and closes the
     * database.
     */
    public void insertNews(ArrayList<NewsBean> list) {

        SQLiteDatabase db = getReadableDatabase();

        for(int i = 0; i<list.size(); i++) {
            ContentValues values = new ContentValues();
            NewsBean p = list.get(i);

            values.put("news_name", p.getNews_name());
            values.put("news_logo", p.getNews_logo());
            values.put("news_url", p.getNews_url());
            values.put("news_edition", p.getNews_edition());

            db.insert(TBL_NEWS, null, values);
        }
        db.close();
    }

    /**
     * Same column mapping as the list version, for one bean; news_id comes from AUTOINCREMENT.
     */
    public void insertNews(NewsBean p) {

        SQLiteDatabase db = getReadableDatabase();

            ContentValues values = new ContentValues();

            values.put("news_name", p.getNews_name());
            values.put("news_logo", p.getNews_logo());
            values.put("news_url", p.getNews_url());
            values.put("news_edition", p.getNews_edition());

            db.insert(TBL_NEWS, null, values);

        db.close();
    }

    /**
     * The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
     * news_status is not copied onto the bean, and unlike the contact methods this one leaves the
     * database open.
     */
    public ArrayList<NewsBean> selectNews()
    {
        ArrayList<NewsBean> dataList = new ArrayList<NewsBean>();

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM "+TBL_NEWS+"";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.moveToFirst())
        {
            do
            {
                NewsBean newsBean  = new NewsBean();
                newsBean.setNews_id(cursor.getInt(cursor.getColumnIndex("news_id")));
                newsBean.setNews_name(cursor.getString(cursor.getColumnIndex("news_name")));
                newsBean.setNews_logo(cursor.getInt(cursor.getColumnIndex("news_logo")));
                newsBean.setNews_url(cursor.getString(cursor.getColumnIndex("news_url")));
                newsBean.setNews_edition(cursor.getString(cursor.getColumnIndex("news_edition")));

                dataList.add(newsBean);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }


    /**
     * Mirrors insertNews for the magazine table, column for column with the magz_ prefix;
     * magz_status is not set.
     */
    public void insertMagazine(ArrayList<MagazineBean> list) {

        SQLiteDatabase db = getReadableDatabase();

        for(int i = 0; i<list.size(); i++) {
            ContentValues values = new ContentValues();
            MagazineBean p = list.get(i);

            values.put("magz_name", p.getMagz_name());
            values.put("magz_logo", p.getMagz_logo());
            values.put("magz_url", p.getMagz_url());
            values.put("magz_edition", p.getMagz_edition());

            db.insert(TBL_MAGAZINE, null, values);
        }
        db.close();
    }

    /**
     * Mirrors selectNews: every magazine row in SQLite's own order, with magz_status not copied.
     */
    public ArrayList<MagazineBean> selectMagazine()
    {
        ArrayList<MagazineBean> dataList = new ArrayList<MagazineBean>();

        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM "+TBL_MAGAZINE+"";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.moveToFirst())
        {
            do
            {
                MagazineBean magazineBean  = new MagazineBean();
                magazineBean.setMagz_id(cursor.getInt(cursor.getColumnIndex("magz_id")));
                magazineBean.setMagz_name(cursor.getString(cursor.getColumnIndex("magz_name")));
                magazineBean.setMagz_logo(cursor.getInt(cursor.getColumnIndex("magz_logo")));
                magazineBean.setMagz_url(cursor.getString(cursor.getColumnIndex("magz_url")));
                magazineBean.setMagz_edition(cursor.getString(cursor.getColumnIndex("magz_edition")));

                dataList.add(magazineBean);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    /**
     * Single-bean form of insertMagazine, with the same column mapping.
     */
    public void insertMagazine(MagazineBean p) {

        SQLiteDatabase db = getReadableDatabase();

        ContentValues values = new ContentValues();

        values.put("magz_name", p.getMagz_name());
        values.put("magz_logo", p.getMagz_logo());
        values.put("magz_url", p.getMagz_url());
        values.put("magz_edition", p.getMagz_edition());

        db.insert(TBL_MAGAZINE, null, values);

        db.close();
    }

    /**
     * Called only when DATABASE_VERSION is above the version stored in the file; with this body
     * empty, such an upgrade leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
    {
    }
}
