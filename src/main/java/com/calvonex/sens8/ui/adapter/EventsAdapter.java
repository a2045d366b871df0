/*
 * Adapts a list of event records into swipeable list rows, picking between two row layouts by
 * event type. getItemViewType and getViewTypeCount tell the list which layout to recycle, and
 * getView inflates or reuses a row, fills it from the event and the device looked up by its ID,
 * and sends delete and playback clicks to the EventClick callback with the row position. addData
 * appends pages of events or replaces them, and getNextPageIndex derives the next page number from
 * how many rows are already held.
 */
package com.calvonex.sens8.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.EventModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.util.DateUtil;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.GlideUtil;
import com.calvonex.sens8.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the events, filled by the constructor and addData and read by
     * every row and view-type lookup.
     */
    private List<EventModel> models;
    private Context context;
    private EventClick eventClick;
    public static final int CELL_TYPE_MOTION = 0;
    public static final int CELL_TYPE_OTHER = 1;
    public static final int CELL_TYPE_COUNT = 2;

    /**
     * Event type value that selects the motion layout and, for known devices, a snapshot image.
     */
    public static final int EVENT_TYPE_MOTION = 2;
    /**
     * Page size used to turn the number of loaded events into the next page index.
     */
    public static final int PAGE = 10;

    public EventsAdapter(List<EventModel> models, Context context, EventClick eventClick) {
        // Copying into a new list means later changes to the caller's list don't reach the adapter
        // without addData.
        this.models = new ArrayList<>();
        this.models.addAll(models);
        this.context = context;
        this.eventClick = eventClick;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    public int getNextPageIndex() {
        // Integer division, so 25 loaded events give index 2 and exactly 30 give 3; a short last
        // page repeats the index of the page it belongs to.
        return models.size() / PAGE;
    }

    @Override
    public EventModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        EventModel model = models.get(position);
        // May come back null when the event's device is unknown; only the snapshot loading below
        // depends on it.
        DeviceModel deviceModel = ManagerProvider.providerDeviceManager().getDeviceByID(model.getDeviceId());
        if (convertView == null) {
            holder = new ViewHolder();
            // Motion rows also carry the image and the clickable constraint layout; for other rows
            // those holder fields stay null, which is why they are null-checked later.
            switch (getItemViewType(position)) {
                case CELL_TYPE_MOTION:
                    convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_event_motion, null);
                    holder.motionImg = (ImageView) convertView.findViewById(R.id.motion_img);
                    holder.dateTV = (TextView) convertView.findViewById(R.id.date_tv);
                    holder.typeTV = (TextView) convertView.findViewById(R.id.event_type);
                    holder.timeAgoTV = (TextView) convertView.findViewById(R.id.time_ago);
                    holder.contentTV = (TextView) convertView.findViewById(R.id.content_tv);

                    holder.delButton = (Button) convertView.findViewById(R.id.event_del);
                    holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_layout);
                    holder.constraintLayout = (ConstraintLayout) convertView.findViewById(R.id.constrain_layout);
                    break;
                case CELL_TYPE_OTHER:
                    convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_event_other, null);
                    holder.typeTV = (TextView) convertView.findViewById(R.id.event_type);
                    holder.dateTV = (TextView) convertView.findViewById(R.id.date_tv);
                    holder.timeAgoTV = (TextView) convertView.findViewById(R.id.time_ago);
                    holder.contentTV = (TextView) convertView.findViewById(R.id.content_tv);
                    holder.delButton = (Button) convertView.findViewById(R.id.event_del);
                    holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_layout);
                    break;
            }
            // The holder rides on the view as its tag so a recycled row skips the findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still be swiped open from its previous event, so it is closed before
        // rebinding.
        holder.swipeMenuLayout.quickClose();
        if (holder.motionImg != null) {
            // The default image is set first so a recycled motion row never shows the previous
            // event's snapshot when no new one is loaded.
            holder.motionImg.setImageResource(R.mipmap.sens8_default);
        }
        if (deviceModel != null) {
            if (holder.motionImg != null) {
                // A snapshot is loaded only for motion events whose device has type 1 or 2; any
                // other combination keeps the default image.
                if (model.getEventType() == EVENT_TYPE_MOTION) {
                    if (deviceModel.getDeviceType() == 1) {
                        GlideUtil.loadImageViewWithHolder(SensApp.getContext(), model.getSnapshotUrl(), holder.motionImg, R.mipmap.sens8_default);
                    } else if (deviceModel.getDeviceType() == 2) {
                        GlideUtil.loadImageViewWithHolder(SensApp.getContext(), model.getSnapshotUrl(), holder.motionImg, R.mipmap.sens8_default);
                    }
                }
            }
        }

        if(holder.typeTV != null){
            holder.typeTV.setText(UtilSens8.getEventTitle(model,context));
        }
        // Both layouts bind dateTV, so unlike the other text views it needs no null check.
        holder.dateTV.setText(DateUtil.getEventTime(model.getCreateTime()));
        if(holder.timeAgoTV != null){
            // The creation time goes to getEventTime as-is but is multiplied by 1000 in long
            // arithmetic for the interval text.
            holder.timeAgoTV.setText(DateUtil.getIntervalTime(context, model.getCreateTime() * 1000L));
        }
        if (holder.contentTV != null) {
            DebugLog.d("abcdef = " + model.getEventTypeDesc());
            // Description looks like "<label>:value"; the label is shown without its enclosing characters and highlighted
            String[] strings = model.getEventTypeDesc().split(":");
            // For a description "[Door]:Open", strings[0] is "[Door]", its first and last
            // characters are dropped to give "Door", and string2 becomes "Door : Open".
            String string1 = strings[0].substring(1,strings[0].length()-1);
            String string2 = string1 + " : " +strings[1];
            holder.contentTV.setText(string2);
            // The span configuration names the "Door : " prefix and the colour #FF489BFF, so only
            // the label part is highlighted.
            holder.contentTV.setText(UtilSens8.spanWithSourceString(string2, new SpannableConfModel(
                    SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),string1+" : ", 0, "#FF489BFF")));
        }

        // Listeners are set on every bind, not only at inflation, because the captured position
        // must match the row's current event after recycling.
        holder.delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventClick != null) {
                    eventClick.onDelEvent(position);
                }
            }
        });


        // Only motion rows have this layout and the image, and a tap on either asks for playback
        // of the event.
        if (holder.constraintLayout != null) {
            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventClick != null) {
                        eventClick.onPlayBack(position);
                    }
                }
            });
        }

        if (holder.motionImg != null) {
            holder.motionImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventClick != null) {
                        eventClick.onPlayBack(position);
                    }
                }
            });
        }

        return convertView;
    }

    public List<EventModel> getItems(){
        // Returns the internal list itself, so a caller who edits it must call
        // notifyDataSetChanged for the list to follow.
        return models;
    }

    public void addData(List<EventModel> models) {
        this.models.addAll(models);
        // Appends after the events already held, keeping earlier pages and their positions.
        this.notifyDataSetChanged();
    }

    public void addData(List<EventModel> models, boolean isNeedClear) {
        // Clearing before the append turns the call into a full replacement followed by a single
        // refresh.
        if (isNeedClear) {
            this.models.clear();
        }
        addData(models);
    }

    public interface EventClick {
        void onDelEvent(int position);

        void onPlayBack(int position);
    }

    @Override
    public int getViewTypeCount() {
        return CELL_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return a value below CELL_TYPE_COUNT, because the list keeps one recycled pool per
        // view type.
        int type;
        EventModel model = models.get(position);
        if (model.getEventType() == EVENT_TYPE_MOTION) {
            type = CELL_TYPE_MOTION;
        } else {
            type = CELL_TYPE_OTHER;
        }
        return type;
    }

    /**
     * Caches a row's views; fields that a layout lacks stay null.
     */
    static class ViewHolder {
        TextView dateTV;
        TextView typeTV;
        TextView timeAgoTV;
        TextView contentTV;
        ImageView motionImg;
        SwipeMenuLayout swipeMenuLayout;

        ConstraintLayout constraintLayout;

        Button delButton;
    }
}
