/*
 * Lists the comments on a guest post, numbered from 1, and lets the viewer edit or delete their
 * own comments. A row counts as the viewer's when its status equals uid and its type equals typeu,
 * and only then are Edit and Delete visible. Edit opens a dialog, writes the new text into the row
 * at once and starts commentEdit, which restores the old text unless the server reports success.
 * Delete asks for confirmation and starts commentDelete, which removes the row and informs
 * GuestUserMainActivity only after a success reply. Both tasks send a SOAP call carrying an
 * AuthUser header and read a JSON reply.
 */
package com.ixdatix.PDMalaviyaCollege.guestuser.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.guestuser.activities.GuestUserMainActivity;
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
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class GuestCommentUserAdapter extends RecyclerView.Adapter<GuestCommentUserAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself, not a copy: edits and deletions change it in place, and
     * getData returns the same reference.
     */
    private List<CommentBean> data;
    public LinearLayout lnrEdit;
    private Dialog Editdialog;
    private String Title, uid, type, typeu;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    int pos;
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    private int co = 0;

    /**
     * uid and typeu identify the viewer. onBindViewHolder compares each comment against them, so
     * both must be non-null or that comparison throws NullPointerException.
     */
    public GuestCommentUserAdapter(Context context, List<CommentBean> data, String uid, String typeu) {

        this.context = context;
        this.uid = uid;
        this.typeu = typeu;
        this.data = data;
        loginPreference = new LoginPreference(context);
        connectionDetector = new ConnectionDetector(context);
    }

    public List<CommentBean> getData() {
        return data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public ImageView ivImageu;

        public TextView tvName, tvTime, tvComm, tvNo, tvDelete, tvEdit;

        public ViewHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.ivImage);

            tvDelete = view.findViewById(R.id.tvDelete);
            tvName = view.findViewById(R.id.tvName);
            tvTime = view.findViewById(R.id.tvTime);
            tvComm = view.findViewById(R.id.tvComm);
            tvEdit = view.findViewById(R.id.tvEdit);
            tvNo = view.findViewById(R.id.tvNo);

        }
    }

    @Override
    public GuestCommentUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post_comment, parent, false);

        return new GuestCommentUserAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GuestCommentUserAdapter.ViewHolder holder,
                                 final int position) {

        final CommentBean bean = data.get(position);

        // The number is 1-based and is built left to right: at position 0, 0 + 1 gives 1, and
        // adding "" turns it into the text "1".
        holder.tvNo.setText(position + 1 + "");
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(bean.getDuration());
        holder.tvComm.setText(bean.getComment());
        Log.e("uid", uid + bean.getStatus());
        Log.e("type", typeu + bean.getType());

        // Visibility is set on both branches because a recycled holder may still carry the
        // visibility of an earlier row.
        if (uid.equals(bean.getStatus()) && typeu.equals(bean.getType())) {
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);

        } else {

            holder.tvEdit.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }

        // ic_user is shown while the image loads and also when loading fails.
        Picasso.with(context).load(bean.getImage()).fade(100)
                .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);


        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog gets the position captured at bind time, plus the comment's text and
                // its id; the id is what the server call uses.
                openExitDialog(position, bean.getComment(), bean.getComment_id());
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connection is checked before asking, so an offline tap only shows a toast
                // and opens no dialog.
                if (connectionDetector.isConnectingToInternet()) {

                    pos = position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Confirm Message!");
                    builder.setMessage("Are you sure you want to delete comment?");
                    // Not cancelable, so the dialog closes only through Yes or No.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id goes to the constructor, so onPostExecute can find the row by
                            // id. It also goes to execute, where doInBackground reads it as
                            // strings[0].
                            new commentDelete(position, bean.getComment_id()).execute(bean.getComment_id());
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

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

        int size;
        // Null and empty lists both yield zero rows.
        if (data != null && data.size() > 0) {
            size = data.size();
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * Builds a modal edit dialog prefilled with the current text. OK with non-empty text and a
     * connection updates the row, starts commentEdit and closes the dialog; in every other case
     * the dialog stays open.
     */
    private void openExitDialog(final int pos, final String s, final String id) {

        final Dialog Editdialog = new Dialog(context);
        Editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Editdialog.setCancelable(true);
        Editdialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bg));
        Editdialog.setContentView(R.layout.coustom_editc);
        // This later call overrides setCancelable(true) above, so Back and outside taps do not
        // close the dialog; only Cancel or a successful OK does.
        Editdialog.setCancelable(false);

        final EditText etEdit = Editdialog.findViewById(R.id.etEdit);
        final TextView tvCancel = Editdialog.findViewById(R.id.tvCancel);
        final TextView tvOk = Editdialog.findViewById(R.id.tvOk);

        etEdit.setText(s);
        // Moves the cursor to the end of the text: for "hi" the selection is 2. A null text leaves
        // the field empty and skips this step.
        if (s != null && s.length() > 0) {

            etEdit.setSelection(s.length());
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newC = etEdit.getText().toString();

                // Only an exactly empty string is refused; whitespace such as "  " is sent as it
                // is.
                if (!newC.isEmpty()) {

                    if (connectionDetector.isConnectingToInternet()) {
                        commentEdit task = new commentEdit(pos, newC, id);
                        // The old text must be read before setComment below overwrites it, or a
                        // failed request would restore the new text instead.
                        task.oldComment = data.get(pos).getComment();
                        task.execute(id, newC);

                        // The list holds the new text before the reply arrives, and commentEdit's
                        // onPostExecute then keeps or reverts it.
                        data.get(pos).setComment(newC);
                        Editdialog.dismiss();
                    } else {

                        // Offline, nothing changes and the dialog stays open for another try.
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    etEdit.setError("Enter comment");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Editdialog.dismiss();
            }
        });
        WindowManager.LayoutParams wmlp = Editdialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogTheme;
        Editdialog.show();

    }


    /**
     * Deletes one comment on the server in the background, then updates the list on the main
     * thread from the JSON reply. The position field is stored, but the row is found again by
     * cmnt_id.
     */
    private class commentDelete extends AsyncTask<String, String, String> {

        int position;
        String cmnt_id;

        public commentDelete(int position, String cmnt_id) {
            this.position = position;
            this.cmnt_id = cmnt_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The request names the deleteGuestPostComment operation in Webservice.NAMESPACE, and
            // the SOAP action passed to call below is that namespace joined to the same operation
            // name.
            final SoapObject request = new SoapObject(
                    Webservice.NAMESPACE, Webservice.deleteGuestPostComment);

            // The single header element AuthUser carries the username, password and token values
            // from Webservice as child elements, in that order.
            Element[] header = new Element[1];

            header[0] = new Element().createElement(Webservice.NAMESPACE,
                    "AuthUser");


            Element username = new Element()
                    .createElement(
                            Webservice.NAMESPACE,
                            Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element()
                    .createElement(
                            Webservice.NAMESPACE,
                            Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element()
                    .createElement(
                            Webservice.NAMESPACE,
                            Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // strings[0] is the comment id passed to execute.
            request.addProperty("comment_id", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.headerOut = header;
            // dotNet tells ksoap2 to write the body in the form that .NET-style services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                androidHttpTransport.call(
                        Webservice.NAMESPACE
                                + Webservice.deleteGuestPostComment, envelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection",
                        "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            // Any transport, parse or fault error leaves response null. The task then returns
            // null, and onPostExecute shows a failure toast.
            SoapPrimitive response = null;
            try {
                // A reply that is not a SoapPrimitive throws ClassCastException. The second catch
                // swallows it, which also leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception en) {
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed on every path, whether or not the
            // call succeeded; a failure to close is only logged.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            // null shows a failure toast and "[]" counts as no answer. Otherwise the body must be a JSON object whose
            // "Success" is "1" for success. Other values show a failure toast, and malformed JSON
            // is only logged.
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject obj = new JSONObject(s);

                    if (obj.getString("Success").equals("1")) {
                        Toast.makeText(context,
                                "Comment deleted", Toast.LENGTH_SHORT).show();

                        // The row with this comment id is removed before GuestUserMainActivity
                        // is told the id, which takes the comment off the post's count.
                        int index = CommentBean.indexOf(data, cmnt_id);
                        // index is -1 when the row is already gone. In that case nothing is
                        // removed, but the list is still refreshed and the activity is still told
                        // the id.
                        if (index >= 0) data.remove(index);
                        notifyDataSetChanged();
                        ((GuestUserMainActivity) context).updateDeletedComment(cmnt_id);

                    } else {
                        Toast.makeText(context,
                                "Comment not deleted",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (s == null) {
                Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Sends an edited comment to the server in the background, then confirms or undoes the change
     * made when OK was pressed. oldComment must be set before execute, because it is the text
     * restored on failure.
     */
    private class commentEdit extends AsyncTask<String, String, String> {

        int position;
        String newComment;
        String cmnt_id;
        String oldComment;

        public commentEdit(int position, String newComment, String cmnt_id) {
            this.position = position;
            this.newComment = newComment;
            this.cmnt_id = cmnt_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            final SoapObject request = new SoapObject(
                    Webservice.NAMESPACE, Webservice.updateGuestPostComment);

            Element[] header = new Element[1];

            header[0] = new Element().createElement(Webservice.NAMESPACE,
                    "AuthUser");


            Element username = new Element()
                    .createElement(
                            Webservice.NAMESPACE,
                            Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element()
                    .createElement(
                            Webservice.NAMESPACE,
                            Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element()
                    .createElement(
                            Webservice.NAMESPACE,
                            Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // strings[0] is the comment id and strings[1] the new text, in the order
            // openExitDialog passes them to execute.
            request.addProperty("comment_id", strings[0]);
            request.addProperty("comment", strings[1]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                androidHttpTransport.call(
                        Webservice.NAMESPACE
                                + Webservice.updateGuestPostComment, envelope);

                androidHttpTransport.getServiceConnection().setRequestProperty("Connection",
                        "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception en) {
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // As in commentDelete, the transport is reset and closed whatever the outcome.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            // The response is read as in commentDelete: null shows a failure toast, "[]" is
            // ignored, and "Success" equal to "1" updates the row with this comment id. Otherwise
            // the row gets its old text back.
            boolean updated = false;
            // The row is found again by comment id because the list may have changed while the
            // request ran; -1 means the row is gone.
            position = CommentBean.indexOf(data, cmnt_id);
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject obj = new JSONObject(s);

                    if (obj.getString("Success").equals("1")) {
                        updated = true;
                        Toast.makeText(context, "Comment updated", Toast.LENGTH_SHORT).show();

                        // The text was already set when OK was pressed; this writes it again and
                        // refreshes the views so the row shows it.
                        data.get(position).setComment(newComment);
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (s == null) {
                Toast.makeText(context, "Comment not updated", Toast.LENGTH_SHORT).show();
            }

            // Any outcome other than "Success" equal to "1" leaves updated false, including "[]"
            // and malformed JSON, so the row goes back to oldComment. A row no longer in the list
            // is left alone. For example, editing "hi" to "hello" and getting "Success" "0" makes
            // the row show "hi" again.
            if (!updated && position >= 0) {
                data.get(position).setComment(oldComment);
                notifyDataSetChanged();
            }

            super.onPostExecute(s);
        }
    }


}
