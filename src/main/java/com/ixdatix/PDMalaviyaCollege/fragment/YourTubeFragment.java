/*
 * Shows a paged, category-filterable list of videos in a RecyclerView, fetched from a SOAP web
 * service whose reply is a JSON string. Loading starts from onResume, swipe-to-refresh,
 * filterData, loadSearchData or the adapter's load-more callback, and each starts one of three
 * AsyncTasks that call the same displayVideoForAndroid operation with last_id and cat_id values.
 * Their onPostExecute methods run on the main thread, fill vdList and MainList together, keep the
 * last video id in LastId for the next page, and rebuild or notify the adapter through updateData.
 * The setRefresh flag stops a second refresh or page load from starting while one is running, and
 * lastid tells the tasks whether to replace the list ("0") or append to it. insertComment posts a
 * comment and raises the comment count of the item at a given position.
 */
package com.ixdatix.PDMalaviyaCollege.fragment;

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
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.adapter.CategoryAdapterVideo;
import com.ixdatix.adapter.OnLoadMoreListener;
import com.ixdatix.adapter.VideoAdapterNew;
import com.ixdatix.bean.VideoBean;
import com.ixdatix.bean.VideoCatBean;
import com.ixdatix.preference.LoginPreference;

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
import org.xmlpull.v1.XmlPullParserException;

/**
 * The host activity must be an AllMainActivity, because the category click and a confirmed comment
 * both cast the activity to that type.
 */
public class YourTubeFragment extends Fragment {

	private View view;
	private Activity activity;
	private ImageView ivProcess, iv_back_category;
	private TextView tv_filter;
	private RecyclerView rvVideos, rvPostLike;
	private FloatingActionButton fbCat;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ArrayList<VideoCatBean> catList;
	/**
	 * Both lists receive the same parsed beans in the same order. vdList is the list handed to the
	 * adapter, so its positions match the rows on screen.
	 */
	private ArrayList<VideoBean> vdList, MainList;
	private VideoAdapterNew videoAdapter;
	private CategoryAdapterVideo categoryAdapterVideo;
	private LoginPreference loginPreference;
	/**
	 * CLastId is the selected category id sent as cat_id, and stays "0" until filterData sets one.
	 * lastid is "0" for a first-page load and otherwise the id sent as last_id; the tasks branch
	 * on it.
	 */
	private String CLastId = "0", lastid = "0";
	/**
	 * True while a refresh or page load started from the swipe or load-more callbacks is running.
	 * Each list task sets it back to false at the end of onPostExecute.
	 */
	private boolean setRefresh = false;
	private LinearLayout cvLike, lnr_category;
	private BroadcastReceiver broadcastReceiver;
	private IntentFilter intentFilter;
	private ConnectionDetector connectionDetector;
	/**
	 * A page load starts only when this differs from vdList.size(). The tasks reset it to 0 when
	 * they clear a non-empty list for a first page.
	 */
	private int prevLoaded = 0;
	private ProgressBar pvProcess;
	/**
	 * Holds the video_id of the last item parsed from the most recent response, and the next page
	 * request sends it as last_id. It stays null until a response with items arrives or a refresh
	 * sets it to "0".
	 */
	private String LastId;

