/*
 * Shows a grid of name cells that the user can toggle on and off, keeping the chosen positions in
 * a shared set. getView colours each cell from that set and installs a click listener that flips
 * the cell's membership, restyles it at once and passes the whole set to the ButtonClick callback.
 * resetSelectPosSet clears every choice and redraws, and getSelectPosSet exposes the same set the
 * callback receives.
 */
package com.calvonex.sens8.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TypeGridAdapter extends BaseAdapter {
    private List<String> names;
    private Context context;
    /**
     * Selection is kept by position, not by name, so it stays valid only while the names list
     * keeps its order.
     */
    private Set<Integer> selectPosSet;
    private ButtonClick buttonClick;

    public TypeGridAdapter(List<String> names, Context context,ButtonClick buttonClick) {
        this.context = context;
        this.names = new ArrayList<>();
        this.names.addAll(names);
        this.selectPosSet = new HashSet<>();
        this.buttonClick = buttonClick;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_event, null);
            holder.nameTV = (TextView) convertView.findViewById(R.id.event_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Styling is reapplied from the set on every bind, because a reused cell may still carry
        // the previous position's selected look.
        if(this.selectPosSet.contains(position)){
            holder.nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
            holder.nameTV.setBackgroundResource(R.drawable.checked_bg);
        }else {
            holder.nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
            holder.nameTV.setBackgroundResource(R.drawable.normal_bg);
        }

        holder.nameTV.setText(names.get(position));
        // A final copy of the holder lets the anonymous listener restyle this cell directly
        // without a full redraw.
        final  ViewHolder viewHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling happens only when a callback was supplied; with a null callback clicks
                // change neither the set nor the styling.
                if(buttonClick!=null){
                    if(selectPosSet.contains(position)){
                        // The int position is boxed to Integer here, since Set only has
                        // remove(Object), so the matching element is removed.
                        selectPosSet.remove(position);
                        viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
                        viewHolder.nameTV.setBackgroundResource(R.drawable.normal_bg);
                    }else {
                        selectPosSet.add(position);
                        viewHolder.nameTV.setTextColor(context.getResources().getColor(R.color.time_tv_blue));
                        viewHolder.nameTV.setBackgroundResource(R.drawable.checked_bg);
                    }
                    // The callback gets the live set itself, not a snapshot, so it reflects any
                    // later toggles or a reset.
                    buttonClick.onClickButton(selectPosSet);
                }
            }
        });

        return convertView;
    }

    public void resetSelectPosSet() {
        this.selectPosSet.clear();
        // The redraw is needed because getView is what turns every cell back to the unselected
        // style.
        this.notifyDataSetChanged();
    }

    static class ViewHolder{
        TextView nameTV;
    }

    public Set<Integer> getSelectPosSet(){
        // Returns the internal set, so changes made through it alter the selection but don't
        // redraw the grid.
        return selectPosSet;
    }

    public interface ButtonClick{
        void onClickButton(Set<Integer> selectPosSet);
    }
}
