/*
 * Shows the logged-in student's favourite wall posts in a list. The posts come from a SOAP service
 * when a connection exists and from the local database when it does not. Public methods let other
 * code open two panels over the list: one with the users who liked a post and one with a post's
 * comments. Posting, editing or deleting a comment changes the matching post bean in sdpList in
 * place, so the list redraws without another fetch. The fields s_cid, stu_post_id and stu_post_pos
 * are set by studentfilterDataCommnet and read by the comment insert, edit and delete paths, so
 * those paths depend on it having run first for the right post.
 */
package com.ixdatix.PDMalaviyaCollege.Studentall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.Studentall.adapter.FavCommentStudentAdapter;
import com.ixdatix.PDMalaviyaCollege.Studentall.adapter.StudentFavWallpostAdapter;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class StudentFavouriteActivity extends AppCompatActivity {
    private View view;
    private Activity activity=this;
    /**
     * Static panel flag. updateData2 and updateData3 set it to 0 when they open a panel, and
     * onBackPressed sets it back to 1 when it closes one. Tapping a panel or the send path closes
     * the panel without touching it.
     */
    public static  int vco=1;
    private LinearLayout lrOpen;
    private ImageView iviBack,ivBack;
    private ImageView ivSearch;
    private EditText etSearch;
    private LinearLayout lnrtool;

    private RecyclerView rvData;
    private RecyclerView rvPostLike;
    /**
     * Stays null until updateData first builds it, so anything that calls it before posts load,
     * such as the search watcher, hits an exception.
     */
    private StudentFavWallpostAdapter adapter;
    private FavCommentStudentAdapter commentUserAdapter;
    private PostUserAdapter postUserAdapter;
    private LinearLayout cvComment;
    private RecyclerView rvPostComment;
    private ImageView ivUserProfile;
    private ImageView ivSend;
    private ImageView ivCloseComment;
    private EditText etComment;
    private LinearLayout cvLike;
    private ImageView ivCloseLike;
    /**
     * Read and always reset to 0 by updateData3. While it is 0, the comment panel is animated
     * open.
     */
    int cco=0;
    private String TAG="HomeFragment";
    /**
     * Posts shown in the main list and shared with the adapter. Online loads clear and refill the
     * same list. The offline path replaces the reference with the database result before
     * updateData builds a new adapter over it.
     */
    private List<SDPBean> sdpList;
    private List<SDPBean> sdpidList;
    /**
     * Likers of one post. It is cleared and refilled by displayStudentlike before updateData2
     * binds it.
     */
    private List<EventUser> EventUserList;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private LinearLayoutManager linearLayoutManager,linearLayoutManager1, linearLayoutManager2 ;
    private LoginPreference preference;
    private int co=0;
    private DesingPreference desingPreference;
    private ImageView ivloader;

    private NavigationView navigationView;
    private TextView tvMobile,tvName,tvEmail;
    private ImageView imageView, imageView1;
    /**
     * s_cid is the post whose comment panel is open, and it is sent with new comments. strc is the
     * last submitted comment text, which is reused as the post's last comment after a successful
     * insert.
     */
    private String s_cid,strc,s_poss;
    private String stu_post_id;
    /**
     * Index into sdpList of the post whose comments are shown. The edit and delete callbacks call
     * sdpList.get with it, so it must still point at the same post when they run.
     */
    private int stu_post_pos;
    /**
     * Comments of the post in the open comment panel. It is cleared before each fetch so it never
     * mixes posts.
     */
    private List<CommentBean> sdpComment;
    private  TextView tvToolbarTitle;
    private DataHelper dataHelper;
    private String Deviceid;
    private int id=0;
    private String LastId;
    private boolean setRefresh=false;
    private int prevLoaded=0;
    private ProgressBar progress;
    private AdView adView;

    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private  String user_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_favourite);
        MobileAds.initialize(activity, getString(R.string.app_advertise_id));
        adView = findViewById(R.id.ad_view);
        // The banner request registers one test device, which receives test ads instead of live
        // ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);
        // initVariables must run before initComponents because initComponents already uses
        // loginPreference, detector and dataHelper. setListners comes last because it needs the
        // views that initComponents finds.
        initVariables();
        initComponents();
        setListners();

    }

    /**
     * Wires the comment send button, taps on the two panels and their close buttons. Every view
     * used here is assigned in initComponents.
     */
    private void setListners() {
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strc=etComment.getText().toString();
                // Only zero-length text is rejected. Text made only of spaces is still sent.
                if(!strc.isEmpty()) {
                    if(detector.isConnectingToInternet()) {
                        // Sends the comment text and the current post id. s_cid is null unless
                        // studentfilterDataCommnet has been called.
                        new InsertCommnent().execute(strc,s_cid);/// here we sent parameter 1.comment  2.post id ///
                    }
                    else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    etComment.setError("Enter comment");
                }
            }
        });

        // Tapping the likes panel hides it directly. Unlike onBackPressed, this path leaves vco at
        // 0.
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the width and shrinks the height from 1 to 0 around the view's
                // bottom-right corner, over 300 ms.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation.setDuration(300);
                cvLike.startAnimation(scaleAnimation);
                cvLike.setVisibility(View.GONE);
            }
        });
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation.setDuration(300);
                // Clears any "Enter comment" error so it is not still shown the next time the
                // panel opens.
                etComment.setError(null);
                cvComment.startAnimation(scaleAnimation);
                cvComment.setVisibility(View.GONE);
            }
        });

        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close buttons go through onBackPressed, so the same order of closing
                // applies as with the system back key.
                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    /**
     * Builds a fresh adapter over sdpList each time instead of notifying the old one, which drops
     * any search filter applied earlier. An empty list hides the RecyclerView.
     */
    private void updateData() {
        adapter = new StudentFavWallpostAdapter(rvData,activity,sdpList);
        rvData.setAdapter(adapter);
        if (sdpList.size() > 0) {
            rvData.setVisibility(View.VISIBLE);
        } else {
            rvData.setVisibility(View.GONE);
        }
    }
    /**
     * Runs only after the likers download has succeeded. It grows the likes panel from zero height
     * to full height, marks a panel as open and binds a new adapter over EventUserList.
     */
    private void updateData2() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        cvLike.startAnimation(scaleAnimation);
        vco=0;
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter=new PostUserAdapter(activity,EventUserList);
        rvPostLike.setAdapter(postUserAdapter);

    }
    /**
     * With cco at 0, it animates the comment panel open. It always rebinds a new adapter over
     * sdpComment, passing the current user id and an empty string.
     */
    private void updateData3() {
        if(cco==0) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            cvComment.startAnimation(scaleAnimation);
            vco=0;
            cvComment.setVisibility(View.VISIBLE);

        }
        cco=0;
        commentUserAdapter=new FavCommentStudentAdapter(activity,sdpComment,loginPreference.getId(),"");
        rvPostComment.setAdapter(commentUserAdapter);

    }
    /**
     * Creates the lists empty so later size, clear and get calls never see null. It also binds the
     * preference, connectivity and database helpers to this activity.
     */
    private void initVariables() {

        sdpList=new ArrayList<>();
        sdpidList=new ArrayList<>();
        EventUserList=new ArrayList<>();
        sdpComment=new ArrayList<>();
        loginPreference=new LoginPreference(activity);
        detector=new ConnectionDetector(activity);
        desingPreference=new DesingPreference(activity);
        dataHelper=new DataHelper(activity);
    }
    /**
     * Closes one layer per press in a fixed order: likes panel, then search row, then comment
     * panel, and only then the default behaviour. For example, with both the search row and the
     * comment panel visible, the first press closes search, the second closes comments and the
     * third leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (cvLike.getVisibility()==View.VISIBLE){
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            cvLike.startAnimation(scaleAnimation);
            cvLike.setVisibility(View.GONE);

            vco=1;
        }
       else if (lrOpen.getVisibility() == View.VISIBLE) {
            hideSoftKeyboard();
            lrOpen.setVisibility(View.GONE);
            // Clearing the text fires onTextChanged with empty text, which calls updateData and so
            // restores the unfiltered list.
            etSearch.setText("");
            lnrtool.setVisibility(View.VISIBLE);

        } else if (cvComment.getVisibility()== View.VISIBLE){
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            etComment.setError(null);
            cvComment.startAnimation(scaleAnimation);
            cvComment.setVisibility(View.GONE);

            vco=1;

        } else {
            super.onBackPressed();
        }
    }
    /**
     * Finds all views, sets the title, wires the toolbar and search controls, attaches layout
     * managers, and starts the first load, either from the network or from the local database.
     */
    private void initComponents() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("My Favourite Post");

        lrOpen = (LinearLayout) findViewById(R.id.lrOpen);
        iviBack = (ImageView) findViewById(R.id.iviBack);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        lnrtool = (LinearLayout) findViewById(R.id.lnrtool);
        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Swaps the toolbar for the search row, focuses the field and asks the input method to
        // show the keyboard.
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
                try {
                    // Non-empty text is passed to the adapter's Filter. Empty text rebuilds the
                    // full list. Any exception, such as the adapter still being null before the
                    // first load, is printed and the keystroke is otherwise ignored.
                    if(charSequence.length() > 0) {
                        adapter.getFilter().filter(charSequence);
                    } else {
                        updateData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rvData = (RecyclerView) findViewById(R.id.rvData);
        rvPostLike = (RecyclerView) findViewById(R.id.rvPostLike);
        rvPostComment =  findViewById(R.id.rvPostComment);
        cvLike = (LinearLayout) findViewById(R.id.cvLike);
        cvComment =  findViewById(R.id.cvComment);


        ivUserProfile=(ImageView) findViewById(R.id.ivUserProfile);
        ivSend=(ImageView) findViewById(R.id.ivSend);
        ivCloseComment=(ImageView) findViewById(R.id.ivCloseComment);
        etComment=(EditText) findViewById(R.id.etComment);
        // The user's picture is requested only for a non-empty image path. Picasso shows ic_user
        // while loading and if loading fails.
        if (loginPreference.getImage()!=null && loginPreference.getImage().length()>0)
        Picasso.with(activity)
                .load(loginPreference.getImage())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(ivUserProfile);
        ivCloseLike=(ImageView) findViewById(R.id.ivCloseLike);
        ivloader=(ImageView) findViewById(R.id.ivloader);

        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // The adapter fields are still null here. The lists get real adapters later, from
        // updateData, updateData2 and updateData3.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);


        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);

        // Reads the locally stored posts and parses only the first row's post_id into id. For
        // example, a first row with post_id "37" gives id = 37, and later rows are skipped by the
        // i==0 check.
        sdpidList = dataHelper.selectPost();
        for(int i=0;i<sdpidList.size();i++){
            if (i==0){
                id=Integer.parseInt(sdpidList.get(i).post_id);
            }
        }
        // Online, it requests favourites starting from last_post_id "0". Offline, it shows the
        // stored posts at once without the loader.
        if(detector.isConnectingToInternet()) {
            new displaySDP().execute("0");
        }
        else {
            sdpList = dataHelper.selectPost();
            updateData();
        }
    }
    /**
     * Fetches the users who liked the given post for the current user and opens the likes panel on
     * success. Offline, it only shows a toast.
     */
    public void filterData1(String value) {
        if (detector.isConnectingToInternet()) {
            new displayStudentlike().execute(value, loginPreference.getId());
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Records the post id, its string form and its list position before fetching. Later inserts,
     * edits and deletes use these values to find which post to update.
     */
    public void studentfilterDataCommnet(String Id,String posss,int pos) {
        s_cid=Id;
        s_poss=posss;
        stu_post_pos = pos;
        stu_post_id = s_cid;
        if (detector.isConnectingToInternet()) {
            new StudentdisplayGoingCommnent().execute(Id);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * When sdpList is empty, it first rebinds the comment adapter, which also reopens the panel if
     * cco is 0. It then applies the delete to the post recorded by studentfilterDataCommnet.
     */
    public void updateDeletedComment(String id) {
        if (sdpList.size() <= 0) {
            updateData3();
        }
        updateDeleteComment(stu_post_id, stu_post_pos, id);
    }
    /**
     * Decrements the post's comment count and clamps it at 0: "3" gives "2" and "0" stays "0". If
     * the deleted comment is the one shown as the post's last comment, it blanks that comment, its
     * id, its author and the image. A non-numeric count throws NumberFormatException.
     */
    public void updateDeleteComment(String poss,int pos, String id){
        SDPBean bean = sdpList.get(pos);
        int commentCount = Integer.parseInt(bean.getTotal_comment()) - 1;
        if (commentCount < 0) {
            commentCount = 0;
        }
        bean.setTotal_comment(commentCount + "");
        if (bean.getLast_comment_id().equals(id)) {
            bean.setLast_comment("");
            bean.setLast_comment_id("");
            bean.setLast_cooment_user("");
            bean.setImage("");
        }
        // Puts the bean back at the same index and redraws every row, because only the adapter's
        // shared list was changed.
        sdpList.set(pos, bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards to the full overload using the post id and position stored when the comment panel
     * was opened.
     */
    public void updateEditedComment(String commentId, String editedComment) {
        updateEditedComment(stu_post_id, stu_post_pos, commentId, editedComment);
    }
    public void updateEditedComment(String poss,int pos, String id, String editedComment) {
        SDPBean bean = sdpList.get(pos);
        // Only changes the row if the edited comment is the one shown as the post's last comment.
        // The comment count is left as it is.
        if (bean.getLast_comment_id().equals(id)) {
            bean.setLast_comment(editedComment);
        }
        sdpList.set(pos, bean);
        adapter.notifyDataSetChanged();
    }
    /**
     * Posts a new comment. params[0] is the text and params[1] is the post id. The request also
     * carries the token, the current user id and user type "s". The reply is a JSON string handled
     * on the UI thread.
     */
    public class InsertCommnent extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentInsertComment);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("comment");
            pi.setValue(params[0]);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("post_id");
            pi.setValue(params[1]);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("user_id");
            pi.setValue(loginPreference.getId());
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("user_type");
            pi.setValue("s");
            pi.setType(String.class);
            Request.addProperty(pi);



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // SOAP 1.1 envelope. dotNet = true makes ksoap2 encode the request in the form .NET
            // web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                // The SOAP action is the namespace joined directly to the method name. Network or
                // parse errors are printed, and the envelope then has no usable response.
                androidHttpTransport.call(Webservice.NAMESPACE + "" + Webservice.studentInsertComment, envelope);
                androidHttpTransport
                        .getServiceConnection()
                        .setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The service returns one string value. A fault, a missing body or a different
                // response type is caught and leaves response null, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            String resultData = null;
            if (response != null) {
                resultData = response.toString();
            }

            // Resets the transport and disconnects whatever the call produced, so the connection
            // is released on both success and failure.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result or the literal "[]" shows " not success". Any Success value other than
            // "1" does nothing visible.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    String success = jObj.getString("Success");
                    if (success.equals("1")) {
                        etComment.setText("");

                        JSONArray arr = jObj.getJSONArray("result");
                        // Column1 of the first result row holds the new comment id. It is cut at
                        // the first dot, so "125.0" gives "125". A string starting with a dot, or
                        // with no dot, is left unchanged.
                        String ress=arr.getJSONObject(0).getString("Column1");
                        int idxxx=ress.indexOf(".");
                        if (idxxx>0){
                            ress=ress.substring(0,idxxx);
                        }

                        // Every bean whose post_id matches s_cid is updated, not just the first
                        // one found.
                        for(int i=0;i<sdpList.size();i++) {
                            SDPBean wh = sdpList.get(i);
                            if (wh.getPost_id().equals(s_cid)) {

                                // The new count is the bean's current count plus one. For
                                // example, "4" gives "5". A non-numeric count throws, and the
                                // exception is caught below.
                                wh.setTotal_comment(String.valueOf(Integer.parseInt(wh.getTotal_comment())+1));
                                // Uses strc, the text captured at click time, because etComment
                                // was already cleared above.
                                wh.setLast_comment(strc);
                                wh.setLast_comment_id(ress);
                                wh.setImage(loginPreference.getImage());
                                // The author label is built as "full name (stream)" from the login
                                // preference.
                                wh.setLast_cooment_user(loginPreference.getFull_name()+" ("+loginPreference.getStreemm()+")");

                            }
                        }


                        hideSoftKeyboard();
                        adapter.notifyDataSetChanged();
                        // Closes the top layer. If the search row is visible, it closes that layer
                        // instead of the comment panel.
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, " not success", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }
    /**
     * Hides the keyboard only when some view has focus, because the window token comes from the
     * focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Downloads the comments of the post whose id is params[0], for the current user, and then
     * shows them in the comment panel.
     */
    private class StudentdisplayGoingCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayComment);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            Request.addProperty(pi);


            pi = new PropertyInfo();
            pi.setName("post_id");
            pi.setValue(params[0]);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("user_id");
            pi.setValue(loginPreference.getId());
            pi.setType(String.class);
            Request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + "" + Webservice.studentDisplayComment, envelope);
                androidHttpTransport
                        .getServiceConnection()
                        .setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String resultData = null;
            if (response != null) {
                resultData = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultData;

        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null && !result.equals("[]")) {
                try {
                    // The old comments are cleared before Success is checked. A reply with another
                    // Success value therefore leaves an empty list, which updateData3 still shows.
                    if (sdpComment.size() > 0) {
                        sdpComment.clear();
                    }
                    JSONObject jObj = new JSONObject(result);
                    String success = jObj.getString("Success");
                    if (success.equals("1")) {
                        JSONArray arr = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean stu, temp;
                        temp = new CommentBean();
                        for (int i = 0; i < arr.length(); i++) {
                            // Gson maps each JSON object onto CommentBean by field name. temp only
                            // supplies the target class.
                            stu = gson.fromJson(String.valueOf(arr.get(i)), temp.getClass());
                            sdpComment.add(stu);
                        }
                    }
                    // Runs for every reply that parses, not only when Success is "1", so the panel
                    // opens even with no comments.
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
     * Downloads the users who liked a post. params[0] is the post id and params[1] is the user id.
     */
    private class displayStudentlike extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayLike);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            Request.addProperty(pi);


            pi = new PropertyInfo();
            pi.setName("post_id");
            pi.setValue(params[0]);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("user_id");
            pi.setValue(params[1]);
            pi.setType(String.class);
            Request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + "" + Webservice.studentDisplayLike, envelope);
                androidHttpTransport
                        .getServiceConnection()
                        .setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // Here any non-fault exception from getResponse is dropped without printing, and
                // the result becomes null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            String resultData = null;
            if (response != null) {
                resultData = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultData;

        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null && !result.equals("[]")) {
                try {
                    // The previous likers are cleared before Success is checked. Only a Success of
                    // "1" opens the panel, so any other reply leaves an empty, closed list.
                    if (EventUserList.size() > 0) {
                        EventUserList.clear();
                    }
                    JSONObject jObj = new JSONObject(result);
                    String success = jObj.getString("Success");
                    if (success.equals("1")) {
                        JSONArray arr = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser stu, temp;
                        temp = new EventUser();
                        for (int i = 0; i < arr.length(); i++) {
                            stu = gson.fromJson(String.valueOf(arr.get(i)), temp.getClass());
                            EventUserList.add(stu);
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
     * Loads the student's favourite posts. params[0] is last_post_id, and the request also carries
     * the user, college, stream, semester and user type "s".
     */
    private class displaySDP extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated loader from a raw resource above all other views. onPostExecute
            // hides it on every outcome.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayFavoritePost);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("last_post_id");
            pi.setValue(params[0]);
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("user_id");
            pi.setValue(loginPreference.getId());
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("college_id");
            pi.setValue(loginPreference.getCollege_id());
            pi.setType(String.class);
            Request.addProperty(pi);



            pi = new PropertyInfo();
            pi.setName("streem_id");
            pi.setValue(loginPreference.getStream_id());
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("sem");
            pi.setValue(loginPreference.getSem());
            pi.setType(String.class);
            Request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("user_type");
            pi.setValue("s");
            pi.setType(String.class);
            Request.addProperty(pi);



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + "" + Webservice.studentDisplayFavoritePost, envelope);
                androidHttpTransport
                        .getServiceConnection()
                        .setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            String resultData = null;
            if (response != null) {
                resultData = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultData;

        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {

                    JSONObject jObj = new JSONObject(result);
                    String success = jObj.getString("Success");
                    if (success.equals("1")) {
                        // The list is cleared only when Success is "1", so a failed or
                        // unsuccessful reply keeps whatever posts were already shown.
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                        }
                        JSONArray arr = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean stu, temp;
                        temp = new SDPBean();
                        for (int i = 0; i < arr.length(); i++) {
                            stu = gson.fromJson(String.valueOf(arr.get(i)), temp.getClass());
                            // For every type except "t", the comma-separated files string becomes
                            // a list after spaces are replaced with %20. For example, "a
                            // b.jpg,c.jpg" gives ["a%20b.jpg", "c.jpg"]. Arrays.asList returns a
                            // fixed-size list.
                            if(!stu.getType().equals("t")){
                                List<String> list = Arrays.asList(stu.getFiles().replaceAll(" ", "%20").split(","));
                                stu.setFileList(list);
                            }
                            // Packs the like and favourite values into one string that the adapter
                            // receives through sdpList. For example, like "1" and fav "0" give
                            // "1Hit0".
                            String lf=stu.like+"Hit"+stu.fav;
                            stu.setLike(lf);
                            sdpList.add(stu);
                        }
                        updateData();
                    } else {
                        // Any Success value other than "1" is reported as "No more post".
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
