/*
 * Shows exam results as rows with a serial number, subject and marks, taken from a list of
 * ResultBean. Rows are for display only: no click handling is attached.
 */
package com.ixdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.result.bean.ResultBean;

import java.util.List;

public class DisplayResultAdapter extends RecyclerView.Adapter<DisplayResultAdapter.ViewHolder> {

    private List<ResultBean> data;
    private Context context;

    /**
     * Keeps the caller's list by reference; notify the adapter after changing it.
     */
    public DisplayResultAdapter(Context context, List<ResultBean> list) {
        this.context = context;
        this.data = list;
    }


    public List<ResultBean> getData() {
        return data;
    }


    @Override
    public DisplayResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DisplayResultAdapter.ViewHolder holder, final int position) {
        final ResultBean newsBean = data.get(position);
        // The serial number is the position plus one, so the first row shows "1"; it is turned
        // into a String so setText does not read it as a resource ID.
        holder.tvSrNo.setText((position+1)+"");
        holder.tvSubName.setText(newsBean.getSubject());
        holder.tvMarks.setText(newsBean.getMarks());
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // Returns 0 when the list is null or empty.
        if (data != null && data.size() > 0) {
            size = data.size();
        }
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSubName,tvSrNo,tvMarks;

        public ViewHolder(View view) {
            super(view);
            tvSubName = (TextView) view.findViewById(R.id.tvSubName);
            tvSrNo = view.findViewById(R.id.tvSrNo);
            tvMarks = view.findViewById(R.id.tvMarks);

        }
    }

}
