/*
 * Shows the signed-in user's favourite posts in a RecyclerView and lets the user search them, open
 * a post's likes and comments in collapsible panels, and add a comment. On create it binds the
 * views, then either fetches the first page from a SOAP service with displaySDP or, when offline,
 * binds posts read from the local DataHelper. Each network task builds the same AuthUser header,
 * does its request in doInBackground, and parses a JSON reply made of Success and result on the
 * main thread into sdpList, EventUserList or sdpComment, which the adapters display. Scrolling to
 * the end of ten or more posts pages in more rows using LastId, and the public methods filterData,
 * filterDataCommnet and the comment update methods share cid, post_id and post_pos to know which
 * post they act on.
 */
package com.ixdatix.PDMalaviyaCollege.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.CommentFavUserAdapter;
import com.ixdatix.adapter.DisplaySDPAdapterFav;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.adapter.PostUserAdapter;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.bean.EventUser;
import com.ixdatix.bean.SDPBean;
import com.ixdatix.database.DataHelper;
import com.ixdatix.preference.DesingPreference;
import com.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All screen state lives in fields shared by the listeners and the AsyncTask inner classes; the
 * tasks only touch those fields in onPreExecute and onPostExecute, which run on the main thread,
 * while doInBackground only builds and sends the request.
 */
public class FavoritePostActivity extends AppCompatActivity
{

    private LinearLayout lrOpen;
    /**
     * Public and static, so one value is shared by every instance of this screen: set to 0
     * whenever the likes or comments panel opens and back to 1 when onBackPressed closes one.
     */
    public static int vco = 1;

    private RecyclerView rvPostLike;



    private View view;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    private ImageView iviBack, ivBack,cvClocse,ivloader;
    private LinearLayout lnrtool;
    private ImageView ivSearch;
    private ImageView ivImageu, ivSendC;
    private EditText etMsgC,etSearch;
    private RecyclerView rvData;

    private NavigationView navigationView;
    private TextView tvToolbarTitle;
    private LinearLayout cvLike, cvComment;

    private LoginPreference preference;

    private DataHelper dataHelper;
    private DesingPreference desingPreference;

    private TextView tvName,tvEmail,tvMobile;
    private LinearLayoutManager linearLayoutManager,linearLayoutManager1,linearLayoutManager2;
    /**
     * sdpList backs the main post list; it is mutated in place and followed by
     * notifyDataSetChanged, or handed to a new adapter. sdpidList only holds the posts read from
     * the local database at start-up.
     */
    private List<SDPBean> sdpList,sdpidList;
    private DisplaySDPAdapterFav adapter;
    private PostUserAdapter postUserAdapter;
    private List<EventUser> EventUserList;
    private List<CommentBean> sdpComment;
    private CommentFavUserAdapter commentUserAdapter;

    private RecyclerView rvPostComment;
    private String TAG = "HomeFragment";
    private int co = 0, id = 0;
    private ImageView ivCloseLike,ivCloseComment;
    private ProgressBar progress;
    /**
     * LastId is the post_id of the last row parsed, sent as last_id to request the next page. cid
     * is the post whose comments panel is open and the target of a new comment. strc is the text
     * being sent, reused as the row's preview after success.
     */
    private String LastId,Deviceid,strc,poss,cid;
    /**
     * True while a load-more request is scheduled or running; it stops repeated end-of-list
     * callbacks from queuing duplicate page requests, and is cleared when displaySDPMore finishes
     * or at once when offline.
     */
    private boolean setRefresh = false;
    private int prevLoaded = 0;
    private Activity activity = this;

    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private ImageView imageView,imageView1;

    private AdView adView;

    /**
     * cco is set to 1 while a successful comment insert is applied and back to 0 before the list
     * refreshes; post_pos is the index in sdpList of the post whose comments are open.
     */
    int cco=0,post_pos;

