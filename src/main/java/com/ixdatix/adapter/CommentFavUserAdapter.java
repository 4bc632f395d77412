/*
 * Shows a list of comments in a RecyclerView and lets the signed-in user edit or delete their own
 * comments through SOAP calls. onBindViewHolder fills each row and wires its edit and delete
 * labels to openUpdateDialog and confirmDelete. After the user confirms and a connection check
 * passes, those start the commentEdit or commentDelete background tasks. Each task builds a SOAP
 * 1.1 request with an AuthUser header, returns the raw response text, and on the main thread
 * parses it as JSON; when Success is "1" it changes the shared data list in place and refreshes
 * the whole adapter. A delete also passes the removed comment id to the hosting
 * FavoritePostActivity.
 */
package com.ixdatix.adapter;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.FavoritePostActivity;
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

public class CommentFavUserAdapter extends RecyclerView.Adapter<CommentFavUserAdapter.ViewHolder> {

    /**
     * Used to inflate dialogs, show toasts and load images, and after a delete it is cast to the
     * hosting activity.
     */
    private Context context;
    /**
     * Shared with the caller through getData; the tasks' completion callbacks edit this same list
     * in place.
     */
    private List<CommentBean> data;
    private LoginPreference loginPreference;
    /**
     * Current user's id, read once at construction and compared with each comment's status field
     * to decide whether edit and delete are shown.
     */
    private String uid;
    private ConnectionDetector connectionDetector;
    /**
     * A comment's type must also equal this value before the own-comment actions appear.
     */
    private String typeu;

    /**
     * The postid argument is accepted but not stored. LoginPreference and ConnectionDetector are
     * created once here and reused by every row and task.
     */
    public CommentFavUserAdapter(Context context, List<CommentBean> data, String postid,String typeu) {
        this.context = context;
        this.data = data;
        this.typeu=typeu;
        loginPreference = new LoginPreference(this.context);
        connectionDetector = new ConnectionDetector(this.context);
        uid = loginPreference.getId();

    }

    /**
     * Returns the live list rather than a copy, so changes made through it appear on the next
     * notifyDataSetChanged.
     */
    public List<CommentBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CommentBean commentBean = data.get(position);
        holder.tvName.setText(commentBean.getName());
        holder.tvTime.setText(commentBean.getDuration());
        holder.tvComment.setText(commentBean.getComment());

        // Edit and delete are only offered on the current user's own comments
        if (uid.equals(commentBean.getStatus())&&typeu.equals(commentBean.getType())) {
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            // Rows are recycled, so the labels must be hidden explicitly here, or a reused view
            // would keep a previous row's visible buttons.
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }

