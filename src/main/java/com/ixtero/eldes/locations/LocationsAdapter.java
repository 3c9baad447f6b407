/*
 * Fills a RecyclerView with one row per Location, showing its photo, name, migration state, alarm
 * marker and partition arm states. onCreateViewHolder inflates row_location, and each ViewHolder
 * binds its views through ButterKnife and listens for its own clicks. onBindViewHolder passes the
 * list entry at a position to ViewHolder.bind, which sets every part of the row in both branches
 * so a recycled row keeps nothing from its last location. Clicks on the row or on its settings
 * area go to an ILocationsAdapter callback held weakly, while the fault area opens MenuActivity
 * directly. One RotateAnimation built in the constructor is shared by all rows showing a pending
 * migration.
 */
package com.ixtero.eldes.locations;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.FlexboxLayout;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.menu.MenuActivity;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.model.PartitionState;

import java.lang.ref.WeakReference;
import java.util.List;

class LocationsAdapter extends RecyclerView.Adapter<LocationsAdapter.ViewHolder> {
    /**
     * Fixed at construction, this decides for every row whether the settings area is shown.
     */
    private final boolean showSettings;
    /**
     * The list is kept as passed in, so changes made to it afterwards reach the rows only after
     * refresh or another notify call.
     */
    private final List<Location> locations;
    /**
     * Held weakly so the adapter does not keep the callback alive. It is null when no callback was
     * given, and both that case and a cleared reference end in an error toast on click.
     */
    private final WeakReference<ILocationsAdapter> adapterRef;
    /**
     * A single animation instance, started on the spinner icon of each row whose location is
     * pending migration.
     */
    private RotateAnimation migrationAnimation;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.r_location_root)
        RelativeLayout rlRoot;
        @BindView(R.id.r_location_rl_image_default)
        RelativeLayout rlDefaultImage;
        @BindView(R.id.r_location_iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.r_location_rl_fault)
        RelativeLayout rlFault;
        @BindView(R.id.r_location_rl_settings)
        RelativeLayout rlSettings;
        @BindView(R.id.r_location_tv_name)
        TextView tvName;
        @BindView(R.id.r_location_iv_migrating)
        ImageView ivMigrating;
        @BindView(R.id.r_location_fbl_partitions)
        FlexboxLayout fblPartitions;

        /**
         * Set by bind and read by onClick, so a click acts on whatever location was last bound to
         * this recycled row.
         */
        private Location location;
        private final Context context;

        ViewHolder(View view) {
            super(view);
            // Binding has to come first: the view fields stay null until ButterKnife fills them,
            // and the listener calls below use them.
            ButterKnife.bind(this, view);
            context = view.getContext();

            rlRoot.setOnClickListener(this);
            rlFault.setOnClickListener(this);
            rlSettings.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ILocationsAdapter adapter = null;

            // Only the three views registered in the constructor send clicks here, and any other
            // id does nothing.
            switch (view.getId()) {
                case R.id.r_location_root:
                    adapter = adapterRef != null ? adapterRef.get() : null;
                    if (adapter != null) {
                        adapter.onLocationsAdapterClick(location);
                    } else {
                        Toast.makeText(context, context.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.r_location_rl_fault:
                    // Unlike the other two targets, this one needs no callback; it starts the menu
                    // screen for this location, passing its IMEI as an extra.
                    context.startActivity(new Intent(context, MenuActivity.class).
                            putExtra("extra_location_imei", location.getImei()));
                    break;
                case R.id.r_location_rl_settings:
                    adapter = adapterRef != null ? adapterRef.get() : null;
                    if (adapter != null) {
                        adapter.onLocationsAdapterClickSettings(location);
                    } else {
                        Toast.makeText(context, context.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        void bind(Location location, int position) {
            this.location = location;

            if (location.getPhotoId() != null) {
                // A location with a photo id has its photo loaded as a bitmap, and the listener
                // below switches between the placeholder and the image view.
                RequestBuilder<Bitmap> builder = Glide.with(context).
                        asBitmap().
                        load(location.getPhoto());
                builder.listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Glide may report a failure with no exception, so the message is
                                // logged only when one exists.
                                if (e != null) {
                                    logDebug("Glide onError() " + e.getMessage());
                                }
                                rlDefaultImage.setVisibility(View.VISIBLE);
                                ivPhoto.setVisibility(View.GONE);

                                // Returning false leaves the result unhandled, so Glide still goes
                                // on to update the target; the listener only adjusts visibility.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                logDebug("Glide onCameraConnectSuccess()");
                                rlDefaultImage.setVisibility(View.GONE);
                                ivPhoto.setVisibility(View.VISIBLE);

                                return false;
                            }
                        });
                // Show the photo as a rounded drawable
                builder.into(new BitmapImageViewTarget(ivPhoto) {
                            @Override
                            protected void setResource(Bitmap bitmap) {
                                // Overriding setResource replaces the default plain bitmap with a
                                // circular drawable made from the same bitmap.
                                RoundedBitmapDrawable drawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                drawable.setCircular(true);
                                ivPhoto.setImageDrawable(drawable);
                            }
                        });
            } else {
                // Clearing the image view cancels any load started when this recycled row showed
                // another location, so a late photo cannot land on a location that has none.
                Glide.with(context).clear(ivPhoto);
                rlDefaultImage.setVisibility(View.VISIBLE);
                ivPhoto.setVisibility(View.GONE);
            }

            //Has alarms
            if (location.getPinCodeProvided() != null && location.getPinCodeProvided() &&
                    location.getPartitions() != null && location.getPartitions().size() > 0) {
                // The marker shows only when a PIN was provided, the location has at least one
                // partition and hasAlarms is true; a null Boolean counts as false. For example,
                // PIN true, two partitions and hasAlarms null gives GONE.
                rlFault.setVisibility(location.getHasAlarms() != null && location.getHasAlarms() ? View.VISIBLE : View.GONE);
            } else {
                rlFault.setVisibility(View.GONE);
            }

            //Settings
            if (showSettings) {
                rlSettings.setVisibility(View.VISIBLE);
            } else {
                rlSettings.setVisibility(View.GONE);
            }

            rlSettings.setTag(position);
            //Animation for pending location
            boolean canEdit = location.getMigrationPending() == null || !location.getMigrationPending();
            // A null or empty name shows a dash rather than a blank row.
            if (location.getName() != null && location.getName().length() > 0) {
                tvName.setText(location.getName());
            } else {
                tvName.setText(context.getString(R.string.dash));
            }

            if (canEdit) {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
                ivMigrating.setVisibility(View.GONE);
                // The animation is shared and may still run on this recycled icon from an earlier
                // pending location, so it is stopped here and not only hidden.
                ivMigrating.clearAnimation();
            } else {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.text_light_gray));
                ivMigrating.setVisibility(View.VISIBLE);
                ivMigrating.startAnimation(migrationAnimation);
            }

            // The partition chips use the same condition as the fault marker, so both appear or
            // hide together.
            if (location.getPinCodeProvided() != null && location.getPinCodeProvided() &&
                    location.getPartitions() != null && location.getPartitions().size() > 0) {
                // Old chips are removed first; without this, each rebind of a recycled row would
                // add another full set.
                fblPartitions.removeAllViews();
                for (Partition partition : location.getPartitions()) {
                    View vAreaStatus = View.inflate(context, R.layout.row_area_status, null);
                    ((TextView) vAreaStatus.findViewById(R.id.r_area_status_tv_name)).setText(
                            partition.getName() != null && partition.getName().length() > 0 ?
                                    partition.getName() : context.getString(R.string.dash));

                    RelativeLayout rlStatus = vAreaStatus.findViewById(R.id.r_area_status_rl_status);
                    ImageView ivStatus = vAreaStatus.findViewById(R.id.r_area_status_iv_status);
                    RelativeLayout.LayoutParams lpIcon = (RelativeLayout.LayoutParams) ivStatus.getLayoutParams();
                    // Only ARMED and ARMSTAY get their own look. Every other state, null included,
                    // falls to the disarmed background, icon and size.
                    if (partition.getPartitionState() == PartitionState.ARMED) {
                        // setBackground exists only from API 16, so older devices use
                        // setBackgroundDrawable with the same drawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            rlStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_area_armed));
                        } else {
                            rlStatus.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_area_armed));
                        }

                        ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_va_area_status_armed));
                        lpIcon.width = context.getResources().getDimensionPixelSize(R.dimen.area_status_ic_armed_width);
                        lpIcon.height = context.getResources().getDimensionPixelSize(R.dimen.area_status_ic_armed_height);
                    } else if (partition.getPartitionState() == PartitionState.ARMSTAY) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            rlStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_area_arm_stay));
                        } else {
                            rlStatus.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_area_arm_stay));
                        }

                        ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_va_area_status_arm_stay));
                        lpIcon.width = context.getResources().getDimensionPixelSize(R.dimen.area_status_ic_arm_stay_width);
                        lpIcon.height = context.getResources().getDimensionPixelSize(R.dimen.area_status_ic_arm_stay_height);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            rlStatus.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_area_disarmed));
                        } else {
                            rlStatus.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_area_disarmed));
                        }
                        ivStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_va_area_status_disarmed));
                        lpIcon.width = context.getResources().getDimensionPixelSize(R.dimen.area_status_ic_disarmed_width);
                        lpIcon.height = context.getResources().getDimensionPixelSize(R.dimen.area_status_ic_disarmed_height);
                    }

                    // The width and height were changed on the params object, so setting it again
                    // makes the icon take its new size.
                    ivStatus.setLayoutParams(lpIcon);
                    fblPartitions.addView(vAreaStatus);
                }
                fblPartitions.setVisibility(View.VISIBLE);
            } else {
                fblPartitions.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    LocationsAdapter(List<Location> locations, ILocationsAdapter adapter, boolean showSettings) {
        this.locations = locations;
        adapterRef = adapter != null ? new WeakReference<>(adapter) : null;
        this.showSettings = showSettings;

        // Turns a full 360 degrees around the view's own center (0.5 of its width and height),
        // once every 1250 ms, and starts again from 0 without end.
        migrationAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        migrationAnimation.setDuration(1250);
        migrationAnimation.setRepeatCount(Animation.INFINITE);
        migrationAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * This rebinds every row from the current list contents, e.g. after the list given to the
     * constructor was changed in place.
     */
    public void refresh() {
        logDebug("invalidateLayoutAfterBlur()");
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but it is not attached, because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(locations.get(position), position);
    }

    private void logDebug(String msg) {
        // Messages are written only in debug builds and only when not null, at error level under
        // this adapter's tag.
        if (BuildConfig.DEBUG && msg != null) {
            Log.e("LocationsAdapter", msg);
        }
    }
}
