/*
 * Lists study videos for an admin and lets the user add or edit one YouTube video entry tied to a
 * stream, semester and subject. Each server call is a SOAP request run inside an AsyncTask; the
 * JSON reply is parsed with Gson into beans that fill vdList and MainList, and updateData then
 * builds the adapter over vdList. More rows are fetched by the adapter's load-more callback, which
 * sends the id of the last row received. One form panel, lnrFeed, serves both the add path (ivAdd)
 * and the edit path (editDate); e_status chooses between insert and update, and the spinner
 * listeners keep st_id, sem_id and sub_id in fields that those tasks read. After a successful
 * save, the receiver registered in onResume reloads the first page.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.DipSpinnerAdapter;
import com.ixdatix.adapter.DipSpinnerAdapterSub;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.adapter.SubAdapterVideo;
import com.ixdatix.adapter.VideoStudytubeAdapterAdmin;
import com.ixdatix.bean.StreamBean;
import com.ixdatix.bean.StudyBean;
import com.ixdatix.bean.StudySubBean;
import com.ixdatix.preference.LoginPreference;
import com.ixdatix.preference.UserPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class StudyVideoActivity extends AppCompatActivity {

    private ImageView ivBack, ivLogo, icIcon, ivClear, ivSearch, ivHome, ivCategory,ivAdd,ivProcess;
    private RecyclerView rvCategory, rvVideos;
    private Toolbar toolbar;
    private VideoStudytubeAdapterAdmin videoAdapter;
    /**
     * vdList is the list the video adapter is built on; MainList gets the same beans appended
     * alongside it and is cleared with it on a full reload.
     */
    private ArrayList<StudyBean> vdList, MainList;
    private LinearLayout cvLike, lnrBack, lrOpen,lnrFeed;
    private EditText etSearch,etTitel,etLink,etFeed;
    private Activity activity;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private TextView tvTitle,tvOk,tvCancel;
    private AlertDialog categoryDialog;
    private FrameLayout frmCategory, frmCurrent;
    private SubAdapterVideo categoryAdapterVideo;
    /**
     * LastId holds the video_id of the last row received and is sent as last_id by load-more.
     * CLastId is set by filterData and passed as the second load-more argument.
     */
    private String LastId,CLastId="0",cat_id,cid,dd;
    private TextView tvToolbarTitle;
    /**
     * True while a delayed load-more request is pending or running, so further scrolling cannot
     * queue a second one.
     */
    private boolean setRefresh = false;
    /**
     * Holds the length of the last appended page, 0 after a full reload, or the whole list size
     * once the server reports no more rows; load-more stays idle while it equals vdList.size().
     */
    private int prevLoaded = 0;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private ArrayList<StudySubBean> catList;
    private ProgressBar pvProcess;
    private DipSpinnerAdapterSub adapter3;
    private DipSpinnerAdapter adapter,adapter1;
    /**
     * part1 to part4 are the four "~"-separated fields of the stored study video setting: part1
     * "true" shows the add button and part4 "true" allows video lists to load. e_status is "add"
     * or "edit" and decides which task tvOk starts. sub_id stays "0" until a subject is picked.
     */
    private String part1,part2,part3,part4,st_id,sem_id,e_cid,e_status="add",sub_id="0";
    /**
     * streamList and categories back the stream and semester spinners; each holds a placeholder
     * with id "0" at index 0.
     */
    private ArrayList<StreamBean> streamList,categories;
    private UserPreference userPreference;
    private Spinner spStream,spSem,spSub;
    private Calendar c;
    private SimpleDateFormat df;
    private int vco=0;
    /**
     * Id of the video being edited; editDate sets it and UpdateVideList sends it as video_id.
     */
    private String e_vid;

    /**
     * Registers the refresh receiver and rebuilds the video adapter each time the screen comes to
     * the front. onPause removes the receiver, so the two calls must stay paired: unregistering a
     * receiver that was never registered throws.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        // updateData builds a new adapter over the current vdList, so rows loaded before a pause
        // show again without a network call.
        updateData();
    }

    /**
     * Builds a fresh filter and receiver on every call and stores them in fields, so onPause
     * unregisters exactly the instance this call registered. The receiver acts only on this action
     * when its "flag" extra is true, the same action string and true value that InsertVideList and
     * UpdateVideList hand to Webservice.updateLoader after a successful save. It then repeats the
     * connection and permission checks before reloading the first page.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
                    Boolean flag = intent.getBooleanExtra("flag",false);
                    if (flag){
                        if (connectionDetector.isConnectingToInternet()) {
                            // Reloading is gated on part4 here just as in initComponents, because
                            // the add button depends on part1 alone.
                            if (part4.equals("true")) {
                                new AsyncVideList().execute("0");
                            }else {
                                Toast.makeText(activity, "You're Not Eligible To View Video ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the receiver removed here, refresh broadcasts sent while the screen is in the
        // background trigger no reload.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * activity must be assigned before initVariables, because UserPreference is built with it.
     * initVariables must run before initComponents, which reads userPreference and fills the
     * lists. setListeners runs last because it needs the views that initComponents finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_video);
        activity = StudyVideoActivity.this;
        initVariables();
        initComponents();
        setListeners();
    }

    /**
     * With the form panel open, Back only collapses it and returns the mode to "add". The typed
     * text and the spinner choices are kept, unlike tvCancel, which clears them. With the panel
     * closed, the screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (lnrFeed.getVisibility() == View.VISIBLE){
            // Scales the height from 1 to 0 around the view's bottom-right corner over 300 ms, so
            // the panel shrinks toward its bottom edge before it is hidden. tvCancel and tvOk
            // close the panel with the same animation.
            ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scale.setDuration(300);
            lnrFeed.startAnimation(scale);
            lnrFeed.setVisibility(View.GONE);
            e_status = "add";
        }else {
        finish();
    }
    }

    /**
     * Fills the form for an existing video: the first three arguments go into the title, link and
     * description fields in that order. cat_id is stored twice, in e_cid so the subject load can
     * preselect it and in sub_id so tvOk's validation passes without a new pick. type becomes
     * e_status; with "edit", tvOk runs UpdateVideList.
     */
    public void editDate(String shedule,
                         String desc,
                         String time, String cat_id, String sem_id, String st_id, String id, String type) {

        etTitel.setText(shedule);
        etLink.setText(desc);
        etFeed.setText(time);
        e_cid = cat_id;
        e_vid = id;
        this.sem_id = sem_id;
        sub_id = cat_id;
        this.st_id = st_id;
        e_status = type;

        // The reverse of the close animation: the height grows from 0 to 1 around the bottom-right
        // corner over 300 ms.
        ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scale.setDuration(300);
        lnrFeed.startAnimation(scale);
        vco =0;
        lnrFeed.setVisibility(View.VISIBLE);
        StreamBean bean = new StreamBean() ,bean1 = new StreamBean();
        StudySubBean bean2 = new StudySubBean();
        int check =0, check1 =0;
        // Finds the stream spinner index whose id equals st_id. The last match wins, and index 0,
        // the placeholder, is kept when nothing matches. Example: ids "0", "3", "5" with st_id "5"
        // give check 2.
        for (int i = 0; i <streamList.size() ; i++) {
            if (streamList.get(i).getStreem_id().equals(st_id)){
                check = i;
            }
        }
        // Same search over the fixed semester list, where ids "0" to "8" sit at matching indexes,
        // so sem_id "4" gives check1 4.
        for (int i = 0; i <categories.size() ; i++) {
            if (categories.get(i).getStreem_id().equals(sem_id)){
                check1 = i;
            }
        }
        // Loads the subjects for the given stream and semester; because e_status is now "edit",
        // its onPostExecute selects the row whose sub_id equals e_cid.
        new AsyncCatList().execute(st_id,sem_id);
        // st_id already holds the new stream id, so when the stream listener fires it sees no
        // change and does not reset the semester and subject. Setting the semester can fire its
        // listener too, which for an index above 0 starts a further subject load with the same
        // ids.
        spStream.setSelection(check);
        spSem.setSelection(check1);
    }

    /**
     * All lists start empty here; later code only clears and appends to them, so the adapters
     * built later wrap these same instances.
     */
    private void initVariables() {
        streamList = new ArrayList<>();
        categories = new ArrayList<>();
        catList = new ArrayList<>();
        vdList = new ArrayList<>();
        MainList = new ArrayList<>();
        userPreference = new UserPreference(activity);
    }

    private void initComponents() {
        tvOk = findViewById(R.id.tvOk);
        etTitel = findViewById(R.id.etTitel);
        etLink = findViewById(R.id.etLink);
        etFeed = findViewById(R.id.etFeed);
        tvCancel = findViewById(R.id.tvCancel);
        ivAdd = findViewById(R.id.ivAdd);
        pvProcess = findViewById(R.id.pvProcess);
        ivProcess = findViewById(R.id.ivProcess);
        lnrFeed = findViewById(R.id.lnrFeed);
        rvVideos = findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        initToolbar();
        // The stored setting must contain at least four "~"-separated parts; with fewer, the
        // indexing below throws and onCreate fails. Example: "true~x~y~true" shows the add button
        // and allows videos to load.
        String abc = userPreference.getStudy_video_master();
        String [] parts= abc.split("~");
        part1 = parts[0];
        part2 = parts[1];
        part3 = parts[2];
        part4 = parts[3];

        if (part1.equals("true")){
            ivAdd.setVisibility(View.VISIBLE);
        }else {
            ivAdd.setVisibility(View.GONE);
        }
        // The first video page and the stream list load only when the device is online and part4
        // is "true"; otherwise the stream spinner gets no adapter.
        if (connectionDetector.isConnectingToInternet()) {
            if (part4.equals("true")) {
                new AsyncVideList().execute("0");
                loadStream streams = new loadStream();
                streams.execute();
            }else {
                Toast.makeText(activity, "You're Not Eligible To View Video ", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
        // The semester list is fixed: index 0 is the "0" placeholder, and indexes 1 to 8 carry ids
        // equal to their labels, which editDate's index search relies on. The tasks above were
        // started first, but their onPostExecute runs later on this same main thread, so this
        // order does not affect them.
        categories.clear();
        categories.add(new StreamBean("0","Select Semester"));
        categories.add(new StreamBean("1","1"));
        categories.add(new StreamBean("2","2"));
        categories.add(new StreamBean("3","3"));
        categories.add(new StreamBean("4","4"));
        categories.add(new StreamBean("5","5"));
        categories.add(new StreamBean("6","6"));
        categories.add(new StreamBean("7","7"));
        categories.add(new StreamBean("8","8"));
        adapter1 = new DipSpinnerAdapter(activity, android.R.layout.simple_spinner_item, categories);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSem.setAdapter(adapter1);
    }

    /**
     * Finds the three form spinners along with the toolbar views, so it must run before
     * initComponents sets the semester adapter. The back and category icons are hidden, and the
     * title reads "StudyTube".
     */
    private void initToolbar() {
        spSub = findViewById(R.id.spSub);
        spSem = findViewById(R.id.spSem);
        spStream = findViewById(R.id.spStream);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivHome = toolbar.findViewById(R.id.ivHome);
        ivSearch = toolbar.findViewById(R.id.ivSearch);
        ivBack = toolbar.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.GONE);
        ivLogo = toolbar.findViewById(R.id.ivLogo);
        icIcon = toolbar.findViewById(R.id.icIcon);
        etSearch = toolbar.findViewById(R.id.etSearch);
        lrOpen = findViewById(R.id.lrOpen);
        ivCategory = toolbar.findViewById(R.id.ivCategory);
        ivCategory.setVisibility(View.GONE);
        ivClear = toolbar.findViewById(R.id.ivClear);
        tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("StudyTube");
    }

    private void setListeners() {
        ImageView ivYoutube = findViewById(R.id.ivYoutube);
        ivYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the YouTube home page with an ACTION_VIEW intent, which Android hands to a
                // browser or app that can show it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com"));
                startActivity(browserIntent);
            }
        });
        // Cancel clears the three text fields, returns to "add" mode, collapses the panel, resets
        // all three spinners to their placeholders and hides the subject spinner. For each spinner
        // whose selection actually changes, its listener sets st_id, sem_id or sub_id back to "0".
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etFeed.setText("");
                etLink.setText("");
                etTitel.setText("");
                e_status = "add";
                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
                scale.setDuration(300);
                lnrFeed.startAnimation(scale);
                lnrFeed.setVisibility(View.GONE);
                spStream.setSelection(0);
                spSem.setSelection(0);
                spSub.setSelection(0);
                spSub.setVisibility(View.GONE);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches below validate the same way and differ only in the task they start
                // and one error message; the link is reduced to its video id first, so both
                // branches can check the id's length.
                String titelet = etTitel.getText().toString();
                String linket = etLink.getText().toString();
                String decet = etFeed.getText().toString();
                String videoId = getYoutubeVideoIdFromUrl(linket);
                if (e_status.equals("edit")){
                    // Only the first missing choice is reported, checked in the order semester,
                    // stream, subject; with st_id and sem_id both "0", only "Select Semester"
                    // shows.
                    if (sem_id.equals("0")||st_id.equals("0")||sub_id.equals("0")){
                        if (sem_id.equals("0")){
                            Toast.makeText(activity, "Select Semester", Toast.LENGTH_SHORT).show();
                        }
                        else if (st_id.equals("0")){
                            Toast.makeText(activity, "Select Stream", Toast.LENGTH_SHORT).show();
                        }else if (sub_id.equals("0")){
                            Toast.makeText(activity, "Select Subject", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // A link passes only when getYoutubeVideoIdFromUrl returns exactly 11
                        // characters; an unmatched link returns "0" and fails.
                        if (!titelet.isEmpty()&&!linket.isEmpty()&&videoId.length()==11){
                            if (connectionDetector.isConnectingToInternet()) {
                                // The form is cleared and closed right after the task starts, not
                                // after the server answers; the task's toast reports the outcome.
                                // UpdateVideList reads the video id from the e_vid field rather
                                // than from this fourth argument.
                                new UpdateVideList().execute(titelet,linket,decet,e_vid);
                                etTitel.setText("");
                                etLink.setText("");
                                etFeed.setText("");
                                e_status = "add";
                                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
                                scale.setDuration(300);
                                lnrFeed.startAnimation(scale);
                                lnrFeed.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // Title and link errors are set independently, so both can show at
                            // once; the link field gets either the empty message or the invalid
                            // message, never both.
                            if (titelet.isEmpty()){
                                etTitel.setError("Enetr Title");
                            }
                            if (linket.isEmpty()){
                                etLink.setError("Enetr Link");
                            }else if (videoId.length()!=11){
                                etLink.setError("Enetr valid Youtube Video");
                            }
                        }
                    }
                }else {
                    if (sem_id.equals("0")||st_id.equals("0")||sub_id.equals("0")){
                        if (sem_id.equals("0")){
                            Toast.makeText(activity, "Select Semester", Toast.LENGTH_SHORT).show();
                        }
                        else if (st_id.equals("0")){
                            Toast.makeText(activity, "Select Stream", Toast.LENGTH_SHORT).show();
                        }else if (sub_id.equals("0")){
                            Toast.makeText(activity, "Select Subject", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        if (!titelet.isEmpty()&&!linket.isEmpty()&&videoId.length()==11){
                            if (connectionDetector.isConnectingToInternet()) {
                                // Stream, semester and subject are not passed as arguments; the
                                // task reads st_id, sem_id and sub_id from the fields in the
                                // background.
                                new InsertVideList().execute(titelet,linket,decet);
                                etTitel.setText("");
                                etLink.setText("");
                                etFeed.setText("");
                                ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
                                scale.setDuration(300);
                                lnrFeed.startAnimation(scale);
                                lnrFeed.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (titelet.isEmpty()){
                                etTitel.setError("Enetr Title");
                            }
                            if (linket.isEmpty()){
                                etLink.setError("Enetr Youtube Video Link");
                            }else if (videoId.length()!=11){
                                etLink.setError("Enetr valid Youtube Video");
                            }
                        }
                    }
                }
            }
        });
        // e_status is not set here. tvCancel, onBackPressed and a passing edit save each set it
        // back to "add" when they close the panel.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
                scale.setDuration(300);
                lnrFeed.startAnimation(scale);
                vco =0;
                lnrFeed.setVisibility(View.VISIBLE);
            }
        });
        spStream.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean orderBean = streamList.get(i);
                // The comparison must run before st_id is overwritten. Index 0 sets st_id to "0",
                // which makes tvOk ask for a stream.
                boolean streamChanged = !orderBean.getStreem_id().equals(st_id);
                st_id = orderBean.getStreem_id();
                // Picking a different real stream resets semester and subject, so a subject list
                // from another stream cannot stay selected.
                if (i>0 && streamChanged){
                    spSem.setSelection(0);
                    spSub.setSelection(0);
                    spSub.setVisibility(View.GONE);
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spSem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean orderBean = categories.get(i);
                sem_id = orderBean.getStreem_id();
                // Choosing a real semester loads subjects for the current st_id and this semester.
                // Index 0 sets sem_id to "0" but leaves the subject spinner as it is.
                if (i>0){
                    new AsyncCatList().execute(st_id,sem_id);
                }
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spSub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StudySubBean orderBean = catList.get(i);
                // Index 0 of catList is the placeholder, so picking it returns sub_id to "0" and
                // tvOk then asks for a subject.
                sub_id = orderBean.getSub_id();
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the search row and hides the search icon; ivClear does the reverse.
                lrOpen.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.GONE);
            }
        });
        ivCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryDialog();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the text watcher with an empty string, which rebuilds
                // the adapter through updateData before the search row is hidden.
                etSearch.setText("");
                lrOpen.setVisibility(View.GONE);
                ivSearch.setVisibility(View.VISIBLE);
            }
        });
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home reloads the first page under the same connection and part4 checks as the
                // initial load.
                if (connectionDetector.isConnectingToInternet()) {
                    if (part4.equals("true")) {
                        new AsyncVideList().execute("0");
                    }else {
                        Toast.makeText(activity, "You're Not Eligible To View Video ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text
                if (cs.length() > 0) {
                    // Non-empty text is filtered by the adapter's own filter. videoAdapter already
                    // exists by then, because onResume runs updateData before the user can type.
                    videoAdapter.getFilter().filter(cs);
                } else {
                    // Emptying the text rebuilds the adapter over vdList through updateData
                    // instead of filtering by an empty string.
                    updateData();
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * Short youtu.be links return what follows the last slash, up to any '?', '&' or '#'. Other links
     * return the text after "watch?v=", "/videos/" or "embed/" up to the first '#', '&' or '?'.
     * Example: ".../watch?v=ABCDEFGHIJK&t=30" gives "ABCDEFGHIJK", 11 characters.
     */
    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            // A youtu.be link ending in '/' yields an empty string here, which fails the callers'
            // 11-character check.
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }
        // The lookbehind keeps the markers out of the match, and [^#&?]* can match nothing, so
        // "watch?v=&x" yields an empty id. Only the first match is used.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        // "0" is one character long, so it fails the 11-character check in tvOk as well.
        return "0"; //invalid youtube url

    }
    /**
     * Clears the shown rows, stores catId in CLastId for later load-more calls, and starts a
     * first-page fetch. When offline, the rows stay cleared and only a toast appears.
     */
    public void filterData(String catId) {
        vdList.clear();
        CLastId = catId;
        if (connectionDetector.isConnectingToInternet()) {
            AsyncVideList videListMore = new AsyncVideList();
            videListMore.execute(CLastId);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new dialog is inflated on every call and kept in categoryDialog so the back row's listener
     * can cancel it. Its list shows categoryAdapterVideo in a single column.
     */
    private void openCategoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = getLayoutInflater().inflate(R.layout.custom_vcategory, null);
        builder.setView(v);
        categoryDialog = builder.create();
        LinearLayout lnrBack = v.findViewById(R.id.lnrBack);
        TextView tvName = v.findViewById(R.id.tvName);
        RecyclerView rcVcat = v.findViewById(R.id.rcVcat);
        rcVcat.setLayoutManager(new GridLayoutManager(activity, 1));
        rcVcat.setItemAnimator(new DefaultItemAnimator());
        rcVcat.setAdapter(categoryAdapterVideo);
        categoryDialog.show();
        tvName.setText("Subject List");
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDialog.cancel();
            }
        });
    }

    /**
     * Replaces the adapter on every call, so the new adapter's state starts fresh, and reattaches
     * the load-more listener to it.
     */
    public void updateData() {
        videoAdapter = new VideoStudytubeAdapterAdmin(rvVideos, activity, vdList);
        rvVideos.setAdapter(videoAdapter);
        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more runs only once the list holds at least five rows. setRefresh allows a
                // single delayed request at a time, and AsyncVideListMore.onPostExecute, or the
                // offline branch below, clears it.
                if (vdList.size() >= 5) {
                    if (!setRefresh) {
                        // Example: with 10 rows after a full reload, prevLoaded is 0, so a request
                        // is scheduled. Once the server reports no more rows, prevLoaded becomes
                        // vdList.size(), and further scrolls do nothing until a full reload resets
                        // it.
                        if (prevLoaded != vdList.size()) {
                            setRefresh = true;
                            Handler handler = new Handler();
                            // The request starts 5000 ms after the scroll and sends LastId as
                            // last_id and CLastId as the second argument.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (connectionDetector.isConnectingToInternet()) {
                                        AsyncVideListMore videListMore = new AsyncVideListMore();
                                        videListMore.execute(LastId, CLastId);
                                    } else {
                                        setRefresh = false;
                                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Calls the subject-list method over SOAP 1.1 with .NET encoding, passing the token, streem_id
     * and sem. Network and XML errors are printed and leave no response. A missing response, or
     * one that is not a SoapPrimitive, is caught and gives null, so callers must handle a null
     * result. It is called only from AsyncCatList.doInBackground, off the main thread.
     */
    private String loadEventView(String streamd,String semId) {
        SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStreemAndSemWiseSubject);
        PropertyInfo unameProp = new PropertyInfo();
        unameProp.setName("token");
        unameProp.setValue(Webservice.Token);
        unameProp.setType(String.class);
        Request.addProperty(unameProp);
        PropertyInfo unameProp1 = new PropertyInfo();
        unameProp1.setName("streem_id");
        unameProp1.setValue(streamd);
        unameProp1.setType(String.class);
        Request.addProperty(unameProp1);
        PropertyInfo unameProp2 = new PropertyInfo();
        unameProp2.setName("sem");
        unameProp2.setValue(semId);
        unameProp2.setType(String.class);
        Request.addProperty(unameProp2);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        try {
            androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayStreemAndSemWiseSubject, envelope);
            androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive resultString = null;
        try {
            resultString = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonString = null;
        if (resultString != null) {
            jsonString = resultString.toString();
        }
        // The transport is reset and its connection closed whether or not the call succeeded.
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Same request pattern against the admin video list. last_id and sub_id are always sent as
     * "0", and user_id is the logged-in employee id from LoginPreference; the error handling and
     * null result match loadEventView.
     */
    private String loadVideoView(String lastRecord) {
        SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStudyVideoForAdmin);
        PropertyInfo unameProp = new PropertyInfo();
        unameProp.setName("token");
        unameProp.setValue(Webservice.Token);
        unameProp.setType(String.class);
        Request.addProperty(unameProp);
        PropertyInfo unameProp1 = new PropertyInfo();
        unameProp1.setName("last_id");
        unameProp1.setValue("0");
        unameProp1.setType(String.class);
        Request.addProperty(unameProp1);
        PropertyInfo unameProp2 = new PropertyInfo();
        unameProp2.setName("sub_id");
        unameProp2.setValue("0");
        unameProp2.setType(String.class);
        Request.addProperty(unameProp2);
        PropertyInfo unameProp3 = new PropertyInfo();
        unameProp3.setName("user_id");
        unameProp3.setValue(loginPreference.getEmp_id());
        unameProp3.setType(String.class);
        Request.addProperty(unameProp3);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        try {
            androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayStudyVideoForAdmin, envelope);
            androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive resultString = null;
        try {
            resultString = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonString = null;
        if (resultString != null) {
            jsonString = resultString.toString();
        }
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Same call as loadVideoView, except that last_id carries last, the id of the final row
     * already shown. sub_id is still sent as "0".
     */
    private String loadVideoViewMore(String last,String sub_id ) {
        SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStudyVideoForAdmin);
        PropertyInfo unameProp = new PropertyInfo();
        unameProp.setName("token");
        unameProp.setValue(Webservice.Token);
        unameProp.setType(String.class);
        Request.addProperty(unameProp);
        PropertyInfo unameProp1 = new PropertyInfo();
        unameProp1.setName("last_id");
        unameProp1.setValue(last);
        unameProp1.setType(String.class);
        Request.addProperty(unameProp1);
        PropertyInfo unameProp2 = new PropertyInfo();
        unameProp2.setName("sub_id");
        unameProp2.setValue("0");
        unameProp2.setType(String.class);
        Request.addProperty(unameProp2);
        PropertyInfo unameProp3 = new PropertyInfo();
        unameProp3.setName("user_id");
        unameProp3.setValue(loginPreference.getEmp_id());
        unameProp3.setType(String.class);
        Request.addProperty(unameProp3);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        try {
            androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayStudyVideoForAdmin, envelope);
            androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive resultString = null;
        try {
            resultString = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonString = null;
        if (resultString != null) {
            jsonString = resultString.toString();
        }
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Runs loadEventView with the stream and semester ids and rebuilds the subject spinner on the
     * main thread.
     */
    private class AsyncCatList extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonString = loadEventView(params[0],params[1]);
            return jsonString;
        }

        protected void onPostExecute(String result) {
            // A null result (a failed call) or the text "[]" skips parsing and leaves the spinner
            // unchanged. A reply without "Success" or "result" throws JSONException, which is
            // printed and also leaves the spinner unchanged.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String success = jsonObj.getString("Success");
                    if (success.equals("1")) {

                        if (catList.size() > 0){
                            catList.clear();
                        }
                        JSONArray catArray = jsonObj.getJSONArray("result");
                        Gson gson = new Gson();
                        StudySubBean bean = new StudySubBean();
                        int check = 0;
                        // Index 0 is a placeholder with sub_id "0", so server rows start at index
                        // 1 and the edit match uses i + 1. Example: a match at i = 2 selects
                        // spinner row 3.
                        catList.add(new StudySubBean("0","Select Subject"));
                        for (int i = 0; i < catArray.length(); i++) {
                            String item = catArray.get(i).toString();
                            bean = gson.fromJson(item, StudySubBean.class);
                            catList.add(bean);
                            if (e_status.equals("edit")){
                                if (bean.getSub_id().equals(e_cid)){
                                    check = i +1;
                                }
                            }
                        }
                        // The placeholder keeps the list non-empty, so the spinner is shown
                        // whenever Success is "1", even when no subjects come back.
                        if (catList.size()>0){
                            spSub.setVisibility(View.VISIBLE);
                            adapter3 = new DipSpinnerAdapterSub(activity, android.R.layout.simple_spinner_item, catList);
                            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spSub.setAdapter(adapter3);
                            // In add mode check stays 0, so the placeholder is selected and the
                            // subject listener sets sub_id to "0".
                            spSub.setSelection(check);
                        }
                    }
                     else {
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                        // Any Success other than "1" hides the subject spinner and leaves no
                        // subject chosen.
                        sub_id = "0";
                        spSub.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the first page of videos, then replaces both lists and the adapter.
     */
    private class AsyncVideList extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Glide plays the raw loader animation in ivProcess; onPostExecute hides it first, so
            // it disappears on every outcome.
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
        }
        @Override
        protected String doInBackground(String... params) {
            String jsonString = loadVideoView(params[0]);
            return jsonString;
        }

        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String success = jsonObj.getString("Success");
                    if (success.equals("1")) {
                        // Only a Success of "1" clears the old rows; any other answer keeps them
                        // and shows "No data found". prevLoaded returns to 0 so load-more can run
                        // again for the new list.
                        if (vdList.size() > 0){
                            vdList.clear();
                            prevLoaded = 0;
                        }
                        if (MainList.size() > 0){
                            MainList.clear();
                        }
                        JSONArray catArray = jsonObj.getJSONArray("result");
                        Gson gson = new Gson();
                        StudyBean bean = new StudyBean();
                        for (int i = 0; i < catArray.length(); i++) {
                            String item = catArray.get(i).toString();
                            bean = gson.fromJson(item, StudyBean.class);
                            // After the loop, LastId holds the video_id of the last row, which
                            // load-more sends as last_id. An empty result array leaves LastId as
                            // it was.
                            LastId = bean.getVideo_id() ;
                            MainList.add(bean);
                            vdList.add(bean);
                        }
                        // A new adapter is built instead of notifying the old one, so the adapter
                        // and its load-more listener start fresh over the new rows.
                        updateData();
                    } else {
                        Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the rows after LastId and appends them to the existing list; it runs only from the
     * delayed load-more callback in updateData.
     */
    private class AsyncVideListMore extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // pvProcess marks load-more progress, separate from the full-screen ivProcess loader
            // that the other tasks use.
            pvProcess.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonString = loadVideoViewMore(params[0],params[1]);
            return jsonString;
        }

        protected void onPostExecute(String result) {
            pvProcess.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String success = jsonObj.getString("Success");
                    if (success.equals("1")) {
                        JSONArray catArray = jsonObj.getJSONArray("result");
                        Gson gson = new Gson();
                        StudyBean bean = new StudyBean();
                        // prevLoaded takes the page length, not the list size. Example: 10 rows
                        // plus a page of 10 gives prevLoaded 10 and 20 rows, so the next scroll
                        // can load again.
                        prevLoaded = catArray.length();
                        for (int i = 0; i < catArray.length(); i++) {
                            String item = catArray.get(i).toString();
                            bean = gson.fromJson(item, StudyBean.class);
                            LastId = bean.getVideo_id();
                            MainList.add(bean);
                            vdList.add(bean);
                        }
                        // notifyDataSetChanged redraws the grown list, and setLoaded tells the
                        // adapter this load round is finished.
                        videoAdapter.notifyDataSetChanged();
                        videoAdapter.setLoaded();
                    } else {
                        // "No More Data" appears only when more than five rows are shown. Setting
                        // prevLoaded to the full size makes updateData's listener block further
                        // requests until a full reload resets it.
                        if (vdList.size()>5){
                            Toast.makeText(activity, "No More Data", Toast.LENGTH_SHORT).show();
                        }
                        prevLoaded = vdList.size();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            // setRefresh is cleared after every outcome, including a null result or a parse error,
            // so a later scroll can try again.
            setRefresh = false;
        }
    }

    /**
     * Fetches the stream list with only the token and fills the stream spinner. It is started once
     * from initComponents, and its error handling matches loadEventView.
     */
    private class loadStream extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.display_streem);
            PropertyInfo unameProp = new PropertyInfo();
            unameProp.setName("token");
            unameProp.setValue(Webservice.Token);
            unameProp.setType(String.class);
            Request.addProperty(unameProp);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_streem, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String jsonString = null;
            if (resultString != null) {
                jsonString = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonString;
        }
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String success = jsonObj.getString("Success");
                    if (success.equals("1")) {
                        JSONArray couponArray = jsonObj.getJSONArray("result");
                        Gson gson = new Gson();
                        StreamBean bean = new StreamBean();
                        // The placeholder with id "0" goes first, so editDate's index search and
                        // the stream listener treat index 0 as no stream chosen.
                        streamList.add(new StreamBean("0","Select Stream"));
                        for (int i = 0; i < couponArray.length(); i++) {
                            String couponItem = couponArray.get(i).toString();
                            bean = gson.fromJson(couponItem, StreamBean.class);
                            streamList.add(bean);
                        }
                        adapter = new DipSpinnerAdapter(activity, android.R.layout.simple_spinner_item, streamList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spStream.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Saves a new video. The arguments are title, link and description in that order; stream,
     * semester and subject are read from the fields when doInBackground runs, so they reflect the
     * spinners at that moment.
     */
    private class InsertVideList extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.insertStudyVideo);
            PropertyInfo unameProp = new PropertyInfo();
            unameProp.setName("token");
            unameProp.setValue(Webservice.Token);
            unameProp.setType(String.class);
            Request.addProperty(unameProp);
            PropertyInfo unameProp5 = new PropertyInfo();
            unameProp5.setName("streem_id");
            unameProp5.setValue(st_id);
            unameProp5.setType(String.class);
            Request.addProperty(unameProp5);
            PropertyInfo unameProp6 = new PropertyInfo();
            unameProp6.setName("sem");
            unameProp6.setValue(sem_id);
            unameProp6.setType(String.class);
            Request.addProperty(unameProp6);
            PropertyInfo unameProp1 = new PropertyInfo();
            unameProp1.setName("sub_id");
            unameProp1.setValue(sub_id);
            unameProp1.setType(String.class);
            Request.addProperty(unameProp1);
            PropertyInfo unameProp2 = new PropertyInfo();
            unameProp2.setName("title");
            unameProp2.setValue(params[0]);
            unameProp2.setType(String.class);
            Request.addProperty(unameProp2);
            PropertyInfo unameProp4 = new PropertyInfo();
            unameProp4.setName("desc");
            unameProp4.setValue(params[2]);
            unameProp4.setType(String.class);
            Request.addProperty(unameProp4);
            PropertyInfo unameProp7 = new PropertyInfo();
            unameProp7.setName("url");
            // url takes params[1] and desc takes params[2], matching the order in which tvOk
            // passes them.
            unameProp7.setValue(params[1]);
            unameProp7.setType(String.class);
            Request.addProperty(unameProp7);
            PropertyInfo unameProp8 = new PropertyInfo();
            unameProp8.setName("create_by");
            // create_by is the logged-in employee id from LoginPreference.
            unameProp8.setValue(loginPreference.getEmp_id());
            unameProp8.setType(String.class);
            Request.addProperty(unameProp8);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertStudyVideo, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String jsonString = null;
            if (resultString != null) {
                jsonString = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonString;
        }
        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String success = jsonObj.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(activity, "Video added Successfully", Toast.LENGTH_SHORT).show();
                        // The receiver from registerReceiver waits for this same action with true
                        // and then reloads the first page, so the new video appears.
                        Webservice.updateLoader(activity,"com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT",true);
                    }else {
                        Toast.makeText(activity, "Video added Fail", Toast.LENGTH_SHORT).show();
                        // A non-"1" answer closes the screen. A null or "[]" result shows the
                        // same message and keeps the screen open.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "Video added Fail", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Works like InsertVideList but calls the update method and adds video_id and modify_by. The
     * outcome handling matches too: a toast in every case, a refresh on "1", and the screen closed
     * on any other Success value.
     */
    private class UpdateVideList extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.updateStudyVideo);
            PropertyInfo unameProp = new PropertyInfo();
            unameProp.setName("token");
            unameProp.setValue(Webservice.Token);
            unameProp.setType(String.class);
            Request.addProperty(unameProp);
            PropertyInfo unameProp5 = new PropertyInfo();
            unameProp5.setName("streem_id");
            unameProp5.setValue(st_id);
            unameProp5.setType(String.class);
            Request.addProperty(unameProp5);
            PropertyInfo unameProp6 = new PropertyInfo();
            unameProp6.setName("video_id");
            // video_id comes from the e_vid field set in editDate, not from the fourth argument.
            unameProp6.setValue(e_vid);
            unameProp6.setType(String.class);
            Request.addProperty(unameProp6);
            PropertyInfo unameProp7 = new PropertyInfo();
            unameProp7.setName("sem");
            unameProp7.setValue(sem_id);
            unameProp7.setType(String.class);
            Request.addProperty(unameProp7);
            PropertyInfo unameProp1 = new PropertyInfo();
            unameProp1.setName("sub_id");
            unameProp1.setValue(sub_id);
            unameProp1.setType(String.class);
            Request.addProperty(unameProp1);
            PropertyInfo unameProp2 = new PropertyInfo();
            unameProp2.setName("title");
            unameProp2.setValue(params[0]);
            unameProp2.setType(String.class);
            Request.addProperty(unameProp2);
            PropertyInfo unamePro = new PropertyInfo();
            unamePro.setName("desc");
            unamePro.setValue(params[2]);
            unamePro.setType(String.class);
            Request.addProperty(unamePro);
            PropertyInfo unameProp4 = new PropertyInfo();
            unameProp4.setName("url");
            unameProp4.setValue(params[1]);
            unameProp4.setType(String.class);
            Request.addProperty(unameProp4);
            PropertyInfo unameProp8 = new PropertyInfo();
            unameProp8.setName("modify_by");
            unameProp8.setValue(loginPreference.getEmp_id());
            unameProp8.setType(String.class);
            Request.addProperty(unameProp8);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateStudyVideo, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String jsonString = null;
            if (resultString != null) {
                jsonString = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonString;
        }
        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String success = jsonObj.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(activity, "Video Edited Successfully", Toast.LENGTH_SHORT).show();
                        // A successful edit triggers the same first-page reload through the
                        // receiver as an insert does.
                        Webservice.updateLoader(activity,"com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT",true);
                    }else {
                        Toast.makeText(activity, "Video Edited Fail", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "Video Edited Fail", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
