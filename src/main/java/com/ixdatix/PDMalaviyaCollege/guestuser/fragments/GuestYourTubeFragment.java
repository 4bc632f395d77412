/*
 * Shows a guest user's video list, fetched from a SOAP service into a RecyclerView, with
 * pull-to-refresh, paging on scroll, category filtering, search, and posting comments. Three
 * AsyncTask loaders build a displayVideoForAndroid request off the main thread, turn the JSON text
 * in the SOAP reply into VideoBean objects, and add them to vdList and MainList on the main
 * thread. The loaders share lastid (the cursor of the request in flight, "0" for a first page),
 * LastId (the id of the last video received), CLastId (the chosen category) and the setRefresh
 * guard. updateData must build the adapter before later pages can be appended, and onCreateView
 * must run before any other entry point, since it creates the lists, helpers and views they all
 * use.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestCategoryAdapterVideo;
import com.ixdatix.PDMalaviyaCollege.guestuser.adapter.GuestVideoAdapterNew;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.bean.VideoBean;
import com.ixdatix.bean.VideoCatBean;

import java.io.IOException;
import java.util.ArrayList;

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
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class GuestYourTubeFragment extends Fragment {

    /**
     * Root view from onCreateView and the host activity from getActivity(); every task uses the
     * activity for toasts and Glide, and the adapter receives it too.
     */
    private View view;
    private Activity activity;

    /**
     * LastId is overwritten with the video_id of each bean parsed, so after a response it holds
     * the id of the final row and becomes the next last_id. lastid is read by AsyncVideListNew and
     * AsyncVideListSearch to decide between replacing and appending. CLastId keeps the chosen
     * category for every later request.
     */
    private String LastId, lastid = "0",CLastId="0";
    /**
     * Guards against overlapping loads. It is set by a swipe or a load-more and cleared in the
     * onPostExecute of the three list tasks, or at once when the device is offline, so a load that
     * never finishes blocks further refreshes.
     */
    private boolean setRefresh = false;
    /**
     * Set back to 0 whenever a first page clears the lists; load-more goes ahead only while it
     * differs from vdList.size().
     */
    private int prevLoaded = 0;
    private ArrayList<VideoCatBean> catList;
    /**
     * vdList is the list object the adapter displays, so it is cleared in place and never
     * replaced; MainList receives the same beans in the same order and is cleared alongside it.
     */
    private ArrayList<VideoBean> vdList, MainList;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar pvProcess;
    private ImageView ivProcess;

    private ConnectionDetector connectionDetector;
    /**
     * Gives the user_id sent with every request, including comments.
     */
    private GuestUserPreference loginPreference;
    private RecyclerView rvVideos;
    /**
     * Null until the first updateData call, which is why the clearing paths check it before
     * notifying.
     */
    private GuestVideoAdapterNew videoAdapter;
    private GuestCategoryAdapterVideo categoryAdapterVideo;
    private FloatingActionButton fbCat;
    private ImageView iv_back_category;

    private LinearLayout lnr_category, cvLike;
    private RecyclerView rvPostLike;
    private TextView tv_filter;

    /**
     * Both created by registerReceiver.
     */
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public GuestYourTubeFragment() {
    }

    /**
     * Loads the first page again when coming back online with either list empty, unless a search
     * is pending. For example, returning with 10 videos loaded triggers nothing, while returning
     * to an empty list sends last_id "0" with the current CLastId.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (connectionDetector.isConnectingToInternet()) {
            if (vdList == null || !(vdList.size() > 0) || !(MainList != null && MainList.size() > 0)) {
                // A nonzero global_search means a search is expected to fill the list;
                // AsyncVideListSearch sets it back to 0 when it finishes, so automatic reloads
                // then resume.
                if (Webservice.global_search == 0) {
                    // With lastid at "0", AsyncVideListNew shows the full-screen loader, clears
                    // both lists and rebuilds the adapter instead of appending.
                    lastid = "0";
                    new AsyncVideListNew().execute("0", CLastId);
                }
            }
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a search: the list is emptied at once, then AsyncVideListSearch sends lid as last_id
     * and "0" as cat_id, so CLastId is not applied. Offline, the lists are left untouched.
     */
    public void loadSearchData(String lid) {
        if (connectionDetector.isConnectingToInternet()) {
            vdList.clear();
            MainList.clear();
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
            // AsyncVideListSearch reads lastid to decide whether to clear before adding results,
            // and a later AsyncVideListNew reads it to pick its mode.
            lastid = lid;
            new AsyncVideListSearch().execute(lid, "0");
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Listens on the activity for the REFRESH_SELECT action. When its boolean extra "flag" is
     * true, updateData rebuilds the adapter over the current vdList without any network call. It
     * needs activity and rvVideos, so it can only run after onCreateView.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
                    boolean flag = intent.getBooleanExtra("flag", false);
                    if (flag) {
                        updateData();
                    }
                }
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The order matters: initVariables needs activity, initComponents needs the inflated view, and
     * setListeners needs the views that initComponents finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_guest_your_tube, container, false);
        activity = getActivity();
        initVariables();
        initComponents();
        setListeners();
        return view;
    }

    /**
     * The lists are created once per view; the adapter built later wraps vdList itself, not a
     * copy.
     */
    private void initVariables() {
        catList = new ArrayList<>();
        vdList = new ArrayList<>();
        MainList = new ArrayList<>();
        loginPreference = new GuestUserPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
    }

    /**
     * Each view comes from fragment_guest_your_tube. The list scrolls vertically, and the category
     * row is forced visible.
     */
    private void initComponents() {
        tv_filter = view.findViewById(R.id.tv_filter);
        pvProcess = view.findViewById(R.id.pvProcess);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        ivProcess = view.findViewById(R.id.ivProcess);
        rvVideos = view.findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        lnr_category = view.findViewById(R.id.lnr_category);
        lnr_category.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up pull-to-refresh, which restarts paging from the first page, and the category row,
     * which hands this fragment to the host activity.
     */
    private void setListeners() {
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load is already running the swipe does nothing new, and its spinner is
                // stopped by that load's onPostExecute.
                if (!setRefresh) {
                    setRefresh = true;
                    if (connectionDetector.isConnectingToInternet()) {
                        // Emptying the lists and notifying clears the old rows from screen before
                        // the reply comes in.
                        vdList.clear();
                        MainList.clear();
                        if (videoAdapter != null) {
                            videoAdapter.notifyDataSetChanged();
                        }
                        // Resetting both cursors makes the reply count as a first page and
                        // restarts paging from id "0".
                        lastid = "0";
                        LastId = "0";
                        // The last selected category in CLastId is sent here too, so the first
                        // page and later pages carry the same category.
                        new AsyncVideListNew().execute("0", CLastId);
                    } else {
                        // Offline, no task will release the guard or stop the spinner, so both are
                        // done here.
                        setRefresh = false;
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The cast needs the host to be GuestUserMainActivity, or the click throws
        // ClassCastException.
        lnr_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GuestUserMainActivity) activity).DisplayCategory(GuestYourTubeFragment.this);
            }
        });

    }

    /**
     * update_pos is an index into vdList. On success that row's comment count goes up by one, so
     * the index must still point to the same video when the reply comes in.
     */
    public void insertComment(String video_id, String message, int update_pos) {
        new insertCommnent(update_pos).execute(video_id, message);
    }

    /**
     * Replaces any previous adapter with a new one over vdList and attaches the load-more
     * listener. Every first page, category result, search result and the broadcast go through
     * here; later pages only notify the existing adapter.
     */
    public void updateData() {
        videoAdapter = new GuestVideoAdapterNew(rvVideos, activity, vdList);//! IMPORTANT first parameter is recycle view
        rvVideos.setAdapter(videoAdapter);
        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // With fewer than 10 rows, scrolling to the end never asks for more; a first page
                // of 7 videos stays at 7.
                if (vdList.size() >= 10) {
                    if (!setRefresh) {
                        setRefresh = true;
                        // prevLoaded is only ever reset to 0, so this passes whenever vdList has
                        // rows.
                        if (prevLoaded != vdList.size()) {
                            if (connectionDetector.isConnectingToInternet()) {
                                pvProcess.setVisibility(View.VISIBLE);
                                // The bottom progress bar shows at once, and the request starts
                                // 2000 ms later. Because the guard is already set, load-more calls
                                // during the wait are ignored.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Copying LastId into lastid puts AsyncVideListNew into
                                        // append mode. For example, if the last row has video_id
                                        // "120", the request sends last_id "120" with the current
                                        // CLastId, and the new rows are added below.
                                        lastid = LastId;
                                        new AsyncVideListNew().execute(LastId,CLastId);
                                    }
                                }, 2000);
                            } else {
                                // Offline, the guard is released so a later scroll can try again.
                                setRefresh = false;
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets Webservice.open_dialog to 1 and reveals cvLike with a short grow animation.
     */
    private void updateData2() {
        Webservice.open_dialog = 1;

        // X stays at full scale while Y grows from 0 to full, pivoting on the view's bottom-right
        // corner, so the card unfolds upward from its bottom edge over 300 ms.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnim.setDuration(300);
        cvLike.startAnimation(scaleAnim);

        cvLike.setVisibility(View.VISIBLE);
    }

    /**
     * Posts one comment through insertVideoComment and, on success, updates the comment count
     * shown for the row at update_pos.
     */
    public class insertCommnent extends AsyncTask<String, String, String> {
        int update_pos;

        insertCommnent(int pos) {
            update_pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the video id and params[1] the comment text. The body also carries
            // user_id from the preference and the literal type "g". The AuthUser header holds
            // three child elements whose names and values come from Webservice fields. It returns
            // the reply's text, or null when the call or its parsing fails.
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.insertVideoComment);
            // kxml2 Element builds the header; it reaches the request only through
            // envelope.headerOut below.
            Element element = new Element();
            Element unamelement, pwdelement, authelement;

            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            unamelement = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            unamelement.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, unamelement);

            pwdelement = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwdelement.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, pwdelement);

            authelement = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            authelement.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, authelement);

            request.addProperty("video_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", params[1]);
            request.addProperty("type", "g");

            Log.e("request insert video comment===", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            // dotNet = true changes how ksoap2 qualifies body parameters with the namespace, the
            // form .NET services expect.
            envelope.dotNet = true;
            envelope.headerOut[0] = element;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            // Transport and XML errors are only printed. Execution carries on, and getResponse
            // below then fails or returns nothing, leaving response null.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                                + Webservice.insertVideoComment,
                        envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {
                // The reply must be a single primitive value, the JSON text. A complex reply fails
                // the cast, is caught by the general catch, and also leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                // response stays null
            }
            String s1 = null;
            if (response != null) {
                s1 = response.toString();
            }
            // The transport is reset and disconnected whether or not the call succeeded, so no
            // connection is left open.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return s1;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // A literal "[]" is ignored without a message. Only a JSON object
                // with "Success" equal to "1" counts as sent.
                if (!result.equals("[]")) {

                    Log.e("v_comment--", "--" + result);

                    JSONObject json = null;
                    String status = "";
                    try {
                        json = new JSONObject(result);
                        status = json.getString("Success");

                        if (status.equals("1")) {
                            Webservice.hideKeyboard(activity);
                            VideoBean bean = vdList.get(update_pos);// find the object
                            bean.setTotal_comment("" + (Integer.parseInt(bean.getTotal_comment()) + 1)); // it has updated coz..it is object
                            vdList.set(update_pos, bean);
                            videoAdapter.notifyDataSetChanged();
                            ((GuestUserMainActivity)getContext()).onBackPressed();
                        } else {
                            Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);

        }

    }

    /**
     * Stores the category in CLastId so later swipes, load-more and onResume keep using it, and
     * shows its title. It then fetches that category's first page. The lists are cleared before
     * the connectivity check, so offline the list stays empty.
     */
    public void filterData(String id,String title) {
        vdList.clear();
        MainList.clear();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        CLastId=id;
        tv_filter.setText(title);

        if (connectionDetector.isConnectingToInternet()) {
            new AsyncVideList().execute(id);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the first page of the category passed as params[0] and always replaces the list; it
     * never reads lastid.
     */
    private class AsyncVideList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The raw splash_loader resource is loaded by Glide into the full-screen ivProcess
            // while the request runs.
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayVideoForAndroid);
            Element element = new Element();
            Element unamelement, pwdelement, authelement;

            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            unamelement = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            unamelement.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, unamelement);

            pwdelement = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwdelement.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, pwdelement);

            authelement = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            authelement.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, authelement);

            // last_id is fixed at "0", so this task only ever returns a first page.
            request.addProperty("last_id", "0");
            request.addProperty("cat_id", params[0]);
            // The user_id is loginPreference.getId(), as in the other tasks.
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.dotNet = true;
            envelope.headerOut[0] = element;
            envelope.setOutputSoapObject(request);

            final HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                                + Webservice.displayVideoForAndroid,
                        envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");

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
                // response stays null
            }
            String s = null;
            if (response != null) {
                s = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // Loader and swipe spinner are stopped before parsing, so they also stop on null, "[]"
            // or broken replies.
            ivProcess.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                // A "[]" reply leaves the list as filterData left it, which is empty.
                if (!result.equals("[]")) {
                    JSONObject json = null;
                    String status = "";
                    try {
                        json = new JSONObject(result);
                        status = json.getString("Success");
                        if (status.equals("1")) {
                            // Clearing again drops any rows added between the request and the
                            // reply, so the list holds only this response.
                            if (vdList.size() > 0) {
                                vdList.clear();
                                prevLoaded = 0;
                            }
                            if (MainList.size() > 0) {
                                MainList.clear();
                            }
                            // Each element is turned back into JSON text and mapped by Gson onto
                            // VideoBean. An empty array leaves LastId unchanged but still rebuilds
                            // an empty adapter.
                            JSONArray ar = json.getJSONArray("result");

                            Gson g = new Gson();
                            VideoBean sboop = new VideoBean();
                            for (int i = 0; i < ar.length(); i++) {
                                sboop = g.fromJson(ar.get(i).toString(), VideoBean.class);

                                LastId = sboop.getVideo_id();
                                MainList.add(sboop);
                                vdList.add(sboop);
                            }
                            updateData();
                        } else {
                            // Any status other than "1" also empties the list and rebuilds the
                            // adapter, so a category with no videos shows nothing instead of old
                            // rows.
                            if (vdList.size() > 0) {
                                vdList.clear();
                            }
                            if (MainList.size() > 0) {
                                MainList.clear();
                            }
                            updateData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            super.onPostExecute(result);
            // The guard is released last, on every path, including null and failed replies.
            setRefresh = false;

        }

    }

    /**
     * Search variant of the list request. It sends no AuthUser header; Webservice.Token goes in
     * the body as "token". last_id and cat_id come from the caller in that order.
     */
    private class AsyncVideListSearch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayVideoForAndroid);

            // Each parameter is added as a PropertyInfo typed String, giving its name, value and
            // type explicitly instead of through addProperty(name, value).
            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("token");
            pi4.setValue(Webservice.Token);
            pi4.setType(String.class);
            request.addProperty(pi4);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("last_id");
            pi.setValue(params[0]);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("cat_id");
            pi2.setValue(params[1]);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("user_id");
            pi3.setValue(loginPreference.getId());
            pi3.setType(String.class);
            request.addProperty(pi3);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            final HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                                + Webservice.displayVideoForAndroid,
                        envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");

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
                // response stays null
            }
            String s = null;
            if (response != null) {
                s = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                if (!result.equals("[]")) {
                    JSONObject json = null;
                    String status = "";
                    try {
                        json = new JSONObject(result);
                        status = json.getString("Success");
                        if (status.equals("1")) {
                            // Only a search started from "0" clears the lists here; otherwise
                            // results are appended after whatever vdList holds.
                            if (lastid.equals("0")) {
                                if (vdList.size() > 0) {
                                    vdList.clear();
                                    prevLoaded = 0;
                                }
                                if (MainList.size() > 0) {
                                    MainList.clear();
                                }
                            }

                            JSONArray ar = json.getJSONArray("result");

                            Gson g = new Gson();
                            VideoBean sboop = new VideoBean();
                            for (int i = 0; i < ar.length(); i++) {
                                sboop = g.fromJson(ar.get(i).toString(), VideoBean.class);
                                LastId = sboop.getVideo_id();
                                MainList.add(sboop);
                                vdList.add(sboop);
                            }

                            updateData();
                        } else {
                            // When status is not "1" the list keeps whatever it held, which after
                            // loadSearchData is nothing.
                            Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            super.onPostExecute(result);
            setRefresh = false;
            // Resetting global_search on every outcome lets onResume start automatic reloads
            // again.
            Webservice.global_search = 0;
        }

    }

    /**
     * Loads the first page or a later page for a category, taking last_id and cat_id as params.
     * The mode is decided by the lastid field, read in both onPreExecute and onPostExecute, not by
     * the params. So lastid must be set before execute and stay unchanged until the task finishes.
     */
    private class AsyncVideListNew extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A first page shows the full-screen loader; a later page shows only the small
            // progress bar, so the rows already loaded stay visible.
            if (lastid.equals("0")) {
                ivProcess.setVisibility(View.VISIBLE);
                Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivProcess);
            } else {
                pvProcess.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayVideoForAndroid);
            Element element = new Element();
            Element unamelement, pwdelement, authelement;

            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            unamelement = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            unamelement.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, unamelement);

            pwdelement = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pwdelement.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, pwdelement);

            authelement = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            authelement.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, authelement);

            // Every caller sends the current CLastId as cat_id, so paging stays within the chosen
            // category.
            request.addProperty("last_id", params[0]);
            request.addProperty("cat_id", params[1]);
            request.addProperty("user_id", loginPreference.getId());

            Log.e("request_video", "" + request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.dotNet = true;
            envelope.headerOut[0] = element;
            envelope.setOutputSoapObject(request);

            final HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                                + Webservice.displayVideoForAndroid,
                        envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");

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
                // response stays null
            }
            String s = null;
            if (response != null) {
                s = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides whichever indicator onPreExecute showed, chosen by the same lastid test.
            if (lastid.equals("0")) {
                ivProcess.setVisibility(View.GONE);
            } else {
                pvProcess.setVisibility(View.GONE);
            }

            swipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                if (!result.equals("[]")) {
                    JSONObject json = null;
                    String status = "";
                    try {
                        json = new JSONObject(result);
                        status = json.getString("Success");
                        if (status.equals("1")) {
                            // Only a first page discards what is loaded; a later page keeps the
                            // earlier rows.
                            if (lastid.equals("0")) {
                                if (vdList.size() > 0) {
                                    vdList.clear();
                                    prevLoaded = 0;
                                }
                                if (MainList.size() > 0) {
                                    MainList.clear();
                                }
                            }

                            JSONArray ar = json.getJSONArray("result");

                            Gson g = new Gson();
                            VideoBean sboop = new VideoBean();
                            // A first page rebuilds the adapter through updateData, which also
                            // attaches load-more.
                            if (lastid.equals("0")) {
                                for (int i = 0; i < ar.length(); i++) {
                                    sboop = g.fromJson(ar.get(i).toString(), VideoBean.class);
                                    LastId = sboop.getVideo_id();
                                    MainList.add(sboop);
                                    vdList.add(sboop);
                                }

                                updateData();
                            } else {
                                for (int i = 0; i < ar.length(); i++) {
                                    sboop = g.fromJson(ar.get(i).toString(), VideoBean.class);
                                    LastId = sboop.getVideo_id();
                                    MainList.add(sboop);
                                    vdList.add(sboop);

                                }
                                // Notifying keeps the current adapter and its scroll position, so
                                // appended rows show below the ones already seen.
                                videoAdapter.notifyDataSetChanged();
                                // An empty page leaves LastId unchanged, so a later load-more
                                // would send the same last_id again.
                                if (ar.length() > 0) {
                                    videoAdapter.setLoaded();
                                }
                            }
                        } else {
                            // Any status other than "1" keeps the current rows and only shows a
                            // toast.
                            Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
            // Releasing the guard here on every path is what lets the next swipe or load-more
            // start.
            setRefresh = false;
        }

    }

}
