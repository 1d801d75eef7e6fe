/*
 * Shows factory projects as image rows, one per project, and reports taps by project id. The owner
 * creates the adapter, registers a click listener with setListener and hands over the data with
 * setList. Until setList runs, the adapter reports no rows. Each bound row loads the project's
 * first image through Picasso, or the placeholder drawable when the project has no images. A tap
 * passes that project's id to the listener.
 */
package com.mimenix.mrstone.UI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimenix.mrstone.Model.FactoryProject;
import com.mimenix.mrstone.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FactoryProjectAdaptor extends RecyclerView.Adapter<FactoryProjectAdaptor.MyViewHolder> {
    private List<FactoryProject> factoryProjects;
    /**
     * Read only when a row is tapped, so it can be set before or after setList; it receives the
     * tapped project's id.
     */
    onAdapterItemClickListener mListener;
    private Context mContext;

    public void setListener(onAdapterItemClickListener listener){
        mListener = listener;
    }
    public FactoryProjectAdaptor(Context context) {
        mContext = context;
    }

    public void setList(List<FactoryProject> list) {
        // Keeps the caller's list object itself, so later changes to that list show only after
        // another setList or notify call.
        factoryProjects = list;
        Log.d("TAG", "setList: "+list.size());
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_factory_project, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position comes from the RecyclerView and stays below getItemCount, so it indexes
        // into the list set last.
        final FactoryProject factoryProject = factoryProjects.get(position);

            if (factoryProject.getImages().size()>0) {
                // Show the project's first image
                String url = "http://www.panel.sampleapp.example/uploads/projects/" + factoryProject.getImages().get(0).getPath();
                // Downscales to 400 by 400 and crops the centre so every tile has the same size;
                // the placeholder shows while the image loads.
                Picasso.get()
                        .load(url)
                        .resize(400, 400)
                        .centerCrop()
                        .placeholder(R.drawable.slideshowpic)
                        .into(holder.imgProject);
            }
            else {
                // Loading the placeholder through Picasso too replaces any image that a recycled
                // holder still shows or is still loading.
                Picasso.get()
                        .load(R.drawable.slideshowpic)
                        .resize(400, 400)
                        .centerCrop().into(holder.imgProject);
            }
            // A fresh listener on each bind replaces the one a recycled holder had, so a tap
            // reports the project now shown in that row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(factoryProject.getId());
                }
            });


    }

    @Override
    public int getItemCount() {
        // No rows until setList has handed over the projects
        return factoryProjects == null ? 0 : factoryProjects.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgProject;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgProject = itemView.findViewById(R.id.imgProject);
        }
    }
    public interface onAdapterItemClickListener{
        void onItemClick(String id);
    }
}
