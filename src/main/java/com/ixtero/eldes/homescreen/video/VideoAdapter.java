/*
 * Lists cameras as RecyclerView rows, each showing the camera name and the newest snapshot file
 * found for it on external storage. bind builds a folder path for each camera, findLatestFile
 * picks the newest regular file in it, and Glide loads that file; Glide's listener switches
 * between the snapshot layout and the empty placeholder. A tap on a row is turned into the Camera
 * at that position and handed to the listener. findCameraByDeviceCode lets the owning fragment
 * look up a camera in the same list.
 */
package com.ixtero.eldes.homescreen.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Camera;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    final private Context context;
    /**
     * Stored as the reference passed in. Adapter positions index straight into this list, in both
     * onBindViewHolder and onClick.
     */
    final private ArrayList<Camera> cameras;

    final private VideoAdapterListener listener;

    VideoAdapter(Context context, ArrayList<Camera> cameras, VideoAdapterListener listener) {
        this.cameras = cameras;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.ViewHolder holder, int position) {
        Camera camera = cameras.get(position);
        holder.bind(camera);
    }

    /**
     * Linear search that returns the first camera whose non-null device code equals code. It
     * returns null when nothing matches, when the list is null, or when code is null.
     */
    Camera findCameraByDeviceCode(String code) {
        if (cameras != null) {
            for (Camera c : cameras) {
                if (c.getDeviceCode() != null && c.getDeviceCode().equals(code)) {
                    return c;
                }
            }
        }

        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_camera, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the regular file in dirPath with the greatest last-modified time, ignoring
     * subfolders. It returns null when the folder is missing or unreadable (listFiles gives null)
     * or holds no files.
     */
    public File findLatestFile(String dirPath) {
        File directory = new File(dirPath);

        // Filter for ONLY FILES
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File file) {
                return file.isFile();
            }
        };

        File[] files = directory.listFiles(fileFilter);

        // Starting below any real timestamp means the first file is always taken, even one whose
        // time reads 0. The strict comparison keeps the earlier-listed file when two files tie.
        long lastMod = Long.MIN_VALUE;
        File choice = null;
        if (files != null) {
            for (File file : files) {
                if (file.lastModified() > lastMod) {
                    choice = file;
                    lastMod = file.lastModified();
                }
            }
        }

        return choice;
    }


    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.i_c_rl_snapshot_empty)
        RelativeLayout rlEmpty;
        @BindView(R.id.i_c_iv_snapshot)
        ImageView ivSnapshot;
        @BindView(R.id.i_c_tv_name)
        TextView tvName;
        @BindView(R.id.i_c_rl_snapshot)
        RelativeLayout rlSnapshot;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is clickable; onClick maps the tap to a camera by its layout position.
            itemView.setOnClickListener(this);
        }

        @SuppressLint("CheckResult")
        void bind(Camera camera) {
            tvName.setText(camera.getCameraName());

            // Snapshots are looked up in a folder named after the camera under external storage,
            // for example "<storage>/Eldes/Garage/", where FilesUtils saves them.
            String path = Environment.getExternalStorageDirectory().getPath() +
                    "/Eldes/" + camera.getCameraName() + "/";

            // The directory scan runs synchronously on the thread that calls bind.
            File latestFile = findLatestFile(path);
            if (latestFile != null) {
                RequestBuilder<Drawable> builder = Glide
                        .with(context)
                        .load(latestFile);

                // Both callbacks return false, so Glide still goes on with its normal handling of
                // the target.
                builder
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                           Target<Drawable> target, boolean isFirstResource) {
                                rlEmpty.setVisibility(View.VISIBLE);
                                rlSnapshot.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                rlEmpty.setVisibility(View.GONE);
                                rlSnapshot.setVisibility(View.VISIBLE);
                                ivSnapshot.setImageDrawable(resource);
                                return false;
                            }
                        });
                builder.into(ivSnapshot);
            } else {
                // Clearing cancels any load still pending for a recycled row, so a snapshot meant
                // for another camera cannot land in this view.
                Glide.with(context).clear(ivSnapshot);
                rlEmpty.setVisibility(View.VISIBLE);
                rlSnapshot.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back when the row is no longer tied to an adapter item, for
            // example during a data change; such taps are ignored.
            int position = getLayoutPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onCameraSelected(cameras.get(position));
        }
    }

}
