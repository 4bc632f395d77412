/*
 * Binds each LeaveBean of a list passed in by the caller to an item_leave card and handles the
 * card's download, edit and delete buttons. The bean's ap_status decides the card colour, the
 * status text and whether edit, delete and the reject reason are shown. Edit casts the context to
 * an Activity and starts AddLeaveActivity with request code 1, so the result goes to that
 * Activity's onActivityResult. Delete asks for confirmation; AsyncLeaveDelete then calls the SOAP
 * service and, if it reports success, removes the row from the caller's own list.
 */
package com.ixdatix.PDMalaviyaCollege.leave.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.leave.activity.AddLeaveActivity;
import com.ixdatix.PDMalaviyaCollege.leave.bean.LeaveBean;
import com.ixdatix.action.ConnectionDetector;
import com.ixdatix.action.DownloadFile;
import com.ixdatix.action.Webservice;
import com.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.List;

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

public class DisplayLeaveAdapter extends RecyclerView.Adapter<DisplayLeaveAdapter.ViewHolder> {
    /**
     * Used for colours, strings, toasts, dialogs and the connection check; the edit button also
     * casts it to an Activity, so it must be one.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so a delete here also removes the entry from the caller's
     * list.
     */
    private List<LeaveBean> data;
    private ConnectionDetector detector;

