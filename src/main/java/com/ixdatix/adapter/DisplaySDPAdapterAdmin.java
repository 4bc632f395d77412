/*
 * Binds a paged list of posts to a RecyclerView. Each row shows the title, a description cut to
 * 150 characters with a Read More/Read Less toggle, the like state and count, the latest comment
 * and a type icon, plus a nested two-column file grid for non-text posts. Null list entries render
 * as a progress-bar row. The constructor's scroll listener calls the load-more listener when the
 * last visible row comes within five of the end, then blocks further calls until setLoaded is
 * called. Like taps update the bean locally and send a SOAP request from an AsyncTask, and comment
 * and like-list taps go to MainActivity, so the context must be that activity.
 */
package com.ixdatix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.MainActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.SDPBean;
import com.ixdatix.preference.LoginPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.List;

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

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder tells rows apart with instanceof and
 * casts each holder to its own type.
 */
public class DisplaySDPAdapterAdmin extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType: a non-null entry is an item row, and a null
     * entry is a loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private Fragment fragment;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set to true by the scroll listener once it triggers a load, and cleared only by setLoaded;
     * while it is true, scrolling never triggers another load.
     */
    private boolean isLoading;
    /**
     * With 20 items, a load triggers once the last visible position reaches 15, because 20 <= 15 +
     * 5.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private Context context;
    private List<SDPBean> data;
    /**
     * One player shared by all rows; each like releases the previous player before creating a new
     * one, so at most one is held.
     */
    MediaPlayer mp;
    /**
     * Assigned only by openMoreDialog; that dialog's buttons dismiss whatever this field holds
     * when they are clicked.
     */
    private Dialog MoreDialog;

    /**
     * The RecyclerView's layout manager must be a LinearLayoutManager or a subclass such as
     * GridLayoutManager, or the cast below throws ClassCastException.
     */
    public DisplaySDPAdapterAdmin(RecyclerView recyclerView, Activity activity, List<SDPBean> data) {
        this.context = activity;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(context);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll event, whatever the sign of dy, so scrolling up near
                // the end can also trigger a load.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // The flag check comes first, so a slow page load cannot queue a second request
                // while the user keeps scrolling.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so a listener added later fires
                    // only after setLoaded has been called.
                    isLoading = true;
                }
            }
        });

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Returns the adapter's own list reference, so changes made by the caller are what the adapter
     * shows once it is notified.
     */
    public List<SDPBean> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // Callers append null to show a spinner row at the bottom while a page loads.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType produces only these two values.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
            UserViewHolder vh = new UserViewHolder(v);
            return vh;
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(context).inflate(R.layout.progressbar, parent, false);

            LoadingViewHolder vh = new LoadingViewHolder(v);
            return vh;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Never null here, because only non-null entries get a UserViewHolder.
            final SDPBean bean = data.get(position);
            // A like value of "0" means not liked by this user; any other string is treated as
            // liked.
            if (bean.getLike().equals("0")) {
                userViewHolder.likeButton.setLiked(false);
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.tvLike.setText("Like");

            } else {
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.likeButton.setLiked(true);
                userViewHolder.tvLike.setText("Liked");
            }

            // The poster text is rendered as HTML, so markup in it is shown formatted.
            userViewHolder.tvPostUpload.setText(Html.fromHtml(bean.getPost_by()));

            // Replaced on every bind, so a recycled row's listener always refers to the bean and
            // position of the current bind.
            userViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (mp != null) {
                        mp.release();
                    }
                    // Plays a short raw-resource sound on each like.
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    userViewHolder.tvLike.setText("Liked");
                    String emp_id = loginPreference.getEmp_id();
                    if (detector.isConnectingToInternet()) {
                        // Argument order matters: doInBackground reads params[0] as user_id and
                        // params[1] as post_id.
                        new displayPostLike().execute(emp_id, bean.getPost_id());

                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();

                    }
                    // The count is changed locally whether or not the request was sent or
                    // succeeded. total_like must be a decimal integer string or parseInt throws;
                    // for example, "5" becomes "6" and like becomes "1".
                    int tLike = Integer.parseInt(bean.getTotal_like());
                    tLike = tLike + 1;
                    data.get(position).setTotal_like(String.valueOf(tLike));
                    data.get(position).setLike(String.valueOf(1));
                    // bean is the same object as data.get(position) at bind time, so it already
                    // holds the new count.
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    likeButton.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    likeButton.setLiked(false);
                    userViewHolder.tvLike.setText("Like");

                    String emp_id = loginPreference.getEmp_id();
                    if (detector.isConnectingToInternet()) {
                        // Unliking sends exactly the same request as liking; nothing in the
                        // request tells the two apart.
                        new displayPostLike().execute(emp_id, bean.getPost_id());

                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                    // Reverse of the like path: "6" becomes "5" and like becomes "0".
                    int tLike = Integer.parseInt(bean.getTotal_like());
                    tLike = tLike - 1;
                    data.get(position).setTotal_like(String.valueOf(tLike));
                    data.get(position).setLike(String.valueOf(0));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                }
            });
            // Upper-cases only the first character, so "notice board" becomes "Notice board".
            String finalOutput1 = bean.getTitle().substring(0, 1).toUpperCase() + bean.getTitle().substring(1);
            userViewHolder.tvTitle.setText(finalOutput1);
            userViewHolder.tvcCom.setText(bean.getTotal_comment());
            int len = bean.getDesc().length();
            String text = "";
            // Text posts and other types follow the same truncation rules below.
            if (bean.getType().equals("t")) {
                if (bean.getDesc().isEmpty()) {
                    // INVISIBLE rather than GONE keeps the share row's space, so the layout does
                    // not shift for empty descriptions.
                    userViewHolder.lnrShare.setVisibility(View.INVISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    // A 149-character description is shown whole; one of 150 or more keeps its
                    // first 150 characters plus "...", so a 200-character description shows 153
                    // characters.
                    if (len < 150) {
                        text = bean.getDesc();
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        text = bean.getDesc().substring(0, 150) + "...";
                        userViewHolder.tvMore.setText("Read More");
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (bean.getDesc().isEmpty()) {
                    userViewHolder.lnrShare.setVisibility(View.INVISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    if (len < 150) {
                        text = bean.getDesc();
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        text = bean.getDesc().substring(0, 150) + "...";
                        userViewHolder.tvMore.setText("Read More");
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);

                    }

                }
            }

            // For an empty description text stays "", which clears any text left in a recycled
            // view.
            userViewHolder.tvDesc.setText(Html.fromHtml(text));
            // Toggles by reading its own label. The button is visible only when the description
            // has at least 150 characters, so substring(0, 150) is in range here.
            userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (userViewHolder.tvMore.getText().toString().equals("Read More")) {
                        userViewHolder.tvMore.setText("Read Less");
                        userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
                    } else {
                        userViewHolder.tvMore.setText("Read More");
                        String text = bean.getDesc().substring(0, 150) + "...";
                        userViewHolder.tvDesc.setText(Html.fromHtml(text));
                    }
                }
            });
            // Hides itself and shows tvMore; nothing in this adapter makes tvLess visible.
            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String text = bean.getDesc().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(text));
                }
            });

            // The latest-comment preview appears only when the comment count is not the string
            // "0". The avatar loads through Picasso, with ic_user as both placeholder and error
            // image.
            if (!bean.getTotal_comment().equals("0")) {
                userViewHolder.lnrCom.setVisibility(View.VISIBLE);
                userViewHolder.tvName.setText(bean.getLast_cooment_user());
                userViewHolder.tvComm.setText(bean.getLast_comment());
                Picasso.with(context).load(bean.getImage())
                        .fade(100)
                        .placeholder(R.drawable.ic_user)
                        .error(R.drawable.ic_user)
                        .into(userViewHolder.ivCImage);
            } else {
                userViewHolder.lnrCom.setVisibility(View.GONE);
            }
            userViewHolder.tvPostDate.setText(bean.getPost_date());
            if (bean.getType().equals("t")) {
                userViewHolder.frmFiles.setVisibility(View.GONE);
            } else {
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                // Builds a new files adapter on every bind, so a recycled row never shows the
                // previous post's files.
                updateData(userViewHolder.rvFiles, bean);
            }


            // Maps "t" to text, "i" to picture and "d" to document; any other type, including
            // unknown codes, gets the YouTube icon.
            if (bean.getType().equals("t")) {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_text);
            } else if (bean.getType().equals("i")) {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_picture);

            } else if (bean.getType().equals("d")) {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_doc);

            } else {
                userViewHolder.ivImage.setImageResource(R.drawable.ic_youtube);

            }
            // Both comment areas make the same MainActivity call with the post id and comment
            // count; the cast fails if the context is not MainActivity.
            userViewHolder.lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment());
                }
            });
            userViewHolder.lnrccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment());
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }


    }


    /**
     * Passes the post's type and title along with its file list, so the inner adapter can render
     * files according to the post kind.
     */
    private void updateData(RecyclerView rvFIles, SDPBean bean) {

        DisplayFilesAdapter adapter = new DisplayFilesAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
        rvFIles.setAdapter(adapter);
    }

    /**
     * Callers should call this after appending a page and removing the null loading entry, so that
     * scrolling can trigger the next load.
     */
    public void setLoaded() {

        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Click listeners created here are set once per holder, so they look up the current item with
     * getAdapterPosition at click time instead of using a bind-time position.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvComm, tvcCom;
        public CircleImageView ivCImage;
        public RecyclerView rvFiles;
        public ImageView ivPrev, ivNext;
        public LinearLayout lnrCom, lnrLike, lnrShow, frmFiles, lnrLiked, lnrLikeVIew, lnrShare, lnrComment, lnrccomment;
        public ImageView icLikec, ivLike, ivLiked, ivImage;
        public LinearLayoutManager linearLayoutManager;
        public TextView tvTlike, tvTitle, tvDesc, tvMore, tvLike, tvPostDate, tvLess, tvPostUpload;
        public LikeButton likeButton;

        public UserViewHolder(View v) {
            super(v);
            likeButton = (LikeButton) v.findViewById(R.id.star_button);

            tvName = (TextView) v.findViewById(R.id.tvName);
            lnrCom = (LinearLayout) v.findViewById(R.id.lnrCom);
            ivCImage = (CircleImageView) v.findViewById(R.id.ivCImage);
            tvPostUpload = (TextView) v.findViewById(R.id.tvPostUpload);
            tvComm = (TextView) v.findViewById(R.id.tvComm);
            tvcCom = (TextView) v.findViewById(R.id.tvcCom);
            tvTlike = (TextView) v.findViewById(R.id.tvTlike);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvDesc = (TextView) v.findViewById(R.id.tvDesc);
            icLikec = (ImageView) v.findViewById(R.id.icLikec);
            tvLike = (TextView) v.findViewById(R.id.tvLike);
            tvPostDate = (TextView) v.findViewById(R.id.tvPostDate);

            tvMore = (TextView) v.findViewById(R.id.tvMore);
            tvLess = (TextView) v.findViewById(R.id.tvLess);
            ivImage = (ImageView) v.findViewById(R.id.ivImage);
            lnrLikeVIew = (LinearLayout) v.findViewById(R.id.lnrLikeVIew);
            lnrComment = (LinearLayout) v.findViewById(R.id.lnrComment);
            lnrShare = (LinearLayout) v.findViewById(R.id.lnrShare);
            lnrLike = (LinearLayout) v.findViewById(R.id.lnrLike);
            frmFiles = (LinearLayout) v.findViewById(R.id.frmFiles);
            lnrccomment = (LinearLayout) v.findViewById(R.id.lnrccomment);
            rvFiles = (RecyclerView) v.findViewById(R.id.rvFiles);
            // Tints the like-count icon opaque white.
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));
            // The nested file list is laid out as a two-column grid.
            final GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);

            lnrLikeVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The like list opens only when the count is not "0"; otherwise the user gets
                    // a toast.
                    if (!data.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((MainActivity) context).filterData(data.get(getAdapterPosition()).getPost_id());

                    } else {
                        Toast.makeText(context, "Not any like", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            rvFiles.setLayoutManager(mLayoutManager);
            // Shares the raw description string, so any HTML markup in it is sent as-is.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = data.get(getAdapterPosition()).getTitle();
                    String desc = data.get(getAdapterPosition()).getDesc();
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "Post Name:-" + title + " \n Post Description:-" + desc);
                    i.setType("text/plain");
                    context.startActivity(i);

                }
            });
        }
    }

    /**
     * Holds the spinner shown for null entries, which mark a page being loaded.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * On its first call, stores the full text in the view's tag so later expand and collapse can
     * restore it. It then waits for layout, because line ends are known only after measuring, and
     * the listener removes itself so it runs once per call.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {


                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;
                // maxLine 0 cuts at the end of the first line. A positive maxLine cuts at the end
                // of that line when the text has at least that many lines. Otherwise, for example
                // with -1, the whole text is kept. In the cutting cases, expandText.length() - 1
                // characters are removed to make room for the label: a line ending at 120 with
                // "More" keeps 117 characters, then " More".
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }
                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The text is parsed again as HTML and the appended label is made clickable;
                // LinkMovementMethod is required for ClickableSpan to receive taps.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Finds the first occurrence of the label in the plain text and makes it clickable. If the
     * label is not found, the text is returned with no span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    tv.setLayoutParams(tv.getLayoutParams());
                    // Restores the full original text from the tag before laying it out again in
                    // the opposite mode.
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    // When viewMore is true, the full text is shown with "Less"; otherwise it
                    // collapses back to three lines with "More".
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "Less", false);
                    } else {
                        makeTextViewResizable(tv, 3, "More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }


    /**
     * Sends one like request off the main thread; params[0] is the user id and params[1] is the
     * post id.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds the request with four string properties: the shared token, post_id, user_id and
         * an empty type.
         */
        protected String doInBackground(String... params) {
            String strName = null;
            SoapObject req = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostLike);
            PropertyInfo pro1 = new PropertyInfo();
            pro1.setName("token");
            pro1.setValue(Webservice.Token);
            pro1.setType(String.class);
            req.addProperty(pro1);

            PropertyInfo pro2 = new PropertyInfo();
            pro2.setName("post_id");
            pro2.setValue(params[1]);
            pro2.setType(String.class);
            req.addProperty(pro2);
            PropertyInfo pro3 = new PropertyInfo();
            pro3.setName("user_id");
            pro3.setValue(params[0]);
            pro3.setType(String.class);
            req.addProperty(pro3);

            PropertyInfo pro4 = new PropertyInfo();
            pro4.setName("type");
            pro4.setValue("");
            pro4.setType(String.class);
            req.addProperty(pro4);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses .NET-style SOAP 1.1 serialization for the request envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(req);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);


            try {
                // The SOAP action is the namespace and method name joined together. Network and
                // XML errors are only printed and execution continues, leaving the response
                // missing.
                httpTransport.call(Webservice.NAMESPACE + Webservice.insertPostLike, envelope);
                httpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // Any failure here, including a reply that is not a SoapPrimitive, leaves response
                // null, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {

            }


            if (response != null) {
                strName = response.toString();
            }
            // The transport is reset and disconnected whatever the outcome of the call.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strName;

        }

        protected void onPostExecute(String result) {
            // Null results and "[]" are ignored. Otherwise the reply must be a JSON object with a
            // Success field; only "0" sends the refresh update through Webservice.updateLoader,
            // and parse errors are only printed.
            if (result != null && !result.equals("[]")) {

                String success = "";

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    success = jsonObject.getString("Success");

                    if (success.equals("0")) {
                        Webservice.updateLoader(context, "com.ixdatix.PDMalaviyaCollege.REFRESH_SELECT", true);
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
     * Shows a cancelable, titleless dialog from custom_readmore with the description rendered as
     * HTML and the post name as its title; the back and cancel controls only dismiss it.
     */
    private void openMoreDialog(final String desc, final String post) {
        MoreDialog = new Dialog(context);
        MoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MoreDialog.setCancelable(true);
        MoreDialog.setContentView(R.layout.custom_readmore);
        TextView tvCancel = (TextView) MoreDialog.findViewById(R.id.tvCancel);
        final TextView tvDesc = (TextView) MoreDialog.findViewById(R.id.tvDesc);

        final TextView tvShare = (TextView) MoreDialog.findViewById(R.id.tvShare);
        TextView tvTitle = (TextView) MoreDialog.findViewById(R.id.tvTitle);
        LinearLayout lnrBack = (LinearLayout) MoreDialog.findViewById(R.id.lnrBack);
        tvDesc.setText(Html.fromHtml(desc));
        tvTitle.setText(post);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the rendered text, so HTML markup is stripped before sharing, unlike the
                // row's share button.
                String order = tvDesc.getText().toString();
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "Post Name:-" + post + " \n Post Description:-" + order);
                i.setType("text/plain");
                context.startActivity(i);
                MoreDialog.dismiss();
            }
        });
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreDialog.dismiss();
            }
        });
        MoreDialog.show();
    }

}