	@Override
	public void onResume() {
		super.onResume();

		if (connectionDetector.isConnectingToInternet()) {

			// Skip reloading when both lists already hold data
			if (vdList != null && vdList.size() > 0) {
				if (MainList != null && MainList.size() > 0) {
					return;
				}
			}
			// AsyncVideListSearch resets Webservice.global_search to 0 when it finishes. A
			// non-zero value therefore leaves search results in place rather than replacing them
			// with the normal list.
			if (Webservice.global_search == 0) {
				// Marks a first-page load, so AsyncVideListNew shows the full-screen loader and
				// replaces both lists instead of appending to them.
				lastid = "0";
				new AsyncVideListNew().execute("0", CLastId);
			}

		} else
			Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clears both lists and notifies the adapter at once, so the old rows disappear before the
	 * search runs. The given id is sent as last_id with cat_id "0" and is also stored in lastid,
	 * so an argument of "0" is treated as a first page.
	 */
	public void loadSearchData(String LastId) {
		if (connectionDetector.isConnectingToInternet()) {
			vdList.clear();
			MainList.clear();
			if (videoAdapter != null)
				videoAdapter.notifyDataSetChanged();
			this.lastid = LastId;
			new AsyncVideListSearch().execute(LastId, "0");
		} else
			Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
	}

	/**
	 * When a REFRESH_SELECT broadcast arrives with its boolean extra flag set to true, the adapter
	 * is rebuilt over the current vdList without fetching anything.
	 */
	public void registerReceiver() {
		intentFilter = new IntentFilter("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT")) {
					if (intent.getBooleanExtra("flag", false)) {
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_your_tube, container, false);
		// The activity is captured before initVariables, which passes it to LoginPreference and
		// ConnectionDetector. Every later Toast and Glide call also uses it.
		activity = getActivity();

		initVariables();
		initComponents();
		setListeners();

		return view;
	}

	private void initVariables() {
		catList = new ArrayList<>();
		vdList = new ArrayList<>();
		MainList = new ArrayList<>();
		loginPreference = new LoginPreference(activity);
		connectionDetector = new ConnectionDetector(activity);
	}

	private void initComponents() {
		tv_filter = view.findViewById(R.id.tv_filter);
		pvProcess = view.findViewById(R.id.pvProcess);
		swipeRefreshLayout = view.findViewById(R.id.swipe_container);
		ivProcess = view.findViewById(R.id.ivProcess);
		rvVideos = view.findViewById(R.id.rvVideos);
		rvVideos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		rvVideos.setItemAnimator(new DefaultItemAnimator());
		lnr_category = view.findViewById(R.id.lnr_category);
		// Tapping this row opens the category chooser through the host activity.
		lnr_category.setVisibility(View.VISIBLE);
	}

	private void setListeners() {

		swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A swipe does nothing while another load is running. Otherwise both lists are
				// emptied and both id fields are set to "0", so the task loads the first page of
				// the current category CLastId.
				if (setRefresh == false) {
					setRefresh = true;
					if (connectionDetector.isConnectingToInternet()) {
						vdList.clear();
						MainList.clear();
						lastid = "0";
						LastId = "0";
						new AsyncVideListNew().execute("0", CLastId);
					} else {
						// With no connection, the flag and the spinner are reset at once so that a
						// later swipe can try again.
						setRefresh = false;
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		lnr_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((AllMainActivity) activity).DisplayCategory(YourTubeFragment.this);
			}
		});
	}

	/**
	 * update_pos must be the index in vdList of the video that was commented on. It is read only
	 * after the server confirms the comment.
	 */
	public void insertComment(String videoId, String comment, int update_pos) {
		new insertCommnent(update_pos).execute(videoId, comment);
	}

	/**
	 * Sends video_id, the logged-in user id, the comment text and Webservice.Type to
	 * insertVideoComment with an AuthUser SOAP header. The reply is expected to be a JSON string
	 * whose Success field is "1".
	 */
	public class insertCommnent extends AsyncTask<String, String, String> {

		int update_pos;

		insertCommnent(int update_pos) {
			this.update_pos = update_pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("LongLogTag")
		@Override
		protected String doInBackground(String... strings) {
			String response = null;
			SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertVideoComment);

			/* Assigning credentials */
			Element AuthUserElement = new Element();
			// The AuthUser header gets the username, password and token values from Webservice as
			// child elements, and is attached to the envelope's outgoing header below.
			AuthUserElement.setNamespace(Webservice.NAMESPACE);
			AuthUserElement.setName("AuthUser");

			Element Username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
			Username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Username);

			Element Password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
			Password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Password);

