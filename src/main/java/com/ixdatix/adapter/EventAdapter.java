/*
 * Binds event rows and lets the user mark or unmark interest with the two toggle icons, or with a
 * double tap on the event image, which can only mark. Each toggle first checks connectivity,
 * starts a displayEventInterested task with the user id and the event id, and then changes the
 * bean's count and status and rebinds all rows. The task posts a SOAP request on a background
 * thread. On the main thread it then finds the event by id in the shared data list and undoes the
 * local change unless the server confirmed it. Tapping the count or its label passes the event id
 * to AllMainActivity.filterDataEvent, except when the count is "0".
 */
package com.ixdatix.adapter;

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
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.fragment.EventFragment;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.app.DoubleTapView;
import com.ixdatix.bean.EventBean;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Event rows show a title, description, interested count and an interested/not-interested toggle.
 * A toggle updates the row at once and sends the change to the server in the background. The local
 * count and status go back when the server does not record the change.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    private String EventName;
    private Context context;
    private List<EventBean> data;
    public ImageView ivLoding;
    private static final String TAG = "EventAdapter";
    Handler handler;
    public LoginPreference loginPreference;
    private Fragment fragment;
    public ConnectionDetector detector;

    /**
     * The context must be an AllMainActivity for the count taps to work, because those clicks cast
     * it without checking. ivLoding is hidden each time a server reply is handled.
     */
    public EventAdapter(Context context, List<EventBean> data, ImageView ivLoding, EventFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);
        this.ivLoding = ivLoding;
        // The no-argument Handler uses the looper of the thread that builds the adapter, so the
        // delayed hide of ivLike runs on that thread.
        handler = new Handler();
    }

    public List<EventBean> getData() {
        return data;
    }


    @Override
    public EventAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EventAdapter.ViewHolder holder, final int position) {

        final EventBean bean = data.get(position);


        holder.tvTitle.setText(bean.getName());

        holder.tvDesc.setText(bean.getDesc());

        holder.tvInter.setText(bean.getCount());
        // Commas are removed from the image path before loading, so "a,b.jpg" loads as "ab.jpg".
        String url = bean.getImage_live_path().replace(",", "");

        // ic_common is shown as the thumbnail while the event image loads.
        Glide.with(context)
                .load(url)
                .thumbnail(Glide.with(context).load(R.drawable.ic_common))
                .into(holder.ivEventLogo);

        // Status "0" means not yet marked, so the row shows the icon that marks interest; any
        // other value shows the icon that removes it.
        if (bean.getIns_status().equals("0")) {
            holder.tvIntersted.setVisibility(View.VISIBLE);
            holder.tvNotIntersted.setVisibility(View.GONE);
        } else {
            holder.tvIntersted.setVisibility(View.GONE);
            holder.tvNotIntersted.setVisibility(View.VISIBLE);
        }


        // The creator line is the dot string resource, a space and the creator name, and
        // Html.fromHtml parses the whole line as HTML.
        String date = context.getResources().getString(R.string.dot);

        date += " " + bean.getCreate_by_name();


        holder.tvCreate.setText(Html.fromHtml(date));

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCreate, tvTitle, tvDesc, tvInter, tvInterT, tvCName;

        public ImageView tvIntersted, tvNotIntersted, ivEventLogo, ivLike;
        /**
         * Each holder loads its own fade-in and fade-out animations, which the double-tap heart
         * effect uses.
         */
        public Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        public Animation animationout = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCreate = itemView.findViewById(R.id.tvCreate);
            tvInterT = itemView.findViewById(R.id.tvInterT);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvInter = itemView.findViewById(R.id.tvInter);
            tvIntersted = itemView.findViewById(R.id.tvIntersted);
            tvNotIntersted = itemView.findViewById(R.id.tvNotIntersted);
            ivEventLogo = itemView.findViewById(R.id.ivEventLogo);
            ivLike = itemView.findViewById(R.id.ivLike);

            // A double tap on the image only marks interest. On an already marked event it does
            // nothing, so it never unmarks.
            ivEventLogo.setOnClickListener(new DoubleTapView() {
                @Override
                public void onDoubleClick() {
                    if (data.get(getAdapterPosition()).getIns_status().equals("0")) {
                        String user_id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            // execute takes the user id first and the event id second, matching
                            // params[0] and params[1] in doInBackground.
                            new displayEventInterested().execute(user_id, data.get(getAdapterPosition()).getEvent_id());
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The local count and status change only once the request has been
                        // sent. "5" becomes "6".
                        int count = Integer.parseInt(data.get(getAdapterPosition()).getCount()) + 1;
                        data.get(getAdapterPosition()).setCount(String.valueOf(count));
                        data.get(getAdapterPosition()).setIns_status(String.valueOf(1));
                        notifyDataSetChanged();
                        ivLike.startAnimation(animation);
                        ivLike.setVisibility(View.VISIBLE);
                        // The like icon fades in, then fades out and is hidden 400 ms later on the
                        // handler's thread.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                ivLike.startAnimation(animationout);
                                ivLike.setVisibility(View.GONE);
                            }
                        }, 400);
                    }
                }
            });
            // Marking adds one to the count and sets status "1". Because notifyDataSetChanged
            // rebinds every row, this row then shows tvNotIntersted.
            tvIntersted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEventInterested().execute(user_id, data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int count = Integer.parseInt(data.get(getAdapterPosition()).getCount()) + 1;
                    data.get(getAdapterPosition()).setCount(String.valueOf(count));
                    data.get(getAdapterPosition()).setIns_status(String.valueOf(1));
                    notifyDataSetChanged();
                }
            });

            // Unmarking sends the same request type as marking. Only the local change differs: the
            // count drops by one and the status becomes "0".
            tvNotIntersted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEventInterested().execute(user_id, data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // "6" becomes "5". The count is parsed as an int, so it must hold a plain
                    // integer string.
                    int count = Integer.parseInt(data.get(getAdapterPosition()).getCount()) - 1;
                    data.get(getAdapterPosition()).setCount(String.valueOf(count));
                    data.get(getAdapterPosition()).setIns_status(String.valueOf(0));
                    notifyDataSetChanged();
                }
            });


            tvInter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The count is compared as the string "0", so a count of "0" only shows a
                    // toast and calls nothing.
                    if (!data.get(getAdapterPosition()).getCount().equals("0")) {

                        if (detector.isConnectingToInternet()) {
                            EventName = data.get(getAdapterPosition()).getEvent_name();
                            ((AllMainActivity) context).filterDataEvent(data.get(getAdapterPosition()).getEvent_id());
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "No data available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Does the same as the tvInter listener, so a tap on the label acts like a tap on the
            // count.
            tvInterT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!data.get(getAdapterPosition()).getCount().equals("0")) {

                        if (detector.isConnectingToInternet()) {
                            EventName = data.get(getAdapterPosition()).getEvent_name();
                            ((AllMainActivity) context).filterDataEvent(data.get(getAdapterPosition()).getEvent_id());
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
     * Runs one interest change per execution. The event id it keeps is used to find the row again
     * when the reply comes back, because positions may have changed by then.
     */
    private class displayEventInterested extends AsyncTask<String, String, String> {

        private String eventId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            // params[1] is the event id and params[0] the user id, the order the click handlers
            // pass them in.
            eventId = params[1];
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.eventIntrested);
            // The AuthUser header holds the username, password and token elements built from the
            // Webservice constants, and goes out as the envelope's only header.
            Element eleHeader = new Element();
            eleHeader.setNamespace(Webservice.NAMESPACE);
            eleHeader.setName("AuthUser");
            Element elelogin = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            elelogin.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            eleHeader.addChild(Element.ELEMENT, elelogin);
            Element elePass = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            elePass.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            eleHeader.addChild(Element.ELEMENT, elePass);
            Element eleToken = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            eleToken.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            eleHeader.addChild(Element.ELEMENT, eleToken);

            request.addProperty("event_id", params[1]);
            request.addProperty("user_id", params[0]);
            Log.e("request_intersted", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = eleHeader;
            // dotNet mode makes ksoap2 encode the request in the form that .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

            // Transport errors are only printed. The task then goes on, getResponse gives no
            // primitive, and the method returns null, which makes onPostExecute undo the change.
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.eventIntrested, envelope);
                httpTransportSE.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive primitive = null;
            try {
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            // A missing or non-primitive response leaves response null instead of throwing.
            if (primitive != null)
                response = primitive.toString();
            // The transport is reset and its connection closed whether the call succeeded or not.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so it can change data and rebind rows.
            ivLoding.setVisibility(View.GONE);
            // Only Success "1" keeps the locally changed count and status. A null result, "[]",
            // another value or a parse failure puts them back below.
            boolean recorded = false;
            if (result != null && !result.equals("[]")) {
                Log.e("Intersted==", result);
                try {
                    JSONObject object = new JSONObject(result);
                    recorded = object.getString("Success").equals("1");
                    // Only Success "0" triggers the REFRESH_SELECT update.
                    if (object.getString("Success").equals("0")) {

                        Webservice.updateLoader(context, "com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT", true);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The undo flips whatever status the bean has now: a bean at count "6" and status "1"
            // after a mark goes back to "5" and "0", and an unmark goes the other way.
            if (!recorded) {
                for (EventBean bean : data) {
                    // Every bean with a matching event id is flipped, so duplicate entries for one
                    // event all go back together.
                    if (bean.getEvent_id().equals(eventId)) {
                        boolean marked = !bean.getIns_status().equals("0");
                        bean.setCount(String.valueOf(Integer.parseInt(bean.getCount()) + (marked ? -1 : 1)));
                        bean.setIns_status(marked ? "0" : "1");
                    }
                }
                notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

}
