/*
 * Shows a scrolling list of study videos; each row has a shortened title, a shortened HTML
 * description, the uploader and a thumbnail loaded from the YouTube image host. A scroll listener
 * added by the constructor asks the registered listener for more rows once the last visible row
 * nears the end. A null entry in data stands for the loading row. Tapping a row opens the player
 * screen with that row's fields and closes the current screen, while a nested task sends a SOAP
 * delete request and drops the row when the reply reports success. The isLoading flag links the
 * scroll listener to setLoaded: after a load fires, no further load fires until setLoaded is
 * called.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.ixdatix.Filter.CustomStudyVideoFilter;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.StudyPlayerActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.StudyBean;
import com.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The view binding, the click handler, the filter and the delete task all read one data list, so a
 * change to it is seen by each of them.
 */
public class VideoStudytubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Public and also returned by getData, so code outside can change it; any change needs a
     * notify call before the views match it.
     */
    public ArrayList<StudyBean> data;
    private Context context;
    /**
     * Set to true when a load-more fires and cleared only by setLoaded, which stops repeated
     * triggers while the user keeps scrolling.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Both are refreshed on every scroll event and are only read inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private CustomStudyVideoFilter filter;

    /**
     * Both fields are assigned only inside onScrolled, so they stay null until the list has
     * scrolled once; the delete task reads loginPreference for the employee id.
     */
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;



    public VideoStudytubeAdapter(RecyclerView recyclerView, Activity context, ArrayList<StudyBean> data) {
        this.context = context;

        this.data = data;
        // The RecyclerView must already have a LinearLayoutManager set before this constructor
        // runs, because the listener below reads its counts.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                connectionDetector = new ConnectionDetector(context);
                loginPreference = new LoginPreference(context);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items, a last visible position of 15 and a threshold of 5, 20
                // <= 20 holds, so a load fires; at position 14 the test is 20 <= 19 and nothing
                // happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, and it stays true until
                    // setLoaded is called.
                    isLoading = true;
                }

            }
        });

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row at the tail; every non-null entry is an ordinary
        // video row.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        // Only the two view types above are produced by getItemViewType, so this return is reached
        // only for some other type value.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            StudyBean dataNotificationBeen = (StudyBean)data.get(position);

            String title, desc;
            // Both getters must return non-null strings, or length throws here.
            int title_length = dataNotificationBeen.getTitle().length();
            int dec_length = dataNotificationBeen.getDesc().length();

            // A title of 34 characters is shown whole; one of 35 or more is cut to its first 35
            // characters and followed by "...".
            if (title_length < 35) {
                title = dataNotificationBeen.getTitle();
            } else {
                title = dataNotificationBeen.getTitle().substring(0, 35) + "...";
            }

            if (dec_length < 70) {
                desc = dataNotificationBeen.getDesc();
            } else {
                // The cut text and the blue "Read More" marker go through Html.fromHtml together,
                // so any markup in the description is rendered rather than shown as text.
                desc = dataNotificationBeen.getDesc().substring(0, 70) + "<font color=\"blue\">  Read More</font>";
            }

            userViewHolder.tvTitle.setText(title);
            userViewHolder.tvCnm.setText(Html.fromHtml("<font color=\"black\">Uploaded By </font>" + dataNotificationBeen.getCreate_by()));
            userViewHolder.tvDesc.setText(Html.fromHtml(desc));


            // Example: a short link ending in /abc123?t=5 yields the id abc123 and the image path
            // vi/abc123/0.jpg.
            String vid =  "https://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(dataNotificationBeen.getUrl()) + "/0.jpg";

            // The placeholder drawable shows until the download finishes or fails.
            Picasso.with(context).load(vid).placeholder(R.drawable.ic_common)
                    .into(userViewHolder.youTubeThumbnailView);

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row only shows an indeterminate spinner and is bound to no data.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Short links return what follows the last slash, up to any query part; other forms
     * match watch?v=, /videos/ or embed/ and stop at #, & or ?.
     */
    public String  getYoutubeVideoIdFromUrl(String inUrl) {
        String VID = "";
        // The host test is case-insensitive, but the id itself keeps its original case.
        if (inUrl.toLowerCase().contains("youtu.be")) {
            // Example: for a path ending in /abc123?t=5&x=1, the text after the last slash is
            // abc123?t=5&x=1, and splitting on ?, & or # keeps abc123.
            VID = inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
            return VID;
        } else {
            // watch?v=, /videos/, embed/
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(inUrl);
            if (matcher.find()) {
                VID = matcher.group();
                return VID;
            } else {
                // Error : no match found
                return null;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return data == null ? 0 : data.size();
    }

    public void setLoaded() {
        // The caller must call this after the new rows are added, or the scroll listener never
        // asks for more rows again.
        isLoading = false;
    }

    @Override
    public CustomStudyVideoFilter getFilter() {
        // Built once and reused, so the filter keeps the list reference that data held on the
        // first call, even if the field is later reassigned.
        if (filter == null) {
            filter = new CustomStudyVideoFilter(data, this);
        }
        return filter;
    }

    public ArrayList<StudyBean> getData() {
        return data;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvCnm;
        public TextView tvDesc;
        protected ImageView playButton;
        public LinearLayout lnrVideoPlay;
        YouTubeThumbnailView youTubeThumbnailView;

        public UserViewHolder(View view) {
            super(view);
            tvCnm = (TextView) view.findViewById(R.id.tvCnm);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            lnrVideoPlay = (LinearLayout) view.findViewById(R.id.lnrVideoPlay);

            youTubeThumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);

            lnrVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StudyPlayerActivity.class);
                    // getAdapterPosition is read at click time, so the extras come from the row's
                    // current position rather than the position it had when bound.
                    intent.putExtra("video_id", getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()));
                    intent.putExtra("Title", data.get(getAdapterPosition()).getSub_name());
                    intent.putExtra("VTitle", data.get(getAdapterPosition()).getTitle());
                    intent.putExtra("Desc", data.get(getAdapterPosition()).getDesc());
                    intent.putExtra("id", data.get(getAdapterPosition()).getVideo_id());
                    intent.putExtra("cid", data.get(getAdapterPosition()).getSub_id());
                    intent.putExtra("fav", data.get(getAdapterPosition()).getFav());
                    // The player is started before this screen is finished, which removes this
                    // list from the back stack.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });



        }
    }

    /**
     * Sends token, video_id (first argument) and delete_by; on success removes the row that was at
     * pos when the task was made, so pos must be set before the task is created.
     */
    class AsyncTaskDelete extends AsyncTask<String, Void, String> {
        /**
         * The row object is captured, not its index, so removal later still finds it even if other
         * rows shift in the meantime.
         */
        private final StudyBean item = pos == RecyclerView.NO_POSITION ? null : data.get(pos);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject requestObject = new SoapObject(Webservice.NAMESPACE, Webservice.deleteStudyVideo);

            PropertyInfo tokenInfo = new PropertyInfo();
            tokenInfo.setName("token");
            tokenInfo.setValue(Webservice.Token);
            tokenInfo.setType(String.class);
            requestObject.addProperty(tokenInfo);

            PropertyInfo videoIdInfo = new PropertyInfo();
            videoIdInfo.setName("video_id");
            videoIdInfo.setValue(strings[0]);
            videoIdInfo.setType(String.class);
            requestObject.addProperty(videoIdInfo);

            PropertyInfo deleteByInfo = new PropertyInfo();
            deleteByInfo.setName("delete_by");
            deleteByInfo.setValue(loginPreference.getEmp_id());
            deleteByInfo.setType(String.class);
            requestObject.addProperty(deleteByInfo);

            SoapSerializationEnvelope soapPrimitiveEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the .NET style the service expects.
            soapPrimitiveEnvelope.dotNet = true;
            soapPrimitiveEnvelope.setOutputSoapObject(requestObject);
            HttpTransportSE mHttpTransportSE = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace joined to the method name; transport and parse
                // errors are only printed, and getResponse below then yields no usable result.
                mHttpTransportSE.call(Webservice.NAMESPACE + Webservice.deleteStudyVideo, soapPrimitiveEnvelope);
                mHttpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException io) {
                io.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            String responseString = null;
            SoapPrimitive responseprimitive;
            try {
                // A reply that is not a SoapPrimitive throws ClassCastException, which the general
                // catch turns into a null response.
                responseprimitive = (SoapPrimitive) soapPrimitiveEnvelope.getResponse();
            } catch (SoapFault fault) {
                fault.printStackTrace();
                responseprimitive = null;
            } catch(Exception e) {
                e.printStackTrace();
                responseprimitive = null;
            }

            if(responseprimitive != null) {
                responseString = responseprimitive.toString();
            }

            // The transport is reset and its connection closed after the response has been read,
            // whatever the outcome.
            mHttpTransportSE.reset();

            try {
                mHttpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null result, from a transport, parse or SOAP fault, shows the not-deleted message.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reply is JSON text; a missing Success key throws and reaches the catch
                    // below.
                    String isCheck = jsonObject.getString("Success");

                    // Example: a Success value of "1" counts as deleted, while "0" shows the
                    // not-deleted message.
                    if (isCheck.endsWith("1")) {
                        Toast.makeText(context, "Video deleted", Toast.LENGTH_SHORT).show();
                        // Removal is by object equality, and the whole list is then redrawn rather
                        // than a single row.
                        data.remove(item);
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, "Video not deleted", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A malformed reply is only logged and shows no message to the user.
                    Log.e("Hits", e.getMessage());
                }
            } else {
                Toast.makeText(context, "Video not deleted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Read by AsyncTaskDelete's field initializer; it defaults to 0 until set.
     */
    int pos;



}
