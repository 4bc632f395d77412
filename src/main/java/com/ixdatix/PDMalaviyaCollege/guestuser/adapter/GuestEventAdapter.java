/*
 * Shows a list of events as cards and lets a guest mark or unmark interest in each one. Each row
 * shows the event's title, description, guest count, creator and image. Each toggle first checks
 * for a connection, then starts a displayEventInterested task for the row's event and changes the
 * shared EventBean list right away. When the SOAP reply does not confirm the change, the task's
 * onPostExecute flips that event back. The ViewHolder listeners find the current row through
 * getAdapterPosition when clicked, and notifyDataSetChanged rebinds the rows so the right interest
 * button shows.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
import com.ixdatix.PDMalaviyaCollege.guestuser.fragments.GuestEventFragment;
import com.ixdatix.PDMalaviyaCollege.guestuser.preference.GuestUserPreference;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.app.DoubleTapView;
import com.ixdatix.bean.EventBean;

import java.io.IOException;
import java.util.List;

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
 * Binds one EventBean per row. Interest toggles change the row's count and status locally straight
 * away, then send the change to the server in the background, and put them back if it fails.
 */
public class GuestEventAdapter extends RecyclerView.Adapter<GuestEventAdapter.ViewHolder> {

    private static final String TAG = "EventAdapter";

    private Context context;
    /**
     * The caller's list is stored by reference, so the toggles and rollbacks here change the
     * caller's list too.
     */
    private List<EventBean> data;
    private String EventName;
    private Fragment fragment;

    /**
     * Checked before each interest request and before opening the guest list for an event.
     */
    public ConnectionDetector detector;
    /**
     * Supplies the user id sent with each interest request.
     */
    public GuestUserPreference loginPreference;
    /**
     * Hidden when each interest request finishes, whatever the result.
     */
    public ImageView ivLoding;

    /**
     * Created on the thread that builds the adapter and used to hide the like overlay 400 ms after
     * a double tap.
     */
    Handler handler;