    /**
     * Holds the same id as cid, set together in filterDataCommnet and read by the delete and edit
     * callbacks.
     */
    private String post_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_post);
        // Order matters: initVariables creates the lists, preferences, detector and DataHelper
        // that initComponents reads before it starts the first load, and setListners needs the
        // views found in initComponents.
        initVariables();
        initComponents();
        setListners();
    }

    private void initVariables()
    {
        sdpList = new ArrayList<>();
        sdpidList = new ArrayList<>();

        EventUserList = new ArrayList<>();
        sdpComment = new ArrayList<>();

        loginPreference = new LoginPreference(activity);

        detector = new ConnectionDetector(activity);
        desingPreference = new DesingPreference(activity);

        dataHelper = new DataHelper(activity);
    }



    @Override
    public void onBackPressed()
    {
        // Back closes one layer per press, checked in this order: likes panel, search row,
        // comments panel. Only when none of them is visible does the default behaviour finish the
        // screen.
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Width stays at scale 1 while height goes from 1 to 0, pivoting on the view's
            // bottom-right corner, so the panel collapses toward its bottom edge over 300 ms.
            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(300);
            cvLike.startAnimation(anim);
            cvLike.setVisibility(View.GONE);
            vco = 1;
        } else if (lrOpen.getVisibility()==View.VISIBLE) {
            // The keyboard is hidden using the search field's window token before the search row
            // is removed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            lrOpen.setVisibility(View.GONE);
            // Clearing the field fires onTextChanged with length 0, which restores the full list.
            etSearch.setText("");
            lnrtool.setVisibility(View.VISIBLE);
        }
        else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(300);
            // Clears any "Enter comment" error so it is not shown the next time the comments panel
            // opens.
            etMsgC.setError(null);
            cvComment.startAnimation(anim);
            cvComment.setVisibility(View.GONE);
            vco = 1;
        }else
        {
            super.onBackPressed();
        }

    }

    /**
     * Finds views, wires back, close and search controls, sets up the three lists and chooses
     * between the online first page and the offline database list; it reads detector, dataHelper
     * and loginPreference, so it must run after initVariables.
     */
    private void initComponents()
    {
        ((TextView)findViewById(R.id.tvTitle)).setText("My Favorite Post");

        lrOpen=(LinearLayout)findViewById(R.id.lrOpen);
        iviBack = (ImageView) findViewById(R.id.iviBack);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivCloseLike = (ImageView) findViewById(R.id.ivCloseLike);
        ivCloseComment = (ImageView) findViewById(R.id.ivCloseLike);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);

        lnrtool = (LinearLayout) findViewById(R.id.lnrtool);

        // Both back icons and both close icons route through onBackPressed, so a tap closes the
        // topmost open layer just as the hardware back key does.
        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                onBackPressed();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // Search swaps the toolbar row for the search row, focuses the field and asks for the
        // keyboard; onBackPressed reverses all three steps.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lrOpen.setVisibility(View.VISIBLE);
                lnrtool.setVisibility(View.GONE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try
                {
                    // Empty text rebinds the full list, so deleting the whole query restores it.
                    if(charSequence.length()>0)
                    {
                        // Filtering is done by the adapter's own Filter over its current rows;
                        // before any adapter is bound, adapter is null and the empty catch absorbs
                        // the resulting exception.
                        adapter.getFilter().filter(charSequence);

                    } else {
                        updateData();
                    }
                }catch (Exception e){}

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        rvData = (RecyclerView)findViewById(R.id.rvData);
        rvPostLike = (RecyclerView)findViewById(R.id.rvPostLike);
        rvPostComment = (RecyclerView)findViewById(R.id.rvPostComment);
        cvLike = (LinearLayout)findViewById(R.id.cvLike);
        cvComment = (LinearLayout)findViewById(R.id.cvComment);
        ivImageu = (ImageView)findViewById(R.id.ivImageu);
        ivSendC = (ImageView)findViewById(R.id.ivSendC);
        etMsgC = (EditText)findViewById(R.id.etMsgC);
        // An empty stored image path is turned into null, so Picasso shows the ic_user placeholder
        // instead of requesting an empty path; the same icon is used when loading fails.
        Picasso.with(activity).load("".equals(loginPreference.getImage()) ? null : loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(ivImageu);
        cvClocse = (ImageView) findViewById(R.id.cvClocse);
        ivloader = (ImageView)findViewById(R.id.ivloader);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot be
        // attached to two lists; linearLayoutManager2 serves the comments list.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // The adapters are still null at this point; real ones are set by updateData, updateData1,
        // updateData2 and updateData3 once data arrives.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);

        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);

        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);

        sdpidList = dataHelper.selectPost();

        // Only the first stored post's id is parsed into id; parseInt throws NumberFormatException
        // if that stored id is not numeric.
        for (int i = 0; i < sdpidList.size(); i++)
        {
            if (i == 0)
            {
                id = Integer.parseInt(sdpidList.get(i).getPost_id());
            }
        }

        // Online, the first page is requested with last_id "0"; offline, the locally stored posts
        // are shown through updateData1, which adds no load-more listener, so scrolling does not
        // page.
        if (detector.isConnectingToInternet())
        {
            new displaySDP().execute("0");

        } else {
            sdpList = dataHelper.selectPost();
            updateData1();

        }

    }

    private void setListners()
    {
        // Sends the typed text as a comment on the post in cid, so filterDataCommnet must have run
        // first; an empty field shows an inline error and nothing is sent, and no network shows a
        // toast.
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                strc = etMsgC.getText().toString();

                if(!strc.isEmpty())
                {
                    if (detector.isConnectingToInternet())
                    {
                        new InsertCommnent().execute(cid,strc);

                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                }else
                {
                    etMsgC.setError("Enter comment");
                }

            }
        });

        // Tapping the likes panel itself hides it with the same downward collapse used by back.
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                anim.setDuration(300);
                cvLike.startAnimation(anim);
                cvLike.setVisibility(View.GONE);
            }
        });

        // Tapping the comments panel hides it and clears any input error, like the back path does.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                anim.setDuration(300);
                etMsgC.setError(null);
                cvComment.startAnimation(anim);
                cvComment.setVisibility(View.GONE);
            }
        });

        // The close icon collapses the likes panel the same way.
        cvClocse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                anim.setDuration(300);
                cvLike.startAnimation(anim);
                cvLike.setVisibility(View.GONE);
            }
        });
    }

     /**
      * Binds a fresh adapter over sdpList without a load-more listener; used for the offline list.
      */
     private void updateData1()
    {
        adapter = new DisplaySDPAdapterFav(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
    }

    /**
     * Opens the likes panel by growing its height from 0 to 1 about the bottom edge over 300 ms,
     * sets vco to 0 and binds EventUserList, which displayGoingInterested has just refilled.
     */
    private void updateData2() {
        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(300);
        cvLike.startAnimation(anim);
        vco = 0;
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);

    }

    /**
     * Binds the comments list from sdpComment with the signed-in user's id and the literal "s".
     * The opening animation and vco change happen only when cco is 0, and cco is reset to 0
     * afterwards in every case.
     */
    private void updateData3()
    {
        if (cco == 0) {
            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(300);
            cvComment.startAnimation(anim);
            vco = 0;
            cvComment.setVisibility(View.VISIBLE);
        }
        cco=0;
        commentUserAdapter = new CommentFavUserAdapter(activity, sdpComment, loginPreference.getId(),"s");
        rvPostComment.setAdapter(commentUserAdapter);
    }


    /**
     * Rebuilds the main adapter over sdpList and adds paging: reaching the end requests another
     * page only when at least ten posts are loaded and no request is pending. Example: after a
     * first page of 10 posts whose last post_id is "57", reaching the end sets setRefresh, shows
     * the progress bar and, two seconds later, runs displaySDPMore with "57".
     */
    private void updateData()
    {
        adapter = new DisplaySDPAdapterFav(rvData, activity, sdpList);
        rvData.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore() {
                if (sdpList.size() >= 10)
                {
                    if (!setRefresh)
                    {
                        setRefresh = true;
                        if (detector.isConnectingToInternet())
                        {
                            progress.setVisibility(View.VISIBLE);
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // LastId is read when the delayed task runs, not when it was
                                    // scheduled, so it reflects any rows parsed in between.
                                    new displaySDPMore().execute(LastId);
                                }
                            }, 2000);

                        } else {
                            // Cleared at once when offline so a later scroll can try again.
                            setRefresh = false;
                            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the users who liked the given post; the likes panel opens only after a successful
     * reply, and with no network a toast is shown instead.
     */
    public void filterData(String event_id) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(event_id);

        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Records which post's comments are open before loading them: cid and post_id get its id and
     * post_pos its index in sdpList, which the send, delete and edit paths read later; poss keeps
     * the pos argument.
     */
    public void filterDataCommnet(String event_id,String pos,int post_pos)
    {
        cid=event_id;
        poss=pos;
        this.post_pos=post_pos;
        post_id = event_id;
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(event_id);

        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Applies a comment deletion to the post recorded by filterDataCommnet; when sdpList is empty
     * it first rebinds the comments panel through updateData3.
     */
    public void updateDeletedComment(String commment_id)
    {

        if (sdpList.size() <= 0) {
            updateData3();
        }
        updateDeleteComment(post_id,post_pos, commment_id);

    }

    /**
     * Lowers the post's comment count by one, clamped at 0, and clears the last-comment preview
     * and image only when the deleted id is the one shown. Example: total "3" becomes "2"; total
     * "0" gives -1, stored as "0". parseInt throws on a non-numeric count, and get throws if pos
     * is outside sdpList.
     */
    public void updateDeleteComment(String post_id, int pos, String comment_id)
    {
        SDPBean sdpBean = sdpList.get(pos);
        int total = Integer.parseInt(sdpBean.getTotal_comment()) - 1;

        if (total < 0) {
            total = 0;
        }
        sdpBean.setTotal_comment("" + total);

        if (sdpBean.getLast_comment_id().equals(comment_id)) {
            sdpBean.setLast_comment("");
            sdpBean.setLast_comment_id("");
            sdpBean.setLast_cooment_user("");
            sdpBean.setImage("");

        }
        sdpList.set(pos, sdpBean);
        // The bean is changed in place, so set stores the same object again; notifyDataSetChanged
        // redraws every row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the post and index recorded by the last filterDataCommnet call.
     */
    public void updateEditedComment(String comment_id, String comment)
    {
        updateEditedComment(post_id,post_pos, comment_id, comment);

    }

    /**
     * Only the preview text changes, and only when the edited comment is the one shown as the
     * post's last comment; editing any other comment leaves the row unchanged.
     */
    public void updateEditedComment(String feed_id, int pos, String comment_id, String comment)
    {
        SDPBean sdpBean = sdpList.get(pos);
        if (sdpBean.getLast_comment_id().equals(comment_id)) {
            sdpBean.setLast_comment(comment);
        }
        sdpList.set(pos, sdpBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when no view has focus, since the window token is taken from the focused view.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Posts a comment with params[0] as the post id and params[1] as the text. On success it
     * closes the comments panel and updates the matching row's count and preview locally instead
     * of reloading the list.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params)
        {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostComment);

            // The SOAP header is a single AuthUser element with username, password and token
            // children, each filled from Webservice constants; every task in this class builds the
            // same header.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element user = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            user.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, user);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", params[1]);
            request.addProperty("type", Webservice.Type);

            Log.e("request_insert_comment",request.toString());
            // SOAP 1.1 envelope with the dotNet flag on, which makes ksoap2 write the request in
            // the form .NET-style services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                // The SOAP action is the namespace followed by the method name. Network and XML
                // errors are only logged, so the envelope can end up with no response and the task
                // then returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // A fault, a missing body or a reply that is not a SoapPrimitive all leave
                // resultString null.
                resultString = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();

            }
            catch (Exception e)
            {

            }
            String response= null;
            if(resultString != null)
            {
                response = resultString.toString();
            }
            // The transport is reset and its connection closed after each call, whether or not it
            // succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result or an empty JSON array is ignored; otherwise the text must parse as an
            // object with Success and result keys, and any parse error is only logged.
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {

                        cco=1;
                        etMsgC.setText("");
                        JSONArray jsonArray = object.getJSONArray("result");
                        JSONObject jobj= jsonArray.getJSONObject(0);

                        // Column1 holds the new comment's id, possibly with a fractional part:
                        // "412.0" becomes "412". A string with no dot, or a dot at index 0, is
                        // kept as is.
                        String post_id = jobj.getString("Column1");
                        int dotPos = post_id.indexOf(".");
                        if(dotPos >  0) {
                            post_id = post_id.substring(0, dotPos);
                        }

                        // Every row whose post_id equals cid gets its count raised by one and its
                        // preview set to this comment, its id, the user's image and the name with
                        // stream in brackets, e.g. "Name (Stream)". parseInt throws on a
                        // non-numeric count, which the outer catch logs.
                        for(int i=0;i<sdpList.size();i++)
                        {
                            SDPBean sdpBean=sdpList.get(i);

                            if (sdpBean.getPost_id().equals(cid))
                            {
                                int comment_count=Integer.parseInt(sdpBean.getTotal_comment())+1;
                                sdpBean.setTotal_comment(String.valueOf(comment_count));
                                sdpBean.setLast_comment(strc);
                                sdpBean.setLast_comment_id(post_id);
                                sdpBean.setImage(loginPreference.getImage());
                                sdpBean.setLast_cooment_user(loginPreference.getFull_name()+" ("+loginPreference.getStreemm()+")");

                            }

                        }

                        // The keyboard is hidden before the panel collapses so the list is fully
                        // visible again.
                        hideSoftKeyboard();
                        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                        anim.setDuration(300);
                        cvComment.startAnimation(anim);
                        cvComment.setVisibility(View.GONE);
                        cco=0;
                        adapter.notifyDataSetChanged();


                    } else {
                        // Any Success value other than "1" keeps the panel open and leaves the
                        // typed text in place.
                        Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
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
     * Loads every comment of the post in params[0] for the current user into sdpComment, then
     * opens the comments panel through updateData3.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params)
        {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);

            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element user = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            user.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, user);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());

            Log.e("request_display_comment",request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostComment, envelope);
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

            }
            catch (Exception e)
            {

            }
            String response= null;
            if(resultString != null)
            {
                response = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {

                        // Old comments are dropped first so the panel shows only this post's
                        // comments.
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }

                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean ub = new CommentBean();
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Each array item is turned back into JSON text and mapped to a
                            // CommentBean by Gson.
                            CommentBean bean = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(bean);
                        }

                    } else {
                        // A non-success reply still empties the list, and updateData3 runs after
                        // either branch, so the panel opens with no comments.
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                    }
                    updateData3();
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
     * Loads the users who liked the post in params[0] into EventUserList; the request carries no
     * user id. Only a Success of "1" opens the likes panel, so other replies leave the screen
     * unchanged.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);

            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element user = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            user.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, user);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            request.addProperty("post_id", params[0]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostLike, envelope);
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

            }
            catch (Exception e)
            {

            }
            String response= null;
            if(resultString != null)
            {
                response = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {

                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }

                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser ub = new EventUser();
                       for (int i = 0; i < jsonArray.length(); i++)
                        {
                            EventUser bean = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                            EventUserList.add(bean);
                        }

                        updateData2();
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
     * Fetches the page of favourites after the post id in params[0] and appends its rows to
     * sdpList, keeping the current adapter.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress bar is shown again here, although updateData already showed it when the
            // request was scheduled.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayFavouritePost);

            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element user = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            user.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, user);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            request.addProperty("last_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());

            Log.e("request_postmore",request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayFavouritePost, envelope);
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

            }
            catch (Exception e)
            {

            }
            String response= null;
            if(resultString != null)
            {
                response = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            ivloader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "more--" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getString("Success").equals("1"))
                    {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean ub = new SDPBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ub = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            if(ub.getType().equals("t")) {

                            }else
                            {
                                // Posts not of type "t" carry a comma-separated file list; spaces
                                // are encoded as %20 before splitting. Example: "a b.jpg,c.jpg"
                                // becomes ["a%20b.jpg", "c.jpg"]. Type "t" posts get no file list.
                                ub.setFileList(Arrays.asList(ub.getFile_list().replaceAll(" ","%20").split(",")));

                            }
                            // like and favourite flags are handed to the adapter joined by "Hit"
                            ub.setLike(ub.like + "Hit" + ub.fav);
                            // After the loop LastId holds the id of this page's last row, the
                            // cursor for the next request.
                            LastId = ub.getPost_id();
                            sdpList.add(ub);
                        }

                        adapter.notifyDataSetChanged();
                        // Webservice.isLast is a shared static flag: set false while pages keep
                        // arriving and true once a reply has no rows or its Success is not "1".
                        Webservice.isLast = false;
                        // An empty page marks the end of the list; adapter.setLoaded is called
                        // only when the page had rows.
                        if(jsonArray.length()<=0) {
                            SDPBean sdpBean = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(sdpBean);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        } else {
                            try {
                                adapter.setLoaded();
                            } catch (Exception e) {
                            }
                        }

                    }
                    else
                    {

                        // A failed reply marks the end too; the last row is taken off and put back
                        // at the same position before the list is redrawn.
                        SDPBean sdpBean = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(sdpBean);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            // Cleared after every reply, including null or failed ones, so the next end-of-list
            // event can request again; the progress bar is hidden in the same way.
            setRefresh = false;
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the first page, started with last_id "0", replaces sdpList with it and binds a new
     * adapter that has paging.
     */
    private class displaySDP extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            // bringToFront keeps the loader image above the list while the first page loads; Glide
            // loads it from a raw resource.
            ivloader.bringToFront();

            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);

        }

        @Override
        protected String doInBackground(String... params)
        {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayFavouritePost);

            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element user = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            user.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, user);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            request.addProperty("last_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());

            Log.e("request_Favoritepost",request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayFavouritePost, envelope);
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

            }
            catch (Exception e)
            {

            }
            String response= null;
            if(resultString != null)
            {
                response = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // The loader is hidden as soon as the reply arrives, even when it is null or fails to
            // parse.
            ivloader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "favorite post--" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1"))
                    {

                        // The first page replaces any earlier rows rather than adding to them.
                        if (sdpList.size() > 0)
                        {
                            sdpList.clear();
                        }

                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean ub = new SDPBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ub = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            // LastId is taken before the type check, so every parsed row moves it
                            // forward.
                            LastId = ub.getPost_id();

                            if (ub.getType().equals("t"))
                            {

                            } else
                            {
                                ub.setFileList(Arrays.asList(ub.getFile_list().replaceAll(" ", "%20").split(",")));

                            }
                            // Example: a like value of "1" and a fav value of "0" are stored as
                            // "1Hit0".
                            ub.setLike(ub.like + "Hit" + ub.fav);
                            sdpList.add(ub);
                        }
                        if (sdpList.size() > 0)
                        {
                            // updateData binds a new adapter over sdpList and registers the
                            // load-more listener.
                            updateData();

                        }
                        else {
                            // With no rows the current adapter stays in place; the catch covers
                            // the case where no adapter has been bound yet.
                            Toast.makeText(activity, "No more post", Toast.LENGTH_SHORT).show();
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }

                    }
                    else {
                        // Any Success other than "1" leaves the list as it was and shows the same
                        // toast.
                        Toast.makeText(activity, "No more post", Toast.LENGTH_SHORT).show();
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

}
