/*
 * Shows one section per distinct semester, each with a heading and a nested list of that
 * semester's results. Each time a position is bound, the adapter scans the full result list and
 * keeps the beans whose semester equals that section's value. It then builds a new
 * ResultListAdapter for them. With sections "1" and "2" and beans in semesters 1, 2, 1, the first
 * section lists two results and the second lists one.
 */
package com.ixdatix.PDMalaviyaCollege.result.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.result.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class ResultStandardAdapter extends RecyclerView.Adapter<ResultStandardAdapter.Holder> {

    private Context context;
    private ArrayList<ResultBean> data;
    private List<String> standardList;
    /**
     * Holds the nested adapter from the latest bind only, since each bind replaces it.
     */
    private ResultListAdapter adapter;

    public ResultStandardAdapter(Activity activity, ArrayList<ResultBean> resultList, List<String> standardList) {
        this.context=activity;
        this.data=resultList;
        this.standardList=standardList;
    }

    public class Holder extends RecyclerView.ViewHolder
    {

        TextView tvStandard;
        private RecyclerView rvResult;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvStandard=itemView.findViewById(R.id.tvStandard);
            rvResult=itemView.findViewById(R.id.rvResult);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_result_standard,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        holder.tvStandard.setText(" Sem : "+standardList.get(position));

        List<ResultBean> list = new ArrayList<ResultBean>();
        // A linear scan over all results for each bound section. The beans kept stay in their
        // response order.
        for (int i=0; i<data.size(); i++)
        {
            if(data.get(i).getSem().equals(standardList.get(position)))
            {
                list.add(data.get(i));
            }
        }
        adapter = new ResultListAdapter(context, list);
        // A new vertical layout manager and adapter are set on every bind, so a recycled holder
        // shows its new section's results.
        holder.rvResult.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        holder.rvResult.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null semester list counts as empty and gives zero sections.
        if(standardList!=null && standardList.size()>0)
        {
            return standardList.size();
        }
        return 0;
    }
}