    public DisplayLeaveAdapter(Context context, List<LeaveBean> data) {
        this.context = context;
        this.data = data;
        detector = new ConnectionDetector(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_leave, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewholder, final int i) {
        LeaveBean leaveBean = data.get(i);
        // Row numbers start at 1: position 0 shows "1.".
        viewholder.tvNo.setText((i + 1) + ".");
        // The card shows leave_date, while from_date and to_date are only passed on to the edit
        // screen.
        viewholder.tvDate.setText(leaveBean.getLeave_date());

        viewholder.tvTotalLeave.setText(leaveBean.getTotal_leave());
        viewholder.tvEmployee.setText(leaveBean.getName());
        viewholder.tvReason.setText(leaveBean.getReason());
        viewholder.tvApplyDate.setText(leaveBean.getApply_date());
        viewholder.tvRejectReason.setText(leaveBean.getReject_reason());

        // download is offered only when an attachment exists
        if (!(leaveBean.getFile_name() == null) && leaveBean.getFile_name().length() > 0) {
            viewholder.lnrDownload.setVisibility(View.VISIBLE);
        } else {
            viewholder.lnrDownload.setVisibility(View.GONE);
        }

        // Status codes are compared ignoring case. "a" gives a green approved card, "p" a yellow
        // pending card and "r" a red rejected card. Only the pending card shows edit and delete.
        // No branch resets the views for any other code, so they keep whatever the recycled holder
        // last showed.
        if (leaveBean.getAp_status().equalsIgnoreCase("a")) {
            viewholder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
            viewholder.tvStatus.setText(context.getString(R.string.approved));
            viewholder.ivEdit.setVisibility(View.GONE);
            viewholder.ivDelete.setVisibility(View.GONE);
            viewholder.lnrRejectReason.setVisibility(View.GONE);
        } else if (leaveBean.getAp_status().equalsIgnoreCase("p")) {
            viewholder.tvStatus.setText(context.getString(R.string.pending));
            viewholder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.Yellow));
            viewholder.ivEdit.setVisibility(View.VISIBLE);
            viewholder.ivDelete.setVisibility(View.VISIBLE);
            viewholder.lnrRejectReason.setVisibility(View.GONE);
        } else if (leaveBean.getAp_status().equalsIgnoreCase("r")) {
            viewholder.tvStatus.setText(context.getString(R.string.rejected));
            viewholder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red));
            viewholder.ivEdit.setVisibility(View.GONE);
            viewholder.ivDelete.setVisibility(View.GONE);
            // The reject reason row is shown only when the reason is not an empty string;
            // tvRejectReason was already filled above.
            if (!leaveBean.getReject_reason().equalsIgnoreCase(""))
                viewholder.lnrRejectReason.setVisibility(View.VISIBLE);
            else
                viewholder.lnrRejectReason.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNo, tvDate, tvEmployee, tvApplyDate, tvRejectReason, tvReason;
        private ImageView ivEdit, ivDelete;
        private LinearLayout lnrDownload, lnrRejectReason;
        private CardView cardView;
        private TextView tvStatus, tvTotalLeave;

        public ViewHolder(View view) {
            super(view);
            tvNo = view.findViewById(R.id.tvNo);
            tvDate = view.findViewById(R.id.tvDate);
            tvEmployee = view.findViewById(R.id.tvEmployee);
            tvApplyDate = view.findViewById(R.id.tvApplyDate);
            tvRejectReason = view.findViewById(R.id.tvRejectReason);
            tvReason = view.findViewById(R.id.tvReason);

            ivEdit = view.findViewById(R.id.ivEdit);
            ivDelete = view.findViewById(R.id.ivDelete);

            lnrDownload = view.findViewById(R.id.lnrDownload);
            lnrRejectReason = view.findViewById(R.id.lnrRejectReason);

            cardView = view.findViewById(R.id.cardView);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvTotalLeave = view.findViewById(R.id.tvTotalLeave);

            // Listeners are set once per holder and read getAdapterPosition when clicked, so they
            // act on whichever row the holder shows at that moment.
            lnrDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detector.isConnectingToInternet()) {
                        new DownloadFile(context, data.get(getAdapterPosition()).getFile_name());
                    } else
                        Toast.makeText(context, context.getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the list comes from DisplayLeaveActivity, from_date and to_date are
                    // already in dd-MM-yyyy form, because the dates were rewritten before the list
                    // was built.
                    LeaveBean leaveBean = data.get(getAdapterPosition());
                    Intent intent = new Intent(context, AddLeaveActivity.class);
                    intent.putExtra("action", "edit");
                    intent.putExtra("l_id", leaveBean.getL_id());
                    intent.putExtra("emp_id", leaveBean.getEmp_id());
                    intent.putExtra("emp_name", leaveBean.getName());
                    intent.putExtra("from_date", leaveBean.getFrom_date());
                    intent.putExtra("to_date", leaveBean.getTo_date());
                    intent.putExtra("attachment", leaveBean.getFile_name());
                    intent.putExtra("reason", leaveBean.getReason());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getString(R.string.confirmation));
                    alertDialog.setMessage(context.getString(R.string.are_you_sure_you_want_to_delete_this_que));
                    // The dialog cannot be cancelled, so only Yes or No closes it.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // The position is read again when Yes is pressed. It gives both
                                // the l_id sent to the service and the index that onPostExecute
                                // later removes. The id of the user deleting is read from
                                // LoginPreference and becomes strings[1].
                                new AsyncLeaveDelete(getAdapterPosition()).execute(data.get(getAdapterPosition()).getL_id(), new LoginPreference(context).getId());
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes whether the delete started or only the
                            // no-connection toast was shown.
                            dialog.cancel();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
            });
        }
    }

    private class AsyncLeaveDelete extends AsyncTask<String, Void, String> {

        /**
         * Index recorded when the task was created; onPostExecute removes this index from data if
         * the service reports success.
         */
        private int deletePos;

        AsyncLeaveDelete(int deletePos) {
            this.deletePos = deletePos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DELETE_LEAVE);
            // SOAP header carrying the service credentials
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE, "AuthUser");
            Element h1 = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            h1.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, h1);
            Element h2 = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            h2.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, h2);
            Element h3 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            h3.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, h3);

            // strings[0] is the leave id and strings[1] the deleting user, in the order that
            // execute passes them.
            request.addProperty("l_id", strings[0]);
            request.addProperty("delete_by", strings[1]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DELETE_LEAVE, envelope);
                // As with the fetch, call errors are only logged, and the task then returns null.
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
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
            String Resultstr = null;
            if (response != null) {
                Resultstr = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Resultstr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null result shows no message at all.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success counts when "Success" ends with "1". The entry at deletePos is
                    // removed and the list redrawn; any other value shows the not-deleted toast. A
                    // parse error is only logged, with no toast.
                    if (jsonObject.getString("Success").endsWith("1")) {
                        Toast.makeText(context, context.getString(R.string.leave_deleted), Toast.LENGTH_SHORT).show();
                        data.remove(deletePos);
                        // Every row is bound again, so rows after the removed one are renumbered
                        // down by one.
                        notifyDataSetChanged();
                    } else
                        Toast.makeText(context, context.getString(R.string.leave_not_deleted), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