			Element Token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
			Token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Token);

			request.addProperty("video_id", strings[0]);
			request.addProperty("user_id", loginPreference.getId());
			request.addProperty("comment", strings[1]);
			request.addProperty("type", Webservice.Type);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.headerOut = new Element[]{AuthUserElement};
			// Serializes the request in ksoap2's .NET-compatible form. The same setting is used
			// for every call in this class.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

			try {
				httpTransportSE.call(Webservice.NAMESPACE + Webservice.insertVideoComment, soapEnvelope);
				// Errors from the call are only logged. The response read below then stays null,
				// and onPostExecute reports that the comment was not sent.
				httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

			SoapPrimitive sResponse = null;
			try {
				sResponse = (SoapPrimitive) soapEnvelope.getResponse();
			} catch (SoapFault soapFault) {
				soapFault.printStackTrace();
			} catch (Exception e) {
			}

			if (sResponse != null)
				response = sResponse.toString();

			// Runs whether or not the call succeeded, so the HTTP connection is released in both
			// cases.
			httpTransportSE.reset();

			try {
				httpTransportSE.getServiceConnection().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String s) {
			// A reply of an empty JSON array is treated as a failure, the same as null.
			if (s != null && !s.equals("[]")) {
				try {
					JSONObject mainObject = new JSONObject(s);
					if (mainObject.getString("Success").equals("1")) {
						Webservice.hideKeyboard(activity);

						// total_comment is stored as a string, so it is parsed, incremented and
						// stored back; for example, "4" becomes "5". A non-numeric count or an
						// out-of-range update_pos throws, the exception is caught below, and
						// onBackPressed is then never reached.
						VideoBean obj = vdList.get(update_pos);
						int cnt = Integer.parseInt(obj.getTotal_comment());
						obj.setTotal_comment(cnt + 1 + "");
						vdList.set(update_pos, obj);

						videoAdapter.notifyDataSetChanged();

						((AllMainActivity) getContext()).onBackPressed();

					} else {
						Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
			}
			// On every failure path the comment text stays where it was typed, and only a toast is
			// shown.
			super.onPostExecute(s);
		}

	}

	/**
	 * Replaces the adapter with a new VideoAdapterNew over vdList itself, so later changes to that
	 * list appear after notifyDataSetChanged. The load-more callback is attached here. A
	 * first-page result calls this method, while an appended page only notifies the existing
	 * adapter.
	 */
	public void updateData() {
		videoAdapter = new VideoAdapterNew(rvVideos, activity, vdList);
		rvVideos.setAdapter(videoAdapter);

		videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Paging starts only when at least ten items are shown, no load is running, and
				// the size differs from prevLoaded. For example, with 10 items whose last id is
				// "57", the request sends last_id "57" in category CLastId.
				if (vdList.size() >= 10) {
					if (setRefresh == false) {
						setRefresh = true;
						if (prevLoaded != vdList.size()) {
							if (connectionDetector.isConnectingToInternet()) {
								pvProcess.setVisibility(View.VISIBLE);
								// pvProcess becomes visible right away and the request starts two
								// seconds later. Setting lastid to the cursor makes
								// AsyncVideListNew append the page instead of replacing the list.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										lastid = LastId;
										new AsyncVideListNew().execute(LastId, CLastId);
									}
								}, 2000);
							} else {
								// Clears the flag when offline so that a later scroll can try
								// again.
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
	 * Sets Webservice.open_dialog to 1 and reveals cvLike with a 300 ms scale from zero height to
	 * full height, with the pivot at its bottom-right corner.
	 */
	private void updateData2() {

		Webservice.open_dialog = 1;
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
		scaleAnimation.setDuration(300);
		cvLike.startAnimation(scaleAnimation);

		cvLike.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the category in CLastId, so later refreshes and page loads use it, and shows
	 * filterName. It then loads the first page of that category.
	 */
	public void filterData(String CLastId, String filterName) {
		vdList.clear();
		MainList.clear();
		this.CLastId = CLastId;
		tv_filter.setText(filterName);
		if (connectionDetector.isConnectingToInternet()) {
			new AsyncVideList().execute(CLastId);
		} else
			Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Always requests the first page (last_id "0") of the category passed as its only argument. On
	 * success both lists are replaced; when Success is not "1" both are emptied and the adapter is
	 * rebuilt, so no rows are shown.
	 */
	private class AsyncVideList extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ivProcess.setVisibility(View.VISIBLE);
			Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
		}

		@Override
		protected String doInBackground(String... strings) {
			String response = null;

			SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAndroid);

			/* Assigning credentials */
			Element AuthUserElement = new Element();
			AuthUserElement.setNamespace(Webservice.NAMESPACE);
			AuthUserElement.setName("AuthUser");

			Element Username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
			Username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Username);

			Element Password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
			Password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Password);

			Element Token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
			Token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Token);

			request.addProperty("last_id", "0");
			request.addProperty("cat_id", strings[0]);
			request.addProperty("user_id", loginPreference.getId());

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.headerOut = new Element[]{AuthUserElement};
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

			try {
				httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayVideoForAndroid, soapEnvelope);
				httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

			// A reply that is not a SoapPrimitive, or any other failure here, is ignored and
			// leaves sResponse null, so the task returns null.
			SoapPrimitive sResponse = null;

			try {
				sResponse = (SoapPrimitive) soapEnvelope.getResponse();
			} catch (SoapFault soapFault) {
				soapFault.printStackTrace();
			} catch (Exception e) {

			}

			if (sResponse != null)
				response = sResponse.toString();

			httpTransportSE.reset();
			try {
				httpTransportSE.getServiceConnection().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String s) {

			ivProcess.setVisibility(View.GONE);

			swipeRefreshLayout.setRefreshing(false);
			// A null or "[]" reply leaves the lists and the adapter unchanged; only the loader,
			// the refresh spinner and setRefresh are reset.
			if (s != null && !s.equals("[]")) {
				try {
					JSONObject mainObject = new JSONObject(s);
					if (mainObject.getString("Success").equals("1")) {
						if (vdList.size() > 0) {
							vdList.clear();
							prevLoaded = 0;
						}

						if (MainList.size() > 0)
							MainList.clear();

						JSONArray jsonArray = mainObject.getJSONArray("result");
						Gson gson = new Gson();
						VideoBean videoBean = new VideoBean();
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each array element is turned back into a JSON string and mapped to a
							// VideoBean by Gson. After the loop, LastId holds the video_id of the
							// last element, which is the cursor for the next page.
							videoBean = gson.fromJson(jsonArray.get(i).toString(), VideoBean.class);
							LastId = videoBean.getVideo_id();
							MainList.add(videoBean);
							vdList.add(videoBean);
						}
						updateData();
					} else {
						if (vdList.size() > 0)
							vdList.clear();

						if (MainList.size() > 0)
							MainList.clear();

						updateData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(s);
			setRefresh = false;
		}
	}

	/**
	 * Takes last_id and cat_id as arguments. Unlike the other two tasks, it sends Webservice.Token
	 * as a plain token property and adds no AuthUser header. Results replace the lists when lastid
	 * is "0" and are appended otherwise, and the adapter is rebuilt in both cases.
	 */
	private class AsyncVideListSearch extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ivProcess.setVisibility(View.VISIBLE);
			Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
		}

		@Override
		protected String doInBackground(String... strings) {
			String response = null;

			SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAndroid);

			// Each property is declared as a String, so ksoap2 serializes its value as text.
			PropertyInfo tokenPI = new PropertyInfo();
			tokenPI.setName("token");
			tokenPI.setValue(Webservice.Token);
			tokenPI.setType(String.class);
			request.addProperty(tokenPI);

			PropertyInfo last_idPI = new PropertyInfo();
			last_idPI.setName("last_id");
			last_idPI.setValue(strings[0]);
			last_idPI.setType(String.class);
			request.addProperty(last_idPI);

			PropertyInfo cat_idPI = new PropertyInfo();
			cat_idPI.setName("cat_id");
			cat_idPI.setValue(strings[1]);
			cat_idPI.setType(String.class);
			request.addProperty(cat_idPI);

			PropertyInfo user_IdPI = new PropertyInfo();
			user_IdPI.setName("user_id");
			user_IdPI.setValue(loginPreference.getId());
			user_IdPI.setType(String.class);
			request.addProperty(user_IdPI);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

			try {
				httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayVideoForAndroid, soapEnvelope);
				httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

			SoapPrimitive sResponse = null;
			try {
				sResponse = (SoapPrimitive) soapEnvelope.getResponse();
			} catch (SoapFault soapFault) {
				soapFault.printStackTrace();
			} catch (Exception e) {

			}

			if (sResponse != null)
				response = sResponse.toString();

			httpTransportSE.reset();
			try {
				httpTransportSE.getServiceConnection().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String s) {

			ivProcess.setVisibility(View.GONE);

			swipeRefreshLayout.setRefreshing(false);
			if (s != null && !s.equals("[]")) {
				try {
					JSONObject mainObject = new JSONObject(s);
					if (mainObject.getString("Success").equals("1")) {
						if (lastid.equals("0")) {
							if (vdList.size() > 0) {
								vdList.clear();
								prevLoaded = 0;
							}

							if (MainList.size() > 0)
								MainList.clear();
						}

						JSONArray jsonArray = mainObject.getJSONArray("result");
						Gson gson = new Gson();
						VideoBean videoBean = new VideoBean();
						for (int i = 0; i < jsonArray.length(); i++) {
							videoBean = gson.fromJson(jsonArray.get(i).toString(), VideoBean.class);
							LastId = videoBean.getVideo_id();
							MainList.add(videoBean);
							vdList.add(videoBean);
						}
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
			super.onPostExecute(s);
			setRefresh = false;
			// Clearing global_search lets the next onResume reload the normal list.
			Webservice.global_search = 0;
		}
	}

	/**
	 * Used for both first pages and load-more pages, with last_id and cat_id as arguments. lastid
	 * is read before and after the request to choose between the full-screen loader with list
	 * replacement ("0") and the small progress bar with appending. It must therefore not change
	 * while the task runs.
	 */
	private class AsyncVideListNew extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (lastid.equals("0")) {
				ivProcess.setVisibility(View.VISIBLE);
				Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
			} else
				pvProcess.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... strings) {
			String response = null;

			SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAndroid);

			/* Assigning credentials */
			Element AuthUserElement = new Element();
			AuthUserElement.setNamespace(Webservice.NAMESPACE);
			AuthUserElement.setName("AuthUser");

			Element Username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
			Username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Username);

			Element Password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
			Password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Password);

			Element Token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
			Token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
			AuthUserElement.addChild(Element.ELEMENT, Token);

			request.addProperty("last_id", strings[0]);
			request.addProperty("cat_id", strings[1]);
			request.addProperty("user_id", loginPreference.getId());

			Log.e("request_video", request.toString());

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.headerOut = new Element[]{AuthUserElement};
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);
			HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

			try {
				httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayVideoForAndroid, soapEnvelope);
				httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

			SoapPrimitive sResponse = null;

			try {
				sResponse = (SoapPrimitive) soapEnvelope.getResponse();
			} catch (SoapFault soapFault) {
				soapFault.printStackTrace();
			} catch (Exception e) {

			}

			if (sResponse != null)
				response = sResponse.toString();

			httpTransportSE.reset();
			try {
				httpTransportSE.getServiceConnection().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String s) {

			// Hides the same indicator that onPreExecute showed, chosen by the same lastid test.
			if (lastid.equals("0")) {
				ivProcess.setVisibility(View.GONE);
			} else
				pvProcess.setVisibility(View.GONE);

			swipeRefreshLayout.setRefreshing(false);
			if (s != null && !s.equals("[]")) {
				try {
					JSONObject mainObject = new JSONObject(s);
					if (mainObject.getString("Success").equals("1")) {
						if (lastid.equals("0")) {
							if (vdList.size() > 0) {
								vdList.clear();
								prevLoaded = 0;
							}

							if (MainList.size() > 0)
								MainList.clear();
						}

						JSONArray jsonArray = mainObject.getJSONArray("result");
						Gson gson = new Gson();
						VideoBean videoBean = new VideoBean();
						// A first page rebuilds the adapter. An appended page notifies the
						// existing adapter, which must already exist from an earlier first page.
						if (lastid.equals("0")) {
							for (int i = 0; i < jsonArray.length(); i++) {
								videoBean = gson.fromJson(jsonArray.get(i).toString(), VideoBean.class);
								LastId = videoBean.getVideo_id();
								MainList.add(videoBean);
								vdList.add(videoBean);
							}
							updateData();
						} else {
							for (int i = 0; i < jsonArray.length(); i++) {
								videoBean = gson.fromJson(jsonArray.get(i).toString(), VideoBean.class);
								LastId = videoBean.getVideo_id();
								MainList.add(videoBean);
								vdList.add(videoBean);
							}
							videoAdapter.notifyDataSetChanged();

							// setLoaded is called only when the page brought items.
							if (jsonArray.length() > 0)
								videoAdapter.setLoaded();
						}
					} else {
						Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(s);
			// Runs after every outcome, including a failed or empty reply, so paging and refresh
			// can start again.
			setRefresh = false;
		}
	}
}
