/*
 * Binds a list of employer types to checkboxes, one per item, and keeps each item's selected flag
 * in step with its checkbox. The model list holds the only selection state. Binding reads isSelect
 * into the box, and the change listener writes the new state back, so the caller can read the
 * choices from the same list it passed in.
 */
package com.gallevan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallevan.Model.ModelEmployerType;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;

import java.util.ArrayList;

public class RecycleGridAdapter extends RecyclerView.Adapter<RecycleGridAdapter.RecyclerViewHolder> {
    private ArrayList<ModelEmployerType> employerTypes ;
    public RecycleGridAdapter(ArrayList<ModelEmployerType> employerTypes, Context context) {
        this.employerTypes = employerTypes;
    }

    @Override
    public int getItemCount() {
        return employerTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder,@SuppressLint("RecyclerView") int position) {

        ModelEmployerType employerType = employerTypes.get(position);

        holder.checkBox.setText(employerType.getName());
        // Cleared before setChecked so that setting a recycled box to this item's state does not
        // fire the listener from an earlier binding and write into another item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(employerType.isSelect());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                AppLog.LogE("is checked ==> ",String.valueOf(isChecked));

                // Both lines normally set the same object, the one fetched at bind time. The
                // captured position is used as given, hence the lint suppression on the parameter.
                employerTypes.get(position).setSelect(isChecked);
                employerType.setSelect(isChecked);
                // Rebinding the row reads isSelect again, so the box and the model stay in
                // agreement.
                notifyItemChanged(position,employerType);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid,parent,false);
        return new RecyclerViewHolder(view);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

}
