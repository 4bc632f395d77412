/*
 * Shows a numbered list of comments and lets the user identified by uid and typeu edit or delete
 * their own comments through SOAP calls. onBindViewHolder fills each row and wires its Edit and
 * Delete buttons. Edit opens a dialog that starts a commentEdit task and changes the list entry at
 * once. Delete asks for confirmation and then starts a commentDelete task. Both tasks send a
 * request with an AuthUser header on a background thread. On the main thread they parse a JSON
 * reply in which "Success" equal to "1" means success, then find the row again by comment id
 * before changing the shared data list and refreshing.
 */
package com.ixdatix.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.Webservice;
import com.ixdatix.bean.CommentBean;
import com.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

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
import org.xmlpull.v1.XmlPullParserException;

public class CommentUserAdapter extends RecyclerView.Adapter<CommentUserAdapter.ViewHolder> {
    /**
     * Held by reference from the constructor, so the edits and removals made by the tasks also
     * change the caller's list.
     */
    private List<CommentBean> data;
    private Context context;
    int pos;
    private Dialog Editdialog;
    public LinearLayout lnrEdit;
    private String Title;
    private String type,uid;
    private String typeu;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    private int co = 0;

    /**
     * Returns the same list the adapter draws from, so it reflects optimistic edits, rollbacks and
     * deletions.
     */
    public List<CommentBean> getData() {
        return data;
    }

    /**
     * uid and typeu must not be null, because onBindViewHolder calls equals on them for every row.
     */
    public CommentUserAdapter(Context context, List<CommentBean> data,String uid,String typeu) {
        this.context = context;
        this.uid = uid;
        this.typeu = typeu;
        this.data = data;
        this.loginPreference = new LoginPreference(context);
        this.connectionDetector = new ConnectionDetector(context);
    }

