/*
 * Shows temperature sensor readings as RecyclerView rows and reports row taps to a listener. The
 * adapter works directly on the list it was given, so clearItems empties the caller's own list and
 * then redraws. Each ViewHolder binds its views through ButterKnife, and bind stores the row
 * position as a tag on the root layout. onClick reads that tag back and passes it to the listener,
 * which is held only weakly. When the listener is absent or has been collected, onClick shows a
 * general error toast instead.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.model.TemperatureDetails;

import java.lang.ref.WeakReference;
import java.util.List;

class TemperaturesAdapter extends RecyclerView.Adapter<TemperaturesAdapter.ViewHolder> {

    private static final String TAG = "TemperaturesAdapter";

    final private List<TemperatureDetails> temperatures;
    /**
     * Weak, so the adapter does not keep the listener alive. It is null when no listener was
     * passed, and onClick treats that the same as a collected listener.
     */
    final private WeakReference<ITemperaturesAdapter> adapterRef;

    TemperaturesAdapter(final List<TemperatureDetails> temperatures,
                        final ITemperaturesAdapter itemClick) {
        this.temperatures = temperatures;
        this.adapterRef = itemClick != null ? new WeakReference<>(itemClick) : null;
    }

    /**
     * Clears the shared list in place, so the caller that holds the same list sees it empty too.
     * Nothing happens when the list is null.
     */
    public void clearItems() {
        if (temperatures != null) {
            temperatures.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return temperatures.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.row_temperature, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The position is passed along so bind can tag the row with it for onClick.
        holder.bind(temperatures.get(position), position);
    }

    /**
     * Logs at error level, in debug builds only; null messages are skipped.
     */
    private void log(final String msg) {
        if (BuildConfig.DEBUG && msg != null) Log.e(TAG, msg);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.r_temperature_ll_root)
        LinearLayout llRoot;
        @BindView(R.id.r_temperature_rl_image_default)
        RelativeLayout rlDefaultImage;
        @BindView(R.id.r_temperature_iv_image_default)
        ImageView ivDefaultImage;
        @BindView(R.id.r_temperature_tv_title)
        TextView tvTitle;
        @BindView(R.id.r_temperature_tv_temperature_value)
        TextView tvTemperatureValue;
        @BindView(R.id.r_temperature_tv_temperature_unit)
        TextView tvTemperatureUnit;

        private final Context context;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
            // Only the root layout listens for clicks, which matches the id check in onClick.
            this.llRoot.setOnClickListener(this);
        }

        void bind(final TemperatureDetails details, final int position) {
            // onClick casts this tag back to Integer, so it has to be set on every bind, including
            // binds of recycled rows.
            this.llRoot.setTag(position);

            // setBackground exists from API 16 (JELLY_BEAN); older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rlDefaultImage.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_blue_circle));
            } else {
                rlDefaultImage.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_blue_circle));
            }

            ivDefaultImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_va_temperatures));
            // Visibility is set on every bind, because a recycled row keeps whatever state its
            // previous bind left.
            this.rlDefaultImage.setVisibility(View.VISIBLE);
            this.ivDefaultImage.setVisibility(View.VISIBLE);

            // A row with no sensor name shows a dash.
            if (details.getSensorName() != null) tvTitle.setText(details.getSensorName());
            else tvTitle.setText(context.getString(R.string.dash));

            if (details.getTemperature() != null) {
                // The sign is rebuilt from string resources around the absolute value. For
                // example, a reading of -4 shows the minus string followed by the text of 4, a
                // reading of 4 gets the plus string, and zero gets no sign.
                String temperature = String.valueOf(Math.abs(details.getTemperature()));
                if (details.getTemperature() > 0) {
                    temperature = context.getString(R.string.plus) + temperature;
                } else if (details.getTemperature() < 0) {
                    temperature = context.getString(R.string.minus) + temperature;
                }
                tvTemperatureValue.setText(temperature);
            } else tvTemperatureValue.setText(context.getString(R.string.dash));

            tvTemperatureUnit.setVisibility(View.VISIBLE);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.r_temperature_ll_root) {
                ITemperaturesAdapter adapter = null;

                if (adapterRef != null) adapter = adapterRef.get();

                if (adapter != null) {
                    try {
                        // The tag set in bind supplies the row position. Any exception thrown by
                        // the listener is caught here and logged, in debug builds only.
                        adapter.onAdapterClick((Integer) v.getTag());
                    } catch (final Exception e) {
                        log("error: " + e);
                    }
                } else {
                    // Reached when no listener was given or the weak reference has been cleared.
                    Toast.makeText(context, context.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