        // Loads the avatar asynchronously; ic_user shows while loading and also when the load
        // fails.
        Picasso.with(context)
                .load(commentBean.getImage())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);

        // The listener keeps the position from bind time and reads the comment text and id from
        // data only when clicked.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUpdateDialog(position, data.get(position).getComment(), data.get(position).getComment_id());
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(data.get(position), position);
            }
        });

    }

    /**
     * Returns 0 for a null list, so an adapter built with null data shows nothing instead of
     * failing.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    /**
     * Looks up the row's views once per inflated layout so binding does not repeat findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvName, tvComment, tvTime, tvEdit, tvDelete;

        public ViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvComment = (TextView) view.findViewById(R.id.tvComm);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            tvDelete = (TextView) view.findViewById(R.id.tvDelete);
        }
    }

    /**
     * Shows a custom modal edit dialog prefilled with the comment; on OK it runs commentEdit with
     * the comment id and new text, which arrive as strings[0] and strings[1] in doInBackground.
     */
    private void openUpdateDialog(final int pos, String comment, final String id) {
        final Dialog Editdialog = new Dialog(context);
        Editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Editdialog.setCancelable(true);
        Editdialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bg));
        Editdialog.setContentView(R.layout.coustom_editc);
        // This later call leaves the dialog non-cancelable, so it closes only through OK after a
        // send or through Cancel.
        Editdialog.setCancelable(false);

        final EditText etEdit = (EditText) Editdialog.findViewById(R.id.etEdit);
        TextView tvCancel = (TextView) Editdialog.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) Editdialog.findViewById(R.id.tvOk);

        etEdit.setText(comment);
        // Moves the cursor to the end of the prefilled text; a null or empty comment skips this.
        if (comment != null && comment.length() > 0)
            etEdit.setSelection(comment.length());

        //Ok button.........
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                final String updatedF = etEdit.getText().toString();
                // Empty text is rejected with an inline error and the dialog stays open;
                // whitespace-only text is not empty and passes.
                if (!updatedF.isEmpty()) {
                    // When offline, the dialog also stays open so the user can retry without
                    // retyping.
                    if (connectionDetector.isConnectingToInternet()) {
                        new commentEdit(pos, updatedF, id).execute(id, updatedF);
                        // The dialog closes right after the task starts; the outcome is reported
                        // later by a toast from onPostExecute.
                        Editdialog.dismiss();
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etEdit.setError("Enter comment");
                }
            }
        });


        // Cancel button.........
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Editdialog.dismiss();
            }
        });
        // The animation style is set before show() so the dialog opens with it.
        Editdialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        Editdialog.show();
    }

    /**
     * Asks for confirmation before deleting; only Yes with a connection starts commentDelete,
     * which receives the comment id as strings[0].
     */
    private void confirmDelete(final CommentBean commentBean, final int p) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm Message!");
        builder.setMessage("Are to sure you want to delete comment?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (connectionDetector.isConnectingToInternet()) {
                            new commentDelete(p, commentBean.getComment_id()).execute(commentBean.getComment_id());
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context, "You've changed your mind", Toast.LENGTH_SHORT).show();
                    }
                });
        builder.show();
    }

    /**
     * Sends edited text to the updatePostComment service method off the main thread and applies it
     * to the list when the server reports success. When the response arrives, the row is found
     * again by comment id rather than by the position at click time.
     */
    private class commentEdit extends AsyncTask<String, String, String> {
        int position;
        String newComment;
        String cmnt_id;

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
            //call method
            String methodName = Webservice.updatePostComment;

            // creating object
            SoapObject Subrequest = new SoapObject(Webservice.NAMESPACE, methodName);

            // The SOAP header holds one AuthUser element with username, password and token
            // children, each filled from Webservice constants.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // Property names must match the service's parameter names; strings[0] is the comment
            // id and strings[1] the new text, in the order passed to execute.
            Subrequest.addProperty("comment_id", strings[0]);
            Subrequest.addProperty("comment", strings[1]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            ((SoapSerializationEnvelope) envelope).headerOut = header;

            // dotNet mode makes ksoap2 encode the request in the form a .NET service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Subrequest);

            //Create HTTP call object
            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);

            try {

                // The SOAPAction is the namespace followed by the method name. Network or parse
                // failures are only printed, and execution still goes on to read the response, so
                // a failed call ends with a null result.
                aht.call(Webservice.NAMESPACE + methodName, envelope);
                aht.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A fault, a non-primitive result or any other exception is caught and leaves
                // response null; the cast expects the service to return a single string value.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
            }
            String returnString = null;
            if (response != null)
                returnString = response.toString();
            // The transport is reset and its connection closed whether or not the call succeeded.
            aht.reset();
            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the raw response text, expected to be a JSON object, or null on any failure.
            return returnString;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result or the literal "[]" counts as failure. Otherwise the text must parse
            // as a JSON object with a Success field: "1" means success, and any other value shows
            // the failure toast. A parse error or missing field is only printed, with no toast.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    String Success = object.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(context, "Comment updated", Toast.LENGTH_SHORT).show();
                        // Only a non-negative index from the id lookup is updated, so a comment
                        // already gone from the list is skipped; the refresh runs either way.
                        int index = CommentBean.indexOf(data, cmnt_id);
                        if (index >= 0) data.get(index).setComment(newComment);
                        notifyDataSetChanged();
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
            super.onPostExecute(s);
        }
    }

    /**
     * Deletes a comment through the deletePostComment service method, with the same header,
     * transport and response handling as commentEdit but with only comment_id sent.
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
            //call method
            String methodName = Webservice.deletePostComment;

            // creating object
            SoapObject Subrequest = new SoapObject(Webservice.NAMESPACE, methodName);

            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);


            // strings[0] is the id passed to execute in confirmDelete.
            Subrequest.addProperty("comment_id", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            ((SoapSerializationEnvelope) envelope).headerOut = header;

            envelope.dotNet = true;
            envelope.setOutputSoapObject(Subrequest);

            //Create HTTP call object
            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);

            try {

                aht.call(Webservice.NAMESPACE + methodName, envelope);
                aht.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
            }
            String returnString = null;
            if (response != null)
                returnString = response.toString();
            aht.reset();
            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(String s) {
            // Same outcome rules as the edit task: null or "[]" means failure, and only Success
            // "1" removes the row.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    String Success = object.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();
                        int index = CommentBean.indexOf(data, cmnt_id);
                        // A missing id leaves the list unchanged, while the adapter still
                        // refreshes.
                        if (index >= 0) data.remove(index);
                        // After the refresh, the context is cast to FavoritePostActivity and given
                        // the deleted comment id, so the adapter must be created with that
                        // activity as its context.
                        notifyDataSetChanged();
                        ((FavoritePostActivity) context).updateDeletedComment(cmnt_id);

                    } else {
                        Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                Toast.makeText(context, "Comment not deleted", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

}