    @Override
    public CommentUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false);
        return new CommentUserAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentUserAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CommentBean data1 = data.get(position);
        // The number shown comes from the adapter position, not from the comment; position 0 shows
        // "1". A full refresh after a delete therefore renumbers the later rows.
        holder.tvNo.setText(""+(position+1));
        holder.tvName.setText(data1.getName());
        holder.tvTime.setText(data1.getDuration());
        holder.tvComm.setText(data1.getComment());
        // Edit and Delete appear only when the comment's status equals uid and its type equals
        // typeu. Both branches set visibility because rows are recycled. Without the GONE branch,
        // a reused row could keep the buttons of an earlier comment.
        if(uid.equals(data1.getStatus()) && typeu.equals(data1.getType())) {
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        }else {
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }

            // The image fades in, and ic_user is shown both while it loads and when loading fails.
            Picasso.with(context).load(data1.getImage()).fade(100).placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user).into(holder.ivImage);

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position and data1 are captured at bind time. The dialog receives the comment's
                // current text and its id; the id is used to find the row later.
                openExitDialog(position,data1.getComment(),data1.getComment_id());
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The connection is checked before the confirmation dialog is built, so an offline
                // user sees only the toast.
                if (connectionDetector.isConnectingToInternet()) {
                    pos = position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Confirm Message!");
                    builder.setMessage("Are you sure you want to delete comment?");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The id goes both to the constructor and to execute.
                                    // doInBackground reads params[0], while onPostExecute uses the
                                    // cmnt_id field.
                                    new commentDelete(position,data1.getComment_id()).execute(data1.getComment_id());
                                }
                            });
                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(context, "You've changed your mind", Toast.LENGTH_SHORT).show();
                                }
                            });
                    builder.show();

                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }


    /**
     * Caches the views of one item_post_comment row, so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage,ivImageu;
        public TextView tvName, tvDelete,tvTime,tvComm,tvEdit,tvNo;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvComm = (TextView) itemView.findViewById(R.id.tvComm);
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvNo = (TextView) itemView.findViewById(R.id.tvNo);
        }
    }

    /**
     * Builds a dialog with the comment text filled in and the cursor at its end. The later
     * setCancelable(false) overrides the earlier true, so the dialog closes only through Cancel or
     * an accepted OK.
     */
    private void openExitDialog(final int pos, final String s, final String id) {

        final Dialog Editdialog = new Dialog(context);
        Editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Editdialog.setCancelable(true);
        Editdialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bg));
        Editdialog.setContentView(R.layout.coustom_editc);
        Editdialog.setCancelable(false);
        final EditText etEdit = (EditText) Editdialog.findViewById(R.id.etEdit);
        TextView tvCancel = (TextView) Editdialog.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) Editdialog.findViewById(R.id.tvOk);
        etEdit.setText(s);
        // The guard skips positioning the cursor for null or empty text.
        if(s!= null && s.length() > 0)
            etEdit.setSelection(s.length());

        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This local s shadows the parameter and holds the edited text.
                String s = etEdit.getText().toString();
                // Only zero-length text is refused. Text made only of spaces passes this check and
                // is sent.
                if (!s.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet()) {
                            // The task is constructed before the entry is changed, so its
                            // constructor captures the old text for rollback. If these steps were
                            // swapped, a failed reply would "restore" the new text.
                            new commentEdit(pos,s,id).execute(id,s);
                            // The list entry is changed before the server answers, but the row is
                            // redrawn only when the reply reports success. A failed reply restores it.
                            int index = CommentBean.indexOf(data, id);
                            if (index >= 0) data.get(index).setComment(s);
                            Editdialog.dismiss();
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etEdit.setError("Enter comment");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Editdialog.dismiss();
            }
        });


        // The animation style is set before show so that it applies when the dialog opens.
        Editdialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        Editdialog.show();

    }

    // comment Edit
    private class commentEdit extends AsyncTask<String, String, String> {
        /**
         * oldComment is the text before the edit, or null if the id was not in the list when the
         * task was created.
         */
        String cmnt_id,newComment,oldComment;
        int position;
        public commentEdit(int position,String newComment,String cmnt_id) {
            this.position = position;
            this.newComment = newComment;
            this.cmnt_id =cmnt_id;
            // The lookup uses the comment id, not the position, so a list changed after binding
            // still finds the right entry.
            int index = CommentBean.indexOf(data, cmnt_id);
            this.oldComment = index >= 0 ? data.get(index).getComment() : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            // The request names the updatePostComment operation in Webservice.NAMESPACE.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updatePostComment);
            // The AuthUser header carries the username, password and token elements, each filled
            // from Webservice constants.
            Element authHeader = new Element();
            authHeader.setNamespace(Webservice.NAMESPACE);
            authHeader.setName("AuthUser");
            // add username
            Element username = new Element();
            username = username.createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            authHeader.addChild(Element.ELEMENT, username);
            // add password
            Element password = new Element();
            password = password.createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            authHeader.addChild(Element.ELEMENT, password);

            // add token
            Element token = new Element();
            token = token.createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            authHeader.addChild(Element.ELEMENT, token);

            // The order matches execute(id, s): params[0] is the comment id and params[1] is the
            // new text.
            request.addProperty("comment_id", params[0]);
            request.addProperty("comment", params[1]);

            // A SOAP 1.1 envelope with ksoap2's dotNet flag set, carrying the auth header and the
            // request.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{authHeader};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined directly to the operation name.
                // Transport and parse errors are only logged, after which getResponse below yields
                // nothing usable.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updatePostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive su = null;
            try {
                // A fault, or a reply that is not a SoapPrimitive (the cast then throws), leaves
                // su null, so the task returns null.
                su = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            if (su != null) {
                response = su.toString();
            }

            // The transport is reset and its connection closed whether or not the call succeeded.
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

            // A null or "[]" result shows that the comment was not updated. Otherwise the result must be a
            // JSON object with a "Success" string, where "1" means success.
            int index = CommentBean.indexOf(data, cmnt_id);
            boolean updated = false;
            // Example: {"Success":"1"} sets updated. {"Success":"0"} shows "Comment not updated"
            // and rolls back. A reply without "Success" throws JSONException and rolls back with
            // no toast.
            if ((result != null) && !result.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        Toast.makeText(context, "Comment updated", Toast.LENGTH_SHORT).show();
                        // The row is found again by comment id, since positions may have shifted.
                        if (index >= 0) data.get(index).setComment(newComment);
                        notifyDataSetChanged();
                        updated = true;
                    } else {
                        Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
            }
            // Any outcome other than success restores the text captured at construction and
            // redraws the list.
            if (!updated && index >= 0) {
                data.get(index).setComment(oldComment);
                notifyDataSetChanged();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Deletes one comment on the server and, on success, removes it from the list by id.
     */
    private class commentDelete extends AsyncTask<String, String, String> {
        String cmnt_id;
        int position;

        public commentDelete(int position,String cmnt_id) {
            this.position = position;
            this.cmnt_id =cmnt_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePostComment);
            Element authHeader = new Element();
            authHeader.setNamespace(Webservice.NAMESPACE);
            authHeader.setName("AuthUser");
            // add username
            Element username = new Element();
            username = username.createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Element.TEXT, Webservice.USERNAME_VALUE);
            authHeader.addChild(Element.ELEMENT, username);
            // add password
            Element password = new Element();
            password = password.createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Element.TEXT, Webservice.PASSWORD_VALUE);
            authHeader.addChild(Element.ELEMENT, password);

            // add token
            Element token = new Element();
            token = token.createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Element.TEXT, Webservice.TOKEN_VALUE);
            authHeader.addChild(Element.ELEMENT, token);

            // Only the comment id is sent; the auth header is built the same way as in
            // commentEdit.
            request.addProperty("comment_id", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{authHeader};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deletePostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive su = null;
            try {
                // As in commentEdit, a fault or a non-primitive reply leaves su null, so null is
                // returned.
                su = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
            if (su != null) {
                response = su.toString();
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

            // A null or "[]" reply leaves the list unchanged and, unlike the edit path, shows no
            // toast.
            if ((result != null) && !result.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // A reply without "Success" throws JSONException, which is caught, so nothing
                    // is removed.
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();
                        // This removes the row found by comment id. The full refresh also
                        // renumbers every later row.
                        int index = CommentBean.indexOf(data, cmnt_id);
                        if (index >= 0) data.remove(index);
                        // The refresh runs first, and then the context is cast to AllMainActivity
                        // and told the deleted id. Any other context makes the cast throw, and the
                        // catch below only logs it.
                        notifyDataSetChanged();
                        ((AllMainActivity) context).updateDeletedComment(cmnt_id);
                    } else {
                        Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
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