    public GuestEventAdapter(Context context, List<EventBean> data, ImageView ivLoding, GuestEventFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;

        loginPreference = new GuestUserPreference(context);
        detector = new ConnectionDetector(context);

        this.ivLoding = ivLoding;
        this.handler = new Handler();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {

        EventBean bean = data.get(position);

        holder.tvTitle.setText(bean.getName());
        holder.tvDesc.setText(bean.getDesc());
        // The count is stored as a String, so it goes straight to setText without conversion.
        holder.tvInter.setText(bean.getGuest_count());

        // Any commas are removed from the image path before Glide loads it.
        String live_image = bean.getImage_live_path().replace(",", "");

        // The common drawable is loaded as the thumbnail, so it shows until the event image
        // arrives.
        Glide.with(context).load(live_image).thumbnail(Glide.with(context).load(R.drawable.ic_common)).into(holder.ivEventLogo);


        // Status "0" shows tvIntersted, which adds interest. Any other value shows tvNotIntersted,
        // which removes it.
        if (bean.getIns_status().equals("0")) {
            holder.tvIntersted.setVisibility(View.VISIBLE);
            holder.tvNotIntersted.setVisibility(View.GONE);
        } else {
            holder.tvIntersted.setVisibility(View.GONE);
            holder.tvNotIntersted.setVisibility(View.VISIBLE);
        }

        // The creator name is prefixed with the dot string resource and the whole text is parsed
        // as HTML.
        holder.tvCreate.setText(Html.fromHtml(context.getResources().getString(R.string.dot) + " " + bean.getCreate_by_name()));
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public List<EventBean> getData() {
        return data;
    }


    /**
     * Listeners are set once per holder and read the row through getAdapterPosition at click time,
     * so they stay correct after the holder is rebound to another event.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView tvNotIntersted;
        public ImageView tvIntersted;
        public ImageView ivEventLogo, ivLike;
        public TextView tvTitle;
        public TextView tvInter, tvInterT;
        public TextView tvCreate;
        public TextView tvCName;
        public TextView tvDesc;

        public Animation animation;
        public Animation animationout;

        public ViewHolder(View itemView) {
            super(itemView);

            // Used only by the like overlay that appears after a double tap on the event image.
            animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            animationout = AnimationUtils.loadAnimation(context, R.anim.fade_out);

            tvCreate = (TextView) itemView.findViewById(R.id.tvCreate);

            tvInterT = (TextView) itemView.findViewById(R.id.tvInterT);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);


            tvInter = (TextView) itemView.findViewById(R.id.tvInter);
            tvIntersted = (ImageView) itemView.findViewById(R.id.tvIntersted);
            tvNotIntersted = (ImageView) itemView.findViewById(R.id.tvNotIntersted);

            ivEventLogo = (ImageView) itemView.findViewById(R.id.ivEventLogo);

            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);

            // A double tap on the event image acts only while the status is "0". A double tap on
            // an event already marked does nothing.
            ivEventLogo.setOnClickListener(new DoubleTapView() {
                @Override
                public void onDoubleClick() {

                    if (data.get(getAdapterPosition()).getIns_status().equals("0")) {
                        String user_id = loginPreference.getId();
                        // The request is sent only when a connection is detected. The local count
                        // and status below change only then.
                        if (detector.isConnectingToInternet()) {
                            // An AsyncTask can run only once, so each toggle creates a new task.
                            final displayEventInterested eventInterested = new displayEventInterested();
                            // The user id comes first and the event id second, the order
                            // doInBackground reads from params.
                            eventInterested.execute(user_id, data.get(getAdapterPosition()).getEvent_id());
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The guest count shown in the row goes up by one, so "5" becomes "6". A
                        // non-numeric count makes parseInt throw NumberFormatException.
                        int a = Integer.parseInt(data.get(getAdapterPosition()).getGuest_count()) + 1;

                        data.get(getAdapterPosition()).setGuest_count(String.valueOf(a));
                        data.get(getAdapterPosition()).setIns_status(String.valueOf(1));
                        // Rebinding every row swaps the visible button to tvNotIntersted and shows
                        // the new count.
                        notifyDataSetChanged();

                        // The like icon fades in, and the handler fades it out and hides it after
                        // 400 ms.
                        ivLike.startAnimation(animation);
                        ivLike.setVisibility(View.VISIBLE);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivLike.startAnimation(animationout);
                                ivLike.setVisibility(View.GONE);
                            }
                        }, 400);
                    }
                }
            });

            // Marks the event as interested. For example, a guest count of "3" is stored as "4",
            // and tvInter shows 4 immediately.
            tvIntersted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        final displayEventInterested eventInterested = new displayEventInterested();
                        eventInterested.execute(user_id, data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int a = Integer.parseInt(data.get(getAdapterPosition()).getGuest_count()) + 1;

                    data.get(getAdapterPosition()).setGuest_count(String.valueOf(a));
                    data.get(getAdapterPosition()).setIns_status(String.valueOf(1));
                    // Sets the count on this holder at once, before notifyDataSetChanged rebinds
                    // the row from the bean.
                    tvInter.setText("" + a);

                    notifyDataSetChanged();
                }
            });

            // Unmarks interest. It sends the same service method with the same parameters as
            // marking does. The local count goes down by one, so "4" becomes "3", and the status
            // becomes "0".
            tvNotIntersted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        final displayEventInterested eventInterested = new displayEventInterested();
                        eventInterested.execute(user_id, data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A non-numeric count makes parseInt throw NumberFormatException here.
                    int a = Integer.parseInt(data.get(getAdapterPosition()).getGuest_count()) - 1;

                    data.get(getAdapterPosition()).setGuest_count(String.valueOf(a));
                    data.get(getAdapterPosition()).setIns_status(String.valueOf(0));
                    tvInter.setText("" + a);

                    notifyDataSetChanged();
                }
            });

            // Tapping the count opens the guests of this event through the host activity, but only
            // when the count is not "0" and a connection is detected. The context must be a
            // GuestUserMainActivity, or the cast throws ClassCastException.
            tvInter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!data.get(getAdapterPosition()).getGuest_count().equals("0")) {
                        if (detector.isConnectingToInternet()) {
                            EventName = data.get(getAdapterPosition()).getEvent_name();
                            ((GuestUserMainActivity) context).filterDataEvent(data.get(getAdapterPosition()).getEvent_id());
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "No data available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Tapping the count's label behaves exactly like tapping the count itself.
            tvInterT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!data.get(getAdapterPosition()).getGuest_count().equals("0")) {
                        if (detector.isConnectingToInternet()) {
                            EventName = data.get(getAdapterPosition()).getEvent_name();
                            ((GuestUserMainActivity) context).filterDataEvent(data.get(getAdapterPosition()).getEvent_id());
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "No data available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Sends one interest toggle to the server and, on the UI thread, keeps or reverts the local
     * change for that event.
     */
    private class displayEventInterested extends AsyncTask<String, String, String> {

        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work has finished.
         */
        private String eventId;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {

            String response = null;
            eventId = params[1];

            // The request body is named by the InsertGuestEventInterested method in the Webservice
            // namespace.
            SoapObject load = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestEventInterested);

            //Create the header

            Element auth = new Element();
            // The AuthUser SOAP header carries the username, password and token elements, each in
            // the same namespace.
            auth.setNamespace(Webservice.NAMESPACE);
            auth.setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            auth.addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            auth.addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            auth.addChild(Node.ELEMENT, token);

            // user_type "g" marks the request as coming from a guest user.
            load.addProperty("event_id", params[1]);
            load.addProperty("user_id", params[0]);
            load.addProperty("user_type", "g");

            Log.e("request_intersted", load.toString());

            // SOAP 1.1 with dotNet set, so the envelope is serialized for a .NET style service.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new org.kxml2.kdom.Element[]{auth};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(load);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAPAction is the namespace followed by the method name. I/O and parse
                // errors are only logged, so getResponse below then yields no usable reply.
                httpTransport.call(Webservice.NAMESPACE + Webservice.InsertGuestEventInterested, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa;
            try {
                // A reply that is not a SoapPrimitive throws ClassCastException, which the generic
                // catch turns into a null response.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e) {
                sa = null;
            }
            if (sa != null) {
                response = sa.toString();
            }
            // Resets the transport and disconnects the connection whether or not the call
            // succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onPostExecute(String response) {

            ivLoding.setVisibility(View.GONE);

            // Only Success "1" keeps the locally changed count and status. A null response, "[]",
            // another value or a parse failure puts them back below.
            boolean recorded = false;
            if (response != null && !response.equals("[]")) {
                Log.e("Intersted==", response);
                try {

                    JSONObject js = new JSONObject(response);
                    String status = js.getString("Success");
                    recorded = status.equals("1");

                    // Only "0" passes the REFRESH_SELECT action to Webservice.updateLoader.
                    if (status.equals("0")) {

                        Webservice.updateLoader(context, "com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT", true);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Flips every bean with the toggled event id back. For example, marking changed
            // "3"/"0" to "4"/"1". Here marked is true, so the bean returns to "3"/"0". An unmark
            // that changed "4"/"1" to "3"/"0" goes back up to "4"/"1".
            if (!recorded) {
                for (EventBean bean : data) {
                    if (bean.getEvent_id().equals(eventId)) {
                        boolean marked = !bean.getIns_status().equals("0");
                        bean.setGuest_count(String.valueOf(Integer.parseInt(bean.getGuest_count()) + (marked ? -1 : 1)));
                        bean.setIns_status(marked ? "0" : "1");
                    }
                }
                // Rebinds all rows so the reverted count and button show.
                notifyDataSetChanged();
            }
            super.onPostExecute(response);
        }
    }

}
