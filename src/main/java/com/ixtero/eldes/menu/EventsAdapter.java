/*
 * Shows a list of events as rows, each with a status icon or alarm block, a localized type title,
 * time, HTML message and an optional camera button. The adapter renders the caller's list
 * directly. addEvent, addEvents, clear and the two mark methods change that list in place and then
 * redraw every row. Each ViewHolder's bind picks icons, colours and texts from the event's
 * accepted flag, accepting flag and type. Taps go back through a weakly held client, either as an
 * event tap or as a camera tap with the device IMEI and camera id.
 */
package com.ixtero.eldes.menu;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Event;
import com.ixtero.eldes.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {
    /**
     * Static, so every holder reads the client of the most recently built adapter. Because the
     * reference is weak, once the client is collected, clicks are dropped.
     */
    private static WeakReference<IEventsAdapterClient> clientRef;

    /**
     * The caller's list, read by position and changed in place by the add, mark and clear methods.
     */
    private final List<Event> events;
    private static RotateAnimation acceptingAnimation;

    EventsAdapter(final List<Event> events, final IEventsAdapterClient client) {
        this.events = events;
        clientRef = client != null ? new WeakReference<>(client) : null;
        // One full turn around the view's centre (pivot at 0.5 of width and height), repeated
        // forever at 1250 ms per turn. Like clientRef, it is static and rebuilt by each new
        // adapter.
        acceptingAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        acceptingAnimation.setDuration(1250);
        acceptingAnimation.setRepeatCount(RotateAnimation.INFINITE);
        acceptingAnimation.setRepeatMode(RotateAnimation.RESTART);
    }

    @Override
    public EventsAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final Context context = viewGroup.getContext();
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; the RecyclerView adds it itself.
        final View viewHolder = LayoutInflater.from(context).inflate(R.layout.row_event, viewGroup, false);
        return new EventsAdapter.ViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(final EventsAdapter.ViewHolder viewHolder, final int position) {
        final Event event = events.get(position);
        viewHolder.bind(event, position);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.r_event_ll_root)
        LinearLayout llRoot;
        @BindView(R.id.r_event_iv_status)
        ImageView ivStatus;
        @BindView(R.id.r_event_rl_alarm)
        RelativeLayout rlAlarm;
        @BindView(R.id.r_event_iv_accepting)
        ImageView ivAccepting;
        @BindView(R.id.r_event_tv_type)
        TextView tvType;
        @BindView(R.id.r_event_tv_time)
        TextView tvTime;
        @BindView(R.id.r_event_tv_message)
        TextView tvMessage;
        @BindView(R.id.r_event_rl_camera)
        RelativeLayout rlCamera;

        private final Context context;
        /**
         * The event last bound to this holder, read by onClick; it is replaced on each bind
         * because holders are reused.
         */
        private Event event;

        ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();

            // The camera area always forwards clicks; bind hides it when the event has no camera
            // id.
            rlCamera.setOnClickListener(this);
        }

        void bind(final Event event, final int position) {
            this.event = event;

            // Only events whose accepted flag is explicitly false are clickable. Accepted events
            // and those with an unknown (null) flag get no listener and are disabled.
            llRoot.setOnClickListener(this.event.getAccepted() != null && !this.event.getAccepted()
                    ? this
                    : null);
            llRoot.setEnabled(this.event.getAccepted() != null && !this.event.getAccepted());

            boolean red = false;
            // Accepted events show a gray icon whatever their type. Otherwise ALARM swaps the icon
            // for the alarm block and makes the title red, TROUBLE gets a red icon, and any other
            // type, or no type, gets a blue one.
            if (this.event.getAccepted() != null && this.event.getAccepted()) {
                rlAlarm.setVisibility(View.GONE);
                ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_event_gray));
                ivStatus.setVisibility(View.VISIBLE);
            } else {
                if (this.event.getType() != null) {
                    switch (this.event.getType()) {
                        case "ALARM":
                        rlAlarm.setVisibility(View.VISIBLE);
                        ivStatus.setVisibility(View.GONE);
                        red = true;
                        break;

                        case "TROUBLE":
                        rlAlarm.setVisibility(View.GONE);
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_event_red));
                        ivStatus.setVisibility(View.VISIBLE);
                        break;

                        default:
                        rlAlarm.setVisibility(View.GONE);
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_event_blue));
                        ivStatus.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    rlAlarm.setVisibility(View.GONE);
                    ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_event_blue));
                    ivStatus.setVisibility(View.VISIBLE);
                }
            }
            // Colour is set on every bind so that a reused holder that showed an alarm does not
            // keep red text.
            tvType.setTextColor(red ? ContextCompat.getColor(context, R.color.red) : ContextCompat.getColor(context, R.color.text_dark));
            if (this.event.getType() != null && this.event.getType().length() > 0) {
                String s = "";
                switch (this.event.getType()) {

                    case "WIRELESS":
                    s = context.getString(R.string.r_pns_wireless);
                    break;

                    case "SYSTEM":
                    s = context.getString(R.string.r_pns_system);
                    break;

                    case "ALARM":
                    s = context.getString(R.string.r_pns_alarm);
                    break;

                    case "TAMPER":
                    s = context.getString(R.string.r_pns_tamper);
                    break;

                    case "TROUBLE":
                    s = context.getString(R.string.r_pns_fault);
                    break;

                    case "ARM":
                    s = context.getString(R.string.r_pns_arm);
                    break;

                    case "DISARM":
                    s = context.getString(R.string.r_pns_disarm);
                    break;

                    case "NONE":
                    default:
                    // Unknown types are shown in sentence case, for example "BATTERY" becomes
                    // "Battery"; the length check above keeps charAt(0) in range.
                    String str = this.event.getType().toLowerCase(Locale.getDefault());
                    s = String.valueOf(str.charAt(0)).toUpperCase(Locale.getDefault()) + str.subSequence(1, str.length());
                    break;
                }
                tvType.setText(s);
            } else {
                tvType.setText(context.getString(R.string.dash));
            }

            // This runs after the status setup, so an event being accepted hides both status views
            // and shows only the spinner.
            if (this.event.getAccepting()) {
                ivStatus.setVisibility(View.GONE);
                rlAlarm.setVisibility(View.GONE);
                ivAccepting.setVisibility(View.VISIBLE);
                ivAccepting.startAnimation(acceptingAnimation);
            } else {
                ivAccepting.setVisibility(View.GONE);
                // Stops the shared animation on this view, so a reused holder does not keep
                // spinning.
                ivAccepting.clearAnimation();
            }

            tvTime.setText(Utils.formatVersionDate(context, this.event.getDeviceTime()));

            if (this.event.getMessage() != null && this.event.getMessage().length() > 0) {
                // From API 24 fromHtml takes a flags argument; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvMessage.setText(Html.fromHtml(this.event.getMessage(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvMessage.setText(Html.fromHtml(this.event.getMessage()));
                }
            } else {
                tvMessage.setText(context.getString(R.string.dash));
            }

            if (this.event.getCameraId() != null) {
                rlCamera.setVisibility(View.VISIBLE);
            } else {
                rlCamera.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(final View view) {
            // The client may never have been set or may have been collected; in either case the
            // click does nothing.
            final IEventsAdapterClient client = clientRef != null ? clientRef.get() : null;
            if (client != null) {
                // The camera area and the row root share this listener, so the view id decides
                // which callback runs.
                if (view.getId() == R.id.r_event_rl_camera) {
                    client.onCameraClick(event.getImei(), event.getCameraId());
                } else {
                    client.onEventClick(event);
                }
            }
        }
    }

    void addEvent(final Event event) {
        // New events go to the top, while addEvents appends to the end; both redraw every row.
        events.add(0, event);
        notifyDataSetChanged();
    }

    void addEvents(final List<Event> events) {
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    void markEventAsAccepting(final Event event) {
        log("markEventAsAccepting() event=" + (event != null ? event.toString() : "null"));
        if (event == null) {
            return;
        }
        // Matches by event id: the first match is changed and the scan stops. Items with a null id
        // never match, and nothing changes when no item matches.
        for (final Event e : events) {
            if (e.getEventId() != null && e.getEventId().equals(event.getEventId())) {
                e.setAccepting(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Stops the spinner and stores forced as the accepted flag; false leaves the row clickable
     * again after the next bind.
     */
    void markEventAsAccepted(final Event event, final boolean forced) {
        log("markEventAsAccepted() event=" + (event != null ? event.toString() : "null") + "; accepted=" + forced);
        if (event == null) {
            return;
        }
        for (final Event e : events) {
            if (e.getEventId() != null && e.getEventId().equals(event.getEventId())) {
                e.setAccepting(false);
                e.setAccepted(forced);
                notifyDataSetChanged();
                break;
            }
        }
    }

    void clear() {
        this.events.clear();
        notifyDataSetChanged();
    }

    /**
     * Writes only in debug builds, at error level under the class tag.
     */
    private void log(final String msg) {
        if (BuildConfig.DEBUG && msg != null) {
            Log.e("EventsAdapter", msg);
        }
    }
}
